/*
 * Shows the laundry service web page inside a WebView, layered over a progress spinner. onCreate
 * builds the spinner layer and the WebView, then calls setLaundryUrl. setLaundryUrl stores the
 * base address in a static field, and loadLaundryUrl appends member, site, encoded property name
 * and a language code as query parameters before loading. loadLaundryUrl uses webView, so it only
 * works after onCreate has created it.
 */
package com.syralio.liveEasy.laundry;

import android.os.Bundle;
import android.util.Log;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;
import com.syralio.liveEasy.main.Main;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import unnamed.CustomWebViewClient;
import unnamed.LiveEasyUtil;
import unnamed.LoginSession;
import unnamed.UiHelper;

public class LaundryService extends LoginBase {

    public WebView webView;
    public RelativeLayout progressLayout;
    /**
     * The field is static, so the last address set is shared by every instance of this activity.
     */
    public static String laundryUrl;

    public void loadLaundryUrl() {

        String param_property_name = null;
        try {
            param_property_name = URLEncoder.encode(LoginSession.getPropertyName(), "UTF-8");
            String url_laundryUrl = LaundryService.laundryUrl + "?";
            url_laundryUrl += "member_id=" + LoginSession.memberId;
            url_laundryUrl += "&site_code=" + LoginSession.siteCode;
            url_laundryUrl += "&address=" + param_property_name;
            url_laundryUrl += "&lang=";

            // The language code is en for English, zh for Traditional Chinese, and cn for anything
            // else.
            if (LiveEasyUtil.isEnglish()) {
                url_laundryUrl += "en";

            } else if (LiveEasyUtil.isTraditionalChinese()) {
                url_laundryUrl += "zh";
            } else {
                url_laundryUrl += "cn";
            }
            webView.loadUrl(url_laundryUrl);
        } catch (UnsupportedEncodingException e) {
            // On an encoding failure the error is logged and no page is loaded.
            Log.e("LaundryService", "encode laundryUrl error");
        }
    }

    /**
     * Overwrites the shared static address and reloads the page at once.
     */
    public void setLaundryUrl(String url) {
        LaundryService.laundryUrl = url;
        loadLaundryUrl();
    }

    @Override
    @SuppressWarnings("all")
    public void onCreate(Bundle savedInstanceState) {
        isLogin = false;
        isMain = false;
        titleStr = getString(R.string.laundry_service);
        btnBackClass = Main.class;
        super.onCreate(savedInstanceState);

        // The spinner layer uses the same size, margins and BELOW 1004 rule as the WebView; the
        // WebView is added after it, so it is drawn on top, with a fully transparent background.
        progressLayout = new RelativeLayout(context);
        ProgressBar pb = new ProgressBar(context);
        RelativeLayout.LayoutParams pb_param
                = UiHelper.createParamsWithRule(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.CENTER_IN_PARENT);
        progressLayout.addView(pb, pb_param);
        RelativeLayout.LayoutParams progressLayoutParam = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - padding * 2, RelativeLayout.LayoutParams.MATCH_PARENT);
        progressLayoutParam.leftMargin = progressLayoutParam.topMargin = padding;
        progressLayoutParam.addRule(RelativeLayout.BELOW, 1004);
        layout.addView(progressLayout, progressLayoutParam);

        webView = new WebView(context);
        webView.setBackgroundColor(0x00000000);
        webView.getSettings().setJavaScriptEnabled(true);
        // LOAD_NO_CACHE makes each load come from the network instead of from cached copies.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebChromeClient(new LaundryChromeClient());
        webView.getSettings().setDomStorageEnabled(true);

        // The client is given progressLayout as well as the WebView.
        CustomWebViewClient webViewClient = new CustomWebViewClient(context, webView, progressLayout);
        webView.setWebViewClient(webViewClient);
        RelativeLayout.LayoutParams paramContent = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - padding * 2, RelativeLayout.LayoutParams.MATCH_PARENT);
        paramContent.leftMargin = paramContent.topMargin = padding;
        paramContent.addRule(RelativeLayout.BELOW, 1004);
        layout.addView(webView, paramContent);

        // This is called last because loadLaundryUrl uses webView, which is created just above.
        setLaundryUrl("https://laundry.example/www/");
    }

    /**
     * Leaves the title and the loaded page unchanged on a language switch.
     */
    @Override
    public void reloadLang() {

    }

    /**
     * Alert handling only delegates to WebChromeClient, so JavaScript alerts get the default
     * behavior.
     */
    private class LaundryChromeClient extends WebChromeClient {

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }
    }
}
