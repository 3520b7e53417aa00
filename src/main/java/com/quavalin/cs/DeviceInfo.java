/*
 * Static helpers that report facts about the device and the app: package label and version code,
 * an advertising or Android ID, model and OS version, asset listings, clipboard writes, the saved
 * UI language, and screen shape and notch data. init must run before getmsaId, because it creates
 * the shared MsaInfo that getmsaId reads; until then that field is null. The notch check tries the
 * platform cutout API first, then falls back to probes for each manufacturer, and the reflective
 * probes return false when their lookup throws.
 */
package com.quavalin.cs;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.HashMap;

public class DeviceInfo {

    static MsaInfo msaInfo;

    public static void init(Context context) {
        // Replaced on each call, so calling init again discards the previous MsaInfo.
        msaInfo=new MsaInfo();
        msaInfo.init(context);

        mConnManager= (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    static ConnectivityManager mConnManager;

    public static String getAppName(Context context){
        PackageManager manager = context.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            // labelRes is a resource ID, so the label is resolved through the app's own resources
            // and follows the current locale.
            int labelRes = info.applicationInfo.labelRes;
            return context.getResources().getString(labelRes);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Reached only when the app's own package lookup throws, so callers must handle a null
        // name.
        return null;
    }

    public static int getVersionCode(Context context){
        PackageManager manager = context.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // A return value of 0 means the package lookup failed, not that the version code is 0.
        return 0;
    }

    public static String   getmsaId(Activity context) {
        String oaid=msaInfo.getOAID();
        // An OAID that is not empty wins, and no permission check runs in that case.
        if(!oaid.isEmpty())
            return oaid;

        Log.i("game:","getmsaId");
        if (ContextCompat.checkSelfPermission(context,
                Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            // The request is sent when no rationale is due, as on the first call; the call still
            // returns an empty string, and the ID is read on a later call once it is granted.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(context,
                    Manifest.permission.READ_PHONE_STATE)) {
                // 102 is the request code passed back with the permission result.
                ActivityCompat.requestPermissions(context,
                        new String[]{Manifest.permission.READ_PHONE_STATE},
                        102);
            }
            return "";
        }
        // Reached only once READ_PHONE_STATE is granted; the ANDROID_ID lookup itself does not
        // need that permission.
        return getAndroidId(context);
    }

    public static String getAndroidId(Context context){
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getModel(){
        return Build.MODEL;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getVersion(){
        return Build.VERSION.RELEASE;
    }

    public static int getSdkVersion(){
        return Build.VERSION.SDK_INT;
    }

    public static String getAssetPaths(Context context, String str) {
        String ret = "";
        try {
            // Joins the entry names under the asset path with commas. For example, entries "a.png"
            // and "b" give "a.png,b", and an empty folder gives "".
            ret = TextUtils.join(",", context.getAssets().list(str));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 复制文本
     */
    public static void copyText(final Activity activity, final String text) {
        // The clipboard write is posted to the UI thread, so it can happen after this method
        // returns.
        activity.runOnUiThread(() -> {
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("note", text));
        });
    }

    public static String getLanguage(Activity activity){
        // A language saved through setLanguage takes priority over the system locale.
        String ret = activity.getSharedPreferences("lang", Context.MODE_PRIVATE).getString("langCode", "");
        if(ret.isEmpty()){
            ret = activity.getResources().getConfiguration().locale.getLanguage();
            // "in" is the older ISO code for Indonesian, so it is mapped to LangConst.id ("id") to
            // match the codes used here.
            if(ret.equals("in")){
                ret = LangConst.id;
            }
        }

        final String[]lCodes = BuildConfig.langCodes;
        // The result is limited to the codes this build supports. With langCodes {"en"}, a system
        // language of "fr" becomes "en". If the list is empty, the value is returned unchanged.
        if(lCodes.length > 0){
            boolean inlang=false;
            for(int i=0;i<lCodes.length;i++){
                if(ret.equals(lCodes[i])){
                    inlang=true;
                    break;
                }
            }
            if(!inlang){
                ret=lCodes[0];
            }
        }
        return ret;
    }

    public static void setLanguage(String langCode, Activity activity){
        SharedPreferences sp = activity.getSharedPreferences("lang", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("langCode", langCode);
        // apply writes in the background, but the next getLanguage call already sees the new value
        // in memory, filtered by the supported list.
        editor.apply();
    }



    /**
     * 判断是否是超宽屏幕
     */
    public static boolean isWideScreen(Activity activity) {
        boolean isWideScreen = false;
        // Below API 29 this always returns false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Display.Mode mode = activity.getWindowManager().getDefaultDisplay().getMode();
            float aspectRatio = (float) mode.getPhysicalWidth() / (float) mode.getPhysicalHeight();
            isWideScreen = aspectRatio > 0.0f;
        }
        return isWideScreen;
    }

    /**
     * 判断是否有刘海屏
     */
    public static HashMap<String, Object> hasNotchInScreen(Activity activity) {
        HashMap<String, Object> map = new HashMap<>();

        // 先使用默认方法
        View decorView = activity.getWindow().getDecorView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && decorView != null) {
            // This is null when the view is not yet attached to a window, and then the code falls
            // through to the manufacturer probes.
            WindowInsets rootWindowInsets = decorView.getRootWindowInsets();
            if (null != rootWindowInsets) {
                DisplayCutout displayCutout = rootWindowInsets.getDisplayCutout();
                if (null != displayCutout) {
                    map.put("hasNotchInScreen", true);
                    // The safe top inset in pixels is used as the notch height, and the early
                    // return skips the manufacturer probes.
                    map.put("notchHeight", displayCutout.getSafeInsetTop());
                    return map;
                }
            }
        }

        // 根据厂商方式，这个方式可能会出现不准确的情况！
        String manufacturer = Build.MANUFACTURER;
        // Manufacturer names are compared case-insensitively, and makers not listed here are
        // reported as having no notch.
        if (manufacturer.isEmpty()) {
            map.put("hasNotchInScreen", false);
        } else if (manufacturer.equalsIgnoreCase("HUAWEI")) {
            map.put("hasNotchInScreen", hasNotchHw(activity));
        } else if (manufacturer.equalsIgnoreCase("xiaomi")) {
            map.put("hasNotchInScreen", hasNotchXiaoMi());
        } else if (manufacturer.equalsIgnoreCase("oppo")) {
            map.put("hasNotchInScreen", hasNotchOPPO(activity));
        } else if (manufacturer.equalsIgnoreCase("vivo")) {
            map.put("hasNotchInScreen", hasNotchVIVO());
        } else {
            map.put("hasNotchInScreen", false);
        }

        // In the fallback, the height comes from a named system resource whatever the probe
        // returned, so it can be 0 even when a notch is reported.
        map.put("notchHeight", getNotchHeight(activity.getResources()));
        return map;
    }

    // Get notch height of different model
    // 获取刘海高度
    public static int getNotchHeight(Resources resources) {
        int result = 0;
        // getIdentifier returns 0 when the name is missing, which leaves the result at 0.
        int resourceId = resources.getIdentifier("notch_height", "dimen", "android");
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId);
        }
        return result;
    }

    // 判断是否是vivo刘海屏
    private static boolean hasNotchVIVO() {
        boolean ret = false;
        try {
            Class<?> FtFeature = Class.forName("android.util.FtFeature");
            Method method = FtFeature.getMethod("isFeatureSupport", int.class);
            // The method is static, so the Class passed as the receiver is ignored; the flag value
            // is passed through as given.
            Object result = method.invoke(FtFeature, 0x00000020);
            ret = result != null && (Boolean) result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    // 判断是否是OPPO刘海屏
    private static boolean hasNotchOPPO(Activity activity) {
        return activity.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    // 判断是否是小米刘海屏
    private static boolean hasNotchXiaoMi() {
        boolean ret = false;
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method getInt = systemProperties.getMethod("getInt", String.class, int.class);
            // The system property is read by reflection with a default of 0, and only a value of
            // exactly 1 counts as a notch.
            Object result = getInt.invoke(systemProperties, "ro.miui.notch", 0);
            ret = result != null && (Integer) result == 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    // 判断是否是华为刘海屏
    private static boolean hasNotchHw(Activity activity) {
        boolean ret = false;
        try {
            ClassLoader cl = activity.getClassLoader();
            // Loaded through the activity's class loader; if the class or method is missing, the
            // exception is swallowed and false is returned.
            Class<?> hwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = hwNotchSizeUtil.getMethod("hasNotchInScreen");
            Object result = get.invoke(hwNotchSizeUtil);
            ret = result != null && (Boolean) result;
        } catch (Exception e) {
        }
        return ret;
    }

}
