/*
 * Tests the game's native calls on a launched app: device info, language switch, video playback,
 * the gallery picker, a second engine, view intents, exit and the back key, and engine events.
 * Each test plays a call on the engine object and reads the answer through ask or reply. Both scan
 * engine.calls from an index taken before the call, so earlier replies with the same name are
 * skipped. Native graphics mode lets Bitmap encode and decode real PNG pixels for the gallery
 * test.
 */
package com.quavalin.cs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.egret.video.EgretVideoView;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/** The game's native calls. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NativeCallsTest extends GameTestBase {

    @Test
    public void deviceInfo() {
        launch();
        JSONObject vm = JSON.parseObject(ask("getVMInfo", "", "onGetVMInfo"));
        // On this device getVMInfo reports isVM "0" and an empty vmName.
        assertEquals("0", vm.getString("isVM"));
        assertEquals("", vm.getString("vmName"));

        // Without READ_PHONE_STATE, getImei answers "" and requests the permission with code 102.
        // Once the permission is granted, it answers the ANDROID_ID set here.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        assertEquals("", ask("getImei", "", "onGetImei"));
        assertEquals(102, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        assertEquals("a1b2c3d4e5f60718", ask("getImei", "", "onGetImei"));

        JSONObject notch = JSON.parseObject(ask("hasNotchInScreen", "", "onHasNotchInScreen"));
        assertFalse(notch.getBooleanValue("hasNotchInScreen"));
        // The notch reply also carries a positive screen size; the default language is en.
        assertTrue(notch.getIntValue("screenWidth") > 0 && notch.getIntValue("screenHeight") > 0);
        assertEquals("en", ask("getLanguage", "", "onGetLanguage"));

        // copyText sends no reply; the text ends up as the first item of the primary clip.
        engine.call("copyText", "invite code 42");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("invite code 42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void switchLanguageSavesItAndRestarts() {
        launch();
        // switchLanguage saves langCode in the "lang" preferences and restarts, and the next
        // launch reports that language.
        restarting(() -> engine.call("switchLanguage", "en"));
        assertEquals("en", activity.getSharedPreferences("lang", Context.MODE_PRIVATE).getString("langCode", ""));
        GameStartTest.assertRestarted();
        launch();
        assertEquals("en", ask("getLanguage", "", "onGetLanguage"));
    }

    @Test
    public void videoPlaysSkipsEndsAndIsRemoved() throws IOException {
        // The device can decode the video file: playback lasts one second.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        launch();
        // A URL that is neither under saveRoot nor a packaged asset gets onPlayVideoComplete "0".
        assertEquals("0", ask("playVideo", video("video/nowhere.mp4", "0"), "onPlayVideoComplete"));

        File file = new File(saveRoot(), "video/intro.mp4");
        file.getParentFile().mkdirs();
        // An empty file under saveRoot is enough, because the media info provider gives every
        // source a length of 1000 ms.
        new FileOutputStream(file).close();
        FrameLayout layout = engine.getRootFrameLayout();
        // The child count is taken first, so the video view and skip button can be found at index
        // views and views + 1.
        int views = layout.getChildCount();
        int from = engine.calls.size();
        engine.call("playVideo", video("video/intro.mp4", "1"));
        until(() -> false, 200);
        assertTrue(layout.getChildAt(views) instanceof EgretVideoView);
        ImageView skip = (ImageView) layout.getChildAt(views + 1);
        // The skip button is 150 wide. Clicking it ends playback with reply "1" and removes both
        // views.
        assertEquals(150, skip.getLayoutParams().width);
        skip.performClick();
        until(() -> false, 200);
        assertEquals("1", reply(from, "onPlayVideoComplete"));
        assertEquals(views, layout.getChildCount());

        from = engine.calls.size();
        engine.call("playVideo", video("video/login.mp4", "0")); // the packaged asset
        until(() -> false, 200);
        assertTrue(layout.getChildAt(views) instanceof EgretVideoView);
        // Advancing the looper 1.5 s, past the 1 s length, ends playback: the reply is "0" and the
        // views are removed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals("0", reply(from, "onPlayVideoComplete"));
        assertEquals(views, layout.getChildCount());

        from = engine.calls.size();
        engine.call("playVideo", video("video/intro.mp4", "0"));
        until(() -> false, 200);
        // removeVideo stops the playing video; the game still gets "0" and the layout returns to
        // its old child count.
        engine.call("removeVideo", "");
        until(() -> false, 200);
        assertEquals("0", reply(from, "onPlayVideoComplete"));
        assertEquals(views, layout.getChildCount());
    }

    private static String video(String url, String withSkip) {
        // Builds the playVideo JSON by hand; only url and withSkip vary, while loop and top stay
        // off.
        return "{\"url\":\"" + url + "\",\"withSkip\":\"" + withSkip + "\",\"isLoop\":\"0\",\"isTop\":\"0\"}";
    }

    @Test
    public void galleryReturnsThePickedImageOrNothing() {
        launch();
        engine.call("openGallery", "");
        // openGallery starts an ACTION_PICK activity for a result.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
        Bitmap picked = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        picked.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picked.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/external/images/media/7");
        // The content resolver returns the encoded 4x3 red PNG for this URI.
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        int from = engine.calls.size();
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(uri));
        // The reply holds fileStr, the image bytes in Base64, and fileSize, their length; decoding
        // them gives back width 4 and red pixels.
        JSONObject result = JSON.parseObject(reply(from, "onOpenGallery"));
        byte[] bytes = Base64.decode(result.getString("fileStr"), Base64.DEFAULT);
        assertEquals(bytes.length, result.getIntValue("fileSize"));
        Bitmap back = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        assertEquals(4, back.getWidth());
        assertEquals(Color.RED, back.getPixel(1, 1));

        engine.call("openGallery", "");
        picker = shadowOf(activity).getNextStartedActivityForResult();
        from = engine.calls.size();
        // A cancelled pick gets an empty reply.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        assertEquals("", reply(from, "onOpenGallery"));

        engine.call("openGallery", ""); // a picked file that is no image
        picker = shadowOf(activity).getNextStartedActivityForResult();
        Uri text = Uri.parse("content://media/external/images/media/8");
        shadowOf(activity.getContentResolver()).registerInputStream(text, new ByteArrayInputStream("no image".getBytes()));
        from = engine.calls.size();
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(text));
        // Bytes that do not decode as an image also get an empty reply.
        assertEquals("", reply(from, "onOpenGallery"));
    }

    @Test
    public void secondEngineStartsUnderTheLoadingView() {
        launch();
        EgretNativeAndroid first = engine;
        // initNativeAndroid2 replaces the current engine. The old engine's handlers are cleared,
        // the entry is kept, and the new root layout goes into gameContent while the loading view
        // stays visible.
        engine.call("initNativeAndroid2", "{\"uid\":\"42\"}");
        engine = EgretNativeAndroid.current;
        assertNotSame(first, engine);
        assertTrue(first.handlers.isEmpty());
        assertEquals(first.entry, engine.entry);
        assertEquals(engine.getRootFrameLayout(), gameContent().getChildAt(0));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loadingBg).getVisibility());
        // loadNativeProgress sets the bar and the "Loading game scene" percentage text.
        engine.call("loadNativeProgress", "40");
        assertEquals(40, ((ProgressBar) activity.findViewById(R.id.progressBar)).getProgress());
        assertTrue(((TextView) activity.findViewById(R.id.progressText)).getText().toString().matches("Loading game scene\\s+40%"));
        // setNativeLoginMsg replies with the data passed to initNativeAndroid2.
        assertEquals("{\"uid\":\"42\"}", ask("setNativeLoginMsg", "", "onSetNativeLoginMsg"));
        String device = ask("getInitJSData", "{}", "onInitJSData").split("\\|\\|\\|")[2];
        // The device part reports nativeAndroidType 2 for the second engine, against 0 for the
        // first launch.
        assertEquals(2, JSON.parseObject(device).getIntValue("nativeAndroidType"));
    }

    @Test
    public void openUrlAndQqGroupStartViewIntents() {
        launch();
        // openURL starts ACTION_VIEW on the given URL; joinQQGroup starts a view of an
        // mqqopensdkapi URI that ends with the key.
        engine.call("openURL", "https://example.com/news");
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/news", view.getDataString());
        engine.call("joinQQGroup", "k3y");
        String data = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString();
        assertTrue(data, data.startsWith("mqqopensdkapi://bizAgent/qm/qr?url=") && data.endsWith("k3y"));
    }

    @Test
    public void exitGameRestartsOrFinishes() {
        launch();
        // "restart" restarts the app without finishing the activity; any other value finishes it
        // and sends onSdkQuit with empty data.
        restarting(() -> engine.call("exitGame", "restart"));
        GameStartTest.assertRestarted();
        assertFalse(activity.isFinishing());
        engine.call("exitGame", "");
        assertTrue(activity.isFinishing());
        assertTrue(engine.calls.contains("onSdkQuit "));
    }

    @Test
    public void backKeyAndSdkQuitAskBeforeExitAndCancelKeepsTheGame() {
        launch();
        // The back key is consumed and shows the exit dialog with the prompt title, exit message,
        // and confirm and cancel buttons.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(string("xj_prompt_font"), shadowOf(dialog).getTitle().toString());
        assertEquals(string("xj_exit_the_game"), shadowOf(dialog).getMessage().toString());
        assertEquals(string("xj_confirm_text"), dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals(string("xj_cancel_font"), dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The dismissal runs through the looper; after it the dialog is closed and the game goes
        // on.
        until(() -> false, 100);
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        // sdkQuit shows the same exit dialog.
        engine.call("sdkQuit", "");
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(string("xj_exit_the_game"), shadowOf(dialog).getMessage().toString());
    }

    private String string(String name) {
        // Looks up a string resource by name in the app's package.
        return activity.getString(activity.getResources().getIdentifier(name, "string", activity.getPackageName()));
    }

    @Test
    public void engineEventsReachTheGame() throws Exception {
        launch();
        // Names starting with @ play engine events; the game gets onError and onJSError with the
        // same text.
        assertEquals("boom", ask("@onError", "boom", "onError"));
        assertEquals("ReferenceError: x", ask("@onJSError", "ReferenceError: x", "onJSError"));
        // A critical trim reaches the game as onMemoryWarnning with "android15", 15 being the
        // value of TRIM_MEMORY_RUNNING_CRITICAL.
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL);
        assertTrue(engine.calls.contains("onMemoryWarnning android15"));
        // Once running, a download failure of the background preload reaches the game as onError.
        stopServers();
        try {
            // With GameServer stopped, the background preload fails, and the onError data is JSON
            // object text.
            String error = ask("preload", "on", "onError");
            assertTrue(error, error.startsWith("{\""));
        } finally {
            // GameServer is started again for the rest of the class.
            startServer();
        }
    }
}
