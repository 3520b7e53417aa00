/*
 * Runs a game: it shows a loading screen while a Preloader updates resources, then starts an Egret
 * native engine inside a frame sized to the screen and links game script calls to Android and SDK
 * features. Preloader reports failures, progress and completion as InnerHandler messages handled
 * on the main looper, and UPDATE_COMPLETE leads to runGame. runGame creates the engine, registers
 * every named script-to-native handler through setExternalInterfaces and adds the engine view to
 * gameLayout. Handlers reply through callExternalInterface on whichever engine the nativeAndroid
 * field holds at that moment, and SDK callbacks arrive through sdkEventListener. Lifecycle
 * callbacks go to SDKManager and, once they exist, to the engine and the video helper.
 */
package com.quavalin.cs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PersistableBundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.egret.video.EgretVideoHelper;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields are shared by the handler, the SDK listener and the script bridge, and all of them run on
 * the UI thread except the timer tick and the background request threads, which hand their work
 * back to the UI thread or to the engine.
 */
public class MainActivity extends Activity {
    private final String TAG = "MainActivity";
    /**
     * Request code that marks the image picker started by openGallery, so onActivityResult can
     * tell its result apart from results meant for the SDK.
     */
    private static final int OPEN_GALLERY_REQUEST_CODE = 600001;
    /**
     * These three views are looked up in showLoadingView, so they are null until onCreate has
     * called it; InnerHandler and the progress methods assume they are set.
     */
    public TextView progressText;
    public ProgressBar progressBar;
    public TextView loadText;
    /**
     * Entry read from AppVars in runGame and kept so that initNativeAndroid2 can start a new
     * engine on the same entry.
     */
    private String entry;
    /**
     * Becomes true only when the Android 14 branch of runGame has already initialized the engine,
     * so the later check does not initialize it a second time.
     */
    public boolean isNativeInit;
    /**
     * Holds the text passed to initNativeAndroid2; setNativeLoginMsg sends it back to the new
     * engine, and it is null until that handler has run.
     */
    private String loginMessage;
    /**
     * Null until runGame succeeds and replaced by initNativeAndroid2, so bridge handlers read this
     * field and not their registration argument, which sends replies to the current engine.
     */
    private EgretNativeAndroid nativeAndroid;
    private EgretVideoHelper videoHelper;
    private NetworkManager netMgr;
    private SDKManager sdkMgr = null;
    /**
     * Remote config address read from resources in onCreate and fetched again by
     * getRemoteResVersion.
     */
    public static String initUrl = "";
    public static String assetsRoot = "";
    /**
     * Index into every per-language BuildConfig text array used for tips, buttons and progress
     * text.
     */
    public static int multiLangIdx = 0;
    /**
     * Set only when the engine reports the "running" state; until then LOAD_FAILED errors and
     * network changes are not sent to the game.
     */
    private Boolean isEgretReady = false;
    private boolean isUpdateComplete = false;
    private boolean isSDKInit;
    private FrameLayout gameLayout = null; // 游戏的布局
    private FrameLayout rootLayout = null;
    /**
     * Picks which of the six loading backgrounds is shown; the game reads the same value through
     * getLoadingBgIdx so it can match the image.
     */
    private int loadingBgIdx = 1;
    private ImageView repairButton = null;
    private Preloader preloader;
    /**
     * True once runGame has attached the engine; finish, onTrimMemory and adaptToScreen only touch
     * the engine when it is set.
     */
    private boolean isRunGame = false;
    /**
     * Filler images for the bars beside the game frame; they are created lazily by adaptToScreen
     * and reused on later layout passes.
     */
    private ImageView bgLeft = null;
    private ImageView bgRight = null;
    private ImageView bgTop = null;
    private ImageView bgBottom = null;
    /**
     * Sent to the game as nativeAndroidType: runGame sets 1 when a login video is configured and 0
     * otherwise, and initNativeAndroid2 sets 2.
     */
    private int nativeType = 0;
    /**
     * Number of dots for the next tick of the waiting text; it cycles 0, 1, 2, 3 and then back to
     * 0.
     */
    int dotCount = 0;

    /**
     * Drives the dot animation; changeProcessText, hideLoadingView and onDestroy cancel it so that
     * no tick runs after the text is hidden.
     */
    Timer _timer;
    /**
     * Builds the waiting text from the localized tip plus dotCount dots, then moves the counter
     * forward. With dotCount 3 it shows three dots, the counter becomes 4 and wraps to 0, so the
     * next tick shows none.
     */
    private void setProcessText() {
        String str = BuildConfig.LOAD_ERRO_TIP6[multiLangIdx];
        String dotStr = "";
        for(int i = 0; i < dotCount; i++){
            dotStr = dotStr + ".";
        }

        dotCount ++;
        if(dotCount > 3)dotCount = 0;
        loadText.setText(str + dotStr);
    }

