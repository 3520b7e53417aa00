package com.quavalin.cs;

import android.content.Context;
import android.widget.FrameLayout;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.BeforeClass;

import java.io.File;

/**
 * Runs the game's config/CDN stand-in (stubs/server/GameServer.java) as its own process for the
 * class, and launches the app from the manifest until the engine stand-in runs.
 */
public abstract class GameTestBase extends AppTestBase {
    @BeforeClass
    public static void startServer() throws Exception {
        // One server process serves the whole class; a test that stops it must start it again.
        startServer("GameServer", 18080);
    }

    MainActivity activity;
    EgretNativeAndroid engine;

    /** Launches the app and waits until the update is done and the engine reports running. */
    MainActivity launch() {
        // Cleared so the wait below sees this launch's engine, not an earlier one.
        EgretNativeAndroid.current = null;
        activity = launchApp();
        // 30 seconds leaves time for the update's downloads.
        until(() -> EgretNativeAndroid.current != null, 30000);
        engine = EgretNativeAndroid.current;
        // A short pause for work that follows the engine's start.
        until(() -> false, 300);
        return activity;
    }

    /** Plays a call of the game's JavaScript and returns the first reply named {@code reply}. */
    String ask(String name, String message, String reply) {
        // Only calls after this index count, so replies to earlier calls are skipped.
        int from = engine.calls.size();
        engine.call(name, message);
        String[] found = new String[1];
        until(() -> (found[0] = reply(from, reply)) != null, 10000);
        return found[0];
    }

    String reply(int from, String name) {
        // Scans under the list's lock, so calls added meanwhile cannot break the loop.
        synchronized (engine.calls) {
            for (int i = from; i < engine.calls.size(); i++) {
                String call = engine.calls.get(i);
                // Calls are kept as "name message"; the trailing space stops "onError" from
                // matching a longer name.
                if (call.startsWith(name + " ")) return call.substring(name.length() + 1);
            }
        }
        return null;
    }

    FrameLayout gameContent() {
        return activity.findViewById(R.id.gameContent);
    }

    File saveRoot() {
        // With no saved path the default "" gives an empty relative path.
        return new File(activity.getSharedPreferences("path", Context.MODE_PRIVATE).getString("saveRoot", ""));
    }

    /** Runs code that restarts the app: the process kill is recorded and System.exit is stopped. */
    static void restarting(Runnable code) {
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(exitStopper());
        try {
            code.run();
        } catch (SecurityException e) {
            // the restart's System.exit
        } finally {
            // The previous manager comes back even when the code throws something else.
            System.setSecurityManager(before);
        }
    }
}
