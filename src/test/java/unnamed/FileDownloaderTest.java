package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The key database download that Main.onResume starts: encrypted.db into the external files dir. */
@RunWith(RobolectricTestRunner.class)
public class FileDownloaderTest {

    private HttpServer server;
    private final byte[] db = "SQLite format 3\u0000 key rows".getBytes();

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/liveEasy/lockis/encrypted.db", exchange -> {
            exchange.sendResponseHeaders(200, db.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(db);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    private static byte[] awaitContent(File file, int length) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (file.exists() && file.length() == length) {
                return Files.readAllBytes(file.toPath());
            }
            Thread.sleep(25);
        }
        return file.exists() ? Files.readAllBytes(file.toPath()) : new byte[0];
    }

    @Test
    public void downloadsTheKeyDatabase() throws Exception {
        Context context = org.robolectric.RuntimeEnvironment.getApplication();
        new FileDownloader(context, url("/liveEasy/lockis/encrypted.db"));
        File out = new File(context.getExternalFilesDir(null), "encrypted.db");
        assertArrayEquals(db, awaitContent(out, db.length));
    }

    @Test
    public void aFailedResponseKeepsTheStoredDatabase() throws Exception {
        Context context = org.robolectric.RuntimeEnvironment.getApplication();
        File out = new File(context.getExternalFilesDir(null), "encrypted.db");
        Files.write(out.toPath(), "old".getBytes());
        FileDownloader downloader = new FileDownloader(context, url("/missing.db"));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("old", new String(Files.readAllBytes(out.toPath())));
        assertEquals("encrypted.db", downloader.fileName);
    }
}
