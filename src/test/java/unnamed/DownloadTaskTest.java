package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowStatFs;

/**
 * Job 3: a download resumes from its offset, reports progress and appends to the file.
 */
public class DownloadTaskTest extends SiteTestCase {
    private static final String PACKAGE_URL = "http://update.forumapp.example/download/forum-2.apk";

    /** Records every call of a download, in order. */
    static final class Progress extends SiteTestCase.Outcome implements ProgressListener {
        final List<String> calls = new ArrayList<String>();

        @Override
        public void onStart() {
            calls.add("start");
        }

        @Override
        public void onResume(long totalLength, long currentLength) {
            calls.add("resume " + currentLength + "/" + totalLength);
        }

        @Override
        public void onProgress(long totalLength, long currentLength) {
            calls.add("progress");
        }
    }

    @Before
    public void freeSpace() {
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 10000, 10000, 10000);
    }

    private static Progress start(DownloadTask task) {
        Progress progress = new Progress();
        task.listeners.add(progress);
        task.downloadFuture = TaskContext.instance.executor.submit(task.worker);
        task.monitorFuture = TaskContext.instance.executor.submit(new DownloadWatcher(task));
        return progress;
    }

    @Test
    public void resumesFromRangeStartAndAppends() throws Exception {
        byte[] whole = new byte[20000];
        for (int i = 0; i < whole.length; i++) {
            whole[i] = (byte) (i * 31 % 251);
        }
        File file = File.createTempFile("forum", ".apk");
        Files.write(file.toPath(), Arrays.copyOf(whole, 5000));

        DownloadTask task = new DownloadTask(PACKAGE_URL, new FileOutputStream(file, true), 5000);
        Progress progress = start(task);
        progress.awaitDone();
        assertEquals("success", progress.kind);
        assertNull(progress.result);
        assertEquals("start", progress.calls.get(0));
        assertTrue(progress.calls.contains("resume 5000/20000"));
        assertArrayEquals(whole, Files.readAllBytes(file.toPath()));
        assertFalse(task.isRunning());
    }

    @Test
    public void badStatusFailsWithApiException() throws Exception {
        File file = File.createTempFile("forum", ".apk");
        DownloadTask task = new DownloadTask(ApiUrls.getSiteUrl() + "/nothing.apk", new FileOutputStream(file), 0);
        Progress progress = start(task);
        progress.awaitDone();
        assertEquals("404", ((ApiException) progress.error).code);
        assertFalse(task.isRunning());
    }

    @Test
    public void cancelStopsTheTask() throws Exception {
        DownloadTask task = new DownloadTask(PACKAGE_URL, new FileOutputStream(File.createTempFile("forum", ".apk")), 0);
        Progress progress = new Progress();
        task.listeners.add(progress);
        task.cancel();
        assertEquals("success", progress.kind);
        assertFalse(task.isRunning());
    }
}
