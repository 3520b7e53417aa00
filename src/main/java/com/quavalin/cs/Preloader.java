/*
 * Keeps locale resource packages under the app's files directory in step with versions published
 * on a CDN, then fetches the remaining ones in the background. update() runs updateCheck on an
 * UpdateThread. updateCheck loads the init config, reconciles the cached and bundled v.json,
 * fetches the remote v.json and queues changed or missing locales on a shared QueueLoader. When no
 * download is needed, or when that queue ends, onComplete builds the init string and a preload
 * task list, which start() then drives on the same loader. Locales finished by the update or
 * start() queues go to ResVerInfoSaveThread, which merges them into the shared localResVerInfo and
 * rewrites v.json. Outcomes reach the caller as integer messages on the given Handler.
 */
package com.quavalin.cs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Handler;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.QueueLoader;
import com.liulishuo.okdownload.SpeedCalculator;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.DownloadListener2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

public class Preloader {

    /**
     * Manifest name; it is read from the assets, from the save root and from each version folder
     * on the CDN.
     */
    private static final String VersionFileName = "v.json";
    private static final String TAG = "Preloader";
    /**
     * Message codes posted as handler.what; LOAD_REMOTE_VERSION_FILE_FAILED, LOAD_FAILED and
     * UPDATE_FAILED carry a String in obj: the version URL, a JSON map of failure counts and the
     * formatted failure text.
     */
    public  static final int LOAD_INIT_CONFIG_FAILED = 1;
    public  static final int LOCAL_VERSION_FILE_NOT_FOUND     = 2;
    public  static final int READ_LOCAL_VERSION_FILE_FAILED   = 3;
    public  static final int SHOW_PROGRESS_BAR = 4;
    public  static final int LOAD_REMOTE_VERSION_FILE_FAILED = 5;
    public  static final int LOAD_FAILED = 6;
    public  static final int UPDATE_LOCAL_VERSION_FILE_FAILED = 7;
    public  static final int UPDATE_COMPLETE = 8;
    public  static final int UPDATE_FAILED = 9;
    public  static final int UPDATE_CHANGE_PROCESS_TEXT = 10;
    public  static final int PRELOAD_LIST_READY = 11;


    /**
     * Root of everything this class downloads, filesDir/preload/; saveRoot is a folder below it,
     * and cleanup() deletes the whole tree.
     */
    private final String preloadPath;

    /**
     * Set by onComplete; after that pauseUpdate and resumeUpdate no longer touch the loader, which
     * now serves the preload queue that start() drives.
     */
    private boolean isUpdated = false;

    private final MainActivity activity;
    private final Handler handler;

    private AppVars appVars;
    private String cdnRoot;
    private String saveRoot;
    private PathMap pathMap;
    /**
     * Volatile because it is assigned on the update thread and read by ResVerInfoSaveThread when
     * it writes v.json.
     */
    private volatile ResVerInfo localResVerInfo;
    /**
     * Locale-to-ResItem map of the target version: the remote manifest's map after a version
     * change, otherwise the local one; task URLs, sizes and saved versions all come from it.
     */
    private HashMap<String, ResItem> resVersions;

    private ResVerInfoSaveThread saveThread = null;
    /**
     * Created on the first loadTasks and then reused, so the update queue and the later preload
     * queue run on the same loader.
     */
    private QueueLoader loader;

    private String initJSData;
    private String appVarsText;

    /**
     * Byte total of the current queue, summed from ResItem sizes and used as the progress
     * denominator; updateCheck computes it and onComplete recomputes it.
     */
    private long totalSize;
    /**
     * Tasks for the background preload, built off-thread by onComplete; null means nothing to
     * preload, and start() sets it back to null when its queue ends.
     */
    private ArrayList<DownloadTask> preloadList;
    /**
     * Failure reason mapped to its count for the current queue; loadTasks resets it, and the
     * end-of-preload report sets it to null.
     */
    private HashMap<String, Integer> loadErrorCauses;

    private UpdateThread updateThread;

    public Preloader(MainActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
        // Nothing is created here; updateCheck and getLocalResVerInfo make the folders.
        preloadPath = activity.getFilesDir().getAbsolutePath() + "/preload/";
    }

