/*
 * Builds its layout in code: a black RelativeLayout with a full-size PDFView and a centred
 * progress bar. onCreate reads the class id and starts ManualTask. The task downloads the whole
 * file into memory on a background thread. On the UI thread, onPostExecute then either shows a
 * toast and finishes the activity, or hands the bytes to the viewer and hides the spinner once
 * loading completes.
 */
package tech.zalvetec.shk_sdk;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.github.barteksc.pdfviewer.PDFView;
import unnamed.LoadCompleteListener;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import unnamed.AppConfig;

/**
 * Shows the manual of the appliance class in the "classId" extra, a PDF kept on the server:
 * getLiveEasyBaseUrl() + "ar_manual/" + classId + ".pdf". A manual that cannot be fetched closes
 * the screen with a message.
 */
public class PDFViewActivity extends Activity {

    public PDFView pdfView;
    public ProgressBar loading;
    public int classId;

    /**
     * For classId 12 the URL is the base URL followed by ar_manual/12.pdf.
     */
    public static String getManualUrl(int classId) {
        return AppConfig.getLiveEasyBaseUrl() + "ar_manual/" + classId + ".pdf";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        RelativeLayout container = new RelativeLayout(this);
        container.setBackgroundColor(0xFF000000);
        setContentView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        pdfView = new PDFView(this, null);
        container.addView(pdfView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        loading = new ProgressBar(this);
        RelativeLayout.LayoutParams loadingParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        loadingParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        container.addView(loading, loadingParams);

        // A missing extra gives -1, and that URL is still requested.
        classId = getIntent().getIntExtra("classId", -1);
        new ManualTask().execute(getManualUrl(classId));
    }

    /** Fetches the PDF off the main thread; the viewer then reads it from memory. */
    public class ManualTask extends AsyncTask<String, Void, byte[]> {
        @Override
        public byte[] doInBackground(String... urls) {
            HttpURLConnection connection = null;
            try {
                // Connect and read each time out after 15 seconds; any response other than 200
                // yields null.
                connection = (HttpURLConnection) new URL(urls[0]).openConnection();
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return null;
                }
                InputStream in = connection.getInputStream();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                // The whole body is buffered in memory before the viewer sees it.
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                in.close();
                return out.toByteArray();
            } catch (IOException e) {
                // Timeouts and other I/O failures also yield null, which leads to the toast and
                // finish.
                return null;
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

        @Override
        public void onPostExecute(byte[] manual) {
            if (manual == null) {
                Toast.makeText(PDFViewActivity.this, "The manual is not available", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            pdfView.fromStream(new ByteArrayInputStream(manual)).onLoad(new LoadCompleteListener() {
                @Override
                public void loadComplete(int nbPages) {
                    // The spinner stays visible until the viewer reports that the pages are
                    // loaded.
                    loading.setVisibility(View.GONE);
                }
            }).load();
        }
    }
}
