package com.pridevio;


import com.quavalin.cs.AppTestBase;
import com.quavalin.cs.MainActivity;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.Before;
import org.robolectric.Robolectric;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.Socket;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Base of the tests that run the SDK against the stand-in servers: starts them as their own
 * processes (java stubs/server/Name.java port), keeps their log, and gives every test an SDK as a
 * new process has it (no singletons or saved data left from an earlier test).
 */
public abstract class SdkTestBase extends AppTestBase {
    public static final String ACCOUNT_SERVER = "https://127.0.0.1:18443";
    public static final List<String> serverLog = Collections.synchronizedList(new ArrayList<>());

    /** Starts {@code java stubs/server/<name>.java <port>} and waits until it takes connections. */
    public static Process startServer(String name, int port) throws Exception {
        waitUntilFree(port);
        Process p = new ProcessBuilder("java", "stubs/server/" + name + ".java", String.valueOf(port))
                .redirectErrorStream(true).start();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
                for (String line; (line = in.readLine()) != null; ) serverLog.add(line);
            } catch (Exception ignored) {
            }
        });
        reader.setDaemon(true);
        reader.start();
        long end = System.currentTimeMillis() + 60000;
        while (p.isAlive() && !listening(port) && System.currentTimeMillis() < end) Thread.sleep(200);
        return p;
    }

    /** Waits while another run's server still holds the port. */
    public static void waitUntilFree(int port) throws InterruptedException {
        long end = System.currentTimeMillis() + 120000;
        while (listening(port)) {
            if (System.currentTimeMillis() > end) throw new IllegalStateException("port " + port + " is in use");
            Thread.sleep(500);
        }
    }

    private static boolean listening(int port) {
        try (Socket s = new Socket("127.0.0.1", port)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static void stopServer(Process p) throws Exception {
        if (p != null) {
            p.destroy();
            p.waitFor();
        }
    }

    /** A test's own request to the stand-in account server (e.g. /test/detail?...). */
    public static String serverRequest(String pathAndQuery) throws Exception {
        try (java.io.InputStream in = new URL(ACCOUNT_SERVER + pathAndQuery).openStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    public static boolean serverSaw(String fragment, long timeoutMillis) {
        return until(() -> countLog(fragment) > 0, timeoutMillis);
    }

    public static int countLog(String fragment) {
        synchronized (serverLog) {
            return (int) serverLog.stream().filter(l -> l.contains(fragment)).count();
        }
    }

    @Before
    public void newLog() {
        serverLog.clear();
    }

    /** Launches the app from its manifest and waits until the game runs and the SDK is ready. */
    public static MainActivity launchUntilSdkReady() {
        EgretNativeAndroid.current = null;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        until(() -> EgretNativeAndroid.current != null && isSdkReady(activity), 30000);
        return activity;
    }

    public static boolean isSdkReady(MainActivity activity) {
        try {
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
        synchronized (engine.calls) {
            return engine.calls.stream().anyMatch(c -> c.startsWith(name + " ") && c.contains(fragment));
        }
    }
}
