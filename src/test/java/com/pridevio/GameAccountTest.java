/*
 * Drives the SDK the way the game does, through EgretNativeAndroid.current.call with a method name
 * and a JSON argument. It then checks what reaches the game's callbacks, which requests the server
 * logged, and which activities and dialogs appear. The helpers build on each other: chooser
 * launches until the SDK is ready and asks for login, and loggedInAsGuest taps the guest row of
 * that chooser. serverSaw scans the shared serverLog for a request. Every test begins with no
 * Facebook or Google account signed in, which the @After method restores, so each bind or Google
 * test first takes the no-account path and then sets an account for the success path.
 */
package com.pridevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;

import androidx.credentials.CredentialManager;

import com.facebook.login.LoginManager;
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;
import com.pridevio.sdk.activity.AgreementSplashActivity;
import com.pridevio.sdk.activity.PersonalCenterActivity;
import com.quavalin.cs.MainActivity;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Through the game's calls: binding Facebook/Google, the social pages, the chooser's Google row,
 * the personal center and the agreement gate.
 */
public class GameAccountTest extends AbstractDialogTest {
    @BeforeClass
    public static void startGameServer() throws Exception {
        // One server on port 18080 serves every test in the class and is started once, before any
        // of them.
        startServer("GameServer", 18080);
    }

    @After
    public void noAccountOnDevice() {
        // Clears both accounts after each test, so an account set late in one test cannot turn the
        // next test's no-account step into a login or bind.
        LoginManager.setSignedInAccount(null, null);
        CredentialManager.setSignedInAccount(null);
    }

    /** The game starts and calls sdkLogin: the chooser shows. */
    static LoginDialog chooser() {
        launchUntilSdkReady();
        EgretNativeAndroid.current.call("sdkLogin", "{}");
        // Requires both the dialog type and isShowing before the cast below, and allows ten
        // seconds for the asynchronous SDK start and login call.
        assertTrue(until(() -> shown() instanceof LoginDialog && shown().isShowing(), 10000));
        return (LoginDialog) shown();
    }

    static void loggedInAsGuest() {
        // Later steps such as binding need a logged-in user, so this waits until the game's
        // onSdkLoginBack reports isOk true.
        click(view(chooser(), "lin_xj_visitor_login"));
        assertTrue(until(() -> gameGot("onSdkLoginBack", "\"isOk\":true"), 10000));
    }

    /**
     * Matches a logged line by prefix and body, e.g. path /users/bind and type facebook match a
     * line starting "POST /users/bind" that contains "type":"facebook". The stream runs inside
     * synchronized(serverLog), the list's own lock.
     */
    static boolean serverSaw(String path, String type) {
        return until(() -> { synchronized (serverLog) {
            return serverLog.stream().anyMatch(l -> l.startsWith("POST " + path) && l.contains("\"type\":\"" + type + "\""));
        } }, 10000);
    }

    @Test
    public void bindFacebookAnswersGameOnlyWithAccount() {
        loggedInAsGuest();
        // Type 2 is the Facebook bind. With no account it ends in CancelAuthDialog and sends
        // nothing to /users/bind.
        EgretNativeAndroid.current.call("bindAccount", "{\"type\":2}");
        assertTrue(until(() -> shown() instanceof CancelAuthDialog, 5000));
        assertEquals(0, countLog("/users/bind"));

        // With an account set, the same call binds: the server sees a facebook bind, and
        // onBindAccount carries type 2 and the account id fb-2002.
        LoginManager.setSignedInAccount("fb-2002", "Fred");
        EgretNativeAndroid.current.call("bindAccount", "{\"type\":2}");
        assertTrue(until(() -> gameGot("onBindAccount", "\"type\":2"), 10000));
        assertTrue(serverSaw("/users/bind", "facebook"));
        assertTrue(gameGot("onBindAccount", "\"account\":\"fb-2002\""));
    }

    @Test
    public void bindGoogleAnswersGameOnlyWithAccount() {
        loggedInAsGuest();
        // Type 3 is the Google bind. Without a credential, the Credential Manager failure is
        // logged as NoCredentialException, and then the bind callback logs Google fail.
        EgretNativeAndroid.current.call("bindAccount", "{\"type\":3}");
        assertTrue(until(() -> ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("NoCredentialException")), 5000));
        // the game's bind callback hears of the failure
        assertTrue(until(() -> ShadowLog.getLogs().stream().anyMatch(l -> l.msg.equals("Google fail")), 5000));
        // A condition that never holds makes this a plain one-second wait, so that a late bind
        // request or callback would have time to appear before the two negative checks.
        until(() -> false, 1000);
        assertEquals(0, countLog("/users/bind"));
        assertFalse(gameGot("onBindAccount", ""));

