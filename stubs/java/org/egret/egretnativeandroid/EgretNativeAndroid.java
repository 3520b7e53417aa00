package org.egret.egretnativeandroid;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.FrameLayout;

import org.egret.runtime.launcherInterface.INativePlayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Egret native engine (egret-native Android runtime, a vendor library with native
 * renderer that runs the game's JavaScript). It renders nothing and loads no game: it keeps the
 * interfaces the activity registers so that the game's JavaScript side can be played through
 * call(name, message), records every call into the game, and reports "running" once initialized.
 */
public class EgretNativeAndroid {
    private static final String TAG = "EgretNativeAndroid";

    /**
     * The engine created last.
     */
    public static EgretNativeAndroid current;

    public final Config config = new Config();
    public final Map<String, INativePlayer.INativeInterface> handlers = Collections.synchronizedMap(new HashMap<>());
    /**
     * Every callExternalInterface, as "name data".
     */
    public final List<String> calls = Collections.synchronizedList(new ArrayList<>());
    public String entry;

    private final FrameLayout rootLayout;

    public static class Config {
        public boolean showFPS;
        public int fpsLogTime;
        public boolean disableNativeRender;
        public boolean clearCache;
        public long loadingTimeout;
        public boolean useCutout;
        public boolean immersiveMode;
        public String preloadPath;
    }

    public EgretNativeAndroid(Context context) {
        rootLayout = new FrameLayout(context);
        current = this;
    }

    /**
     * This stand-in draws nothing with OpenGL, so every device can run it.
     */
    public boolean checkGlEsVersion() {
        return true;
    }

    public boolean initialize(String url) {
        entry = url;
        Log.i(TAG, "initialize " + url);
        new Handler(Looper.getMainLooper()).post(() -> call("@onState", "{\"state\":\"running\"}"));
        return true;
    }

    public FrameLayout getRootFrameLayout() {
        return rootLayout;
    }

    public void setExternalInterface(String name, INativePlayer.INativeInterface handler) {
        handlers.put(name, handler);
    }

    public void callExternalInterface(String name, String data) {
        calls.add(name + " " + data);
        Log.i(TAG, "callExternalInterface " + name + " " + data);
    }

    /**
     * The game's JavaScript calling a registered interface.
     */
    public void call(String name, String message) {
        INativePlayer.INativeInterface handler = handlers.get(name);
        if (handler == null) {
            Log.e(TAG, "no interface registered: " + name);
            return;
        }
        handler.callback(message);
    }

    public void setOption(String key, String value) {
        Log.i(TAG, "setOption " + key + " " + value);
    }

    public void pause() {
        Log.i(TAG, "pause");
    }

    public void resume() {
        Log.i(TAG, "resume");
    }

    public void exitGame() {
        handlers.clear();
        rootLayout.removeAllViews();
    }
}
