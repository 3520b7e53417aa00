/*
 * Static helpers for screen size, orientation, rotation, screenshots, lock state and the system
 * sleep timeout. Except for the methods that take an Activity, they read through AppContext's
 * context. Width and height each start from the display metrics, then try sources that include
 * window decorations, keeping the last value read without an exception.
 */
package com.pridevio;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;

/**
 * <pre>
 *     desc  : 屏幕相关工具类
 * </pre>
 */
public final class ScreenUtils {

    /**
     * Throws on every construction, so the class is used only through its static methods.
     */
    public ScreenUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 获取屏幕的宽度（单位：px）
     *
     * @return 屏幕宽px
     */
    public static int getScreenWidth() {
        WindowManager wm = (WindowManager) AppContext.getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        // Fallback width, returned if both attempts below throw.
        int widthPixels = displayMetrics.widthPixels;
        // includes window decorations (statusbar bar/menu bar)
        try {
            // Reflective lookup of getRawWidth. If the method is absent, the exception is
            // swallowed and the earlier width stays.
            widthPixels = (Integer) Display.class.getMethod("getRawWidth").invoke(display);
            int realHeight = (Integer) Display.class.getMethod("getRawHeight").invoke(display);
        } catch (Exception ignored) {
        }
        // includes window decorations (statusbar bar/menu bar)
        try {
            Point realSize = new Point();
            display.getRealSize(realSize);
            Display.class.getMethod("getRealSize", Point.class).invoke(display, realSize);
            // Real size wins whenever it is read; for example, metrics of 2200 and a real size of
            // 2340 return 2340.
            widthPixels = realSize.x;
        } catch (Exception ignored) {
        }
        return widthPixels;
    }

    /**
     * 获取屏幕的高度（单位：px）
     *
     * @return 屏幕高px
     */
    public static int getScreenHeight() {
        WindowManager wm = (WindowManager) AppContext.getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        int heightPixels = dm.heightPixels;
        // includes window decorations (statusbar bar/menu bar)
        try {
            int realWidth = (Integer) Display.class.getMethod("getRawWidth").invoke(display);
            heightPixels = (Integer) Display.class.getMethod("getRawHeight").invoke(display);
        } catch (Exception ignored) {
        }
        // includes window decorations (statusbar bar/menu bar)
        try {
            Point realSize = new Point();
            display.getRealSize(realSize);
            Display.class.getMethod("getRealSize", Point.class).invoke(display, realSize);
            // Same order as the width: metrics, then raw height, then the real size's y if it can
            // be read.
            heightPixels = realSize.y;
        } catch (Exception ignored) {
        }
        return heightPixels;
    }

    /**
     * 设置屏幕为横屏
     *
     * @param activity activity
     */
    public static void setLandscape(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * 设置屏幕为竖屏
     *
     * @param activity activity
     */
    public static void setPortrait(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * 判断是否横屏
     *
     * @return {@code true}: 是<br>{@code false}: 否
     */
    public static boolean isLandscape() {
        return AppContext.getContext().getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * 判断是否竖屏
     *
     * @return {@code true}: 是<br>{@code false}: 否
     */
    public static boolean isPortrait() {
        return AppContext.getContext().getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * 获取屏幕旋转角度
     *
     * @param activity activity
     * @return 屏幕旋转角度
     */
    public static int getRotationDegrees(Activity activity) {
        // A rotation value outside the four constants falls to default and reports 0.
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_0:
            default:
                return 0;
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
        }
    }

    /**
     * 获取 屏幕截图
     *
     * @param activity activity
     * @return Bitmap
     */
    public static Bitmap captureScreen(Activity activity) {
        View decorView = activity.getWindow().getDecorView();

        decorView.setDrawingCacheEnabled(true);
        decorView.buildDrawingCache();
        // Turns on the decor view's drawing cache to read the current frame as a bitmap.
        Bitmap bmp = decorView.getDrawingCache();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Cuts a region the size of the display metrics from the top-left corner of the cached
        // frame.
        Bitmap bitmap = Bitmap.createBitmap(bmp, 0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels);
        // Releases the drawing cache after the crop; the caller keeps only the returned bitmap.
        decorView.destroyDrawingCache();
        return bitmap;
    }

    /**
     * 判断是否锁屏
     *
     * @return {@code true}: 是<br>{@code false}: 否
     */
    public static boolean isScreenLocked() {
        KeyguardManager km = (KeyguardManager) AppContext.getContext().getSystemService(Context.KEYGUARD_SERVICE);
        return km.inKeyguardRestrictedInputMode();
    }

    /**
     * 设置进入休眠时长
     * <p>需系统权限 {@code <uses-permission android:name="android.permission.WRITE_SETTINGS" />}</p>
     *
     * @param duration 休眠时长
     */
    public static void setScreenOffTimeout(final int duration) {
        // The system setting is in milliseconds. Without the WRITE_SETTINGS permission named
        // above, the write throws SecurityException.
        Settings.System.putInt(AppContext.getContext().getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, duration);
    }

    /**
     * 获取进入休眠时长
     *
     * @return 进入休眠时长，报错返回-123
     */
    public static int getScreenOffTimeout() {
        try {
            // getInt without a default throws SettingNotFoundException when the setting is absent;
            // the stack trace is printed and the sentinel below is returned.
            return Settings.System.getInt(AppContext.getContext().getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return -123;
    }
}
