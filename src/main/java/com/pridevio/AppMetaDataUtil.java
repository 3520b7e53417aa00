/*
 * Reads values from the application's manifest meta-data.
 */
package com.pridevio;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class AppMetaDataUtil {
    /**
     * Splits the value on underscores and returns the second part only when there are exactly two,
     * e.g. "ab_cd" gives "cd"; "a_b_c", a value with no underscore or a missing key all give an
     * empty string.
     */
    public static String getChannelName(Context context, String key) {
        String value = getMetaData(context).getString(key);
        if (value != null) {
            String[] split = value.split("_");
            int length = split.length;
            if (length == 2) {
                return split[1];
            }
        }
        return "";
    }

    public static boolean isOpenLogEnabled(Context context) {
        return  "acmesoft".equals(getMetaData(context).getString("openLog"));
    }

    /**
     * Returns an empty Bundle when the package can't be found or declares no meta-data, so callers
     * never see null.
     */
    public static Bundle getMetaData(Context context) {
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo != null && applicationInfo.metaData != null) {
                return applicationInfo.metaData;
            }
        } catch (PackageManager.NameNotFoundException e) {}

        return new Bundle();
    }

}
