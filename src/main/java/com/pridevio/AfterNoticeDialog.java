/*
 * Shows a full-screen, non-cancelable web page whose address comes from the package detail's
 * after-notice text, then hands control to SdkSession's login result handling when it closes.
 * onCreate inflates the layout, finds the WebView and configures it, including a JavaScript bridge
 * named Native. show() then loads the page. The page closes the dialog through that bridge, and
 * dismiss() calls handleLoginResult so login continues after the notice.
 */
package com.pridevio;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class AfterNoticeDialog extends BaseDialog {

    /**
     * Assigned in onCreate, so it is null until the dialog has been shown once.
     */
    public WebView webView;

    public AfterNoticeDialog(Activity activity) {
        super(activity, ResourceUtils.getStyleResource(activity, "xj_common_custom_dialog"));
    }

    private void initViews() {
        webView = findViewById(ResourceUtils.getIdResource(activity, "wv_xj_after_notice_view"));
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Runs after every dismissal, whatever triggered it, so closing the notice always leads on
        // to handleLoginResult.
        SdkSession.getInstance().handleLoginResult(activity);
    }

    public final void initWebSettings() {
        // 初始化WebView设置
        WebSettings webSettings = webView.getSettings();
        // 启用JavaScript
        webSettings.setJavaScriptEnabled(true);
        // 禁用缩放
        webSettings.setSupportZoom(false);
        // 使用默认缓存模式
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // 启用DOM存储
        webSettings.setDomStorageEnabled(true);
        // 允许访问文件
        webSettings.setAllowFileAccess(true);
        // 启用视口模式
        webSettings.setLoadWithOverviewMode(true);
        // 使用宽视口
        webSettings.setUseWideViewPort(true);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // Pages reach the bridge as window.Native.closeNoticeView(); only methods marked
        // @JavascriptInterface are exposed to them.
        webView.addJavascriptInterface(new NoticeJsBridge(), "Native");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutResource(activity, "xj_after_notice_layout"));
        setCancelable(false);
        initViews();
        initWebSettings();
    }

    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
    }

    @Override
    public void show() {
        // super.show() must come first: on the first show it runs onCreate, which assigns webView,
        // so loading earlier would hit a null field.
        super.show();
        // SdkHelper's query string is appended after a literal question mark to the after-notice
        // text.
        String url = SdkSession.getInstance().packageDetail.getAfter_notice().getText() + "?" + SdkHelper.buildQueryString();
        Logger.error("url:" + url);
        webView.loadUrl(url);
    }

    public class NoticeJsBridge {
        @JavascriptInterface
        public void closeNoticeView() {
            // The page calls this on the WebView's bridge thread; the dismiss, and the login
            // result it hands on, run on the UI thread.
            activity.runOnUiThread(AfterNoticeDialog.this::dismiss);
        }
    }
}
