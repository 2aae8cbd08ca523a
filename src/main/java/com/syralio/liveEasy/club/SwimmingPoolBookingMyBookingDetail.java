/*
 * Shows one booking's details in a scrolling panel under a header with an icon. onCreate parses
 * the booking from "actOrderJson", keeps its reference number, activity name and newline-joined
 * schedule, and lays out the header and an empty content area. reloadLang clears that area and
 * requests the detail with ViewBookingDetailTask. When "come_from" is "main", it first reloads the
 * booking list with BookingListTask, and onBookingsLoaded swaps in the matching entry before
 * making the detail request. onResult copies the held booking's status and charged value onto the
 * fetched detail, then buildDetailViews stacks label and value rows inside the scroll view.
 */
package com.syralio.liveEasy.club;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;
import com.syralio.liveEasy.main.Main;

import java.util.ArrayList;

import unnamed.AppConfig;
import unnamed.BookingActivity;
import unnamed.BookingListTask;
import unnamed.OrderListCallback;
import unnamed.LiveEasyUtil;
import unnamed.LoginSession;
import unnamed.MemberEntry;
import unnamed.MemberInfo;
import unnamed.BookingDetailCallback;
import unnamed.UiHelper;
import unnamed.Util;
import unnamed.ViewBookingDetailTask;
import com.google.gson.Gson;

/**
 * 預約詳情：顯示單一預約的資料
 */
public class SwimmingPoolBookingMyBookingDetail extends LoginBase implements BookingDetailCallback, OrderListCallback {

	public TextView headerView;
	public RelativeLayout contentLayout;
	public ScrollView scrollView;
	/**
	 * Taken from the intent's booking. Every detail request uses it, including after
	 * onBookingsLoaded replaces order.
	 */
	public String refNo;
	/**
	 * Holds the booking parsed from the intent, later replaced by the matching list entry on a
	 * reload from the list. onResult takes status and charged from it.
	 */
	public BookingActivity order;
	public int verticalPadding;
	public int horizontalPadding;
	/**
	 * Set once in onCreate from the intent's booking. buildDetailViews shows this value, not the
	 * name in the fetched detail.
	 */
	public String activityName;
	/**
	 * Built once in onCreate. buildDetailViews shows this value, not the fetched detail's
	 * schedule.
	 */
	public String dateTimes;
	public String venues;
	public String sessionId;
	
	public TextView memberNameLabel, activityNameLabel, activityNameValue, venuesLabel, venuesValue,
			totalFeeLabel, totalFeeValue, otherMembersLabel, otherMembersValue, dateTimeLabel, dateTimeValue,
			memberNameValue;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		isLogin = false;
		isMain = false;

		titleStr = getString(R.string.my_booking);
		btnBackClass = null;

		super.onCreate(savedInstanceState);
		
		// Only a "main" origin sets a back target. Any other origin keeps the null from above.
		if (!Util.isBlank(getIntent().getStringExtra("come_from")) && getIntent().getStringExtra("come_from").equalsIgnoreCase("main")) {
			btnBackClass = Main.class;
		}
		
		String actOrderJson = getIntent().getStringExtra("actOrderJson");
		order = new BookingActivity();
		// The booking must have a non-null activity and schedule, because the lines below read
		// them directly.
		order = new Gson().fromJson(actOrderJson, BookingActivity.class);
		UiHelper.concatDiscard("actOrderJson", actOrderJson);
		refNo = order.referenceNumber;
		activityName = order.activity.name;
		dateTimes = "";
		venues = "";
		
		// Each entry is appended after a newline once text has been collected. For example,
		// ["A","B","C"] gives "A", then "A\nB", then "A\nB\nC". Because the check is on the
		// collected text, a blank first entry means the next entry gets no newline in front.
		for (String dateTime : order.activity.schedule) {
			if (!Util.isBlank(dateTimes)) {
				StringBuilder sb = new StringBuilder();
				sb.append(dateTimes);
				sb.append("\n");
				sb.append(dateTime);
				dateTime = sb.toString();
			}
			dateTimes = dateTime;
		}
		
		verticalPadding = padding * 2;
		horizontalPadding = padding * 2;
		
