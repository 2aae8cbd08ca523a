/*
 * Shows one web page in a WebView inside the LoginBase screen. onCreate reads the title resource,
 * URLs, zoom flag and back target from Intent extras, then builds a progress overlay and the
 * WebView in the same area below the header. reloadLang runs on each resume and picks the URL to
 * load, recording its origin. LoginWebClient sends tel: and mailto: links to other apps and hands
 * .pdf links to PdfDownloader. It also cancels on certificate errors, switches the progress
 * overlay, and writes the session id into same-origin pages. File inputs in the page open a
 * gallery and camera chooser. The pending callback and the camera file path live in fields between
 * onShowFileChooser and onActivityResult (request 2889). Full-screen video is shown over the decor
 * view in landscape.
 */
package com.syralio.liveEasy.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.core.content.FileProvider;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.club.FacilityBookingMain;
import com.syralio.liveEasy.homeService.HomeServiceMain;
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
import unnamed.Util;

/**
 * url, nameUrl, fullUrl, allowZoom and progressLayout belong to each instance. Each onCreate sets
 * them for its own screen.
 */
public class LoginWebActivity extends LoginBase {

    /**
     * Overwritten from Intent extras in onCreate, so any of them can become null when an extra is
     * absent.
     */
    public String url = "", nameUrl = "", fullUrl = "";
    public boolean allowZoom = false;
    public RelativeLayout progressLayout;
    /**
     * Path of the photo file made for the camera. It is set by createImageFile, read in
     * onActivityResult, then cleared.
     */
    public String cameraImagePath = null;
    /**
     * Web file-input callback still waiting for an answer, or null when no chooser is open.
     */
    public ValueCallback<Uri[]> filePathCallback;
    public WebView webView;
    /**
     * Parsed URL last passed to loadUrl; only its scheme, host and port are compared.
     */
    private Uri pageOrigin;

    private boolean isPageOrigin(String pageUrl) {
        if (pageUrl == null || pageOrigin == null || pageOrigin.getHost() == null || pageOrigin.getScheme() == null) {
            return false;
        }
        Uri uri = Uri.parse(pageUrl);
        return pageOrigin.getHost().equalsIgnoreCase(uri.getHost())
                && pageOrigin.getScheme().equalsIgnoreCase(uri.getScheme())
                && pageOrigin.getPort() == uri.getPort();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        isLogin = false;
        isMain = false;

        // The caller must supply a valid string resource id; getString on the default 0 would
        // throw.
        titleStr = getString(getIntent().getIntExtra("title_r_id", 0));

        btnBackClass = null;
        Intent intent = getIntent();
        if (intent.hasExtra(BackTarget.EXTRA_KEY)) {
            // The extra holds an ordinal, as written by putIntoIntent. Without the extra,
            // btnBackClass stays null. An ordinal outside 0 to 3 would throw.
            BackTarget target = BackTarget.values()[intent.getIntExtra(BackTarget.EXTRA_KEY, 0)];
            switch (target) {
                default:
                case Main:
                    btnBackClass = Main.class;
                    break;

                case HomeServicesBooking:
                    btnBackClass = HomeServiceMain.class;
                    break;

                case FacilityBooking:
                    btnBackClass = FacilityBookingMain.class;
                    break;

                case None:
                    btnBackClass = null;
                    break;
            }
        }

        fullUrl = getIntent().getStringExtra("full_url");
        url = getIntent().getStringExtra("url");
        nameUrl = getIntent().getStringExtra("name_url");
        allowZoom = getIntent().getBooleanExtra("allow_zoom", false);

        // Extras and btnBackClass are set before this call; the views added below use layout and
        // padding from the superclass.
        super.onCreate(savedInstanceState);

        progressLayout = new RelativeLayout(context);
        ProgressBar progressBar = new ProgressBar(context);
        RelativeLayout.LayoutParams params = UiHelper.createParamsWithRule(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.CENTER_IN_PARENT);
        progressLayout.addView(progressBar, params);
        // Same size and position as the WebView below, so the two overlap. bringToFront in
        // LoginWebClient decides which one shows.
        params = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - padding * 2, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.BELOW, UNIT_RES_ID);
        params.topMargin = params.leftMargin = padding;
        // this is a progressing bar while webview still waiting webpage to be loaded.
        layout.addView(progressLayout, params);

