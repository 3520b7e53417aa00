/*
 * Checks that, with the after-login notice switched on in the server's package detail, a guest
 * login shows AfterNoticeDialog and holds the login callback back. The callback arrives only after
 * the page's JavaScript bridge closes the notice, and it then runs on the main thread.
 */
package com.pridevio;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.webkit.WebView;

import com.pridevio.sdk.XJAPI;

import org.junit.Test;

/** The after-login notice holds the login result until its page closes it. */
public class AfterNoticeDialogTest extends AbstractDialogTest {

    @Test
    public void pageCloseHandsOnLoginOnUiThread() throws Exception {
        // The notice is switched on only around startSdk, which loads the detail. The finally
        // resets it so later tests in the class start from the plain detail, even if startup
        // fails.
        serverRequest("/test/detail?after_notice.state=1&after_notice.text=https://127.0.0.1:18443/after");
        try {
            startSdk();
        } finally {
            serverRequest("/test/detail?after_notice.state=0&after_notice.text=");
        }
        guestLogin();
        Dialog notice = shown();
        assertTrue(notice instanceof AfterNoticeDialog);
        assertTrue(logins.isEmpty());
        WebView page = (WebView) view(notice, "wv_xj_after_notice_view");
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("https://127.0.0.1:18443/after?"));

        // The page calls Native.closeNoticeView() on the WebView's bridge thread.
        Object bridge = shadowOf(page).getJavascriptInterface("Native");
        // Calling the bridge from a separate thread mirrors the WebView's bridge thread, so
        // loginOnMainThread shows the login result is passed back to the main looper before the
        // callback runs.
        Thread js = new Thread(() -> ((AfterNoticeDialog.NoticeJsBridge) bridge).closeNoticeView());
        js.start();
        js.join();

        assertTrue(until(() -> !logins.isEmpty(), 5000));
        assertTrue(loginOnMainThread);
        assertFalse(notice.isShowing());
    }
}
