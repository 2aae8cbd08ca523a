/*
 * Downloads one HTTP resource to a fixed file name in the app's external files directory, starting
 * as soon as the object is constructed. The constructor stores the URL and context and then
 * launches the inner AsyncTask, whose background step reads those outer fields, so they must be
 * set before execute. The task issues a GET, streams the body to disk in 1 KB chunks, removes the
 * partial file on exception, and its finally block closes the streams and disconnects on every
 * path.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownloader {

    public String fileName = "";
    public String url = "";
    public Context context;

    public FileDownloader(Context context, String downloadUrl) {
        this.context = context;
        this.url = downloadUrl;
        // Overrides the field default; every download writes to this same file, replacing the
        // previous one.
        this.fileName = "encrypted.db";
        System.out.println("downloadUrl: "+downloadUrl);
        System.out.println("downloadFileName: "+fileName);
        //start downloading
        DownloadTask downloadTask = new DownloadTask();
        downloadTask.execute();
    }

    public class DownloadTask extends AsyncTask<Void, Void, Void> {
        public File outputFile = null;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... arg0) {
            HttpURLConnection c = null;
            FileOutputStream fos = null;
            InputStream is = null;
            try {
                URL url = new URL(FileDownloader.this.url);
                c = (HttpURLConnection) url.openConnection();
                c.setRequestMethod("GET");
                c.connect();

                // A non-200 response is only logged and leaves outputFile null; no file is
                // touched.
                if (c.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    System.out.println("Server returned HTTP " + c.getResponseCode()
                            + " " + c.getResponseMessage());
                } else {
                    // The file is saved in the app's external files directory
                    outputFile = new File(context.getExternalFilesDir(null), fileName);
                    System.out.println("outputFile: "+outputFile);
                    System.out.println("outputFile.getAbsolutePath: "+outputFile.getAbsolutePath());
                    System.out.println("outputFile.getName: "+outputFile.getName());

                    // Either branch is followed by FileOutputStream below, which creates the file
                    // afresh, so an earlier download under this name is replaced.
                    if (!(outputFile.exists())) {
                        outputFile.createNewFile();
                        System.out.println("File Created");
                    } else {
                        outputFile.delete();
                        System.out.println("File deleted");
                    }
                    fos = new FileOutputStream(outputFile);
                    System.out.println("fos: "+fos);

                    is = c.getInputStream();
                    System.out.println("is: "+is);

                    // download the file
                    byte[] buffer = new byte[1024];
                    int len1 = 0;
                    // read returns -1 at end of stream; only the bytes actually read in each pass
                    // are written.
                    while ((len1 = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, len1);
                    }
                    fos.close();
                    is.close();
                }
            } catch (Exception e) {
                // A null outputFile means the failure came before any file was chosen, so there is
                // nothing to delete.
                if (outputFile != null) {
                    closeQuietly(fos);
                    outputFile.delete();
                }
                // After the task, outputFile is non-null only when the body was copied without an
                // exception.
                outputFile = null;
                System.out.println("Download Error Exception " + e.getMessage());
            } finally {
                closeQuietly(is);
                closeQuietly(fos);
                if (c != null) {
                    c.disconnect();
                }
            }
            return null;
        }

        /**
         * Close errors are swallowed so that cleanup in catch and finally cannot throw; closing an
         * already closed stream again here has no effect.
         */
        private void closeQuietly(Closeable closeable) {
            if (closeable == null) {
                return;
            }
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }
}
