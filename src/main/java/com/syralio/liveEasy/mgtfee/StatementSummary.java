/*
 * Shows one management fee statement, using the intent extras to choose between two ways of
 * displaying it. If the extras hold an FPS image and position is 0, a button above the content
 * opens the QR code page. In the e-statement mode the PDF is downloaded on a background task and
 * handed to the PDF viewer on the UI thread, with a spinner that is hidden on load or failure. A
 * share icon in that mode starts a download, or asks for storage permission first. In the other
 * mode a bundled web page is loaded, and once it finishes the balance data, property id and
 * language code are passed to its loadMgtfee function once, guarded by finishLoading.
 */
package com.syralio.liveEasy.mgtfee;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.Typeface;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;
import com.syralio.liveEasy.mgtfee.objet.MgtEStmtItemJson;
import com.syralio.liveEasy.mgtfee.objet.MgtFeeBalanceJson;
import com.syralio.liveEasy.mgtfee.objet.MgtFeeObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import unnamed.UiHelper;
import unnamed.AppConfig;
import unnamed.Util;
import unnamed.LoginSession;
import androidx.core.content.ContextCompat;
import androidx.core.app.ActivityCompat;
import unnamed.PdfDownloader;
import unnamed.LoadCompleteListener;
import unnamed.LiveEasyUtil;
import com.google.gson.Gson;

public class StatementSummary extends LoginBase {
	public static final int CREATE_FILE = 1;
	public static final String TAG = "StatementSummary";
	public MgtFeeBalanceJson mgtfee;
	public WebView webView;
	public PDFView pdfView;
	public TextView fpsBtn;
	public ImageView shareBtn;
	/**
	 * Set after the first injection so that later onPageFinished calls do not call loadMgtfee
	 * again.
	 */
	public boolean finishLoading;
	public String propertyId,s_id;
	public MgtEStmtItemJson obj;
	/**
	 * Ids are set by hand so that RelativeLayout BELOW rules can anchor the share icon, scroll
	 * view, PDF view, spinner and WebView under these buttons.
	 */
	public short BTN_FPS_RES_ID = 4181;
	public short BTN_SHARE_RES_ID = 4182;
	public int borderH;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// These fields are set before super.onCreate so they are in place when the base class's
		// onCreate runs.
		isLogin = false;
		isMain = false;
		titleStr = getString(R.string.mgt_fee);
		btnBackClass = null;
		super.onCreate(savedInstanceState);
		txtUnit.setVisibility(View.VISIBLE);

		// A fresh instance has this field null, so the session's property id is normally used.
		if(propertyId == null){
			propertyId = LoginSession.propertyId;
		}
		s_id = LoginSession.sessionId;
		borderH = getIntPixel(1);

		final String path = getIntent().getStringExtra("path");
		final String statementPeriod = getIntent().getStringExtra("statementPeriod");
		final String fpsImg = getIntent().getStringExtra("fpsImg");
		final String fpsPeriod = getIntent().getStringExtra("fpsPeriod");
		boolean isEstatement = getIntent().getBooleanExtra("isEstatement", true);

		final int position = getIntent().getIntExtra("position", 0);
		String statementJson = getIntent().getStringExtra("statementJson");
		// Gson returns null for a null string, so a missing extra leaves mgtfee null and the
		// WebView branch skips the injection.
		mgtfee = new Gson().fromJson(statementJson, MgtFeeBalanceJson.class);

		Bitmap fpsBgBitmap = Util.decodeRawResource(this, R.drawable.fps_button_302x58);
		// The button is sized from the background bitmap's own pixel dimensions.
		int btnW = LiveEasyUtil.widthTo640Px(fpsBgBitmap.getWidth());
		int btnH = LiveEasyUtil.heightToPx(fpsBgBitmap.getHeight());

