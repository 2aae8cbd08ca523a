/*
 * Shows a language-specific web page inside the LoginBase frame, with a title from the_ultimate.
 * onCreate builds a container holding a centred progress spinner, and a transparent WebView over
 * it; both sit below view 1004 and are inset by padding on each side. reloadLang sets the title
 * and loads the page URL for the current language. Because reloadLang uses webView, it only works
 * once onCreate has created the WebView.
 */
package com.syralio.liveEasy.theUltimate;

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
import unnamed.UiHelper;

public class TheUltimateView extends LoginBase {
    public RelativeLayout webContainer;
    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // These flags, the title and the back target are set before super.onCreate, so LoginBase
        // sees them while building its frame.
        isLogin = false;
        isMain = false;
        titleStr = getString(R.string.the_ultimate);
        btnBackClass = Main.class;
        getIntent().getStringExtra("url");
        getIntent().getStringExtra("name_url");
        super.onCreate(savedInstanceState);
        webContainer = new RelativeLayout(context);
        ProgressBar progressBar = new ProgressBar(context);
        RelativeLayout.LayoutParams paramsProgress = UiHelper.createParamsWithRule(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.CENTER_IN_PARENT);
        webContainer.addView(progressBar, paramsProgress);
        // The width is the screen width minus two paddings, and the left margin is one padding,
        // which leaves an equal gap on both sides. For example, a screen of 1080 with padding 20
        // gives 1040 at x = 20.
        RelativeLayout.LayoutParams paramsWebCt = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - padding * 2, RelativeLayout.LayoutParams.MATCH_PARENT);
        paramsWebCt.addRule(RelativeLayout.BELOW, 1004);
        paramsWebCt.topMargin = padding;
        paramsWebCt.leftMargin = padding;
        layout.addView(webContainer, paramsWebCt);

        webView = new WebView(TheUltimateView.this);
        // A transparent background lets the spinner in webContainer show through until the page
        // paints over it.
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setSupportZoom(false);
        // The client receives webContainer, which holds the progress spinner, alongside the
        // WebView.
        CustomWebViewClient webViewClient = new CustomWebViewClient(context, webView, webContainer);
        webView.setWebViewClient(webViewClient);
        RelativeLayout.LayoutParams paramsWeb = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - padding * 2, RelativeLayout.LayoutParams.MATCH_PARENT);
        paramsWeb.addRule(RelativeLayout.BELOW, 1004);
        paramsWeb.topMargin = padding;
        paramsWeb.leftMargin = padding;
        layout.addView(webView, paramsWeb);
    }

    @Override
    public void reloadLang() {
        txtTitle.setText(titleStr);
        String domain = "http://residence.example/";
        // Chinese with the Traditional variant gives "zh_HK", other Chinese gives "zh_CN", and
        // everything else gives "en_US". For example, the Traditional Chinese result is the domain
        // followed by "zh_HK/".
        String loadUrlLang = LiveEasyUtil.isChinese() ?
                LiveEasyUtil.isTraditionalChinese()
                        ?
                        "zh_HK" : "zh_CN"
                : "en_US";
        String urlLink = domain + loadUrlLang + "/";
        "urlLink: ".concat(urlLink);
        // The page is reloaded on every reloadLang call, so a language switch shows that
        // language's page.
        webView.loadUrl(urlLink);
    }
}
