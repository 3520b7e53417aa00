package com.quavalin.cs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start: plays the host's and the user's part around the app under Robolectric. It launches the
 * app from its manifest, then reads lines on standard input until their end:
 * {@code <interface> <message>} is a call from the game's JavaScript to the handler MainActivity
 * registered; {@code click <id name or text>}, {@code type <id name> <text>}, {@code back} and
 * {@code shot <file.png>} are the user's. After each line it prints what reached the game, toasts,
 * dialogs and activities.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends AppTestBase {
    private final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    private EgretNativeAndroid engine;
    private int callsShown, toastsShown, dialogsShown;
    private String loading = "";

    @Test
    public void run() throws Exception {
        // The device plays media files (Robolectric's player needs their length), and a process
        // exit ends the app, not the host: the launch intent it leaves is started as a new launch.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        System.setSecurityManager(exitStopper());
        launch(MainActivity.class, null);
        settle(30000, true);
        settle(3000, false);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty()) continue;
            System.out.println("> " + line);
            String[] w = line.split(" ", 2);
            String arg = w.length > 1 ? w[1] : "";
            try {
                switch (w[0]) {
                    case "click": find(arg).performClick(); break;
                    case "type": String[] t = arg.split(" ", 2); ((EditText) find(t[0])).setText(t.length > 1 ? t[1] : ""); break;
                    case "back": back(); break;
                    case "shot": shot(arg); break;
                    default: EgretNativeAndroid.current.call(w[0], arg);
                }
            } catch (SecurityException e) {
                exitProcess();
            } catch (Throwable e) {
                System.out.println("error: " + e);
            }
            settle(3000, false);
        }
        System.setSecurityManager(null);
    }

    /** The app ended its process: its activities go, and the SDK starts anew at the next launch. */
    private void exitProcess() throws Exception {
        System.out.println("process exited");
        for (ActivityController<? extends Activity> c : activities) {
            if (!c.get().isDestroyed()) c.pause().stop().destroy();
        }
        activities.clear();
        EgretNativeAndroid.current = null;
        newProcess();
        settle(30000, true);
    }

    private void launch(Class<? extends Activity> type, Intent intent) {
        ActivityController<? extends Activity> c = Robolectric.buildActivity(type, intent).setup();
        activities.add(c);
        System.out.println("activity: " + type.getSimpleName());
    }

    /** Lets the main looper and background work run, printing what the app shows meanwhile. */
    private void settle(long maxMillis, boolean untilEngine) throws InterruptedException {
        long quietUntil = System.currentTimeMillis() + (untilEngine ? maxMillis : 600), end = System.currentTimeMillis() + maxMillis;
        while (System.currentTimeMillis() < end && (System.currentTimeMillis() < quietUntil || untilEngine && EgretNativeAndroid.current == null)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
            if (report()) quietUntil = System.currentTimeMillis() + 600;
        }
    }

    private boolean report() {
        boolean any = false;
        if (EgretNativeAndroid.current != engine && (engine = EgretNativeAndroid.current) != null) {
            callsShown = 0;
            System.out.println("engine: " + engine.entry);
        }
        Activity top = top();
        if (top instanceof MainActivity) {
            String text = ((MainActivity) top).progressText.getText().toString();
            if (!text.equals(loading)) System.out.println("loading: " + (loading = text));
        }
        while (engine != null && callsShown < engine.calls.size()) {
            System.out.println(engine.calls.get(callsShown++));
            any = true;
        }
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toastsShown < toasts.size(); toastsShown++, any = true) {
            Toast toast = toasts.get(toastsShown);
            String text = ShadowToast.getTextOfLatestToast();
            System.out.println("toast: " + (toast.getView() != null ? texts(toast.getView()) : text));
        }
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (; dialogsShown < dialogs.size(); dialogsShown++, any = true) {
            System.out.println("dialog: " + texts(dialogs.get(dialogsShown).getWindow().getDecorView()));
        }
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            any = true;
            System.out.println("intent: " + next);
            try {
                Class<?> type = next.getComponent() == null ? null : Class.forName(next.getComponent().getClassName());
                if (type != null && Activity.class.isAssignableFrom(type)) {
                    launch(type.asSubclass(Activity.class), next);
                    System.out.println("screen: " + texts(top().getWindow().getDecorView()));
                }
            } catch (ClassNotFoundException e) {
                System.out.println("error: " + e);
            }
        }
        return any;
    }

    private Activity top() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity a = activities.get(i).get();
            if (!a.isFinishing() && !a.isDestroyed()) return a;
        }
        return activities.isEmpty() ? null : activities.get(activities.size() - 1).get();
    }

    /** The window the user sees on top: the newest showing dialog, else the top activity. */
    private View window() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d.getWindow().getDecorView() : top().getWindow().getDecorView();
    }

    private View find(String name) {
        View root = window();
        int id = root.getResources().getIdentifier(name, "id", root.getContext().getPackageName());
        View v = id != 0 ? root.findViewById(id) : null;
        if (v == null) v = byText(root, name);
        if (v == null) throw new IllegalArgumentException("no view " + name);
        return v;
    }

    private static View byText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v.isClickable() || !(v.getParent() instanceof View) ? v : (View) v.getParent();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = byText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString().trim();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(v.isClickable() ? "[" + ((TextView) v).getText() + "] " : ((TextView) v).getText() + " | ");
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), sb);
        }
    }

    private void back() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) {
            d.onBackPressed();
        } else {
            top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        }
    }

    private void shot(String file) throws Exception {
        View root = window();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file);
    }
}
