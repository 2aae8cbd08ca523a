package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Blocking HTTP helpers. Each request sends userAgent, uses 20 s timeouts and turns off automatic
 * redirects. Most methods return "" or null on failure instead of throwing.
 */
public class HttpUtil {
    public final String userAgent;

    public HttpUtil() {
        userAgent = LiveEasyUtil.getDeviceInfo();
    }

    /**
     * Returns the body with line breaks removed. If the connection could not be opened, the
     * resulting exception is caught and "" is returned.
     */
    public String get(String url, Map<String, String> params) {
        try {
            URL link = new URL(appendQuery(url, params));
            HttpURLConnection httpConnection = openConnection(link, "GET");
            return readResponseConcat(httpConnection);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    public String getWithKey(String url, Map<String, String> params, String key) {
        try {
            URL link = new URL(appendQuery(url, params));
            HttpURLConnection httpConnection = openConnection(link, "GET");
            // Must be set before the response code is read, because request properties cannot
            // change once the connection is made.
            httpConnection.setRequestProperty("x-api-key", key);
            return readResponseConcat(httpConnection);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Simple GET request
     *
     * @param url:    URL where the request should go to.
     * @param params: query parameters appended to the URL.
     * @return the result of the request as String, or an empty String (:return ""). Never null.
     */
    public String getRaw(String url, Map<String, String> params) {
        try {
            URL link = new URL(appendQuery(url, params));
            HttpURLConnection httpConnection = openConnection(link, "GET");
            return readResponse(httpConnection);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * A 200 response gives its lines joined with no separator. A 301 is followed. Any other code,
     * including 302, gives "".
     */
    public static String readResponseConcat(HttpURLConnection conn) throws IOException {
        StringBuilder sb = new StringBuilder();
        int responseCode = conn.getResponseCode();
        UiHelper.concatDiscard("responseCode: ", responseCode);
        if (responseCode == HttpURLConnection.HTTP_OK) {
            InputStream is = new BufferedInputStream(conn.getInputStream());
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
        } else if (responseCode == HttpURLConnection.HTTP_MOVED_PERM) {
            // follow the redirect manually
            URL url = new URL(conn.getHeaderField("Location"));
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setReadTimeout(conn.getReadTimeout());
            urlConnection.setConnectTimeout(conn.getConnectTimeout());
            // Only the method, timeouts and User-Agent carry over to the redirect. x-api-key,
            // Content-Type and any POST body are not sent again.
            urlConnection.setRequestMethod(conn.getRequestMethod());
            urlConnection.setRequestProperty("User-Agent", conn.getRequestProperty("User-Agent"));
            // Each further 301 is also handled by this method.
            urlConnection.setInstanceFollowRedirects(false);
            return readResponseConcat(urlConnection);
        }
        return sb.toString();
    }

    /**
     * Take an input HttpURLConnection and read the response line by line.
     *
     * @param conn given HttpURLConnection which have a successful write
     * @return Response message from conn or "". never null.
     * @throws IOException Exception from low level Android API calls.
     */
    public static String readResponse(HttpURLConnection conn) throws IOException {
        StringBuilder sb = new StringBuilder();
        int responseCode = conn.getResponseCode();
        UiHelper.concatDiscard("responseCode: ", responseCode);
        if (responseCode == HttpURLConnection.HTTP_OK) {
            InputStream is = new BufferedInputStream(conn.getInputStream());
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line).append("\n");
            }
        } else if (responseCode == HttpURLConnection.HTTP_MOVED_PERM) {
            // follow the redirect manually
            URL url = new URL(conn.getHeaderField("Location"));
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setReadTimeout(conn.getReadTimeout());
            urlConnection.setConnectTimeout(conn.getConnectTimeout());
            urlConnection.setRequestMethod(conn.getRequestMethod());
            urlConnection.setRequestProperty("User-Agent", conn.getRequestProperty("User-Agent"));
            urlConnection.setInstanceFollowRedirects(false);
            return readResponse(urlConnection);
        }
        return sb.toString();
    }


    /**
     * Simple POST request
     *
     * @param url:    URL where the request should go to.
     * @param params: JSON body of the call.
     * @return the result of the request as String, or an empty String.
     * Never null.
     */
    public String post(String url, String params) {
        try {
            URL link = new URL(url);
            HttpURLConnection httpConnection = openConnection(link, "POST");
            // writeJsonBody returns null on failure, and the exception that follows is caught as
            // "".
            httpConnection = writeJsonBody(params, httpConnection);
            return readResponseConcat(httpConnection);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public String postWithKey(String url, String params, String key) {
        try {
            URL link = new URL(url);
            HttpURLConnection httpConnection = openConnection(link, "POST");
            httpConnection.setRequestProperty("x-api-key", key);
            httpConnection = writeJsonBody(params, httpConnection);
            return readResponseConcat(httpConnection);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * form POST request (key/value pairs in body)
     *
     * @param url:    URL where the request should go to.
     * @param params: Map with all the parameters for the call.
     * @return the result of the request as String. Never null.
     */
    public String postForm(String url, Map<String, String> params) {
        try {
            URL link = new URL(url);
            HttpURLConnection httpConnection = openConnection(link, "POST");
            httpConnection = writeFormBody(params, httpConnection);
            return readResponseConcat(httpConnection);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * form POST request (key/value pairs in body)
     *
     * @param url:    URL where the request should go to.
     * @param params: Map with all the parameters for the call.
     * @return the result of the request as String, line by line. Never null.
     */
    public String postFormRaw(String url, Map<String, String> params) {
        try {
            URL link = new URL(url);
            HttpURLConnection httpConnection = openConnection(link, "POST");
            httpConnection = writeFormBody(params, httpConnection);
            return readResponse(httpConnection);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * multipart/form-data POST request: the fields, then the file (if any) as one more part
     *
     * @param url:       URL where the request should go to.
     * @param params:    Map with the text fields of the form.
     * @param fileField: name of the file part, also sent as its file name; "" for no file.
     * @param file:      file to send, or null for no file.
     * @return the lines of the response, or an empty list. Never null.
     */
    public List<String> postMultipart(String url, Map<String, String> params, String fileField, File file) {
        List<String> lines = new ArrayList<>();
        try {
            URL link = new URL(url);
            HttpURLConnection httpConnection = openConnection(link, "POST");
            // writeMultipartBody returns null on failure, and the exception that follows is
            // caught as an empty list.
            httpConnection = writeMultipartBody(params, fileField, file, httpConnection);
            String response = readResponse(httpConnection);
            for (String line : response.split("\n")) {
                if (line.length() > 0)
                    lines.add(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lines;
    }

    /**
     * Writes body parameters for {@code "multipart/form-data"} type of data: one part per field,
     * then the file's bytes in a part named fileField when file is not null.
     *
     * @param params    Map<String, String> key/value params to send
     * @param fileField name of the file part and its file name
     * @param file      file to send, or null
     * @param conn      HttpURLConnection to write to
     * @return the connection, or null on error.
     */
    public final HttpURLConnection writeMultipartBody(Map<String, String> params, String fileField, File file, HttpURLConnection conn) {
        String boundary = "----LiveEasy" + System.currentTimeMillis();
        String crlf = "\r\n";
        try {
            // Set before getOutputStream, which connects and fixes the headers.
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            OutputStream os = conn.getOutputStream();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    String part = "--" + boundary + crlf
                            + "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + crlf
                            + "Content-Type: text/plain; charset=UTF-8" + crlf + crlf
                            + entry.getValue() + crlf;
                    os.write(part.getBytes("UTF-8"));
                }
            }
            if (file != null) {
                String type = URLConnection.guessContentTypeFromName(file.getName());
                if (type == null)
                    type = "application/octet-stream";
                String head = "--" + boundary + crlf
                        + "Content-Disposition: form-data; name=\"" + fileField + "\"; filename=\"" + fileField + "\"" + crlf
                        + "Content-Type: " + type + crlf
                        + "Content-Transfer-Encoding: binary" + crlf + crlf;
                os.write(head.getBytes("UTF-8"));
                InputStream is = new FileInputStream(file);
                byte[] buffer = new byte[4096];
                int read;
                while ((read = is.read(buffer)) != -1) {
                    os.write(buffer, 0, read);
                }
                is.close();
                os.write(crlf.getBytes("UTF-8"));
            }
            os.write(("--" + boundary + "--" + crlf).getBytes("UTF-8"));
            os.flush();
            os.close();
        } catch (Exception e) {
            Log.e("HttpUtil", "writeMultipartBody, Exception: ", e);
            return null;
        }
        return conn;
    }

    /**
     * Writes body parameters for {@code”application/x-www-form-urlencoded”} type of data.
     *
     * @param params Map<String, String> key/value params to send
     * @param conn   HttpURLConnection to write to
     * @return the connection, or null on error.
     */
    public final HttpURLConnection writeFormBody(Map<String, String> params, HttpURLConnection conn) {
        try {
            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
            writer.write(buildQuery(params));
            writer.flush();
            writer.close();
            os.close();
            return conn;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Writes a JSON body.
     *
     * @param params JSON text to send
     * @param conn   HttpURLConnection to write to
     * @return the connection, or null on error.
     */
    public final HttpURLConnection writeJsonBody(String params, HttpURLConnection conn) {
        try {
            // Set before getOutputStream, which connects and fixes the headers.
            conn.setRequestProperty("Content-Type", "application/json");
            OutputStream os = conn.getOutputStream();
            // getBytes uses the platform default charset, which is UTF-8 on Android. A null params
            // is caught and gives null.
            os.write(params.getBytes());
            os.close();
        } catch (Exception e) {
            Log.e("HttpUtil", "doInBackground, Exception: ", e);
            return null;
        }
        return conn;
    }


    /**
     * @param postData key/value pairs to encode
     * @return the pairs URL-encoded and joined with "&"
     * @throws UnsupportedEncodingException
     */
    public final String buildQuery(Map<String, String> postData) throws UnsupportedEncodingException {
        StringBuilder result = new StringBuilder();
        boolean first = true;
        for (Map.Entry<String, String> entry : postData.entrySet()) {
            if (first)
                first = false;
            else
                result.append("&");
            result.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
            result.append("=");
            result.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        return result.toString();
    }

    /**
     * Open HttpURLConnection.
     *
     * @param url        URL to open connection to
     * @param httpMethod GET, POST, etc.
     * @return conn: return null on error, or a valid HttpURLConnection otherwise.
     */
    public HttpURLConnection openConnection(URL url, String httpMethod) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) url.openConnection();
            // 20000 ms, that is 20 s, is used for both connect and read.
            int timeout = 20000;
            conn.setReadTimeout(timeout);
            conn.setConnectTimeout(timeout);
            conn.setRequestMethod(httpMethod);
            conn.setRequestProperty("User-Agent", userAgent);
            // Redirects stay off so a 301 reaches readResponse or readResponseConcat, which
            // follows it itself.
            conn.setInstanceFollowRedirects(false);
            // Only POST enables output, so GET requests never write a body.
            if (httpMethod.equalsIgnoreCase("POST")) {
                conn.setDoInput(true);
                conn.setDoOutput(true);
                conn.setRequestProperty("Accept-Language", "en-US,en;q=0.5");
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return conn;
    }

    /**
     * downloads url into a byte array
     *
     * @param urlParam the url to fetch
     * @return an array of bytes or null if failed to fetch
     */
    public byte[] downloadBytes(String urlParam) {
        UiHelper.concatDiscard("url: ", urlParam);
        try {
            URL url = new URL(urlParam);
            HttpURLConnection conn = openConnection(url, "GET");
            int responseCode = conn.getResponseCode();

            if (responseCode == HttpURLConnection.HTTP_OK) {
                if (conn.getContentLength() > 0) {
                    BufferedInputStream is = new BufferedInputStream(conn.getInputStream());
                    byte[] bytes = new byte[conn.getContentLength()];
                    int next = 0;
                    // read may return fewer bytes than asked, so this loops to Content-Length. If
                    // the stream ends early, the remaining bytes stay 0 and the array is still
                    // returned.
                    while (next < conn.getContentLength()) {
                        int read = is.read(bytes, next, bytes.length - next);
                        if (read == -1) {
                            break;
                        }
                        next += read;
                    }
                    return bytes;
                }
            } else {
                Log.e("HttpUtil", url + ", code: " + responseCode + ", skip");
            }
        } catch (IOException e) {
            Log.e("HttpUtil", "IOException: ", e);
        }
        return null;
    }

    public Bitmap getBitmap(String url, Map<String, String> params) {
        try {
            URL link = new URL(appendQuery(url, params));
            HttpURLConnection httpConnection = openConnection(link, "GET");
            if (httpConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = httpConnection.getInputStream();
                // decodeStream returns null when the data is not a decodable image.
                return BitmapFactory.decodeStream(inputStream);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public final String appendQuery(String url, Map<String, String> params) {
        // append the parameters to the URL if they exist
        StringBuffer mContent = new StringBuffer(url);
        if (mContent.indexOf("?") < 0)
            mContent.append("?");
        if (params != null) {
            for (String k : params.keySet()) {
                try {
                    mContent.append("&" + k + "=" + URLEncoder.encode(params.get(k), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    Log.e("HttpUtil", "IOException: ", e);
                }
            }
        }
        return mContent.toString();
    }
}
