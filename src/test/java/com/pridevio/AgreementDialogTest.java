/*
 * Opens the privacy agreement through XJAPI.showPrivacyPolicy and checks that it loads the clause
 * page from the account server. Tapping accept must store the agreement in UserDataStore and close
 * the dialog.
 */
package com.pridevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.webkit.WebView;

import com.pridevio.sdk.XJAPI;

import org.junit.Test;

/** The privacy agreement the game opens (showPrivacyPolicy). */
public class AgreementDialogTest extends AbstractDialogTest {

    @Test
    public void acceptKeepsTheAgreement() throws Exception {
        startSdk();
        XJAPI.getInstance().showPrivacyPolicy(host);
        Dialog dialog = shown();
        assertTrue(dialog instanceof AgreementDialog);
        assertEquals("https://127.0.0.1:18443/clause", shadowOf((WebView) view(dialog, "wv_xj_agreement_dialog_web")).getLastLoadedUrl());
        // The agreed flag starts false here, so the check after the tap shows that the accept
        // button is what set it.
        assertFalse(UserDataStore.isAgreed());

        click(view(dialog, "btn_xj_agreement_dialog_accept"));
        assertTrue(UserDataStore.isAgreed());
        assertFalse(dialog.isShowing());
    }
}
