/*
 * Shows the terms page in a full-screen, non-cancelable dialog with accept and cancel buttons, and
 * records the choice in UserDataStore. It opens either through show(), which loads the package
 * detail's clause URL, or through showUrl, which loads a given URL; both first mark the terms as
 * not agreed. Accept stores agreement, notifies passListener and closes. Cancel closes, keeps the
 * flag false and opens an AgreementReminderDialog whose pass is forwarded to the same
 * passListener.
 */
package com.pridevio;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

public class AgreementDialog extends BaseDialog implements View.OnClickListener {

    /**
     * May stay null; every use checks it first.
     */
    public PassCallback passListener;
    public WebView webView;
    public Button acceptButton;
    public Button cancelButton;
    public String url;

    public AgreementDialog(Activity activity) {
        super(activity, ResourceUtils.getStyleResource(activity, "xj_common_custom_dialog"));
    }

    private void initViews() {
        webView = findViewById(ResourceUtils.getIdResource(activity, "wv_xj_agreement_dialog_web"));
        // Transparent, so the dialog's own background shows through the page.
        webView.setBackgroundColor(Color.TRANSPARENT);
        acceptButton = findViewById(ResourceUtils.getIdResource(activity, "btn_xj_agreement_dialog_accept"));
        acceptButton.setOnClickListener(this);
        cancelButton = findViewById(ResourceUtils.getIdResource(activity, "btn_xj_agreement_dialog_cancel"));
        cancelButton.setOnClickListener(this);
    }

    private void initWebSettings() {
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
    }

    public void showUrl(String url) {
        // Calls super.show() rather than this.show(), so the clause URL is neither loaded nor
        // saved and the given url stays on screen. It also makes onCreate run first, so webView
        // exists before loadUrl.
        super.show();
        UserDataStore.setAgreed(false);
        this.url = url;
        webView.loadUrl(url);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        if (v == acceptButton) {
            UserDataStore.setAgreed(true);
            if (passListener != null) passListener.onPass();
            dismiss();
        } else if (v == cancelButton) {
            dismiss();
            UserDataStore.setAgreed(false);
            AgreementReminderDialog confirmDialog = new AgreementReminderDialog(activity);
            confirmDialog.setListener(new PassCallback() {
                @Override
                public void onPass() {
                    if (passListener != null) passListener.onPass();
                }
            });
            confirmDialog.show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutResource(activity, "xj_agreement_dialog_layout"));
        setCancelable(false);
        initViews();
        initWebSettings();
    }

    @Override
    public void show() {
        super.show();
        UserDataStore.setAgreed(false);
        url = SdkSession.getInstance().getPackageDetail().getClause();
        // Unlike showUrl, this path also saves the loaded URL to UserDataStore.
        UserDataStore.saveAgreementUrl(url);
        webView.loadUrl(url);
    }

    @Override
    public void setListener(PassCallback listener) {
        this.passListener = listener;
    }
}
