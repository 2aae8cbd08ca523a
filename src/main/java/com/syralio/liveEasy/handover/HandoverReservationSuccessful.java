/*
 * Shows the confirmation screen after a handover reservation. It has a panel with a success image,
 * the text from the "msg" extra and a documents button, and two buttons along the bottom. onCreate
 * sets the base activity's flags and the title from the intent before calling super.onCreate. It
 * then builds every view in code and adds it to the base layout, placing views against each other
 * by fixed ids: 5001 for the home button and 5002 for the success image. The home button calls
 * backMain, the booking button opens the reservation review, and the documents button builds a web
 * info widget into the layout.
 */
package com.syralio.liveEasy.handover;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;
import com.syralio.liveEasy.main.Main;
import com.syralio.liveEasy.widget.WebInfoWidget;

import unnamed.AppConfig;
import unnamed.LiveEasyUtil;
import unnamed.LoginSession;
import unnamed.UiHelper;
import unnamed.Util;

public class HandoverReservationSuccessful extends LoginBase {

	public TextView homeBtn;
	public TextView myBookingBtn;
	public TextView needDocText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// These flags and titleStr are assigned before super.onCreate, so they are already set
		// when the base activity's onCreate runs.
		this.isLogin = false;
		this.isMain = false;
		this.btnBackClass = Main.class;
		this.hiddenBack = true;

		Intent intent = getIntent();
		// getStringExtra returns null when the extra is missing, and msg goes to its text view
		// unchanged.
		String msg = intent.getStringExtra("msg");
		this.titleStr = intent.getStringExtra("titleStr");
		super.onCreate(savedInstanceState);

		Bitmap successfulImg = Util.decodeRawResource(this, R.drawable.img_successful);
		Bitmap documentationBtn = Util.decodeRawResource(this, R.drawable.handover_btn_document);

		// Each width is converted from the bitmap's own width, and the height is then worked out
		// from the bitmap and that converted width.
		int successfulW = LiveEasyUtil.widthTo640Px(successfulImg.getWidth());
		int successfulH = LiveEasyUtil.scaleHeightToWidth(successfulImg, successfulW);

		int documentationW = LiveEasyUtil.widthTo640Px(documentationBtn.getWidth());
		int documentationH = LiveEasyUtil.scaleHeightToWidth(documentationBtn, documentationW);

