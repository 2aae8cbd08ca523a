/*
 * Full-screen activity that loads the "url" extra into a WebView below a close button, with a
 * spinner layer shown while pages load. When a "full_webview" extra is present, the page fills the
 * screen and page handling goes to CustomWebViewClient. Otherwise the inner PopupWebViewClient
 * sends tel: and mailto: links to other apps, downloads .pdf links through PdfDownloader, and
 * fills the session id into pages from the app's own server. On that path a WebChromeClient also
 * shows HTML5 full-screen content in landscape over the decor view. A PDF link on an older API
 * without storage permission waits in pendingPdfUrl until the permission result arrives.
 */
package com.syralio.liveEasy.widget;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.syralio.liveEasy.R;

import unnamed.AppConfig;
import unnamed.CustomWebViewClient;
import unnamed.LiveEasyUtil;
import unnamed.LoginSession;
import unnamed.PdfDownloader;
import androidx.core.app.ActivityCompat;
import unnamed.UiHelper;
import unnamed.Util;
import androidx.core.content.ContextCompat;

public class PopupWebView extends Activity {
    private static String TAG = "PopupWebView";

    public RelativeLayout loadingLayout;

    public WebView webView;

    /**
     * The activity itself, used as the context for views, intents, permission checks and the
     * downloader.
     */
    public Context mContext = this;

    /**
     * PDF link waiting on the storage permission request with code 1. onRequestPermissionsResult
     * uses it once and clears it.
     */
    private String pendingPdfUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // basic settings --- set not title, no status bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // create elements needed
        RelativeLayout container = new RelativeLayout(this);
        container.setBackgroundColor(0xFFFFFFFF);

        this.setContentView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        Bitmap bg = LiveEasyUtil.loadBitmap(this, R.drawable.btn_close);

