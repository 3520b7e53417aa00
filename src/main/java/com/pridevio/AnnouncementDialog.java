/*
 * Shows a pre-entry notice in a web view, driven by the before_notice settings in the session's
 * package detail, and calls onPass on a caller-supplied callback when the player may continue.
 * showWithCallback is the entry point: it shows the dialog, which creates its views, and it stores
 * the callback that both button handlers use.
 */
package com.pridevio;

import android.app.Activity;
import android.graphics.Color;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;

public class AnnouncementDialog extends BaseDialog implements View.OnClickListener {

    public WebView webView;
    public Button cancelButton;
    public Button confirmButton;
    public RelativeLayout cancelLayout;
    public PassCallback callback;


    public AnnouncementDialog(Activity activity) {
        super(activity, ResourceUtils.getStyleResource(activity, "xj_common_custom_dialog"));
    }

    private void initViews() {
        webView = findViewById(ResourceUtils.getIdResource(activity, "wv_xj_announcement_view"));
        webView.setBackgroundColor(Color.TRANSPARENT);
        cancelButton = findViewById(ResourceUtils.getIdResource(activity, "btn_xj_announcement_cancel"));
        cancelButton.setOnClickListener(this);
        confirmButton = findViewById(ResourceUtils.getIdResource(activity, "btn_xj_announcement_confirm"));
        confirmButton.setOnClickListener(this);
        cancelLayout = findViewById(ResourceUtils.getIdResource(activity, "rl_xj_announcement_cancel_layout"));
    }

    /**
     * Skips straight to onPass when before_notice game_version is non-empty, is at or below the
     * app version code, and a URL is set. For example, game_version "105" with version code 110
     * passes at once. game_version must be numeric, since Long.parseLong throws otherwise.
     */
    public void showWithCallback(final PassCallback passCallback) {
        // Showing runs onCreate on the first call, so cancelLayout and webView exist before they
        // are used below.
        super.show();
        callback = passCallback;
        // The cancel row is hidden when no URL is set or close is 0.
        if (SdkSession.getInstance().packageDetail.getBefore_notice().getUrl().length() <= 0 || SdkSession.getInstance().getPackageDetail().getBefore_notice().getClose() == 0) {
            cancelLayout.setVisibility(View.GONE);
        }
        if (SdkSession.getInstance().getPackageDetail().getBefore_notice().getGame_version().length() > 0 && Long.parseLong(SdkSession.getInstance().getPackageDetail().getBefore_notice().getGame_version()) <= AppContext.getVersionCode() && SdkSession.getInstance().packageDetail.getBefore_notice().getUrl().length() > 0) {
            callback.onPass();
            this.dismiss();
        } else {
            // The notice's text value is loaded as the page address.
            webView.loadUrl(SdkSession.getInstance().packageDetail.getBefore_notice().getText());
        }
    }


    /**
     * Confirm with a URL opens it through ACTION_VIEW and leaves the dialog open. With no URL,
     * confirm acts like cancel.
     */
    @Override
    public void onClick(View v){
        if (v == cancelButton) {
            callback.onPass();
            this.dismiss();
        } else if (v == confirmButton) {
            if (SdkSession.getInstance().packageDetail.getBefore_notice().getUrl().length() > 0) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(SdkSession.getInstance().packageDetail.getBefore_notice().getUrl()));
                activity.startActivity(intent);
            } else {
                callback.onPass();
                this.dismiss();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(ResourceUtils.getLayoutResource(activity, "xj_before_notice_layout"));
        // Back presses cannot close the dialog, so leaving it goes through a button.
        this.setCancelable(false);
        initViews();
    }

    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);

    }
}
