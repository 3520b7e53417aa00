package com.pridevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The server refuses the Play Integrity token and its message is shown. */
public class PlayIntegrityDialogTest extends AbstractDialogTest {

    @Test
    public void refusedTokenShowsServerMessage() {
        startSdk();
        // The SDK's init prepares Play Integrity on the host activity; once it gives a token,
        // GoogleIntegrityService sends it like this.
        GoogleIntegrityService.getInstance().prepareIntegrityToken2(host);
        // The account server is expected to refuse this token. IntegrityFailureListener then shows
        // PlayIntegrityDialog with the server's text.
        new AccountRequest().requestAccountLogin("integrity-token", "request-hash",
                new IntegrityFailureListener(GoogleIntegrityService.getInstance()));

        assertTrue(until(() -> shown() instanceof PlayIntegrityDialog, 10000));
        PlayIntegrityDialog dialog = (PlayIntegrityDialog) shown();
        assertTrue(serverSaw("POST /packages/playIntegrity", 1000));
        assertEquals("Play Integrity check failed, please install the game from Google Play",
                text(view(dialog, "tv_xj_play_integrity_tip")));
        // Cancel only dismisses the dialog.
        click(view(dialog, "tv_xj_play_integrity_cancellation"));
        assertFalse(dialog.isShowing());
    }
}