        Button btnClose = LiveEasyUtil.createBitmapButton(this, bg);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppConfig.overlayShown = false;
                PopupWebView.this.finish();
            }
        });
        btnClose.setId(1700);

        int w, h;
        w = LiveEasyUtil.widthTo640Px(bg.getWidth());
        h = LiveEasyUtil.heightToPx(bg.getHeight());
        int margin = dpToPx(5);

        RelativeLayout.LayoutParams btnParam = UiHelper.createParamsWithRule(w, h, RelativeLayout.ALIGN_PARENT_RIGHT);
        btnParam.setMargins(0, margin, 4 * margin, 0);

        container.addView(btnClose, btnParam);

        loadingLayout = new RelativeLayout(mContext);
        ProgressBar loading = new ProgressBar(this);

        RelativeLayout.LayoutParams loadingParam = UiHelper.createParamsWithRule(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.CENTER_IN_PARENT);
        loadingLayout.addView(loading, loadingParam);

        // The spinner layer is the screen width less two margins and sits below the close button.
        // It has one margin on the top and left, and two at the bottom.
        RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - 2 * margin, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParam.addRule(RelativeLayout.BELOW, 1700);
        layoutParam.topMargin = margin;
        layoutParam.leftMargin = margin;
        layoutParam.bottomMargin = 2 * margin;

        container.addView(loadingLayout, layoutParam);

        String url = getIntent().getStringExtra("url");
        String urlMessage = "url: " + url;

        webView = new WebView(this);

        RelativeLayout.LayoutParams webLayoutParam;

        // Only the presence of the extra matters, not its value.
        if (getIntent().hasExtra("full_webview")) {
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            webView.getSettings().setSupportZoom(true);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setDisplayZoomControls(false);
            webView.getSettings().setUseWideViewPort(true);

            // disable over scroll
            webView.setOverScrollMode(View.OVER_SCROLL_NEVER);

            // This client gets the WebView and the spinner layer directly.
            CustomWebViewClient client = new CustomWebViewClient(this, webView, loadingLayout);
            webView.setWebViewClient(client);

            // Full size, with no rule placing it below the close button.
            webLayoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        } else {
            webView.setBackgroundColor(Color.TRANSPARENT);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            webView.setWebViewClient(new PopupWebViewClient());
            webView.getSettings().setSupportZoom(true);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setDisplayZoomControls(false);
            // Initial scale 1, together with overview mode and a wide viewport, starts the page
            // fully zoomed out to fit the screen width.
            webView.setInitialScale(1);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setUseWideViewPort(true);

            // Handles HTML5 full-screen requests by putting the supplied view over the whole
            // window in landscape. When it is dismissed, the previous UI flags and portrait
            // orientation are restored.
            webView.setWebChromeClient(new WebChromeClient() {
                public View customView;
                public int systemUiVisibility;
                public CustomViewCallback customViewCallback;

                @Override
                public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                    return super.onJsAlert(view, url, message, result);
                }

                @Override
                public void onShowCustomView(View view, CustomViewCallback callback) {
                    // A second request while a view is already showing closes the current one
                    // instead of stacking another.
                    if(customView != null) {
                        onHideCustomView();
                        return;
                    }
                    System.out.println("onShowCustomView");

                    customView = view;
                    // The current UI flags are kept so onHideCustomView can restore them.
                    systemUiVisibility = getWindow().getDecorView().getSystemUiVisibility();
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    customViewCallback = callback;
                    FrameLayout decor = (FrameLayout) getWindow().getDecorView();
                    decor.addView(customView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                    // Immersive flags hide the status bar and navigation bar while the full-screen
                    // view is up.
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_HIDE_NAVIGATION|View.SYSTEM_UI_FLAG_FULLSCREEN|View.SYSTEM_UI_FLAG_IMMERSIVE);
                }

                @Override
                public void onHideCustomView() {
                    System.out.println("onHideCustomView");
                    FrameLayout decor = (FrameLayout) getWindow().getDecorView();
                    decor.removeView(this.customView);
                    this.customView = null;
                    getWindow().getDecorView().setSystemUiVisibility(this.systemUiVisibility);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    // Tells the WebView the full-screen view is gone so the page can leave
                    // full-screen mode.
                    this.customViewCallback.onCustomViewHidden();
                    this.customViewCallback = null;
                }
            });
            // Cookies set by other sites are accepted on API 21 and up, where this per-WebView
            // setting exists.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
            }

            webLayoutParam = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - 2 * margin, RelativeLayout.LayoutParams.MATCH_PARENT);
            webLayoutParam.addRule(RelativeLayout.BELOW, 1700);
            webLayoutParam.leftMargin = margin;
        }
        container.addView(webView, webLayoutParam);

        // A blank or missing url leaves the WebView empty.
        if (!Util.isBlank(url)) {
            webView.loadUrl(url);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen after clearing the overlay flag. Any other key falls through to
        // the default handling.
        if(event.getAction() == KeyEvent.ACTION_DOWN) {
            if(keyCode == KeyEvent.KEYCODE_BACK) {
                AppConfig.overlayShown = false;
                this.finish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Acts only on request code 1 when a link is waiting. The link is cleared before the
        // result is checked, so a denial drops it.
        if (requestCode == 1 && pendingPdfUrl != null) {
            String pdfUrl = pendingPdfUrl;
            pendingPdfUrl = null;
            // An empty results array, which arrives when the request is interrupted, counts as a
            // denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                try {
                    new PdfDownloader(mContext, pdfUrl, null);
                } catch (Exception e) {
                    Log.e(TAG, "Exception: " + e.toString());
                }
            }
        }
    }

    /**
     * Truncates the scaled value from dpToPxFloat toward zero.
     */
    public int dpToPx(int dp) {
        return (int) dpToPxFloat(dp);
    }

    /**
     * Converts a dp count to pixels with LiveEasyUtil's large-screen scaling and the shared
     * density.
     */
    public float dpToPxFloat(int dp) {
        return LiveEasyUtil.scaleByLargeScreen(this, LiveEasyUtil.density, dp);
    }



    // start of classes

    public class PopupWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The locale is applied again at the start of every page load.
            LiveEasyUtil.updateLocale(mContext);

            view.setVisibility(View.VISIBLE);

            // bringToFront puts the spinner above the WebView until onPageFinished brings the
            // WebView forward again.
            loadingLayout.setVisibility(View.VISIBLE);
            loadingLayout.bringToFront();

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // tel: opens the dialer with the number filled in, and mailto: opens a mail composer.
            // If no app can handle either, the error is logged and the link is still consumed.
            if (url.startsWith("tel:")) {
                try {
                    mContext.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    Log.e(TAG, "ActivityNotFoundException: " + e.toString());
                }
                return true;
            } else if (url.startsWith("mailto:")) {
                try {
                    mContext.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    Log.e(TAG, "ActivityNotFoundException: " + e.toString());
                }
                return true;
            } else if (url.endsWith(".pdf")) {
                try {
                    // Before API 29, writing to shared storage needs WRITE_EXTERNAL_STORAGE.
                    // Without it the link waits in pendingPdfUrl, and the download starts from
                    // onRequestPermissionsResult if permission is granted.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        pendingPdfUrl = url;
                        ActivityCompat.requestPermissions((Activity) mContext, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    } else {
                        new PdfDownloader(mContext, url, null);
                    }
                    return true;
                } catch (Exception e) {
                    Log.e(TAG, "Exception: " + e.toString());
                }
            }

            return false;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // fill the session id into the page's 'sid' field, only for pages of the app's own server
            Uri server = Uri.parse(AppConfig.getBaseUrl());
            Uri page = Uri.parse(url);
            if (server.getHost() != null && server.getHost().equalsIgnoreCase(page.getHost())
                    && String.valueOf(server.getScheme()).equalsIgnoreCase(page.getScheme())) {
                // Runs once the page has loaded, so the 'sid' element already exists. Loading a
                // javascript: URL runs the script in the current page without navigating away.
                webView.loadUrl("javascript:(function() { document.getElementById('sid').value = '" + LoginSession.sessionId + "'; })()");
            }

            // The WebView is brought back in front of the spinner, which is then hidden.
            view.setVisibility(View.VISIBLE);
            view.bringToFront();

            if (loadingLayout != null) {
                loadingLayout.setVisibility(View.GONE);
            }
        }

    }
    // end of classes

}
