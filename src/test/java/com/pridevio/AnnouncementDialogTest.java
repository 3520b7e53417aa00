/*
 * With the before-login notice switched on in the package detail, the first login call shows
 * AnnouncementDialog with the notice URL and no cancel row. Confirming the notice opens the login
 * dialog. A second login call on the same SDK instance goes straight to the login dialog, and the
 * count of AnnouncementDialogs ever shown confirms it.
 */
package com.pridevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;

import com.pridevio.sdk.XJAPI;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/** The before-login notice shows first, once per SDK instance. */
public class AnnouncementDialogTest extends AbstractDialogTest {

    @Test
    public void noticeShowsOnceThenLoginDialog() throws Exception {
        serverRequest("/test/detail?before_notice.state=1&before_notice.text=https://127.0.0.1:18443/notice");
        try {
            startSdk();
        } finally {
            serverRequest("/test/detail?before_notice.state=0&before_notice.text=");
        }
        XJAPI.getInstance().login(host);
        Dialog notice = shown();
        assertTrue(notice instanceof AnnouncementDialog);
        assertEquals("https://127.0.0.1:18443/notice", shadowOf((WebView) view(notice, "wv_xj_announcement_view")).getLastLoadedUrl());
        // The cancel layout is GONE, which leaves confirm as the button the test taps to move on.
        assertEquals(View.GONE, view(notice, "rl_xj_announcement_cancel_layout").getVisibility());

        click(view(notice, "btn_xj_announcement_confirm"));
        assertTrue(shown() instanceof LoginDialog);

        shown().dismiss();
        XJAPI.getInstance().login(host);
        // getShownDialogs keeps every dialog shown during the test, so a count of one proves the
        // notice was not shown a second time.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AnnouncementDialog).count());
        assertTrue(shown() instanceof LoginDialog);
    }
}
