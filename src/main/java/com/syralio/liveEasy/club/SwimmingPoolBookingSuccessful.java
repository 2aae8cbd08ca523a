/*
 * Builds the confirmation screen shown after a swimming pool booking. It shows a card with a
 * heading, a finish message, a success image and the booking reference from the "ref_no" intent
 * extra, then a scrolling remarks area and two buttons along the bottom. All views are made in
 * code in onCreate on top of the layout that LoginBase provides, and they place each other through
 * fixed ids: 5001 for the Home button and 5002 to 5006 inside the card and remarks area. Home
 * calls backMain, while My Booking opens SwimmingPoolBookingMyBooking and closes this screen.
 */
package com.syralio.liveEasy.club;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;
import com.syralio.liveEasy.main.Main;

import unnamed.AppConfig;
import unnamed.LiveEasyUtil;
import unnamed.StringPairCallback;
import unnamed.UiHelper;
import unnamed.Util;

public class SwimmingPoolBookingSuccessful extends LoginBase implements StringPairCallback {
	public TextView myBookingButton;
	public TextView homeButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// These inherited settings are assigned before super.onCreate runs; layout, padding and
		// btnH are read only after that call returns.
		isLogin = false;
		isMain = false;
		btnBackClass = Main.class;
		hiddenBack = true;
		Intent intent = getIntent();
		final String activity_finish = getString(R.string.activity_finish);
		// If the extra is absent this is null, and the string concatenation for the reference line
		// then shows the word null.
		final String ref_no = intent.getStringExtra("ref_no");

		this.titleStr = this.getString(R.string.swimming_pool_booking);

		super.onCreate(savedInstanceState);

		Bitmap success_image = Util.decodeRawResource(
				SwimmingPoolBookingSuccessful.this, R.drawable.img_successful);

		// The icon's layout width comes from the bitmap's own width, and its height is derived
		// from the bitmap for that width.
		final int iconWidth = LiveEasyUtil.widthTo640Px(success_image.getWidth());
		final int iconHeight = LiveEasyUtil
				.scaleHeightToWidth(success_image, iconWidth);

		this.homeButton = LiveEasyUtil.createTextViewWithSetup(this, this
						.getString(R.string.home), AppConfig.fontSizeXLarge,
				Color.WHITE, Typeface.BOLD);
		this.homeButton.setGravity(Gravity.CENTER);
		this.homeButton.setBackgroundColor(-13267771);

