/*
 * Manages video views placed on a FrameLayout. The static entry points never touch views directly:
 * each packs a task code into Message.what, the video tag into arg1 and any extras into arg2 or
 * obj, then sends it to the static VideoHandler. That handler was built with no looper argument,
 * so it runs on the looper of the thread that constructed the helper. It calls the matching
 * underscore method, which looks the view up by tag in sVideoViews and does nothing for an unknown
 * tag. The constructor must run before any static call because it assigns mVideoHandler, and a
 * second helper replaces that handler for every caller. Start and end events, the skip button and
 * removeVideo all end playback through onVideoComplete.
 */
package org.egret.video;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.quavalin.cs.MainActivity;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

public class EgretVideoHelper {

	private FrameLayout mLayout = null;
	/**
	 * Shared by all instances. createVideoWidget hands out 0, 1, 2 and so on in call order, and
	 * onVideoComplete removes tag 0, the first one issued.
	 */
	private static int videoTag = 0;
	private MainActivity mActivity = null;

	/**
	 * Maps each tag to its view; entries are added in _createVideoView and removed in
	 * _removeVideoView.
	 */
	private SparseArray<EgretVideoView> sVideoViews = null;

	/**
	 * Task codes carried in Message.what, each selecting one case in VideoHandler.handleMessage.
	 */
	private static final int VideoTaskCreate = 0;
	private static final int VideoTaskRemove = 1;
	private static final int VideoTaskSetSource = 2;
	private static final int VideoTaskSetRect = 3;
	private static final int VideoTaskStart = 4;
	private static final int VideoTaskPause = 5;
	private static final int VideoTaskResume = 6;
	private static final int VideoTaskStop = 7;
	private static final int VideoTaskSeek = 8;
	private static final int VideoTaskSetVisible = 9;
	private static final int VideoTaskRestart = 10;
	private static final int VideoTaskKeepRatio = 11;
	private static final int VideoTaskFullScreen = 12;

	/**
	 * Used both as a message code and as the event passed during back-key handling; it is kept
	 * apart from the task codes 0 to 12.
	 */
	static final int KeyEventBack = 1000;

	/**
	 * Static so the static entry points can reach it; it stays null until the first constructor
	 * runs.
	 */
	static VideoHandler mVideoHandler;

	private ImageView skipButton = null;

	/**
	 * True from a start event (0) until onVideoComplete; removeVideo acts only while it is set.
	 */
	private boolean isPlaying = false;

	public EgretVideoHelper(MainActivity activity, FrameLayout layout) {
		mActivity = activity;
		mLayout = layout;
		mVideoHandler = new VideoHandler(this);
		sVideoViews = new SparseArray<EgretVideoView>();
	}

	public void setLayout(FrameLayout layout) {
		mLayout = layout;
	}
	
	/**
	 * Returns the tag at once even though the view is built later. Messages sent from one thread
	 * are handled in send order, so calls that use this tag right afterwards still find the view.
	 * The first call sends and returns 0, the next 1.
	 */
	public static int createVideoWidget(boolean onTop) {
		Message msg = new Message();
		msg.what = VideoTaskCreate;
		msg.arg1 = videoTag;
		msg.arg2 = onTop? 1:0;
		mVideoHandler.sendMessage(msg);
		return videoTag++;
	}

	/**
	 * Registers the view before adding it to the layout, so later tasks for this tag find it.
	 * onTop sets only the media-overlay flag; the view is never placed on top of the whole window.
	 */
	public void _createVideoView(int videoTag, boolean onTop) {
		EgretVideoView videoView = new EgretVideoView(mActivity, videoTag);
		sVideoViews.put(videoTag, videoView);

		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		mLayout.addView(videoView, layoutParams);
		
		videoView.setZOrderOnTop(false);
		videoView.setZOrderMediaOverlay(onTop);
		
		// The view reports its events through videoEventListener.
		videoView.setOnCompletionListener(videoEventListener);
	}
	
