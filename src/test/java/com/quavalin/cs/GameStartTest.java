/*
 * Tests the game start against the GameServer process: the resource update from version 1 to 2,
 * the launch report, an unreachable config, a download that keeps failing, the cache kept over an
 * app update, boot data, preloading, cleanup and network state. Each test launches the app from
 * the manifest and waits until an engine object is current. It then plays the game's calls on that
 * engine and reads the replies from engine.calls. Downloaded files land under saveRoot(), and
 * their MD5 sums tie the contents to a resource version. assertRestarted is shared with
 * NativeCallsTest.
 */
package com.quavalin.cs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pridevio.sdk.activity.AgreementSplashActivity;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The game start (update, boot data, preload, cleanup, network). */
public class GameStartTest extends GameTestBase {

    @Test
    public void launchUpdatesFromVersion1To2AndStartsTheEngine() {
        launch();
        // entry is the URL the engine was started with, taken from the game server.
        assertEquals("http://127.0.0.1:18080/game/index.html", engine.entry);
        // The engine's root layout is the first child of gameContent, and the game has not been
        // called yet.
        assertEquals(engine.getRootFrameLayout(), gameContent().getChildAt(0));
        assertTrue(engine.calls.isEmpty());
        TextView progressText = activity.findViewById(R.id.progressText);
        assertEquals(activity.getColor(R.color.colorStroke), ((StrokeTextView) progressText).getStrokeColor());
        // en (3105 bytes) and zh (2415 bytes) of version 2
        assertTrue(progressText.getText().toString(), progressText.getText().toString().matches("Asset Downloading\\.\\.\\.\\[5\\.39KB/5\\.39\\s*KB\\]\\s*100%"));
        // The bar is at 100 once both files of version 2 have arrived.
        assertEquals(100, ((ProgressBar) activity.findViewById(R.id.progressBar)).getProgress());
        // en and zh now hold version 2 content.
        assertEquals("3d6aa8f13ff060aa6b653fc748595a9b", utils.getFileMD5(new File(saveRoot(), "en")));
        assertEquals("f80c0e5c86e7fd19961b095712515d0c", utils.getFileMD5(new File(saveRoot(), "zh")));
    }

    @Test
    public void launchIsReportedToTheTrackServer() {
        // The launch report can arrive after launch returns, so the shared log is cleared first.
        // It is then searched under its own lock, because streaming a synchronized list is not
        // synchronized by itself.
        serverLog.clear();
        launch();
        assertTrue(until(() -> { synchronized (serverLog) {
            return serverLog.stream().anyMatch(line -> line.matches("\\s*counter=load&data=YOUR_APP_ID\\|0\\|\\|load\\|LAUNCH\\|.*"));
        } }, 10000));
    }

    @Test
    public void initConfigUnreachableShowsItsToast() throws Exception {
        // Stopping GameServer makes the init config request fail. The finally block starts it
        // again for the rest of the class.
        stopServers();
        try {
            EgretNativeAndroid.current = null;
            launchApp();
            assertTrue(until(() -> ShadowToast.getTextOfLatestToast() != null, 10000));
            // The toast shows the first entry of BuildConfig.LOAD_ERRO_TIP1, and no engine was
            // started.
            assertEquals(BuildConfig.LOAD_ERRO_TIP1[0], ShadowToast.getTextOfLatestToast());
            assertNull(EgretNativeAndroid.current);
        } finally {
            startServer();
        }
    }

