package com.pridevio;

import com.quavalin.cs.AppTestBase;
import com.quavalin.cs.MainActivity;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowStatFs;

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

    static {
        // Retrofit and OkHttp tell Android by this property (ART reports "Dalvik"); with it they
        // deliver replies on the main looper as on a device.
        System.setProperty("java.vm.name", "Dalvik");
    }

    /** Starts {@code java stubs/server/<name>.java <port>} and waits until it takes connections. */
    public static Process startServer(String name, int port) throws Exception {
        long free = System.currentTimeMillis() + 120000;
        while (listening(port)) {   // another run's server still holds the port
            if (System.currentTimeMillis() > free) throw new IllegalStateException("port " + port + " is in use");
            Thread.sleep(500);
        }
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
    public void newSdkProcess() throws Exception {
        serverLog.clear();
        clear(Class.forName("com.pridevio.sdk.XJAPI"), "xjapi");
        clear(SdkSession.class, "instance");
        SpUtils.instances.clear();
        UserDataStore.prefs = SpUtils.getInstance("PrideVioData");
    }

    private static void clear(Class<?> type, String field) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Launches the app from its manifest and waits until the game runs and the SDK is ready. */
    public static MainActivity launchUntilSdkReady() {
        ShadowStatFs.registerStats("/", 100000, 100000, 100000);   // free space for the update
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