	/**
	 * Loads the skip image from assets and scales it by 1.5, so a 100x40 image becomes 150x60; on
	 * a display 1080 pixels wide it sits at left 1080 - 150 - 10 = 920, top 20. If the asset can't
	 * be read, width and height stay 0 and a zero-size button is still added.
	 */
	public void addSkipButton() {
		skipButton = new ImageView(mActivity);
		
		float skip_w = 0;
		float skip_h = 0;

		Matrix matrix = new Matrix(); 
		float scale = 1.5f;
		matrix.postScale(scale, scale); //长和宽放大缩小的比例
		
		try {
			String skipPath = MainActivity.assetsRoot + "ui2/loading/loading_skip.png";
			InputStream inputStream = mActivity.getAssets().open(skipPath);
			Bitmap _bitmap = BitmapFactory.decodeStream(inputStream);
			inputStream.close();
	        Bitmap resizeBmp = Bitmap.createBitmap(_bitmap, 0, 0,_bitmap.getWidth(),_bitmap.getHeight(),matrix,true);
	        skipButton.setImageBitmap(resizeBmp);
	        skip_w = resizeBmp.getWidth();
			skip_h = resizeBmp.getHeight();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		DisplayMetrics dm = new DisplayMetrics();
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		//使用FrameLayout.LayoutParams进行绝对定位
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int)skip_w, (int)skip_h);
	    //根据机身大小和图片大小计算图片位置
		layoutParams.leftMargin = (int)(mActivity.getWindowManager().getDefaultDisplay().getWidth() - skip_w - 10);
		layoutParams.topMargin = 20;
		skipButton.setLayoutParams(layoutParams);
		mLayout.addView(skipButton);
		//防止其他控件挡住了跳过按钮
		skipButton.bringToFront();
		skipButton.invalidate();
		skipButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A skip counts as cancelled, unlike a natural end, which passes false.
				EgretVideoHelper.this.onVideoComplete(true);
			}
		});
	}
	
	/**
	 * Builds a VideoEventRunnable for each event; its constructor applies the start and end
	 * effects right away on the thread that delivers the event.
	 */
	EgretVideoView.OnVideoEventListener videoEventListener = new EgretVideoView.OnVideoEventListener() {
		@Override
		public void onVideoEvent(int videoTag, int videoEvent) {
			new VideoEventRunnable(videoTag, videoEvent);
		}
	};

	/**
	 * The constructor reacts to the event: 0 marks playback as started, 3 ends it through
	 * onVideoComplete(false), and any other code only stores the values. run() forwards the tag
	 * and event to native code.
	 */
	private class VideoEventRunnable implements Runnable {
		private int mVideoTag;
		private int mVideoEvent;

		public VideoEventRunnable(int videoTag, int videoEvent) {
			mVideoTag = videoTag;
			mVideoEvent = videoEvent;
			// 0: 开始播放, 3: 播放结束
			if(videoEvent == 0) {
				isPlaying = true;
			} else if(videoEvent == 3) {
				onVideoComplete(false);
			}
		}

		@Override
		public void run() {
			nativeExecuteVideoCallback(mVideoTag, mVideoEvent);
		}
	}
	
	/**
	 * Steps run in this order: drop the skip button, tell the activity with the cancel flag, queue
	 * removal of tag 0, then clear isPlaying. The view stops only when the handler reaches the
	 * removal message. A repeat call skips the button step but still notifies the activity and
	 * queues removal again.
	 */
	private void onVideoComplete(boolean bCancel) {
		if (skipButton != null) {
			mLayout.removeView(skipButton);
			skipButton = null;
		}
		mActivity.onPlayVideoComplete(bCancel);
		EgretVideoHelper.removeVideoWidget(0);
		isPlaying = false;
	}
		
	/**
	 * Does nothing before a start event has set isPlaying, or after playback has already ended.
	 */
	public void removeVideo() {
		if (isPlaying)
			onVideoComplete(false);
	}

	/**
	 * Implemented in a native library through JNI; that library must be loaded before this is
	 * called, or an UnsatisfiedLinkError is thrown.
	 */
	public static native void nativeExecuteVideoCallback(int videoTag, int videoEvent);
	
	public static void removeVideoWidget(int videoTag) {
		Message msg = new Message();
		msg.what = VideoTaskRemove;
		msg.arg1 = videoTag;
		mVideoHandler.sendMessage(msg);
	}
	
	/**
	 * Stops playback before detaching the view; an unknown or already removed tag is ignored.
	 */
	private void _removeVideoView(int videoTag) {
		EgretVideoView videoView = sVideoViews.get(videoTag);
		if (null != videoView) {
			videoView.stopPlayback();
			sVideoViews.remove(videoTag);
			mLayout.removeView(videoView);
		}
	}
	
	public static void setVideoUrl(int videoTag, int videoType, String url) {
		Message msg = new Message();
		msg.what = VideoTaskSetSource;
		msg.arg1 = videoTag;
		msg.arg2 = videoType;
		msg.obj = url;
		mVideoHandler.sendMessage(msg);	
	}

	/**
	 * videoType 0 means a file name and 1 means a URL; any other value is ignored.
	 */
	public void _setVideoURL(int videoTag, int videoType, String url) {
		EgretVideoView videoView = sVideoViews.get(videoTag);
		if (videoView != null) {
			switch(videoType) {
			case 0:
				videoView.setVideoFileName(url);
				break;
			case 1:
				videoView.setVideoURL(url);
				break;
			}
		}
	}

	/**
	 * The Rect here only carries four ints: w and h go into right and bottom and come back out
	 * unchanged. So setVideoRect(t, 10, 20, 300, 200) reaches _setVideoRect as x 10, y 20, w 300,
	 * h 200.
	 */
	public static void setVideoRect(int videoTag, int x, int y, int w, int h) {
		Message msg = new Message();
		msg.what = VideoTaskSetRect;
		msg.arg1 = videoTag;
		msg.obj = new Rect(x,y,w,h);
		mVideoHandler.sendMessage(msg);	
	}
	
	private void _setVideoRect(int videoTag, int x, int y, int w, int h) {
		EgretVideoView videoView = sVideoViews.get(videoTag);
		if (videoView != null) {
			videoView.setVideoRect(x, y, w, h);
		}
	}
	
	/**
	 * The screen size rides in the Rect's right and bottom; left and top are unused.
	 */
	public static void setFullScreenEnabled(int videoTag, boolean enabled, int screenWidth, int screenHeight) {
		Message msg = new Message();
		msg.what = VideoTaskFullScreen;
		msg.arg1 = videoTag;
		msg.arg2 = enabled? 1:0;
		msg.obj = new Rect(0,0,screenWidth,screenHeight);
		mVideoHandler.sendMessage(msg);
	}
	
	public void _setFullScreenEnabled(int videoTag, boolean enabled, int screenWidth, int screenHeight) {
		EgretVideoView videoView = sVideoViews.get(videoTag);
		if (videoView!=null) {
			videoView.setFullScreenEnabled(enabled, screenWidth, screenHeight);
		}
	}

	public static void startVideo(int videoTag, boolean bLoop) {
		Message msg = new Message();
		msg.what = VideoTaskStart;
		msg.arg1 = videoTag;
		msg.arg2 = bLoop? 1:0;
		mVideoHandler.sendMessage(msg);
	}
	
	public void _startVideo(final int videoTag, boolean bLoop) {
		EgretVideoView videoView = sVideoViews.get(videoTag);
		if (videoView != null) {
			videoView.setLoop(bLoop);
			videoView.start();
		}
	}
	
	/**
	 * An instance method, unlike the static entry points, but it still posts to the shared static
	 * handler; resumeVideo works the same way.
	 */
	public void pauseVideo(int videoTag) {
		Message msg = new Message();
		msg.what = VideoTaskPause;
		msg.arg1 = videoTag;
		mVideoHandler.sendMessage(msg);
	}
	
	private void _pauseVideo(int videoTag) {
		EgretVideoView videoView = sVideoViews.get(videoTag);
		if (videoView != null) {
			videoView.pause();
		}
	}
	
	public void resumeVideo(int videoTag) {
		Message msg = new Message();
		msg.what = VideoTaskResume;
		msg.arg1 = videoTag;
		mVideoHandler.sendMessage(msg);
	}
	
	private void _resumeVideo(int videoTag) {
		EgretVideoView videoView = sVideoViews.get(videoTag);
		if (videoView != null) {
			videoView.resume();
		}
	}
	
	public static void stopVideo(int videoTag) {
		Message msg = new Message();
		msg.what = VideoTaskStop;
		msg.arg1 = videoTag;
		mVideoHandler.sendMessage(msg);
	}

	private void _stopVideo(int videoTag) {
		EgretVideoView videoView = sVideoViews.get(videoTag);
		if (videoView != null) {
			videoView.stop();
		}
	}
	
	public static void restartVideo(int videoTag) {
		Message msg = new Message();
		msg.what = VideoTaskRestart;
		msg.arg1 = videoTag;
		mVideoHandler.sendMessage(msg);
	}

	private void _restartVideo(int videoTag) {
		EgretVideoView videoView = sVideoViews.get(videoTag);
		if (videoView != null) {
			videoView.restart();
		}
	}
	
	/**
	 * The milliseconds travel in arg2, so the range is that of an int.
	 */
	public static void seekVideoTo(int videoTag, int msec) {
		Message msg = new Message();
		msg.what = VideoTaskSeek;
		msg.arg1 = videoTag;
		msg.arg2 = msec;
		mVideoHandler.sendMessage(msg);
	}

	private void _seekVideoTo(int videoTag, int msec) {
		EgretVideoView videoView = sVideoViews.get(videoTag);
		if (videoView != null) {
			videoView.seekTo(msec);
		}
	}
	
	public static void setVideoVisible(int videoTag, boolean visible) {
		Message msg = new Message();
		msg.what = VideoTaskSetVisible;
		msg.arg1 = videoTag;
		msg.arg2 = visible ? 1:0;
		mVideoHandler.sendMessage(msg);
	}

	/**
	 * fixSize runs before the view becomes visible; hiding uses INVISIBLE, which keeps the view's
	 * place in the layout.
	 */
	private void _setVideoVisible(int videoTag, boolean visible) {
		EgretVideoView videoView = sVideoViews.get(videoTag);
		if (videoView != null) {
			if (visible) {
				videoView.fixSize();
				videoView.setVisibility(View.VISIBLE);
			} else {
				videoView.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	public static void setVideoKeepRatioEnabled(int videoTag, boolean enabled) {
		Message msg = new Message();
		msg.what = VideoTaskKeepRatio;
		msg.arg1 = videoTag;
		msg.arg2 = enabled ? 1:0;
		mVideoHandler.sendMessage(msg);
	}
	
	private void _setVideoKeepRatio(int videoTag, boolean enabled) {
		EgretVideoView videoView = sVideoViews.get(videoTag);
		if (videoView != null) {
			videoView.setKeepRatio(enabled);
		}
	}
	
	/**
	 * Holds the helper through a WeakReference so that queued messages don't keep it reachable.
	 * Boolean flags are decoded as arg2 == 1, and unknown codes reach only super.handleMessage.
	 */
	static class VideoHandler extends Handler {

		WeakReference<EgretVideoHelper> mReference = null;

		VideoHandler(EgretVideoHelper reference) {
			mReference = new WeakReference<EgretVideoHelper>(reference);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case VideoTaskCreate:
				mReference.get()._createVideoView(msg.arg1, msg.arg2==1);
				break;
			
				case VideoTaskRemove:
				mReference.get()._removeVideoView(msg.arg1);
				break;
			
				case VideoTaskSetSource:
				mReference.get()._setVideoURL(msg.arg1, msg.arg2, (String)msg.obj);
				break;

				case VideoTaskSetRect:
				Rect rect = (Rect) msg.obj;
				mReference.get()._setVideoRect(msg.arg1, rect.left, rect.top, rect.right, rect.bottom);
				break;

				case VideoTaskStart:
				mReference.get()._startVideo(msg.arg1, msg.arg2==1);
				break;
				
				case VideoTaskPause:
				mReference.get()._pauseVideo(msg.arg1);
				break;

				case VideoTaskResume:
				mReference.get()._resumeVideo(msg.arg1);
				break;

				case VideoTaskStop:
				mReference.get()._stopVideo(msg.arg1);
				break;

			case VideoTaskRestart:
				mReference.get()._restartVideo(msg.arg1);
				break;
				
				case VideoTaskSeek:
				mReference.get()._seekVideoTo(msg.arg1, msg.arg2);
				break;
				
				case VideoTaskSetVisible:
				if (msg.arg2 == 1) 
					mReference.get()._setVideoVisible(msg.arg1, true);
				else
					mReference.get()._setVideoVisible(msg.arg1, false);
				break;
				
				case VideoTaskKeepRatio:
				if (msg.arg2 == 1)
					mReference.get()._setVideoKeepRatio(msg.arg1, true);
				else
					mReference.get()._setVideoKeepRatio(msg.arg1, false);
				break;
				
				case VideoTaskFullScreen:
				Rect screenRect = (Rect) msg.obj;
				if (msg.arg2 == 1)
					mReference.get()._setFullScreenEnabled(msg.arg1, true, screenRect.right, screenRect.bottom);
				else
					mReference.get()._setFullScreenEnabled(msg.arg1, false, screenRect.right, screenRect.bottom);
				break;				
				
				case KeyEventBack:
				mReference.get().onBackKeyEvent();
				break;
			}
			super.handleMessage(msg);
		}
	}

	/**
	 * Takes every registered view out of full screen, passing a size of 0 by 0. The count is read
	 * once, which holds because nothing in the loop changes the map.
	 */
	private void onBackKeyEvent() {
		int videoSize = sVideoViews.size();
		for(int i = 0; i < videoSize; i++) {
			int videoTag = sVideoViews.keyAt(i);
			EgretVideoView videoView = sVideoViews.get(videoTag);
			if (videoView!= null) {
				videoView.setFullScreenEnabled(false,0,0);
				new VideoEventRunnable(videoTag, KeyEventBack);
			}
		}
	}
}
