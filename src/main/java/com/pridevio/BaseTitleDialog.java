/*
 * Base for dialogs with a shared title bar. A subclass supplies a layout id and fills its content,
 * and this class inflates the layout, wires the back and close icons and shows request failures as
 * a long toast. onCreate calls initContent before bindViews, so the title views are still null
 * inside initContent. setSubtitle and showBackButton work only after the dialog has been created.
 */
package com.pridevio;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

public abstract class BaseTitleDialog extends Dialog implements View.OnClickListener, RequestCallback {
    public Activity activity;
    /**
     * Optional; onClick checks it for null before calling onPass.
     */
    public PassCallback callback;
    public TextView subtitleView;
    public ImageView backButton;
    public ImageView closeButton;
    public RelativeLayout subtitleLayout;
    public View contentView;

    public BaseTitleDialog(Activity activity) {
        super(activity, ResourceUtils.getStyleResource(activity, "xj_common_custom_dialog"));
        this.activity = activity;
        this.setCancelable(false);
    }

    public abstract void initContent(View view);

    public abstract PassCallback getCallback();

    public abstract int getLayoutId();

    public void setCallback(PassCallback callback) {
        this.callback = callback;
    }
    public void setSubtitle(String subtitle) {
        subtitleLayout.setVisibility(View.VISIBLE);
        subtitleView.setText(subtitle);
    }

    public void bindViews() {
        backButton = contentView.findViewById(ResourceUtils.getIdResource(activity, "iv_xj_dialog_title_back"));
        backButton.setOnClickListener(this);
        closeButton = contentView.findViewById(ResourceUtils.getIdResource(activity, "iv_xj_dialog_title_colse"));
        closeButton.setOnClickListener(this);
        subtitleView = contentView.findViewById(ResourceUtils.getIdResource(activity, "tv_xj_dialog_subtitle"));
        subtitleLayout = contentView.findViewById(ResourceUtils.getIdResource(activity, "rl_xj_dialog_subtitle_layout"));
    }

    public void showBackButton() {
        backButton.setVisibility(View.VISIBLE);
    }

    /**
     * Back calls onPass on the callback if one is set, then dismisses. Close only dismisses, so no
     * callback fires.
     */
    @Override
    public void onClick(View v) {
        if (v == backButton) {
            if (callback != null) {
                callback.onPass();
            }
            dismiss();
        }else if (v == closeButton) {
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater layoutInflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so the root's layout_ attributes from the layout file are
        // not applied.
        contentView = layoutInflater.inflate(getLayoutId(), null);
        setContentView(contentView);
        initContent(contentView);
        bindViews();
    }

    /**
     * Failure handler shared by every subclass. It shows the message as a long toast and leaves
     * the dialog open.
     */
    @Override
    public void onFailure(String message){
        CustomToast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Resolves a string resource through the owning activity.
     */
    public String getStringRes(int id) {
        return activity.getString(id);
    }
}
