/*
 * Full-screen web page dialog with a title bar. setTitle and setUrl store values that onCreate
 * reads while binding views, so they must be called before the dialog is first shown. The WebView
 * runs JavaScript and exposes a bridge object that lets the page close the dialog; the back arrow
 * closes it too.
 */
package com.pridevio;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class PrivacyPolicyDialog extends BaseDialog implements View.OnClickListener {

    public WebView webView;
    public RelativeLayout titleLayout;
    /**
     * title defaults to empty; url stays null unless setUrl is called before onCreate.
     */
    public String title = "", url;

    public PrivacyPolicyDialog(Activity activity) {
        super(activity, ResourceUtils.getStyleResource(activity, "xj_common_custom_dialog"));
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void bindViews() {
        ImageView backImageView = findViewById(ResourceUtils.getIdResource(activity, "iv_xj_privacy_policy_title_back"));
        backImageView.setOnClickListener(this);
        TextView titleTextView = findViewById(ResourceUtils.getIdResource(activity, "tv_xj_privacy_policy_title"));
        titleTextView.setText(title);
        webView = findViewById(ResourceUtils.getIdResource(activity, "wv_xj_privacy_policy_view"));
        titleLayout = findViewById(ResourceUtils.getIdResource(activity, "rl_xj_privacy_policy_title_layout"));
        initWebSettings();
    }

    private void initWebSettings() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(false);
        settings.setUseWideViewPort(false);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        // Registered before loadUrl so the page can call Native.closeCstsev() as soon as it loads.
        webView.addJavascriptInterface(new NativeBridge(), "Native");
        webView.loadUrl(url);
    }

    /**
     * Works only after onCreate, since titleLayout is bound there.
     */
    public void hideTitleLayout() {
        titleLayout.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow registers this listener, so any click here means close.
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutResource(activity, "xj_privacy_policy_dialog_fragment_layout"));
        bindViews();
        // Set after setContentView so the dialog fills the screen rather than wrapping its
        // content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public class NativeBridge {
        /**
         * The annotation exposes this method to page JavaScript on the object registered as
         * "Native".
         */
        @JavascriptInterface
        public void closeCstsev() {
            PrivacyPolicyDialog.this.dismiss();
        }
    }
}
