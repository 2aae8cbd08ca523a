/*
 * Shows a read-only summary of a pending activity booking and sends it for confirmation when the
 * user taps the bottom bar. onCreate takes the booking from the inherited order, or returns to
 * ActivityBookingMain if there is none. It then builds a fixed header, a reminder strip, a
 * scrolling list of label/value rows and a bottom confirm bar, all in code. The views are placed
 * in RelativeLayouts by chaining numeric view ids. Tapping the arrow image over the confirm bar
 * goes through handleConfirm to submit, which starts a BookingConfirmTask with the current session
 * id.
 */
package com.syralio.liveEasy.club;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;

import unnamed.UiHelper;
import unnamed.AppConfig;
import unnamed.Util;
import unnamed.LoginSession;
import unnamed.BookingConfirmTask;
import unnamed.LiveEasyUtil;
import unnamed.MemberEntry;
import unnamed.BookingActivity;

public class ActivityBookingConfirm extends LoginBase {
	public ScrollView scrollView;
	public RelativeLayout contentLayout;

	/**
	 * Set in onCreate from the inherited order, and only when that order is a BookingActivity.
	 * Every row below reads from it.
	 */
	public BookingActivity booking;
	public TextView bookingInfoHeader;
	public TextView facilityReviewRemind;
	public TextView confirmButton;

    public TextView activityNameLabel;
    public TextView activityNameValue;
    
    public TextView dateTimeLabel;
    public TextView dateTimeValue;
  
    public TextView memberNameLabel;
    public TextView memberNameValue;
    
    public TextView memberIdLabel;
    public TextView memberIdValue;
    
    public TextView venuesLabel;
    public TextView venuesValue;

    public TextView nonMemberNameLabel;
    public TextView nonMemberNameValue;
    
    public TextView totalFeeLabel;
    public TextView totalFeeValue;
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// These inherited settings are assigned before super.onCreate, so the base class already
		// sees them when it runs.
		needRediectMain = true;
        isLogin = false;
        isMain = false;
        btnBackClass = null;
		titleStr = getString(R.string.activity_booking);
		
		super.onCreate(savedInstanceState);
		
		// Without a BookingActivity there is nothing to display. The return stops the rest of
		// onCreate, which would otherwise dereference a null booking.
		if (order != null && order instanceof BookingActivity) {
			booking = (BookingActivity)order;
		} else {
			Intent intent = new Intent(this, ActivityBookingMain.class);
			// CLEAR_TOP brings back an existing ActivityBookingMain instance instead of stacking a
			// new one on top of this screen.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			return;
		}

		// ico_order_information
		Bitmap orderInformationBmp = LiveEasyUtil.loadBitmap(this, R.drawable.ico_order_information);
		int orderInformationHeight = LiveEasyUtil.heightToPx(orderInformationBmp.getHeight());
		int orderInformationWidth = LiveEasyUtil.widthTo640Px(orderInformationBmp.getWidth());
		int buttonHeight = this.getIntPixel(40);
				
		bookingInfoHeader = LiveEasyUtil.createTextView(this, getString(R.string.book_information), AppConfig.fontSizeXLarge, 0xFF636363, Typeface.BOLD);
		bookingInfoHeader.setBackgroundColor(0xFFC4C3BC);
		bookingInfoHeader.setId(4701);
		bookingInfoHeader.setGravity(Gravity.CENTER_VERTICAL);
		// The left padding pushes the header text past the icon, which is overlaid on the header's
		// left side. For example, with padding 10 and icon width 40, the header starts at 10 and
		// the icon spans 20 to 60, so the text begins at 10 + 40 + 20 = 70.
		bookingInfoHeader.setPadding(orderInformationWidth+this.padding*2, 0, 0, 0);
		
    	LayoutParams lp = new LayoutParams(LiveEasyUtil.screenWidth-this.padding*2, orderInformationHeight+this.padding);
		lp.addRule(RelativeLayout.BELOW, 1004);			
		lp.leftMargin = lp.topMargin = padding;
		layout.addView(bookingInfoHeader, lp);
		
    	ImageView ivbooknInfo = new ImageView(this);
    	ivbooknInfo.setImageBitmap(orderInformationBmp);
	
		LayoutParams lp2 = UiHelper.createParamsWithRule(orderInformationWidth, orderInformationHeight, RelativeLayout.BELOW, 1004);
		// This top margin centres the icon vertically in the header. The header has a top margin
		// of padding and a height of icon height plus padding. With padding 10 and icon height 30,
		// the header spans 10 to 50 and the icon spans 15 to 45.
		lp2.topMargin = padding+padding/2;
		lp2.leftMargin = padding*2;
    	layout.addView(ivbooknInfo, lp2);
    	
