/*
 * Shows the confirmation screen after a pre-registration is submitted: a light grey panel with a
 * bold message, a smaller remark and a success image, above two equal blue buttons along the
 * bottom. The left button returns to the main screen through the inherited backMain. The right one
 * starts LoadPreRegListTask with the static session id. The views are placed with RelativeLayout
 * rules that point at the fixed ids declared here, so each anchor view must get its id before a
 * rule refers to it.
 */
package com.syralio.liveEasy.prereg;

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
import com.syralio.liveEasy.prereg.task.LoadPreRegListTask;

import unnamed.AppConfig;
import unnamed.LoginSession;
import unnamed.LiveEasyUtil;
import unnamed.UiHelper;
import unnamed.Util;

public class PreRegSuccessful extends LoginBase {
	
	//	view id
	public static final short IMG_SUCCESSFUL_RES_ID = 30200;
	/**
	 * HOME, MSG and REMARK ids are the anchors that the addRule calls in onCreate point at;
	 * changing one of them means changing the matching rule too.
	 */
	public static final short HOME_RES_ID = 30201;
	public static final short SUCCESSFUL_RES_ID = 30202;
	public static final short MSG_RES_ID = 30203;
	public static final short BKG_RES_ID = 30204;
	public static final short SUCCESSFUL_TXT_RES_ID = 30205;
	public static final short REMARK_MSG_RES_ID = 30206;

	public TextView txtHome, txtMyBooking;

	/**
	 * Does nothing: every text on this screen is read from resources once, in onCreate.
	 */
	@Override
	public void reloadLang() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		isLogin = false;
		isMain = false;
		btnBackClass = Main.class;
		super.hiddenBack = true;
		
		//	setup message content
		getIntent();
		
		String msg = getString(R.string.successful_prereg_msg);
		String remarkMsg = getString(R.string.successful_prereg_msg_remark);
		
		// The title and both message strings are resolved before super.onCreate. The view building
		// below uses the inherited layout, padding and btnH only after that call returns.
		titleStr = getString(R.string.pre_reg_service);
		super.onCreate(savedInstanceState);
		
		// The image box is sized from the decoded bitmap: its width goes through widthTo640Px, and
		// its height comes from scaleHeightToWidth for that width. The ImageView gets exactly
		// these two values.
		Bitmap bitmapUI = Util.decodeRawResource(this,R.drawable.img_successful);
		int imgMaxWidth =LiveEasyUtil.widthTo640Px(bitmapUI.getWidth());
		int imgMaxHeight =LiveEasyUtil.scaleHeightToWidth(bitmapUI,imgMaxWidth);

