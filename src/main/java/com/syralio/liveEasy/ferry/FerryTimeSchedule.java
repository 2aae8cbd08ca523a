/*
 * Shows one ferry timetable page in a WebView, chosen by intent extras. onCreate reads "isFerry"
 * and, when it is "true", reads "direction": "CL" loads the central ferry page and "TW" loads the
 * Tsuenwan ferry page. Any other combination leaves the WebView empty. ScheduleWebClient cancels
 * loads with certificate errors and passes tel: and mailto: links to other apps.
 */
package com.syralio.liveEasy.ferry;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;

import unnamed.AppConfig;
import unnamed.UiHelper;
import unnamed.Util;

public class FerryTimeSchedule extends LoginBase {
    /**
     * Kept so reloadLang can set the title again from the string resource.
     */
    public int titleRes = 0;

    public static Context getScheduleContext(FerryTimeSchedule schedule) {
        return schedule.context;
    }

    public static Context getScheduleBaseContext(FerryTimeSchedule schedule) {
        return schedule.context;
    }

    @Override
    public void onCreate(Bundle bundle) {
        this.isLogin = false;
        this.isMain = false;
        this.titleRes = R.string.time_table_btn_string;
        this.titleStr = this.getString(R.string.time_table_btn_string);
        this.btnBackClass = null;
        String fromFerry = null;
        // With no extras, fromFerry stays null and no page is loaded below.
        if(this.getIntent().getExtras() != null) {
            String isFerry = this.getIntent().getExtras().getString("isFerry", "");
            System.out.println("fromFerry is " + isFerry);
            fromFerry = isFerry;
        }

        super.onCreate(bundle);
        RelativeLayout.LayoutParams params = UiHelper.createParamsWithRule(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.BELOW, 1000);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebViewClient(new ScheduleWebClient());
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);

        this.layout.addView(webView, params);
        if(!Util.isBlank(fromFerry) && fromFerry.equals("true")) {
            // getExtras is non-null here, because fromFerry can only be "true" if the extras were
            // read above.
            String direction = this.getIntent().getExtras().getString("direction", "");
            System.out.println("directionStr is " + direction);
            if(!Util.isBlank(direction) && direction.equals("CL")) {
                webView.loadUrl(AppConfig.getLiveEasyPageUrl("pi_central_ferry"));
            } else if(!Util.isBlank(direction) && direction.equals("TW")) {
                webView.loadUrl(AppConfig.getLiveEasyPageUrl("pi_tsuenwan_ferry"));
            }
        }

    }

    @Override
    public void reloadLang() {
        // Resets the title from titleRes, so it follows the current language.
        this.txtTitle.setText(this.titleRes);
    }

    public class ScheduleWebClient extends WebViewClient {
        public ScheduleWebClient() {
        }

        // never proceed past certificate errors
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            if(error != null) {
                UiHelper.newBuilder("URL:").append(error.getUrl()).toString();
            }

            handler.cancel();
        }

        // hands tel: and mailto: links to the dialer or mail app
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // true tells the WebView the URL was handled here and must not be loaded; false lets
            // the WebView load it as usual.
            boolean handled;
            // Matches "tel:" only as the URL's scheme. The same holds for "mailto:".
            if(url.startsWith("tel:")) {
                Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                try {
                    FerryTimeSchedule.getScheduleContext(FerryTimeSchedule.this).startActivity(dialIntent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                handled = true;
            } else if(url.startsWith("mailto:")) {
                Intent mailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
                try {
                    // getScheduleBaseContext returns the same context as getScheduleContext.
                    FerryTimeSchedule.getScheduleBaseContext(FerryTimeSchedule.this).startActivity(mailIntent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                handled = true;
            } else {
                handled = false;
            }

            return handled;
        }
    }
}
