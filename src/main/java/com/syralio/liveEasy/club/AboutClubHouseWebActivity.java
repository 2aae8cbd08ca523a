/*
 * Shows a club-house information page in a WebView, with two buttons below it that open the
 * general rules and the facilities booking regulations in LoginWebActivity. onCreate reads the
 * title, back-target, url and name_url extras and sets the inherited fields before calling
 * super.onCreate, then adds the WebView and buttons to the inherited layout. The page itself is
 * loaded in reloadLang, which reads the static sUrl and sNameUrl that onCreate saved.
 * LinkWebViewClient hands tel: and mailto: links to other apps and lets the WebView load
 * everything else.
 */
package com.syralio.liveEasy.club;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;
import com.syralio.liveEasy.activity.LoginWebActivity;
import com.syralio.liveEasy.homeService.HomeServiceMain;
import com.syralio.liveEasy.main.Main;

import unnamed.AppConfig;
import unnamed.LiveEasyUtil;
import unnamed.LoginSession;
import unnamed.Util;

public class AboutClubHouseWebActivity extends LoginBase{
	
	public WebView webView;
	public TextView rulesButton;
	public TextView facilitiesButton;

	/**
	 * These are static, so each new instance overwrites the values left by the previous one, and
	 * reloadLang reads whatever was stored last.
	 */
	public static String sUrl = "";
	public static String sNameUrl = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {

		needRediectMain = true;
		isLogin = false;
		isMain = false;

		// Callers must pass a string resource id as "title_r_id"; the default 0 is not a resource
		// id that getString can resolve.
		titleStr = getString(getIntent().getIntExtra("title_r_id", 0));

		Class<? extends android.app.Activity> nextClass = null;
		Intent intent = getIntent();
		// Without this extra, nextClass stays null, which has the same effect as
		// LaunchTarget.None.
		if (intent.hasExtra(LaunchTarget.EXTRA_TARGET)) {
			// The extra is an ordinal used as an array index, so it must be a valid LaunchTarget
			// ordinal; for example, 3 selects FacilityBooking and so FacilityBookingMain.
			switch (LaunchTarget.values()[intent.getIntExtra(LaunchTarget.EXTRA_TARGET,
					LaunchTarget.None.ordinal())]) {
				case None:
					nextClass = null;
					break;

				case Main:
					nextClass = Main.class;
					break;

				case HomeServicesBooking:
					nextClass = HomeServiceMain.class;
					break;

				case FacilityBooking:
					nextClass = FacilityBookingMain.class;
					break;

				default:
					nextClass = Main.class;
					break;
			}
		}
		// This field, the flags above and the static URLs are all set before super.onCreate, so
		// they already hold this launch's values when the base onCreate runs.
		btnBackClass = nextClass;

		sUrl = getIntent().getStringExtra("url");
		sNameUrl = getIntent().getStringExtra("name_url");

		super.onCreate(savedInstanceState);

		webView = new WebView(this);
		webView.setBackgroundColor(0xFFF5F5F5);
		webView.getSettings().setJavaScriptEnabled(true);
		// LOAD_NO_CACHE makes every load fetch the page from the network instead of the WebView
		// cache.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.setWebViewClient(new LinkWebViewClient());
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setDisplayZoomControls(false);
		
		// The ids 5801 to 5803 link the three views through RelativeLayout rules, so changing one
		// id means updating every rule that refers to it.
		webView.setId(5801);
		
		// A width of the screen minus two paddings, plus a left margin of one padding, leaves
		// equal gaps on both sides.
		LayoutParams webParams = new LayoutParams(LiveEasyUtil.screenWidth - padding*2, LayoutParams.MATCH_PARENT);
		// Forms a vertical stack: the WebView sits below the view with id 1004 and above the rules
		// button, which sits above the facilities button pinned to the parent bottom.
		webParams.addRule(RelativeLayout.BELOW, 1004);
		webParams.addRule(RelativeLayout.ABOVE, 5802);
        webParams.leftMargin = webParams.topMargin = padding;

        layout.addView(webView, webParams);
        
        rulesButton = LiveEasyUtil.createTextViewWithSetup(this, getString(R.string.clubhouse_general_rules_regulations), 
                AppConfig.marginLarge, Color.WHITE, Typeface.BOLD);
        rulesButton.setGravity(Gravity.CENTER);
        rulesButton.setBackgroundColor(0xFF757166);
        rulesButton.setId(5802);
        rulesButton.setPadding(0, 0, 0, 0);
        rulesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, LoginWebActivity.class);
                // The page name is built from the lowercased site code; for example, site code
                // "ABC" gives "abc_club_general_rules".
                i.putExtra("name_url", LoginSession.liveEasySiteCode.toLowerCase()+"_club_general_rules");
                i.putExtra("title_r_id", R.string.clubhouse_general_rules_regulations);
                i.putExtra(LoginWebActivity.BackTarget.EXTRA_KEY, LoginWebActivity.BackTarget.None.ordinal());
                startActivity(i);
            }
        });
        LayoutParams rulesParams = new LayoutParams(LiveEasyUtil.screenWidth - padding*2, btnH);
        rulesParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rulesParams.addRule(RelativeLayout.ABOVE, 5803);
        rulesParams.leftMargin = padding;
        rulesParams.topMargin = padding * 2;
        rulesParams.bottomMargin = padding;
        layout.addView(rulesButton, rulesParams);
        
        facilitiesButton = LiveEasyUtil.createTextViewWithSetup(this, getString(R.string.clubhouse_facilities_booking_regulations), 
                AppConfig.marginLarge, Color.WHITE, Typeface.BOLD);
        facilitiesButton.setGravity(Gravity.CENTER);
        facilitiesButton.setBackgroundColor(0xFF757166);
        facilitiesButton.setId(5803);
        facilitiesButton.setPadding(0, 0, 0, 0);
        facilitiesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, LoginWebActivity.class);
                i.putExtra("name_url", LoginSession.liveEasySiteCode.toLowerCase()+"_club_regulations");
                i.putExtra("title_r_id", R.string.clubhouse_facilities_booking_regulations);
                i.putExtra(LoginWebActivity.BackTarget.EXTRA_KEY, LoginWebActivity.BackTarget.None.ordinal());
                startActivity(i);
            }
        });
        LayoutParams facilitiesParams = new LayoutParams(LiveEasyUtil.screenWidth - padding*2, btnH);
        facilitiesParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        facilitiesParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        facilitiesParams.leftMargin = padding;
        facilitiesParams.topMargin = padding;
        // This doubled bottom margin and the doubled top margin on the rules button leave wider
        // gaps at the bottom edge and under the WebView than the single paddings between the two
        // buttons.
        facilitiesParams.bottomMargin = padding * 2;
        layout.addView(facilitiesButton, facilitiesParams);
}
	public class LinkWebViewClient extends WebViewClient {
		@Override
		public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
			if (error != null) {
				String urlMessage = "URL:" + error.getUrl();
			}
			super.onReceivedSslError(webView, handler, error);
		}
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Dial and mail links are sent to another app through an intent. If no app handles it,
			// the exception is printed and the link is still consumed. Any other scheme, including
			// http and https, returns false and loads inside this WebView.
			if (url.startsWith("tel:")) {
				Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
				try {
					context.startActivity(i);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
			} else if (url.startsWith("mailto:")) {
				Intent i = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
				try {
					context.startActivity(i);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
			} else
				return false;

			// Returning true stops the WebView from trying to load the tel: or mailto: link
			// itself.
			return true;
		}
	}
	
	@Override
    public void reloadLang() {
        txtTitle.setText(titleStr);
        String urlLink = "";
        if(!Util.isBlank(sUrl))
        	urlLink = "http://"+sUrl;
        else
        	urlLink = AppConfig.getLiveEasyPageUrl(sNameUrl);
        String urlLinkMessage = "urlLink: " + urlLink;
        webView.loadUrl(urlLink);
	}

	// screen to go back to, passed as an ordinal extra
	public enum LaunchTarget {
		None,
		Main,
		HomeServicesBooking,
		FacilityBooking;

		/**
		 * The key is the enum's fully qualified class name, so it cannot clash with plain string
		 * keys such as "url".
		 */
		public static final String EXTRA_TARGET = LaunchTarget.class.getName();
	}
    
}
