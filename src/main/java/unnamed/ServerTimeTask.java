/*
 * Gets the current time from a web server's Date header and passes it to a JsonCallback.
 * doInBackground sends a GET request to a fixed address with 1.5-second timeouts. It stores the
 * Date header in responseDate and returns any exception instead of throwing it. onPostExecute
 * passes {"timestamp": date} to onResult when there was no exception and the header was non-empty.
 * Every other case calls onError, and a null callback receives nothing.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

import org.json.JSONObject;

public class ServerTimeTask extends AsyncTask<Void, Void, Exception> {
    public Context context;
    public String url;
    public String responseDate;
    public JsonCallback callback;

    public ServerTimeTask(Context context, JsonCallback callback) {
        this.context = context;
        this.url = "https://www.google.com.hk/";
        this.callback = callback;
    }

    @Override
    public Exception doInBackground(Void... voids) {
        Exception exception = null;
        try {
            // With no network the request is skipped and a SocketTimeoutException is returned,
            // which ends in onError.
            if (!ClassHierarchy.isNetworkAvailable(context))
                throw new SocketTimeoutException();
            String requestLog = "'GET' request to " + url;
            InputStream stream = openApiStream(url);
            // Only the headers are needed, so the body is closed without being read.
            if (stream != null)
                stream.close();
        } catch (IOException e) {
            exception = e;
        } catch (Exception e) {
            exception = e;
        }
        return exception;
    }

    public final InputStream openApiStream(String apiUrl) throws IOException {
        URL url = new URL(apiUrl);
        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
        urlConnection.setRequestMethod("GET");
        urlConnection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        urlConnection.setRequestProperty("Accept", "application/json");
        urlConnection.setConnectTimeout(1500);
        urlConnection.setReadTimeout(1500);
        int responseCode = urlConnection.getResponseCode();
        String responseLog = "Api response code: " + responseCode;
        // This is read before getInputStream, which throws for error status codes. That exception
        // still becomes the task result, so onPostExecute reports an error even though a date was
        // stored.
        responseDate = urlConnection.getHeaderField("Date");
        return urlConnection.getInputStream();
    }

    @Override
    public void onPostExecute(Exception exception) {
        if (exception == null) {
            try {
                if (responseDate != null && !responseDate.equals("")) {
                    if (callback != null) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("timestamp", responseDate);
                        callback.onResult(jsonObject);
                    }
                } else {
                    if (callback != null)
                        callback.onError();
                }
            } catch (Exception e) {
                String errMsg = "Parsing Exception: " + e.toString();
                if (callback == null)
                    return;
                callback.onError();
            }
        } else {
            if (callback == null)
                return;
            callback.onError();
        }
    }
}
