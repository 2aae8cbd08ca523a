/*
 * Builds a settings screen in code: a scroll view of RelativeLayout rows for language choice,
 * account links, app info and a direct-marketing agreement toggle, and keeps their texts and
 * highlights in step with the chosen language. onCreate loads shared bitmaps, sizes everything
 * from one spacing unit, adds account rows only for a logged-in session, then calls updateTexts
 * once every view exists. LanguageListener changes the app language, persists it and calls
 * updateTexts again. toggleAgree, openInfoPage and submitAgreement are public entry points that
 * other click listeners and tasks are given this activity to reach.
 */
package com.syralio.liveEasy.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.main.Main;
import com.syralio.liveEasy.widget.WebInfoWidget;

import unnamed.UiHelper;
import unnamed.AppConfig;
import unnamed.LoginSession;
import unnamed.SubmitAgreementTask;
import unnamed.UpdateLangTask;
import unnamed.DisclaimerClickListener;
import unnamed.SettingClickListener;
import unnamed.CopyrightClickListener;
import unnamed.AppLanguage;
import unnamed.SettingAgreeClickListener;
import unnamed.LiveEasyUtil;

/**
 * Rows are chained top to bottom with RelativeLayout BELOW rules on fixed view ids in the 81xx
 * range, so each anchor needs its id set before a later row refers to it.
 */
public class Setting extends Base {

	/**
	 * These account-only views stay null unless loggedIn was true in onCreate, so any code
	 * touching them must check loggedIn first.
	 */
	public TextView alertsLabel;//suspend_receiving_alerts
	public TextView marketingLabel;//direct_marketing
	public TextView langLabel, infoLabel, versionLabel, disclaimerLabel, privacyLabel, copyrightLabel;
	public TextView receiveLabel, profileLabel, changePwLabel, updateProfileLabel;
	public TextView tncLabel, pointAgreementLabel;
	public TextView zhtButton, zhsButton, enButton;
	public ImageView agreeToggle;
	
	/**
	 * Read once in onCreate from LoginSession.isLoggedIn(); it decides which rows are built and
	 * which ones updateTexts may touch.
	 */
	public boolean loggedIn;
	/**
	 * unitPx is getIntPixel(5) and every margin and padding here is a multiple of it; buttonHeight
	 * comes from the unselected language background bitmap and is reused as the height of every
	 * full-width row.
	 */
	public int buttonWidth, unitPx, buttonHeight;
	public RelativeLayout contentLayout;
	public TextView headerText;
	
