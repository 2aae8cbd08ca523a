/*
 * Full-screen activity that streams a PDF from the URL in the "path" extra and shows it in a
 * PDFView below a close button, with a spinner layer over the same area until the document loads.
 * onCreate builds the views and starts a background task that opens the network stream.
 * loadPdfView then hands the stream to the PDFView on the UI thread. The open stream is kept in
 * pdfStream so that the load-complete callback or onDestroy can close it. A failure to open hides
 * the spinner and shows a toast.
 */
package com.syralio.liveEasy.widget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.github.barteksc.pdfviewer.PDFView;
import com.syralio.liveEasy.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import unnamed.AppConfig;
import unnamed.LiveEasyUtil;
import unnamed.LoadCompleteListener;
import unnamed.UiHelper;

public class PdfView extends Activity {

    public PDFView pdfView;

    /**
     * The stream given to the PDFView. It is set on the UI thread in loadPdfView, and onDestroy
     * takes it and clears the field.
     */
    private InputStream pdfStream;

    /**
     * Accepts null, and logs instead of throwing, so it can be called from callbacks and from
     * background threads.
     */
    private static void closeStream(InputStream stream) {
        if (stream == null) {
            return;
        }
        try {
            stream.close();
        } catch (IOException e) {
            Log.e("PdfView", "close pdf stream error, " + e.toString());
        }
    }

    public float dpToPxFloat(int dp) {
        return LiveEasyUtil.scaleByLargeScreen(this, LiveEasyUtil.density, dp);
    }

    public int dpToPx(int dp) {
        return (int) dpToPxFloat(dp);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // basic settings --- set not title, no status bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // create elements needed
        RelativeLayout container = new RelativeLayout(this);
        container.setBackgroundColor(0xFF000000);

        this.setContentView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        final String path = getIntent().getStringExtra("path");
        String pathMessage = "path: " + path;

        Bitmap bg = LiveEasyUtil.loadBitmap(this, R.drawable.btn_close);

        Button btnClose = LiveEasyUtil.createBitmapButton(this, bg);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppConfig.overlayShown = false;
                PdfView.this.finish();
            }
        });
        // Id 1800 anchors both the PDF view and the spinner layer below the button.
        btnClose.setId(1800);

        int w, h;
        w = LiveEasyUtil.widthTo640Px(bg.getWidth());
        h = LiveEasyUtil.heightToPx(bg.getHeight());
        int margin = dpToPx(5);

        RelativeLayout.LayoutParams btnParam = UiHelper.createParamsWithRule(w, h, RelativeLayout.ALIGN_PARENT_RIGHT);
        btnParam.setMargins(0, margin, 4 * margin, 0);

        container.addView(btnClose, btnParam);

        pdfView = new PDFView(this, null);

        RelativeLayout.LayoutParams pdfParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Three margins above and six below, the same as the spinner layer's params, so the
        // spinner covers exactly the PDF area.
        pdfParam.setMargins(0, 3 * margin, 0, 6 * margin);
        pdfParam.addRule(RelativeLayout.BELOW, 1800);

        container.addView(pdfView, pdfParam);

        final RelativeLayout loadingLayout = new RelativeLayout(this);
        final ProgressBar loading = new ProgressBar(this);

        RelativeLayout.LayoutParams loadingParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        loadingParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        loadingLayout.addView(loading, loadingParam);

        RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParam.setMargins(0, 3 * margin, 0, 6 * margin);
        layoutParam.addRule(RelativeLayout.BELOW, 1800);

        container.addView(loadingLayout, layoutParam);

        // doInBackground runs off the UI thread, which opening a URL needs. All view work goes
        // back through runOnUiThread.
        new AsyncTask() {
            @Override
            public Object doInBackground (Object[] objects){
                try {
                    // Only opening the stream happens here; reading it is left to the PDFView once
                    // the stream is handed over.
                    InputStream stream = new URL(path).openStream();
                    loadPdf(PdfView.this, stream, loadingLayout);
                } catch (IOException e) {
                    Log.e("PdfView", "load pdf error, " + e.toString());
                    PdfView.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingLayout.setVisibility(View.GONE);
                            Toast.makeText(PdfView.this, "Failed to load PDF", Toast.LENGTH_LONG).show();
                        }
                    });
                }
                return null;
            }
        }.execute();

    }

    /**
     * Static entry point used by the background task. It only forwards to the instance method.
     */
    public static void loadPdf(PdfView view, InputStream stream, RelativeLayout loadingLayout) {
        view.loadPdfView(stream, loadingLayout);
    }

    /**
     * Posts to the UI thread because the PDFView and the spinner may only be touched there. The
     * stream is stored in pdfStream before load() so that onDestroy can find it.
     */
    public final void loadPdfView(final InputStream stream, final RelativeLayout loadingLayout) {
        PdfView.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pdfStream = stream;
                PDFView.Configurator configurator = pdfView.fromStream(stream);
                configurator.onLoad(new LoadCompleteListener() {
                    @Override
                    public void loadComplete(int nbPages) {
                        loadingLayout.setVisibility(View.GONE);
                        // Closes the stream once the document has loaded and the spinner is gone.
                        closeStream(stream);
                    }
                });
                configurator.load();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Closed off the UI thread: a stream left part-read may drain its rest from the network
        // when closed, which the UI thread must not do.
        final InputStream stream = pdfStream;
        pdfStream = null;
        if (stream != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    closeStream(stream);
                }
            }).start();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed after clearing the overlay flag. Other keys get the default handling.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            AppConfig.overlayShown = false;
            this.finish();
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }
}
