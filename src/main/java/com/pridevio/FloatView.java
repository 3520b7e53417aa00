/*
 * Floating icon button that attaches itself to an Activity's decor view and sits at the screen
 * edge. The Activity constructor sizes the icon to a tenth of the screen height in landscape, or
 * of the width in portrait. initView then inflates the layout and builds a three-second timer.
 * show adds the view and starts that timer, after which the icon slides half off the left or right
 * edge, depending on docked, and turns half transparent. moveToPosition and animateToEdge place
 * the icon at the edges; animateToEdge does so as a shrinking bounce that calls itself from each
 * animation's end.
 */
package com.pridevio;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * 游戏悬浮窗
 */
public class FloatView extends RelativeLayout {

    public Activity activity;
    public Context context;
    public ImageView iconView;
    public int iconSize;
    public ViewGroup decorView;
    public float rawX = 0;
    public float rawY = 0;
    public int dragStartX;
    public int dragStartY;
    public float downOffsetX;
    public float downOffsetY;
    public int screenWidth;
    public int screenHeight;
    public int snapDistance = 20;
    public OnClickListener clickListener;

    public CountDownTimer hideTimer;
    public final long timerTotalMs = 3 * 1000;
    public final long timerIntervalMs = 500;
    public boolean attached = false;
    public Point screenSize;
    public DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

