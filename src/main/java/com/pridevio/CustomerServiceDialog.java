/*
 * Shows a full-screen dialog whose WebView loads the customer-service page from the session URL
 * plus encoded parameters. The page gets a Native JavaScript object for closing the dialog and
 * reading device and role info. File inputs on the page open the system content picker; the page's
 * pending callback waits in filePathCallback between openFileChooser and onActivityResult. The
 * picker is started from the host activity, so that activity must pass its onActivityResult on to
 * this dialog. Every way a pick finishes passes one value to the callback and clears it.
 */
package com.pridevio;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomerServiceDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Tells a picker result apart from the activity's other results; a result with any other code
     * cancels the pending callback.
     */
    public static final int REQUEST_FILE_CODE = 0xC350;

    public WebView webView;
    public RelativeLayout titleLayout;
    public String url;
    /**
     * At most one pending page callback; null when none is waiting.
     */
    public ValueCallback<Uri[]> filePathCallback ;

    public CustomerServiceDialog(Activity activity) {
        super(activity, ResourceUtils.getStyleResource(activity,"xj_common_custom_dialog"));
        this.filePathCallback=null;
    }

    /**
     * Must run after setContentView, since it looks the views up in the inflated layout; onCreate
     * keeps that order.
     */
    public void initViews() {
        webView = findViewById(ResourceUtils.getIdResource(activity,"wv_xj_privacy_policy_view"));
        titleLayout = findViewById(ResourceUtils.getIdResource(activity,"rl_xj_privacy_policy_title_layout"));
        setupWebView();
    }
    public final void setupWebView() {
        titleLayout.setVisibility(View.GONE);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true); //是否允许执行js,默认false。设置true时，会提醒可能造成XSS漏洞
        settings.setSupportZoom(false); //是否支持变焦
        settings.setUseWideViewPort(false);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);//设置缓存
        settings.setDomStorageEnabled(true);// 开启本地存储
        settings.setAllowFileAccess(true);//是否允许在WebView中访问文件
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadWithOverviewMode(true);
        settings.setDatabaseEnabled(true);//启用数据库
        webView.clearCache(true);//清除网页访问留下的缓存

        settings.setBuiltInZoomControls(false);
        // File URLs may not reach other files or origins, while JavaScript, DOM storage and
        // content access stay on for the page and its bridge.
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setAllowContentAccess(true);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webView.setWebChromeClient(new FileChooserClient());
        // Page script reaches JsBridge's methods as window.Native.
        webView.addJavascriptInterface(new JsBridge(), "Native");

        // The encoded parameters are appended directly to the session's URL, and the cache was
        // cleared just before, so each creation loads the page fresh.
        url = SdkSession.getInstance().getCstUrl() + SdkHelper.buildEncodedParams();
        Logger.error("getCstUrl: " + url);
        webView.loadUrl(url);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutResource(activity,"xj_privacy_policy_dialog_fragment_layout"));
        initViews();
        // Set after setContentView so the dialog window fills the screen.
        getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    }

    public class FileChooserClient extends WebChromeClient {
        @Override
        public boolean onShowFileChooser(
                WebView webView, ValueCallback<Uri[]> filePathCallback,
                WebChromeClient.FileChooserParams fileChooserParams) {
            // Returning true promises WebView that the callback will be answered; the multiple
            // mode turns on EXTRA_ALLOW_MULTIPLE.
            boolean isMulti = fileChooserParams.getMode() == FileChooserParams.MODE_OPEN_MULTIPLE;
            CustomerServiceDialog.this.openFileChooser(filePathCallback, isMulti);
            return true;
        }
    }

    public final void openFileChooser(ValueCallback<Uri[]> filePathCall, boolean isMulti) {
        // An earlier request is answered with null first so the page is not left waiting on it.
        if (this.filePathCallback != null) {
            this.filePathCallback.onReceiveValue(null);
            this.filePathCallback = null;
        }
        this.filePathCallback = filePathCall;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // A type takes one MIME type, so images and videos are offered through the extra.
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
        if (isMulti) intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        try {
            activity.startActivityForResult(intent, REQUEST_FILE_CODE);
        } catch (ActivityNotFoundException e) {
            // With no picker on the device the page is answered as cancelled.
            this.filePathCallback.onReceiveValue(null);
            this.filePathCallback = null;
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Cancelling or a foreign request code answers the page with null, which it treats as no
        // selection.
        if (requestCode != REQUEST_FILE_CODE || resultCode != Activity.RESULT_OK) {
            if (this.filePathCallback != null) {
                this.filePathCallback.onReceiveValue(null);
                this.filePathCallback = null;
            }
            return;
        }

        Uri[] result = null;
        // With no pending callback there is nothing to deliver.
        if (this.filePathCallback == null) return;
        if (intent != null) {
            // A single selection arrives as data; multiple selections arrive as clip data, which
            // some pickers send along with data set to the first file.
            if (intent.getDataString() != null && intent.getClipData() == null)
                result = new Uri[]{Uri.parse(intent.getDataString())};
            else if (intent.getClipData() != null) {
                // For example, three chosen files give a clip count of 3 and an array of three
                // URIs. An intent with neither data nor clip data leaves result null.
                final int numSelectedFiles = intent.getClipData().getItemCount();
                result = new Uri[numSelectedFiles];
                for (int i = 0; i < numSelectedFiles; i++) {
                    result[i] = intent.getClipData().getItemAt(i).getUri();
                }
            }
        }
        this.filePathCallback.onReceiveValue(result);
        this.filePathCallback = null;
    }

    /**
     * Only the methods marked JavascriptInterface are callable from the page.
     */
    public class JsBridge {
        @JavascriptInterface
        public void closeCstsev() {
            dismiss();
        }

        @JavascriptInterface
        public String deviceInfo() {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("gameid", SdkConfig.getInstance().gameId);
                jsonObject.put("pkgbnd", AppContext.getContext().getPackageName());
                jsonObject.put("uid", SdkSession.getInstance().getUser().getUid());
                jsonObject.put("os", SdkConfig.getInstance().osType);
                if (!SdkSession.getInstance().getUserExtraData().getRoleID().isEmpty()) {
                    jsonObject.put("roleId", SdkSession.getInstance().getUserExtraData().getRoleID());
                    jsonObject.put("roleName", SdkSession.getInstance().getUserExtraData().getRoleName());
                    jsonObject.put("roleLevel", SdkSession.getInstance().getUserExtraData().getRoleLevel());
                    jsonObject.put("roleCreateTime", SdkSession.getInstance().getUserExtraData().getRoleCreateTime());
                    jsonObject.put("serverId", SdkSession.getInstance().getUserExtraData().getServerID());
                    jsonObject.put("serverName", SdkSession.getInstance().getUserExtraData().getServerName());

                    jsonObject.put("sex", SdkSession.getInstance().getUserExtraData().getGender());
                }else{
                    jsonObject.put("roleId", "0");
                    jsonObject.put("roleName", "0");
                    jsonObject.put("roleLevel", "0");
                    jsonObject.put("roleCreateTime", "0");
                    jsonObject.put("serverId", "0");
                    jsonObject.put("serverName", "0");

                    jsonObject.put("sex", "0");
                }
                jsonObject.put("brand", Build.BRAND);
                jsonObject.put("model", Build.MODEL);
                jsonObject.put("language", Locale.getDefault().getLanguage());
                jsonObject.put("sdkInt", SdkConfig.getInstance().sdkVersion);
                jsonObject.put("relese", Build.VERSION.RELEASE);
                jsonObject.put("screenResolution", "{"+ScreenUtils.getScreenWidth()+","+ScreenUtils.getScreenHeight()+"}");
            }catch (JSONException e){
                throw new RuntimeException(e);
            }
            return jsonObject.toString();
        }
    }
}
