package com.pridevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.pridevio.sdk.XJAPI;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/** Issue 7 job 4: the customer-service page (BindDialog). */
public class BindDialogTest extends AbstractDialogTest {

    @Test
    public void customerServicePageAnswersDeviceInfoFilesAndClose() throws Exception {
        startSdk();
        XJAPI.getInstance().customerServiceCenter(host);
        assertEquals("You haven't logged in yet", toast());
        guestLogin();

        XJAPI.getInstance().customerServiceCenter(host);
        Dialog dialog = shown();
        assertTrue(dialog instanceof BindDialog);
        WebView page = (WebView) view(dialog, "wv_xj_privacy_policy_view");
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(SdkSession.getInstance().getCstUrl()));

        BindDialog.JsBridge bridge = (BindDialog.JsBridge) shadowOf(page).getJavascriptInterface("Native");
        assertEquals(logins.get(0).getUserID(), new JSONObject(bridge.deviceInfo()).getString("uid"));

        Uri[][] chosen = new Uri[1][];
        shadowOf(page).getWebChromeClient().onShowFileChooser(page, (ValueCallback<Uri[]>) value -> chosen[0] = value,
                new WebChromeClient.FileChooserParams() {
                    public int getMode() { return MODE_OPEN; }
                    public String[] getAcceptTypes() { return new String[0]; }
                    public boolean isCaptureEnabled() { return false; }
                    public CharSequence getTitle() { return null; }
                    public String getFilenameHint() { return null; }
                    public Intent createIntent() { return null; }
                });
        ShadowActivity.IntentForResult request = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        XJAPI.getInstance().onActivityResult(host, request.requestCode, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        assertEquals(Uri.parse("content://media/1"), chosen[0][0]);

        bridge.closeCstsev();
        assertFalse(dialog.isShowing());
    }
}
