/*
 * Downloads a file from a URL into the app's external cache and offers it to other apps through a
 * PDF share chooser. The constructor picks the file name and immediately starts DownloadTask, so
 * it has to be called on the UI thread. onPreExecute shows the progress dialog stored in the outer
 * field. doInBackground writes the file and sets downloadedFile to null on any exception.
 * onPostExecute uses that null to choose between sharing the file and showing an error alert.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import androidx.core.app.ShareCompat;
import androidx.core.content.FileProvider;

import com.syralio.liveEasy.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class PdfDownloader {
    public String fileName = "", url = "";
    public Context context;
    /**
     * Set in onPreExecute and dismissed in onPostExecute on both the success and the error path.
     */
    public ProgressDialog progressDialog;

    public PdfDownloader(final Context context, final String url, String receiptNo) {
        this.context = context;
        this.url = url;
        // Slashes are replaced because they would act as path separators in the cache directory:
        // site code "S1" with receipt "R/12/3" gives "S1R_12_3". A blank receipt gives
        // "downloadedPdf_" plus the current milliseconds instead.
        this.fileName = !Util.isBlank(receiptNo) ? (LoginSession.siteCode + "" + receiptNo.replace("/", "_")) : ("downloadedPdf_" + System.currentTimeMillis());

        String downloadUrlMessage = "downloadUrl: " + url;
        String downloadFileNameMessage = "downloadFileName: " + fileName;
        new DownloadTask().execute();
    }

    public class DownloadTask extends AsyncTask<Void, Integer, Void> {

        public File downloadedFile = null, cacheDir = null;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(context, context.getText(R.string.msg_loading_title), context.getText(R.string.msg_loading_login));
        }

        @Override
        public Void doInBackground(Void... arg0) {
            try {
                URL urlObj = new URL(url);
                HttpURLConnection connection = (HttpURLConnection) urlObj.openConnection();
                connection.setRequestMethod("GET");
                connection.connect();

                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    String errMsg = "Server returned HTTP " + connection.getResponseCode() + " " + connection.getResponseMessage();
                }

                // If getExternalCacheDir returns null, this throws and the catch below turns the
                // run into the error path.
                cacheDir = new File(context.getExternalCacheDir().getAbsolutePath() + "" + File.separator + "liveEasy" + File.separator);
                if (!cacheDir.exists()) {
                    cacheDir.mkdir();
                }

                downloadedFile = new File(cacheDir, fileName);
                String realPath = downloadedFile.getAbsolutePath();
                String	realName = downloadedFile.getName();

                if (downloadedFile.exists() == false) {
                    downloadedFile.createNewFile();
                }

                // Opening the stream truncates any existing file, so downloading the same receipt
                // again overwrites it.
                FileOutputStream fos = new FileOutputStream(downloadedFile);
                InputStream is = connection.getInputStream();

                byte[] buffer = new byte[1024];
                int length = 0;
                // read returns -1 only at end of stream, and it may fill less than the buffer, so
                // only length bytes are written each pass.
                while ((length = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, length);
                }
                fos.close();
                is.close();

            } catch (Exception e) {
                // Null tells onPostExecute to show the error alert instead of sharing.
                downloadedFile = null;
                Log.e("DownloadTask", "Download Error Exception " + e.getMessage());
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            try {
                if( downloadedFile != null ) {
                    progressDialog.dismiss();

                    Uri filePath;
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        filePath = Uri.fromFile(downloadedFile);
                    } else {
                        filePath = FileProvider.getUriForFile(context, "com.syralio.liveEasy.fileProvider", downloadedFile);
                    }
                    // If the context is not an Activity, this cast throws and the catch shows the
                    // error alert.
                    Activity activity =    (Activity) context;

                    // Share the downloaded PDF as the only stream
                    ShareCompat.IntentBuilder mShareIntentBuilder = new ShareCompat.IntentBuilder(activity);
                    mShareIntentBuilder.setType("application/pdf");
                    mShareIntentBuilder.setStream(filePath);
                    mShareIntentBuilder.startChooser();

                } else {
                    new Handler().postDelayed(() -> {
                    }, 3000);

                    if(progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    LiveEasyUtil.createAlertDialogWithTitle(PdfDownloader.this.context,
                            R.string.error, R.string.msg_internet_error,
                            R.string.ok).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
                new Handler().postDelayed(() -> {
                }, 3000);
                Log.e("DownloadTask", "Download Failed with Exception - " + e.getLocalizedMessage());
                if(progressDialog != null) {
                    progressDialog.dismiss();
                }

                LiveEasyUtil.createAlertDialogWithTitle(PdfDownloader.this.context,
                        R.string.error, R.string.msg_internet_error,
                        R.string.ok).show();
            }

            super.onPostExecute(result);
        }
    }
}
