/*
 * Hosts a web-based butler service in a WebView, opened with the session's site code and session
 * id, and links the page to device features. The WebViewClient sends tel:, mailto: and .pdf links
 * to native handling and injects the session id after a service page loads. The WebChromeClient
 * shows JavaScript alerts as native dialogs and answers file inputs. A file input stores its
 * callback in filePathCallback and starts a chooser that combines gallery picking with a camera
 * capture whose target path is kept in currentPhotoPath. onActivityResult later hands the chosen
 * URIs back and clears both fields.
 */
package com.syralio.liveEasy.butler;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import androidx.core.content.FileProvider;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;
import com.syralio.liveEasy.main.Main;

import java.io.File;
import java.io.IOException;

import unnamed.AppConfig;
import unnamed.LiveEasyUtil;
import unnamed.LoginSession;
import unnamed.PdfDownloader;
import androidx.core.content.ContextCompat;
import androidx.core.app.ActivityCompat;
import unnamed.UiHelper;

public class ButlerActivity extends LoginBase {

    public WebView webView;
    /**
     * Holds the absolute path of the last file made by createImageFile. It is read when the camera
     * returns and cleared after every result with request code 2889.
     */
    public String currentPhotoPath = null;
    /**
     * Holds the pending answer for the page's file input; it is set in onShowFileChooser and
     * answered and nulled in onActivityResult.
     */
    public ValueCallback<Uri[]> filePathCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // These fields are assigned before super.onCreate so they already hold their values while
        // the inherited onCreate runs.
        isLogin = false;
        isMain = false;

        titleStr = getString(R.string.butler);
        btnBackClass = Main.class;

        super.onCreate(savedInstanceState);

