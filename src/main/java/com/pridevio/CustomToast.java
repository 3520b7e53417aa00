/*
 * Builds toasts that show a custom layout, looked up by resource name at runtime, with the message
 * centred on screen. The two makeText overloads do the same steps and differ only in whether the
 * text is given directly or read from a string resource.
 */
package com.pridevio;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.StringRes;

public class CustomToast extends Toast {

    public CustomToast(Context context) {
        super(context);
    }

    public static Toast makeText(Context context, CharSequence text, int duration) {
        // A plain Toast is returned, not a CustomToast; the custom look comes only from setView.
        Toast toast = new Toast(context);

        // 加载自定义布局
        LayoutInflater inflater = LayoutInflater.from(context);
        // The layout and its text view are resolved by name, so both names must exist in the app's
        // resources.
        View layout = inflater.inflate(ResourceUtils.getLayoutResource(context, "xj_custom_toast_layout"), null);

        // 获取自定义布局中的TextView，并设置Toast消息
        TextView tv = layout.findViewById(ResourceUtils.getIdResource(context, "tv_xj_toast_text"));
        tv.setText(text);

        // 设置Toast的视图和其他属性
        toast.setView(layout);
        toast.setDuration(duration);
        toast.setGravity(Gravity.CENTER, 0, 0); // 调整Toast的显示位置
        return toast;
    }

    public static Toast makeText(Context context, @StringRes int resId, int duration) {
        Toast toast = new Toast(context);


        // 加载自定义布局
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(ResourceUtils.getLayoutResource(context, "xj_custom_toast_layout"), null);

        // 获取自定义布局中的TextView，并设置Toast消息
        TextView tv = layout.findViewById(ResourceUtils.getIdResource(context, "tv_xj_toast_text"));
        tv.setText(context.getString(resId));

        // 设置Toast的视图和其他属性
        toast.setView(layout);
        toast.setDuration(duration);
        toast.setGravity(Gravity.CENTER, 0, 0); // 调整Toast的显示位置
        return toast;
    }

}
