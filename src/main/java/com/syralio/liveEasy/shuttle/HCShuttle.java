/*
 * Loads a web page for the session's site code and the app language into a WebView, with a spinner
 * layer laid out in the same spot beneath it. The page is fetched with JavaScript on and caching
 * off, so each opening of the screen loads it from the network rather than from a stored copy.
 */
package com.syralio.liveEasy.shuttle;

import android.graphics.Color;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;
import com.syralio.liveEasy.main.Main;

import unnamed.CustomWebViewClient;
import unnamed.LiveEasyUtil;
import unnamed.LoginSession;
import unnamed.UiHelper;

public class HCShuttle extends LoginBase {
    public WebView webView;
    public RelativeLayout  progressLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        isLogin = false;
        isMain = false;
        titleStr = getString(R.string.shuttle_bus);
        btnBackClass = Main.class;
        super.onCreate(savedInstanceState);
        RelativeLayout.LayoutParams param;
        // The spinner layer gets the same size, margins and anchor as the WebView, which is added
        // after it and so is drawn on top, covering it exactly.
        progressLayout = new RelativeLayout(context);


        ProgressBar progressBar =new ProgressBar(context);
        RelativeLayout.LayoutParams layoutParams = UiHelper.createParamsWithRule(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.CENTER_IN_PARENT);

        progressLayout.addView(progressBar, layoutParams);

        param = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth-2*padding, RelativeLayout.LayoutParams.MATCH_PARENT);
        param.leftMargin = param.topMargin = padding;
        param.addRule(RelativeLayout.BELOW,1004);
        layout.addView(progressLayout, param);

        //webView
        webView = new WebView(context);
        // A transparent background lets the spinner layer behind it show through until the page
        // draws over it.
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setSupportZoom(false);
        // The client is handed both the WebView and the spinner layer; nothing else in this class
        // touches the spinner after layout.
        CustomWebViewClient webViewClient = new CustomWebViewClient(context,webView,progressLayout);
        webView.setWebViewClient(webViewClient);

        // siteCode must be non-null because it is lowercased here, and any zhs in the language
        // code becomes cn, so site HK with language zhs gives site=hk&lang=cn.
        String shuttleBusUrl = "https://eta-app.example/shuttle?site="+ LoginSession.siteCode.toLowerCase() + "&lang=" + LiveEasyUtil.getLangCode().replace("zhs", "cn");
        webView.loadUrl(shuttleBusUrl);

        param = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth-2*padding, RelativeLayout.LayoutParams.MATCH_PARENT);
        param.leftMargin = param.topMargin = padding;
        param.addRule(RelativeLayout.BELOW,1004);
        layout.addView(webView, param);
    }

    @Override
    public void reloadLang() {
    }
}