    @Test
    public void fileThatKeepsFailingShowsUpdateFailedDialogThatRestarts() throws Exception {
        // A folder where the downloaded "zh" must go makes its rename fail.
        File saveRoot = new File(RuntimeEnvironment.getApplication().getFilesDir(), "preload/" + utils.getFileDirByUrl("http://127.0.0.1:18080/game/index.html"));
        assertTrue(new File(saveRoot, "zh").mkdirs());
        // A v.json at base version 1 with no files recorded makes the launch update to version 2
        // and download zh into the blocked path.
        utils.writeString("{\"baseVersion\":1,\"locales\":[],\"preloaded\":[],\"versions\":{}}", new java.io.FileOutputStream(new File(saveRoot, "v.json")));
        // Storing the current versionCode keeps this launch from being treated as an app update,
        // unlike the versionCode 26 case below.
        RuntimeEnvironment.getApplication().getSharedPreferences("init", Context.MODE_PRIVATE).edit().putInt("versionCode", BuildConfig.VERSION_CODE).commit();
        EgretNativeAndroid.current = null;
        activity = launchApp();
        assertTrue(until(() -> ShadowDialog.getLatestDialog() != null, 20000));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        String message = shadowOf(dialog).getMessage().toString();
        // The message names version 2, file zh, and the rename failure.
        assertTrue(message, message.startsWith("2/zh\n文件更新失败：Rename failed"));
        assertNull(EgretNativeAndroid.current);
        // The positive button posts the restart; idle runs it, and restarting turns its
        // System.exit into a caught SecurityException.
        restarting(() -> {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        });
        assertRestarted();
    }

    @Test
    public void appUpdateKeepsCachedFilesOfThePackagedVersionOnly() throws Exception {
        // Left by an older build (versionCode 26): ja at the packaged version 1, ko at a stale one.
        File saveRoot = new File(RuntimeEnvironment.getApplication().getFilesDir(), "preload/" + utils.getFileDirByUrl("http://127.0.0.1:18080/game/index.html"));
        assertTrue(saveRoot.mkdirs());
        utils.writeString("ja v1", new java.io.FileOutputStream(new File(saveRoot, "ja")));
        utils.writeString("ko v0", new java.io.FileOutputStream(new File(saveRoot, "ko")));
        // ja is recorded at version 1 and ko at version 0.
        utils.writeString("{\"baseVersion\":1,\"locales\":[],\"preloaded\":[\"ja\",\"ko\"],\"versions\":{\"ja\":{\"version\":1},\"ko\":{\"version\":0}}}",
                new java.io.FileOutputStream(new File(saveRoot, "v.json")));
        RuntimeEnvironment.getApplication().getSharedPreferences("init", Context.MODE_PRIVATE).edit().putInt("versionCode", 26).commit();
        launch();
        assertTrue(new File(saveRoot, "ja").exists());
        // Only ko, whose recorded version differs from the packaged 1, is deleted; ja is kept and
        // is still reported as preloaded.
        assertFalse(new File(saveRoot, "ko").exists());
        // getInitJSData replies with parts joined by "|||"; the second part is the preloader JSON.
        JSONObject preloader = JSON.parseObject(ask("getInitJSData", "{}", "onInitJSData").split("\\|\\|\\|")[1]);
        assertTrue(preloader.getJSONArray("preloaded").contains("ja"));
    }

    @Test
    public void bootCallsAnswerTheGame() {
        launch();
        // The three parts are the version info, the preloader data and the device data.
        String[] data = ask("getInitJSData", "{}", "onInitJSData").split("\\|\\|\\|");
        assertEquals(3, data.length);
        assertEquals(2, JSON.parseObject(data[0]).getIntValue("version"));
        JSONObject preloader = JSON.parseObject(data[1]);
        assertEquals(2, preloader.getIntValue("baseVersion"));
        // A TreeMap sorts the keys, so the compared JSON string does not depend on map order.
        assertEquals("{\"en\":2,\"ja\":1,\"ko\":1,\"zh\":2}", JSON.toJSONString(new java.util.TreeMap<>(preloader.getJSONObject("versions"))));
        assertEquals("[\"ui2/loading\"]", preloader.getJSONArray("pathMap").toJSONString());
        assertEquals(2, preloader.getIntValue("numUnloads")); // ja and ko: en and zh came with the update
        assertTrue(preloader.containsKey("locales") && preloader.containsKey("preloaded") && preloader.containsKey("totalUnloadSize"));
        assertEquals(0, JSON.parseObject(data[2]).getIntValue("nativeAndroidType"));
        // The loading background index is a single digit from 1 to 6.
        assertTrue(ask("getLoadingBgIdx", "", "onLoadingBgIdx").matches("[1-6]"));
        assertEquals("1.0.27", ask("getVersionName", "", "onGetVersionName"));
        assertEquals("2", ask("getRemoteResVersion", "", "onGetRemoteResVersion"));
        assertEquals("3d6aa8f13ff060aa6b653fc748595a9b", ask("getFileMD5", "en", "onFileMD5"));
        // A file that is not on disk is answered with the text "null".
        assertEquals("null", ask("getFileMD5", "ja", "onFileMD5"));
        // hideLoading sends no reply; it only hides the loading background and the bar.
        engine.call("hideLoading", "");
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.loadingBg).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void savedBaseVersionOverridesTheRemoteOneOnTheNextCheck() {
        launch();
        // Saving base version 1 makes the next launch use 1 instead of the server's 2. en then
        // gets its version 1 content, and zh is removed.
        engine.call("setBaseVersion", "1");
        until(() -> false, 1500); // the save thread writes the new v.json within a second
        // The relaunch reads the v.json written by the save thread.
        launch();
        JSONObject preloader = JSON.parseObject(ask("getInitJSData", "{}", "onInitJSData").split("\\|\\|\\|")[1]);
        assertEquals(1, preloader.getIntValue("baseVersion"));
        assertEquals("07688035a6a27d04e670d68d9f2a4847", utils.getFileMD5(new File(saveRoot(), "en")));
        assertFalse(new File(saveRoot(), "zh").exists()); // not in version 1
    }

