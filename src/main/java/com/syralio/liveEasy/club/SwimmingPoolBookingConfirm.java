/*
 * Shows a read-only summary of a pending swimming-pool booking held in the shared LoginBase.order,
 * and lets the user confirm it. onCreate either sends the user back to ActivityBookingMain when
 * that order is not a BookingActivity, or builds the whole screen in code. The screen has a title
 * bar with an icon, a reminder strip, a confirm button pinned to the bottom, and a scroll view of
 * label/value rows chained together by view ids. Tapping the button goes through startSubmit to
 * submit, which runs a SwimmingPoolBookingConfirmTask with the current session id. reloadLang only
 * refreshes the title text.
 */
package com.syralio.liveEasy.club;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;

import unnamed.AppConfig;
import unnamed.BookingActivity;
import unnamed.SwimmingPoolBookingConfirmTask;
import unnamed.ClubOrder;
import unnamed.LiveEasyUtil;
import unnamed.LoginSession;
import unnamed.MemberEntry;
import unnamed.UiHelper;
import unnamed.Util;

public class SwimmingPoolBookingConfirm extends LoginBase {

	public TextView confirmText, bookInfoTitle, reviewRemindText;
	public TextView activityNameLabel, activityNameValue;
	public TextView dateTimeLabel, dateTimeValue;
	public TextView venuesLabel, venuesValue, memberNameLabel, memberNameValue;
	public TextView memberIdLabel, memberIdValue;
	public TextView otherMemberLabel, otherMemberValue;
	public TextView totalFeeLabel, totalFeeValue;
	public ScrollView scrollView;
	public RelativeLayout contentLayout;
	/**
	 * The shared order cast to BookingActivity. It is set in onCreate only after the type check
	 * passes, and every value row reads activity, members, nonMembers or fee from it.
	 */
	public BookingActivity poolOrder;

