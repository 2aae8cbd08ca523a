/*
 * Shows the shop site in a WebView below the screen header, signed in with the current session id.
 * onCreate configures the WebView and loads a language-specific login URL that carries the session
 * id as a query parameter. When a page on the shop host finishes loading, EShopWebClient writes
 * the same session id into the page element with id "sid". The page's JavaScript alerts are shown
 * as native dialogs that the user must confirm.
 */
package com.syralio.liveEasy.eShop;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;
import com.syralio.liveEasy.main.Main;

import unnamed.AppLanguage;
import unnamed.LiveEasyUtil;
import unnamed.LoginSession;
import unnamed.UiHelper;

public class EShop extends LoginBase {
   /**
    * Every shop URL is built from this value, and isShopPage compares a page's host against this
    * URL's host.
    */
   private static final String SHOP_BASE_URL = "https://shop.example/";

   public WebView webView;

   private static boolean isShopPage(String url) {
      if(url == null) {
         return false;
      }
      Uri uri = Uri.parse(url);
      String host = uri.getHost();
      return "https".equalsIgnoreCase(uri.getScheme()) && host != null
              && host.equalsIgnoreCase(Uri.parse(SHOP_BASE_URL).getHost());
   }

   /**
    * Injects the session id into the page, keeps the WebView visible and on top, re-applies the
    * locale, and refuses certificate errors.
    */
   public class EShopWebClient extends WebViewClient {
      public EShopWebClient() {
      }

      // fills the session id into the shop page's login form
      @Override
      public void onPageFinished(WebView view, String url) {
         // The host and scheme check limits the script that writes the session id to https pages
         // on the shop host. It needs JavaScript, which onCreate enables.
         if(isShopPage(url)) {
            EShop.this.webView.loadUrl(UiHelper.newBuilder("javascript:(function() { document.getElementById('sid').value = '")
                    .append(LoginSession.sessionId).append("'; })()").toString());
         }
         // Runs after every finished load, whatever the URL, so the WebView is raised above
         // sibling views in the layout each time.
         view.setVisibility(View.VISIBLE);
         view.bringToFront();
      }

      @Override
      public void onPageStarted(WebView view, String url, Bitmap favicon) {
         // The locale is re-applied at the start of each page load. getShopBaseContext and
         // getShopContext return the same context.
         LiveEasyUtil.updateLocale(EShop.getShopBaseContext(EShop.this));
         view.setVisibility(View.VISIBLE);
      }

      // never proceed past certificate errors
      @Override
      public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
         if(error != null) {
            UiHelper.newBuilder("URL:").append(error.getUrl()).toString();
         }

         handler.cancel();
      }
   }

   /**
    * This and getShopBaseContext both return the same context field. They give the inner client
    * classes a way to reach it.
    */
   public static Context getShopContext(EShop shop) {
      return shop.context;
   }

   public static Context getShopBaseContext(EShop shop) {
      return shop.context;
   }

   @Override
   public void onCreate(Bundle bundle) {
      // These fields are set before super.onCreate, so they are already in place when the base
      // class's onCreate runs. txtUnit and layout are used only after that call.
      this.isLogin = false;
      this.isMain = false;
      this.titleStr = this.getString(R.string.e_shop);
      this.btnBackClass = Main.class;
      super.onCreate(bundle);
      this.txtUnit.setVisibility(View.GONE);
      this.webView = new WebView(this);
      this.webView.setBackgroundColor(Color.TRANSPARENT);
      // Must stay enabled for the "sid" script in onPageFinished and for the page's alerts to run.
      this.webView.getSettings().setJavaScriptEnabled(true);
      // Every load goes to the network.
      this.webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
      this.webView.setWebViewClient(new EShopWebClient());
      this.webView.getSettings().setSupportZoom(false);
      this.webView.getSettings().setBuiltInZoomControls(true);
      this.webView.getSettings().setDisplayZoomControls(false);
      // Builds base URL + language segment + "/ClubMemberLogin?s_id=" + session id. AppLangZht
      // gives "tch" and AppLangZhs gives "sch"; any other language falls through to "eng". For
      // example, with AppLangZhs the URL is ".../sch/ClubMemberLogin?s_id=<id>".
      this.webView.loadUrl(UiHelper.newBuilder(SHOP_BASE_URL)
              .append(LiveEasyUtil.appLang == AppLanguage.AppLangZht ? "tch"
                      : LiveEasyUtil.appLang == AppLanguage.AppLangZhs ? "sch" : "eng")
              .append("/ClubMemberLogin?s_id=").append(LoginSession.sessionId).toString());
      this.webView.getSettings().setDomStorageEnabled(true);
      this.webView.getSettings().setLoadWithOverviewMode(true);
      this.webView.getSettings().setUseWideViewPort(true);
      this.webView.getSettings().setDefaultTextEncodingName("utf-8");
      this.webView.setWebChromeClient(new WebChromeClient() {
         @Override
         public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            AlertDialog.Builder builder = new AlertDialog.Builder(EShop.getShopContext(EShop.this));
            builder.setMessage(message);
            builder.setPositiveButton(EShop.this.getString(R.string.ok), new DialogInterface.OnClickListener() {
               @Override
               public void onClick(DialogInterface dialog, int which) {
                  result.confirm();
               }
            });
            builder.setCancelable(false);
            builder.create().show();
            return true;
         }
      });
      // Screen width minus padding on both sides, at full height. BELOW places the view below
      // view 1004.
      RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - padding * 2, RelativeLayout.LayoutParams.MATCH_PARENT);
      params.addRule(RelativeLayout.BELOW, 1004);
      params.leftMargin = params.topMargin = padding;
      this.layout.addView(this.webView, params);
   }

   /**
    * Does nothing, so the language is read only once, when onCreate builds the URL.
    */
   @Override
   public void reloadLang() {
   }

}
