/*
 * Calls the SDK's XJAPI directly on the host activity instead of through the game, and reads
 * LoginDialog views by their resource names. Server behaviour for a test is set with /test/detail
 * before startSdk and reset in finally. Outcomes are read from the logins list, toasts,
 * UserDataStore and the dialogs shown.
 */
package com.pridevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.login.LoginManager;
import com.pridevio.sdk.XJAPI;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The login dialog (chooser, email login, saved accounts) and switching account. */
public class LoginDialogTest extends AbstractDialogTest {

    @Test
    public void chooserHidesConfiguredRowAndGuestLogsIn() throws Exception {
        // Setting hide_reg_type.facebook before startSdk hides only the Facebook row. The Google
        // row stays visible.
        serverRequest("/test/detail?hide_reg_type.facebook=facebook");
        try {
            startSdk();
        } finally {
            serverRequest("/test/detail?hide_reg_type.facebook=");
        }
        XJAPI.getInstance().login(host);
        LoginDialog dialog = (LoginDialog) shown();
        assertEquals(View.GONE, view(dialog, "rel_xj_facebook_login_layout").getVisibility());
        assertEquals(View.VISIBLE, view(dialog, "rel_xj_google_login_layout").getVisibility());

        click(view(dialog, "lin_xj_visitor_login"));

        // The guest login reaches the login callback with a non-empty user id and closes the
        // dialog.
        assertTrue(until(() -> !logins.isEmpty(), 10000));
        assertFalse(logins.get(0).getUserID().isEmpty());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void emailLoginShowsServerMessageThenLogsIn() throws Exception {
        // The account exists on the server, so a wrong password gets the server's msg, Incorrect
        // password, as a toast instead of a login.
        serverAccount("ann@example.com", "secret12");
        startSdk();
        XJAPI.getInstance().login(host);
        click(view(shown(), "lin_xj_platform_login"));
        LoginDialog dialog = (LoginDialog) shown();
        type(view(dialog, "et_xj_platform_login_dialog_account"), "ann@example.com");
        type(view(dialog, "et_xj_platform_login_dialog_password"), "wrong-pw");

        click(view(dialog, "xj_platform_login_dialog_login"));
        assertTrue(until(() -> "Incorrect password".equals(toast()), 10000));

        type(view(dialog, "et_xj_platform_login_dialog_password"), "secret12");
        ((CheckBox) view(dialog, "cb_xj_platform_login_dialog_optional")).setChecked(true);
        click(view(dialog, "xj_platform_login_dialog_login"));
        assertTrue(until(() -> !logins.isEmpty(), 10000));
        assertEquals("ann@example.com", logins.get(0).getPlatformAccount());
        assertEquals("secret12", UserDataStore.getOptionalAccountLoginData().get("ann@example.com"));
    }

    @Test
    public void savedAccountFillsFieldsAndCanBeRemoved() {
        // One saved account gives the drop-down list exactly one row, which fills both fields when
        // tapped.
        UserDataStore.saveOptionalAccount("bob@example.com", "pw-of-bob");
        startSdk();
        XJAPI.getInstance().login(host);
        click(view(shown(), "lin_xj_platform_login"));
        LoginDialog dialog = (LoginDialog) shown();

        click(view(dialog, "iv_xj_platform_login_drop_down"));
        assertTrue(dialog.accountPopup.isShowing());
        RecyclerView list = dialog.accountPopup.getContentView().findViewById(id("rv_optional_account"));
        // The popup's RecyclerView is measured and laid out by hand so that its first row exists
        // for getChildAt(0).
        list.measure(0, 0);
        list.layout(0, 0, 400, 400);
        click(list.getChildAt(0).findViewById(id("rl_xj_item_optional_account_layout")));
        assertEquals("bob@example.com", text(view(dialog, "et_xj_platform_login_dialog_account")));
        assertEquals("pw-of-bob", text(view(dialog, "et_xj_platform_login_dialog_password")));

        // The row's delete icon asks in OptionalAccountDeletionDialog. Confirming empties both the
        // store and the adapter.
        click(list.getChildAt(0).findViewById(id("iv_xj_item_optional_account_delete")));
        OptionalAccountDeletionDialog deletion = (OptionalAccountDeletionDialog) shown();
        assertEquals("bob@example.com", text(view(deletion, "tv_xj_account_deletion_user_name")));
        click(view(deletion, "tv_xj_account_deletion_confirm"));
        assertTrue(UserDataStore.getOptionalAccountLoginData().isEmpty());
        assertEquals(0, dialog.accountAdapter.getItemCount());
    }

    @Test
    public void facebookRowCancelsWithoutAccountAndLogsInWithOne() throws Exception {
        // The Facebook app id and client token are present only while the SDK starts, and are
        // cleared in finally.
        serverRequest("/test/detail?facebook.appid=fb-app&facebook.client_token=fb-token");
        try {
            startSdk();
        } finally {
            serverRequest("/test/detail?facebook.appid=&facebook.client_token=");
        }
        XJAPI.getInstance().login(host);
        LoginDialog dialog = (LoginDialog) shown();
        click(view(dialog, "lin_xj_facebook_login"));
        assertTrue(until(() -> shown() instanceof CancelAuthDialog, 5000));

        // finally signs the account out even if the wait fails, so later tests in the class start
        // with no Facebook account.
        LoginManager.setSignedInAccount("fb-1001", "Fay");
        try {
            click(view(dialog, "lin_xj_facebook_login"));
            assertTrue(until(() -> !logins.isEmpty(), 10000));
        } finally {
            LoginManager.setSignedInAccount(null, null);
        }
        assertTrue(serverSaw("\"type\":\"facebook\"", 1000));
        assertEquals("fb-1001", logins.get(0).getFacebook());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void refusedSavedTokenIsClearedAndDialogShows() {
        // A saved token that login does not accept is removed, and the chooser dialog shows
        // instead.
        UserDataStore.saveLoginToken("10001", "refused-token");
        startSdk();
        XJAPI.getInstance().login(host);
        assertTrue(until(() -> shown() instanceof LoginDialog, 10000));
        assertNull(UserDataStore.getLoginToken());
    }

    @Test
    public void switchAccountClearsTokenAndShowsDialogOnce() {
        startSdk();
        guestLogin();
        assertTrue(UserDataStore.getLoginToken() != null);

        // Two switches in a row clear the token and leave exactly one LoginDialog showing, not one
        // per call.
        XJAPI.getInstance().switchAccount(host);
        XJAPI.getInstance().switchAccount(host);

        assertNull(UserDataStore.getLoginToken());
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof LoginDialog && d.isShowing()).count());
    }
}