		// Id 5001 anchors the My Booking button (RIGHT_OF) and the scroll view (ABOVE), so
		// changing it breaks both rules.
		this.homeButton.setId(5001);
		this.homeButton.setPadding(0, 0, 0, 0);
		this.homeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				backMain();
			}
		});

		// Both buttons use this same width expression and the shared btnH height, so they sit as
		// an even pair along the bottom edge.
		LayoutParams homeBtnPara = new LayoutParams(UiHelper.computeQuotient(padding, 3,
				LiveEasyUtil.screenWidth, 2), btnH);
		homeBtnPara.addRule(RelativeLayout.ALIGN_LEFT);
		homeBtnPara.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// The chained assignment sets both margins to padding, and then the bottom one is doubled;
		// with padding 10 the button sits 10 from the left and 20 from the bottom.
		homeBtnPara.leftMargin = homeBtnPara.bottomMargin = padding;
		homeBtnPara.bottomMargin *= 2;

		layout.addView(this.homeButton, homeBtnPara);

		this.myBookingButton = LiveEasyUtil.createTextViewWithSetup(this, this
						.getString(R.string.my_booking), AppConfig.fontSizeXLarge,
				Color.WHITE, Typeface.BOLD);
		this.myBookingButton.setGravity(Gravity.CENTER);
		this.myBookingButton.setBackgroundColor(-13267771);
		this.myBookingButton.setPadding(0, 0, 0, 0);
		this.myBookingButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent myBookingIntent = new Intent(context, SwimmingPoolBookingMyBooking.class);
				// CLEAR_TOP brings back an existing My Booking screen in the task instead of
				// stacking another, and finish removes this confirmation so Back does not return
				// to it.
				myBookingIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				myBookingIntent.putExtra("come_from", "success");
				startActivity(myBookingIntent);
				finish();
			}
		});

		LayoutParams myBookingBtnPara = new LayoutParams(UiHelper.computeQuotient(padding, 3,
				LiveEasyUtil.screenWidth, 2), btnH);
		// Placed to the right of the Home button; this left margin gives a padding-wide gap
		// between the two buttons.
		myBookingBtnPara.addRule(RelativeLayout.RIGHT_OF, 5001);
		myBookingBtnPara.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		myBookingBtnPara.leftMargin = myBookingBtnPara.bottomMargin = padding;
		myBookingBtnPara.bottomMargin *= 2;

		layout.addView(this.myBookingButton, myBookingBtnPara);

		// The card's id 5004 is what the scroll view's BELOW rule attaches to.
		RelativeLayout successful_layout = new RelativeLayout(this);
		successful_layout.setBackgroundColor(-657931);
		successful_layout.setId(5004);
		successful_layout.setPadding(padding * 2, padding * 3, padding * 2, padding * 3);
		TextView successfulText = LiveEasyUtil.createTextViewWithSetup(this,
				this.getString(R.string.successful), AppConfig.marginXLarge, -9342604,
				Typeface.BOLD);
		successfulText.setId(5005);

		LayoutParams successfulPara = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		successfulPara.addRule(RelativeLayout.CENTER_HORIZONTAL);

		successful_layout.addView(successfulText, successfulPara);

		TextView activity_finish_tv = LiveEasyUtil.createTextViewWithSetup(this, activity_finish,
				AppConfig.fontSizeLarge, -9342604, Typeface.NORMAL);
		activity_finish_tv.setId(5003);
		activity_finish_tv.setGravity(Gravity.CENTER_HORIZONTAL);
		LayoutParams finishPara = UiHelper.createParamsWithRule(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, RelativeLayout.CENTER_HORIZONTAL);
		// The heading has no placement rule and sits at the card's top, so this fixed margin of
		// seven paddings is what keeps the finish message clear of it.
		finishPara.topMargin = 7 * padding;
		successful_layout.addView(activity_finish_tv, finishPara);

		ImageView iconimageView = new ImageView(this);
		iconimageView.setImageBitmap(success_image);
		iconimageView.setId(5002);
		LayoutParams iconPara = new LayoutParams(iconWidth, iconHeight);
		iconPara.addRule(RelativeLayout.CENTER_IN_PARENT);
		// The icon follows the finish message (5003), and the reference line then hangs below the
		// icon (5002), forming a top-to-bottom chain.
		iconPara.addRule(RelativeLayout.BELOW, 5003);

		iconPara.topMargin = padding * 2;

		successful_layout.addView(iconimageView, iconPara);

		TextView reference_no_tv = LiveEasyUtil.createTextViewWithSetup(this, this
						.getString(R.string.booking_ref_no) + ref_no, AppConfig.fontSizeLarge,
				-11444, Typeface.NORMAL);
		reference_no_tv.setGravity(Gravity.CENTER_HORIZONTAL);
		LayoutParams referencePara = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		referencePara.addRule(RelativeLayout.CENTER_HORIZONTAL);
		referencePara.addRule(RelativeLayout.BELOW, 5002);
		referencePara.topMargin = padding * 2;
		successful_layout.addView(reference_no_tv, referencePara);

		// A width of screenWidth minus two paddings with a left margin of one padding leaves an
		// equal padding gap on each side; the scroll view uses the same sizing so the two line up.
		LayoutParams successfulLayoutPara = new LayoutParams(
				LiveEasyUtil.screenWidth - padding * 2,
				LayoutParams.WRAP_CONTENT);
		successfulLayoutPara.addRule(RelativeLayout.CENTER_HORIZONTAL);
		successfulLayoutPara.addRule(RelativeLayout.BELOW, 1004);
		successfulLayoutPara.leftMargin = successfulLayoutPara.topMargin = padding;

		layout.addView(successful_layout, successfulLayoutPara);

		RelativeLayout scrollContentLayout = new RelativeLayout(this);
		LayoutParams scrollPara = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);

		ScrollView scrollView = new ScrollView(this);
		scrollView.setBackgroundColor(-657931);
		scrollView.addView(scrollContentLayout, scrollPara);

		LayoutParams scrollLayoutPara = new LayoutParams(
				LiveEasyUtil.screenWidth - padding * 2,
				LayoutParams.MATCH_PARENT);
		// Stretched between the card (5004) and the Home button (5001), so the remarks area takes
		// the remaining height and scrolls when its content is taller.
		scrollLayoutPara.addRule(RelativeLayout.BELOW, 5004);
		scrollLayoutPara.addRule(RelativeLayout.ABOVE, 5001);
		scrollLayoutPara.topMargin = scrollLayoutPara.bottomMargin = scrollLayoutPara.leftMargin = padding;

		layout.addView(scrollView, scrollLayoutPara);

		TextView facility_remark_tv = LiveEasyUtil.createTextViewWithSetup(this, this
						.getString(R.string.facility_remarks), AppConfig.fontSizeLarge,
				-9342604, Typeface.NORMAL);
		facility_remark_tv.setGravity(Gravity.LEFT);
		facility_remark_tv.setId(5006);
		LayoutParams facilityRemarkPara = UiHelper.createParamsWithRule(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				RelativeLayout.ALIGN_PARENT_LEFT);
		facilityRemarkPara.topMargin = padding * 2;
		facilityRemarkPara.leftMargin = padding * 2;

		scrollContentLayout.addView(facility_remark_tv, facilityRemarkPara);

		// The remarks body starts as an empty string; only the heading text is filled here.
		TextView facility_remark_info = LiveEasyUtil.createTextViewWithSetup(this, "",
				AppConfig.fontSizeLarge, -9342604, Typeface.NORMAL);
		facility_remark_info.setGravity(Gravity.LEFT);
		facility_remark_info.setPadding(0, 0, 0, padding * 2);

		// With screenWidth 640 and padding 10 the scroll view is 620 wide; this text is 580 wide
		// with a left margin of 20, which leaves 20 on the right as well.
		LayoutParams facilityInfoPara = new LayoutParams(LiveEasyUtil.screenWidth
				- padding * 6,
				LayoutParams.WRAP_CONTENT);
		facilityInfoPara.addRule(RelativeLayout.BELOW, 5006);
		facilityInfoPara.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		facilityInfoPara.topMargin = 2 * padding;
		facilityInfoPara.leftMargin = 2 * padding;

		scrollContentLayout.addView(facility_remark_info, facilityInfoPara);
	}

	@Override
	public void onPair(String key, String value) {
	}

	@Override
	public void reloadLang() {

	}

}
