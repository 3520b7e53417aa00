/*
 * Base dialog for the SDK screens. It keeps the hosting activity, sets its window to full screen
 * once created, holds an optional PassCallback, and reports request failures as a long custom
 * toast.
 */
package com.pridevio;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Toast;

/**
 * 基础弹窗
 */
public class BaseDialog extends Dialog implements RequestCallback {

    /**
     * Subclasses use this for resource lookups and toasts in place of the dialog's own context.
     */
    public Activity activity;
    public PassCallback listener;

    public BaseDialog(Activity context) {
        super(context);
        this.activity = context;
    }

    public BaseDialog(Activity context, int themeResId) {
        super(context, themeResId);
        this.activity = context;
    }

    public BaseDialog(Activity context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.activity = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFullScreen();
    }

    /**
     * Final, so subclasses cannot change how the full-screen flag is applied.
     */
    public final void setFullScreen() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * 设置回调事件
     *
     * @param listener 回调事件
     */
    public void setListener(PassCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onFailure(String info) {
        CustomToast.makeText(activity, info, Toast.LENGTH_LONG).show();
    }
}
