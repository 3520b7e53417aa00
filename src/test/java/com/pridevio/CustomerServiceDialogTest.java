/*
 * Opens the customer-service page before and after a guest login. Before the login the SDK only
 * toasts that the user is not logged in; after it, a CustomerServiceDialog loads the session's
 * customer-service URL. The test then calls the page's Native bridge for device info. It drives
 * the WebChromeClient file chooser in single and multiple mode, with results passed back through
 * XJAPI.onActivityResult, and closes the page through the bridge.
 */
package com.pridevio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.pridevio.sdk.XJAPI;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/** The customer-service page. */
public class CustomerServiceDialogTest extends AbstractDialogTest {

    @Test
    public void customerServicePageAnswersDeviceInfoFilesAndClose() throws Exception {
        startSdk();
        XJAPI.getInstance().customerServiceCenter(host);
        // No dialog opens here, only the toast. The customerServiceCenter call after guestLogin is
        // the one that shows the page.
        assertEquals("You haven't logged in yet", toast());
        guestLogin();

        XJAPI.getInstance().customerServiceCenter(host);
        Dialog dialog = shown();
        assertTrue(dialog instanceof CustomerServiceDialog);
        WebView page = (WebView) view(dialog, "wv_xj_privacy_policy_view");
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(SdkSession.getInstance().getCstUrl()));

        CustomerServiceDialog.JsBridge bridge = (CustomerServiceDialog.JsBridge) shadowOf(page).getJavascriptInterface("Native");
        // deviceInfo returns JSON whose uid must match the user ID of the token the login callback
        // delivered.
        assertEquals(logins.get(0).getUserID(), new JSONObject(bridge.deviceInfo()).getString("uid"));

        Uri[][] chosen = new Uri[1][];
        int[] mode = {WebChromeClient.FileChooserParams.MODE_OPEN};
        // A FileChooserParams whose mode reads mode[0], so one object serves both the single and
        // the multiple case. The other members return empty or null values.
        WebChromeClient.FileChooserParams params = new WebChromeClient.FileChooserParams() {
            public int getMode() { return mode[0]; }
            public String[] getAcceptTypes() { return new String[0]; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return null; }
        };
        // The chooser starts a GET_CONTENT activity for result on the host. It asks for any type,
        // narrowed by the extra MIME list to images and videos, and the request code is what
        // routes the result back.
        shadowOf(page).getWebChromeClient().onShowFileChooser(page, value -> chosen[0] = value, params);
        ShadowActivity.IntentForResult request = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        assertEquals("*/*", request.intent.getType());
        assertArrayEquals(new String[]{"image/*", "video/*"}, request.intent.getStringArrayExtra(Intent.EXTRA_MIME_TYPES));
        // The result goes through XJAPI.onActivityResult with the same request code, and the
        // chooser's callback receives the intent's data URI.
        XJAPI.getInstance().onActivityResult(host, request.requestCode, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        assertEquals(Uri.parse("content://media/1"), chosen[0][0]);

        // Several files: the picker sets the first as data and all of them as clip data.
        mode[0] = WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE;
        shadowOf(page).getWebChromeClient().onShowFileChooser(page, value -> chosen[0] = value, params);
        ClipData clip = ClipData.newRawUri(null, Uri.parse("content://media/1"));
        clip.addItem(new ClipData.Item(Uri.parse("content://media/2")));
        Intent several = new Intent().setData(Uri.parse("content://media/1"));
        several.setClipData(clip);
        // In multiple mode the callback receives the clip-data items, so chosen holds two URIs
        // even though the data URI repeats the first one.
        XJAPI.getInstance().onActivityResult(host, shadowOf(host).getNextStartedActivityForResult().requestCode, Activity.RESULT_OK, several);
        assertEquals(2, chosen[0].length);

        // The bridge call runs on the test thread, and the dialog is already closed when it
        // returns.
        bridge.closeCstsev();
        assertFalse(dialog.isShowing());
    }
}
