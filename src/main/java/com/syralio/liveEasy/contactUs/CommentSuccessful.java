/*
 * Shows a confirmation screen whose message and title come from the launching Intent's msg and
 * titleStr extras. A grey panel holds a centred check image with the message above it. The panel
 * fills the space between the title bar and a full-width Home button at the bottom, and tapping
 * that button calls backMain.
 */
package com.syralio.liveEasy.contactUs;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;
import com.syralio.liveEasy.main.Main;

import unnamed.AppConfig;
import unnamed.LiveEasyUtil;
import unnamed.UiHelper;
import unnamed.Util;

public class CommentSuccessful extends LoginBase {
	
	public TextView homeButton;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate, so the base onCreate runs with these flags, this back
		// target and this title.
		isLogin = false; isMain = false; btnBackClass = Main.class; hiddenBack = true;
		Intent intent = getIntent();
		String msg = intent.getStringExtra("msg");
		titleStr = intent.getStringExtra("titleStr");
		super.onCreate(savedInstanceState);
		Bitmap bitmap = Util.decodeRawResource(this, R.drawable.img_successful);
		// The image width is scaled from the bitmap's own width, and the height is derived from
		// the bitmap for that width.
		int width = LiveEasyUtil.widthTo640Px(bitmap.getWidth());
		int height = LiveEasyUtil.scaleHeightToWidth(bitmap, width);
		
		// home button
		homeButton = LiveEasyUtil.createTextViewWithSetup(this, getString(R.string.home), AppConfig.fontSizeXLarge, Color.WHITE, Typeface.BOLD);
		homeButton.setGravity(Gravity.CENTER);
		homeButton.setBackgroundColor(0xFF358CC5);
		// A fixed id, so that resultBack can be placed ABOVE the button.
		homeButton.setId(5001);
		homeButton.setPadding(0, 0, 0, 0);
    	homeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				backMain();
			}
		});
		// Screen width minus two paddings, plus a left margin of one padding, leaves equal side
		// insets. For example, a 640 screen with padding 10 gives a button 620 wide.
		RelativeLayout.LayoutParams lp = new LayoutParams(LiveEasyUtil.screenWidth - padding*2, btnH);
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lp.leftMargin = padding;
		lp.bottomMargin = padding*2;
		layout.addView(homeButton, lp);
		
		
		// result back view
		RelativeLayout resultBack = new RelativeLayout(this);
		resultBack.setBackgroundColor(0xFFf5f5f5);
		resultBack.setPadding(padding*2, padding*3, padding*2, padding*3);
		
		// checkImg
		ImageView checkImg = new ImageView(this);
		checkImg.setImageBitmap(bitmap);
		checkImg.setId(5002);
		RelativeLayout.LayoutParams ivlp = new LayoutParams(width, height);
		ivlp.addRule(RelativeLayout.CENTER_IN_PARENT);
		// The image is centred in the panel and then pushed down by six paddings.
		ivlp.topMargin = padding*6;
		resultBack.addView(checkImg, ivlp);
		
		// message
		TextView wording = LiveEasyUtil.createTextViewWithSetup(this, msg, AppConfig.fontSizeMediumLarge, 0xFF717174, Typeface.NORMAL);
		wording.setId(5003);
		wording.setGravity(Gravity.CENTER_HORIZONTAL);
		// The message is centred horizontally and sits above the check image, using that image's
		// id.
		RelativeLayout.LayoutParams wlp = UiHelper.createParamsWithTwoRules(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.ABOVE, checkImg.getId());
		wlp.topMargin = padding*2;
		resultBack.addView(wording, wlp);
		
		// Parent layout
		RelativeLayout.LayoutParams resultBackParams = new LayoutParams(LiveEasyUtil.screenWidth - padding*2, LayoutParams.WRAP_CONTENT);
		resultBackParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		resultBackParams.addRule(RelativeLayout.BELOW, R.id.titleBar);
		resultBackParams.addRule(RelativeLayout.ABOVE, homeButton.getId());
		resultBackParams.topMargin = padding;
		resultBackParams.bottomMargin = padding;
		resultBackParams.leftMargin = padding;
		layout.addView(resultBack, resultBackParams);
	}
	
	/**
	 * Nothing is reloaded on a language change; the texts are set only once, in onCreate.
	 */
	@Override
	public void reloadLang() {
	}
	
}
