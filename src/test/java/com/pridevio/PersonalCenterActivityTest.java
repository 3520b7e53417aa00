/*
 * Opens PersonalCenterActivity through XJAPI.personalCenter on the host, which starts it only
 * after a login. The tests then click its views and check the clipboard, toasts, dialogs and the
 * logout codes collected in logouts. open() takes the intent the host started and builds the
 * activity from it, because the started activity is not run by itself.
 */
package com.pridevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.pridevio.sdk.XJAPI;
import com.pridevio.sdk.XJReturnCode;
import com.pridevio.sdk.activity.PersonalCenterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The personal center. */
public class PersonalCenterActivityTest extends AbstractDialogTest {

    private PersonalCenterActivity open() {
        XJAPI.getInstance().personalCenter(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(PersonalCenterActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(PersonalCenterActivity.class, intent).setup().get();
    }

    @Test
    public void needsLoginThenShowsUidCopiesAndSwitchesAccount() {
        startSdk();
        XJAPI.getInstance().personalCenter(host);
        // Before login no activity starts, and the SDK shows a toast instead.
        assertNull(shadowOf(host).getNextStartedActivity());
        assertEquals("You haven't logged in yet", toast());

        guestLogin();
        PersonalCenterActivity center = open();
        String uid = logins.get(0).getUserID();
        assertEquals(uid, text(view(center, "tv_xj_personal_center_uid")));

        // The copy icon puts the uid on the clipboard as its first item and shows the copy toast.
        click(view(center, "iv_xj_personal_center_copy"));
        ClipboardManager clipboard = (ClipboardManager) center.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(uid, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(string("xj_personal_center_copy_to_clipboard"), toast());

        click(view(center, "tv_xj_privacy_policy"));
        assertTrue(shown() instanceof PrivacyPolicyDialog);
        shown().dismiss();

        // Switch account finishes the center and reports LOGOUT_ACCOUNT_SUCCESS.
        click(view(center, "lin_xj_switch_accounts"));
        assertTrue(center.isFinishing());
        assertTrue(logouts.contains(XJReturnCode.LOGOUT_ACCOUNT_SUCCESS));
    }

    @Test
    public void deleteAccountAsksTwiceThenLogsOut() {
        startSdk();
        guestLogin();
        PersonalCenterActivity center = open();

        // The first confirm keeps the dialog open and changes its title to the prompt text without
        // calling /users/cancel. Only the second confirm sends it, logs out, shows the success
        // toast and finishes the center.
        click(view(center, "lin_xj_delete_account"));
        Dialog ask = shown();
        assertTrue(ask instanceof DeleteAccountDialog);
        click(view(ask, "btn_xj_delete_account_dialog_determine"));
        assertTrue(ask.isShowing());
        assertEquals(string("xj_delete_account_prompt_font"), text(view(ask, "tv_xj_delete_account_dialog_title")));
        assertEquals(0, countLog("/users/cancel"));

        click(view(ask, "btn_xj_delete_account_dialog_determine"));
        assertTrue(until(() -> logouts.contains(XJReturnCode.LOGOUT_ACCOUNT_SUCCESS), 10000));
        assertTrue(serverSaw("POST /users/cancel", 1000));
        assertEquals(string("xj_success_font"), toast());
        assertTrue(center.isFinishing());
    }
}
