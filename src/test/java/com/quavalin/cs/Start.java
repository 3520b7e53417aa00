package com.quavalin.cs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;

/**
 * The start: plays the host's and the user's part around the app under Robolectric. It launches the
 * app's launcher activity from its manifest, then reads lines on standard input until their end:
 * {@code <interface> <message>} is a call from the game's JavaScript to the handler MainActivity
 * registered; {@code click <id name or text>}, {@code type <id name> <text>}, {@code tap <x> <y>},
 * {@code back}, {@code launch} (the app's icon) and {@code shot <file.png>} are the user's;
 * {@code js <method> [argument]} is a page's script calling its WebView's bridge, and
 * {@code pick [image file]} the gallery answering a pick. After each line it prints what reached
 * the game, toasts, the top window when it changed, and activities started and finished.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends AppTestBase {
    /**
     * In start order; the last is the top activity.
     */
    private final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    private EgretNativeAndroid engine;
    /**
     * How many calls and toasts are already printed, so each is printed once.
     */
    private int callsShown, toastsShown;
    /**
     * The last printed loading text and window, so only changes are printed.
     */
    private String loading = "", shown = "";
    /**
     * The pending gallery pick that the pick command answers.
     */
    private Intent picking;

    @Test
    public void run() throws Exception {
        // The device plays media files (Robolectric's player needs their length), and a process
        // exit ends the app, not the host: the launch intent it leaves is started as a new launch.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
        // System.exit now throws a SecurityException, handled as a process exit below.
        System.setSecurityManager(exitStopper());
        launch();
        settle(3000, false);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        // The moment the last line was done; the main looper is advanced by the time spent waiting
        // for the next.
        long waited = System.currentTimeMillis();
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty()) continue;
            // Split in two, so a message may hold spaces.
            String[] w = line.split(" ", 2);
            String arg = w.length > 1 ? w[1] : "";
            try {
                // The device's clock went on while the user typed the line.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(System.currentTimeMillis() - waited));
                // Output that appeared while waiting is printed before the line it came before.
                report();
                System.out.println("> " + line);
                switch (w[0]) {
                    case "click": find(arg).performClick(); break;
                    case "type": String[] t = arg.split(" ", 2); ((EditText) find(t[0])).setText(t.length > 1 ? t[1] : ""); break;
                    case "tap": String[] p = arg.split(" "); tap(Float.parseFloat(p[0]), Float.parseFloat(p[1])); break;
                    case "js": js(arg); break;
                    case "pick": pick(arg); break;
                    case "launch": launch(); break;
                    case "back": back(); break;
                    case "shot": shot(arg); break;
                    // Any other word is a call to the current engine; with no engine this fails
                    // and is printed as an error.
                    default: EgretNativeAndroid.current.call(w[0], arg);
                }
                settle(3000, false);
            } catch (SecurityException e) {
                exitProcess();
            } catch (Throwable e) {
                System.out.println("error: " + e);
            }
            // Reset after the line, so only time waiting for input is idled next.
            waited = System.currentTimeMillis();
        }
    }

    @After
    public void allowExit() {
        // Without this the test runner itself could not exit.
        System.setSecurityManager(null);
    }

    /**
     * The app ended its process: its activities go, and the SDK starts anew from the launch intent
     * it left. Where it left none, the user has left the app, and the start ends.
     */
    private void exitProcess() throws Exception {
        System.out.println("process exited");
        activities.forEach(Start::destroy);
        activities.clear();
        EgretNativeAndroid.current = null;
        newProcess();
        // No launch intent left means the user left the app; exit is allowed first, or it would
        // throw again.
        if (shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null) {
            allowExit();
            System.exit(0);
        }
        // The new start gets the long wait for its engine or first window.
        settle(30000, true);
    }

    /** The user taps the app's icon: the activity that the manifest names as launcher starts. */
    private void launch() throws Exception {
        EgretNativeAndroid.current = null;
        launch(launcherIntent());
        settle(30000, true);
    }

    private void launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start and resume.
        activities.add(Robolectric.buildActivity(type, intent).setup());
        System.out.println("activity: " + type.getSimpleName());
    }

    /**
     * Lets the main looper and background work run, printing what the app shows meanwhile; with
     * {@code untilEngine}, until the game's engine runs or a window waits for the user.
     */
    private void settle(long maxMillis, boolean untilEngine) throws Exception {
        // Without untilEngine it stops after 600 ms with no output; with it, it waits up to
        // maxMillis for first output, then stops 600 ms after the last once an engine runs or a
        // window shows.
        long quietUntil = System.currentTimeMillis() + (untilEngine ? maxMillis : 600), end = System.currentTimeMillis() + maxMillis;
        while (System.currentTimeMillis() < end && (System.currentTimeMillis() < quietUntil || untilEngine && EgretNativeAndroid.current == null && shown.isEmpty())) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // Real sleep lets background threads progress alongside the looper.
            Thread.sleep(50);
            if (report()) quietUntil = System.currentTimeMillis() + 600;
        }
    }

    private boolean report() throws ClassNotFoundException {
        boolean any = false;
        if (EgretNativeAndroid.current != engine && (engine = EgretNativeAndroid.current) != null) {
            // A new engine's calls are printed from the start.
            callsShown = 0;
            System.out.println("engine: " + engine.entry);
            any = true;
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
        Intent next;
        // Drains every started intent; pick intents are kept, and those naming an Activity class
        // are started.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            any = true;
            System.out.println("intent: " + next);
            if (Intent.ACTION_PICK.equals(next.getAction())) picking = next;
            if (next.getComponent() != null && Activity.class.isAssignableFrom(Class.forName(next.getComponent().getClassName()))) {
                launch(next);
                System.out.println("screen: " + texts(top().getWindow().getDecorView()));
            }
        }
        // A finished activity is destroyed, as the device does.
        for (Iterator<ActivityController<? extends Activity>> it = activities.iterator(); it.hasNext(); ) {
            ActivityController<? extends Activity> c = it.next();
            if (!c.get().isFinishing()) continue;
            System.out.println("finished: " + c.get().getClass().getSimpleName());
            destroy(c);
            it.remove();
            any = true;
        }
        View root = window();
        // An activity's own screen is not printed as a window.
        String now = root == null || kind(root).equals("screen") ? "" : kind(root) + ": " + texts(root);
        if (!now.equals(shown) && !(shown = now).isEmpty()) {
            System.out.println(now);
            any = true;
        }
        return any;
    }

    /** The device destroys an activity together with the windows it left open. */
    private static void destroy(ActivityController<? extends Activity> c) {
        // Windows the activity left open are closed, so they no longer count as window roots.
        WindowManagerGlobal.getInstance().closeAll(c.get().getActivityToken(), null, null);
        c.pause().stop().destroy();
    }

    private Activity top() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1).get();
    }

    /**
     * The window the user sees on top: the newest one showing above the top activity's screen, or
     * one that activity opened before its screen showed (a dialog in onCreate), else the screen.
     */
    private View window() {
        List<View> roots = WindowManagerGlobal.getInstance().getWindowViews();
        View screen = top() == null ? null : top().getWindow().getDecorView();
        boolean aboveScreen = true;
        // Scans newest first; windows below the top screen count only when the top activity opened
        // them.
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = roots.get(i);
            if (v == screen) {
                aboveScreen = false;
            } else if (v.isShown() && (aboveScreen || ((WindowManager.LayoutParams) v.getLayoutParams()).token == top().getActivityToken())) {
                return v;
            }
        }
        return screen;
    }

    private String kind(View root) {
        for (ActivityController<? extends Activity> c : activities) {
            if (c.get().getWindow().getDecorView() == root) return "screen";
        }
        // Panel windows, as PopupWindow uses, print as popups; others as dialogs.
        return ((WindowManager.LayoutParams) root.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_APPLICATION_PANEL ? "popup" : "dialog";
    }

    private View find(String name) {
        View root = window();
        // 0 when no id has that name.
        int id = root.getResources().getIdentifier(name, "id", root.getContext().getPackageName());
        View v = id != 0 ? root.findViewById(id) : null;
        // Falls back to a TextView with exactly that text; when it is not clickable its parent
        // gets the click.
        if (v == null && (v = first(root, t -> t instanceof TextView && name.contentEquals(((TextView) t).getText()))) != null
                && !v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        if (v == null) throw new IllegalArgumentException("no view " + name);
        return v;
    }

    private static View first(View v, Predicate<View> test) {
        if (test.test(v)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = first(((ViewGroup) v).getChildAt(i), test);
            if (found != null) return found;
        }
        return null;
    }

    /** A finger's touch at that point of the screen: down, then up. */
    private void tap(float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Both events go to the top window at the same point, the up 100 ms after the down.
        window().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window().dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The page in the top window calls a method of the bridge its WebView registered ("Native"). */
    private void js(String call) throws Exception {
        String[] c = call.split(" ", 2);
        // The bridge is the first WebView's interface registered as "Native".
        Object bridge = shadowOf((WebView) first(window(), v -> v instanceof WebView)).getJavascriptInterface("Native");
        for (Method m : bridge.getClass().getMethods()) {
            // Matched by name and argument count; the split allows at most one string argument.
            if (m.getName().equals(c[0]) && m.getParameterCount() == c.length - 1) {
                // The bridge's class need not be public, and without this the call may be refused.
                m.setAccessible(true);
                Object result = m.invoke(bridge, (Object[]) Arrays.copyOfRange(c, 1, c.length));
                if (result != null) System.out.println("js: " + result);
            }
        }
    }

    /** The gallery answers the pending pick with the image file, or cancels it when none is given. */
    private void pick(String file) {
        // An empty argument cancels the pick.
        Intent picked = file.isEmpty() ? null : new Intent().setData(Uri.fromFile(new File(file)));
        shadowOf(top()).receiveResult(picking, picked == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, picked);
    }

    private static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString().trim();
    }

    private static void collect(View v, StringBuilder sb) {
        // Invisible and gone views are skipped with their children.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof WebView) sb.append("web: ").append(((WebView) v).getUrl()).append(" | ");
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            // Clickable text is shown in brackets, other text followed by " | ".
            sb.append(v.isClickable() ? "[" + ((TextView) v).getText() + "] " : ((TextView) v).getText() + " | ");
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), sb);
        }
    }

    private void back() {
        // A showing dialog takes the back press; otherwise the top activity gets the key.
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) {
            d.onBackPressed();
        } else {
            top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        }
    }

    private void shot(String file) throws Exception {
        View root = window();
        // A window with zero width or height makes createBitmap throw, which the loop prints as an
        // error.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file);
    }
}
