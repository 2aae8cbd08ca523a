/*
 * Opens the SSO registration page in a WebView that fills the area below the header view with id
 * 1000. A progress layout is stacked in the same area and handed to CustomWebViewClient together
 * with the WebView. The loaded URL starts from a configured template: '%s' is replaced by a
 * language code, and then a campaign tag, a default-language number and, when known, the user's
 * phone prefix and number are appended. The back button logs a click with a label that depends on
 * the login state, then calls back().
 */
package com.syralio.liveEasy.sso;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.syralio.liveEasy.activity.Base;

import unnamed.AppConfig;
import unnamed.AppLanguage;
import unnamed.CustomWebViewClient;
import unnamed.LiveEasyUtil;
import unnamed.LoginSession;
import unnamed.UiHelper;
import unnamed.Util;

public class ThePointRegWebView extends Base {
    public RelativeLayout progressLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        showLoginBackground = false;
        btnBackClass = null;
        super.onCreate(savedInstanceState);

        rightLogo.setVisibility(View.GONE);

        // The progress layout holds a centred spinner and covers the same area as the WebView.
        // Because the WebView is added later, it is drawn on top of the progress layout.
        progressLayout = new RelativeLayout(context);
        ProgressBar progressBar = new ProgressBar(context);
        RelativeLayout.LayoutParams paramsProgress = UiHelper.createParamsWithRule(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.CENTER_IN_PARENT);
        progressLayout.addView(progressBar, paramsProgress);
        RelativeLayout.LayoutParams paramsProgressLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        paramsProgressLayout.addRule(RelativeLayout.BELOW, 1000);
        rootLayout.addView(progressLayout, paramsProgressLayout);


        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // Pages are always fetched from the network, never served from the WebView cache.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setSupportZoom(false);
        // Built-in zoom is switched on, but its on-screen controls are hidden and zoom support is
        // disabled.
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);

        webView.setWebViewClient(new CustomWebViewClient(context, webView, progressLayout));
        RelativeLayout.LayoutParams paramsWeb = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        paramsWeb.addRule(RelativeLayout.BELOW, 1000);
        rootLayout.addView(webView, paramsWeb);

        String registrationUrl = AppConfig.getSsoRegistrationUrl();
        // appLang decides the code: AppLangZht gives "tc", AppLangZhs gives "sc", and anything
        // else gives "en". String.replace substitutes every literal "%s" in the template.
        String lang = "en";
        if (LiveEasyUtil.appLang == AppLanguage.AppLangZht) {
            lang = "tc";
        } else if (LiveEasyUtil.appLang == AppLanguage.AppLangZhs) {
            lang = "sc";
        }
        registrationUrl = registrationUrl.replace("%s", lang);

        // The campaign depends on sessionId, while the back-button label below depends on
        // loginId.
        String referral = Util.isBlank(LoginSession.sessionId)
            ? "&utm_campaign=pointintro_nonlogin"
            : "&utm_campaign=pointintro_login";
        registrationUrl += referral;

        String defaultLanguage;
        // This uses different checks from the appLang test above: English gives "1", Traditional
        // Chinese gives "2", and every other case gives "3".
        if (LiveEasyUtil.isEnglish()) {
            defaultLanguage = "1";
        } else if (LiveEasyUtil.isTraditionalChinese()) {
            defaultLanguage = "2";
        } else {
            defaultLanguage = "3";
        }
        registrationUrl += "&defaultlanguage=" + defaultLanguage;

        // Both the phone prefix and the phone number are added only when the prefix and the
        // decrypted number are both non-blank. decryptMobileNum is called once for the check and
        // again for the value.
        if (!Util.isBlank(LoginSession.mobilePrefix) && !Util.isBlank(LoginSession.decryptMobileNum())) {
            registrationUrl = UiHelper.buildString(registrationUrl, "&phoneprefix=").append(LoginSession.mobilePrefix)
                    .append("&phone=").append(LoginSession.decryptMobileNum()).toString();
        }
        String urlMessage = "url: " + registrationUrl;

        webView.loadUrl(registrationUrl);

        backButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // A blank loginId gives the fixed non-login label. Otherwise the label is built
                // with UiHelper.appendTwo from an optional nameEn-plus-space part (left empty when
                // nameEn is blank) and the logined text.
                String labelAction = Util.isBlank(LoginSession.loginId)
                        ? "Registration Click back (non-login)"
                        : UiHelper.appendTwo(new StringBuilder(), Util.isBlank(LoginSession.nameEn) ? "" : UiHelper.appendTwo(new StringBuilder(), LoginSession.nameEn, " "), "Registration Click back (logined)");
                LiveEasyUtil.logClick("SSO", labelAction);
                // The click is logged before back() is called, so it is recorded even if back()
                // closes the activity.
                back();
            }
        });

    }

    @Override
    public void reloadLang() {

    }
}
