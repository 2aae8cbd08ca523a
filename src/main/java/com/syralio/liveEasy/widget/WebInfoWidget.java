/*
 * Builds an in-app web page panel inside a RelativeLayout supplied by the caller: a dimmed
 * backdrop, a bordered title bar, a close button, a loading spinner and a WebView. The page comes
 * from the static userId, directUrl, baseUrl and title fields, so these must be set before
 * buildLayout, which reads title and ends by calling loadUrl. Inside the WebView, tel: and mailto:
 * links are handed to other apps. Pressing close runs clearState, which blanks the static fields,
 * removes the added views from the end of the container and destroys the WebView.
 */
package com.syralio.liveEasy.widget;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syralio.liveEasy.R;

import unnamed.AppConfig;
import unnamed.LiveEasyUtil;
import unnamed.UiHelper;
import unnamed.Util;

public class WebInfoWidget extends Activity {

	/**
	 * Shared by every instance; clearState resets all four to empty strings.
	 */
	public static String userId = "";
	public static String directUrl = "";
	public static String baseUrl = "";
	public static String title = "";

	public WebView webView;
	public Context context;

	/**
	 * The layout passed to buildLayout; clearState removes children from its end, so no views may
	 * be added to it after buildLayout's.
	 */
	public RelativeLayout container;

	public WebInfoWidget(Context context) {
		this.context = context;
	}

	public static void resetWidget(WebInfoWidget instance) {
		instance.clearState();
	}

	public int dpToPx(int dp) {
		return (int) dpToFloat(dp);
	}

	public final void clearState() {
		userId = "";
		directUrl = "";
		baseUrl = "";
		title = "";
		for (int i = 0; i < 5; i++) {
			// remove the 5 views added by buildLayout
			container.removeViewAt(container.getChildCount() - 1);
			context = null;
		}
		if (webView != null) {
			webView.destroy();
			webView = null;
		}
	}

	public void buildLayout(RelativeLayout rl) {
		LiveEasyUtil.updateLocale(context);

		container = rl;

		RelativeLayout.LayoutParams rp;
		int padding = dpToPx(5);

		// dimmed background
		ImageButton ib = new ImageButton(context);
		// A black layer at half alpha stretched over the whole container dims what lies behind the
		// panel.
		ib.setBackgroundColor(Color.BLACK);
		ib.setAlpha(0.5f);
		rl.addView(ib, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		// title
		String newCaption = title;

		GradientDrawable gd = new GradientDrawable();
		gd.setColor(Color.WHITE);
		gd.setCornerRadius(0);
		gd.setStroke(1, 0xFF9C9894);

		TextView tv = LiveEasyUtil.createTextViewWithSetup(context, newCaption, AppConfig.fontSizeLarge, Color.BLACK,
				Typeface.BOLD);
		tv.setBackground(gd);
		tv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		tv.setPadding(padding * 2, 0, 0, 0);
		// 1800 is the anchor id; the close button, the spinner layer and the WebView are all
		// positioned against it.
		tv.setId(1800);

		// Spans LiveEasyUtil.screenWidth at a fixed 50 dp height, with 5 dp side margins and 20 dp
		// above, since padding is 5 dp.
		rp = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth, dpToPx(50));
		rp.setMargins(padding, padding * 4, padding, 0);
		rl.addView(tv, rp);

		// close button
		Bitmap bitmap = LiveEasyUtil.loadBitmap(context, R.drawable.btn_close);
		Button closeButton = LiveEasyUtil.createBitmapButton(context, bitmap);
		closeButton.setOnClickListener(new CloseClickListener());

		// Integer math gives 1.5 times the converted width, rounded down: a converted width of 41
		// yields 123 / 2 = 61.
		int width = LiveEasyUtil.widthTo640Px(bitmap.getWidth()) * 3 / 2;
		int height = LiveEasyUtil.scaleHeightToWidth(bitmap, width);

		// Right edge and baseline are aligned with the title, then pulled in 15 dp from its right
		// edge.
		rp = UiHelper.createParamsWithRule(width, height, RelativeLayout.ALIGN_RIGHT, 1800);
		rp.addRule(RelativeLayout.ALIGN_BASELINE, 1800);
		rp.rightMargin = padding * 3;

		rl.addView(closeButton, rp);

		// progress bar
		RelativeLayout loading = new RelativeLayout(context);
		ProgressBar pb = new ProgressBar(context);
		rp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		rp.addRule(RelativeLayout.CENTER_IN_PARENT);
		loading.addView(pb, rp);

		// loading layout
		rp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		rp.setMargins(padding, 0, padding, padding * 4);
		rp.addRule(RelativeLayout.BELOW, 1800);
		// The spinner layer and the WebView get identical rules and margins, so they cover the
		// same area; the WebView, added later, is drawn above it.
		rl.addView(loading, rp);

		webView = new WebView(context);
		webView.setId(1801);
		webView.setBackgroundColor(0xFFF5F5F5);
		webView.getSettings().setJavaScriptEnabled(true);
		// Every load bypasses the HTTP cache, so reopening the panel fetches the page again.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.setWebViewClient(new UrlClient());

		webView.getSettings().setSupportZoom(false);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setDisplayZoomControls(false);

		// webView
		rp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		rp.setMargins(padding, 0, padding, padding * 4);
		rp.addRule(RelativeLayout.BELOW, 1800);
		rl.addView(webView, rp);

		// Runs last because loadUrl uses the webView created just above.
		loadUrl();
	}

	public float dpToFloat(int dp) {
		return LiveEasyUtil.scaleByLargeScreen(context, LiveEasyUtil.density, dp);
	}

	/**
	 * Chooses the address by priority: a non-blank directUrl wins outright; otherwise baseUrl goes
	 * to AppConfig.getLiveEasyPageUrl when userId is blank, or to AppConfig.getAssetPageUrl when
	 * it is not. For example, an empty directUrl with userId set gives getAssetPageUrl(baseUrl).
	 */
	public void loadUrl() {
		String url;

		if (!Util.isBlank(directUrl)) {
			url = directUrl;
		} else {
			if (Util.isBlank(userId)) {
				url = AppConfig.getLiveEasyPageUrl(baseUrl);
			} else {
				url = AppConfig.getAssetPageUrl(baseUrl);
			}
		}

		UiHelper.concatDiscard("url: ", url);
		webView.loadUrl(url);
	}

	public class CloseClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			resetWidget(WebInfoWidget.this);
		}
	}

	public class UrlClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			// indexOf returning 0 means the URL starts with the scheme; a match anywhere later in
			// the URL does not count.
			int x = url.indexOf("tel:");
			if (x == 0) {
				// In the case of the tel;
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
				try {
					context.startActivity(intent);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
				// Reported as handled even when no app can take the intent, so the WebView never
				// tries to load the tel: URL itself.
				return true;
			}

			x = url.indexOf("mailto:");
			if (x == 0) {
				// In the case of the email;
				Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
				try {
					context.startActivity(intent);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
				return true;
			}
			// Any other URL, including http and https links, stays inside this WebView.
			return false;
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			if (error != null) {
				UiHelper.newBuilder("URL:").append(error.getUrl()).toString();
			}
			// The error is then passed on to the default WebViewClient handling.
			super.onReceivedSslError(view, handler, error);
		}
	}
}