		//	home button
		txtHome = LiveEasyUtil.createTextViewWithSetup(this,
				getString(R.string.home),
				AppConfig.fontSizeXLarge, Color.WHITE,
				Typeface.BOLD);
		txtHome.setGravity(Gravity.CENTER);
		txtHome.setBackgroundColor(0xFF358CC5);
		// Needed because txtMyBooking is placed RIGHT_OF this id and the success panel is placed
		// ABOVE it; without the id both rules lose their anchor.
		txtHome.setId(HOME_RES_ID);
		txtHome.setPadding(0,0,0,0);
		txtHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				backMain();
			}
		});
		// Both buttons get the same width from computeQuotient and the same margins, so they line
		// up on one row, one padding apart.
		RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(
				UiHelper.computeQuotient (padding, 3, LiveEasyUtil.screenWidth, 2), btnH);
		bottomParams.addRule(RelativeLayout.ALIGN_LEFT);
		bottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		bottomParams.leftMargin = padding;
		bottomParams.bottomMargin = padding * 2;
		layout.addView(txtHome, bottomParams);
		
		//	my registration button
		txtMyBooking = LiveEasyUtil.createTextViewWithSetup(this, getString(R.string.pre_reg_record),
				AppConfig.fontSizeXLarge, Color.WHITE,Typeface.BOLD);
		txtMyBooking.setGravity(Gravity.CENTER);
		txtMyBooking.setBackgroundColor(0xFF358CC5);
		txtMyBooking.setPadding(0,0,0,0);
		txtMyBooking.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap builds and executes a new task with this activity and the current
				// LoginSession.sessionId.
				new LoadPreRegListTask(PreRegSuccessful.this, LoginSession.sessionId,
						true).execute();
			}
		});
		RelativeLayout.LayoutParams myBookingParams = new RelativeLayout.LayoutParams(
				UiHelper.computeQuotient (padding, 3, LiveEasyUtil.screenWidth, 2), btnH);
		myBookingParams.addRule(RelativeLayout.RIGHT_OF, HOME_RES_ID);
		myBookingParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		myBookingParams.leftMargin = padding;
		myBookingParams.bottomMargin = padding * 2;
		layout.addView(txtMyBooking, myBookingParams);
		

		//	background of the successful panel
		RelativeLayout sucessLayout = new RelativeLayout(PreRegSuccessful.this);
		sucessLayout.setBackgroundColor(0xFFF5F5F5);
		sucessLayout.setId(BKG_RES_ID);
		sucessLayout.setPadding(padding*2, padding*3, padding*2, padding*3);


		
		TextView msgTv = LiveEasyUtil.createTextViewWithSetup(this, msg,
				AppConfig.fontSizeLarge, 0xFF717174, Typeface.BOLD);
		msgTv.setId(MSG_RES_ID);
		msgTv.setGravity(Gravity.CENTER_HORIZONTAL);
		RelativeLayout.LayoutParams msgParams = UiHelper.createParamsWithRule(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.CENTER_HORIZONTAL);
		msgParams.topMargin = padding * 2;
		sucessLayout.addView(msgTv, msgParams);
		
		
		TextView msgRemarkTV = LiveEasyUtil.createTextViewWithSetup(this, remarkMsg,
				AppConfig.fontSizeMediumLarge, 0xFF717174, Typeface.NORMAL);
		msgRemarkTV.setGravity(Gravity.CENTER_HORIZONTAL);
		msgRemarkTV.setPadding(0, 0, 0, padding*2);
		
		msgRemarkTV.setId(REMARK_MSG_RES_ID);
		// The width matches the panel's inner width. The panel is screenWidth − 2·padding wide,
		// with 2·padding of inner padding on each side, which leaves screenWidth − 6·padding. For
		// example, with padding 10 on a 720 px screen the remark is 660 px wide.
		RelativeLayout.LayoutParams remarkParams = new RelativeLayout.LayoutParams(
				LiveEasyUtil.screenWidth-padding*6,
				RelativeLayout.LayoutParams.WRAP_CONTENT
				);
		remarkParams.addRule(RelativeLayout.BELOW, MSG_RES_ID);
		remarkParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		remarkParams.topMargin =padding*2;
		remarkParams.leftMargin =padding*2;
		sucessLayout.addView(msgRemarkTV, remarkParams);

		// image for successful
		ImageView imageView = new ImageView(this);
		imageView.setImageBitmap(bitmapUI);
		imageView.setId(SUCCESSFUL_RES_ID);
		RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
				imgMaxWidth, imgMaxHeight);
		imageParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		// Together with CENTER_IN_PARENT, the BELOW rule keeps the image under the remark text,
		// with 3·padding of space above it.
		imageParams.addRule(RelativeLayout.BELOW, REMARK_MSG_RES_ID);
		imageParams.topMargin = padding*3;
		sucessLayout.addView(imageView, imageParams);

		RelativeLayout.LayoutParams successfulParams = new RelativeLayout.LayoutParams(
				LiveEasyUtil.screenWidth - padding * 2, RelativeLayout.LayoutParams.WRAP_CONTENT);
		successfulParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		successfulParams.addRule(RelativeLayout.BELOW, 1004);
		// ABOVE HOME_RES_ID ends the panel at the top of the button row, so its height depends on
		// where the buttons sit.
		successfulParams.addRule(RelativeLayout.ABOVE, HOME_RES_ID);
		successfulParams.topMargin = padding;
		successfulParams.leftMargin = padding;
		layout.addView(sucessLayout, successfulParams);

	}

}
