/*
 * Shows a screen that loads a site-specific home-appliance manual page in a WebView, with a
 * full-width button at the bottom that opens PopupActivity. onCreate first sets the inherited
 * fields that configure the screen and lets the base class build it. It then adds the button and,
 * above it, the WebView into the inherited layout. The page name is derived from the session's
 * site code, and SSL errors go to a client that defers to the default WebViewClient handling.
 */
package com.syralio.liveEasy.ar;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;
import com.syralio.liveEasy.main.Main;

import tech.zalvetec.shk_sdk.PopupActivity;

import unnamed.AppConfig;
import unnamed.LiveEasyUtil;
import unnamed.LoginSession;
import unnamed.UiHelper;

public class ArManualWebView extends LoginBase {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // These fields are assigned before super.onCreate so they already hold their values while
        // the inherited onCreate runs; btnBackClass names Main as the back target.
        isLogin = false;
        isMain = false;

        titleStr = getString(R.string.home_appliances_manual);
        btnBackClass = Main.class;

        super.onCreate(savedInstanceState);

        TextView btnStartArceNow = LiveEasyUtil.createTextView(this, getString(R.string.ar_start_now), AppConfig.marginLarge, Color.WHITE, Typeface.BOLD);
        btnStartArceNow.setGravity(Gravity.CENTER);
        btnStartArceNow.setBackgroundColor(0xFF358CC5);
        // This id lets the WebView be anchored above the button through RelativeLayout.ABOVE.
        btnStartArceNow.setId(5902);
        btnStartArceNow.setPadding(0, 0, 0, 0);

        // 5902: start button
        btnStartArceNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), PopupActivity.class);
                startActivity(intent);
            }
        });

        // The width is the screen width minus padding on both sides, and the button is pinned to
        // the bottom of the parent.
        RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - padding * 2, btnH);
        buttonParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        buttonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        buttonParams.leftMargin = padding;
        buttonParams.topMargin = padding * 2;
        buttonParams.bottomMargin = padding;
        layout.addView(btnStartArceNow, buttonParams);

        WebView htmlWebView = new WebView(this);
        htmlWebView.setBackgroundColor(0xFFF5F5F5);
        htmlWebView.getSettings().setJavaScriptEnabled(true);
        htmlWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        htmlWebView.setWebViewClient(new SslCheckingWebViewClient());
        htmlWebView.getSettings().setSupportZoom(false);
        htmlWebView.getSettings().setBuiltInZoomControls(true);
        htmlWebView.getSettings().setDisplayZoomControls(false);
        htmlWebView.setId(5901);
        // The view is stretched between the view with id 1004 and the button, so the page fills
        // the space left between them.
        RelativeLayout.LayoutParams webViewParams = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - padding * 2, RelativeLayout.LayoutParams.WRAP_CONTENT);
        webViewParams.addRule(RelativeLayout.BELOW, 1004);
        webViewParams.addRule(RelativeLayout.ABOVE, 5902);
        webViewParams.leftMargin = padding;
        webViewParams.topMargin = padding;
        layout.addView(htmlWebView, webViewParams);

        // The site code is lower-cased and given a fixed suffix, so site code "ABC" gives
        // "abc_home_appliances". AppConfig then turns that name into the page URL.
        String manualUrl = String.format("%s_home_appliances", LoginSession.liveEasySiteCode.toLowerCase());

        htmlWebView.loadUrl(AppConfig.getLiveEasyPageUrl(manualUrl));
    }

    /**
     * Only SSL error handling is replaced here; calling super keeps WebViewClient's default
     * behaviour, which cancels the load.
     */
    public class SslCheckingWebViewClient extends WebViewClient {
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
     * This override is empty, so the screen does nothing when the language is reloaded.
     */
    @Override
    public void reloadLang() {
    }
}
