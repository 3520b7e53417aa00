/*
 * Runs a list of okdownload tasks one after another through a DownloadSerialQueue and reports
 * progress for the whole queue. When a task ends, it is either sent again (once to the backup CDN
 * after a host-resolution failure, or as one of up to RETRY_TIMES retries) or recorded as
 * finished. A completed file is checked against its ResItem hash when checking is enabled, then
 * renamed off its CACHE_EXTENSION path. The listener's callbacks share endList, retryCounts and
 * the byte counters with loadTasks, which resets them and must run before pause, resume or
 * isPaused have a queue to act on.
 */
package com.liulishuo.okdownload;

import android.util.Log;

import com.quavalin.cs.ResItem;
import com.quavalin.cs.utils;
import com.liulishuo.okdownload.core.breakpoint.BlockInfo;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed;
import com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QueueLoader {
    /**
     * Each tag may be re-enqueued at most this many times, and transfer errors and failed hash
     * checks share that count; a switch to the backup CDN does not use one.
     */
    private static final int RETRY_TIMES = 3;

    /**
     * buildTask adds this suffix to the download path, and the finished file only takes its real
     * name when renameTaskFile removes the suffix.
     */
    public final static String CACHE_EXTENSION = ".temp";
    private static final String TAG = "QueueLoader";

    /**
     * Keyed by task tag; gives the version and priority used to build a backup-CDN task and the
     * expected hash checked after completion.
     */
    private final HashMap<String, ResItem> resVersions;
    private final boolean downloadCheckEnabled;
    /**
     * Used as a plain prefix: the backup URL is this string followed directly by the version, "/"
     * and the tag.
     */
    private final String backupCDN;
    /**
     * Tags of tasks that have reached a final end; its size against numTasks decides the end of
     * the queue, and contains() stops a tag from being counted twice.
     */
    private final ArrayList<String> endList;
    /**
     * Tag to the number of retries already used; only retry() writes it, and loadTasks clears it.
     */
    private final HashMap<String, Integer> retryCounts;
    private final DownloadListener listener;

    private QueueListener queueListener;
    private DownloadSerialQueue loader;
    private int numTasks;
    /**
     * Highest total reported so far, so reported progress never goes down.
     */
    private long loadedBytes;
    /**
     * Sum of the total lengths of tasks that have ended, the base that progress adds the running
     * task's offset to.
     */
    private long completeBytes;

    /**
     * taskEnd is called with the final cause once per tag, and isQueueEnd is true on the last one;
     * queueProgress receives loadedBytes, the number of ended tasks and numTasks.
     */
    public interface QueueListener {
        void taskEnd(DownloadTask task, EndCause cause, Exception realCause,
                     final SpeedCalculator taskSpeed, boolean isQueueEnd);

        void queueProgress(long totalLength, int endCount, int numTasks);

    }

    public QueueLoader(HashMap<String, ResItem> resVersions,
                       boolean downloadCheckEnabled,
                       String backupCDN) {
        this.resVersions = resVersions;
        this.downloadCheckEnabled = downloadCheckEnabled;
        this.backupCDN = backupCDN;
        this.endList = new ArrayList<>();
        this.retryCounts = new HashMap<>();
        this.numTasks = 0;

        // Only progress and taskEnd do any work; the other callbacks are left empty.
        this.listener = new DownloadListener4WithSpeed() {
            @Override
            public void taskStart(DownloadTask task) {
            }

            @Override
            public void connectStart(DownloadTask task, int blockIndex, Map<String, List<String>> requestHeaderFields) {
            }

            @Override
            public void connectEnd(DownloadTask task, int blockIndex, int responseCode, Map<String, List<String>> responseHeaderFields) {
            }

            @Override
            public void infoReady(DownloadTask task, BreakpointInfo info, boolean fromBreakpoint, Listener4SpeedAssistExtend.Listener4SpeedModel model) {
            }

            @Override
            public void progressBlock(DownloadTask task, int blockIndex,
                                      long currentBlockOffset, SpeedCalculator blockSpeed) {
            }

            @Override
            public void progress(DownloadTask task, long currentOffset, SpeedCalculator taskSpeed) {
                if (queueListener == null) return;

                // Bytes of finished tasks plus the current task's offset; for example, 500 done
                // plus 120 in progress reports 620. okdownload builds the offset's model from the
                // breakpoint info when infoReady reaches the main thread, so bytes fetched before
                // that count twice: the offset counts at most the task's length. A task that has
                // ended adds nothing, as its length is already counted.
                final long totalLength = completeBytes + (endList.contains(task.getTag()) ? 0
                        : Math.min(currentOffset, task.getInfo().getTotalLength()));
                // Keeps the maximum. For example, if 620 was already reported and a retried task
                // restarts at offset 0 with 500 complete, the sum is 500 and 620 is reported
                // again.
                if (totalLength > loadedBytes) loadedBytes = totalLength;

                queueListener.queueProgress(loadedBytes, endList.size(), numTasks);
            }

            @Override
            public void blockEnd(DownloadTask task, int blockIndex, BlockInfo info, SpeedCalculator blockSpeed) {
            }

            @Override
            public void taskEnd(DownloadTask task, EndCause cause, Exception realCause, SpeedCalculator taskSpeed) {
                // A cancelled task is not added to endList, so it never counts toward the end of
                // the queue.
                if (cause == EndCause.CANCELED) return;

                final String tag = (String)task.getTag();

                if (cause != EndCause.COMPLETED) {
                    // The message comes from the exception or, if there is none, from the cause
                    // name. Text containing "404", or a null message, skips the backup and retry
                    // steps and goes straight to the final end.
                    String errMsg = realCause != null ? realCause.getMessage() : cause.name();
                    if (errMsg != null && !errMsg.contains("404")) {
                        // A host-resolution failure tries the backup CDN first and only falls back
                        // to a plain retry when no backup task can be built.
                        if (errMsg != null && errMsg.contains("Unable to resolve host")) {
                            if (tryBackupCDN(task)) {
                                Log.e(TAG, "Try backup CDN for " + tag);
                                return;
                            }
                        }
                        if (retry(task)) {
                            Log.e(TAG, "Retry " + tag + ", " + errMsg);
                            return;
                        }
                    }
                } else {
                    // check hash, rename task file
                    final String verifyResult = downloadCheckEnabled ? verifyTaskFile(task) : null;
                    if (verifyResult != null) {
                        if (retry(task)) {
                            Log.e(TAG, "Retry " + tag + ", failed verify");
                            return;
                        }
                        // A failed hash check with no retries left is reported as ERROR, and the
                        // check's message becomes the exception.
                        cause = EndCause.ERROR;
                        realCause = new Exception(verifyResult);
                    } else {
                        // Rename runs only after the hash check passes or when checking is
                        // disabled, so a file that fails the check keeps its temporary name.
                        final String result = renameTaskFile(task);
                        if (result != null) {
                            cause = EndCause.ERROR;
                            realCause = new Exception("Rename failed: " + result);
                        }
                    }
                }

                // A second final end for the same tag is dropped, so it is neither counted nor
                // reported again.
                if (endList.contains(tag)) return;
                endList.add(tag);

                BreakpointInfo breakpoint = task.getInfo();
                // Without breakpoint info the task adds nothing to completeBytes, so the reported
                // total can fall short of the full size.
                if (breakpoint != null) completeBytes += breakpoint.getTotalLength();

                if (queueListener != null) queueListener.taskEnd(
                    task, cause, realCause, taskSpeed, isQueueEnd());

                // After the last tag ends, the queue is shut down and dropped, so pause and resume
                // do nothing and isPaused is false until the next loadTasks.
                if (isQueueEnd()) {
                    loader.shutdown();
                    loader = null;
                }
            }
        };
    }

    /**
     * Returns false when there is no backup, when the URL already contains it (so each tag
     * switches only once), when the tag is unknown, or when there is no file. The new task writes
     * to the same final path: the suffix is stripped here and buildTask adds it back. For prefix
     * P, version 12 and tag a.png, the URL is P followed by "12/a.png". The backup task keeps the
     * tag, so it shares retryCounts.
     */
    private boolean tryBackupCDN(DownloadTask task) {
        if (backupCDN == null || task.getUrl().contains(backupCDN)) return false;

        final String tag = (String) task.getTag();
        final ResItem item = resVersions.get(tag);
        if (item == null) return false;

        final File file = task.getFile();
        if (file == null) return false;
        final String path = file.getAbsolutePath().replace(CACHE_EXTENSION, "");
        task = buildTask(backupCDN + item.getVersion() + "/" + tag, path, tag, item.getPriority());
        loader.enqueue(task);
        return true;
    }

    /**
     * Counts per tag: failures one to three store the count and put the same task back in the
     * queue. The fourth gives 4 > RETRY_TIMES and returns false without storing it.
     */
    private boolean retry(DownloadTask task) {
        final String tag = (String) task.getTag();
        Integer counts = retryCounts.get(tag);
        if (counts == null) counts = 0;
        counts++;
        if (counts > RETRY_TIMES) return false;
        retryCounts.put(tag, counts);
        loader.enqueue(task);
        return true;
    }

    /**
     * Returns null when the file is accepted and an error message otherwise. An empty expected
     * hash skips the comparison, so then only the file's existence is checked; otherwise the hash
     * is compared with the utils.getFileMD5 result, ignoring case.
     */
    private String verifyTaskFile(DownloadTask task) {
        final File file = task.getFile();
        if (file == null || !file.exists())
            return "Verify failed: file is null or not exists.";

        final String tag = (String) task.getTag();
        final ResItem item = resVersions.get(tag);
        if (item == null)
            return "Verify failed: version info of file is null: " + tag;

        final String hash = item.getHash();
        if (!hash.isEmpty()) {
            final String cacheHash = utils.getFileMD5(file);
            if (!hash.equalsIgnoreCase(cacheHash))
                return "Verify failed: file hash is not match: " + tag;
        }

        return null;
    }

    /**
     * The path gets CACHE_EXTENSION, so "x/a.png" downloads to "x/a.png.temp". Progress callbacks
     * come no more than once every 30 ms, and the tag becomes the key used by resVersions,
     * retryCounts and endList.
     */
    public static DownloadTask buildTask(String url,
                                         String path,
                                         String tag,
                                         int priority) {
        path += CACHE_EXTENSION;
        DownloadTask task = new DownloadTask.Builder(url, new File(path))
                .setMinIntervalMillisCallbackProcess(30)
                .setPriority(priority)
                .build();
        task.setTag(tag);
        return task;
    }

    /**
     * Returns null on success and an error message otherwise. A missing file is created empty
     * first so that the rename can still go ahead.
     */
    public static String renameTaskFile(DownloadTask task) {
        final File file = task.getFile();
        if (file == null) {
            Log.e(TAG, "Rename:Failed: task file is null. ");
            return "download task file is null.";
        }
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                Log.e(TAG, "Rename:Failed: task file is not exists and create failed. ");
                return "download task file is not exists and create failed.";
            }
        }


        String path = file.getAbsolutePath();
        // Cuts from the last occurrence of the suffix, so "x.temp.png.temp" becomes "x.temp.png".
        // The path must contain the suffix, as buildTask ensures; otherwise lastIndexOf returns -1
        // and substring throws.
        int delIdx = path.lastIndexOf(CACHE_EXTENSION);
        path = path.substring(0, delIdx);

        return file.renameTo(new File(path)) ? null : "java.io.File.renameTo() failed.";
    }

    /**
     * With an empty list no task ever ends, so neither QueueListener callback fires.
     */
    public void loadTasks(ArrayList<DownloadTask> tasks, QueueListener queueListener) {
        numTasks = tasks.size();
        endList.clear();
        retryCounts.clear();
        loadedBytes = 0;
        completeBytes = 0;

        this.queueListener = queueListener;
        // Any earlier queue is shut down so that its callbacks stop before the state shared with
        // this load takes over.
        if (loader != null) loader.shutdown();
        loader = new DownloadSerialQueue(listener, tasks);

        // Pausing and then resuming is the only step here that sets the new queue running.
        loader.pause();
        loader.resume();
    }

    public void pause() {
        if (loader != null) {
            loader.pause();
            Log.e(TAG, "Pause download");
        }
    }

    public void resume() {
        if (loader != null) {
            loader.resume();
            Log.e(TAG, "Resume download");
        }
    }

    public boolean isPaused() {
        // Reads the queue's paused field directly; false when there is no queue.
        return loader != null && loader.paused;
    }

    public boolean isQueueEnd() {
        return numTasks == endList.size();
    }
}
