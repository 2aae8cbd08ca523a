/*
 * Hosts a web page through which a card is added to the wallet. onCreate starts
 * AddCardTokenizeTask, then stacks a spinner container and a WebView in the same region below the
 * header; loadCheckoutUrl puts a page into that WebView. CardWebViewClient swaps spinner and page
 * as loads start and finish, writes the session id into the page's sid field, and routes tel,
 * mailto and PDF links away from the WebView. The page reports its outcome through JavaScript
 * alerts carrying JSON. These open MyWallet on success or go through back() on code -100.
 */
package com.syralio.liveEasy.wallet;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConfig;
import unnamed.AddCardTokenizeTask;
import unnamed.LiveEasyUtil;
import unnamed.LoginSession;
import unnamed.PdfDownloader;
import unnamed.UiHelper;
import androidx.core.content.ContextCompat;

public class AddCard extends LoginBase {

    public WebView webView;
    public RelativeLayout loadingLayout;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the base setup sees this screen's values; the header views
        // used below exist only after that call.
        isLogin = false;
        isMain = false;
        titleStr = getString(R.string.wallet);
        btnBackClass = null;
        super.onCreate(savedInstanceState);

        // The task starts while the views are still being built; loadCheckoutUrl needs webView,
        // which is assigned further down this method.
        new AddCardTokenizeTask(this).execute();

        layout.removeView(txtUnit);
        layout.removeView(imgLogo);

        loadingLayout = new RelativeLayout(context);
        ProgressBar pb = new ProgressBar(context);
        LayoutParams params = UiHelper.createParamsWithRule(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, RelativeLayout.CENTER_IN_PARENT);
        loadingLayout.addView(pb, params);
        // The spinner container and the WebView get identical size and placement, so they overlap
        // exactly and visibility plus bringToFront decide which is seen. For example, a 1080 px
        // screen with padding 20 gives a width of 1080 - 40 = 1040.
        LayoutParams loadingParams = new LayoutParams(LiveEasyUtil.screenWidth - (padding * 2), LayoutParams.MATCH_PARENT);
        loadingParams.addRule(RelativeLayout.BELOW, 1000);
        loadingParams.topMargin = loadingParams.leftMargin = padding;
        layout.addView(loadingLayout, loadingParams);

        webView = new WebView(context);
        webView.setBackgroundColor(Color.TRANSPARENT);
        // JavaScript is needed both for the page's own scripts and for the sid injection in
        // onPageFinished.
        webView.getSettings().setJavaScriptEnabled(true);
        // LOAD_NO_CACHE makes every load fetch the page from the network instead of reusing a
        // cached copy.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebViewClient(new CardWebViewClient());
        webView.getSettings().setSupportZoom(false);
        // Built-in zoom is on, but its on-screen controls are hidden by the next line.
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                try {
                    JSONObject jsonObj = new JSONObject(message);
                    String logMessage = "message: " + message;

                    if (jsonObj.has("rtn_code")) {
                        // optInt also converts a numeric string, so "-100" reaches case -100,
                        // while a non-numeric value yields 0 and takes the success branch.
                        int rtnCode = jsonObj.optInt("rtn_code");
                        switch (rtnCode) {
                            case 0:
                            	returnToWallet(AddCard.this);
                                result.cancel();
                                break;
                            case -100:
                                back();
                                result.cancel();
                                break;
                            default:
                                result.cancel();
                            	break;
                        }
                    } else {
                        result.cancel();
                    }
                } catch (JSONException ex) {
                    Log.e("My Wallet", "JSONException: " + ex.toString());
                    result.cancel();
                }
                return true;
            }
        });

        LayoutParams webParams = new LayoutParams(LiveEasyUtil.screenWidth - (padding * 2), LayoutParams.MATCH_PARENT);
        webParams.addRule(RelativeLayout.BELOW, 1000);
        webParams.topMargin = webParams.leftMargin = padding;
        layout.addView(webView, webParams);

        // The header back image uses back(), the same path the hardware back key takes in
        // onKeyDown.
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

    }
    
    /**
     * Static helper that the anonymous WebChromeClient calls with this activity; it only forwards
     * to openWalletActivity.
     */
    public static void returnToWallet(AddCard ctx){
    	ctx.openWalletActivity();
    }

    @Override
    public void reloadLang() {
    }

    /**
     * Dereferences webView, so it must not be called before onCreate has created it.
     */
    public void loadCheckoutUrl(String url) {
        UiHelper.concat("checkoutUrl: ", url);
        webView.loadUrl(url);
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP removes the activities above an existing MyWallet in the task.
     * Together with finish, this means back from the wallet does not return to the card form.
     */
    public final void openWalletActivity() {
        Intent intent = new Intent(context, MyWallet.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish(); //Kill this activity and open the other as new.
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    public class CardWebViewClient extends WebViewClient{
    	@Override
        public void onPageFinished(WebView view, String url) {
            // Only pages under the secure base URL followed by a slash receive the session id in
            // their element with id sid. The slash means a URL that merely extends the base host
            // name does not match.
            if (url != null && url.startsWith(AppConfig.getSecureBaseUrl() + "/")) {
                webView.loadUrl("javascript:(function() { document.getElementById('sid').value = '" + LoginSession.sessionId + "'; })()");
            }
            // Once a page finishes, the WebView is raised above the spinner container and the
            // spinner is hidden.
            view.setVisibility(View.VISIBLE);
            view.bringToFront();
            if (loadingLayout != null) {
                loadingLayout.setVisibility(View.GONE);
            }
        }

        /**
         * On every new load the locale is reapplied to the activity context and the spinner
         * container is raised over the WebView, reversing what onPageFinished did.
         */
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            LiveEasyUtil.updateLocale(AddCard.this.context);
            view.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.VISIBLE);
            loadingLayout.bringToFront();
        }
        
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Context context = null;
            Intent intent = null;
            
            if (url.startsWith("tel:")) {
            	context = AddCard.this.context;
                intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
            } else if (url.startsWith("mailto:")) {
            	context = AddCard.this.context;
                intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
            } else if (url.endsWith(".pdf")){
    			try{
            		if (ContextCompat.checkSelfPermission(AddCard.this.context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            			new PdfDownloader(AddCard.this.context, url, null);
					}
            	}catch(Exception ex){
        			Log.e("My Wallet", "Exception: " + ex.toString());
        			return false;
        		}
    			return true;
            } else {
            	return false;
			}

            try {
                // context and intent are non-null here only on the tel and mailto paths, since
                // every other branch has already returned.
                context.startActivity(intent);
            } catch (ActivityNotFoundException ex) {
                // With no app to take the intent, the error is logged and the link still counts as
                // handled.
                Log.e("My Wallet", "ActivityNotFoundException: " + ex.toString());
            }
            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            if (error != null) {
                String url = "URL:" + error.getUrl();
                if (!error.getUrl().contains(AppConfig.getSecureBaseUrl())) {
                    handler.cancel();
                    return;
                }
            }
            handler.cancel();
        }
    }
    
}