    /**
     * Swaps the numeric progress text for the animated waiting text and starts a ticker that
     * redraws it every 500 ms.
     */
    private void changeProcessText() {
        progressText.setVisibility(View.INVISIBLE);

        loadText.setVisibility(View.VISIBLE);
        // Centers the text horizontally from the current widths: a 1080-wide window and a 300-wide
        // label put it at x 390.
        int windowWidth = this.getWindowManager().getDefaultDisplay().getWidth();
        int w = loadText.getWidth();
        loadText.setX((float)((windowWidth -w)*0.5));

        // Any earlier timer is cancelled first so that two tickers never advance dotCount at once.
        if (_timer != null) {
            _timer.cancel();
        }
        _timer = new Timer();

        _timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Timer tasks run on the timer's own thread, and views may only be changed on the
                // UI thread, so each tick is posted there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setProcessText();
                    }
                });
            }
        }, 0, 500);
    }

    /**
     * Once the preload list exists, replays the current network state so the preloader is paused
     * or resumed to match it.
     */
    private void onPreloadListReady() {
        onNetworkStatusChanged(netMgr.isAvailable(), netMgr.isWifi());
    }

    /**
     * Receives Preloader messages on the main looper and holds the activity only weakly, so queued
     * messages do not keep a destroyed activity in memory.
     */
    private static class InnerHandler extends Handler {
        WeakReference<MainActivity> mActivity;

        public InnerHandler(Looper loop, MainActivity activity) {
            super(loop);
            mActivity = new WeakReference<MainActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final MainActivity theActivity = mActivity.get();
            // When the activity has already been collected, the message is dropped.
            if (theActivity == null) return;

            switch (msg.what) {
                case Preloader.LOAD_INIT_CONFIG_FAILED:
                    Toast.makeText(theActivity, BuildConfig.LOAD_ERRO_TIP1[multiLangIdx], Toast.LENGTH_LONG).show();
                    return;
                case Preloader.LOCAL_VERSION_FILE_NOT_FOUND:
                    Toast.makeText(theActivity, BuildConfig.LOAD_ERRO_TIP2[multiLangIdx], Toast.LENGTH_LONG).show();
                    return;
                case Preloader.READ_LOCAL_VERSION_FILE_FAILED:
                    Toast.makeText(theActivity, BuildConfig.LOAD_ERRO_TIP3[multiLangIdx], Toast.LENGTH_LONG).show();
                    return;
                case Preloader.SHOW_PROGRESS_BAR:
                    theActivity.progressBar.setVisibility(View.VISIBLE);
                    theActivity.progressText.setVisibility(View.VISIBLE);
                    return;
                case Preloader.LOAD_REMOTE_VERSION_FILE_FAILED:
                    Toast.makeText(theActivity, BuildConfig.LOAD_ERRO_TIP4[multiLangIdx] + msg.obj, Toast.LENGTH_LONG).show();
                    return;
                case Preloader.LOAD_FAILED:
                    String error = (String) msg.obj;
                    // Load errors reach the game only after its engine is running; earlier ones
                    // are discarded.
                    if (theActivity.isEgretReady) {
                        theActivity.nativeAndroid.callExternalInterface("onError", error);
                    }
                    return;
                case Preloader.UPDATE_LOCAL_VERSION_FILE_FAILED:
                    Toast.makeText(theActivity, BuildConfig.LOAD_ERRO_TIP5[multiLangIdx], Toast.LENGTH_LONG).show();
                    return;
                // A finished update marks the flag and starts the game at once.
                case Preloader.UPDATE_COMPLETE:
                    theActivity.isUpdateComplete = true;
                    theActivity.runGame();
                    return;
                // The message object becomes the dialog text, and confirming restarts the whole
                // app through restartApp.
                case Preloader.UPDATE_FAILED:
                    final String appUrl = (String) msg.obj;
                    AlertDialog.Builder dialog = new AlertDialog.Builder(theActivity);
                    dialog.setMessage(appUrl).setPositiveButton(BuildConfig.CONFIRM[0], new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            theActivity.restartApp();
                        }
                    }).show();
                    return;
                case Preloader.UPDATE_CHANGE_PROCESS_TEXT:
                    theActivity.changeProcessText();
                    return;
                case Preloader.PRELOAD_LIST_READY:
                    theActivity.onPreloadListReady();
                    return;
            }
        }
    }

    /**
     * Turns SDK callbacks into game calls; the JSON payloads of login, sub-user info and account
     * binding are sent on as strings.
     */
    private BasePlatformSDK.OnSdkEventListener sdkEventListener = new BasePlatformSDK.OnSdkEventListener() {
        @Override
        public void onSdkEvent(int type, JSONObject data) {
            switch (type) {
                // Replays this activity's own resume steps: SDK resume, engine and video resume,
                // and immersive mode.
                case SDKConst.EVENT_RESUME_ACTIVITY:
                    onResume();
                    break;
                case SDKConst.EVENT_LOGIN:
                    Reporter.track(Reporter.TRACK_SDK_LOGIN_END);
                    nativeAndroid.callExternalInterface("onSdkLoginBack", data.toString());
                    break;
                // Logout and account switch remove any playing video and send onSdkLogout; because
                // the case falls through, the game then also gets onSdkShare.
                case SDKConst.EVENT_LOGOUT:
                case SDKConst.EVENT_SWITCH:
                    videoHelper.removeVideo();
                    nativeAndroid.callExternalInterface("onSdkLogout", "");
                    // falls through
                case SDKConst.EVENT_SHARE:
                    nativeAndroid.callExternalInterface("onSdkShare", "");
                    break;
                case SDKConst.EVENT_SUBUSERINFO:
                    nativeAndroid.callExternalInterface("noticeSubUserInfo", data.toString());
                    break;
                case SDKConst.EVENT_INIT_SUCCESS:
                    // Only records that the SDK finished starting and tracks it; nothing else is
                    // sent.
                    isSDKInit = true;
                    Reporter.track(Reporter.TRACK_SDKINIT);
                    break;
                case SDKConst.EVENT_BIND_ACCOUNT:
                    nativeAndroid.callExternalInterface("onBindAccount", data.toString());
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A tracking id is made once, stored in private preferences and reused on later launches
        // until the app data is cleared.
        SharedPreferences prefs = getSharedPreferences("trackuuid", MODE_PRIVATE);
        String uuid = prefs.getString("uuid", "");
        if (uuid.isEmpty()) {
            uuid = UUID.randomUUID().toString();
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("uuid", uuid);
            editor.apply();
        }
        // The id has to be set before the launch event is tracked so that the event carries it.
        Reporter.uuid = uuid;
        Reporter.track(Reporter.TRACK_LAUNCH);

        initUrl = getString(R.string.INIT_URL);
        assetsRoot = "game/";
        netMgr = new NetworkManager(this);
        // Creating the handler on the main looper means Preloader messages, whatever thread sends
        // them, are handled on the UI thread.
        final InnerHandler innerHandler = new InnerHandler(getMainLooper(), this);
        // The preloader must exist before showLoadingView, which asks it for the asset path of the
        // loading image.
        preloader = new Preloader(this, innerHandler);
        sdkMgr = new SDKManager(this, savedInstanceState, sdkEventListener);
        sdkMgr.onCreate(savedInstanceState);

        //初始化布局
        setContentView(getResources().getIdentifier("activity_update", "layout", getPackageName()));

        //获取游戏布局
        gameLayout = findViewById(getResources().getIdentifier("gameContent", "id", getPackageName()));
        rootLayout = findViewById(android.R.id.content);

        // Whenever the system bars come back and clear the fullscreen flag, immersive mode is
        // applied again.
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                    setImmersiveMode();
                }
            }
        });
        // The loading screen needs the layout set above; it chooses the background and fills in
        // the progress views used by the handler.
        showLoadingView();

        //开始资源预下载
        preloader.update();
        // Fits gameLayout to the screen before the engine exists; runGame repeats this so the
        // engine's own frame gets the same size.
        adaptToScreen(false);
    }

    private EgretNativeAndroid createNative(boolean isWithVideoHelper) {
        EgretNativeAndroid nativeAndroid = new EgretNativeAndroid(this);
        // A null return means the device lacks GLES 2. runGame then stops before the engine starts.
        if (!nativeAndroid.checkGlEsVersion()) {
            Toast.makeText(this, "This device does not support OpenGL ES 2.0.", Toast.LENGTH_LONG).show();
            return null;
        }
        nativeAndroid.config.showFPS = false; // 是否显示FPS
        nativeAndroid.config.fpsLogTime = 30; // 调试FPS显示时间
        nativeAndroid.config.disableNativeRender = false; // 是否禁用原生GLSurfaceView渲染
        nativeAndroid.config.clearCache = false; // 每次启动时，是否清除之前的缓存文件
        nativeAndroid.config.loadingTimeout = 0; // 允许的最长加载时长，超过这个时长会触发onError事件

        //是否使用刘海屏安全区域
        nativeAndroid.config.useCutout = false;
        //游戏启动时，是否使用沉浸式模式启动
        nativeAndroid.config.immersiveMode = true;
        // Returns a configured but not yet initialized engine; callers still set preloadPath,
        // register handlers and call initialize.
        return nativeAndroid;
    }

    /**
     * 设置刘海屏沉浸式模式
     */
    private void setImmersiveMode() {
        //刘海屏沉浸式模式必要的代码
        View decorView = getWindow().getDecorView();
        // With the sticky immersive flag, a swipe shows the bars only for a moment and the layout
        // flags keep the content from resizing while they show.
        int systemUiFlags =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE // 布局会根据系统窗口大小稳定
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION // 隐藏导航栏的时候保持这种状态，界面不会有变化
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN // 布局延伸到状态栏区域
                        | View.SYSTEM_UI_FLAG_FULLSCREEN // 全屏模式，状态栏隐藏
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // 隐藏导航栏
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY; // 沉浸模式，交互不会清除系统UI显示标记；直到下一次全屏显示。
        decorView.setSystemUiVisibility(systemUiFlags);
    }

    /**
     * Adds a button from a packaged image at the top left of gameLayout that offers a repair;
     * runGame removes it again once the game starts.
     */
    private void addRepairButton() {
        repairButton = new ImageView(this);
        int windowWidth = this.getWindowManager().getDefaultDisplay().getWidth();
        int windowHeight = this.getWindowManager().getDefaultDisplay().getHeight();

        //按钮大小适配
        Matrix matrix = new Matrix();
        float dstbmW = 0;
        float dstbmH = 0;
        // A scale of 1 keeps the button at the image's own pixel size.
        matrix.postScale(1.0f, 1.0f);
        try {
            String fileName = preloader.getAssetPath("ui2/login/btn_denglu_xiufu_ysz.png");
            InputStream assetStream = getAssets().open(fileName);
            Bitmap srcbm = BitmapFactory.decodeStream(assetStream);
            assetStream.close();
            Bitmap dstbm = Bitmap.createBitmap(srcbm, 0, 0, srcbm.getWidth(), srcbm.getHeight(), matrix, true);
            repairButton.setImageBitmap(dstbm);
            dstbmW = dstbm.getWidth();
            dstbmH = dstbm.getHeight();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // When the image cannot be read, width and height stay 0, so the button is added but takes
        // no space.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int)dstbmW, (int)dstbmH);
        layoutParams.leftMargin = 10;
        layoutParams.topMargin = 20;
        repairButton.setLayoutParams(layoutParams);
        gameLayout.addView(repairButton);
        repairButton.bringToFront();
        repairButton.invalidate();
        // A tap opens the repair confirmation instead of cleaning up at once.
        repairButton.setOnClickListener(v->onClickRepair());
        String info = "addRepairButton: " +
                "winW" + windowWidth +
                "winH:" + windowHeight +
                "dstbm:" + dstbmW + "," + dstbmH +
                "repairButton:"+ repairButton.getLayoutParams().width + "," + repairButton.getLayoutParams().height;
        Log.e(TAG, info);
    }

    /**
     * Asks for confirmation; confirming wipes the preloaded data and restarts, and cancelling does
     * nothing.
     */
    private void onClickRepair() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(BuildConfig.REPAIR_TIPS[multiLangIdx])
                .setPositiveButton(BuildConfig.CONFIRM[multiLangIdx], (dialog1, which) -> cleanUp())
                .setNegativeButton(BuildConfig.CANCEL[multiLangIdx], (dialog1, which) -> {
                }).show();
    }

    /**
     * Clears the preloader's data and then restarts, so the next launch downloads resources again.
     */
    private void cleanUp() {
        preloader.cleanup();
        restartApp();
    }

    /**
     * Starts the launch activity in a new cleared task and then kills this process, so the app
     * comes back with fresh static state. When there is no launch intent, nothing happens and the
     * app keeps running.
     */
    private void restartApp() {
        PackageManager pm = getPackageManager();
        Intent intent = pm.getLaunchIntentForPackage(getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            // The process is killed right after the new start is queued; the exit call below it is
            // a second way to end the process.
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }

    /**
     * 显示下载进度
     **/
    public void onUpdateProgress(long alreadyDownloadLength, long totalLengthOfFile) {
        // The percentage uses integer division: 3 MB of 10 MB gives 3145728 * 100 / 10485760 = 30.
        final int newProgress = (int) (alreadyDownloadLength * 100 / totalLengthOfFile);
        int currentProgress = progressBar.getProgress();
        // The bar never moves back; a lower value leaves both the bar and the text as they are.
        if (newProgress < currentProgress) {
            return;
        }
        progressBar.setProgress(newProgress);
        String percentString;
        float alreadyLength, totalLength;
        String unit = "KB";
        // Totals above 1 MB are shown in MB and smaller ones in KB, with both numbers in the same
        // unit.
        if (totalLengthOfFile > 1024 * 1024) {
            unit = "MB";
            alreadyLength = alreadyDownloadLength * 1.0f / (1024 * 1024);
            totalLength = totalLengthOfFile * 1.0f / (1024 * 1024);
        } else {
            alreadyLength = 1.0f * alreadyDownloadLength / 1024;
            totalLength = totalLengthOfFile * 1.0f / 1024;
        }
        // For 3 MB of 10 MB this yields the tip followed by "...[3.00MB/10.00MB]" and the percent
        // right-aligned in five characters.
        percentString = String.format(BuildConfig.PROGRESS_TIPS[multiLangIdx] + "...[%1.2f%2s/%3.2f%4s] %5d%%", alreadyLength, unit, totalLength, unit, newProgress);
        progressText.setText(percentString);
    }

    //加载原生显示进度
    public void onUpdateProgressLoadNative(long alreadyDownloadLength, long totalLengthOfFile) {
        // Unlike onUpdateProgress, this sets any value, lower ones included, and shows only the
        // percent in a localized pattern.
        final int newProgress = (int) (alreadyDownloadLength * 100 / totalLengthOfFile);
        progressBar.setProgress(newProgress);
        progressText.setText(String.format(BuildConfig.LOAD_ERRO_TIP7[multiLangIdx], newProgress));
    }

    /**
     * 显示预加载进度
     **/
    public void onPreloadProgress(long loaded, long total) {
        // Sends loaded and total as "loaded:total", so 5 of 20 becomes "5:20".
        String progressString = String.format("%1d:%2d", loaded, total);
        nativeAndroid.callExternalInterface("preloadProgress", progressString);
    }

    /**
     * 预加载完毕事件。
     **/
    public void onPreloadComplete(String filesJson) {
        // A null list is sent as an empty string so the game always gets a string.
        if (filesJson == null) {
            filesJson = "";
        }
        nativeAndroid.callExternalInterface("preloadComplete", filesJson);
    }

    /**
     * 网络状态变化事件。注意网络适时可能需要暂停或恢复下载操作。
     * isAvailable 网络是否可用
     * isWifi 网络类型为wifi
     **/
    public void onNetworkStatusChanged(boolean isAvailable, boolean isWifi) {
        // 游戏注册了网络状态回调时，还需要把状态通知给游戏，但是游戏必须初始化后才能通知。
        if (isEgretReady) {
            // Booleans are formatted as text, so the game gets something like "true,false".
            String param = String.format("%s,%s", isAvailable, isWifi);
            nativeAndroid.callExternalInterface("onNetworkChanged", param);
        }

        // 网络不可用时暂停下载，恢复后继续
        if (preloader != null) {
            if (!isAvailable) {
                preloader.pauseUpdate();
            } else {
                preloader.resumeUpdate();
            }
        }
    }

    /**
     * Null until runGame has attached an engine.
     */
    public EgretVideoHelper getVideoHelper() {
        return videoHelper;
    }

    /**
     * Starts the engine once the update is complete. It stops early, leaving the loading screen
     * up, when the device lacks GLES 2 or initialization fails; otherwise it attaches the engine
     * view, builds the video helper, sizes the frame and turns on immersive mode.
     */
    private void runGame() {
        Log.i("game:", "启动游戏");
        // A login video configured in AppVars makes this a type 1 start.
        final boolean isVideoLogin = preloader.getAppVars().getLoginVideo() != null;
        nativeType = isVideoLogin ? 1:0;
        nativeAndroid = createNative(isVideoLogin);
        // Without GLES 2 the game cannot run; the toast has told so and the loading screen stays.
        if (nativeAndroid == null) {
            return;
        }
        // Handlers are registered before initialize so that calls the script makes while starting
        // already find them.
        setExternalInterfaces(this, nativeAndroid);

        sdkMgr.setNative(nativeAndroid);
        // The local save root is stored so that the next launch can load its loading image from
        // downloaded files.
        String saveRoot = preloader.getLocalPath("");
        setPreloadEntryPath(saveRoot);

        // 设置预下载路径
        nativeAndroid.config.preloadPath = preloader.getPreloadPath();

        entry = preloader.getAppVars().getEntry();
        // On Android 14 and later the engine is initialized here only when the runtime jar is not
        // yet present, and the jar is then made read-only, since that platform refuses to load
        // dynamic code from writable files.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            try {
                File file = new File(getFilesDir() + "/" + "runtime-dex.jar");
                if (!file.exists()) {
                    // A successful start here sets isNativeInit, which skips the second initialize
                    // below.
                    isNativeInit = nativeAndroid.initialize(entry);
                }
                if (file.exists() && file.canWrite()) {
                    file.setReadOnly();
                }
            }
            catch (Exception e) {
            }
        }
        // Runs on older systems, when the jar already existed, when the first attempt failed, or
        // when an exception skipped it.
        if (!isNativeInit) {
            if (!nativeAndroid.initialize(entry)) {
                Toast.makeText(this, "Initialize native failed.", Toast.LENGTH_LONG).show();
                return;
            }
        }

        // Index 0 puts the engine view under the other children of gameLayout.
        gameLayout.addView(nativeAndroid.getRootFrameLayout(), 0);
        videoHelper = new EgretVideoHelper(this, nativeAndroid.getRootFrameLayout());
        DeviceInfo.init(this);
        // Once the game is running, the repair button is no longer offered.
        if (repairButton != null) {
            gameLayout.removeView(repairButton);
            repairButton = null;
        }

        // The screen stays on for as long as the game runs.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        isRunGame = true;
        // Runs again now that isRunGame is set, so the engine's root frame also gets the fitted
        // size.
        adaptToScreen(false);

        //刘海屏和沉浸式模式
        //在游戏运行后，添加沉浸式模式
        setImmersiveMode();
    }

    /**
     * Tells the game that a video ended, with "1" when the user skipped it and "0" otherwise.
     */
    public void onPlayVideoComplete(boolean isLoginSkip) {
        nativeAndroid.callExternalInterface("onPlayVideoComplete", isLoginSkip ? "1" : "0");
    }

    /**
     * Returns the save root stored by runGame, or an empty string before the game has ever
     * started.
     */
    private String getPreloadEntryPath()
    {
        SharedPreferences instance = getSharedPreferences("path", MODE_PRIVATE);
        return instance.getString("saveRoot", "");
    }
    private void setPreloadEntryPath(String path)
    {
        SharedPreferences instance = getSharedPreferences("path", MODE_PRIVATE);
        SharedPreferences.Editor editor = instance.edit();
        editor.putString("saveRoot", path);
        editor.apply();
    }

    /**
     * Shows the loading views and picks a random background, reading it from the downloaded files
     * when present and from the packaged assets otherwise.
     */
    private void showLoadingView() {
        progressBar = findViewById(R.id.progressBar);
        loadText = findViewById(R.id.loadText);
        progressText = findViewById(R.id.progressText);

        progressBar.setVisibility(View.VISIBLE);
        progressText.setVisibility(View.VISIBLE);
        progressText.setText(BuildConfig.WAIT_TIPS[multiLangIdx]);

        ImageView imageView = findViewById(R.id.loadingBg);
        imageView.setVisibility(View.VISIBLE);
        // Math.random is below 1, so the index runs from 1 to 6: 0.42 gives 2.52, which becomes 2
        // and then 3.
        loadingBgIdx = (int)(6 * Math.random()) + 1;
        String imgName = "ui2/loading/loading_bg" + loadingBgIdx + ".jpg";
        try {
            // On a first launch the stored root is empty, so the bare relative name is checked and
            // the packaged asset is used when no such file exists.
            String loadImg = getPreloadEntryPath() + imgName;
            File file = new File(loadImg);
            InputStream assetStream =  file.exists() ?
                    new FileInputStream(file) : getAssets().open(preloader.getAssetPath(imgName));
            Bitmap srcbm = BitmapFactory.decodeStream(assetStream);
            assetStream.close();
            imageView.setImageBitmap(srcbm);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * On wide screens it fits the game frame to the design ratio and fills the rest with mirrored
     * images. The call with isConfigchange false skips ratios already inside the allowed range,
     * and a configuration change always recomputes so an earlier fit can be undone.
     */
    private void adaptToScreen(boolean isConfigchange) {
        if (!DeviceInfo.isWideScreen(this)) {
            return;
        }
        int windowWidth = this.getWindowManager().getDefaultDisplay().getWidth();
        int windowHeight = this.getWindowManager().getDefaultDisplay().getHeight();
        Log.i("onConfig0-", windowWidth + " | " + windowHeight);
        float goodRatio = 0.5625f; //设计分辨率为720*1280
        float curRatio = windowWidth / (float)windowHeight;
        // Ratios from the lower bound up to 0.5625 need no change when only checking at start.
        if (!isConfigchange && curRatio <= goodRatio && curRatio >= 0.46153846153846156f) {
            return;
        }
        int sX = 0;
        int sY = 0;
        int sW = windowWidth;
        int sH = windowHeight;
        // A screen wider than 0.5625 is cut to that width and centered: 1200x1920 gives width
        // 0.5625 * 1920 = 1080 and x (1200 - 1080) / 2 = 60.
        if (curRatio > goodRatio) {
            sW = (int)(goodRatio * sH);
            sX = (int)((windowWidth - sW) * 0.5);
            if (bgLeft == null) {
                bgLeft = createBg("game_bg_lr.png");
            }
            if (bgRight == null) {
                bgRight = createBg("game_bg_lr.png");
            }
        }
        else if (curRatio < 0.46153846153846156f) {
            // A screen narrower than the lower bound gets a height of width divided by that bound
            // and is centered vertically, with bars above and below.
            sH = (int)(sW / 0.46153846153846156f);
            sY = (int)((windowHeight - sH) * 0.5);
            if (bgTop == null) {
                bgTop = createBg("game_bg_tb.png");
            }
            if (bgBottom == null) {
                bgBottom = createBg("game_bg_tb.png");
            }
        }
        // With no padding left, sX or sY is 0, so filler images from an earlier layout shrink to
        // zero size.
        setBg(sX, sY, sW, sH, windowWidth, windowHeight);

        ViewGroup.LayoutParams gl = gameLayout.getLayoutParams();
        Log.i("onConfig1-", gl.width + " | " + gl.height + " | " + gameLayout.getX() +" | " + gameLayout.getY());
        gl.width = sW;
        gl.height = sH;
        gameLayout.setLayoutParams(gl);
        gameLayout.setX(sX);
        gameLayout.setY(sY);
        Log.i("onConfig2-", sX + " | " +sY + " | " + sW + " | " + sH);
        // The engine frame exists only after runGame, so its size is set only once the game is
        // running.
        if (isRunGame) {
            FrameLayout rl = nativeAndroid.getRootFrameLayout();
            ViewGroup.LayoutParams params = rl.getLayoutParams();
            params.width = sW;
            params.height = sH;
            rl.setLayoutParams(params);
        }
    }

    /**
     * Places filler images only when both of a pair exist: the side pair fills the sX-wide strips
     * left and right of the frame, and the top and bottom pair fills the sY-high strips.
     */
    private void setBg(int sX, int sY, int sW, int sH, int windowWidth, int windowHeight) {
        if (bgLeft != null && bgRight != null) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) bgLeft.getLayoutParams();
            layoutParams.width = sX;
            layoutParams.height = windowHeight;
            layoutParams.leftMargin = 0;
            layoutParams.topMargin = 0;
            bgLeft.setScaleType(ImageView.ScaleType.FIT_XY);
            bgLeft.setLayoutParams(layoutParams);

            layoutParams = (FrameLayout.LayoutParams) bgRight.getLayoutParams();
            layoutParams.width = sX;
            layoutParams.height = windowHeight;
            // The right strip starts where the frame ends: 60 + 1080 = 1140 in the 1200x1920
            // example.
            layoutParams.leftMargin = sX + sW;
            layoutParams.topMargin = 0;
            bgRight.setScaleType(ImageView.ScaleType.FIT_XY);
            bgRight.setLayoutParams(layoutParams);
            // Mirroring lets one image serve both sides so that they face each other.
            bgRight.setScaleX(-1);
        }
        if (bgTop != null && bgBottom != null) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) bgTop.getLayoutParams();
            layoutParams.width = windowWidth;
            layoutParams.height = sY;
            layoutParams.leftMargin = 0;
            layoutParams.topMargin = 0;
            bgTop.setScaleType(ImageView.ScaleType.FIT_XY);
            bgTop.setLayoutParams(layoutParams);

            layoutParams = (FrameLayout.LayoutParams) bgBottom.getLayoutParams();
            layoutParams.width = windowWidth;
            layoutParams.height = sY;
            layoutParams.leftMargin = 0;
            layoutParams.topMargin = sY + sH;
            bgBottom.setScaleType(ImageView.ScaleType.FIT_XY);
            bgBottom.setLayoutParams(layoutParams);
            // The bottom image is flipped vertically to mirror the top one.
            bgBottom.setScaleY(-1);
            Log.i("onConfig2-",sH + "|" + sY);
        }
    }

    /**
     * Loads a packaged image at its own size and adds it to the content root, not to gameLayout,
     * so it sits beside the resized game frame.
     */
    private ImageView createBg(String name) {
        ImageView imageView = new ImageView(this);
        Matrix matrix = new Matrix();
        try {
            String fileName = preloader.getAssetPath(name);
            InputStream assetStream = getAssets().open(fileName);
            Bitmap srcbm = BitmapFactory.decodeStream(assetStream);
            assetStream.close();
            // The identity matrix copies the bitmap at its original size.
            Bitmap dstbm = Bitmap.createBitmap(srcbm, 0, 0, srcbm.getWidth(), srcbm.getHeight(), matrix, true);
            imageView.setImageBitmap(dstbm);
            int w = dstbm.getWidth();
            int h = dstbm.getHeight();
            imageView.setLayoutParams(new FrameLayout.LayoutParams(w, h));
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        // The view is added even if the image failed to load, and setBg can still size it.
        rootLayout.addView(imageView);
        imageView.invalidate();
        return imageView;
    }

    /**
     * Hides every loading view and stops the dot ticker; the game calls it through hideLoading
     * when it is ready to show itself.
     */
    private void hideLoadingView() {
        Reporter.track(Reporter.TRACK_GAME_LOADING);
        ImageView imageView = findViewById(R.id.loadingBg);
        imageView.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
        progressText.setVisibility(View.INVISIBLE);
        loadText.setVisibility(View.INVISIBLE);
        if (_timer != null) {
            _timer.cancel();
        }
    }

    /**
     * The SDK is told first; the engine, which exists only after runGame, then sends onSdkQuit to
     * the game before it exits.
     */
    @Override
    public void finish() {
        sdkMgr.finish();
        if (isRunGame) {
            nativeAndroid.callExternalInterface("onSdkQuit", "");
            nativeAndroid.exitGame();
        }
        super.finish();
    }

    /**
     * The back key is always consumed and left to the SDK; other keys follow the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK://返回键
                sdkMgr.onBackPressed();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        sdkMgr.onActivityResult(requestCode, resultCode, data);
        // A picked image is sent as base64 PNG together with its byte size. A cancelled or empty
        // result, or an image that cannot be read, sends an empty string so the game can close its
        // picker.
        if (requestCode == OPEN_GALLERY_REQUEST_CODE) {
            if (resultCode == RESULT_OK && data != null) {
                try {
                    InputStream in = getContentResolver().openInputStream(data.getData());
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    // A stream that does not decode to a bitmap is treated like a read failure, so
                    // the game gets the empty reply.
                    if (bitmap == null) throw new IOException("not an image: " + data.getData());
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.PNG, 60, bos);
                    byte[] bytes = bos.toByteArray();
                    // Base64.DEFAULT inserts line breaks into the encoded text.
                    String base64 = Base64.encodeToString(bytes, Base64.DEFAULT);
                    Map<String, Object> map = new HashMap<>();
                    map.put("fileStr", base64);
                    // The size is that of the PNG bytes, not of the base64 string.
                    map.put("fileSize", bytes.length);
                    String fileInfo = JSON.toJSONString(map);
                    nativeAndroid.callExternalInterface("onOpenGallery", fileInfo);
                } catch (IOException e) {
                    e.printStackTrace();
                    nativeAndroid.callExternalInterface("onOpenGallery", "");
                }
            } else {
                nativeAndroid.callExternalInterface("onOpenGallery", "");
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        sdkMgr.onNewIntent(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        sdkMgr.onConfigurationChanged(newConfig);
        // True forces a new fit after rotation or resizing even when the ratio is now in range.
        adaptToScreen(true);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        sdkMgr.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        sdkMgr.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onRestoreInstanceState(savedInstanceState, persistentState);
        sdkMgr.onRestoreInstanceState(savedInstanceState, persistentState);
    }

    public Boolean getIsRunGame() {
        return isRunGame;
    }

    /**
     * The SDK is called before super here, while onResume does the same in its own order.
     */
    @Override
    protected void onStart() {
        sdkMgr.onStart();
        super.onStart();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        sdkMgr.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Called by the system and also by the SDK resume event; the engine and video are resumed only
     * if they exist.
     */
    @Override
    protected void onResume() {
        sdkMgr.onResume();
        if (nativeAndroid != null) {
            nativeAndroid.resume();
        }

        if (videoHelper != null) {
            videoHelper.resumeVideo(0);
        }
        //刘海屏和沉浸式模式
        setImmersiveMode();

        // Immersive mode is applied on every resume because leaving the app can restore the system
        // bars.
        super.onResume();
    }

    @Override
    protected void onPause() {
        sdkMgr.onPause();
        if (nativeAndroid != null) {
            nativeAndroid.pause();
        }

        if (videoHelper != null) {
            videoHelper.pauseVideo(0);
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        sdkMgr.onStop();
        super.onStop();
    }

    @Override
    protected void onRestart() {
        sdkMgr.onRestart();
        super.onRestart();
    }

    /**
     * The network monitor and the dot timer are released before the SDK is torn down.
     */
    @Override
    protected void onDestroy() {
        netMgr.release();
        if (_timer != null) {
            _timer.cancel();
        }
        sdkMgr.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        sdkMgr.onWindowFocusChanged(hasFocus);
    }

    /**
     * The system calls this before onCreate, while sdkMgr is still null, so it is forwarded only
     * when a manager already exists.
     */
    @Override
    protected void attachBaseContext(Context ctx) {
        super.attachBaseContext(ctx);
        if (sdkMgr != null) {
            sdkMgr.attachBaseContext(ctx);
        }
    }

    /**
     * Memory warnings reach the game only while it runs, with the level appended: level 15 becomes
     * "android15".
     */
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if (isRunGame) {
            nativeAndroid.callExternalInterface("onMemoryWarnning", "android" + level);
        }
    }

    /**
     * 设置与原生交互接口
     */
    private void setExternalInterfaces(final MainActivity theActivity, EgretNativeAndroid egretNativeAndroid) {
        // Registers every script-callable name on the given engine; initNativeAndroid2 calls this
        // again for each new engine, since handlers belong to one engine instance.
        egretNativeAndroid.setExternalInterface("cleanup", message -> cleanUp());

        // Opens any URI the game sends with a view intent; a failure, such as no app that can
        // handle it, is only logged.
        egretNativeAndroid.setExternalInterface("openURL", message -> {
            try {
                Uri uri = Uri.parse(message);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        // The message is appended to a fixed deep-link URI and opened; a failure to start it is
        // only logged.
        egretNativeAndroid.setExternalInterface("joinQQGroup", message -> {
            Intent intent = new Intent();
            intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D" + message));
            try {
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        // Hashes a file under the preloader's local root; a missing file is reported as the text
        // "null".
        egretNativeAndroid.setExternalInterface("getFileMD5", message -> {
            String path = preloader.getLocalPath(message);
            File file = new File(path);
            String md5 = !file.exists() ? "null" : utils.getFileMD5(file);
            nativeAndroid.callExternalInterface("onFileMD5", md5);
        });

        // Gathers screen, notch, language and device data for the game's first setup.
        egretNativeAndroid.setExternalInterface("getInitJSData", message -> {
            Display display = getWindowManager().getDefaultDisplay();
            DisplayMetrics dm = new DisplayMetrics();
            display.getMetrics(dm);
            HashMap<String, Object> notch = DeviceInfo.hasNotchInScreen(theActivity);
            int notchHeight = 0;
            // The notch height is used only when a notch is reported and a height is present;
            // otherwise it stays 0.
            if (Boolean.TRUE.equals(notch.get("hasNotchInScreen"))) {
                Object temp = notch.get("notchHeight");
                if (temp != null) {
                    notchHeight = (int) temp;
                }
            }
            Map<String, Object> data = new HashMap<>();
            data.put("useCutout", nativeAndroid.config.useCutout ? 1 : 0);
            data.put("screenSize", new int[] {dm.widthPixels, dm.heightPixels});
            // Only the second slot of the safe area is filled, with the notch height.
            data.put("safeArea", new int[] {0, notchHeight, 0, 0});

            data.put("langCode", DeviceInfo.getLanguage(theActivity));
            data.put("regionNo", 0);
            data.put("multiLang", 0);
            data.put("loadBgDir", "");
            data.put("machine", DeviceInfo.getModel());
            data.put("hideSdkLoading", 1);
            data.put("nativeAndroidType", nativeType);

            // The preloader's own init data and this JSON are joined by "|||" into one reply.
            String jsonData = preloader.getInitJSData() + "|||" + JSON.toJSONString(data);
            nativeAndroid.callExternalInterface("onInitJSData", jsonData);
        });

        // Swaps the running engine for a new type 2 engine on the same entry while the loading
        // screen shows. If initialize fails, a toast appears and the loading screen stays with no
        // engine view attached.
        egretNativeAndroid.setExternalInterface("initNativeAndroid2", message -> {
            Log.i("ena--", "initNativeAndroid2--0");
            loginMessage = message;
            videoHelper.removeVideo();
            showLoadingView();
            onUpdateProgressLoadNative(0, 100);
            // The old engine exits and its view is removed before the new one is made, so only one
            // engine frame is ever in gameLayout.
            nativeAndroid.exitGame();
            gameLayout.removeView(nativeAndroid.getRootFrameLayout());

            nativeType = 2;
            nativeAndroid = createNative(false);
            setExternalInterfaces(theActivity, nativeAndroid);
            nativeAndroid.config.preloadPath = preloader.getPreloadPath();
            // Only preloadPath is set again; the save root and screen fit from runGame are kept.
            boolean result = nativeAndroid.initialize(entry);
            if (!result) {
                Toast.makeText(theActivity, "Initialize native failed.", Toast.LENGTH_LONG).show();
                return;
            }
            // The new view is handed to the SDK and the video helper so that later calls reach the
            // current engine.
            gameLayout.addView(nativeAndroid.getRootFrameLayout(), 0);
            sdkMgr.setNative(nativeAndroid);
            videoHelper.setLayout(nativeAndroid.getRootFrameLayout());
            Log.i("ena--", "initNativeAndroid2--1");
        });

        // The message must be a decimal integer percent; "45" shows 45 in the localized pattern.
        egretNativeAndroid.setExternalInterface("loadNativeProgress", message -> {
            Log.i("ena--", "loadNativeProgress" + message);
            onUpdateProgressLoadNative(Integer.parseInt(message), 100);
        });

        egretNativeAndroid.setExternalInterface("setNativeLoginMsg", message ->
                nativeAndroid.callExternalInterface("onSetNativeLoginMsg", loginMessage));

        // Emulator detection runs only while its result is still empty, so later calls reuse the
        // stored answer.
        egretNativeAndroid.setExternalInterface("getVMInfo", message -> {
            if (EmulatorDetect.getInstance().getVM().length() <= 0) {
                EmulatorDetect.getInstance().detectVM(theActivity);
            }
            Map<String, String> map = new HashMap<>();
            map.put("isVM", EmulatorDetect.getInstance().getVM());
            map.put("vmName",EmulatorDetect.getInstance().getVMName());
            map.put("vmTag",EmulatorDetect.getInstance().getVMTag());
            nativeAndroid.callExternalInterface("onGetVMInfo", JSON.toJSONString(map));
        });

        egretNativeAndroid.setExternalInterface("adjustEvent", message -> sdkMgr.adjustEvent(message));

        egretNativeAndroid.setExternalInterface("showUserCenter", message -> sdkMgr.showUserCenter());

        egretNativeAndroid.setExternalInterface("showCustomerService", message -> sdkMgr.showCustomerService());

        // Only the exact text "restart" restarts the app; any other message, null included, closes
        // it.
        egretNativeAndroid.setExternalInterface("exitGame", message -> {
            if (message != null && message.equals("restart")) {
                restartApp();
            }
            else {
                theActivity.finish();
            }
        });

        egretNativeAndroid.setExternalInterface("copyText", message -> DeviceInfo.copyText(theActivity, message));

        // The fetch runs on a new thread, and the reply is 0 when the remote config does not
        // parse.
        egretNativeAndroid.setExternalInterface("getRemoteResVersion", message -> {
            new Thread(()->{
                int resVersion = 0;
                AppVars appVars = JSON.parseObject(utils.requestURL(initUrl), AppVars.class);
                if (appVars != null) {
                    resVersion = appVars.getVersion();
                }
                nativeAndroid.callExternalInterface("onGetRemoteResVersion", resVersion+ "");
            }).start();
        });

        // A reply is sent only when the package info is found; on failure nothing is sent back.
        egretNativeAndroid.setExternalInterface("getVersionName", message -> {
            String res = "";
            try {
                PackageManager packageManager = getApplicationContext().getPackageManager();
                PackageInfo packageInfo = packageManager.getPackageInfo(theActivity.getPackageName(), 0);
                res = packageInfo.versionName;
                nativeAndroid.callExternalInterface("onGetVersionName", res);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        });

        // The message must be a decimal integer; it is passed on as the cache base version.
        egretNativeAndroid.setExternalInterface("setBaseVersion", message -> {
            int version = Integer.parseInt(message);
            preloader.setCacheBaseVersion(version);
        });

        egretNativeAndroid.setExternalInterface("getLoadingBgIdx", message ->
                nativeAndroid.callExternalInterface("onLoadingBgIdx",loadingBgIdx + ""));

        egretNativeAndroid.setExternalInterface("hideLoading", message -> hideLoadingView());

        egretNativeAndroid.setExternalInterface("getNetwork", message ->
                onNetworkStatusChanged(netMgr.isAvailable(), netMgr.isWifi()));

        // A message starting with "[" is taken as a list to load; otherwise "on" starts preloading
        // with automatic loading and any other text starts it without.
        egretNativeAndroid.setExternalInterface("preload", message -> {
            if (message.indexOf("[") == 0) {
                preloader.load(message);
            }
            else {
                boolean autoLoad = message.equals("on");
                preloader.start(autoLoad);
            }
        });

        egretNativeAndroid.setExternalInterface("getImei", message -> {
            String imei = DeviceInfo.getmsaId(theActivity);
            nativeAndroid.callExternalInterface("onGetImei", imei);
        });

        egretNativeAndroid.setExternalInterface("getLanguage", message -> {
            String lang = DeviceInfo.getLanguage(theActivity);
            nativeAndroid.callExternalInterface("onGetLanguage", lang);
        });

        // The new language is stored and the app restarted so that it starts again with that
        // language.
        egretNativeAndroid.setExternalInterface("switchLanguage", message -> {
            DeviceInfo.setLanguage(message, theActivity);
            restartApp();
        });

        egretNativeAndroid.setExternalInterface("getRealNameInfo", message -> {
            Log.e("实名认证：", "native调用getRealNameInfo0");
            sdkMgr.getRealNameInfo(message);
        });

        egretNativeAndroid.setExternalInterface("authorizeAgain", message -> sdkMgr.authorizeAgain(message));

        // Adds the cutout setting and the real screen size, which includes system bars, to the
        // notch result before replying.
        egretNativeAndroid.setExternalInterface("hasNotchInScreen", message -> {
            HashMap<String, Object> notchResult = DeviceInfo.hasNotchInScreen(theActivity);
            Display display = getWindowManager().getDefaultDisplay();
            DisplayMetrics dm = new DisplayMetrics();
            display.getRealMetrics(dm);

            notchResult.put("isUseCutOut",nativeAndroid.config.useCutout ? 1 : 0);
            notchResult.put("screenWidth",dm.widthPixels);
            notchResult.put("screenHeight",dm.heightPixels);
            nativeAndroid.callExternalInterface("onHasNotchInScreen", JSON.toJSONString(notchResult));
        });

        egretNativeAndroid.setExternalInterface("@onState", message -> {
            // 消息内容即引擎状态
            // starting: Egret 引擎加载中
            // running: Egret 引擎运行中，此时 nativeAndroid.callExternalInterface 接口可用
            try {
                JSONObject json = new JSONObject(message);
                String state = json.getString("state");
                switch (state) {
                    case "starting":
                        Log.e("MainActivity", "Engine starting");
                        break;
                    case "running":
                        // Only this state unlocks isEgretReady; it is not cleared again when the
                        // engine is replaced.
                        isEgretReady = true;
                        Log.e("MainActivity", "Engine is rendering");
                        break;
                }
            } catch (JSONException ex) {
                Log.e("MainActivity", " onState message failed to analyze");
            }
            Log.e("MainActivity", "Native get onState message: " + message);
        });

        // Engine errors reach the game under the same name that LOAD_FAILED uses.
        egretNativeAndroid.setExternalInterface("@onError", message -> {
            Log.e("MainActivity", "Get @onError: " + message);
            nativeAndroid.callExternalInterface("onError", message);
        });

        egretNativeAndroid.setExternalInterface("sdkShare", message -> sdkMgr.sdkShare());

        egretNativeAndroid.setExternalInterface("@onJSError", message ->
                nativeAndroid.callExternalInterface("onJSError", message));

        egretNativeAndroid.setExternalInterface("sdkLogin", message -> {
            Reporter.track(Reporter.TRACK_SDK_LOGINUI);
            Reporter.track(Reporter.TRACK_SDK_LOGIN_CALL);
            sdkMgr.sdkLogin();
            // Login is followed by setting immersive mode on the engine again.
            nativeAndroid.setOption("immersiveMode", "1");
        });

        egretNativeAndroid.setExternalInterface("sdkLogout", message -> sdkMgr.sdkLogout());

        egretNativeAndroid.setExternalInterface("sdkPay", message -> sdkMgr.sdkPay(message));

        egretNativeAndroid.setExternalInterface("submitGiftCode", message -> sdkMgr.submitGiftCode(message));

        egretNativeAndroid.setExternalInterface("sunUserInfo", message -> sdkMgr.subUserInfo(message));

        // Both keys must be integers; a malformed message is ignored and nothing is submitted.
        egretNativeAndroid.setExternalInterface("submitUserOnlineTime", message -> {
            try {
                JSONObject json = new JSONObject(message);
                int userOnlineTime = json.getInt("userOnlineTime");
                int totalOnlineTime = json.getInt("totalOnlineTime");
                sdkMgr.submitUserOnlineTime(userOnlineTime, totalOnlineTime);
            } catch (JSONException e) {
                // JSON解析异常
            }
        });

        egretNativeAndroid.setExternalInterface("sdkQuit", message -> sdkMgr.onBackPressed());

        egretNativeAndroid.setExternalInterface("wxSharedImage", message -> {
            try {
                JSONObject json = new JSONObject(message);
                int type = json.getInt("type");
                String imgBase64 = json.getString("imgData");
                // The PNG or JPEG data-URL prefix text is removed before decoding.
                imgBase64 = imgBase64.replace("data:image/png;base64", "").replace("data:image/jpeg;base64","");
                byte[] decodeBytes = Base64.decode(imgBase64, Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(decodeBytes, 0, decodeBytes.length);
                if (bitmap != null) {
                    sdkMgr.wxSharedImage(bitmap, type);
                }
                else {
                    Toast.makeText(theActivity, "wxSharedImage decode bitmap error.", Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                Toast.makeText(theActivity, "wxSharedImage JSONException.", Toast.LENGTH_LONG).show();
            }
        });

        // Plays a video in slot 0 full screen. The JSON fields url, withSkip, isLoop and isTop are
        // strings where "1" means yes; a malformed message becomes a RuntimeException.
        egretNativeAndroid.setExternalInterface("playVideo", message -> {
            try {
                JSONObject json = new JSONObject(message);
                String videoPath = json.getString("url");
                String withSkip = json.getString("withSkip");
                String isLoop = json.getString("isLoop");
                String isTop = json.getString("isTop");

                videoHelper._createVideoView(0, isTop.equals("1"));
                if (withSkip.equals("1")) {
                    videoHelper.addSkipButton();
                }

                Display display = getWindowManager().getDefaultDisplay();
                DisplayMetrics dm = new DisplayMetrics();
                display.getRealMetrics(dm);
                videoHelper._setFullScreenEnabled(0, true, dm.widthPixels, dm.heightPixels);

                // A downloaded copy under the local root is played as source type 1; otherwise the
                // packaged asset is used as type 0.
                String localPath = preloader.getLocalPath(videoPath);
                int videoSourceType = 1;
                File file = new File(localPath);
                if (!file.exists()) {
                    // 本地没有时改用安装包内的资源
                    videoSourceType = 0;
                    localPath = preloader.getAssetPath(videoPath);
                    try {
                        // Opening the asset only checks that it can be used; if it cannot, the
                        // game is told the video ended unskipped and nothing plays, though the
                        // view was already created.
                        getAssets().openFd(localPath);
                    } catch (IOException e) {
                        nativeAndroid.callExternalInterface("onPlayVideoComplete", "0");
                        return;
                    }
                }
                videoHelper._setVideoURL(0, videoSourceType, localPath);
                videoHelper._startVideo(0, isLoop.equals("1"));
            } catch (JSONException e) {
                // JSON解析异常
                throw new RuntimeException(e);
            }
        });

        egretNativeAndroid.setExternalInterface("removeVideo", message -> videoHelper.removeVideo());

        egretNativeAndroid.setExternalInterface("openGallery", message -> {
            // The result comes back in onActivityResult under OPEN_GALLERY_REQUEST_CODE.
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(intent, OPEN_GALLERY_REQUEST_CODE);
        });

        egretNativeAndroid.setExternalInterface("openQYService", message -> sdkMgr.showQiYuDialog());

        egretNativeAndroid.setExternalInterface("translateText", message -> {
            Log.e("translateText", "0");
            sdkMgr.translateText(message);
        });

        egretNativeAndroid.setExternalInterface("showStoreReview", message -> sdkMgr.showStoreReview());

        // Registered with an empty handler, so calls to it are accepted and do nothing.
        egretNativeAndroid.setExternalInterface("enterGame", message -> {
        });

        egretNativeAndroid.setExternalInterface("bindAccount", message -> sdkMgr.bindAccount(message));

        egretNativeAndroid.setExternalInterface("showPrivacyPolicy", message -> sdkMgr.showPrivacyPolicy());

        egretNativeAndroid.setExternalInterface("openSocialMediaPage", message -> sdkMgr.openSocialMediaPage(message));
    }

    /**
     * 下载指定URL数据，然后通过onRequestURL接口回传游戏。
     */
    private void requestUrlAndSend(final String url) {
        // Fetches the URL on a new thread, since the request blocks; the reply goes to the game
        // from that thread.
        new Thread(() -> {
            String res = utils.requestURL(url);
            // A failed download is only logged, so the game gets no reply at all.
            if (res == null) {
                Log.e("RequestURL", "Downloading " + url + " FAILED.");
                return;
            }

            Map<String, String> map = new HashMap<>();
            map.put("url", url);
            map.put("data", res);
            // The reply is JSON with the requested url and the body as data, so the game can match
            // answers to requests.
            nativeAndroid.callExternalInterface("onRequestURL", JSON.toJSONString(map));
        }).start();
    }

}
