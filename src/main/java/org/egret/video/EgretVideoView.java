/*
 * Plays one source at a time, building a new MediaPlayer for each and tracking its state in
 * mState, so each control call acts only in states where MediaPlayer accepts it. Start and seek
 * requests made before preparation ends are stored and replayed by the prepared listener. Open and
 * playback errors release the player and are reported as completion. The surface can appear before
 * or after the player, so openVideo and surfaceCreated both attach it. fixSize recomputes the
 * layout when the geometry changes or the video size becomes known.
 */
package org.egret.video;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import java.io.IOException;

/**
 * A video view backed by MediaPlayer. The source is an APK asset (setVideoFileName) or a file
 * path or URL (setVideoURL). Playback events go to the listener: 0 playing, 1 paused, 2 stopped,
 * 3 completed.
 */
public class EgretVideoView extends SurfaceView implements SurfaceHolder.Callback {
    private static final String TAG = "EgretVideoView";

    public interface OnVideoEventListener {
        void onVideoEvent(int videoTag, int videoEvent);
    }

    private static final int EVENT_PLAYING = 0;
    private static final int EVENT_PAUSED = 1;
    private static final int EVENT_STOPPED = 2;
    private static final int EVENT_COMPLETED = 3;

    /**
     * fixSize treats every state from STATE_PREPARED upward as having a known video size, so the
     * numeric order matters.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_STOPPED = 5;
    private static final int STATE_COMPLETED = 6;

    private final int mViewTag;
    private OnVideoEventListener mListener;
    private MediaPlayer mMediaPlayer;
    private SurfaceHolder mSurfaceHolder;
    private int mState = STATE_IDLE;
    /**
     * Filled by start and seekTo while no prepared player exists, and applied by the prepared
     * listener in openVideo.
     */
    private boolean mStartWhenPrepared = false;
    private int mSeekWhenPrepared = 0;

    private String mVideoPath;
    private boolean mIsAsset;
    private boolean mLoop = false;
    private boolean mKeepRatio = false;
    private boolean mFullScreen = false;
    private int mViewLeft, mViewTop, mViewWidth, mViewHeight;
    private int mScreenWidth, mScreenHeight;

    public EgretVideoView(Context context, int tag) {
        super(context);
        mViewTag = tag;
        getHolder().addCallback(this);
    }

    public void setOnCompletionListener(OnVideoEventListener listener) {
        mListener = listener;
    }

    public void setVideoFileName(String path) {
        mIsAsset = true;
        mVideoPath = path;
        openVideo();
    }

    public void setVideoURL(String url) {
        mIsAsset = false;
        mVideoPath = url;
        openVideo();
    }

