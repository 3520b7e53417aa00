package com.pridevio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pridevio.sdk.XJAPI;
import com.pridevio.sdk.XJToken;
import com.pridevio.sdk.callback.SDKCallback;

import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Base of the SDK UI tests: the stand-in account server runs for each test class; each test starts
 * the SDK through XJAPI on a host activity and plays the user's taps on the dialogs it shows.
 */
public abstract class AbstractDialogTest extends SdkTestBase {
    protected Activity host;
    /**
     * SDK callbacks may run off the test thread, so the lists are synchronized and the flag is
     * volatile.
     */
    protected final List<XJToken> logins = Collections.synchronizedList(new ArrayList<>());
    protected final List<Integer> logouts = Collections.synchronizedList(new ArrayList<>());
    protected volatile boolean loginOnMainThread;

    @BeforeClass
    public static void startAccountServer() throws Exception {
        startServer("AccountServer", 18443);
    }

    @Before
    public void noLoginDialogYet() {
        // Clears the static current dialog, so a login dialog left over from an earlier test is
        // not reused.
        LoginDialog.current = null;
    }

    /** The game's start: a host activity, XJAPI.initSDK, and the package detail loaded. */
    protected Activity startSdk() {
        host = Robolectric.buildActivity(Activity.class).setup().get();
        XJAPI.getInstance().initSDK(host, new SDKCallback() {
            public void onInitResult(int code) {}
            public void onLoginResult(XJToken token) {
                loginOnMainThread = Looper.myLooper() == Looper.getMainLooper();
                logins.add(token);
            }
            public void onLogoutResult(int code) {
                logouts.add(code);
            }
            public void onPayResult(int code) {}
            public void onExit() {}
        });
        // Fails the test if the package detail has not loaded within 60 s.
        org.junit.Assert.assertTrue(until(() -> SdkSession.getInstance().getPackageDetail() != null, 60000));
        return host;
    }

    /** A guest login through the login dialog. */
    protected void guestLogin() {
        XJAPI.getInstance().login(host);
        click(view(shown(), "lin_xj_visitor_login"));
        until(() -> !logins.isEmpty(), 10000);
    }

    /** An email account made on the stand-in server the way the register dialog makes it. */
    protected static void serverAccount(String email, String password) throws Exception {
        serverRequest("/users/sendVerifyCode?type=6&username=" + email);
        // The verification code is read from the server log after sendVerifyCode. Both requests
        // use type 6.
        serverRequest("/users/reg?username=" + email + "&password=" + password + "&verify=" + code(email, "6"));
    }

    /** The verification code the stand-in server sent to this address for this type. */
    protected static String code(String email, String type) {
        // Matches a line such as "verification code for <email> (type <n>): <digits>". The email
        // is quoted so its dots match literally.
        Pattern p = Pattern.compile("verification code for " + Pattern.quote(email) + " \\(type " + type + "\\): (\\d+)");
        String[] found = new String[1];
        until(() -> {
            synchronized (serverLog) {
                for (String line : serverLog) {
                    Matcher m = p.matcher(line);
                    // Every matching line is scanned and the last one wins, so a resent code
                    // replaces an earlier one.
                    if (m.find()) found[0] = m.group(1);
                }
            }
            return found[0] != null;
        }, 10000);
        // Null when no matching line appears within 10 s.
        return found[0];
    }

    protected static Dialog shown() {
        // The most recently shown dialog. Each tap acts on whatever dialog opened last.
        return ShadowDialog.getLatestDialog();
    }

    protected static int id(String name) {
        return ResourceUtils.getIdResource(org.robolectric.RuntimeEnvironment.getApplication(), name);
    }

    protected static View view(Dialog dialog, String name) {
        return dialog.findViewById(id(name));
    }

    protected static View view(Activity activity, String name) {
        return activity.findViewById(id(name));
    }

    protected static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    protected static void type(View view, String text) {
        ((EditText) view).setText(text);
    }

    /** A tap: more than the 2 s click throttle after the last one, then the app's work runs. */
    protected static void click(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        view.performClick();
        until(() -> false, 300);
    }

    /** The text of the latest toast (CustomToast shows it in its own view). */
    protected static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        // A toast with no custom view falls back to its plain text.
        return toast.getView() == null ? ShadowToast.getTextOfLatestToast() : text(toast.getView().findViewById(id("tv_xj_toast_text")));
    }

    protected static String string(String name) {
        android.content.Context c = org.robolectric.RuntimeEnvironment.getApplication();
        return c.getString(ResourceUtils.getStringResource(c, name));
    }
}