        webView = new WebView(this);
        webView.setBackgroundColor(0x00000000);
        webView.getSettings().setJavaScriptEnabled(true);

        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebViewClient(new ButlerWebViewClient());
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);

        // The service URL is built from the upper-cased site code followed by the session id and
        // type=1 query parameters.
        webView.loadUrl(UiHelper.newBuilder("https://service.example/kefu/").append(LoginSession.liveEasySiteCode.toUpperCase()).append("?s_id=")
                .append(LoginSession.sessionId).append("&type=1").toString());
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setDefaultTextEncodingName("utf-8");

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
                // The callback is kept so onActivityResult can deliver the result; a later chooser
                // call replaces it.
                filePathCallback = valueCallback;

                String[] permissions = new String[] {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                int permissionCode = 2888;

                // On API 23 and up, a missing camera or storage permission triggers a runtime
                // request and an immediate empty answer, so the page's input is not left waiting.
                // Because onRequestPermissionsResult only delegates, the user has to open the
                // picker again after granting.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(ButlerActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(ButlerActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                    {
                        ActivityCompat.requestPermissions(ButlerActivity.this, permissions, permissionCode);
                        filePathCallback.onReceiveValue(new Uri[0]);
                        return true;
                    }
                }

                // Camera capture is offered as an extra choice next to the gallery picker.
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                // Ensure that there's a camera activity to handle the intent
                if (intent.resolveActivity(getPackageManager()) != null) {
                    Uri uri = null;
                    try {
                        // Create the File where the photo should go
                        File photoFile = createImageFile();
                        // Below API 24 a plain file URI is used; from 24 on, the file is shared
                        // through the FileProvider authority. If createImageFile throws, uri stays
                        // null and the capture intent gets a null output location.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                            uri = Uri.fromFile(photoFile);
                        } else {
                            uri = FileProvider.getUriForFile(ButlerActivity.this.context, "com.syralio.liveEasy.fileProvider", photoFile);
                        }
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                }
                // This is a gallery picker for images that allows several to be picked. It is
                // wrapped in a chooser whose initial intents list the camera intent, and it starts
                // with request code 2889, which onActivityResult matches.
                Intent intentChooser = new Intent(Intent.ACTION_GET_CONTENT);
                intentChooser.addCategory(Intent.CATEGORY_OPENABLE);
                intentChooser.setType("image/*");
                intentChooser.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                Intent i = new Intent(Intent.ACTION_CHOOSER);
                i.putExtra(Intent.EXTRA_TITLE, getString(R.string.image_chooser));
                i.putExtra(Intent.EXTRA_INTENT, intentChooser);
                i.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[] {intent});
                startActivityForResult(i, 2889);
                return true;
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result)
            {
                // The page's alert text is shown in a non-cancelable dialog. Confirming the
                // JsResult on OK releases the page's alert() call, and returning true tells the
                // WebView the alert was handled.
                AlertDialog.Builder b = new AlertDialog.Builder(getAlertContext(ButlerActivity.this));
                b.setMessage(message);
                b.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        result.confirm();
                    }
                });
                b.setCancelable(false);
                b.create().show();
                return true;
            }
        });

        // The view is full height and as wide as the screen minus padding on both sides, placed
        // below the view with id 1004.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - padding * 2, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.BELOW, 1004);
        layoutParams.leftMargin = padding;
        layoutParams.topMargin = padding;
        layout.addView(webView, layoutParams);
    }

    public class ButlerWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            // fill the session id into the page's form, only for pages of the butler service
            if (url != null && url.startsWith("https://service.example/")) {
                ButlerActivity.this.webView.loadUrl(
                    UiHelper.newBuilder("javascript:(function() { document.getElementById('sid').value = '")
                            .append(LoginSession.sessionId).append("'; })()").toString()
                );
            }
            // These two calls run for every finished page, not just service pages.
            view.setVisibility(View.VISIBLE);
            view.bringToFront();
        }

        /**
         * Returning true stops the WebView from loading the URL itself, and returning false lets
         * it load it.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Uri uri = null;
            // tel: links open the dialer with the number; if no dialer app exists, the error is
            // only logged.
            if(url.startsWith("tel:")) {
                uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                try {
                    getDialContext(ButlerActivity.this).startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    Log.e("ButlerActivity", UiHelper.newBuilder("ActivityNotFoundException: ").append(ex.toString()).toString());
                }
                return true;
            } else if(url.startsWith("mailto:")) {
                uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                try {
                    getMailContext(ButlerActivity.this).startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    Log.e("ButlerActivity", UiHelper.newBuilder("ActivityNotFoundException: ").append(ex.toString()).toString());
                }
                return true;
            } else if(url.endsWith(".pdf")) {
                try {
                    if (ContextCompat.checkSelfPermission(getStorageContext(ButlerActivity.this), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        PdfDownloader downloader = new PdfDownloader(ButlerActivity.this.context, url, null);
                    }
                } catch (Exception ex) {
                    Log.e("ButlerActivity", UiHelper.newBuilder("Exception: ").append(ex.toString()).toString());
                    return false;
                }
            } else {
                return false;
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The app locale is refreshed at each page start, before the page renders.
            LiveEasyUtil.updateLocale(getPageStartContext(ButlerActivity.this));
            view.setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

            if (error != null) {
                UiHelper.newBuilder("URL:")
                    .append(error.getUrl())
                .toString();
            }

            super.onReceivedSslError(view, handler, error);
        }
    }

    /**
     * Each of these static helpers returns the activity's context field, used for the alert
     * dialog, locale update, dialer, mail and permission check respectively.
     */
    public static Context getAlertContext(ButlerActivity activity) {
        return activity.context;
    }

    public static Context getPageStartContext(ButlerActivity activity) {
        return activity.context;
    }

    public static Context getDialContext(ButlerActivity activity) {
        return activity.context;
    }

    public static Context getMailContext(ButlerActivity activity) {
        return activity.context;
    }

    public static Context getStorageContext(ButlerActivity activity) {
        return activity.context;
    }

    /**
     * Creates an empty, uniquely named JPEG file in a folder on external storage for the camera to
     * write into. With a timestamp of 12345 the prefix is JPEG_12345_, and createTempFile appends
     * a random part and .jpg. mkdirs runs only when the folder is missing, and if the file cannot
     * be created, the IOException goes to the caller.
     */
    public final File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = String.valueOf(System.currentTimeMillis());
        String imageFileName = UiHelper.concat("JPEG_", timeStamp, "_");
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Example App/");
        if (!dir.exists()) {
            dir.mkdirs();
        }

        File imagePath = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                dir             /* directory */
        );

        // Remembered so onActivityResult can return the captured photo
        currentPhotoPath = imagePath.getAbsolutePath();
        return imagePath;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        String requestCodeLog = "requestCode:" + requestCode;
        String resultCodeLog = "resultCode:" + resultCode;

        if (requestCode == 2889) {
            // A result that arrives with no pending callback is ignored.
            if (null == filePathCallback) return;

            Uri[] uris = null;
            if (resultCode == Activity.RESULT_OK) {

                // Several picks arrive as ClipData; for example, three images give an array of
                // length 3, filled in item order.
                if (intent != null && null != intent.getClipData() ) {
                    int count = intent.getClipData().getItemCount();
                    uris = new Uri[count];
                    for (int i = 0; i < count; i += 1){
                        Uri uri = intent.getClipData().getItemAt(i).getUri();
                        uris[i] = uri;
                    }
                    filePathCallback.onReceiveValue(uris);
                } else if (null != intent && null != intent.getData()) {
                    Uri uri = intent.getData();
                    uris = new Uri[]{uri};
                    filePathCallback.onReceiveValue(uris);
                } else if (null != currentPhotoPath) {
                    File file = new File(currentPhotoPath);
                    Uri contentUri = Uri.fromFile(file);
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, contentUri);
                    this.sendBroadcast(mediaScanIntent);

                    uris = new Uri[]{Uri.fromFile(file)};
                    filePathCallback.onReceiveValue(uris);
                } else {
                    filePathCallback.onReceiveValue(new Uri[0]);
                }
            } else {
                filePathCallback.onReceiveValue(new Uri[0]);
            }

            // Both fields are cleared so the next chooser starts without a stale path or callback.
            currentPhotoPath = null;
            filePathCallback = null;
        }
    }

    /**
     * This only delegates; the chooser has already answered empty, so no pending pick resumes
     * here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * This override is empty, so nothing here reacts to a language reload.
     */
    @Override
    public void reloadLang() {
    }
}