        // With a Google credential available, the bind goes through and the game hears type 3 with
        // account g-3003.
        CredentialManager.setSignedInAccount(new GoogleIdTokenCredential("g-3003", "id-token", "Gina", null));
        EgretNativeAndroid.current.call("bindAccount", "{\"type\":3}");
        assertTrue(until(() -> gameGot("onBindAccount", "\"type\":3"), 10000));
        assertTrue(serverSaw("/users/bind", "google"));
        assertTrue(gameGot("onBindAccount", "\"account\":\"g-3003\""));
    }

    @Test
    public void socialPageOpensOrToasts() throws Exception {
        // The social links are set on the server only for the launch and cleared in finally, so
        // other tests get empty settings even if the launch throws.
        serverRequest("/test/detail?social.facebook=https://www.facebook.com/standin&social.line=https://line.me/R/standin");
        try {
            launchUntilSdkReady();
        } finally {
            serverRequest("/test/detail?social.facebook=&social.line=");
        }
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        // Type 1 opens the configured facebook link and type 3 the line link, each as an
        // ACTION_VIEW intent.
        EgretNativeAndroid.current.call("openSocialMediaPage", "{\"type\":1}");
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://www.facebook.com/standin", view.getDataString());
        EgretNativeAndroid.current.call("openSocialMediaPage", "{\"type\":3}");
        assertEquals("https://line.me/R/standin", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

        // Type 2 has no link configured and only shows a toast. Type 4 neither starts an activity
        // nor adds a toast, as the unchanged toast count shows.
        EgretNativeAndroid.current.call("openSocialMediaPage", "{\"type\":2}");
        assertEquals("Please check social media settings", toast());
        int toasts = ShadowToast.shownToastCount();
        EgretNativeAndroid.current.call("openSocialMediaPage", "{\"type\":4}");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void userCenterShowsUidAndSwitchAccountLogsOut() {
        loggedInAsGuest();
        // showUserCenter only starts the activity by intent, so the activity is built from that
        // intent to inspect it.
        EgretNativeAndroid.current.call("showUserCenter", "");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PersonalCenterActivity.class.getName(), intent.getComponent().getClassName());
        PersonalCenterActivity center = Robolectric.buildActivity(PersonalCenterActivity.class, intent).setup().get();
        assertEquals(SdkSession.getInstance().getUser().getUid(), text(view(center, "tv_xj_personal_center_uid")));

        // Switch account sends onSdkLogout to the game and finishes the center.
        click(view(center, "lin_xj_switch_accounts"));
        assertTrue(until(() -> gameGot("onSdkLogout", ""), 5000));
        assertTrue(center.isFinishing());
    }

    @Test
    public void declinedAgreementGatesTheNextLaunch() {
        MainActivity game = launchUntilSdkReady();
        EgretNativeAndroid.current.call("showPrivacyPolicy", "");
        // Declining opens AgreementReminderDialog, and exiting from that reminder finishes the
        // game activity.
        click(view(shown(), "btn_xj_agreement_dialog_cancel"));
        Dialog reminder = shown();
        assertTrue(reminder instanceof AgreementReminderDialog);
        click(view(reminder, "btn_xj_agreement_reminder_dialog_exit"));
        assertTrue(game.isFinishing());

        // The user taps the app's icon: the gate shows the agreement and starts the game once accepted.
        Application app = RuntimeEnvironment.getApplication();
        // After a decline, the launcher intent leads to AgreementSplashActivity instead of the
        // game.
        Intent launcher = launcherIntent();
        assertEquals(AgreementSplashActivity.class.getName(), launcher.getComponent().getClassName());
        AgreementSplashActivity gate = Robolectric.buildActivity(AgreementSplashActivity.class, launcher).setup().get();
        Dialog agreement = shown();
        assertTrue(agreement instanceof AgreementDialog);
        // The agreement page loads the account server's /clause URL, and no activity starts until
        // the user accepts.
        assertEquals(ACCOUNT_SERVER + "/clause", shadowOf((WebView) view(agreement, "wv_xj_agreement_dialog_web")).getLastLoadedUrl());
        assertNull(shadowOf(app).getNextStartedActivity());
        // Accepting starts MainActivity and finishes the gate.
        click(view(agreement, "btn_xj_agreement_dialog_accept"));
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(gate.isFinishing());

        // A later launch goes straight to the game.
        Robolectric.buildActivity(AgreementSplashActivity.class, launcher).setup();
        // Acceptance is remembered, so this second launch through the gate starts MainActivity
        // directly.
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void googleRowFailsWithoutAccountAndLogsInWithOne() {
        // Without a credential the Google row logs NoCredentialException, leaves the chooser open
        // and sends no login result to the game.
        LoginDialog dialog = chooser();
        click(view(dialog, "lin_xj_google_login"));
        assertTrue(until(() -> ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("NoCredentialException")), 5000));
        until(() -> false, 1000);
        assertTrue(dialog.isShowing());
        assertFalse(gameGot("onSdkLoginBack", ""));

        // With a credential the same row logs in as google. The session user's google id becomes
        // g-4004 and the chooser closes.
        CredentialManager.setSignedInAccount(new GoogleIdTokenCredential("g-4004", "id-token", "Gus", null));
        click(view(dialog, "lin_xj_google_login"));
        assertTrue(until(() -> gameGot("onSdkLoginBack", "\"isOk\":true"), 10000));
        assertTrue(serverSaw("/users/login", "google"));
        assertEquals("g-4004", SdkSession.getInstance().getUser().getGoogle());
        assertFalse(dialog.isShowing());
    }
}
