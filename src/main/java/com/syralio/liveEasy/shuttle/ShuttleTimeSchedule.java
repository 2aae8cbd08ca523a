/*
 * Shows a timetable page from the LiveEasy site in a WebView, with the page picked by Intent
 * extras. onCreate sets the title to timetable or limousine service, then builds a page key from
 * the lowercased site code plus a suffix and turns it into a URL with
 * AppConfig.getLiveEasyPageUrl. ScheduleWebClient cancels loads that raise SSL errors and hands
 * tel: and mailto: links to the dialer and mail apps.
 */
package com.syralio.liveEasy.shuttle;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;

import unnamed.AppConfig;
import unnamed.LoginSession;
import unnamed.UiHelper;
import unnamed.Util;

public class ShuttleTimeSchedule extends LoginBase {

	/**
	 * Kept as a resource id, not just as titleStr, so reloadLang can reload the correct title
	 * after a language change.
	 */
	public int titleResId = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		isLogin = false;
		isMain = false;
		titleResId = R.string.time_table_btn_string;
		titleStr = getString(R.string.time_table_btn_string);
		btnBackClass = null;

		String isLimousine = null;
		boolean isPYShuttle = false;
		if (getIntent().getExtras() != null) {
			isLimousine = getIntent().getExtras().getString("isLimousine", "");
			// Only the exact string "true" switches to the limousine title; any other value keeps
			// the timetable title.
			if (!Util.isBlank(isLimousine)) {
				if(isLimousine.equals("true")){
					titleResId = R.string.lim_service;
					titleStr = getString(R.string.lim_service);				
				}
			}
		}

		super.onCreate(savedInstanceState);

		RelativeLayout.LayoutParams params = UiHelper.createParamsWithRule(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.BELOW, 1000);

		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		// LOAD_NO_CACHE makes each visit fetch the page again instead of showing a stored copy.
		webView.getSettings().setCacheMode(android.webkit.WebSettings.LOAD_NO_CACHE);
		webView.setWebViewClient(new ScheduleWebClient());
		webView.getSettings().setSupportZoom(false);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setDisplayZoomControls(false);
		layout.addView(webView, params);
		
		String uri = null;
		// The page key is chosen from the extras. With liveEasySiteCode PY, isLimousine "true" and
		// direction "2", the key is py_shuttle_bus_return; direction "1" gives the _to suffix, and
		// any other direction gives plain py_shuttle_bus.
		if(!Util.isBlank(isLimousine)&& (isLimousine.equals("true"))){
			String directionStr = getIntent().getExtras().getString("direction", "");
			String directionMessage = "directionStr is " + directionStr;
			if(!Util.isBlank(directionStr) && directionStr.equals("1")){
				uri = LoginSession.liveEasySiteCode.toLowerCase() + "_shuttle_bus_to";
			}else if(!Util.isBlank(directionStr) && directionStr.equals("2")){
				uri = LoginSession.liveEasySiteCode.toLowerCase() + "_shuttle_bus_return";
			}else{
				uri = LoginSession.liveEasySiteCode.toLowerCase() + "_shuttle_bus";
			}
		}else{
			if (getIntent().getExtras() != null) {
				isPYShuttle = getIntent().getExtras().getBoolean("isPYShuttle", false);
			}
			if (!isPYShuttle) {
				uri = LoginSession.liveEasySiteCode.toLowerCase() + "_shuttle_bus";
			} else {
				// isRedMini defaults to true, so a PY shuttle request without that extra loads the
				// plain shuttle page. Only an explicit false selects the green minibus page.
				boolean isRedMiniBus = false;
                if (getIntent().getExtras() != null) {
					isRedMiniBus = getIntent().getExtras().getBoolean("isRedMini", true);
				}
				if (isRedMiniBus) {
					uri = LoginSession.liveEasySiteCode.toLowerCase() + "_shuttle_bus";
				} else {
					uri = LoginSession.liveEasySiteCode.toLowerCase() + "_shuttle_bus_greenminibus";
				}
			}
		} 
		uri = AppConfig.getLiveEasyPageUrl(uri);
		
		webView.loadUrl(uri);
	}

	private Context getTelContext() {
		return context;
	}

	private Context getMailContext() {
		return context;
	}
	
	@Override
	public void reloadLang() {
		txtTitle.setText(getString(this.titleResId));
	}

	public class ScheduleWebClient extends WebViewClient {
		public void onReceivedSslError(WebView view,
				SslErrorHandler sslErrorHandler, SslError sslError) {
			// The failing URL is read only when an SslError is present. The load is cancelled for
			// any SSL error.
			if (sslError != null) {
				UiHelper.newBuilder("URL:").append(sslError.getUrl()).toString();
			}
			sslErrorHandler.cancel();
		}

		public boolean shouldOverrideUrlLoading(WebView view,
				String url) {
			// Matches "tel:" or "mailto:" only at the start. The dialer or mail composer opens,
			// and returning true stops the WebView from loading the link itself.
			if (url.startsWith("tel:")) {
				Intent localIntent = new Intent(Intent.ACTION_DIAL,
						Uri.parse(url));
				try {
					getTelContext().startActivity(localIntent);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
				return true;
			} else if (url.startsWith("mailto:")) {
				Intent localIntent = new Intent(Intent.ACTION_SENDTO,
						Uri.parse(url));
				try {
					getMailContext().startActivity(localIntent);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
				return true;
			}
			return false;
		}
	}
}
