/*
 * Two tests of email registration. The first goes from the login dialog to the register dialog and
 * picks the second suffix from the popup list. It sees a too-short password refused by toast,
 * requests a code, and registers with a valid password, expecting one /users/reg request and a
 * login callback with the full address. The second puts OptionalEmailAdapter in a 40-row
 * RecyclerView and taps rows across scrolls so that views are recycled. It then checks that
 * exactly one visible row carries the highlight colour.
 */
package com.pridevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pridevio.sdk.XJAPI;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;

/** Register from the login dialog's register button. */
public class EmailRegisterDialogTest extends AbstractDialogTest {

    @Test
    public void registerSendsCodeThenLogsIn() {
        startSdk();
        XJAPI.getInstance().login(host);
        click(view(shown(), "lin_xj_platform_login"));
        click(view(shown(), "btn_xj_platform_login_dialog_register"));
        Dialog dialog = shown();
        assertTrue(dialog instanceof EmailRegisterDialog);

        // The typed name takes the suffix picked from the list beside it.
        type(view(dialog, "et_xj_register_login_dialog_email_address"), "cat");
        click(view(dialog, "tv_xj_register_login_dialog_email_address_list"));
        // The popup's list is measured and laid out by hand so that getChildAt returns rows.
        // Without this step there would be no child views to tap.
        RecyclerView suffixes = ((EmailRegisterDialog) dialog).popup.getContentView().findViewById(id("rv_optional_account"));
        suffixes.measure(0, 0);
        suffixes.layout(0, 0, 400, 400);
        // Child 1 is the second suffix, and the label beside the name field then shows it.
        click(suffixes.getChildAt(1).findViewById(id("rl_item_optional_email_address_layout")));
        assertEquals("@yahoo.com", text(view(dialog, "tv_xj_register_login_dialog_email_address_list")));
        // A five-character password is refused with the password-format toast before any code is
        // requested.
        type(view(dialog, "et_xj_register_dialog_password"), "12345");
        click(view(dialog, "btn_xj_register_dialog_next_step"));
        assertEquals(string("xj_register_dialog_password_font"), toast());

        click(view(dialog, "tv_xj_register_login_dialog_obtain_verification_code"));
        String code = code("cat@yahoo.com", "6");
        // After a code is sent the obtain button is disabled. The code was read from the server
        // log with type 6, the same type serverAccount uses for registration.
        assertFalse(view(dialog, "tv_xj_register_login_dialog_obtain_verification_code").isEnabled());

        type(view(dialog, "et_xj_register_dialog_password"), "secret12");
        type(view(dialog, "et_xj_register_login_dialog_verification_code"), code);
        click(view(dialog, "btn_xj_register_dialog_next_step"));

        assertTrue(until(() -> !logins.isEmpty(), 10000));
        assertEquals("cat@yahoo.com", logins.get(0).getPlatformAccount());
        assertEquals(1, countLog("/users/reg"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void suffixListHighlightsOnlyTheLastTappedRowWhenRowsAreRecycled() {
        // A list long enough that scrolling binds rows again into recycled views.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<String> items = new ArrayList<>();
        for (int i = 0; i < 40; i++) items.add("@mail" + i + ".com");
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // With no item animator, changes to rows are applied at once rather than animated.
        list.setItemAnimator(null);
        list.setAdapter(new OptionalEmailAdapter(activity, items, new OnAccountSelectListener() {}));
        int size = View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY);
        list.measure(size, size);
        list.layout(0, 0, 300, 300);
        // Scrolling 1000 px down and back rebinds rows into recycled views, and a row is tapped
        // after each scroll. A highlight left on a recycled view would therefore raise the count
        // below to two.
        list.scrollBy(0, 1000);
        list.getChildAt(1).performClick();
        list.scrollBy(0, -1000);
        list.getChildAt(2).performClick();
        // A fresh measure and layout binds the visible rows again after the last tap, before their
        // colours are read.
        list.measure(size, size);
        list.layout(0, 0, 300, 300);
        int green = activity.getColor(ResourceUtils.getColorResource(activity, "xj_green_font"));
        int highlighted = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(id("tv_item_optional_email_address"))).getCurrentTextColor() == green) highlighted++;
        }
        assertEquals(1, highlighted);
    }
}
