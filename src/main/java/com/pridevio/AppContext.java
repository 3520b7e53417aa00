package com.pridevio;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;

import java.util.UUID;

/**
 * Application context holder and the device facts the SDK sends with its requests.
 */
public class AppContext {
    private static Context context;
    private static String deviceId;

    public static void setContext(Context ctx) {
        // Keeps the application context when there is one, so no Activity is held statically;
        // otherwise ctx itself.
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static Context getContext() {
        return context;
    }

    //activity为空、正在结束或已销毁时不可用
    public static boolean isActivityUnavailable(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    public static String getAndroidId() {
        // Requires setContext first; context is null until then.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Local fallback id, used when neither ANDROID_ID nor the advertising id is known. Callers
     * store the chosen id, so it is made once per process here.
     */
    public static synchronized String getDeviceId() {
        if (deviceId == null) {
            // 32 lowercase hex characters: a random UUID with its four hyphens removed.
            deviceId = UUID.randomUUID().toString().replace("-", "");
        }
        return deviceId;
    }

    public static int getVersionCode() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
            // 0 means the version code could not be read.
            return 0;
        }
    }
}
