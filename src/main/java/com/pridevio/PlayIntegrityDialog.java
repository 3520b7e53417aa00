/*
 * Builds its views in onCreate and fills the tip text after show, so the message is passed through
 * showMessage. Calling it again on the same instance reuses the views bound the first time and
 * replaces the text.
 */
package com.pridevio;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * Google Play 完整性校验未通过时的提示弹窗，显示服务器返回的信息
 */
public class PlayIntegrityDialog extends BaseDialog implements View.OnClickListener {

    public TextView tipText;
    public TextView cancelButton;

    public PlayIntegrityDialog(Activity activity) {
        super(activity, ResourceUtils.getStyleResource(activity, "xj_common_custom_dialog"));
    }

    private void initViews() {
        tipText = findViewById(ResourceUtils.getIdResource(activity, "tv_xj_play_integrity_tip"));
        cancelButton = findViewById(ResourceUtils.getIdResource(activity, "tv_xj_play_integrity_cancellation"));
        cancelButton.setOnClickListener(this);
    }

    /**
     * show() runs first because it triggers onCreate, which binds tipText.
     */
    public void showMessage(String message) {
        super.show();
        tipText.setText(message);
    }

    @Override
    public void onClick(View v) {
        if (v == cancelButton) {
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutResource(activity, "xj_google_integrity_layout"));
        // Back and outside touches are ignored, so the message must be closed with the cancel
        // button.
        setCancelable(false);
        initViews();
    }
}