	/**
	 * Loaded once in onCreate and shared by every language button and arrow; agreeOffBitmap and
	 * agreeOnBitmap are loaded only in the logged-in branch.
	 */
	public Bitmap unselectedBgBitmap, selectedBgBitmap, arrowBitmap, agreeOffBitmap, agreeOnBitmap;
	/**
	 * Resets every label from its resource id and recolours the three language buttons. It is
	 * called at the end of onCreate and after each language change, so it must not run before
	 * onCreate has built the views.
	 */
	public final void updateTexts() {
		headerText.setText(LoginSession.getPropertyName());
		titleView.setText(R.string.setting);
		langLabel.setText(R.string.txt_lang);

		// Account-only labels exist only when loggedIn, so touching them otherwise would
		// dereference null.
		if(loggedIn) {
			profileLabel.setText(R.string.profile);
			changePwLabel.setText(R.string.change_password);
			updateProfileLabel.setText(R.string.update_member_profile);
			alertsLabel.setText(R.string.suspend_receiving_alerts);
			receiveLabel.setText(R.string.setting);
			marketingLabel.setText(R.string.direct_marketing);
			pointAgreementLabel.setText(R.string.link_up_the_point_agreement);
			tncLabel.setText(R.string.tnc_desc); 
		}
		infoLabel.setText(R.string.txt_info);
		versionLabel.setText(R.string.txt_version);
		disclaimerLabel.setText(R.string.txt_disclaimer);
		privacyLabel.setText(R.string.txt_privacy);
		copyrightLabel.setText(R.string.txt_copyright);
		
		// highlight the button of the current language
		if(LiveEasyUtil.appLang == AppLanguage.AppLangZht) {
			zhtButton.setTextColor(0xffffffff);
			zhtButton.setBackground(new BitmapDrawable(getResources(), selectedBgBitmap));
		} else {
			zhtButton.setTextColor(0xff9c9894);
			zhtButton.setBackground(new BitmapDrawable(getResources(), unselectedBgBitmap));
		}

		if(LiveEasyUtil.appLang == AppLanguage.AppLangZhs) {
			zhsButton.setTextColor(0xffffffff);
			zhsButton.setBackground(new BitmapDrawable(getResources(), selectedBgBitmap));
		} else {
			zhsButton.setTextColor(0xff9c9894);
			zhsButton.setBackground(new BitmapDrawable(getResources(), unselectedBgBitmap));
		}

		if(LiveEasyUtil.appLang == AppLanguage.AppLangEn) {
			enButton.setTextColor(0xffffffff);
			enButton.setBackground(new BitmapDrawable(getResources(), selectedBgBitmap));
		} else {
			enButton.setTextColor(0xff9c9894);
			enButton.setBackground(new BitmapDrawable(getResources(), unselectedBgBitmap));
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Title text, back target and the login-background flag are assigned before super.onCreate
		// runs; btnBackClass becomes Main.class further down only when the login is valid.
		showLoginBackground = false;
		titleText = (String) getText(R.string.setting);
		btnBackClass = null;
		super.onCreate(savedInstanceState);
		UiHelper.newBuilder("locale: ")
			.append(LiveEasyUtil.getLangCode())
			.toString();

		unitPx = getIntPixel(5);

		unselectedBgBitmap = LiveEasyUtil.loadBitmap(this, R.drawable.lang_btn_bkg_1);
		selectedBgBitmap = LiveEasyUtil.loadBitmap(this, R.drawable.lang_btn_bkg_2);
		arrowBitmap = LiveEasyUtil.loadBitmap(this, R.drawable.setting_information_bkg_arrow);
		// buttonHeight follows the bitmap's pixel height through heightToPx, so the language
		// buttons and every full-width row share the height of that image.
		buttonHeight = LiveEasyUtil.heightToPx(unselectedBgBitmap.getHeight());
		buttonWidth = UiHelper.computeQuotient(unitPx, 4, LiveEasyUtil.screenWidth, 3);
		
		Bitmap siteUnitBitmap = LiveEasyUtil.loadBitmap(context, R.drawable.ico_site_unit);		
		int siteWidth = LiveEasyUtil.widthTo640Px(siteUnitBitmap.getWidth());
		int siteHeight = LiveEasyUtil.scaleHeightToWidth(siteUnitBitmap, siteWidth);
		
		// loggedIn and LoginBase.isValidLogin are separate checks: the first picks which rows are
		// built, the second whether the black site header (id 8107) is added.
		loggedIn = LoginSession.isLoggedIn();

		headerText = LiveEasyUtil.createTextViewWithSetup(this,
				LoginSession.getPropertyName(),
				AppConfig.fontSizeMediumLarge, Color.WHITE, Typeface.NORMAL);	
		RelativeLayout.LayoutParams lp;
		if(LoginBase.isValidLogin(context)) {
			btnBackClass = Main.class;
			headerText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			headerText.setBackgroundColor(Color.BLACK);
			
			// Left padding keeps the header text clear of the site icon placed over it. With
			// unitPx 10 and siteWidth 40, the icon spans x 20 to 60 and the text starts at 10 + 60
			// = 70, leaving one unit of gap.
			headerText.setPadding(siteWidth + unitPx * 2, 0, 0, 0);
			
			headerText.setId(8107);
			
			// The header is siteHeight plus two units tall, and the icon sits one unit down at
			// siteHeight, so it has one unit of space above and below.
			lp = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth, siteHeight + unitPx * 2);
			lp.addRule(RelativeLayout.BELOW, 1000);
			lp.setMargins(unitPx, 0, unitPx, 0);
			rootLayout.addView(headerText, lp);
			
			ImageView unitImage = new ImageView(this);
			unitImage.setImageBitmap(siteUnitBitmap);
			lp = new RelativeLayout.LayoutParams(siteWidth, siteHeight);
			lp.addRule(RelativeLayout.BELOW, 1000);
			lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			lp.setMargins(unitPx * 2, unitPx, 0, 0);
			rootLayout.addView(unitImage, lp);
			
			// For this one company code, matched case-insensitively, the right logo from the base
			// layout gets a different bitmap and its layout params are resized in place to the
			// scaled size.
			if(LoginSession.companyCode.equalsIgnoreCase("0733")) {
				Bitmap bm = LiveEasyUtil.loadBitmap(this, R.drawable.logo_home);
				int w = LiveEasyUtil.heightToPx(bm.getWidth());
				int h = LiveEasyUtil.scaleHeightToWidth(bm, w);
				rightLogo.setImageBitmap(bm);
				rightLogo.getLayoutParams().width = w;
				rightLogo.getLayoutParams().height = h;
			}
			
			
			LiveEasyUtil.markStartTime();
		}

		ScrollView sv = new ScrollView(this);
		contentLayout = new RelativeLayout(this);
		
		contentLayout.setPadding(0, 0, 0, unitPx * 4);

		// place the scroll view below the site header when logged in
		lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The scroll view sits under the site header (8107) when loggedIn, otherwise under view id
		// 1000.
		if(loggedIn) {
			lp.addRule(RelativeLayout.BELOW, 8107);
		} else {
			lp.addRule(RelativeLayout.BELOW, 1000);
		}

		RelativeLayout.LayoutParams contentLp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		sv.addView(contentLayout, contentLp);		
		rootLayout.addView(sv, lp);

		langLabel = LiveEasyUtil.createTextViewWithSetup(this,
				getText(R.string.txt_lang),
				AppConfig.fontSizeXLarge, 0xff9c9894, Typeface.BOLD);		
		langLabel.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		// Language heading, id 8100; the three language buttons below all anchor to it.
		lp = UiHelper.setIdAndCreateParams(langLabel, 8100, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		if(loggedIn) {
			lp.addRule(RelativeLayout.BELOW, 8107);
		} else {
			lp.addRule(RelativeLayout.BELOW, 1000);
		}
		lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		lp.setMargins(unitPx * 2, unitPx * 4, 0, 0);
		contentLayout.addView(langLabel, lp);
		
		int topMargin = unitPx * 2;
		String s;
		s = "loadLangBtn, lang: " + LiveEasyUtil.appLang;
		
		zhtButton = LiveEasyUtil.createTextViewWithSetup(this,
				getText(R.string.lang_zht),
				AppConfig.fontSizeXLarge, 0xffffffff, Typeface.NORMAL);		
		zhtButton.setGravity(Gravity.CENTER);
		// Each button carries its own LanguageListener with a fixed AppLanguage, so a click
		// reports which language was chosen.
		zhtButton.setOnClickListener(new LanguageListener(AppLanguage.AppLangZht));
		zhtButton.setId(8101);
		// All three buttons are buttonWidth by buttonHeight and one unit apart, chained left to
		// right through RIGHT_OF on ids 8101 and 8102.
		lp = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
		lp.addRule(RelativeLayout.BELOW, langLabel.getId());
		lp.topMargin = topMargin;
		lp.leftMargin = unitPx;
		contentLayout.addView(zhtButton, lp);
		
		zhsButton = LiveEasyUtil.createTextViewWithSetup(this, 
				getText(R.string.lang_zhs),
				AppConfig.fontSizeXLarge, 0xffffffff, Typeface.NORMAL);		
		zhsButton.setGravity(Gravity.CENTER);
		zhsButton.setOnClickListener(new LanguageListener(AppLanguage.AppLangZhs));
		zhsButton.setId(8102);
		lp = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
		lp.addRule(RelativeLayout.BELOW, langLabel.getId());
		lp.addRule(RelativeLayout.RIGHT_OF, zhtButton.getId());
		lp.topMargin = topMargin;
		lp.leftMargin = unitPx;
		contentLayout.addView(zhsButton, lp);

		enButton = LiveEasyUtil.createTextViewWithSetup(this,
				getText(R.string.lang_en),
				AppConfig.fontSizeXLarge, 0xffffffff, Typeface.NORMAL);		
		enButton.setGravity(Gravity.CENTER);
		// enButton gets no id, since no later rule anchors to it.
		enButton.setOnClickListener(new LanguageListener(AppLanguage.AppLangEn));
		lp = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
		lp.addRule(RelativeLayout.BELOW, langLabel.getId());
		lp.addRule(RelativeLayout.RIGHT_OF, zhsButton.getId());
		lp.topMargin = topMargin;
		lp.leftMargin = unitPx;
		contentLayout.addView(enButton, lp);	

		if(loggedIn) {
			alertsLabel = LiveEasyUtil.createTextViewWithSetup(this,
					getText(R.string.suspend_receiving_alerts),
					AppConfig.fontSizeXLarge, 0xff9c9894, Typeface.BOLD);		
			alertsLabel.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			lp = UiHelper.setIdAndCreateParams(alertsLabel, 8108,
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// The account section starts below zhtButton; the other two language buttons have the
			// same top and height, so one anchor is enough.
			lp.addRule(RelativeLayout.BELOW, zhtButton.getId());
			lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			lp.setMargins(unitPx * 2, unitPx * 4, 0, 0);
			contentLayout.addView(alertsLabel, lp);
			
			// White fill, square corners and a 1 px grey border make up the boxed style used by
			// the account rows and the version row.
			GradientDrawable receiveBg = new GradientDrawable();
			receiveBg.setColor(Color.WHITE);
			int cornerR = 0;
			receiveBg.setCornerRadius(cornerR);
			int strokeColor = 0xff9c9894;
			receiveBg.setStroke(1, strokeColor);			

			ImageView arrow = new ImageView(context);
			BitmapDrawable bmDlb = new BitmapDrawable(getResources(), arrowBitmap);
			arrow.setBackground(bmDlb);

			receiveLabel = LiveEasyUtil.createTextViewWithSetup(this,
					getText(R.string.setting),
					AppConfig.fontSizeXLarge, 0xff9c9894, Typeface.NORMAL);		
			receiveLabel.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			receiveLabel.setBackground(receiveBg);
			receiveLabel.setPadding(unitPx *3, 0, 0, 0);
			receiveLabel.setId(8109);
			OnClickListener buttonListener = new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, SettingReceive.class);
					startActivity(intent);
				}
			};
			
			// Opens SettingReceive. The arrow below gets the same LayoutParams object, so it
			// covers the row's exact bounds and, being added later, draws on top of it.
			receiveLabel.setOnClickListener(buttonListener);
			lp = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth, buttonHeight);
			lp.addRule(RelativeLayout.BELOW, alertsLabel.getId());			
			lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			lp.setMargins(unitPx, unitPx * 2, unitPx, 0);
			contentLayout.addView(receiveLabel, lp);
			contentLayout.addView(arrow, lp);
			