    private void readResourcePathMap() {
        // The asset name is the result of utils.md5 on the path string, upper-cased, not the path
        // itself.
        String fileName = utils.md5("/pathMap.json").toUpperCase();
        try {
            AssetManager assets = activity.getAssets();
            InputStream is = assets.open(MainActivity.assetsRoot + fileName);
            pathMap = JSON.parseObject(utils.readString(is), PathMap.class);
        } catch (IOException e) {
            // A missing asset leaves pathMap null, and onComplete then sends an empty list in its
            // place.
            return;
        }
    }

    /**
     * Deletes depth-first, so children go before their directory, because File.delete fails on a
     * non-empty directory; failed deletes are ignored.
     */
    private void deleteFolder(File file) {
        if (!file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            // listFiles gives null on an I/O error, and that directory's contents are then
            // skipped.
            if (files != null) {
                for (File f : files) {
                    deleteFolder(f);
                }
            }
        }
        file.delete();
    }

    /**
     * Wipes downloaded resources, four preference files and the cache directory; the next
     * updateCheck finds no cached v.json and starts again from the bundled one with version code
     * 0.
     */
    public void cleanup() {
        File root = new File(preloadPath);
        deleteFolder(root);
        Log.i(TAG, "delete " + root.getPath());
        activity.deleteSharedPreferences("init");
        activity.deleteSharedPreferences("gm");
        activity.deleteSharedPreferences("path");
        activity.deleteSharedPreferences("lang");
        Log.i(TAG, "delete sharedPreferences: init, gm, path");
        root = activity.getCacheDir();
        deleteFolder(root);
        Log.i(TAG, "delete " + root.getPath());
    }

