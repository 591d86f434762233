/*
 * Runs DownloadManager end to end against an in-process HttpServer whose handler records each
 * Range header, answers from the requested offset, and can hold the rest of the body until release
 * is counted down. Each test records callbacks with a Recorder and waits for an event with await,
 * which polls in real time while draining the main looper. pauseAfterFirstChunk sets up paused
 * downloads by flagging cancelRequested while the server holds back the bytes after FIRST_CHUNK.
 * The flags noLength and ignoreRange change how the server answers, and the tests then check the
 * written file, the stored DownloadInfo and the number of requests made.
 */
package app.downloader;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import ads.core.callback.DownloadCallback;
import app.downloader.model.DownloadInfo;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The downloader as a caller uses it, against a small HTTP server on 127.0.0.1 that honours Range. */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
    /**
     * The server sends this many bytes and then waits on release before sending the rest.
     */
    static final int FIRST_CHUNK = 8192;
    final byte[] body = new byte[50000];
    /**
     * Holds one entry per request, null when no Range was sent; it is synchronized because the
     * server threads write to it.
     */
    final List<String> ranges = new ArrayList<>();
    HttpServer server;
    /**
     * A count of 0 makes await return at once, so the server sends the whole body unless a test
     * installs a latch of 1.
     */
    CountDownLatch release = new CountDownLatch(0);
    /**
     * sendResponseHeaders with length 0 means chunked encoding, so the answer carries no
     * Content-Length.
     */
    boolean noLength;
    boolean ignoreRange;
    DownloadManager manager;
    File target;
    String url;

    /** Records every callback in order. */
    static class Recorder implements DownloadCallback {
        final List<String> events = new ArrayList<>();
        DownloadInfo last;
        public void onStart(DownloadInfo info) { events.add("start"); }
        public void onProgress(DownloadInfo info) { }
        public void onComplete(DownloadInfo info) { events.add("complete"); last = info; }
        public void onFailure(DownloadInfo info) { events.add("failure"); last = info; }
        public void onPause(DownloadInfo info) { events.add("pause"); last = info; }
    }

    @Before
    public void setUp() throws Exception {
        // The pattern (i * 31 + 7) wraps to a byte, so a byte written at the wrong offset shows up
        // in the array comparisons.
        for (int i = 0; i < body.length; i++) body[i] = (byte) (i * 31 + 7);
        // Port 0 lets the system pick a free port, which is read back for url.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/file.bin", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            synchronized (ranges) { ranges.add(range); }
            // Stripping the non-digits turns "bytes=8192-" into 8192; this parse covers only
            // open-ended ranges.
            int from = range == null || ignoreRange ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
            // For example, from 8192 the answer is 206 with 50000 - 8192 = 41808 bytes; with no
            // range it is 200 with all 50000.
            exchange.sendResponseHeaders(from > 0 ? 206 : 200, noLength ? 0 : body.length - from);
            try (OutputStream out = exchange.getResponseBody()) {
                int firstEnd = Math.min(body.length, from + FIRST_CHUNK);
                out.write(body, from, firstEnd - from);
                out.flush();
                // Waits at most 10 s, then sends the rest anyway, so a forgotten release only
                // slows a test.
                release.await(10, TimeUnit.SECONDS);
                out.write(body, firstEnd, body.length - firstEnd);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/file.bin";
        Context context = RuntimeEnvironment.getApplication();
        // Clearing the singleton gives each test a new manager.
        DownloadManager.instance = null;
        manager = DownloadManager.getInstance(context);
        target = new File(context.getFilesDir(), "downloads/file.bin");
    }

    @After
    public void tearDown() {
        // Frees any handler thread still held on the latch before the server stops.
        release.countDown();
        server.stop(0);
    }

    /**
     * The limit of 2000 waits of 10 ms stops after about 20 s with the events seen so far.
     */
    static void await(Recorder recorder, String event) throws InterruptedException {
        // Robolectric's clock stands still: count real waits instead.
        for (int waits = 0; !recorder.events.contains(event); waits++) {
            assertTrue("no " + event + " in " + recorder.events, waits < 2000);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Starts a download that the server holds after FIRST_CHUNK bytes, and pauses it there. */
    Recorder pauseAfterFirstChunk() throws Exception {
        release = new CountDownLatch(1);
        Recorder recorder = new Recorder();
        manager.enqueue(url, target, recorder);
        // Tasks are keyed by the MD5 key of the URL.
        app.downloader.task.DownloadTask task = manager.tasks.get(manager.toMd5Key(url));
        // The server holds everything after FIRST_CHUNK, so the task's offset stops there until
        // released.
        for (int waits = 0; task.info.location < FIRST_CHUNK; waits++) {
            assertTrue(waits < 2000);
            Thread.sleep(10);
        }
        // The flag is set while the rest is still held back, and the test then expects a pause at
        // offset FIRST_CHUNK.
        task.cancelRequested = true;
        release.countDown();
        await(recorder, "pause");
        return recorder;
    }

    @Test
    public void enqueueWritesTheWholeFile() throws Exception {
        Recorder recorder = new Recorder();
        manager.enqueue(url, target, recorder);
        await(recorder, "complete");
        // onProgress records nothing, so a clean run shows only start and complete.
        assertEquals(Arrays.asList("start", "complete"), recorder.events);
        assertEquals(target.getAbsolutePath(), recorder.last.path);
        assertEquals(DownloadInfo.STATUS_FINISHED, recorder.last.status);
        assertArrayEquals(body, Files.readAllBytes(target.toPath()));
    }

    @Test
    public void pausedDownloadResumesWithRangeFromItsOffset() throws Exception {
        Recorder paused = pauseAfterFirstChunk();
        assertEquals(FIRST_CHUNK, paused.last.location);
        assertEquals(DownloadInfo.STATUS_PAUSED, paused.last.status);

        Recorder resumed = new Recorder();
        manager.enqueue(url, target, resumed);
        await(resumed, "complete");
        // The resumed request asked for the bytes from the paused offset on.
        assertEquals("bytes=" + FIRST_CHUNK + "-", ranges.get(ranges.size() - 1));
        assertArrayEquals(body, Files.readAllBytes(target.toPath()));
        assertEquals(body.length, resumed.last.size);

        // The finished file is recognised: complete again, with no new request.
        Recorder again = new Recorder();
        manager.enqueue(url, target, again);
        await(again, "complete");
        // Only two requests were made, the first one and the resume.
        assertEquals(2, ranges.size());
        assertArrayEquals(body, Files.readAllBytes(target.toPath()));
    }

    @Test
    public void resumeAnsweredWithTheWholeFileRewritesItFromByteZero() throws Exception {
        pauseAfterFirstChunk();
        // The server now answers 200 with the whole body; the file must still equal the body, not
        // the body written after the first 8192 bytes.
        ignoreRange = true;
        Recorder resumed = new Recorder();
        manager.enqueue(url, target, resumed);
        await(resumed, "complete");
        assertArrayEquals(body, Files.readAllBytes(target.toPath()));
        assertEquals(body.length, resumed.last.size);
    }

    @Test
    public void answerWithoutLengthFailsAndLeavesNoRecord() throws Exception {
        noLength = true;
        Recorder recorder = new Recorder();
        manager.enqueue(url, target, recorder);
        await(recorder, "failure");
        assertEquals(DownloadInfo.STATUS_FAILED, recorder.last.status);
        // After the failure, the store holds no record for the key and no file is left behind.
        assertNull(manager.store.load(manager.toMd5Key(url)));
        assertFalse(target.exists());
    }

    @Test
    public void unreachableServerFailsAndKeepsProgress() throws Exception {
        pauseAfterFirstChunk();
        server.stop(0);
        Recorder recorder = new Recorder();
        manager.enqueue(url, target, recorder);
        await(recorder, "failure");
        DownloadInfo stored = manager.store.load(manager.toMd5Key(url));
        // The failed attempt keeps both the stored offset and the 8192 bytes already on disk.
        assertEquals(FIRST_CHUNK, stored.location);
        assertEquals(DownloadInfo.STATUS_FAILED, stored.status);
        assertEquals(FIRST_CHUNK, target.length());
    }

    @Test
    public void secondEnqueueWhileRegisteredIsIgnored() throws Exception {
        // The held latch keeps the first task registered while the second enqueue arrives.
        release = new CountDownLatch(1);
        Recorder first = new Recorder();
        Recorder second = new Recorder();
        manager.enqueue(url, target, first);
        Object task = manager.tasks.get(manager.toMd5Key(url));
        // Same URL, so same key, even though the target differs.
        manager.enqueue(url, new File(target.getParent(), "other.bin"), second);
        assertSame(task, manager.tasks.get(manager.toMd5Key(url)));
        release.countDown();
        await(first, "complete");
        assertTrue(second.events.isEmpty());
        // The second caller gets no callbacks, and the server saw a single request.
        assertEquals(1, ranges.size());
    }
}