		this.homeBtn = LiveEasyUtil.createTextViewWithSetup(this, getString(R.string.home), AppConfig.fontSizeXLarge, Color.WHITE, Typeface.BOLD);
		this.homeBtn.setGravity(Gravity.CENTER);
		this.homeBtn.setBackgroundColor(0xffdf8b5c);
		// Id 5001 anchors the booking button's RIGHT_OF rule and the panel's ABOVE rule, so
		// changing it here means changing both.
		this.homeBtn.setId(5001);
		this.homeBtn.setPadding(0, 0, 0, 0);
		this.homeBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				backMain();
			}

		});
		// Both bottom buttons use this width expression and btnH for height, with one padding of
		// left margin each. The second button sits one padding to the right of the first, and both
		// sit two paddings above the bottom.
		RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(UiHelper.computeQuotient(this.padding, 3, LiveEasyUtil.screenWidth, 2), this.btnH);
		listParams.addRule(RelativeLayout.ALIGN_LEFT);
		listParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		listParams.leftMargin = this.padding;
		listParams.bottomMargin = this.padding * 2;
		this.layout.addView(this.homeBtn, listParams);

		this.myBookingBtn = LiveEasyUtil.createTextViewWithSetup(this, getString(R.string.my_booking), AppConfig.fontSizeXLarge, Color.WHITE, Typeface.BOLD);
		this.myBookingBtn.setGravity(Gravity.CENTER);
		this.myBookingBtn.setBackgroundColor(0xffdf8b5c);
		this.myBookingBtn.setPadding(0, 0, 0, 0);
		this.myBookingBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent(context, HandoverReservationReview.class);
				// CLEAR_TOP closes any activities above an existing review instance in the task,
				// and finish removes this screen, so back does not lead here. come_from carries
				// "success" to the review.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("come_from", "success");
				startActivity(intent);
				finish();
			}

		});
		listParams = new RelativeLayout.LayoutParams(UiHelper.computeQuotient(this.padding, 3, LiveEasyUtil.screenWidth, 2), this.btnH);
		listParams.addRule(RelativeLayout.RIGHT_OF, 5001);
		listParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		listParams.leftMargin = this.padding;
		listParams.bottomMargin = this.padding * 2;
		this.layout.addView(this.myBookingBtn, listParams);

		RelativeLayout successfulLayout = new RelativeLayout(this);
		successfulLayout.setBackgroundColor(0xfffce0cc);
		successfulLayout.setId(5004);
		successfulLayout.setPadding(this.padding * 2, this.padding * 3, this.padding * 2, this.padding * 3);

		ImageView successfulImgView = new ImageView(this);
		successfulImgView.setImageBitmap(successfulImg);
		successfulImgView.setId(5002);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(successfulW, successfulH);
		// The image is centred in the panel and then pushed down by the six-padding top margin.
		// The message and documents views are tied to the image (id 5002), so they move with it.
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		params.topMargin = this.padding * 6;
		successfulLayout.addView(successfulImgView, params);

		TextView successfulText = LiveEasyUtil.createTextViewWithSetup(this, msg, AppConfig.fontSizeMediumLarge, 0xff585858, Typeface.NORMAL);
		successfulText.setId(5003);
		successfulText.setGravity(Gravity.CENTER_HORIZONTAL);

		RelativeLayout.LayoutParams titleParams = UiHelper.createParamsWithTwoRules(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.ABOVE, 5002);

		titleParams.topMargin = this.padding * 2;
		successfulLayout.addView(successfulText, titleParams);

		this.needDocText = LiveEasyUtil.createTextViewWithSetup(this, getString(R.string.handover_need_doc), AppConfig.fontSizeLarge, 0xffa43501, Typeface.NORMAL);
		this.needDocText.setGravity(Gravity.CENTER);
		this.needDocText.setBackgroundColor(0xfff4bf9f);
		// The documents text and the image below get identical params, so the image, which is
		// added later, is drawn over the text in the same spot.
		params = new RelativeLayout.LayoutParams(documentationW, documentationH);
		params.addRule(RelativeLayout.BELOW, 5002);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.topMargin = this.padding * 5;
		successfulLayout.addView(this.needDocText, params);

		ImageView documentationBtnImg = new ImageView(this);
		Resources res = getResources();
		documentationBtnImg.setBackground(new BitmapDrawable(res, documentationBtn));
		documentationBtnImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				WebInfoWidget webInfoWidget = new WebInfoWidget(context);
				// baseUrl and title are static, so they are set on the class between construction
				// and buildLayout and stay set afterwards. With a site code of "ABC" the key
				// becomes "abc_handover_finish_booking_note".
				WebInfoWidget.baseUrl = LoginSession.liveEasySiteCode.toLowerCase() + "_handover_finish_booking_note";
				WebInfoWidget.title = getString(R.string.handover_need_doc);
				webInfoWidget.buildLayout(layout);
			}

		});
		params = new RelativeLayout.LayoutParams(documentationW, documentationH);
		params.addRule(RelativeLayout.BELOW, 5002);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.topMargin = this.padding * 5;
		successfulLayout.addView(documentationBtnImg, params);


		// With screenWidth 640 and padding 10, the panel is 620 wide starting at x=10, leaving 10
		// on each side. Vertically it fills the space between the view with UNIT_RES_ID and the
		// home button.
		params = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - this.padding * 2, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.BELOW, UNIT_RES_ID);
		params.addRule(RelativeLayout.ABOVE, 5001);
		params.topMargin = params.bottomMargin = params.leftMargin = this.padding;
		this.layout.addView(successfulLayout, params);
	}

	/**
	 * Overrides the base hook with no action, so nothing on this screen is reloaded here.
	 */
	@Override
	public void reloadLang() {
	}

}
