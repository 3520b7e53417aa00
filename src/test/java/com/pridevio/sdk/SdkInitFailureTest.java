/*
 * Checks that the SDK's init fails when nothing listens on the account server's port. The launch
 * logs "init fail" under the SDK's tag, the activity's isSDKInit flag stays false, and a later
 * login is refused with a "no init!" toast, whose text is found by walking the toast's view tree.
 */
package com.pridevio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.pridevio.SdkTestBase;
import com.quavalin.cs.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Init: with no account server to answer, init reports -6 and the SDK stays not ready. */
public class SdkInitFailureTest extends SdkTestBase {

    @Test
    public void failedInitLeavesSdkNotReady() throws Exception {
        // This class starts no server, so it waits until port 18443 is free; a server left over
        // from another class could otherwise answer init.
        waitUntilFree(18443);
        MainActivity activity = launchApp();
        assertTrue(until(() -> ShadowLog.getLogsForTag("xj_ma_hw").stream().anyMatch(l -> l.msg.equals("init fail")), 20000));
        assertFalse(isSdkReady(activity));

        XJAPI.getInstance().login(activity);
        // The toast is shown through the main looper, so until has to run the looper before the
        // toast exists.
        until(() -> ShadowToast.getLatestToast() != null, 2000);
        assertEquals("no init!", text(ShadowToast.getLatestToast().getView()));
    }

    private static String text(View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        // Depth-first: the loop runs only while v is a ViewGroup, so a plain View without text
        // gives null, and the first TextView in child order wins.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            String t = text(((ViewGroup) v).getChildAt(i));
            if (t != null) return t;
        }
        return null;
    }
}
