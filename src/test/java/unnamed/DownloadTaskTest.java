/*
 * Runs DownloadTask by hand. The start helper attaches a recording listener, then submits the
 * task's worker and a DownloadWatcher to the shared TaskContext executor, so the transfer and its
 * progress reports run side by side. Outcome, from SiteTestCase, records how the task ended, and
 * awaitDone blocks until then. The tests cover resuming from an offset, a server that ignores the
 * range, an error status, and cancelling.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowStatFs;

/**
 * A download resumes from its offset, reports progress and appends to the file.
 */
public class DownloadTaskTest extends SiteTestCase {
    /**
     * The test site serves the update package here. The assertions below show its full length is
     * 20000 bytes.
     */
    private static final String PACKAGE_URL = "http://update.forumapp.example/download/forum-2.apk";

    /** Records every call of a download, in order. */
    static final class Progress extends SiteTestCase.Outcome implements ProgressListener {
        /**
         * The list is synchronized because the worker and the watcher call the listener from
         * executor threads while the test thread reads the list.
         */
        final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

        @Override
        public void onStart() {
            calls.add("start");
        }

        @Override
        public void onResume(long totalLength, long currentLength) {
            // Records the current length before the total, as in "resume 5000/20000".
            calls.add("resume " + currentLength + "/" + totalLength);
        }

        @Override
        public void onProgress(long totalLength, long currentLength) {
            calls.add("progress " + currentLength + "/" + totalLength);
        }
    }

    @Before
    public void freeSpace() {
        // Every test starts with 10000 blocks registered in each StatFs count for external
        // storage.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 10000, 10000, 10000);
    }

    private static Progress start(DownloadTask task) {
        Progress progress = new Progress();
        task.listeners.add(progress);
        // The worker and the watcher run at the same time on one executor, and both futures are
        // stored on the task.
        task.downloadFuture = TaskContext.instance.executor.submit(task.worker);
        task.monitorFuture = TaskContext.instance.executor.submit(new DownloadWatcher(task));
        return progress;
    }

    @Test
    public void resumesFromRangeStartAndAppends() throws Exception {
        byte[] whole = site.appPackage;
        File file = File.createTempFile("forum", ".apk");
        // Seeds the first 5000 bytes, matching the offset passed to the task below.
        Files.write(file.toPath(), Arrays.copyOf(whole, 5000));
        // Writes slowly, so that the download outlasts a progress tick.
        FileOutputStream slow = new FileOutputStream(file, true) {
            @Override
            public void write(byte[] bytes, int offset, int length) throws IOException {
                try {
                    // A 400 ms delay on each write keeps the transfer running long enough for the
                    // watcher to report progress.
                    Thread.sleep(400);
                } catch (InterruptedException e) {
                    // An interrupt is turned into an IOException, the only checked exception this
                    // write may throw.
                    throw new IOException(e);
                }
                super.write(bytes, offset, length);
            }
        };

        // The offset 5000 equals the file's current length, so only the rest of the package is
        // requested, and the stream appends it.
        DownloadTask task = new DownloadTask(PACKAGE_URL, slow, 5000);
        Progress progress = start(task);
        progress.awaitDone();
        assertEquals("success", progress.kind);
        // A successful download carries no result value.
        assertNull(progress.result);
        assertEquals("start", progress.calls.get(0));
        // The resume report comes after start and gives the offset and the full length.
        int resumed = progress.calls.indexOf("resume 5000/20000");
        assertTrue(progress.calls.toString(), resumed > 0);
        String tick = progress.calls.get(resumed + 1);
        // The very next call must be a progress report against the same total.
        assertTrue(tick, tick.matches("progress \\d+/20000"));
        // Splitting on a space or a slash turns "progress 6000/20000" into progress, 6000 and
        // 20000, so the middle part is the byte count, which must not fall below the offset.
        assertTrue(tick, Long.parseLong(tick.split("[ /]")[1]) >= 5000);
        assertArrayEquals(whole, Files.readAllBytes(file.toPath()));
        assertFalse(task.isRunning());
    }

    @Test
    public void wholeFileReplacesThePartWhenTheServerIgnoresRange() throws Exception {
        // The site sends the full body even though a range was asked for.
        site.rangeIgnored = true;
        File file = File.createTempFile("forum", ".apk");
        Files.write(file.toPath(), Arrays.copyOf(site.appPackage, 5000));
        Progress progress = start(new DownloadTask(PACKAGE_URL, new FileOutputStream(file, true), 5000));
        progress.awaitDone();
        // Resume reports 0, so the task starts over. The file still ends up exactly equal to the
        // package, so the seeded 5000 bytes were replaced instead of kept in front.
        assertTrue(progress.calls.toString(), progress.calls.contains("resume 0/20000"));
        assertArrayEquals(site.appPackage, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void badStatusFailsWithApiException() throws Exception {
        File file = File.createTempFile("forum", ".apk");
        // Asks for a path the site does not serve, starting from offset 0.
        DownloadTask task = new DownloadTask(ApiUrls.getSiteUrl() + "/nothing.apk", new FileOutputStream(file), 0);
        Progress progress = start(task);
        progress.awaitDone();
        // The HTTP status comes back as the code string of the ApiException.
        assertEquals("404", ((ApiException) progress.error).code);
        assertFalse(task.isRunning());
    }

    @Test
    public void cancelStopsTheTask() throws Exception {
        DownloadTask task = new DownloadTask(PACKAGE_URL, new FileOutputStream(File.createTempFile("forum", ".apk")), 0);
        Progress progress = new Progress();
        task.listeners.add(progress);
        // Cancelling a task that was never submitted tells the listener right away, before the
        // assertion runs.
        task.cancel();
        assertEquals("cancel", progress.kind);
        assertFalse(task.isRunning());
    }
}
