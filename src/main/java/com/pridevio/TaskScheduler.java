/*
 * Runs delayed tasks on a shared pool of six scheduler threads, all through static methods.
 * schedulePending and scheduleTask keep the latest future so it can be cancelled, while
 * scheduleOnce and schedule keep nothing. retryWithLimit counts retries per task id in a shared
 * map.
 */
package com.pridevio;

import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class TaskScheduler {
    public static final ScheduledExecutorService executor =
            Executors.newScheduledThreadPool(6);

    public static HashMap<String, Integer> retryCounts = new HashMap<>();

    // 添加任务到定时器
    public static void schedule(Runnable task, long delay, TimeUnit timeUnit) {
        executor.schedule(task, delay, timeUnit);
    }

    public static ScheduledFuture pendingDelayedTask;
    public static ScheduledFuture pendingTask;

    /**
     * Each call replaces the stored future, so cancelPendingDelayed reaches only the most recent
     * task.
     */
    public static void schedulePending(Runnable task, long delay) {
        pendingDelayedTask = executor.schedule(task, delay, TimeUnit.SECONDS);
    }

    public static void scheduleOnce(Runnable task, long delay) {
        executor.schedule(task, delay, TimeUnit.SECONDS);
    }
    public static void scheduleTask(Runnable task, long delay) {
        pendingTask = executor.schedule(task, delay, TimeUnit.SECONDS);
    }

    public static void cancelPendingDelayed() {
        // cancel(true) also interrupts the task if it is already running.
        if (pendingDelayedTask != null) { pendingDelayedTask.cancel(true); }
    }
    public static void cancelPendingTask() {
        if (pendingTask != null) { pendingTask.cancel(true); }
    }
    //限制重试次数
    public static void retryWithLimit(String taskId, Runnable task, PassCallback callback) {
        // A new id starts at 5. Calls one to five each use up one count and rerun the task after 5
        // seconds. The sixth removes the id and calls onFail, so a later call starts again at 5.
        if (!retryCounts.containsKey(taskId)) {
            retryCounts.put(taskId, 5);
        }
        if (retryCounts.get(taskId) > 0) {
            retryCounts.put(taskId, retryCounts.get(taskId) - 1);
            executor.schedule(task, 5, TimeUnit.SECONDS);
        } else {
            retryCounts.remove(taskId);
            callback.onFail();
        }
    }

    // 重置重试计数
    public static void resetRetryCount(String taskId) {
        retryCounts.remove(taskId);
    }
}
