/*
 * Creates an account on the server first, then opens the forgot-password dialog from the login
 * dialog and requests a type-3 code for the typed name. Two different new passwords must only
 * toast and send no /users/forgetPwd request. With matching passwords the dialog closes, the
 * success toast shows and the server sees a POST to /users/forgetPwd.
 */
package com.pridevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.pridevio.sdk.XJAPI;

import org.junit.Test;

/** Reset the password from the login dialog's forgot-password link. */
public class ForgotPasswordDialogTest extends AbstractDialogTest {

    @Test
    public void resetNeedsMatchingPasswordsThenSucceeds() throws Exception {
        // serverAccount registers the address before startSdk, so it already exists when the reset
        // is requested.
        serverAccount("dan@gmail.com", "secret12");
        startSdk();
        XJAPI.getInstance().login(host);
        click(view(shown(), "lin_xj_platform_login"));
        click(view(shown(), "tv_xj_platform_login_dialog_forgot_password"));
        Dialog dialog = shown();
        assertTrue(dialog instanceof ForgotPasswordDialog);

        // The typed name takes the suffix shown beside it, the first of the package's list.
        type(view(dialog, "et_xj_forgot_password_dialog_email_address"), "dan");
        click(view(dialog, "btn_xj_forgot_password_obtain_verification_code"));
        type(view(dialog, "et_xj_forgot_password_dialog_verification_code"), code("dan@gmail.com", "3"));
        type(view(dialog, "et_xj_forgot_password_dialog_new_password"), "newpass1");
        type(view(dialog, "et_xj_forgot_password_dialog_confirm_password"), "newpass2");
        click(view(dialog, "btn_xj_forgot_password_dialog_complete"));
        assertEquals(string("xj_forgot_password_dialog_confirm_password"), toast());
        assertEquals(0, countLog("/users/forgetPwd"));

        type(view(dialog, "et_xj_forgot_password_dialog_confirm_password"), "newpass1");
        click(view(dialog, "btn_xj_forgot_password_dialog_complete"));
        // The reset goes through the server, so the test waits up to 10 s for the dialog to close
        // before it reads the toast.
        assertTrue(until(() -> !dialog.isShowing(), 10000));
        assertEquals(string("xj_success_font"), toast());
        assertTrue(serverSaw("POST /users/forgetPwd", 1000));
    }
}
