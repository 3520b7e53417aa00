/*
 * Starts both local servers and launches the app until the SDK is ready. It then sends adjustEvent
 * calls through the Egret bridge and checks which events reach AppsFlyer and Firebase. AppsFlyer
 * sends are detected from its debug log lines captured by ShadowLog, and Firebase ones from the
 * recorded loggedEvents list.
 */
package com.pridevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** The game's tutorial event reaches AppsFlyer (af_tutorial_completion) and Firebase. */
public class AnalyticsTest extends SdkTestBase {
    @BeforeClass
    public static void servers() throws Exception {
        startServer("GameServer", 18080);
        startServer("AccountServer", 18443);
    }

    /**
     * True once any captured log line holds AppsFlyer's send message for the event. This works
     * only after setDebugLog(true), since without it no such line is logged.
     */
    static boolean appsFlyerSent(String event) {
        return ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("sendTrackingWithEvent: " + event));
    }

    @Test
    public void tutorialEventReachesAppsFlyerAndFirebase() {
        launchUntilSdkReady();
        AppsFlyerLib.getInstance().setDebugLog(true);   // AppsFlyer logs each event it sends
        FirebaseAnalytics.loggedEvents.clear();

        // Action 3 must send nothing. The one-second wait gives any event time to arrive before
        // the two negative checks run.
        EgretNativeAndroid.current.call("adjustEvent", "{\"action\":3}");
        until(() -> false, 1000);
        assertTrue(FirebaseAnalytics.loggedEvents.isEmpty());
        assertFalse(appsFlyerSent("af_tutorial_completion"));

        // Action 9 must send af_tutorial_completion to AppsFlyer and exactly one tutorial_complete
        // event with success=true to Firebase, because loggedEvents was cleared above.
        EgretNativeAndroid.current.call("adjustEvent", "{\"action\":9}");
        assertTrue(until(() -> appsFlyerSent("af_tutorial_completion"), 10000));
        assertEquals("[tutorial_complete {success=true}]", FirebaseAnalytics.loggedEvents.toString());
    }
}
