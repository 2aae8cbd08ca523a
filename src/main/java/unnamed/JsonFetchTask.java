/*
 * Fetches a JSON object by HTTP GET in the background and reports it to a JsonCallback on the main
 * thread. doInBackground checks connectivity and opens the stream, and parseResponse reads the
 * whole body into the response field. Any exception is returned rather than thrown. onPostExecute
 * calls onResult only when no exception occurred and meta.result is "success", and calls onError
 * in every other case.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonFetchTask extends AsyncTask<Void, Void, Exception> {
    /**
     * The timeouts are static, so all instances share them, and each constructor resets both to 15
     * seconds.
     */
    public static int connectTimeoutMs = 15000;
    public static int readTimeoutMs = 15000;
    public Context context;
    public String url;
    public JsonCallback callback;
    public JSONObject response;

    /**
     * Ctor
     *
     * @param context   context used to check connectivity
     * @param actionUri relative URL appended to the API base URL
     * @param callback  response callback
     */
    public JsonFetchTask(final Context context, final String actionUri, JsonCallback callback) {
        super();
        this.context = context;
        // The request URL is the AppConfig lock licence URL with actionUri appended.
        this.url = UiHelper.concat(AppConfig.getLockLicenceUrl(), actionUri);
        this.callback = callback;
        JsonFetchTask.connectTimeoutMs = 15000;
        JsonFetchTask.readTimeoutMs = 15000;
    }

    public final InputStream openStream(final String url) throws IOException {
        HttpURLConnection urlConnection = (HttpURLConnection)new URL(url).openConnection();
        urlConnection.setRequestMethod("GET");
        urlConnection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        urlConnection.setRequestProperty("Accept", "application/json");
        urlConnection.setConnectTimeout(connectTimeoutMs);
        urlConnection.setReadTimeout(readTimeoutMs);
        // getResponseCode sends the request; for an error status, getInputStream then throws
        // IOException, which becomes the task's result.
        String responseCodeMessage = "Api response code: " + urlConnection.getResponseCode();
        return urlConnection.getInputStream();
    }

    @Override
    public Exception doInBackground(Void... voids) {
        InputStream is = null;
        Exception exception = null;
        try {
            // A missing network is reported as SocketTimeoutException, so it takes the same error
            // path as a real timeout.
            if (!ClassHierarchy.isNetworkAvailable(context)) {
                throw new SocketTimeoutException();
            }
            String requestMessage = "'GET' request to " + url;
            is = openStream(url);
            if (is != null) {
                parseResponse(is);
                is.close();
            }
        } catch (SocketTimeoutException e) {
            // Handled in onPostExecute below
            exception = e;
        } catch (JSONException | IOException e) {
            // Handled in onPostExecute below
            exception = e;
        } catch (Exception e) {
            // Handled in onPostExecute below
            exception = e;
        }
        return exception;
    }

    // Parse the response JSON
    public final void parseResponse(InputStream inputStream) throws IOException, JSONException {
        int red;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        while ((red = inputStream.read(buffer)) != -1) {
            bos.write(buffer, 0, red);
        }
        String json = "";

        // An empty body throws IOException instead of being parsed as an empty string.
        if (bos.size() > 0) {
            byte[] data = bos.toByteArray();
            json = new String(data, "UTF-8");
        } else {
            UiHelper.newBuilder("ByteArrayOutputStream from InputStream: ").append(bos.size()).append(", ").append(bos).toString();
            throw new IOException();
        }
        // Throws JSONException if the body is not a JSON object.
        response = new JSONObject(json);
    }

    @Override
    public void onPostExecute(Exception error) {
        if (error != null) {
            // Handle all exceptions the same way
            if (callback != null)
                callback.onError();
            return;
        }
        try {
            response.toString();
            // A missing meta object or result key throws JSONException and lands in the catch,
            // which also reports onError.
            String responseType = response.getJSONObject("meta").getString("result");
            if (responseType.equals("success")) {
                if (callback != null)
                    callback.onResult(response);
                return;
            }
            if (callback != null)
                callback.onError();
        } catch (Exception e) {
            UiHelper.newBuilder("Parsing Exception: ").append(e.toString()).toString();
            if (callback != null)
                callback.onError();
        }
    }

}