			profileLabel = LiveEasyUtil.createTextViewWithSetup(this,
					getText(R.string.profile),
					AppConfig.fontSizeXLarge, 0xff9c9894, Typeface.BOLD);		
			profileLabel.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			lp = UiHelper.setIdAndCreateParams(profileLabel, 8110,
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.BELOW, receiveLabel.getId());
			lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			lp.setMargins(unitPx * 2, unitPx * 4, 0, 0);
			contentLayout.addView(profileLabel, lp);			

			GradientDrawable changePwBg = new GradientDrawable();
			changePwBg.setColor(Color.WHITE);
			cornerR = 0;
			changePwBg.setCornerRadius(cornerR);
			strokeColor = 0xff9c9894;
			changePwBg.setStroke(1, strokeColor);			

			arrow = new ImageView(context);
			bmDlb = new BitmapDrawable(getResources(), arrowBitmap);
			arrow.setBackground(bmDlb);

			
			changePwLabel = LiveEasyUtil.createTextViewWithSetup(this, getText(R.string.change_password),
					AppConfig.fontSizeXLarge, 0xff9c9894, Typeface.NORMAL);		
			changePwLabel.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			changePwLabel.setBackground(changePwBg);
			changePwLabel.setPadding(unitPx * 3, 0, 0, 0);
			changePwLabel.setId(8111);
			OnClickListener changePwClickListener = new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, SettingChangePw.class);
					startActivity(intent);								
				}
			};
			
			// Opens SettingChangePw, with the arrow laid over the row the same way as above.
			changePwLabel.setOnClickListener(changePwClickListener);
			lp = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth, buttonHeight);
			lp.addRule(RelativeLayout.BELOW, profileLabel.getId());			
			lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			lp.setMargins(unitPx, unitPx * 2, unitPx, 0);
			contentLayout.addView(changePwLabel, lp);
			contentLayout.addView(arrow, lp);			

			ImageView updateArrow = new ImageView(context);
			bmDlb = new BitmapDrawable(getResources(), arrowBitmap);
			updateArrow.setBackground(bmDlb);


			updateProfileLabel = LiveEasyUtil.createTextViewWithSetup(this, getText(R.string.update_member_profile),
					AppConfig.fontSizeXLarge, 0xff9c9894, Typeface.NORMAL);		
			updateProfileLabel.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			// Reuses the changePwBg drawable instance rather than building a third
			// GradientDrawable.
			updateProfileLabel.setBackground(changePwBg);
			updateProfileLabel.setPadding(unitPx * 3, 0, 0, 0);
			updateProfileLabel.setId(8116);
			OnClickListener updateProfileClickListener = new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, SettingUpdateMemberProfile.class);
					startActivity(intent);								
				}
			};
			
			// Opens SettingUpdateMemberProfile; its id 8116 is the anchor for infoLabel when
			// loggedIn.
			updateProfileLabel.setOnClickListener(updateProfileClickListener);
			lp = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth, buttonHeight);
			lp.addRule(RelativeLayout.BELOW, changePwLabel.getId());			
			lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			lp.setMargins(unitPx, unitPx * 2, unitPx, 0);
			contentLayout.addView(updateProfileLabel, lp);
			contentLayout.addView(updateArrow, lp);
		}

		
		
		infoLabel = LiveEasyUtil.createTextViewWithSetup(this,
				getText(R.string.txt_info),
				AppConfig.fontSizeXLarge, 0xff9c9894, Typeface.BOLD);		
		infoLabel.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		lp = UiHelper.setIdAndCreateParams(infoLabel, 8103,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Without account rows, the info section falls back to sitting under the language buttons.
		if(loggedIn) {
			lp.addRule(RelativeLayout.BELOW, updateProfileLabel.getId());
		} else {
			lp.addRule(RelativeLayout.BELOW, zhtButton.getId());
		}
		lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		lp.setMargins(unitPx * 2, unitPx * 4, 0, 0);
		contentLayout.addView(infoLabel, lp);
		// topMargin is reused below as the right padding of the version number, that is two units.
		topMargin = unitPx * 2;
		
		GradientDrawable versionBg = new GradientDrawable();
		versionBg.setColor(Color.WHITE);
		int cornerR = 0;
		versionBg.setCornerRadius(cornerR);
		int strokeColor = 0xff9c9894;
		versionBg.setStroke(1, strokeColor);			

		
		versionLabel = LiveEasyUtil.createTextViewWithSetup(this,
				getText(R.string.txt_version),
				AppConfig.fontSizeXLarge, 0xff9c9894, Typeface.NORMAL);		
		versionLabel.setBackground(versionBg);
		versionLabel.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		versionLabel.setPadding(unitPx * 3, 0, 0, 0);
		versionLabel.setId(8104);
		
		lp = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth, buttonHeight);
		lp.addRule(RelativeLayout.BELOW, infoLabel.getId());			
		lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		lp.setMargins(unitPx, unitPx * 2, unitPx, 0);
		contentLayout.addView(versionLabel, lp);
		// If the package info lookup fails, the stack trace is printed and the version number
		// shows as an empty string.
		String versionName = "";
		try {
			versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		// version number shown right-aligned on the version row
		TextView versionNameLabel = LiveEasyUtil.createTextViewWithSetup(this, versionName,
				AppConfig.fontSizeXLarge, 0xff9c9894, Typeface.NORMAL);		
		versionNameLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		versionNameLabel.setPadding(0, 0, topMargin, 0);
		// This label spans the same row as versionLabel, but its text is right-aligned, so the
		// name appears on the left and the number on the right.
		lp = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth, buttonHeight);
		lp.addRule(RelativeLayout.BELOW, infoLabel.getId());			
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp.setMargins(unitPx, unitPx * 2, unitPx, 0);
		contentLayout.addView(versionNameLabel, lp);
		
		ImageView arrow = new ImageView(context);
		BitmapDrawable bmDlb = new BitmapDrawable(getResources(), arrowBitmap);
		arrow.setBackground(bmDlb);

		disclaimerLabel = LiveEasyUtil.createTextViewWithSetup(this,
				getText(R.string.txt_disclaimer),
				AppConfig.fontSizeXLarge, 0xffffffff, Typeface.NORMAL);		
		disclaimerLabel.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		disclaimerLabel.setBackgroundColor(0xffb5a89f);
		disclaimerLabel.setPadding(unitPx * 3, 0, 0, 0);
		disclaimerLabel.setId(8105);
		// The listener is handed this activity; openInfoPage type 0 is the disclaimer page.
		disclaimerLabel.setOnClickListener(new DisclaimerClickListener(this));
		
		lp = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth, buttonHeight);
		lp.addRule(RelativeLayout.BELOW, versionLabel.getId());			
		lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		lp.setMargins(unitPx, unitPx * 2, unitPx, 0);
		contentLayout.addView(disclaimerLabel, lp);
		contentLayout.addView(arrow, lp);		
		
		arrow = new ImageView(context);
		bmDlb = new BitmapDrawable(getResources(), arrowBitmap);
		arrow.setBackground(bmDlb);

		privacyLabel = LiveEasyUtil.createTextViewWithSetup(this,
				getText(R.string.txt_privacy),
				AppConfig.fontSizeXLarge, 0xffffffff, Typeface.NORMAL);		
		privacyLabel.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		privacyLabel.setBackgroundColor(0xffa3998f);
		privacyLabel.setPadding(unitPx * 3, 0, 0, 0);
		privacyLabel.setId(8106);
		// Privacy row; openInfoPage maps type 1 to the privacy page.
		privacyLabel.setOnClickListener(new SettingClickListener(this));
		
		lp = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth, buttonHeight);
		lp.addRule(RelativeLayout.BELOW, disclaimerLabel.getId());			
		lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		lp.setMargins(unitPx, unitPx * 2, unitPx, 0);
		contentLayout.addView(privacyLabel, lp);
		contentLayout.addView(arrow, lp);		
				
		arrow = new ImageView(context);
		bmDlb = new BitmapDrawable(getResources(), arrowBitmap);
		arrow.setBackground(bmDlb);

		copyrightLabel = LiveEasyUtil.createTextViewWithSetup(this,
				getText(R.string.txt_copyright),
				AppConfig.fontSizeXLarge, 0xffffffff, Typeface.NORMAL);		
		copyrightLabel.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		copyrightLabel.setPadding(unitPx * 3, 0, 0, 0);
		copyrightLabel.setBackgroundColor(0xff92887f);
		copyrightLabel.setId(8113);
		copyrightLabel.setOnClickListener(new CopyrightClickListener(this));
		
		lp = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth, buttonHeight);
		lp.addRule(RelativeLayout.BELOW, privacyLabel.getId());			
		lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		lp.setMargins(unitPx, unitPx * 2, unitPx, 0);
		contentLayout.addView(copyrightLabel, lp);
		contentLayout.addView(arrow, lp);		
		if(loggedIn) {
			// Logged-in only: a direct-marketing heading row with no click listener, then the
			// terms text, the agree toggle and its caption.
			marketingLabel = LiveEasyUtil.createTextViewWithSetup(this,
					getText(R.string.direct_marketing),
					AppConfig.fontSizeXLarge, 0xffffffff, Typeface.NORMAL);		
			marketingLabel.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			marketingLabel.setPadding(unitPx * 3, 0, 0, 0);
			marketingLabel.setBackgroundColor(0xff92887f);
			marketingLabel.setId(8112);
			
			lp = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth, buttonHeight);
			lp.addRule(RelativeLayout.BELOW, copyrightLabel.getId());			
			lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			lp.setMargins(unitPx, unitPx * 2, unitPx, 0);
			contentLayout.addView(marketingLabel, lp);

			tncLabel = LiveEasyUtil.createTextViewWithSetup(context, context.getString(R.string.tnc_desc),
					AppConfig.fontSizeMediumLarge, 0xff5c5343, Typeface.NORMAL);		
			tncLabel.setGravity(Gravity.CENTER_VERTICAL);
			tncLabel.setId(8117);
			
			lp = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth, LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.BELOW, marketingLabel.getId());			
			lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			lp.setMargins(unitPx * 3, unitPx * 2, unitPx * 3, 0);
			contentLayout.addView(tncLabel, lp);
						
			agreeOffBitmap = LiveEasyUtil.loadBitmap(this, R.drawable.btn_agree_sso_account_3);
			agreeOnBitmap = LiveEasyUtil.loadBitmap(this, R.drawable.btn_agree_sso_account_4);
			// Widens the bitmap width by a sixth before scaling, for example 60 px becomes 70; the
			// height is only scaled.
			int toggleWidth = agreeOffBitmap.getWidth() * 7 / 6; 
			int toggleHeight = agreeOffBitmap.getHeight();
			toggleWidth = LiveEasyUtil.widthTo640Px(toggleWidth);
			toggleHeight = LiveEasyUtil.heightToPx(toggleHeight);
			agreeToggle = new ImageView(this);
			agreeToggle.setBackgroundColor(Color.TRANSPARENT);
			agreeToggle.setId(8114);
			// The image and the selected state both start from LoginSession.agreeDirectMarketing;
			// toggleAgree later treats isSelected() as the current value.
			agreeToggle.setImageBitmap(LoginSession.agreeDirectMarketing ? agreeOnBitmap : agreeOffBitmap);
			agreeToggle.setSelected(LoginSession.agreeDirectMarketing);
			
			agreeToggle.setOnClickListener(new SettingAgreeClickListener(this));
			lp = new RelativeLayout.LayoutParams(toggleWidth, toggleHeight);
			lp.addRule(RelativeLayout.BELOW, tncLabel.getId());
			lp.leftMargin = unitPx * 3;
			lp.topMargin = unitPx * 2;
			contentLayout.addView(agreeToggle, lp);


			pointAgreementLabel = LiveEasyUtil.createTextViewWithSetup(this, getString(R.string.link_up_the_point_agreement),
					AppConfig.fontSizeMediumLarge, 0xff5c5343, Typeface.NORMAL);		
			pointAgreementLabel.setGravity(Gravity.CENTER_VERTICAL);
			lp = UiHelper.setIdAndCreateParams(pointAgreementLabel, 8115, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// The caption sits to the right of the toggle under the terms text, with a top margin
			// two pixels greater than one unit.
			lp.addRule(RelativeLayout.RIGHT_OF, agreeToggle.getId());
			lp.addRule(RelativeLayout.BELOW, tncLabel.getId());

			lp.rightMargin = lp.leftMargin = unitPx * 2;
			lp.topMargin = unitPx + getIntPixel(2);			
			contentLayout.addView(pointAgreementLabel, lp);
			
		}
		// Runs last, once every view it touches exists, to apply the language highlight.
		updateTexts();

	}

	/**
	 * Left empty: language changes are handled by LanguageListener calling updateTexts directly.
	 */
	@Override
	public void reloadLang() {
	
	}
	/**
	 * Click handler for one language button; each instance stores its language in lang.
	 */
	public class LanguageListener implements OnClickListener {
		public final AppLanguage lang;
		public LanguageListener(final AppLanguage lang) {
			this.lang = lang;
		}

		@Override
		public void onClick(View v) {
			// Clicking the language already in use does nothing: no save, no refresh and no server
			// update.
			if(LiveEasyUtil.appLang == lang) {
				return;
			}
			Context context = Setting.this.context;
			
			String s = "change locale, langId: " + lang;
			
			// appLang is set before updateLocale, saveLangId and the refresh, so updateTexts
			// highlights the newly chosen button.
			LiveEasyUtil.appLang = lang;
			LiveEasyUtil.updateLocale(context);		
			
			LiveEasyUtil.saveLangId(context, lang);
			
			refreshTextsFor(Setting.this);
			
			// clear the cached weather station so it is fetched again
			SharedPreferences sharedPreferences = Setting.this.context.getSharedPreferences("pref", MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			// Stores an empty string under wea_station in the pref file; commit() writes
			// synchronously before the method moves on.
			editor.putString("wea_station", "");			
			editor.commit();
			// The server is only told of the new language when the login is valid; otherwise the
			// change stays on the device.
			if(LoginBase.isValidLogin(Setting.this.context)) {
				new UpdateLangTask(Setting.this.context).execute();				
			}
		}
	}

	/**
	 * Static entry point that only forwards to updateTexts.
	 */
	public static void refreshTextsFor(Setting setting) {
		setting.updateTexts();
		
	}
	
	/**
	 * Flips the agreement. The new value is computed from the old selected state before it is
	 * flipped, so LoginSession and the view stay equal: unselected becomes true, selected, with
	 * agreeOnBitmap shown. The result is then saved. It needs agreeToggle, which exists only when
	 * loggedIn.
	 */
	public void toggleAgree() {
		LoginSession.agreeDirectMarketing = !agreeToggle.isSelected();
		agreeToggle.setSelected(!agreeToggle.isSelected());
		if(agreeToggle.isSelected()) {
			agreeToggle.setImageBitmap(agreeOnBitmap);
		} else {
			agreeToggle.setImageBitmap(agreeOffBitmap);
		}
		LiveEasyUtil.saveAgreeDirectMarketing(context, LoginSession.agreeDirectMarketing);
	}
	
	public void openInfoPage(int type) {
		WebInfoWidget widget;
		String title;
		try {
			widget = new WebInfoWidget(this);
			switch(type) {
			case 0:
				WebInfoWidget.userId = "true";
				WebInfoWidget.baseUrl = "disclaimer";
				title = getString(R.string.txt_disclaimer);
				break;
			case 1:
				WebInfoWidget.userId = "true";
				WebInfoWidget.baseUrl = "privacy";
				title = getString(R.string.txt_privacy);
				break;
			case 2:
				WebInfoWidget.userId = "true";
				WebInfoWidget.baseUrl = "copyright";			
				title = getString(R.string.txt_copyright);
				break;
			// For any other type, the error is logged and the method returns after the widget has
			// been created but before buildLayout is called.
			default:
				Log.e("Setting", "goInfo, unknown page: " + type);
				return;
			}

			WebInfoWidget.title = title;
			widget.buildLayout(rootLayout);
			
		} catch(Exception e) {
			String s = "e:" + e;
			Log.e("Setting", "openInfoPage, type: " + type, e);
		}
		
	}
	
	
	/**
	 * Sends "1" if the toggle is selected, otherwise "0", to SubmitAgreementTask. It requires
	 * agreeToggle, which is created only for a logged-in session.
	 */
	public final void submitAgreement() {
		new SubmitAgreementTask(this).execute(agreeToggle.isSelected() ? "1" : "0");
		
	}
	/**
	 * Static entry point that only forwards to submitAgreement.
	 */
	public static void submitAgreementFor(Setting setting) {
		setting.submitAgreement();
	}

}