		fpsBtn = LiveEasyUtil.createTextView(this, getString(R.string.fps_qr_code), 13, 0xFF347CAC, Typeface.NORMAL);
		fpsBtn.setGravity(Gravity.CENTER_VERTICAL);
		fpsBtn.setId(BTN_FPS_RES_ID);
		// Left padding of a third of the width pushes the label right, keeping the left part of
		// the background image clear.
		fpsBtn.setPadding(btnW/3, 0, 0, 0);
		fpsBtn.setBackground(new BitmapDrawable(getResources(), fpsBgBitmap));
		fpsBtn.setVisibility(View.INVISIBLE);
		// Without an FPS image, or when position is not 0 (0 is the default if the extra is
		// absent), the button is GONE so it takes no space.
		if(!Util.isBlank(fpsImg) && position == 0) {
			fpsBtn.setVisibility(View.VISIBLE);

			fpsBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Go to FpsCode page.
					Intent fpsCode = new Intent(context, FPSCodeMain.class);
					fpsCode.putExtra("fpsCodeUrl", fpsImg);
					fpsCode.putExtra("fpsCodePeriod", fpsPeriod);
					fpsCode.putExtra("position", position);
					fpsCode.putExtra("propertyId",propertyId);
					context.startActivity(fpsCode);
				}
			});
		} else {
			fpsBtn.setVisibility(View.GONE);
		}

		RelativeLayout.LayoutParams fpsBtnParams = UiHelper.createParamsWithTwoRules(btnW, btnH, RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.BELOW, 1004);
		fpsBtnParams.leftMargin = getIntPixel(5);
		fpsBtnParams.topMargin = getIntPixel(15);
		layout.addView(fpsBtn, fpsBtnParams);
		// The extra defaults to true, so the PDF mode is used unless the caller passes false.
		if(isEstatement) {
			Bitmap icon = Util.decodeRawResource(this, R.drawable.mgt_icon_share);
			int iconW = LiveEasyUtil.screenWidth - getIntPixel(3);
			LiveEasyUtil.scaleHeightToWidth(icon, iconW);

			shareBtn = new ImageView(this);
			shareBtn.setId(BTN_SHARE_RES_ID);
			shareBtn.setImageBitmap(icon);
			shareBtn.setVisibility(View.VISIBLE);
			shareBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						// Without write permission a tap only asks for it, and the download
						// happens on a later tap once permission is granted.
						if (ContextCompat.checkSelfPermission(context,
								android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
							ActivityCompat.requestPermissions((Activity) context, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, CREATE_FILE);
						} else{
							// The file is named from the statement period plus ".pdf" and is
							// fetched from the same path the viewer reads.
							PdfDownloader pdfDownload = new PdfDownloader(StatementSummary.this.context, path, statementPeriod + ".pdf");
						}
					}  catch(Exception ex) {
						ex.toString();
					}
				}
			});
			LayoutParams shareParams = new LayoutParams(getIntPixel(35), getIntPixel(35));
			shareParams.addRule(RelativeLayout.BELOW, 1004);
			shareParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			shareParams.rightMargin = getIntPixel(15);
			shareParams.topMargin = getIntPixel(15);
			layout.addView(shareBtn, shareParams);

			RelativeLayout summaryLinearLayout = new RelativeLayout(this);
			RelativeLayout.LayoutParams summaryParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
					, ViewGroup.LayoutParams.MATCH_PARENT);
			ScrollView scrollView = new ScrollView(this);
			scrollView.setBackgroundColor(0xFFFFFFFF);
			scrollView.addView(summaryLinearLayout, summaryParams);

			// The width leaves padding on both sides; for example, a screen 1080 wide with padding
			// 20 gives 1040, offset 20 from the left.
			summaryParams = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - padding*2, ViewGroup.LayoutParams.MATCH_PARENT);
			summaryParams.addRule(RelativeLayout.BELOW, BTN_SHARE_RES_ID);
			summaryParams.topMargin = padding;
			summaryParams.bottomMargin = padding;
			summaryParams.leftMargin = padding;
			layout.addView(scrollView, summaryParams);

			// The viewer is created and added before the background task starts, so loadPdf always
			// finds pdfView set.
			pdfView = new PDFView(this, null);
			LayoutParams pdfViewParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			pdfViewParam.setMargins(0, padding, 0, padding);
			pdfViewParam.addRule(RelativeLayout.BELOW, BTN_SHARE_RES_ID);

			layout.addView(pdfView, pdfViewParam);

			final RelativeLayout processLayout = new RelativeLayout(this);
			final ProgressBar bar = new ProgressBar(this);
			RelativeLayout.LayoutParams barParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			barParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			processLayout.addView(bar,barParams);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
			// The spinner overlay sits below the FPS button and stays until the PDF finishes
			// loading or the download fails.
			layoutParams.setMargins(0, 3*padding, 0, padding*6);
		layoutParams.addRule(RelativeLayout.BELOW, BTN_FPS_RES_ID);
			layout.addView(processLayout,layoutParams);

			// Download the statement PDF off the UI thread, then hand it to the viewer
			new AsyncTask<Void, Void, Void>(){

				@Override
				public Void doInBackground(Void... voids) {
					InputStream in;
					try {
						in = new URL(path).openStream();
						loadPdf(in, processLayout);
					} catch (IOException e) {
						Log.e(TAG, "load pdf error, " + e.toString());
						// The error path switches to the UI thread to touch views, and skips the
						// dialog if the activity is already finishing.
						runOnUiThread(new Runnable() {
							public void run() {
								processLayout.setVisibility(View.GONE);
								if (!isFinishing())
									LiveEasyUtil.createAlertDialogWithTitle(StatementSummary.this,
											R.string.error, R.string.msg_internet_error, R.string.ok).show();
							}
						});
					}
					return null;
				}
			}.execute();

			//webview
		} else {
			webView = new WebView(this);
			// Width and left margin inset the view by padding plus borderH; for example, 1080 -
			// (20+2)*2 = 1036.
			LayoutParams webViewParam = new LayoutParams(LiveEasyUtil.screenWidth-(padding+borderH)*2, RelativeLayout.LayoutParams.MATCH_PARENT);
			webViewParam.topMargin = padding*2+borderH;
			webViewParam.leftMargin = padding+borderH;
			webViewParam.bottomMargin = padding*2+borderH;
			// This checks only fpsImg, so with an image but a non-zero position the WebView is
			// anchored below the GONE button.
			if(!Util.isBlank(fpsImg)) {
				webViewParam.addRule(RelativeLayout.BELOW, BTN_FPS_RES_ID);
			} else {
				webViewParam.addRule(RelativeLayout.BELOW, 1004);
			}
			layout.addView(webView, webViewParam);

			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

			webView.getSettings().setSupportZoom(false);

			webView.setWebChromeClient(new JsWebChromeClient());

			webView.setWebViewClient(new WebViewClient() {
				@Override
				public void onPageFinished(WebView view, String url) {
					if(mgtfee!=null && !finishLoading) {
						MgtFeeObject obj = new MgtFeeObject(StatementSummary.this, mgtfee);
						String objStr = new Gson().toJson(obj);
						// The Gson output is inserted unquoted as a JavaScript object literal,
						// while the id and language go in single quotes, giving a call like
						// loadMgtfee({...},'P1','en').
						String js = String.format("javascript:loadMgtfee(%s,'%s','%s')", objStr,propertyId,LiveEasyUtil.getLangCode());
						view.loadUrl(js);
						finishLoading = true;
					}
				}

				// Certificate errors are left to the platform's default handling
				@Override
				public void onReceivedSslError(WebView view, SslErrorHandler handler,
											   SslError error) {
					super.onReceivedSslError(view, handler, error);
					return;
				}

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					if(url.startsWith("app://")) {
						return true;
					}
					return false;
				}
			});

			webView.loadUrl(AppConfig.getAssetPageUrl("mgtfee"));
		}
	}

	/**
	 * Called from the background thread, so the viewer is configured and started on the UI thread,
	 * and the spinner is hidden when loading completes.
	 */
	private void loadPdf(final InputStream in, final RelativeLayout processLayout) {
		runOnUiThread(new Runnable() {
			public void run() {
				PDFView.Configurator pdf = pdfView.fromStream(in);
				pdf.onLoad(new LoadCompleteListener() {
					@Override
					public void loadComplete(int nbPages) {
						processLayout.setVisibility(View.GONE);
					}
				});
				pdf.load();
			}
		});

	}

	@Override
	public int getIntPixel(int dipPexel) {
		return (int) getPixel(dipPexel);
	}

	@Override
	public float getPixel(int dipPexel) {
		return LiveEasyUtil.scaleByLargeScreen(this, LiveEasyUtil.density, dipPexel);
	}

	@Override
	public void reloadLang() {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes this screen directly. Other keys return what super returns.
		if (keyCode == KeyEvent.KEYCODE_BACK){
			// The overlay flag is cleared before closing, and the key is reported as handled.
			AppConfig.overlayShown = false;
			finish();
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	public class JsWebChromeClient extends WebChromeClient{

		private JsWebChromeClient() {
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message,
								 JsResult result) {
			if(!Util.isBlank(message)) {
				LiveEasyUtil.createAlertDialog(StatementSummary.this, message, R.string.ok).show();
			}
			// The alert is always confirmed so the page's alert() returns, even when a blank
			// message shows no dialog.
			result.confirm();
			return true;
		}

	}

	@Override
	    public void onRequestPermissionsResult(int requestCode,
	            String permissions[], int[] grantResults) {
	        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// Only the storage request sent by the share icon is handled here.
		switch (requestCode) {
			case CREATE_FILE: {
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				} else {
					// After a denial, a false result here usually means the user chose not to be
					// asked again, so the dialog points to the app's settings page instead of
					// asking once more.
					if (!ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
						AlertDialog alertDialog = new AlertDialog.Builder(StatementSummary.this.context).create();
						alertDialog.setMessage(context.getString(R.string.without_storage_permission));
						alertDialog.setCancelable(false);
						alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.go_setting), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
										Uri.fromParts("package", StatementSummary.this.context.getPackageName(), null));
								// NEW_TASK opens the system settings screen in its own task.
								intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(intent);
							}
						});
						// The negative button has no action of its own and only closes the dialog.
						alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.no_thx), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
							}
						});
						alertDialog.show();
					}
				}
			}
		}
	}
}