	@SuppressLint("SetJavaScriptEnabled") @Override
	public void onCreate(Bundle savedInstanceState) {
		// These inherited fields are assigned before super.onCreate, so they already hold these
		// values while the base class runs its own creation step.
		needRediectMain = true;
		isLogin = false;
		isMain  = false;
		titleStr = getString(R.string.swimming_pool_booking);
		btnBackClass = null;
		super.onCreate(savedInstanceState);

		// Order initialized
		ClubOrder currentOrder = LoginBase.order;
		
		// Continues only for a BookingActivity order. Otherwise it opens ActivityBookingMain with
		// FLAG_ACTIVITY_CLEAR_TOP, finishes this activity and returns before any view or poolOrder
		// access, so the code below can assume poolOrder is set.
		if (currentOrder != null && currentOrder instanceof BookingActivity) {
			this.poolOrder = (BookingActivity) currentOrder;
		} else {
			// Move back to the booking main page
			Intent backMainPage = new Intent(this, ActivityBookingMain.class);
			backMainPage.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(backMainPage);
			finish();
			return;
		}
		
		// Order information icon
		Bitmap infoIcon = LiveEasyUtil.loadBitmap(this, R.drawable.ico_order_information);
		// The icon's converted height and width size the title bar, the reminder strip and the
		// title text's left inset, so all three follow the icon's size.
		int infoIconH = LiveEasyUtil.heightToPx(infoIcon.getHeight());
		int infoIconW = LiveEasyUtil.widthTo640Px(infoIcon.getWidth());

		// Define button submit
		int hBtnSubmit = this.getIntPixel(40);

		// Padding multiples reused below: twice the padding is the content's top and bottom
		// padding, and three times the padding is its side padding and the reminder text's inset.
		int paddingUpPane      = this.padding * 2;
		int paddingUpPanTitle  = this.padding * 3;

		this.bookInfoTitle = LiveEasyUtil.createTextView(this, 
				getString(R.string.book_information), AppConfig.fontSizeXLarge, -10263709, Typeface.BOLD);
		this.bookInfoTitle.setBackgroundColor(-3882052);
		this.bookInfoTitle.setId(4701);
		this.bookInfoTitle.setGravity(Gravity.CENTER_VERTICAL);
		// The left padding pushes the text past the icon. For example, with padding 10 and an icon
		// 40 wide, the icon spans x 20 to 60 in the layout. The title starts at x 10, so its text
		// starts at 10 + 20 + 40 = 70, which leaves a 10 px gap after the icon.
		this.bookInfoTitle.setPadding(this.padding * 2 + infoIconW, 0, 0, 0);

		RelativeLayout.LayoutParams rlBookInfoTitle = new RelativeLayout.LayoutParams(
				LiveEasyUtil.screenWidth - this.padding * 2, this.padding + infoIconH);
		// Anchors the header below the view with id 1004. The reminder strip and the scroll view
		// then chain down from here through ids 4701 and 4702.
		rlBookInfoTitle.addRule(RelativeLayout.BELOW, 1004);
		rlBookInfoTitle.leftMargin = rlBookInfoTitle.topMargin = this.padding;
		layout.addView(this.bookInfoTitle, rlBookInfoTitle);

		ImageView infoIconView = new ImageView(this);
		infoIconView.setImageBitmap(infoIcon);
		RelativeLayout.LayoutParams infoIconParams = UiHelper.createParamsWithRule(infoIconW, infoIconH, RelativeLayout.BELOW, 1004);
		// A top margin of 1.5 paddings centres the icon on the title bar. The bar spans padding to
		// 2*padding + iconH, and the icon spans 1.5*padding to 1.5*padding + iconH.
		infoIconParams.topMargin = this.padding / 2 + this.padding;
		infoIconParams.leftMargin = this.padding * 2;
		layout.addView(infoIconView, infoIconParams);

		this.reviewRemindText = LiveEasyUtil.createTextView(this, 
				getString(R.string.facility_review_remind), AppConfig.fontSizeMediumLarge, -10263709, Typeface.BOLD);
		this.reviewRemindText.setBackgroundColor(-2370612);
		this.reviewRemindText.setId(4702);
		this.reviewRemindText.setGravity(Gravity.CENTER_VERTICAL);
		this.reviewRemindText.setPadding(paddingUpPanTitle, 0, 0, 0);

		RelativeLayout.LayoutParams rlRemindText = new RelativeLayout.LayoutParams(
				LiveEasyUtil.screenWidth - this.padding * 2, infoIconH + this.padding);
		// Stacks the reminder strip directly under the title through id 4701, with no top margin.
		rlRemindText.addRule(RelativeLayout.BELOW, 4701);
		rlRemindText.leftMargin = this.padding;
		layout.addView(this.reviewRemindText, rlRemindText);

		this.confirmText = LiveEasyUtil.createTextView(this, getString(R.string.confirm), AppConfig.marginLarge, -1, Typeface.BOLD);
		this.confirmText.setGravity(Gravity.CENTER);
		this.confirmText.setBackgroundColor(-13267771);
		this.confirmText.setId(4703);
		this.confirmText.setPadding(0, 0, 0, 0);
		// The arrow image is added after the text with the same layout params, so it covers the
		// same rectangle and is drawn over it. Only this image has the click listener.
		ImageView btnConfirm = new ImageView(this);
		btnConfirm.setBackground(new BitmapDrawable(getResources(), bmpArrow));
		btnConfirm.setId(4703);
		btnConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Submission goes through the static startSubmit, which calls submit on this
				// instance.
				SwimmingPoolBookingConfirm.startSubmit(SwimmingPoolBookingConfirm.this);
			}
		});

		// The button is full width minus one padding per side, and 40 units tall as converted by
		// getIntPixel. Its final bottom margin is twice the padding.
		RelativeLayout.LayoutParams rlBtnSubmit = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - this.padding * 2, hBtnSubmit);
		rlBtnSubmit.addRule(RelativeLayout.CENTER_HORIZONTAL);
		rlBtnSubmit.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		rlBtnSubmit.bottomMargin = rlBtnSubmit.leftMargin = this.padding;
		rlBtnSubmit.bottomMargin = this.padding * 2;
		layout.addView(this.confirmText, rlBtnSubmit);
		layout.addView(btnConfirm, rlBtnSubmit);

		// Declare order content
		this.contentLayout = new RelativeLayout(this);
		this.contentLayout.setPadding(paddingUpPanTitle, paddingUpPane, paddingUpPanTitle, paddingUpPane);
		RelativeLayout.LayoutParams rlContentLayout = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		this.scrollView = new ScrollView(this);
		this.scrollView.setBackgroundColor(-1053720);
		// The scroll view holds a single child, contentLayout. Every label and value row below is
		// added to contentLayout, not to the outer layout.
		this.scrollView.addView(this.contentLayout, rlContentLayout);

		// Contain order content
		RelativeLayout.LayoutParams rlScrollView = new RelativeLayout.LayoutParams(
				LiveEasyUtil.screenWidth - this.padding * 2, RelativeLayout.LayoutParams.MATCH_PARENT);
		// These two rules stretch the scroll view between the reminder strip and the confirm
		// button, so long content scrolls instead of overlapping the button.
		rlScrollView.addRule(RelativeLayout.BELOW, 4702);
		rlScrollView.addRule(RelativeLayout.ABOVE, 4703);
		rlScrollView.leftMargin = rlScrollView.bottomMargin = this.padding;
		layout.addView(this.scrollView, rlScrollView);
		
		// Activity name
		this.activityNameLabel = LiveEasyUtil.createTextView(this, 
				getString(R.string.activity_name), AppConfig.fontSizeLarge, -5526355, Typeface.BOLD);
		this.activityNameLabel.setGravity(Gravity.CENTER_VERTICAL);
		// The first row has no BELOW rule, so it sits at the top of contentLayout. Each later
		// label hangs below the previous value's id.
		RelativeLayout.LayoutParams rlActNameLabel = UiHelper.setIdAndCreateParams(this.activityNameLabel, 4706,
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		rlActNameLabel.topMargin = this.padding * 2;
		this.contentLayout.addView(this.activityNameLabel, rlActNameLabel);
		
		// Activity name value
		this.activityNameValue = LiveEasyUtil.createTextView(this, 
				this.poolOrder.activity.name, AppConfig.fontSizeLarge, -10263709, Typeface.NORMAL);
		this.activityNameValue.setId(4707);
		RelativeLayout.LayoutParams rlActNameValue = new RelativeLayout.LayoutParams(
				LiveEasyUtil.screenWidth - paddingUpPanTitle * 2, RelativeLayout.LayoutParams.WRAP_CONTENT);
		rlActNameValue.addRule(RelativeLayout.BELOW, 4706);
		this.contentLayout.addView(this.activityNameValue, rlActNameValue);
		
		// Activity date time
		this.dateTimeLabel = LiveEasyUtil.createTextView(this, 
				getString(R.string.facility_date_time), AppConfig.fontSizeLarge, -5526355, Typeface.BOLD);
		this.dateTimeLabel.setGravity(Gravity.CENTER_VERTICAL);
		RelativeLayout.LayoutParams rlDateTmLabel = UiHelper.setIdAndCreateParams(this.dateTimeLabel, 4708,
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		rlDateTmLabel.addRule(RelativeLayout.BELOW, 4707);
		rlDateTmLabel.topMargin = this.padding * 2;
		this.contentLayout.addView(this.dateTimeLabel, rlDateTmLabel);
		
		// Activity date time value
		String dateTimes = "";
		// Joins the schedule entries with newlines. For example, two entries "Mon 9:00" and "Wed
		// 9:00" become "Mon 9:00\nWed 9:00", shown as two lines in one view.
		for (String string : this.poolOrder.activity.schedule) {
			if (Util.isBlank(dateTimes)) {
				dateTimes = string;
			} else {
				dateTimes = UiHelper.concat(dateTimes, "\n", string);
			}
		}
		
		this.dateTimeValue = LiveEasyUtil.createTextView(this, dateTimes, AppConfig.fontSizeLarge, -10263709, Typeface.NORMAL);
		this.dateTimeValue.setId(4709);
		RelativeLayout.LayoutParams rlDateTmValue = new RelativeLayout.LayoutParams(
				LiveEasyUtil.screenWidth - paddingUpPanTitle * 2, RelativeLayout.LayoutParams.WRAP_CONTENT);
		rlDateTmValue.addRule(RelativeLayout.BELOW, 4708);
		this.contentLayout.addView(this.dateTimeValue, rlDateTmValue);
		
		// Activity venues
		dateTimes = "";
		for (String string : this.poolOrder.activity.venues) {
			if (Util.isBlank(dateTimes)) {
				dateTimes = string;
			} else {
				dateTimes = UiHelper.concat(dateTimes, "\n", string);
			}
		}
		// Venue rows are created only when some venue text exists. Otherwise ids 4718 and 4719 are
		// never placed.
		if (!Util.isBlank(dateTimes)) {
			this.venuesLabel = LiveEasyUtil.createTextView(this, 
					getString(R.string.activity_venues), AppConfig.fontSizeLarge, -5526355, Typeface.BOLD);
			this.venuesLabel.setGravity(Gravity.CENTER_VERTICAL);
			RelativeLayout.LayoutParams rlVenes = UiHelper.setIdAndCreateParams(this.venuesLabel, 4718,
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlVenes.addRule(RelativeLayout.BELOW, 4709);
			rlVenes.topMargin = this.padding * 2;
			this.contentLayout.addView(this.venuesLabel, rlVenes);
			
			this.venuesValue = LiveEasyUtil.createTextView(this, dateTimes, AppConfig.fontSizeLarge, -10263709, Typeface.NORMAL);
			this.venuesValue.setId(4719);
			RelativeLayout.LayoutParams rlVenues = new RelativeLayout.LayoutParams(
					LiveEasyUtil.screenWidth - paddingUpPanTitle * 2, RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlVenues.addRule(RelativeLayout.BELOW, 4718);
			this.contentLayout.addView(this.venuesValue, rlVenues);
		}
		
		// Member name
		this.memberNameLabel = LiveEasyUtil.createTextView(this, 
				getString(R.string.facility_member_name), AppConfig.fontSizeLarge, -5526355, Typeface.BOLD);
		this.memberNameLabel.setGravity(Gravity.CENTER_VERTICAL);
		RelativeLayout.LayoutParams rlMbNameLabel = UiHelper.setIdAndCreateParams(this.memberNameLabel, 4710,
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Picks the member-name anchor to match the row created last: below the venue value 4719
		// when venues were shown, else below the date-time value 4709.
		rlMbNameLabel.addRule(RelativeLayout.BELOW, Util.isBlank(dateTimes) ? 4709 : 4719);
		rlMbNameLabel.topMargin = this.padding * 2;
		this.contentLayout.addView(this.memberNameLabel, rlMbNameLabel);
		
		// Member name value
		this.memberNameValue = LiveEasyUtil.createTextView(this, 
				this.poolOrder.members.get(0).name, AppConfig.fontSizeLarge, -10263709, Typeface.NORMAL);
		this.memberNameValue.setId(4711);
		RelativeLayout.LayoutParams rlMbNameValue = new RelativeLayout.LayoutParams(
				LiveEasyUtil.screenWidth - paddingUpPanTitle * 2, RelativeLayout.LayoutParams.WRAP_CONTENT);
		rlMbNameValue.addRule(RelativeLayout.BELOW, 4710);
		this.contentLayout.addView(this.memberNameValue, rlMbNameValue);
		
		// Member Id
		this.memberIdLabel = LiveEasyUtil.createTextView(this, 
				getString(R.string.facility_member_id), AppConfig.fontSizeLarge, -5526355, Typeface.BOLD);
		this.memberIdLabel.setGravity(Gravity.CENTER_VERTICAL);
		RelativeLayout.LayoutParams rlMbIdLabel = UiHelper.setIdAndCreateParams(this.memberIdLabel, 4712,
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		rlMbIdLabel.addRule(RelativeLayout.BELOW, 4711);
		rlMbIdLabel.topMargin = this.padding * 2;
		this.contentLayout.addView(this.memberIdLabel, rlMbIdLabel);
		
		// Member Id value
		this.memberIdValue = LiveEasyUtil.createTextView(this, 
				this.poolOrder.members.get(0).memberId, AppConfig.fontSizeLarge, -10263709, Typeface.NORMAL);
		this.memberIdValue.setId(4713);
		RelativeLayout.LayoutParams rlMbIdValue = new RelativeLayout.LayoutParams(
				LiveEasyUtil.screenWidth - paddingUpPanTitle * 2, RelativeLayout.LayoutParams.WRAP_CONTENT);
		rlMbIdValue.addRule(RelativeLayout.BELOW, 4712);
		this.contentLayout.addView(this.memberIdValue, rlMbIdValue);
		
		// Other activity members
		if (this.poolOrder.nonMembers.size() > 0) {
			this.otherMemberLabel = LiveEasyUtil.createTextView(this, 
					getString(R.string.other_member_name), AppConfig.fontSizeLarge, -5526355, Typeface.BOLD);
			this.otherMemberLabel.setGravity(Gravity.CENTER_VERTICAL);
			RelativeLayout.LayoutParams rlOtherMbLable = UiHelper.setIdAndCreateParams(this.otherMemberLabel, 4714,
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlOtherMbLable.addRule(RelativeLayout.BELOW, 4713);
			rlOtherMbLable.topMargin = this.padding * 2;
			this.contentLayout.addView(this.otherMemberLabel, rlOtherMbLable);
			
			// Builds a numbered list, one entry per line. For example, entries X with memberType 1
			// and Y with memberType 2 give "1. X (adult text)\n2. Y (child text)". The first entry
			// writes the literal "1. ", which equals idx at that point.
			String otherMb = ""; int idx = 1;
			
			for (MemberEntry mbEntry : this.poolOrder.nonMembers) {
				// A memberType of 1 shows the adult label; any other value shows the child label.
				String lvDsp = UiHelper.newBuilder(" (").append(getString(mbEntry.memberType == 1 ? R.string.activity_adult : R.string.activity_child)).append(")").toString();
				
				if (Util.isBlank(otherMb)) {
					otherMb = UiHelper.appendTwo(UiHelper.newBuilder("1. "), mbEntry.name, lvDsp);
				} else {
					otherMb = UiHelper.appendTwo(new StringBuilder().append(otherMb).append("\n").append(idx).append(". "), mbEntry.name, lvDsp);
				}
				
				idx++;
			}
			
			this.otherMemberValue = LiveEasyUtil.createTextView(this, otherMb, AppConfig.fontSizeLarge, -10263709, Typeface.NORMAL);
			this.otherMemberValue.setId(4715);
			RelativeLayout.LayoutParams rlOtherMbVal = new RelativeLayout.LayoutParams(
					LiveEasyUtil.screenWidth - paddingUpPanTitle * 2, RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlOtherMbVal.addRule(RelativeLayout.BELOW, 4714);
			this.contentLayout.addView(this.otherMemberValue, rlOtherMbVal);
		}
		
		// Total fee
		this.totalFeeLabel = LiveEasyUtil.createTextView(this, 
				getString(R.string.activity_total_fee), AppConfig.fontSizeLarge, -5526355, Typeface.BOLD);
		this.totalFeeLabel.setGravity(Gravity.CENTER_VERTICAL);
		RelativeLayout.LayoutParams rlTFLabel = UiHelper.setIdAndCreateParams(this.totalFeeLabel, 4716,
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Mirrors the earlier size check: the fee label goes below the other-members value when
		// that row exists, else below the member-id value 4713.
		if (this.poolOrder.nonMembers.size() > 0) {
			rlTFLabel.addRule(RelativeLayout.BELOW, 4715);
		} else {
			rlTFLabel.addRule(RelativeLayout.BELOW, 4713);
		}
		rlTFLabel.topMargin = this.padding * 2;
		this.contentLayout.addView(this.totalFeeLabel, rlTFLabel);
		
		// Total fee value
		this.totalFeeValue = LiveEasyUtil.createTextView(this, 
				String.valueOf(this.poolOrder.fee), AppConfig.fontSizeLarge, -10263709, Typeface.NORMAL);
		this.totalFeeValue.setId(4717);
		RelativeLayout.LayoutParams rlTFValue = new RelativeLayout.LayoutParams(
				LiveEasyUtil.screenWidth - paddingUpPanTitle * 2, RelativeLayout.LayoutParams.WRAP_CONTENT);
		rlTFValue.addRule(RelativeLayout.BELOW, 4716);
		this.contentLayout.addView(this.totalFeeValue, rlTFValue);
	}
	
	/**
	 * Sends the booking through SwimmingPoolBookingConfirmTask, passing the current session id as its only
	 * argument.
	 */
	public final void submit() {
        // Reads the session id from the static LoginSession field at call time. The task receives
        // this activity in its constructor and the id as its execute argument.
        String sId = LoginSession.sessionId;
        String msOut = "s_id: " + sId;
        SwimmingPoolBookingConfirmTask bookingRequest = new SwimmingPoolBookingConfirmTask(this);
        bookingRequest.execute(sId);
	}
	
	/**
	 * Static entry point used by the confirm button's listener; it simply calls submit on the
	 * given instance.
	 */
	public static void startSubmit(SwimmingPoolBookingConfirm confirm) {
		confirm.submit();
	}
	
	@Override
	public void reloadLang() {
		// Resets only the title text from the current locale's string; the rows built in onCreate
		// keep their text.
		this.txtTitle.setText(getString(R.string.swimming_pool_booking));
	}
}
