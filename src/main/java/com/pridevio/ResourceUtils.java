/*
 * Looks up resource IDs by type and name at run time through Resources.getIdentifier, always in
 * the calling app's own package. Each typed helper fixes the type string and delegates to
 * getResourceId. Every helper exists as an Activity and a Context overload with the same result;
 * Java picks the Activity one when an Activity is passed.
 */
package com.pridevio;

import android.app.Activity;
import android.content.Context;

public class ResourceUtils {
    /**
     * Type names as they appear in R classes, e.g. "string" for R.string.
     */
    public static final String TYPE_STRING = "string";
    public static final String TYPE_ID = "id";
    public static final String TYPE_LAYOUT = "layout";
    public static final String TYPE_DRAWABLE = "drawable";
    public static final String TYPE_COLOR = "color";
    public static final String TYPE_MIPMAP = "mipmap";

    public static final String TYPE_STYLE = "style";

    /**
     * 根据资源类型获取资源id
     */
    public static int getResourceId(Activity activity, String type, String resourceName) {
        // getIdentifier returns 0 when no resource of that name and type exists, so check for 0
        // before using the ID. E.g. type "string" and name "xj_prompt_font" resolve
        // R.string.xj_prompt_font of this package.
        return activity.getResources().getIdentifier(resourceName, type,
                activity.getPackageName());
    }

    public static int[] getIntArrayResource(Context context, String type, String name) {
        // If the name is not found resId is 0, and getIntArray then throws
        // Resources.NotFoundException.
        int resId = getResourceId(context, type, name);
        return context.getResources().getIntArray(resId);
    }

    public static int getIdResource(Activity activity, String resourceName) {
        // Resolves an R.id entry, such as a view id declared in a layout.
        return getResourceId(activity, TYPE_ID, resourceName);
    }

    public static int getLayoutResource(Activity activity, String resourceName) {
        return getResourceId(activity, TYPE_LAYOUT, resourceName);
    }

    public static int getMipmapResource(Activity activity, String resourceName) {
        return getResourceId(activity, TYPE_MIPMAP, resourceName);
    }

    public static int getStringResource(Activity activity, String resourceName) {
        return getResourceId(activity, TYPE_STRING, resourceName);
    }

    public static int getStyleResource(Activity activity, String resourceName) {
        return getResourceId(activity, TYPE_STYLE, resourceName);
    }

    /**
     * Context version of the Activity lookup; it works for any context, including the application
     * context.
     */
    public static int getResourceId(Context context, String type, String resourceName) {
        return context.getResources().getIdentifier(resourceName, type,
                context.getPackageName());
    }

    public static int[] getIntArrayResource(Activity activity, String type, String name) {
        int resId = getResourceId(activity, type, name);
        return activity.getResources().getIntArray(resId);
    }

    public static int getIdResource(Context context, String resourceName) {
        return getResourceId(context, TYPE_ID, resourceName);
    }

    public static int getLayoutResource(Context context, String resourceName) {
        return getResourceId(context, TYPE_LAYOUT, resourceName);
    }

    public static int getMipmapResource(Context context, String resourceName) {
        return getResourceId(context, TYPE_MIPMAP, resourceName);
    }

    public static int getStringResource(Context context, String resourceName) {
        return getResourceId(context, TYPE_STRING, resourceName);
    }

    public static int getStyleResource(Context context, String resourceName) {
        return getResourceId(context, TYPE_STYLE, resourceName);
    }

    public static int getColorResource(Activity activity, String resourceName) {
        return getResourceId(activity, TYPE_COLOR, resourceName);
    }

    public static int getDrawableResource(Activity activity, String resourceName) {
        return getResourceId(activity, TYPE_DRAWABLE, resourceName);
    }

    public static int getColorResource(Context context, String resourceName) {
        return getResourceId(context, TYPE_COLOR, resourceName);
    }

    public static int getDrawableResource(Context context, String resourceName) {
        return getResourceId(context, TYPE_DRAWABLE, resourceName);
    }
}