    	// facility reserve remind
    	facilityReviewRemind = LiveEasyUtil.createTextView(this, getString(R.string.facility_review_remind), AppConfig.fontSizeMediumLarge, 0xFF636363, Typeface.BOLD);
    	facilityReviewRemind.setBackgroundColor(0xFFDBD3CC);
    	facilityReviewRemind.setId(4702);
    	facilityReviewRemind.setGravity(Gravity.CENTER_VERTICAL);
    	facilityReviewRemind.setPadding(padding*3, 0, 0, 0);
    	
    	LayoutParams lp3 = new LayoutParams(LiveEasyUtil.screenWidth-this.padding*2, orderInformationHeight+this.padding);
		// Chains the reminder strip below the header through its id 4701.
		lp3.addRule(RelativeLayout.BELOW, 4701);			
		lp3.leftMargin = padding;
    	layout.addView(facilityReviewRemind, lp3);
    	
		// bottom button
		confirmButton = LiveEasyUtil.createTextView(this, getString(R.string.confirm), AppConfig.marginLarge, Color.WHITE, Typeface.BOLD);   	
    	confirmButton.setGravity(Gravity.CENTER);
    	confirmButton.setBackgroundColor(0xFF358CC5);
    	confirmButton.setId(4703);
    	confirmButton.setPadding(0, 0, 0, 0);
    	