    private void openVideo() {
        // Any earlier player is released first, so at most one MediaPlayer is held per view.
        release();
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnPreparedListener(mp -> {
            mState = STATE_PREPARED;
            fixSize();
            // Only a positive pending seek is applied, so a pending seekTo(0) does nothing on a
            // freshly prepared player.
            if (mSeekWhenPrepared > 0) mMediaPlayer.seekTo(mSeekWhenPrepared);
            mSeekWhenPrepared = 0;
            if (mStartWhenPrepared) start();
        });
        mMediaPlayer.setOnCompletionListener(mp -> {
            mState = STATE_COMPLETED;
            sendEvent(EVENT_COMPLETED);
        });
        mMediaPlayer.setOnErrorListener((mp, what, extra) -> {
            // A video that cannot be played ends as if it had completed.
            Log.e(TAG, "play error " + what + "," + extra + ": " + mVideoPath);
            release();
            sendEvent(EVENT_COMPLETED);
            // Returning true marks the error handled, so MediaPlayer does not also call the
            // completion listener and EVENT_COMPLETED goes out once.
            return true;
        });
        try {
            if (mIsAsset) {
                AssetFileDescriptor afd = getContext().getAssets().openFd(mVideoPath);
                mMediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            } else {
                mMediaPlayer.setDataSource(mVideoPath);
            }
            // Without a surface yet, surfaceCreated attaches the display later.
            if (mSurfaceHolder != null) mMediaPlayer.setDisplay(mSurfaceHolder);
            mState = STATE_PREPARING;
            mMediaPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "open failed: " + mVideoPath, e);
            release();
            sendEvent(EVENT_COMPLETED);
        }
    }

    private void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mState = STATE_IDLE;
    }

    private void sendEvent(int event) {
        if (mListener != null) mListener.onVideoEvent(mViewTag, event);
    }

    public void setLoop(boolean loop) {
        mLoop = loop;
        if (mMediaPlayer != null) mMediaPlayer.setLooping(loop);
    }

    public void start() {
        if (mState == STATE_PREPARED || mState == STATE_PAUSED || mState == STATE_COMPLETED) {
            // Looping is applied again because openVideo built a new player that lacks any earlier
            // setLoop.
            mMediaPlayer.setLooping(mLoop);
            mMediaPlayer.start();
            mState = STATE_PLAYING;
            mStartWhenPrepared = false;
            sendEvent(EVENT_PLAYING);
        } else if (mState == STATE_STOPPED && mVideoPath != null) {
            // A stopped MediaPlayer must be prepared again before it can play, so the source is
            // reopened and playback starts once it is prepared.
            mStartWhenPrepared = true;
            openVideo();
        } else {
            // Idle or preparing, so the request is only remembered. With no player it waits for
            // the next source to be opened.
            mStartWhenPrepared = true;
        }
    }

    public void pause() {
        if (mState == STATE_PLAYING) {
            mMediaPlayer.pause();
            mState = STATE_PAUSED;
            sendEvent(EVENT_PAUSED);
        }
    }

    public void resume() {
        if (mState == STATE_PAUSED) start();
    }

    public void stop() {
        if (mState == STATE_PLAYING || mState == STATE_PAUSED || mState == STATE_PREPARED || mState == STATE_COMPLETED) {
            mMediaPlayer.stop();
            mState = STATE_STOPPED;
            sendEvent(EVENT_STOPPED);
        }
        // Cleared in every state, so a video that is still preparing will not start by itself
        // later.
        mStartWhenPrepared = false;
    }

    public void restart() {
        // From STATE_STOPPED the seek is only stored, and start then reopens the source, which
        // begins at 0.
        seekTo(0);
        start();
    }

    public void seekTo(int msec) {
        if (mState == STATE_PREPARED || mState == STATE_PLAYING || mState == STATE_PAUSED || mState == STATE_COMPLETED) {
            mMediaPlayer.seekTo(msec);
        } else {
            mSeekWhenPrepared = msec;
        }
    }

    public void stopPlayback() {
        // Unlike stop, this frees the player and sends no event. A later start only stores a
        // pending start.
        mStartWhenPrepared = false;
        release();
    }

    public void setVideoRect(int x, int y, int w, int h) {
        mViewLeft = x;
        mViewTop = y;
        mViewWidth = w;
        mViewHeight = h;
        fixSize();
    }

    public void setFullScreenEnabled(boolean enabled, int screenWidth, int screenHeight) {
        mFullScreen = enabled;
        if (enabled) {
            mScreenWidth = screenWidth;
            mScreenHeight = screenHeight;
        }
        fixSize();
    }

    public void setKeepRatio(boolean enabled) {
        mKeepRatio = enabled;
        fixSize();
    }

    /**
     * Places the view at its rect, or over the whole screen in full-screen mode. With keep-ratio
     * on, the video is fitted into that area and centred.
     */
    public void fixSize() {
        int left = mFullScreen ? 0 : mViewLeft;
        int top = mFullScreen ? 0 : mViewTop;
        int width = mFullScreen ? mScreenWidth : mViewWidth;
        int height = mFullScreen ? mScreenHeight : mViewHeight;
        // No layout is set until the area is positive, for example before setVideoRect is called.
        if (width <= 0 || height <= 0) return;
        int videoWidth = mMediaPlayer != null && mState >= STATE_PREPARED ? mMediaPlayer.getVideoWidth() : 0;
        int videoHeight = mMediaPlayer != null && mState >= STATE_PREPARED ? mMediaPlayer.getVideoHeight() : 0;
        // Example: an 800x600 area and a 1920x1080 video give fitHeight 800*1080/1920 = 450, which
        // fits, so the view is 800x450 shifted down by 75. A 400x600 area and a 1080x1920 video
        // give 711 > 600, so height 600, width 337 and left shifted by 31.
        if (mKeepRatio && videoWidth > 0 && videoHeight > 0) {
            int fitWidth = width;
            int fitHeight = width * videoHeight / videoWidth;
            if (fitHeight > height) {
                fitHeight = height;
                fitWidth = height * videoWidth / videoHeight;
            }
            left += (width - fitWidth) / 2;
            top += (height - fitHeight) / 2;
            width = fitWidth;
            height = fitHeight;
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        params.leftMargin = left;
        params.topMargin = top;
        setLayoutParams(params);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceHolder = holder;
        if (mMediaPlayer != null) mMediaPlayer.setDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mSurfaceHolder = null;
        // Only the surface link is dropped and the playback state is kept. surfaceCreated attaches
        // the new surface.
        if (mMediaPlayer != null) mMediaPlayer.setDisplay(null);
    }
}
