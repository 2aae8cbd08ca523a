/*
 * Shows the result screen after a defect submission. A success image has the "msg" extra above it
 * and the "remarkMsg" extra below it in a shaded box, and one full-width button sits at the
 * bottom. onCreate sets the base activity's flags and the title from the intent before
 * super.onCreate, then builds each view in code. Views are placed by ids 5001 (the button) and
 * 5002 (the image). The button reopens HandoverMain and finishes this screen.
 */
package com.syralio.liveEasy.handover;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;
import com.syralio.liveEasy.main.Main;

import unnamed.AppConfig;
import unnamed.LiveEasyUtil;
import unnamed.UiHelper;
import unnamed.Util;

public class HandoverSubmitDefectSuccessful extends LoginBase {

	public TextView homeBtn;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		this.isLogin = false;
		this.isMain = false;
		this.btnBackClass = Main.class;
		this.hiddenBack = true;

		Intent intent = getIntent();
		String msg = intent.getStringExtra("msg");
		// Either extra is null when the sender leaves it out, and both are passed to their text
		// views unchanged.
		String remarkMsg = intent.getStringExtra("remarkMsg");
		this.titleStr = intent.getStringExtra("titleStr");
		super.onCreate(savedInstanceState);

		Bitmap successfulImg = Util.decodeRawResource(this, R.drawable.img_successful);

		// Height and width are each converted from the bitmap separately, so the height is not
		// derived from the converted width.
		int successfulH = LiveEasyUtil.heightToPx(successfulImg.getHeight());
		int successfulW = LiveEasyUtil.widthTo640Px(successfulImg.getWidth());

		this.homeBtn = LiveEasyUtil.createTextViewWithSetup(this, getString(R.string.handover_back_main), AppConfig.fontSizeXLarge, Color.WHITE, Typeface.BOLD);
		this.homeBtn.setGravity(Gravity.CENTER);
		this.homeBtn.setBackgroundColor(0xffdf8b5c);
		// Id 5001 anchors the panel's ABOVE rule.
		this.homeBtn.setId(5001);
		this.homeBtn.setPadding(0, 0, 0, 0);
		this.homeBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// CLEAR_TOP closes the activities above an existing HandoverMain in the task, and
				// finish removes this screen, so back does not return to it.
				Intent intent = new Intent(context, HandoverMain.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}

		});
		// The width is the screen width less two paddings, and with a one-padding left margin that
		// leaves one padding on each side. The button sits two paddings above the bottom.
		RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - this.padding * 2, this.btnH);
		listParams.addRule(RelativeLayout.ALIGN_LEFT);
		listParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		listParams.leftMargin = this.padding;
		listParams.bottomMargin = this.padding * 2;
		this.layout.addView(this.homeBtn, listParams);

		RelativeLayout successfulLayout = new RelativeLayout(this);
		successfulLayout.setBackgroundColor(0xfffce0cc);
		successfulLayout.setId(5004);
		successfulLayout.setPadding(this.padding * 2, this.padding * 3, this.padding * 2, this.padding * 3);

		ImageView successfulImgView = new ImageView(this);
		successfulImgView.setImageBitmap(successfulImg);
		// Id 5002 anchors the message above the image and the remark box below it.
		successfulImgView.setId(5002);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(successfulW, successfulH);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		params.topMargin = this.padding * 3;
		successfulLayout.addView(successfulImgView, params);

		TextView successfulText = LiveEasyUtil.createTextViewWithSetup(this, msg, AppConfig.fontSizeMediumLarge, 0xff585858, Typeface.NORMAL);
		successfulText.setId(5003);
		successfulText.setGravity(Gravity.CENTER_HORIZONTAL);

		RelativeLayout.LayoutParams titleParams = UiHelper.createParamsWithTwoRules(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.ABOVE, 5002);

		titleParams.topMargin = this.padding * 2;
		successfulLayout.addView(successfulText, titleParams);

		TextView remarkMsgText = LiveEasyUtil.createTextViewWithSetup(this, remarkMsg, AppConfig.fontSizeMediumLarge, 0xffa43501, Typeface.NORMAL);
		remarkMsgText.setGravity(Gravity.CENTER);
		remarkMsgText.setBackgroundColor(0xfff1c4a5);
		remarkMsgText.setPadding(0, this.padding * 2, 0, this.padding * 2);
		// With screenWidth 640 and padding 10, the box is 540 wide with a 50 left margin, measured
		// inside the panel's own padding.
		params = new RelativeLayout.LayoutParams((LiveEasyUtil.screenWidth - this.padding * 10), RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.BELOW, 5002);
		params.topMargin = this.padding * 2;
		params.leftMargin = this.padding * 5;
		params.bottomMargin = this.padding * 2;
		successfulLayout.addView(remarkMsgText, params);

		// The panel takes the full screen width with no side margin and fills the space between
		// the view with UNIT_RES_ID and the button.
		params = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.BELOW, UNIT_RES_ID);
		params.addRule(RelativeLayout.ABOVE, 5001);
		params.topMargin = params.bottomMargin = this.padding;
		this.layout.addView(successfulLayout, params);
	}

	/**
	 * Overrides the base hook with no action, so nothing on this screen is reloaded here.
	 */
	@Override
	public void reloadLang() {
	}

}
