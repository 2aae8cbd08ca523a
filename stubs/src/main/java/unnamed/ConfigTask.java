// Stand-in for the fetch task that the orphan unnamed.ConfigLoadTask queues (unattributed config library):
// a GET of the endpoint with the given timeout in milliseconds; the answer is kept in body.
package unnamed;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class ConfigTask implements Runnable {
    public final Context context;
    public final String endpoint;
    public final int timeout;
    public volatile String body;

    public ConfigTask(Context context, String endpoint, int timeout) {
        this.context = context;
        this.endpoint = endpoint;
        this.timeout = timeout;
    }

    @Override
    public void run() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(endpoint).openConnection();
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            body = out.toString("UTF-8");
        } catch (IOException e) {
            body = null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
