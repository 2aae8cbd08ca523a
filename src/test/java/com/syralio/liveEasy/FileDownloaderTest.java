/*
 * Checks that a failed database download leaves the file already on disk untouched. A local HTTP
 * server answers every path with 404 and no body, and counts its answers. The test writes "old"
 * into encrypted.db and constructs a FileDownloader aimed at that server. It waits until the
 * request has been answered and the AsyncTask pool is idle, then reads the file back. The server
 * is created before each test and stopped after it.
 */
package com.syralio.liveEasy;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.AsyncTask;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import unnamed.FileDownloader;

/** The key database download that Main.onResume starts (N2 runs it whole): a refused download keeps the stored database. */
@RunWith(RobolectricTestRunner.class)
public class FileDownloaderTest {

    private HttpServer server;
    private final AtomicInteger answered = new AtomicInteger();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back when the download URL is
        // built. A backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // A length of -1 tells HttpExchange that the response has no body.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            // The count rises only after the exchange is closed, so a count of 1 means the refusal
            // has been fully sent.
            answered.incrementAndGet();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void aFailedResponseKeepsTheStoredDatabase() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The file the download must not overwrite, in the app's external files directory.
        File out = new File(context.getExternalFilesDir(null), "encrypted.db");
        Files.write(out.toPath(), "old".getBytes());

        // Nothing else is called on the downloader, so the constructor alone must start the
        // request; the wait below depends on it.
        new FileDownloader(context, "http://127.0.0.1:" + server.getAddress().getPort() + "/missing.db");
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // Both conditions are needed. The answer alone does not mean the task has finished
        // handling it, and an idle pool alone would pass before the task even starts.
        Screens.waitUntil("the download refused and ended", () -> answered.get() == 1 && pool.getActiveCount() == 0);

        assertEquals("old", new String(Files.readAllBytes(out.toPath())));
    }
}