        webView = new WebView(this);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.getSettings().setJavaScriptEnabled(true);
        // Pages always come from the network, never the WebView cache.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.setWebViewClient(new LoginWebClient());

        //zoom Parameter
        webView.getSettings().setSupportZoom(allowZoom);
        // Pinch gestures are turned on with the on-screen buttons hidden; whether zooming happens
        // still depends on setSupportZoom(allowZoom).
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);

        webView.getSettings().setDomStorageEnabled(true);

        //Setting the WebView's display behaviour to the maximum possible in a page
        webView.getSettings().setLoadWithOverviewMode(true);
        // Together with overview mode, the page is laid out at its wide viewport and zoomed out to
        // fit the view's width.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setDefaultTextEncodingName("utf-8");

        webView.setWebChromeClient(new WebChromeClient() {
            public WebChromeClient.CustomViewCallback customViewCallback;
            public int savedUiVisibility;
            public View customView;
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage(message);
                builder.setPositiveButton(getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                result.confirm();
                            }
                        });
                builder.setCancelable(false);
                builder.create().show();
                return true;
            }

            // Returning true means the activity takes charge of answering filePathCallback; each
            // path below answers it at once or through onActivityResult.
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {

                LoginWebActivity.this.filePathCallback = filePathCallback;
                // On API 23 and up, with camera or storage permission missing, permissions are
                // requested under code 2888. The page gets an empty result right away, so the user
                // must open the input again after granting.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                        (ContextCompat.checkSelfPermission(LoginWebActivity.this, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                                || ContextCompat.checkSelfPermission(LoginWebActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
                    ActivityCompat.requestPermissions(LoginWebActivity.this, new String[]{android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2888);
                    filePathCallback.onReceiveValue(new Uri[]{});
                } else {
                    Uri cameraOutput = null;
                    Intent takePictureIntent = new Intent( MediaStore.ACTION_IMAGE_CAPTURE);
                    if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                        // Create the File where the photo should go
                        try {
                            // Below API 24 a plain file Uri is passed; from 24 on, a content Uri
                            // from the FileProvider with this authority is used instead.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                cameraOutput = Uri.fromFile(createImageFile());
                            } else {
                                cameraOutput = FileProvider.getUriForFile(context,
                                        "com.syralio.liveEasy.fileProvider", createImageFile());
                            }
                        } catch (IOException ex) {
                            // Error occurred while creating the File
                            ex.printStackTrace();
                        }
                        takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraOutput);
                    }

                    //getContentIntent is photoLibrary
                    Intent getContentIntent = new Intent(Intent.ACTION_GET_CONTENT);
                    getContentIntent.addCategory(Intent.CATEGORY_OPENABLE);
                    getContentIntent.setType("image/*");
                    getContentIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                    // The chooser offers the gallery, with multiple selection, and adds the camera
                    // intent as an extra first option when it has an output file.
                    Intent pickIntent = new Intent(Intent.ACTION_CHOOSER);
                    pickIntent.putExtra(Intent.EXTRA_TITLE, getString(R.string.image_chooser));
                    pickIntent.putExtra(Intent.EXTRA_INTENT, getContentIntent);
                    // When creating the file failed, cameraOutput stays null and the camera choice
                    // is left out.
                    pickIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraOutput != null ? new Parcelable[]{takePictureIntent} : new Parcelable[]{});
                    // Request code 2889 is the one onActivityResult checks to route the result
                    // back to filePathCallback.
                    startActivityForResult(pickIntent, 2889);
                }
                return true;
            }


            // Called for full-screen web content such as video. The current system UI flags are
            // saved so onHideCustomView can restore them.
            public void onShowCustomView(View view, CustomViewCallback callback) {
                // a custom view is already showing: hide it and ignore the new one
                if (customView != null) {
                    onHideCustomView();
                    return;
                }
                System.out.println("onShowCustomView");
                customView = view;
                savedUiVisibility = getWindow().getDecorView().getSystemUiVisibility();
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                customViewCallback = callback;
                ((FrameLayout) getWindow().getDecorView()).addView(customView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.MATCH_PARENT));
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE);
            }

            public void onHideCustomView() {
                System.out.println("onHideCustomView");
                ((FrameLayout) getWindow().getDecorView()).removeView(customView);
                customView = null;
                getWindow().getDecorView().setSystemUiVisibility(savedUiVisibility);
                // Always returns to portrait, whatever orientation was in use before the custom
                // view.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                // Tells the WebView the custom view is gone; the callback is then dropped so a
                // later view starts fresh.
                customViewCallback.onCustomViewHidden();
                customViewCallback = null;
            }
        });

        params = new RelativeLayout.LayoutParams((LiveEasyUtil.screenWidth - padding * 2), RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.BELOW, UNIT_RES_ID);
        params.topMargin = params.leftMargin = padding;
        layout.addView(webView, params);

        imgBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Walks the WebView's own history first and leaves the screen only when no earlier
                // page remains.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    back();
                }
            }
        });
    }

    /**
     * File.createTempFile inserts a unique number between prefix and suffix, so each call makes a
     * new file. It goes under "Camera Uploads" on external storage, and its path is kept for
     * onActivityResult.
     */
    public final File createImageFile() throws IOException {
        // Create an image file name
        String imageFileName = "JPEG_" + (System.currentTimeMillis()) + "_";
        File storageDir = new File(
                Environment.getExternalStorageDirectory().getAbsolutePath()
                        + "/Camera Uploads/");
        if (!storageDir.exists()) {

            // mkdirs also creates missing parent folders; its result is not checked, so a failure
            // shows up in createTempFile as an IOException.
            storageDir.mkdirs();
        }
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
        cameraImagePath = image.getAbsolutePath();
        return image;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        super.onActivityResult(requestCode, resultCode, intent);
        String request = "requestCode:" + requestCode;
        String resString = "resultCode:" + resultCode;

        if(requestCode == 2889) {
            // Without a pending callback there is nothing to answer, so the result is dropped.
            if (filePathCallback == null)
                return;
            if(resultCode == Activity.RESULT_OK) {
                // A ClipData result comes from a multiple selection in the gallery; every item's
                // Uri is passed back together.
                if(intent!=null && intent.getClipData()!=null) { //multiple seletion
                    int clipCount = intent.getClipData().getItemCount();
                    Uri[ ] results = new Uri[clipCount];
                    for(int i = 0; i < clipCount; i++) {
                        results[i] = intent.getClipData().getItemAt(i).getUri();
                    }
                    filePathCallback.onReceiveValue(results);
                }
                else if (intent == null || intent.getData() == null) {
                    // If there is not data, then we may have taken a photo
                    if (cameraImagePath != null) {
                        //to show the photo in gallery
                        File file = new File(cameraImagePath);
                        Uri contentUri = Uri.fromFile(file);
                        // Broadcasting a media scan makes the new photo show up in gallery apps.
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, contentUri);
                        sendBroadcast(mediaScanIntent);
                        Uri fileUri = Uri.fromFile(file);
                        Uri[] results = new Uri[]{fileUri};
                        filePathCallback.onReceiveValue(results);
                    } else {
                        filePathCallback.onReceiveValue(new Uri[]{});
                    }
                }
                else {
                    filePathCallback.onReceiveValue(new Uri[]{intent.getData()});
                }

            } else{
                // Cancel or failure still answers with an empty array, so the page's file input is
                // not left waiting.
                filePathCallback.onReceiveValue(new Uri[]{});
            }
            // Both pieces of pending state are cleared after any 2889 result, so the next chooser
            // starts fresh.
            cameraImagePath = null;
            filePathCallback = null;
        }

    }

    @Override
    public void onDestroy() {
        // The WebView is destroyed before the superclass teardown and the field is nulled so it is
        // not used afterwards.
        webView.destroy();
        webView = null;
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the press, not the release, is handled; other keys and actions go to the superclass
        // handler.
        if ((event.getAction() == KeyEvent.ACTION_DOWN)) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        back();
                    }
                    return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Code 1 is the storage request made by LoginWebClient for PDF links; no other request
            // code is handled here.
            case 1: {
                // The dialog appears only when storage was denied and the system would not show a
                // rationale, leaving the settings screen as the way to grant it.
                if ((grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)
                        && !ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    AlertDialog dialog = builder.create();
                    dialog.setMessage(context.getString(R.string.without_storage_permission));

                    dialog.setCancelable(false);
                    dialog.setButton(AlertDialog.BUTTON_POSITIVE, context.getString(R.string.go_setting), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Opens this app's details page in system settings, where the
                            // permission can be switched on by hand.
                            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent);
                        }
                    });
                    dialog.setButton(AlertDialog.BUTTON_NEGATIVE, context.getString(R.string.no_thx), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    dialog.show();
                }
                return;
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    public void reloadLang() {

        txtTitle.setText(titleStr);
        String urlLink;
        if (!Util.isBlank(fullUrl)) {
            urlLink = fullUrl;
        } else if (!Util.isBlank(url)) {
            urlLink = UiHelper.newBuilder("https://").append(url).toString();
        } else {
            urlLink = AppConfig.getLiveEasyPageUrl(nameUrl);
        }

        UiHelper.concatDiscard("urlLink: ", urlLink);
        // Recorded just before loading so onPageFinished can tell whether a finished page shares
        // this origin.
        pageOrigin = urlLink == null ? null : Uri.parse(urlLink);
        webView.loadUrl(urlLink);
    }

    /**
     * The ordinal is what travels in the Intent, so the order of these constants must not change:
     * FacilityBooking is stored as 3.
     */
    public enum BackTarget {
        None,
        Main,
        HomeServicesBooking,
        FacilityBooking;

        /**
         * The enum's full class name serves as the extra key, so the writer and onCreate agree on
         * it.
         */
        public static final String EXTRA_KEY = BackTarget.class.getName();

        public void putIntoIntent(Intent intent) {
            intent.putExtra(EXTRA_KEY, ordinal());
        }
    }

    public class LoginWebClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // Links whose scheme is "tel:" or "mailto:" go to the dialer or mail app.
            if (url.startsWith("tel:")) {
                try {
                    context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    Log.e("LoginWebActivity", UiHelper.newBuilder("ActivityNotFoundException: ").append(e.toString()).toString());
                }
            } else if (url.startsWith("mailto:")) {
                try {
                    context.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    Log.e("LoginWebActivity", UiHelper.newBuilder("ActivityNotFoundException: ").append(e.toString()).toString());
                }
            } else if (url.endsWith(".pdf")) {
                try {
                    if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions((Activity) context, new String[]{ android.Manifest.permission.WRITE_EXTERNAL_STORAGE }, 1);
                    } else {
                        new PdfDownloader(context, url, null);
                    }
                    return true;
                } catch (Exception e) {
                    Log.e("LoginWebActivity", UiHelper.newBuilder("Exception: ").append(e.toString()).toString());
                    return false;
                }
            } else {
                return false;
            }
            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            if (error != null) {
                UiHelper.newBuilder("URL:").append(error.getUrl()).toString();
            }
            // a certificate that failed validation is never accepted
            handler.cancel();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Locale is applied again on every navigation inside the WebView.
            LiveEasyUtil.updateLocale(context);
            view.setVisibility(View.VISIBLE);
            // The spinner is brought above the WebView for as long as the page loads.
            progressLayout.setVisibility(View.VISIBLE);
            progressLayout.bringToFront();
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            // fill the sid field of pages from the requested site with the current session id
            if (isPageOrigin(url)) {
                LoginWebActivity.this.webView.loadUrl(UiHelper.newBuilder("javascript:(function() { document.getElementById('sid').value = '").append(LoginSession.sessionId).append("'; })()").toString());
            }
            webView.setVisibility(View.VISIBLE);
            webView.bringToFront();

            // A null check, because this callback could arrive before the overlay exists.
            if (progressLayout != null)
                progressLayout.setVisibility(View.GONE);
        }
    }

}