    	ImageView ivArrow = new ImageView(this);
    	// Used as a background, the bitmap is stretched to the view's bounds, so it fills the
    	// whole bottom bar.
    	ivArrow.setBackground(new BitmapDrawable(this.getResources(), bmpArrow));
    	// The arrow gets the same id and the same LayoutParams as confirmButton. Because it is
    	// added after the button, it is drawn over the same bottom area and catches the taps
    	// there. The button itself has no click listener.
    	ivArrow.setId(4703);    	
    	ivArrow.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	        	ActivityBookingConfirm.handleConfirm(ActivityBookingConfirm.this);
	        }
	    });
    	
    	LayoutParams lp5 = new LayoutParams(LiveEasyUtil.screenWidth-padding*2, buttonHeight);
    	lp5.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lp5.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		
		lp5.leftMargin = this.padding;
		lp5.bottomMargin = this.padding*2;
    	layout.addView(confirmButton, lp5);    
    	layout.addView(ivArrow, lp5);   

		contentLayout = new RelativeLayout(this);
		contentLayout.setPadding(padding*3, padding*2, padding*3, padding*2);
		LayoutParams lpContent = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		scrollView = new ScrollView(this);
		scrollView.setBackgroundColor(0xFFEFEBE8);
		scrollView.addView(contentLayout, lpContent);
		
    	// Although the height is MATCH_PARENT, the BELOW 4702 and ABOVE 4703 rules limit the
    	// scroll area to the space between the reminder strip and the bottom bar.
    	LayoutParams scrollParams = new LayoutParams(LiveEasyUtil.screenWidth-padding*2, LayoutParams.MATCH_PARENT);
		scrollParams.addRule(RelativeLayout.BELOW, 4702);
		scrollParams.addRule(RelativeLayout.ABOVE, 4703);		
		scrollParams.leftMargin = scrollParams.bottomMargin = padding;
		layout.addView(scrollView, scrollParams);
		
		// activity name
		activityNameLabel = LiveEasyUtil.createTextView(this, getString(R.string.activity_name), AppConfig.fontSizeLarge, 0xFFABACAD, Typeface.BOLD);
		activityNameLabel.setGravity(Gravity.CENTER_VERTICAL);
		// Ids 4706 to 4719 are local to contentLayout. Each label is placed BELOW the value row
		// before it, so removing or renumbering a row means updating the next row's rule.
		LayoutParams lptitle = UiHelper.setIdAndCreateParams(activityNameLabel,4706, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lptitle.topMargin = padding*2;
		contentLayout.addView(activityNameLabel, lptitle);
		
		activityNameValue = LiveEasyUtil.createTextView(this, booking.activity.name, AppConfig.fontSizeLarge, 0xFF636363, Typeface.NORMAL);
		activityNameValue.setId(4707);
	    LayoutParams lpsub = new LayoutParams(LiveEasyUtil.screenWidth-padding*6, LayoutParams.WRAP_CONTENT);
		lpsub.addRule(RelativeLayout.BELOW, 4706);
		contentLayout.addView(activityNameValue, lpsub);
		
		// date and time
		dateTimeLabel = LiveEasyUtil.createTextView(this, getString(R.string.facility_date_time), AppConfig.fontSizeLarge, 0xFFABACAD, Typeface.BOLD);
		dateTimeLabel.setGravity(Gravity.CENTER_VERTICAL);
		lptitle = UiHelper.setIdAndCreateParams(dateTimeLabel,4708, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lptitle.addRule(RelativeLayout.BELOW, 4707);
		lptitle.topMargin = padding*2;
		contentLayout.addView(dateTimeLabel, lptitle);
		
		String strDateTime = "", strVenue = "", strNonMember="";
		
		// Each schedule entry goes on its own line. Util.isBlank decides whether a separator is
		// needed, so a list such as ["Mon 10:00", "Tue 10:00"] shows as two lines with no leading
		// newline.
		for (String dt : booking.activity.schedule) {
			if (Util.isBlank(strDateTime))
				strDateTime = dt;
			else
				strDateTime = UiHelper.concat(strDateTime, "\n", dt);
		}
		
		dateTimeValue = LiveEasyUtil.createTextView(this, strDateTime, AppConfig.fontSizeLarge, 0xFF636363, Typeface.NORMAL);
		dateTimeValue.setId(4709);
		lpsub = new LayoutParams(LiveEasyUtil.screenWidth-padding*6, LayoutParams.WRAP_CONTENT);
		lpsub.addRule(RelativeLayout.BELOW, 4708);
		contentLayout.addView(dateTimeValue, lpsub);
		
		// venues
		for (String venue : booking.activity.venues) {
			if (Util.isBlank(strVenue))
				strVenue = venue;
			else 
				strVenue = UiHelper.concat(strVenue, "\n", venue);
		}
		// The venue label and value are created only when at least one non-blank venue was joined.
		// When they are skipped, venuesLabel and venuesValue keep their previous values.
		if (!Util.isBlank(strVenue)) {
			venuesLabel = LiveEasyUtil.createTextView(this, getString(R.string.activity_venues), AppConfig.fontSizeLarge, 0xFFABACAD, Typeface.BOLD);
			venuesLabel.setGravity(Gravity.CENTER_VERTICAL);
			lptitle = UiHelper.setIdAndCreateParams(venuesLabel, 4718, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lptitle.addRule(RelativeLayout.BELOW, 4709);
			lptitle.topMargin = padding*2;
			contentLayout.addView(venuesLabel, lptitle);
			
			venuesValue = LiveEasyUtil.createTextView(this, strVenue, AppConfig.fontSizeLarge, 0xFF636363, Typeface.NORMAL);
			venuesValue.setId(4719);
			lpsub = new LayoutParams(LiveEasyUtil.screenWidth-padding*6, LayoutParams.WRAP_CONTENT);
			lpsub.addRule(RelativeLayout.BELOW, 4718);
			contentLayout.addView(venuesValue, lpsub);
		}
		
		// member name
		memberNameLabel = LiveEasyUtil.createTextView(this, getString(R.string.facility_member_name), AppConfig.fontSizeLarge, 0xFFABACAD, Typeface.BOLD);
		memberNameLabel.setGravity(Gravity.CENTER_VERTICAL);
		lptitle = UiHelper.setIdAndCreateParams(memberNameLabel, 4710, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The member name row must anchor to a view that actually exists: 4719 when the venue rows
		// were added, otherwise the date/time value 4709. The condition mirrors the one that built
		// the venue rows.
		lptitle.addRule(RelativeLayout.BELOW, Util.isBlank(strVenue) ? 4709 : 4719);		
		lptitle.topMargin = padding*2;
		contentLayout.addView(memberNameLabel, lptitle);
		
		// Only the first entry of booking.members is shown, and both this row and the member id
		// row depend on that entry being present.
		memberNameValue = LiveEasyUtil.createTextView(this, booking.members.get(0).name, AppConfig.fontSizeLarge, 0xFF636363, Typeface.NORMAL);
		memberNameValue.setId(4711);
		lpsub = new LayoutParams(LiveEasyUtil.screenWidth-padding*6, LayoutParams.WRAP_CONTENT);
		lpsub.addRule(RelativeLayout.BELOW, 4710);
		contentLayout.addView(memberNameValue, lpsub);
				
		// member id
		memberIdLabel = LiveEasyUtil.createTextView(this, getString(R.string.facility_member_id), AppConfig.fontSizeLarge, 0xFFABACAD, Typeface.BOLD);
		memberIdLabel.setGravity(Gravity.CENTER_VERTICAL);
		lptitle = UiHelper.setIdAndCreateParams(memberIdLabel, 4712, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lptitle.addRule(RelativeLayout.BELOW, 4711);
		lptitle.topMargin = padding*2;
		contentLayout.addView(memberIdLabel, lptitle);
		
		memberIdValue = LiveEasyUtil.createTextView(this, booking.members.get(0).memberId, AppConfig.fontSizeLarge, 0xFF636363, Typeface.NORMAL);
		memberIdValue.setId(4713);
		lpsub = new LayoutParams(LiveEasyUtil.screenWidth-padding*6, LayoutParams.WRAP_CONTENT);
		lpsub.addRule(RelativeLayout.BELOW, 4712);
		contentLayout.addView(memberIdValue, lpsub);				

		// non member name
		if (booking.nonMembers.size() > 0) {
			nonMemberNameLabel = LiveEasyUtil.createTextView(this, getString(R.string.activity_non_member_name), AppConfig.fontSizeLarge, 0xFFABACAD, Typeface.BOLD);
			nonMemberNameLabel.setGravity(Gravity.CENTER_VERTICAL);
			lptitle = UiHelper.setIdAndCreateParams(nonMemberNameLabel, 4714, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lptitle.addRule(RelativeLayout.BELOW, 4713);
			lptitle.topMargin = padding*2;
			contentLayout.addView(nonMemberNameLabel, lptitle);
			
	        // Non-members are listed as a numbered list, one per line. A memberType of 1 gets the
	        // adult string and any other value gets the child string. For example, two guests give
	        // "1. A (adult)\n2. B (child)".
	        int index = 1;
	        String memberType;
	        for (MemberEntry m : booking.nonMembers) {
	        	// The type suffix is rebuilt for each guest, so mixed adults and children each get
	        	// their own label.
	        	memberType = UiHelper.newBuilder(" (").append(getString(m.memberType == 1 ? R.string.activity_adult : R.string.activity_child)).append(")").toString();
	        	// strNonMember is blank only before the first guest, so that guest gets the
	        	// literal "1. " prefix. Later guests append a newline and the running index, which
	        	// was already incremented by then.
	        	if (Util.isBlank(strNonMember))	        	
	        		strNonMember = UiHelper.appendTwo(UiHelper.newBuilder("1. "), m.name, memberType);
	        	else
	        		strNonMember = UiHelper.appendTwo(new StringBuilder().append(strNonMember).append("\n").append(index).append(". "), m.name, memberType);
	        	
	        	// Advanced after every guest, so the number shown matches the guest's position in
	        	// booking.nonMembers.
	        	index++;
	        }
	        
	        nonMemberNameValue = LiveEasyUtil.createTextView(this, strNonMember, AppConfig.fontSizeLarge, 0xFF636363, Typeface.NORMAL);
	        nonMemberNameValue.setId(4715);
	        lpsub = new LayoutParams(LiveEasyUtil.screenWidth-padding*6, LayoutParams.WRAP_CONTENT);
	        lpsub.addRule(RelativeLayout.BELOW, 4714);
	        contentLayout.addView(nonMemberNameValue, lpsub);				
		
		}
        
		// total fee
		totalFeeLabel = LiveEasyUtil.createTextView(this, getString(R.string.activity_total_fee), AppConfig.fontSizeLarge, 0xFFABACAD, Typeface.BOLD);
		totalFeeLabel.setGravity(Gravity.CENTER_VERTICAL);
		lptitle = UiHelper.setIdAndCreateParams(totalFeeLabel, 4716, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Anchors to the non-member value 4715 when it was created, and otherwise to the member id
		// value 4713.
		if (booking.nonMembers.size() > 0)
			lptitle.addRule(RelativeLayout.BELOW, 4715);
		else
			lptitle.addRule(RelativeLayout.BELOW, 4713);
		lptitle.topMargin = padding*2;
		contentLayout.addView(totalFeeLabel, lptitle);
		
		// The fee is displayed exactly as String.valueOf renders booking.fee, with no currency or
		// decimal formatting applied.
		totalFeeValue = LiveEasyUtil.createTextView(this, String.valueOf(booking.fee), AppConfig.fontSizeLarge, 0xFF636363, Typeface.NORMAL);
		totalFeeValue.setId(4717);
		lpsub = new LayoutParams(LiveEasyUtil.screenWidth-padding*6, LayoutParams.WRAP_CONTENT);
		lpsub.addRule(RelativeLayout.BELOW, 4716);
		contentLayout.addView(totalFeeValue, lpsub);				
	}
	
	/**
	 * Static entry point used by the arrow's click listener. It only forwards to submit on the
	 * given screen.
	 */
	public static void handleConfirm(ActivityBookingConfirm activity) {
		activity.submit();
	}
	
    /**
     * Records a click event for analytics, then starts a BookingConfirmTask bound to this screen,
     * passing the session id from LoginSession as its only argument.
     */
    public final void submit() {
		LiveEasyUtil.logClick("ClubHouse","submit activity booking");
    	String s_id = LoginSession.sessionId;

		// The assembled string is never passed on.
		String log = "s_id: "+s_id;
		new BookingConfirmTask(this).execute(s_id);
	}

	@Override
	public void reloadLang() {
        txtTitle.setText(getString(R.string.activity_booking));
	}
}
