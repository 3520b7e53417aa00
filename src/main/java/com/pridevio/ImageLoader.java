/*
 * Wraps Glide loads into an ImageView, each with a cross-fade. Every method throws
 * IllegalArgumentException for a null ImageView before Glide is called, so no load starts without
 * a target.
 */
package com.pridevio;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

public class ImageLoader {

    public static void loadImageWithPlaceholder(Context context, ImageView imageView, String url, int holderId, int errorId) {
        if (imageView == null) {
            throw new IllegalArgumentException("argument error");
        }
        // The caller's resource ids are shown while loading and when the load fails.
        Glide.with(context)
                .load(url)
                .placeholder(holderId)
                .error(errorId)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView);
    }

    public static void loadImage(Context context, ImageView imageView, String url) {
        if (imageView == null) {
            throw new IllegalArgumentException("argument error");
        }
        // A transparent placeholder leaves the view blank while loading; a failed load shows the
        // xj_login_logo mipmap, which is looked up by name.
        Glide.with(context)
                .load(url)
                .placeholder(new ColorDrawable(Color.TRANSPARENT))
                .error(ResourceUtils.getResourceId(context,"mipmap", "xj_login_logo"))
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView);
    }

    public static void loadImageResource(Context context, ImageView imageView, int resId) {
        if (imageView == null) {
            throw new IllegalArgumentException("argument error");
        }
        // Placeholder and error both use the white colour resource, looked up by name, so a
        // failure looks the same as loading.
        Glide.with(context)
                .load(resId)
                .placeholder(ResourceUtils.getResourceId(context,"color","white"))
                .error(ResourceUtils.getResourceId(context,"color","white"))
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView);
    }
}
