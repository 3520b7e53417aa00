package com.quavalin.cs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.facebook.ProfileTracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.liulishuo.okdownload.OkDownload;
import com.pridevio.FacebookLogin;
import com.pridevio.SdkSession;
import com.pridevio.SpUtils;
import com.pridevio.UserDataStore;
import com.pridevio.sdk.XJAPI;
import com.pridevio.sdk.activity.AgreementSplashActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.Socket;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Base of the tests that run the app, and of the start. It plays the device's part that Robolectric
 * leaves out: the VM is "Dalvik" (Retrofit and OkHttp then answer on the main looper), the device
 * has an ANDROID_ID and free disk space. Robolectric makes a new CBApplication for every test in the
 * same JVM, while a real process would start with no OkDownload singleton: it is cleared after
 * each test. {@link #startServer} runs a stand-in server as its own process, and {@link #until}
 * lets the main looper and the background threads run.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    static {
        // Set in a static block so the property is in place before Retrofit and OkHttp first load
        // and pick their platform.
        System.setProperty("java.vm.name", "Dalvik");
    }

    @Before
    public void device() throws Exception {
        // Set before every test, since Robolectric resets settings between tests.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5f2a9c0e41b7d386");
        // The counts are blocks for "/": total, free and available.
        ShadowStatFs.registerStats("/", 100000, 100000, 100000);
        newProcess();
    }

    /** The SDK's singletons as a new process has them: none yet. */
    protected static void newProcess() throws Exception {
        // Field names must match the declarations exactly. A rename throws NoSuchFieldException
        // and fails every test.
        clear(XJAPI.class, "xjapi");
        clear(SdkSession.class, "instance");
        clear(FirebaseAnalytics.class, "instance");
        clear(FacebookLogin.class, "sInstance");
        // ProfileTracker keeps its trackers in a static list, which would otherwise outlive the
        // test.
        Field trackers = ProfileTracker.class.getDeclaredField("tracking");
        trackers.setAccessible(true);
        ((List<?>) trackers.get(null)).clear();
        SpUtils.instances.clear();
        // Set after the SpUtils cache is cleared, so prefs belongs to this test's application.
        UserDataStore.prefs = SpUtils.getInstance("PrideVioData");
    }

    private static void clear(Class<?> type, String field) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    @After
    public void endProcess() throws Exception {
        clear(OkDownload.class, "singleton");
    }

    /**
     * The user taps the app's icon: the launcher activity (the agreement gate) starts, and with the
     * agreement accepted it starts MainActivity.
     */
    protected static MainActivity launchApp() {
        Application app = RuntimeEnvironment.getApplication();
        while (shadowOf(app).getNextStartedActivity() != null) ;
        // setup runs the splash through onResume. Only with the agreement already accepted does it
        // start MainActivity; otherwise the next line gets no intent.
        Robolectric.buildActivity(AgreementSplashActivity.class, launcherIntent()).setup();
        return Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    /** What the app's icon starts: the launch intent for the package, from the manifest. */
    protected static Intent launcherIntent() {
        Application app = RuntimeEnvironment.getApplication();
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    /** What the stand-in servers started by {@link #startServer} printed, a line a request. */
    public static final List<String> serverLog = Collections.synchronizedList(new ArrayList<>());

    private static final List<Process> servers = new ArrayList<>();

    /**
     * Starts {@code java stubs/server/<name>.java <port>} and waits until it takes connections; it
     * runs until {@link #stopServers}, at the latest after the test class.
     */
    public static void startServer(String name, int port) throws Exception {
        waitUntilFree(port);
        // stderr is merged into stdout, so server errors also land in serverLog.
        Process p = new ProcessBuilder("java", "stubs/server/" + name + ".java", String.valueOf(port))
                .redirectErrorStream(true).start();
        servers.add(p);
        // The output must be drained continuously, or the child can block on a full pipe. The
        // thread is a daemon so it never keeps the JVM alive.
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
                for (String line; (line = in.readLine()) != null; ) serverLog.add(line);
            } catch (Exception ignored) {
            }
        });
        reader.setDaemon(true);
        reader.start();
        // Waits up to 60 s and stops early if the process dies. A timeout is silent; the test then
        // fails at its first request.
        long end = System.currentTimeMillis() + 60000;
        while (p.isAlive() && !listening(port) && System.currentTimeMillis() < end) Thread.sleep(200);
    }

    /** Waits while another run's server still holds the port. */
    public static void waitUntilFree(int port) throws InterruptedException {
        // Waits up to 120 s, then throws.
        long end = System.currentTimeMillis() + 120000;
        while (listening(port)) {
            if (System.currentTimeMillis() > end) throw new IllegalStateException("port " + port + " is in use");
            Thread.sleep(500);
        }
    }

    private static boolean listening(int port) {
        // Any successful connect counts as in use. Any IOException counts as free.
        try (Socket s = new Socket("127.0.0.1", port)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    @AfterClass
    public static void stopServers() throws Exception {
        for (Process p : servers) {
            // waitFor after destroy ensures the process has exited before the next class waits for
            // the port.
            p.destroy();
            p.waitFor();
        }
        servers.clear();
    }

    /** Lets everything through but a process exit, which it throws as a SecurityException. */
    protected static SecurityManager exitStopper() {
        // checkPermission allows everything. Only an exit call from the code under test throws,
        // instead of ending the test JVM.
        return new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        };
    }

    /** Runs the main looper, with its clock in step, until the condition holds or the time is up. */
    protected static boolean until(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) return false;
            // idleFor advances the looper clock so delayed posts run, and the sleep gives
            // background threads real time. A 10 s wait therefore moves the looper clock about 10
            // s.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // An interrupt is reported like a timeout.
                return false;
            }
        }
        return true;
    }
}