    /**
     * Leaves screenSize, activity and the timer unset and skips initView, so show and hide depend
     * on the Activity constructor.
     */
    public FloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FloatView(Activity activity, Context context) {
        super(context);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Real metrics include the system bar areas, unlike the displayMetrics field; e.g.
        // portrait 1080x2400 gives a 108 pixel icon.
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
        screenSize = new Point(displayMetrics.widthPixels, displayMetrics.heightPixels);
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            iconSize = (int) (screenSize.y * 0.1); // 屏幕高度的10%
        } else {
            iconSize = (int) (screenSize.x * 0.1); // 屏幕宽度的10%
        }
        this.context = context;
        this.activity = activity;
        // initView reads screenSize, iconSize, context and activity, so it must run after they are
        // set.
        initView();
    }

    public final void initView() {
        //设置初始位置
        setY(screenSize.y * 0.25f);
        inflate(context, ResourceUtils.getResourceId(activity, "layout", "xj_float_view_layout"), this);
        View view = findViewById(ResourceUtils.getResourceId(activity, "id",
                "lin_float_view_layout"));
        iconView = findViewById(ResourceUtils.getResourceId(activity, "id",
                "iv_game"));
        // Forces the inflated container to the square icon size.
        view.getLayoutParams().width = iconSize;
        view.getLayoutParams().height = iconSize;
        this.screenWidth = screenSize.x;
        this.screenHeight = screenSize.y;
        this.decorView = (ViewGroup) activity.getWindow().getDecorView();
        this.setClickable(true);
        //测量自身大小
        measure(iconSize, iconSize);

        // onTick does nothing; only onFinish acts, three seconds after start.
        hideTimer = new CountDownTimer(timerTotalMs, timerIntervalMs) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // docked true, the default, slides half off the left edge; false slides half off
                // the right.
                if (docked) {
                    moveToPosition(5);
                } else {
                    moveToPosition(6);
                }
                FloatView.this.setAlpha(0.5f);
            }
        };
    }

    public void show() {
        // The attached flag stops a second show from adding the view twice or restarting the
        // timer.
        if (!attached) {
            decorView.addView(this);
            attached = true;
            hideTimer.start();
            // Reads the icon address from the session's package detail, which has to be non-null
            // at this point.
            ImageLoader.loadImage(context, iconView,
                    SdkSession.getInstance().packageDetail.getFloat_icon());
        }
    }

    public void hide() {
        if (attached) {
            decorView.removeView(this);
            attached = false;
            setY(screenSize.y * 0.25f);
        }
    }

     /**
     * 更新球的位置
     */
     public final void updatePosition() {
     // Example: rawX 300 with downOffsetX 40 puts the view's X at 260.
     setX(rawX - downOffsetX);
     setY(rawY - downOffsetY);
     }

    /**
     * 测量自身
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // Bounded or exact specs give an iconSize square; an unspecified width leaves measuring to
        // RelativeLayout.
        if (widthMode == MeasureSpec.AT_MOST || widthMode == MeasureSpec.EXACTLY) {
            setMeasuredDimension(iconSize, iconSize);
        } else if (widthMode == MeasureSpec.UNSPECIFIED) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }


    /* 悬浮球点击事件 */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        // The listener is kept only in clickListener and not passed to super, so the base view's
        // click dispatch never calls it.
        clickListener = listener;
    }

    /**
     * savedX, animStep and animDuration carry state between recursive animateToEdge calls;
     * animStep -1 means no bounce is running.
     */
    public int savedX = 0;
    public int animStep = -1;
    public int animDuration = 180;
    public boolean moved = false;
    public boolean docked = true;

    public final void moveToPosition(int pos) {
        // Positions 1 and 2 jump half off the left or right edge, 3 and 4 save the current X and
        // jump fully to an edge, and 5 and 6 slide half off an edge over 500 ms; other values do
        // nothing.
        if (pos == 1) {
            //移动到左边
            setX((float) (-iconSize * 0.5));
        } else if (pos == 2) {
            //移动到右边
            setX((float) (activity.getWindowManager().getDefaultDisplay().getWidth() - iconSize * 0.5));
        } else if (pos == 3) {
            //闪到最左边
            savedX = (int) getX();
            // Resetting the duration gives each following animateToEdge bounce a fresh 180 ms
            // start.
            animDuration = 180;
            setX(0);
        } else if (pos == 4) {
            //闪到最右边
            savedX = (int) getX();
            animDuration = 180;
            // The edge X is display width minus icon size, e.g. 1080 minus 108 gives 972, which
            // keeps the whole icon visible.
            setX(activity.getWindowManager().getDefaultDisplay().getWidth() - iconSize);
        } else if (pos == 5) {

            ObjectAnimator.ofFloat(this, "translationX", (float) (-iconSize * 0.5)).setDuration(500).start();
        } else if (pos == 6) {
            ObjectAnimator.ofFloat(this, "translationX", (float) (activity.getWindowManager().getDefaultDisplay().getWidth() - iconSize * 0.5)).setDuration(500).start();
        }
    }

    public final void animateToEdge(boolean left) {
        int newX;
        if (left) {
            newX = 0;
            // Each call pulls the bounce-back target toward the edge: on the left to 30 percent of
            // savedX, on the right halfway to the right edge.
            if (getX() > 0) savedX = (int) (savedX * 0.3);
        } else {
            newX = screenWidth - iconSize;
            if (getX() < newX) {
                savedX = (int) (savedX + (newX - savedX) * 0.5);
            }
        }

        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationX", 0);
        // Even steps cut the duration by a quarter and aim at the edge, and odd steps aim back at
        // savedX; e.g. from X 0 with savedX 200 on the left, the targets are 0, 200, 0, 60, 0 over
        // 135, 135, 101, 101 and 75 ms.
        animStep += 1;
        if (animStep % 2 == 0) {
            animDuration = animDuration * 3 / 4;
        } else {
            newX = savedX;
        }
        // Step 5 resets the counter and stops, so one bounce is five animations that end at the
        // edge; the animator created above is never started here.
        if (animStep == 5) {
            animStep = -1;
            return;
        }

        animator.setFloatValues(newX);
        animator.setDuration(animDuration);
        animator.addListener(new AnimatorListenerAdapter() {


            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Each finished animation starts the next step, which drives the recursion until
                // animStep reaches 5.
                animateToEdge(left);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                super.onAnimationRepeat(animation);
            }
        });
        animator.start();
    }

}