		Bitmap icon = LiveEasyUtil.loadBitmap(this, R.drawable.ico_order_information);
		int iconY = LiveEasyUtil.heightToPx(icon.getHeight());
		int iconX = LiveEasyUtil.widthTo640Px(icon.getWidth());
		String bookInfoStr = getString(R.string.book_information);
		
		headerView = LiveEasyUtil.createTextViewWithSetup(this, bookInfoStr, AppConfig.fontSizeMediumLarge, -10263709, Typeface.BOLD);
		headerView.setBackgroundColor(-3882052);
		headerView.setId(8501);
		headerView.setGravity(Gravity.CENTER_VERTICAL);
		// The left padding of horizontalPadding plus the icon width keeps the text clear of the
		// icon, which is added later at horizontalPadding from the left.
		headerView.setPadding(horizontalPadding + iconX, 0, 0, 0);
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - padding*2, btnH + padding);
		params.leftMargin = params.topMargin = padding;
		params.addRule(RelativeLayout.BELOW, 1004);
		layout.addView(headerView, params);

		ImageView iconView = new ImageView(this);
		iconView.setImageBitmap(icon);
		params = UiHelper.createParamsWithRule(iconX, iconY, RelativeLayout.BELOW, 1004);
		// A margin of 1.5 × padding (for example, padding 20 gives 30) puts the icon inside the
		// header band, which itself starts padding below view 1004.
		params.topMargin = padding + padding / 2;
		params.leftMargin = horizontalPadding;
		layout.addView(iconView, params);

		contentLayout = new RelativeLayout(this);
		contentLayout.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
		
		params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		
		scrollView = new ScrollView(this);
		scrollView.setBackgroundColor(-1053720);
		scrollView.addView(contentLayout, params);

		params = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - padding*2, RelativeLayout.LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.BELOW, 8501);
		params.leftMargin = padding;
		params.bottomMargin = padding*2;
		layout.addView(scrollView, params);
	}
	
	@Override
	public void reloadLang() {
		txtTitle.setText(getString(R.string.my_booking));
		
		if (contentLayout != null) {
			contentLayout.removeAllViews();
		}
		
		if (order != null) {
			// From the main screen, the held booking is refreshed through the list first, so the
			// detail request is made in onBookingsLoaded. Otherwise the request goes out at once
			// with refNo. Either way, nothing is rebuilt until a callback arrives.
			if (!Util.isBlank(getIntent().getStringExtra("come_from")) && getIntent().getStringExtra("come_from").equalsIgnoreCase("main")) {
				sessionId = LoginSession.sessionId;
				BookingListTask task = new BookingListTask(this, null, this);
				task.execute(sessionId);
			}
			else {
				sessionId = LoginSession.sessionId;
				ViewBookingDetailTask task = new ViewBookingDetailTask(this, this);
				task.execute(sessionId, refNo);
			}
		}
	}
	
	@Override 
	public void onResult(BookingActivity bookingActivity, MemberInfo memberInfo) {
		// Status and charged come from the held booking, not from the fetched detail.
		bookingActivity.status = order.status;
		bookingActivity.charged = order.charged;
		buildDetailViews(bookingActivity);
	}
	
	@Override
	public void onBookingsLoaded(ArrayList<BookingActivity> bookingActivityList, ArrayList<MemberInfo> memberInfoList) {
		// Matching ignores case and the loop does not stop at the first hit, so each matching
		// entry starts its own detail request. With no match, nothing is requested and the content
		// area stays empty.
		for (BookingActivity bookingActivity : bookingActivityList) {
			if (order.referenceNumber.equalsIgnoreCase(bookingActivity.referenceNumber)) {
				order = bookingActivity;
				sessionId = LoginSession.sessionId;
				ViewBookingDetailTask task = new ViewBookingDetailTask(this, this);
				task.execute(sessionId, refNo);
			}
		}
	}
	
	/**
	 * Stacks label/value pairs in contentLayout, each one BELOW the one before by id. The order
	 * is: activity 8504/8505, optional date 8506/8507, optional venues 8520/8521, member
	 * 8510/8511, optional other members 8514/8515, and fee 8516/8517. Venues, members and fee come
	 * from the parameter, which shadows the order field.
	 */
	public void buildDetailViews(BookingActivity order) {
		// Venues are joined with newlines into the venues field, which starts empty on each build,
		// in the same way as dateTimes.
		venues = "";
		for (String venue : order.activity.venues) {
			if (!Util.isBlank(venues)) {
				StringBuilder sb = new StringBuilder();
				sb.append(venues);
				sb.append("\n");
				sb.append(venue);
				venue = sb.toString();
			}
			venues = venue;
		}
		
		activityNameLabel = LiveEasyUtil.createTextViewWithSetup(this, getString(R.string.activity_name), AppConfig.fontSizeLarge, -5526355, Typeface.BOLD);
		activityNameLabel.setGravity(Gravity.CENTER_VERTICAL);
		activityNameLabel.setId(8504);
		activityNameLabel.setPadding(padding, 0, 0, 0);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.topMargin = padding*2;
		contentLayout.addView(activityNameLabel, params);
		
		activityNameValue = LiveEasyUtil.createTextViewWithSetup(this, activityName, AppConfig.fontSizeLarge, -10263709, Typeface.NORMAL);
		activityNameValue.setId(8505);
		activityNameValue.setPadding(padding, 0, 0, 0);
		params = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - horizontalPadding*2, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.BELOW, 8504);
		contentLayout.addView(activityNameValue, params);
		
		int lastComponentId = 8505;
		 
		// When this block is skipped, the later anchors must skip 8507 too. The conditions below
		// choose 8507 or 8505 to match.
		if (!Util.isBlank(dateTimes)) {
			dateTimeLabel = LiveEasyUtil.createTextViewWithSetup(this, getString(R.string.date_time), AppConfig.fontSizeLarge, -5526355, Typeface.BOLD);
			dateTimeLabel.setGravity(Gravity.CENTER_VERTICAL);
			dateTimeLabel.setId(8506);
			dateTimeLabel.setPadding(padding, 0, 0, 0);
			params = UiHelper.createParamsWithRule(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.BELOW, lastComponentId);
			params.topMargin = padding*2;
			contentLayout.addView(dateTimeLabel, params);
			
			dateTimeValue = LiveEasyUtil.createTextViewWithSetup(this, dateTimes, AppConfig.fontSizeLarge, -10263709, Typeface.NORMAL);
			dateTimeValue.setId(8507);
			dateTimeValue.setPadding(padding, 0, 0, 0);
			params = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - horizontalPadding*2, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.BELOW, 8506);
			contentLayout.addView(dateTimeValue, params);
		}
		
		if (!Util.isBlank(venues)) {
			venuesLabel = LiveEasyUtil.createTextViewWithSetup(this, getString(R.string.activity_venues), AppConfig.fontSizeLarge, -5526355, Typeface.BOLD);
			venuesLabel.setGravity(Gravity.CENTER_VERTICAL);
			venuesLabel.setId(8520);
			venuesLabel.setPadding(padding, 0, 0, 0);
			params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			if (!Util.isBlank(dateTimes)) {
				params.addRule(RelativeLayout.BELOW, 8507);
			}
			else {
				params.addRule(RelativeLayout.BELOW, 8505);
			}
			params.topMargin = padding * 2;
			contentLayout.addView(venuesLabel, params);
			
			venuesValue = LiveEasyUtil.createTextViewWithSetup(this, venues, AppConfig.fontSizeLarge, -10263709, Typeface.NORMAL);
			venuesValue.setId(8521);
			venuesValue.setPadding(padding, 0, 0, 0);
			params = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - horizontalPadding*2, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.BELOW, 8520);
			contentLayout.addView(venuesValue, params);
		}

		memberNameLabel = LiveEasyUtil.createTextViewWithSetup(this, getString(R.string.facility_member_name), AppConfig.fontSizeLarge, -5526355, Typeface.BOLD);
		memberNameLabel.setGravity(Gravity.CENTER_VERTICAL);	
		memberNameLabel.setId(8510);
		memberNameLabel.setPadding(padding, 0, 0, 0);
		params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Anchors below the lowest block present: the venues value, else the date value, else the
		// activity name value (8505).
		if (!Util.isBlank(venues)) {
			params.addRule(RelativeLayout.BELOW, 8521);
		}
		else if (Util.isBlank(dateTimes)) {
			params.addRule(RelativeLayout.BELOW, 8505);
		}
		else {
			params.addRule(RelativeLayout.BELOW, 8507);
		}
		params.topMargin = padding*2;
		contentLayout.addView(memberNameLabel, params);
		
		// Reads only the first entry, so members must not be empty. Later members are not shown.
		memberNameValue = LiveEasyUtil.createTextViewWithSetup(this, order.members.get(0).name, AppConfig.fontSizeLarge, -10263709, Typeface.NORMAL);
		memberNameValue.setId(8511);
		memberNameValue.setPadding(padding, 0, 0, 0);
		params = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - horizontalPadding*2, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.BELOW, 8510);
		contentLayout.addView(memberNameValue, params);
		
		if (order.nonMembers.size() > 0) {
			otherMembersLabel = LiveEasyUtil.createTextViewWithSetup(this, getString(R.string.other_member_name), AppConfig.fontSizeLarge, -5526355, Typeface.BOLD);	
			otherMembersLabel.setGravity(Gravity.CENTER_VERTICAL);
			otherMembersLabel.setId(8514); 
			otherMembersLabel.setPadding(padding, 0, 0, 0);
			params = UiHelper.createParamsWithRule(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.BELOW, 8511);
			params.topMargin = padding*2;
			contentLayout.addView(otherMembersLabel, params);
			
			String nonMemberNamesStr = "";
			
			// The first line is built from the literal "1. ", and later lines use i, which rises
			// once per entry, giving 2, 3 and so on.
			int i = 1;
			
			for (MemberEntry memberEntry : order.nonMembers) {
				// memberType 1 shows the adult string. Every other value, including 0, shows the
				// child string.
				String memberTypeStr = UiHelper.newBuilder(" (").append(getString((memberEntry.memberType == 1) ? R.string.activity_adult
						: R.string.activity_child)).append(")").toString();
				if (Util.isBlank(nonMemberNamesStr)) {
					StringBuilder builder = UiHelper.newBuilder("1. ");
					nonMemberNamesStr = UiHelper.appendTwo(builder, memberEntry.name, memberTypeStr);
				}
				else {
					StringBuilder builder = new StringBuilder();
					builder.append(nonMemberNamesStr);
					builder.append("\n");
					builder.append(i);
					builder.append(". ");
					nonMemberNamesStr = UiHelper.appendTwo(builder, memberEntry.name, memberTypeStr);
				}
				i++;
			}
			
			otherMembersValue = LiveEasyUtil.createTextViewWithSetup(this, nonMemberNamesStr, AppConfig.fontSizeLarge, -10263709, Typeface.NORMAL);
			otherMembersValue.setId(8515);
			otherMembersValue.setPadding(padding, 0, 0, 0);
			params = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - horizontalPadding*2, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.BELOW, 8514);
			contentLayout.addView(otherMembersValue, params);
		}
		
		totalFeeLabel = LiveEasyUtil.createTextViewWithSetup(this, getString(R.string.activity_total_fee), AppConfig.fontSizeLarge, -5526355, Typeface.BOLD);	
		totalFeeLabel.setGravity(Gravity.CENTER_VERTICAL);	
		totalFeeLabel.setId(8516);
		totalFeeLabel.setPadding(padding, 0, 0, 0);
		params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		
		int feeAnchorId;
		
		// Uses the same condition that builds 8514/8515, so the fee sits below the other-members
		// value only when that block exists.
		if (order.nonMembers.size() > 0) {
			feeAnchorId = 8515;
		}
		else {
			feeAnchorId = 8511;
		}
		
		params.addRule(RelativeLayout.BELOW, feeAnchorId);
		params.topMargin = padding*2;
		contentLayout.addView(totalFeeLabel, params);
		
		totalFeeValue = LiveEasyUtil.createTextViewWithSetup(this, String.valueOf(order.fee), AppConfig.fontSizeLarge, -10263709, Typeface.NORMAL);
		totalFeeValue.setId(8517);
		totalFeeValue.setPadding(padding, 0, 0, 0);
		params = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - horizontalPadding*2, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.BELOW, 8516);
		contentLayout.addView(totalFeeValue, params);
	}
	
}
