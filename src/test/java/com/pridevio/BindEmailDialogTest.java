/*
 * Walks through the bind-email dialog after a guest login. It covers the disabled register button,
 * the agreement's first link opening the privacy page, and the verification code read from the
 * server log. It then covers a rejected pair of different passwords, the eye icon that reveals the
 * password, and finally a successful bind. The BindStatusCallback stores the bound token so the
 * test can check its platform account, the success toast and the dialog's close.
 */
package com.pridevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.text.InputType;
import android.text.Spanned;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.pridevio.sdk.XJAPI;
import com.pridevio.sdk.XJToken;
import com.pridevio.sdk.callback.BindStatusCallback;
import com.pridevio.sdk.view.customize.XJPasswordEditText;

import org.junit.Test;

/** Binding an email to the logged-in account (the game's bindAccount type 1). */
public class BindEmailDialogTest extends AbstractDialogTest {

    @Test
    public void bindEmailWithCodeReachesCallback() throws Exception {
        startSdk();
        guestLogin();
        XJToken[] bound = new XJToken[1];
        XJAPI.getInstance().bindPlatformAccount(host, new BindStatusCallback() {
            public void onSuccess(XJToken token) {
                bound[0] = token;
            }

            public void onFailure(String message) {
            }
        });
        Dialog dialog = shown();
        assertTrue(dialog instanceof BindEmailDialog);
        View register = view(dialog, "btn_xj_personal_center_bind_platform_account_register");
        // Register stays disabled while the email field is empty; typing a name below enables it.
        assertFalse(register.isEnabled());

        // The agreement's first link opens the privacy policy page.
        View agreement = view(dialog, "tv_xj_personal_center_bind_platform_account_agreement");
        // getSpans collects the LinkSpans lying within 0 to 1000 of the agreement text, and the
        // test expects three.
        LinkSpan[] links = ((Spanned) ((android.widget.TextView) agreement).getText()).getSpans(0, 1000, LinkSpan.class);
        assertEquals(3, links.length);
        links[0].onClick(agreement);
        Dialog policy = shown();
        assertTrue(policy instanceof PrivacyPolicyDialog);
        assertEquals("https://127.0.0.1:18443/privacy", shadowOf((WebView) view(policy, "wv_xj_privacy_policy_view")).getLastLoadedUrl());
        policy.dismiss();

        // The typed name takes the suffix shown beside it, the first of the package's list.
        type(view(dialog, "et_xj_personal_center_bind_platform_account_email_address"), "eve");
        assertTrue(register.isEnabled());
        click(view(dialog, "btn_xj_personal_center_bind_platform_account_obtain_verification_code"));
        // The code is read from the server log line for type 0, which is the kind the bind
        // dialog's request produces. The address is the typed name plus the first suffix.
        type(view(dialog, "et_xj_personal_center_bind_platform_account_verification_code"), code("eve@gmail.com", "0"));
        type(view(dialog, "et_xj_personal_center_bind_platform_account_password"), "secret12");
        type(view(dialog, "et_xj_personal_center_bind_platform_account_password2"), "secret13");
        ((CheckBox) view(dialog, "cb_et_xj_personal_center_bind_platform_account_optional")).setChecked(true);
        // With two different passwords the tap must not reach the server, so no /users/bind
        // request appears in the log.
        click(register);
        assertEquals(0, countLog("/users/bind"));

        type(view(dialog, "et_xj_personal_center_bind_platform_account_password2"), "secret12");
        // A tap on the eye icon shows the password in a text field.
        XJPasswordEditText password = (XJPasswordEditText) view(dialog, "et_xj_personal_center_bind_platform_account_password2");
        // The ACTION_UP lands at width minus one, just inside the right edge where the eye icon
        // sits. The field then switches to a visible-password text type.
        password.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, password.getWidth() - 1, 1, 0));
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, password.getInputType());
        click(register);
        // The bind goes through the server, so the test waits up to 10 s for the callback before
        // it checks the token, the toast and the dialog's close.
        assertTrue(until(() -> bound[0] != null, 10000));
        assertEquals("eve@gmail.com", bound[0].getPlatformAccount());
        assertEquals(string("xj_account_binding_successful"), toast());
        assertFalse(dialog.isShowing());
    }
}
