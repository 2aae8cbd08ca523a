/*
 * Downloads an attachment image in the background and shows it on the booking detail screen.
 * onPreExecute opens a blocking progress dialog. doInBackground posts the two given ids to the
 * attachment endpoint through the shared HttpClientHolder client and returns the Bitmap, or null
 * if anything fails. onPostExecute closes the dialog, then either puts the image into the screen's
 * photoView or shows an internet-error alert. Every exception in the background step is caught and
 * ends as a null result.
 */
package unnamed;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.homeService.HomeServiceMyBookingDetail;

import java.util.HashMap;
import java.util.Map;

public class BookingAttachmentTask extends AsyncTask<String, Void, Bitmap> {
    /**
     * Created on the UI thread in onPreExecute and cleared after dismissal in onPostExecute, so it
     * is non-null only while a download is pending.
     */
    public ProgressDialog progressDialog;
    public HomeServiceMyBookingDetail detailActivity;

    public BookingAttachmentTask(HomeServiceMyBookingDetail activity){detailActivity = activity;}

    @Override
    public void onPreExecute() {
        progressDialog = ProgressDialog.show(detailActivity,
                detailActivity.getText(R.string.msg_loading_title),
                detailActivity.getText(R.string.msg_loading_login));
    }

    @Override
    public Bitmap doInBackground(String... params) {
        try {
            Map<String, String> postData = new HashMap<>();
            postData.put("s_id", params[0]);
            // params[0] is sent as s_id and params[1] as id. With fewer than two params the outer
            // catch handles the error and the task returns null.
            postData.put("id", params[1]);

            // The client is static and shared with other tasks, and the first task to get here
            // builds it. A failed build is only logged, so the request below then throws, is
            // caught, and leaves bmp null.
            if (HttpClientHolder.client == null) {
                try {
                    HttpClientHolder.tlsSetup = new TlsSetup();
                    HttpClientHolder.client = new HttpUtil();
                } catch (Exception e) {
                    Log.e("HttpClient", e.getClass().getSimpleName() + ": ", e);
                }
            }

            StringBuilder builder = new StringBuilder();
            AppConfig.getMobileBaseUrl();
            String url =
                    builder.append(AppConfig.getMobileBaseUrl())
                            .append("liveeasy/hs/hs_dl_attachment")
                            .toString();

            Bitmap bmp = null;

            try {
                bmp = HttpClientHolder.client.getBitmap(url, postData);
            } catch (Exception e) {
                Log.e("HttpClient", "Exception in getHttpsBitmap: ", e);
            }

            return bmp;
        } catch (Exception e1) {
            Log.e("ImageDownloader", new StringBuilder()
                    .append("Something went wrong while retrieving bitmap").append(e1.toString()).toString());
        }
        return null;
    }

    @Override
    public void onPostExecute(Bitmap bmp) {

        // A destroyed screen has already lost the dialog's window; dismissing it then would throw.
        if ( progressDialog != null && (detailActivity == null || !detailActivity.isDestroyed())) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        // A finishing screen gets neither an alert nor the image, and the result is dropped.
        if ( detailActivity != null && detailActivity.isFinishing() ){
            return;
        }

        // Null stands for every failure in doInBackground, so any failed download ends in the same
        // internet-error alert.
        if (bmp == null) {
            Log.e("HomeServiceMyBookingDownloadAttTask", "Bitmap null");
            LiveEasyUtil.createAlertDialogWithTitle(detailActivity, R.string.error, R.string.msg_internet_error,
                    R.string.ok).show();

        } else {
            LiveEasyUtil.markStartTime();
            detailActivity.photoView.setImageBitmap(bmp);
        }


    }

}
