/*
 * Checks that QueueLoader's running queue total, which it hands to queueProgress, does not grow
 * when a progress callback for a task arrives after that task has ended. The test downloads one
 * task from the local game server and waits for the queue end. It records the reported total, then
 * feeds the loader's own listener a late progress call through reflection and expects the total to
 * stay the same.
 */
package com.liulishuo.okdownload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed;
import com.quavalin.cs.GameTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/** The queue's progress stays within the bytes of its tasks. */
public class QueueLoaderTest extends GameTestBase {

    @Test
    public void progressCountsATaskAtMostOnce() throws Exception {
        QueueLoader loader = new QueueLoader(new HashMap<>(), false, null);
        DownloadTask en = QueueLoader.buildTask("http://127.0.0.1:18080/game/2/en", new File(RuntimeEnvironment.getApplication().getFilesDir(), "en").getPath(), "en", 10);
        ArrayList<DownloadTask> tasks = new ArrayList<>();
        tasks.add(en);
        long[] reported = new long[1];
        boolean[] ended = new boolean[1];
        loader.loadTasks(tasks, new QueueLoader.QueueListener() {
            @Override
            public void taskEnd(DownloadTask task, EndCause cause, Exception realCause, SpeedCalculator taskSpeed, boolean isQueueEnd) {
                ended[0] = isQueueEnd;
            }

            @Override
            public void queueProgress(long totalLength, int endCount, int numTasks) {
                reported[0] = totalLength;
            }
        });
        // The download ends before the main thread takes its callbacks, infoReady included.
        Thread.sleep(2000);
        // ended holds the isQueueEnd flag of the latest taskEnd, so until polls it for up to 10 s
        // and waits for the call that closes the queue of this single task.
        assertTrue(until(() -> ended[0], 10000));
        assertEquals(3105, reported[0]);
        // A progress of the task that arrives after its end.
        DownloadListener4WithSpeed listener = ReflectionHelpers.getField(loader, "listener");
        // Reads the private listener field the loader registers for its downloads. Calling
        // progress on it directly replays a late callback for the already ended task, which must
        // leave the reported total at 3105.
        listener.progress(en, 3100, null);
        assertEquals(3105, reported[0]);
    }
}
