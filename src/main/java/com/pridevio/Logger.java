package com.pridevio;

import android.content.Context;
import android.util.Log;

/**
 * SDK log over android.util.Log. Debug output is on when the manifest meta-data openLog enables it
 * (AppMetaDataUtil.isOpenLogEnabled), like the AppsFlyer debug log.
 */
public class Logger {
    public static final String TAG = "PrideVioSDK";
    private static boolean debugEnabled = false;

    public static void init(Context context) {
        // Until init runs, debug output stays off.
        debugEnabled = AppMetaDataUtil.isOpenLogEnabled(context);
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    public static void error(String msg) {
        // String.valueOf turns a null message into "null", so Log.e never receives null.
        Log.e(TAG, String.valueOf(msg));
    }

    public static void error(String msg, Throwable throwable) {
        Log.e(TAG, String.valueOf(msg), throwable);
    }

    public static void debug(String format, Object... args) {
        if (debugEnabled) {
            // Formatting happens only when enabled, so a disabled debug call does no formatting.
            Log.d(TAG, String.format(format, args));
        }
    }

    public static void info(String format, Object... args) {
        // info always formats and logs, whatever the openLog flag.
        Log.i(TAG, String.format(format, args));
    }
}