    /**
     * Queues extra locales given as a JSON string array, directly through okdownload rather than
     * QueueLoader; updateCheck must have set localResVerInfo and resVersions first.
     */
    public void load(String preloadListText) {
        List<String> preloadList = JSON.parseArray(preloadListText, String.class);
        List<String> loadedList = localResVerInfo.getLocales();
        // Walks backwards so that removing index i does not shift entries still to be visited:
        // [en, fr, de] with fr already loaded becomes [en, de].
        for (int i = preloadList.size() - 1; i > -1; --i) {
            String locale = preloadList.get(i);
            if (loadedList.contains(locale)) {
                preloadList.remove(i);
            }
        }
        if (preloadList.size() == 0) {
            return;
        }

        // toTaskList drops locales with no ResItem and sorts the rest, so the array may be shorter
        // than the list.
        DownloadTask[] tasks = toTaskList(preloadList).toArray(new DownloadTask[0]);
        DownloadTask.enqueue(tasks, new DownloadListener2() {

            @Override
            public void taskStart(@NonNull DownloadTask task) {

            }

            @Override
            public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause) {
                // Only a completed task's file is renamed; this listener saves no version info,
                // unlike the queue listeners below.
                if (cause == EndCause.COMPLETED) {
                    QueueLoader.renameTaskFile(task);
                }
            }
        });
    }

    /**
     * Drives the background preload after onComplete: false pauses a running preload, true starts
     * it or resumes it.
     */
    public void start(boolean begin) {
        if (!begin) {
            if (preloadList != null && loader != null && !loader.isPaused()) {
                loader.pause();
            }
            return;
        }
        // Null both before PRELOAD_LIST_READY and after the queue has ended, and both count as a
        // finished preload, so calling start(true) before that message ends the preload without
        // downloading anything.
        if (preloadList == null) {
            activity.onPreloadComplete(null);
            killResVerInfoSaveThread();
            return;
        }
        // A preload queue that is still running on the loader is resumed, not queued a second
        // time.
        if (loader != null && !loader.isQueueEnd()) {
            if (loader.isPaused()) loader.resume();
            return;
        }
        loadTasks(preloadList, new QueueLoader.QueueListener() {

            @Override
            public void queueProgress(long loadedBytes, int finishedCount, int totalCount) {
                activity.onPreloadProgress(loadedBytes, totalSize);
            }

            @Override
            public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause, @NonNull SpeedCalculator taskSpeed, boolean isQueueEnd) {
                // toTaskList set the locale as the task's tag.
                String locale = (String)task.getTag();
                if (cause.equals(EndCause.COMPLETED)) {
                    saveLocalResVerInfo(locale);
                    activity.onPreloadComplete(locale);
                } else {
                    // A failed task is only counted and the queue goes on; the update queue
                    // instead pauses at its first failure.
                    onLoadFailed(task, cause, realCause);
                }
                // At queue end the list is dropped so a later start(true) takes the null branch,
                // progress is forced to full, the save thread writes once more and stops, and the
                // collected failure counts are sent one last time.
                if (isQueueEnd) {
                    preloadList.clear();
                    preloadList = null;
                    activity.onPreloadProgress(totalSize, totalSize);
                    activity.onPreloadComplete(null);
                    killResVerInfoSaveThread();
                    Log.e(TAG, "Finish download.");
                    reportLoadFailed(true);
                }
            }
        });
        Log.e(TAG, "Start download");
    }

    /**
     * Acts only during the update phase; once isUpdated is set, the same loader belongs to
     * start().
     */
    public void pauseUpdate() {
        if (!isUpdated && loader != null) loader.pause();
    }

    public void resumeUpdate() {
        if (!isUpdated && loader != null) loader.resume();
    }

    /**
     * updateCheck makes blocking network reads, so it runs on a new UpdateThread, which also runs
     * onComplete after a download queue ends.
     */
    public void update() {
        updateThread = new UpdateThread();
        updateThread.start();
    }

    /**
     * Either calls onComplete directly, or starts a download queue whose end lets UpdateThread
     * call it; each error path posts a handler message and returns without a queue.
     */
    public void updateCheck() {
        Reporter.track(Reporter.TRACK_CHECK_UPDATE);
        readResourcePathMap();
        // An INIT_URL string resource, looked up by name, overrides MainActivity.initUrl;
        // getIdentifier returns 0 when no such resource exists.
        int strId = activity.getResources().getIdentifier("INIT_URL", "string", activity.getPackageName());
        String initConfig = utils.requestURL(strId != 0 ? activity.getString(strId) : MainActivity.initUrl);
        // Kept as raw text because onComplete puts this exact text at the front of initJSData.
        appVarsText = initConfig;
        if (initConfig == null) {
            handler.sendEmptyMessage(LOAD_INIT_CONFIG_FAILED);
            return;
        }

        appVars = JSON.parseObject(initConfig, AppVars.class);
        int baseVersion = getCacheBaseVersion();
        // A stored base version above 0 replaces the config's version, so the manifest for that
        // version is used instead.
        if (baseVersion > 0) appVars.setVersion(baseVersion);
        String baseUrl = appVars.getEntry();
        // Takes everything up to and including the last slash: entry a/b/index.html gives cdnRoot
        // a/b/, and an entry with no slash gives an empty cdnRoot.
        cdnRoot = baseUrl.substring(0, baseUrl.lastIndexOf("/")+1);
        saveRoot = preloadPath + utils.getFileDirByUrl(baseUrl);

        File root = new File(saveRoot);
        if (!root.exists()) {
            root.mkdirs();
        }
        // Must come after saveRoot is set, because getLocalPath builds on it; a failed asset read
        // has already posted LOCAL_VERSION_FILE_NOT_FOUND.
        localResVerInfo = getLocalResVerInfo();

        if (localResVerInfo == null) return;

        if (localResVerInfo.getPreloaded() == null) {
            localResVerInfo.setPreloaded(new ArrayList<>());
        }

        // Same base version: the local map is already current, so no manifest is fetched.
        if (localResVerInfo.getBaseVersion() == appVars.getVersion()) {
            resVersions = localResVerInfo.getVersions();
            onComplete();
            return;
        }
        handler.sendEmptyMessage(SHOW_PROGRESS_BAR);

        String versionPath = getRemoteUrl(VersionFileName, appVars.getVersion());
        String versionJson = utils.requestURL(versionPath);

        if (versionJson == null) {
            if (appVars.getBackupCDN() != null) {
                // read backup version file when main cdn is failed.
                versionPath = versionPath.replace(cdnRoot, appVars.getBackupCDN());
                versionJson = utils.requestURL(versionPath);
            }
            if (versionJson == null) {
                // obj is the last URL tried, which is the backup one when a backup CDN is set.
                handler.sendMessage(handler.obtainMessage(LOAD_REMOTE_VERSION_FILE_FAILED, versionPath));
                return;
            }
        }

        ResVerInfo remoteResVerInfo = JSON.parseObject(versionJson, ResVerInfo.class);
        // From here resVersions is the remote map; both local lists are pruned against it in
        // place, inside localResVerInfo.
        resVersions = remoteResVerInfo.getVersions();
        HashMap<String, ResItem> localVersions = localResVerInfo.getVersions();
        List<String> localLoadedList = localResVerInfo.getLocales();
        List<String> localPreloadList = localResVerInfo.getPreloaded();
        // Example: locales [en, fr], preloaded [fr], local en at 3 and remote en at 4; fr leaves
        // locales because it is preloaded, and en leaves it too, so en is downloaded again below.
        for (int i = localLoadedList.size() - 1; i > -1; --i) {
            String locale = localLoadedList.get(i);
            if (localPreloadList.contains(locale)) {
                // remove loaded in preloadList & localLoadedList
                localLoadedList.remove(i);
                continue;
            }
            ResItem vo = localVersions.get(locale);
            if (vo == null || !vo.versionEquals(resVersions.get(locale))) {
                // remove to download list when version changed in localLoadedList.
                localLoadedList.remove(i);
            }
        }
        for (int i = localPreloadList.size() - 1; i > -1; --i) {
            String locale = localPreloadList.get(i);
            ResItem vo = localVersions.get(locale);
            if (vo == null || !vo.versionEquals(resVersions.get(locale))) {
                // remove to download list when version changed in localPreloadList.
                localPreloadList.remove(i);
                // delete local file
                delResFile(locale);
            }
        }

        // Only locales in the remote manifest's locales list are fetched now, each once and only
        // if it has a ResItem; other map entries are left for the preload that onComplete builds.
        totalSize = 0;
        List<String> remoteLangs = remoteResVerInfo.getLocales();
        ArrayList<String> languageList = new ArrayList<>();
        for (String locale : remoteLangs) {
            if (localPreloadList.contains(locale) || localLoadedList.contains(locale) || languageList.contains(locale)) continue;
            ResItem item = resVersions.get(locale);
            if (item == null) continue;
            languageList.add(locale);
            totalSize += item.getSize();
        }

        // Nothing to fetch, so the update finishes here on this thread, and UpdateThread sees that
        // through isUpdated.
        if (languageList.size() == 0) {
            onComplete();
            return;
        }
        Reporter.track(Reporter.TRACK_START_UPDATE);
        // Each locale completed in this queue goes to the save thread, which adds it to preloaded
        // and to the local version map.
        loadTasks(toTaskList(languageList), new QueueLoader.QueueListener() {
            @Override
            public void queueProgress(long loadedBytes, int finishedCount, int totalCount) {
                activity.onUpdateProgress(loadedBytes,totalSize);
            }

            @Override
            public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause, @NonNull SpeedCalculator taskSpeed, boolean isQueueEnd) {
                if (cause.equals(EndCause.COMPLETED)) {
                    String locale = (String) task.getTag();
                    saveLocalResVerInfo(locale);
                    // This is the only place that wakes UpdateThread: a task that completes with
                    // isQueueEnd set.
                    if (isQueueEnd) {
                        Reporter.track(Reporter.TRACK_UPDATE_FINISH);
                        if (updateThread != null) {
                            // Wakes UpdateThread so that it runs onComplete; if it is not
                            // waiting yet, it does not wait at all.
                            updateThread.wakeup();
                            updateThread = null;
                        }
                    }
                    return;
                }

                // The first failure pauses the whole queue and reports it; later failures arrive
                // while paused and return here, so one message is sent per pause.
                if (loader.isPaused()) return;
                loader.pause();

                Reporter.track(Reporter.TRACK_UPDATE_FAIL);

                // The URL is shown relative to cdnRoot: with cdnRoot R/, the task URL R/12/en
                // becomes 12/en.
                String url = task.getUrl().replace(cdnRoot, "");
                String reason;
                if (realCause != null) {
                    reason = realCause.getMessage();
                } else {
                    reason = cause.name();
                }
                // The config's format wins, else the built-in text for the current UI language; a
                // null exception message falls back to the EndCause name.
                String msgFormat = appVars.getUpdateFailedFormat();
                if (msgFormat == null) msgFormat = BuildConfig.UPDATE_FAILED[MainActivity.multiLangIdx];
                msgFormat = msgFormat.replace("$url", url);
                msgFormat = msgFormat.replace("$cause", reason != null ? reason : cause.name());
                handler.sendMessage(handler.obtainMessage(UPDATE_FAILED, msgFormat));
            }
        });
    }

    /**
     * Counts preload failures by reason (the exception message, else the EndCause name) and
     * reports at once only when the map was empty; failures A, A, B send {A:1} now, and start()
     * sends {A:2, B:1} when the queue ends.
     */
    private void onLoadFailed(@NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause) {
        String reason;
        if (realCause == null) {
            reason = cause.name();
        } else {
            reason = realCause.getMessage();
        }
        String url = task.getUrl().replace(cdnRoot, "");
        Log.e(TAG, String.format("%1s load failed: %2s", url, reason));
        boolean report = loadErrorCauses.isEmpty();
        loadErrorCauses.put(reason, loadErrorCauses.containsKey(reason) ? loadErrorCauses.get(reason) + 1 : 1);
        if (report) {
            reportLoadFailed(false);
        }
    }

    /**
     * With end set the map is also discarded, so a later loadTasks creates a fresh one.
     */
    private void reportLoadFailed(boolean end) {
        if (loadErrorCauses != null && !loadErrorCauses.isEmpty()) {
            handler.sendMessage(handler.obtainMessage(LOAD_FAILED, JSON.toJSONString(loadErrorCauses)));
            if (end) {
                loadErrorCauses.clear();
                loadErrorCauses = null;
            }
        }
    }

    /**
     * Deletes any file already at a task's path before queueing, so no partial file is left for
     * the download; the loader keeps the resVersions, download check and backup CDN it was first
     * built with.
     */
    private void loadTasks(ArrayList<DownloadTask> tasks, QueueLoader.QueueListener listener) {
        for (DownloadTask task : tasks) {
            File file = task.getFile();
            if (file == null || !file.exists()) continue;
            if (file.delete()) {
                Log.i(TAG, "delete uncompleted file:" + file.getName());
            }
        }
        if (loadErrorCauses == null) {
            loadErrorCauses = new HashMap<>();
        } else {
            loadErrorCauses.clear();
        }
        if (loader == null) {
            loader = new QueueLoader(resVersions, appVars.getDownloadCheck(), appVars.getBackupCDN());
        }
        loader.loadTasks(tasks, listener);
    }

    /**
     * Builds one task per locale that has a ResItem, with URL cdnRoot/version/locale, local path
     * saveRoot/locale, the locale as tag and the item's priority, then sorts them by
     * DownloadTask's natural order.
     */
    private ArrayList<DownloadTask> toTaskList(List<String> preloadList) {
        ArrayList<DownloadTask> taskList = new ArrayList<>();
        HashMap<String, ResItem> versions = resVersions;
        for (String locale : preloadList) {
            ResItem item = versions.get(locale);
            if (item == null) continue;
            DownloadTask task = QueueLoader.buildTask(getRemoteUrl(locale, item.getVersion()), getLocalPath(locale), locale, item.getPriority());
            taskList.add(task);
        }
        Collections.sort(taskList);
        return taskList;
    }

    /*
     * 当cache的v.json不存在时，清空preload目录，记录当前versionCode并返回asset的v.json
     * 当cache的v.json存在且versionCode相同直接读取返回
     * 当cache的v.json存在但versionCode不同，对比asset的v.json与cache的v.json，
     * 将cache的v.json版本跟asset相同的项加到asset的v.json的preloaded字段里，其余资源删除
     */
    private ResVerInfo getLocalResVerInfo() {
        // Compared with the version code stored in the init preferences, which is 0 when none was
        // stored.
        int versionCode = DeviceInfo.getVersionCode(activity);
        ResVerInfo cacheVerInfo = getCacheResVerInfo();
        // No cache, or one that cannot be parsed: the whole preload tree goes, saveRoot is
        // recreated, and the bundled manifest is returned without being written here.
        if (cacheVerInfo == null) {
            File root = new File(preloadPath);
            deleteFolder(root);
            root = new File(saveRoot);
            if (!root.exists()) root.mkdirs();
            setCacheVersionCode(versionCode);
            return getPackageResVerInfo();
        }
        if (versionCode == getCacheVersionCode()) {
            return cacheVerInfo;
        }

        ResVerInfo assetVerInfo = getPackageResVerInfo();
        if (assetVerInfo == null) return null;

        List<String> loadedList = assetVerInfo.getLocales();
        List<String> preloadList = assetVerInfo.getPreloaded();
        HashMap<String, ResItem> assetResVers = assetVerInfo.getVersions();
        HashMap<String, ResItem> cacheResVers = cacheVerInfo.getVersions();
        List<String> cacheLoadedList = cacheVerInfo.getPreloaded();
        // Falls back to the cached locales list when nothing was preloaded.
        if (cacheLoadedList.isEmpty()) {
            cacheLoadedList = cacheVerInfo.getLocales();
        }
        for (String locale : cacheLoadedList) {
            ResItem cacheItem = cacheResVers.get(locale);
            ResItem assetItem = assetResVers.get(locale);
            // Example: cached fr at version 2, bundled fr also at 2 and not in the bundled
            // locales, so fr joins the bundled preloaded list and its file stays; any mismatch
            // deletes the file.
            if (!loadedList.contains(locale) && cacheItem != null && cacheItem.versionEquals(assetItem)) {
                preloadList.add(locale);
            } else {
                // delete local file
                delResFile(locale);
            }
        }
        // The manifest is written before the version code, so an interruption between the two
        // repeats this merge on the next start instead of accepting the old cache as current.
        saveCacheResVerInfo(assetVerInfo);
        setCacheVersionCode(versionCode);
        return assetVerInfo;
    }

    /**
     * Reads the saved manifest; a missing or unparseable file gives null, which getLocalResVerInfo
     * treats as having no cache.
     */
    private ResVerInfo getCacheResVerInfo() {
        File file = new File(getLocalPath(VersionFileName));
        if (!file.exists()) {
            return null;
        } else {
            try {
                ResVerInfo info = JSON.parseObject(utils.readString(new FileInputStream(file)), ResVerInfo.class);
                // A manifest without preloaded gets an empty list, so later contains and add calls
                // work.
                if (info != null && info.getPreloaded() == null) {
                    info.setPreloaded(new ArrayList<>());
                }
                return info;
            } catch (FileNotFoundException | JSONException e) {
                e.getStackTrace();
                return null;
            }
        }
    }

    /**
     * Writes to v.json.temp and then renames it over v.json, so an interrupted write leaves the
     * previous manifest in place.
     */
    private void saveCacheResVerInfo(ResVerInfo verInfo) {
        String jsonStr = JSON.toJSONString(verInfo);
        File newFile = new File(getLocalPath(Preloader.VersionFileName));
        File file = new File(getLocalPath(Preloader.VersionFileName) + ".temp");
        try {
            if (!file.exists()) file.createNewFile();
            utils.writeString(jsonStr, new FileOutputStream(file));
            file.renameTo(newFile);
        } catch (IOException e) {
            // Saving local version file failed.
            handler.sendEmptyMessage(UPDATE_LOCAL_VERSION_FILE_FAILED);
        }
    }

    /**
     * Reads the bundled manifest from assets; a read failure posts LOCAL_VERSION_FILE_NOT_FOUND
     * and returns null, which stops updateCheck.
     */
    private ResVerInfo getPackageResVerInfo() {
        try {
            InputStream inputStream = activity.getAssets().open(getAssetPath(Preloader.VersionFileName));
            ResVerInfo info = JSON.parseObject(utils.readString(inputStream), ResVerInfo.class);
            if (info != null && info.getPreloaded() == null) {
                info.setPreloaded(new ArrayList<>());
            }
            return info;
        } catch (IOException e) {
            // Local version file is not exist.
            handler.sendEmptyMessage(LOCAL_VERSION_FILE_NOT_FOUND);
            return null;
        }
    }

    /**
     * Version code from the last reconciliation; 0 when it was never stored or after cleanup().
     */
    private int getCacheVersionCode() {
        return activity.getSharedPreferences("init", Context.MODE_PRIVATE).getInt("versionCode", 0);
    }

    private void setCacheVersionCode(int versionCode) {
        SharedPreferences.Editor editor = activity.getSharedPreferences("init", Context.MODE_PRIVATE).edit();
        editor.putInt("versionCode", versionCode);
        editor.apply();
    }

    /**
     * 0 means no override; updateCheck uses a positive value in place of the config's version.
     */
    public int getCacheBaseVersion() {
        return activity.getSharedPreferences("gm", Context.MODE_PRIVATE).getInt("baseVersion", 0);
    }

    public void setCacheBaseVersion(int version) {
        SharedPreferences.Editor editor = activity.getSharedPreferences("gm", Context.MODE_PRIVATE).edit();
        editor.putInt("baseVersion", version);
        editor.apply();
    }

    /**
     * The name is relative to saveRoot, and a missing file is ignored.
     */
    private void delResFile(String name) {
        File file = new File(getLocalPath(name));
        if (file.exists()) file.delete();
    }

    /**
     * Starts the save thread on first use and marks the state for writing; the write happens on
     * that thread's next pass, which comes within about a second.
     */
    public void saveLocalResVerInfo() {
        if (saveThread == null) {
            saveThread = new ResVerInfoSaveThread();
            saveThread.start();
        }
        saveThread.save();
    }

    /**
     * The no-argument call must come first because it creates saveThread, which enqueue then
     * needs.
     */
    public void saveLocalResVerInfo(String language) {
        saveLocalResVerInfo();
        saveThread.enqueue(language);
    }

    /**
     * kill() makes the thread write once more and exit after its current wait; dropping the
     * reference lets a later save start a fresh thread.
     */
    public void killResVerInfoSaveThread() {
        if (saveThread != null) {
            saveThread.kill();
            saveThread = null;
        }
    }

    /**
     * Stamps the target base version, lists what still needs preloading and builds initJSData
     * before posting UPDATE_COMPLETE; it runs directly from updateCheck or on UpdateThread after
     * the download queue.
     */
    private void onComplete() {
        isUpdated = true;
        handler.sendEmptyMessage(UPDATE_CHANGE_PROCESS_TEXT);

        int baseVersion = appVars.getVersion();
        // Adopts the target version and its map, and schedules a write of v.json.
        if (baseVersion != localResVerInfo.getBaseVersion()) {
            localResVerInfo.setBaseVersion(baseVersion);
            localResVerInfo.setVersions(resVersions);
            saveLocalResVerInfo();
        }

        if (saveThread != null) {
            // The update's locales may still wait in the save thread's queue; they count as
            // preloaded below.
            saveThread.applyQueued();
        }

        // Pending preload is every map entry in neither list: map {en, fr, de}, locales [en] and
        // preloaded [fr] give [de], with totalSize equal to de's size.
        totalSize = 0;
        ArrayList<String> preloadList = new ArrayList<>();
        List<String> locales = localResVerInfo.getLocales();
        List<String> preloaded = localResVerInfo.getPreloaded();
        for (Map.Entry<String, ResItem> entry : resVersions.entrySet()) {
            String locale = entry.getKey();
            if (locales.contains(locale) || preloaded.contains(locale)) {
                continue;
            }
            preloadList.add(locale);
            totalSize += entry.getValue().getSize();
        }

        if (preloadList.size() > 0) {
            // Tasks are built on their own thread, and PRELOAD_LIST_READY signals that start(true)
            // can now find the list.
            new Thread(() -> {
                this.preloadList = toTaskList(preloadList);
                handler.sendEmptyMessage(PRELOAD_LIST_READY);
            }).start();
        } else {
            // Nothing is left to preload, so the save thread writes one last time and stops.
            killResVerInfoSaveThread();
        }

        HashMap<String, Integer> versions = new HashMap<>();
        for (Map.Entry<String, ResItem> entry : resVersions.entrySet()) {
            ResItem item = entry.getValue();
            // Versions of 0 are left out of the map sent in initJSData.
            if (item.getVersion() == 0) continue;
            String language = entry.getKey();
            versions.put(language, item.getVersion());
        }

        HashMap<String, Object> initJSObject = new HashMap<>();
        initJSObject.put("baseVersion", baseVersion);
        initJSObject.put("versions", versions);
        initJSObject.put("locales", locales);
        initJSObject.put("preloaded", preloaded);
        initJSObject.put("pathMap", pathMap != null ? pathMap.getPaths() : new ArrayList<>());
        // numUnloads and totalUnloadSize describe the pending preload computed above.
        initJSObject.put("numUnloads", preloadList.size());
        initJSObject.put("totalUnloadSize", totalSize);
        initJSObject.put("debug", false);

        String initJSON = JSON.toJSONString(initJSObject);
        initJSData = appVarsText + "|||" + initJSON;
        handler.sendEmptyMessage(UPDATE_COMPLETE);
    }

    public String getInitJSData() {
        return initJSData;
    }

    /**
     * Version folders sit directly under cdnRoot: R/, 12 and en give R/12/en.
     */
    public String getRemoteUrl(String filename, int version) {
        return cdnRoot + version + "/" + filename;
    }

    public String getLocalPath(String filename) {
        return saveRoot + filename;
    }

    public String getAssetPath(String filename) {
        return MainActivity.assetsRoot + filename;
    }

    public AppVars getAppVars() {
        return appVars;
    }

    public String getPreloadPath() {
        return preloadPath;
    }

    /**
     * Writes localResVerInfo in the background; queued locales are merged and v.json rewritten
     * while this thread's monitor is held, so that work cannot overlap onComplete's applyQueued
     * call.
     */
    class ResVerInfoSaveThread extends Thread {
        private boolean killing = false;
        private boolean saving = false;
        /**
         * A concurrent queue, so download callbacks can add locales without taking the monitor.
         */
        private final ConcurrentLinkedQueue<String> queue = new ConcurrentLinkedQueue<>();
        public void enqueue(String language) {
            this.queue.add(language);
            saving = true;
        }
        public void save() {
            saving = true;
        }
        public void kill() {
            killing = true;
        }
        /**
         * Synchronized so the call from onComplete and the run loop never drain the queue at the
         * same time.
         */
        public synchronized void applyQueued() {
            while (!queue.isEmpty()) {
                updateInfo(queue.poll());
            }
        }
        @Override
        public void run() {
            // Each pass merges queued locales, writes if anything was marked or on kill, then
            // waits up to one second; wait releases the monitor, so onComplete can call
            // applyQueued meanwhile.
            while (true) {
                synchronized (this) {
                    applyQueued();
                    // killing forces a final write even when nothing new was marked.
                    if (saving || killing) {
                        saving = false;
                        saveCacheResVerInfo(localResVerInfo);
                    }
                    if (killing) return;
                    try {
                        wait(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        /**
         * Copies the locale's ResItem from the target map into the local map and adds the locale
         * to preloaded only once, so a locale queued twice does no harm.
         */
        private void updateInfo(String language) {
            ResItem item = resVersions.get(language);
            localResVerInfo.getVersions().put(language, item);
            List<String> preloaded = localResVerInfo.getPreloaded();
            if (!preloaded.contains(language)) {
                preloaded.add(language);
            }
        }
    }

    /**
     * Runs updateCheck off the caller's thread, then, when a download queue was started, waits for
     * its wakeup before running onComplete.
     */
    class UpdateThread extends Thread {
        /**
         * Remembers a wakeup that comes before run starts waiting, so the notify cannot be lost.
         */
        private boolean woken = false;

        public void wakeup() {
            synchronized (this) {
                woken = true;
                notify();
            }
        }

        @Override
        public void run() {
            updateCheck();
            // If updateCheck finished synchronously or returned early on error (no download queue
            // was started), the thread exits. Otherwise it blocks until the download queue's
            // wakeup, which may also have come already.
            if (isUpdated || loader == null) {
                updateThread = null;
            } else {
                synchronized (this) {
                    try {
                        while (!woken) wait();
                        onComplete();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

}
