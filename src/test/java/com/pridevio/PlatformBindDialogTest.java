/*
 * After a guest login, opens the bind page with XJAPI.bindAccountPage and binds an email through
 * BindEmailDialog. It then checks that the page, still showing, replaces the first text of the
 * platform row with the bound address. The Google row and the platform row first show their
 * unbound texts, read from string resources.
 */
package com.pridevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.pridevio.sdk.XJAPI;

import org.junit.Test;

/** The bind page shows each binding and refreshes a row after its bind. */
public class PlatformBindDialogTest extends AbstractDialogTest {

    @Test
    public void platformRowBindsAndShowsTheEmail() {
        startSdk();
        guestLogin();
        XJAPI.getInstance().bindAccountPage(host);
        Dialog page = shown();
        assertTrue(page instanceof PlatformBindDialog);
        assertEquals(View.VISIBLE, view(page, "iv_xj_personal_center_bind_account_close").getVisibility());
        assertEquals(string("xj_bind_google_font"), text(view(page, "tv_xj_bind_google_message")));
        LinearLayout platformMessage = (LinearLayout) view(page, "lin_xj_bind_platform_account_message");
        assertEquals(string("xj_bind_platform_account_font"), text(platformMessage.getChildAt(0)));

        click(view(page, "lin_xj_bind_platform_account_layout"));
        Dialog bind = shown();
        assertTrue(bind instanceof BindEmailDialog);
        type(view(bind, "et_xj_personal_center_bind_platform_account_email_address"), "fay");
        click(view(bind, "btn_xj_personal_center_bind_platform_account_obtain_verification_code"));
        // code returns the verification code issued for that address, which the bind needs along
        // with two matching passwords.
        type(view(bind, "et_xj_personal_center_bind_platform_account_verification_code"), code("fay@gmail.com", "0"));
        type(view(bind, "et_xj_personal_center_bind_platform_account_password"), "secret12");
        type(view(bind, "et_xj_personal_center_bind_platform_account_password2"), "secret12");
        ((CheckBox) view(bind, "cb_et_xj_personal_center_bind_platform_account_optional")).setChecked(true);
        click(view(bind, "btn_xj_personal_center_bind_platform_account_register"));

        // The row updates on the open page itself, and the page stays showing after the bind
        // dialog finishes.
        assertTrue(until(() -> "fay@gmail.com".equals(text(platformMessage.getChildAt(0))), 10000));
        assertTrue(page.isShowing());
    }
}
