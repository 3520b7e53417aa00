package com.pridevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.webkit.WebView;

import com.pridevio.sdk.XJAPI;

import org.junit.Test;

/** Issue 7 job 5: the privacy agreement the game opens (showPrivacyPolicy). */
public class AgreementDialogTest extends AbstractDialogTest {

    @Test
    public void acceptKeepsTheAgreement() throws Exception {
        serverRequest("/test/detail?clause=https://127.0.0.1:18443/clause");
        try {
            startSdk();
        } finally {
            serverRequest("/test/detail?clause=");
        }
        XJAPI.getInstance().showPrivacyPolicy(host);
        Dialog dialog = shown();
        assertTrue(dialog instanceof AgreementDialog);
        assertEquals("https://127.0.0.1:18443/clause", shadowOf((WebView) view(dialog, "wv_xj_agreement_dialog_web")).getLastLoadedUrl());
        assertFalse(UserDataStore.isAgreed());

        click(view(dialog, "btn_xj_agreement_dialog_accept"));
        assertTrue(UserDataStore.isAgreed());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void cancelThenExitClosesTheGame() {
        startSdk();
        XJAPI.getInstance().showPrivacyPolicy(host);
        click(view(shown(), "btn_xj_agreement_dialog_cancel"));
        Dialog reminder = shown();
        assertTrue(reminder instanceof AgreementDialog2);

        click(view(reminder, "btn_xj_agreement_reminder_dialog_exit"));
        assertTrue(host.isFinishing());
        assertFalse(UserDataStore.isAgreed());
    }
}
