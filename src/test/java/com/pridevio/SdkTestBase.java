package com.pridevio;


import com.quavalin.cs.AppTestBase;
import com.quavalin.cs.MainActivity;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.Before;

import java.lang.reflect.Field;
import java.net.URL;

/**
 * Base of the tests that run the SDK against the stand-in servers: the account server's own
 * requests, its log, and the app launched until the SDK is ready.
 */
public abstract class SdkTestBase extends AppTestBase {
    public static final String ACCOUNT_SERVER = "https://127.0.0.1:18443";

    /** A test's own request to the stand-in account server (e.g. /test/detail?...). */
    public static String serverRequest(String pathAndQuery) throws Exception {
        // Each call opens its own connection. The whole reply is read as UTF-8.
        try (java.io.InputStream in = new URL(ACCOUNT_SERVER + pathAndQuery).openStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    public static boolean serverSaw(String fragment, long timeoutMillis) {
        return until(() -> countLog(fragment) > 0, timeoutMillis);
    }

    /**
     * serverLog is a synchronized list, but its streams and iterators are not. The lock must be
     * held while filtering.
     */
    public static int countLog(String fragment) {
        synchronized (serverLog) {
            return (int) serverLog.stream().filter(l -> l.contains(fragment)).count();
        }
    }

    @Before
    public void newLog() {
        // serverLog is static. Clearing it before each test keeps the counts per test.
        serverLog.clear();
    }

    /** Launches the app from its manifest and waits until the game runs and the SDK is ready. */
    public static MainActivity launchUntilSdkReady() {
        // Cleared first so the wait sees the engine of this launch, not one left from an earlier
        // launch.
        EgretNativeAndroid.current = null;
        MainActivity activity = launchApp();
        // A timeout is not reported here. Callers check readiness themselves.
        until(() -> EgretNativeAndroid.current != null && isSdkReady(activity), 30000);
        return activity;
    }

    public static boolean isSdkReady(MainActivity activity) {
        try {
            // isSDKInit is read by reflection. Renaming the field makes every caller throw.
            Field f = MainActivity.class.getDeclaredField("isSDKInit");
            f.setAccessible(true);
            return f.getBoolean(activity);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Whether the game received {@code name} (with data containing {@code fragment}). */
    public static boolean gameGot(String name, String fragment) {
        EgretNativeAndroid engine = EgretNativeAndroid.current;
        if (engine == null) return false;
        // Locks engine.calls because the game side can append while this reads.
        synchronized (engine.calls) {
            return engine.calls.stream().anyMatch(c -> c.startsWith(name + " ") && c.contains(fragment));
        }
    }
}