    @Test
    public void backgroundPreloadDownloadsTheRest() {
        launch();
        engine.call("preload", "on");
        // "preloadComplete " with an empty name is the end marker; ja and ko each get their own
        // completion call.
        assertTrue(until(() -> engine.calls.contains("preloadComplete "), 20000));
        assertTrue(engine.calls.contains("preloadComplete ja"));
        assertTrue(engine.calls.contains("preloadComplete ko"));
        // The call just before the end marker has to be the final progress, such as
        // "preloadProgress 2:2"; the backreference \1 forces both numbers to be equal.
        String last = engine.calls.get(engine.calls.indexOf("preloadComplete ") - 1);
        assertTrue(last, last.matches("preloadProgress (\\d+):\\1"));
        assertEquals("f491a92778a2c0b4b509695e50237e14", utils.getFileMD5(new File(saveRoot(), "ja")));
    }

    @Test
    public void preloadOfNamedFilesDownloadsThem() {
        launch();
        // Only the named files are fetched, so ko appears and ja does not.
        engine.call("preload", "[\"ko\",\"en\"]");
        assertTrue(until(() -> new File(saveRoot(), "ko").exists(), 20000));
        assertEquals("47178ec5a2fb8a813f5219b6d767afd5", utils.getFileMD5(new File(saveRoot(), "ko")));
        assertFalse(new File(saveRoot(), "ja").exists());
    }

    @Test
    public void cleanupDeletesDownloadsAndPreferencesThenRestarts() {
        launch();
        // Setting base version 1 first gives cleanup both downloads and a saved baseVersion to
        // remove.
        engine.call("setBaseVersion", "1");
        assertTrue(new File(saveRoot(), "en").exists());
        // cleanup deletes the preload folder, resets the gm preferences, and restarts; restarting
        // catches the restart's System.exit.
        restarting(() -> engine.call("cleanup", ""));
        assertFalse(new File(activity.getFilesDir(), "preload").exists());
        assertEquals(0, activity.getSharedPreferences("gm", Context.MODE_PRIVATE).getInt("baseVersion", 0));
        assertRestarted();
    }

    @Test
    public void networkStateAnswersAvailableAndWifi() {
        launch();
        // Before any callback has run, the reply "available,wifi" is "false,false".
        assertEquals("false,false", ask("getNetwork", "", "onNetworkChanged"));
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        // Every registered callback receives the Wi-Fi, validated capabilities, in the same way
        // the system would send a change.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
            callback.onCapabilitiesChanged(cm.getActiveNetwork(), caps);
        }
        assertEquals("true,true", ask("getNetwork", "", "onNetworkChanged"));
        // Destroying the activity has to unregister its network callback, which leaves the list
        // empty.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(activity);
        assertTrue(shadowOf(cm).getNetworkCallbacks().isEmpty());
    }

    /**
     * A restart is a new start of AgreementSplashActivity with FLAG_ACTIVITY_CLEAR_TASK, together
     * with a recorded kill of this process.
     */
    static void assertRestarted() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AgreementSplashActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}
