/*
 * Shows the details of one facility booking: facility name, booked slots, an optional fee, and a
 * status text derived from the status and payment state. onCreate decodes the booking from the
 * facOrderJson intent extra with Gson. It builds only the fixed parts: a heading with an icon and
 * an empty scrolling container. reloadLang clears that container and then either fills it straight
 * from the decoded booking or, when the screen was opened with come_from main, starts a
 * BookingListTask with this activity as its OrderListCallback. onBookingsLoaded then shows each
 * returned booking whose refNo matches.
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
import java.util.Iterator;

import unnamed.UiHelper;
import unnamed.AppConfig;
import unnamed.Util;
import unnamed.MemberInfo;
import unnamed.LoginSession;
import unnamed.LiveEasyUtil;
import unnamed.OrderListCallback;
import com.google.gson.Gson;
import unnamed.BookingActivity;
import unnamed.BookingListTask;

public class FacilityBookingMyBookingDetail extends LoginBase implements OrderListCallback{
    public TextView bookingInfoTitle, 
	facilityTitle, facilityNameText, 
	dateTimeTitle, 
	statusTitle, statusText, 
	slotsText, 
	feeTitle, feeText;
	
	public RelativeLayout detailContainer;
	public ScrollView detailScroll;
	
	public MemberInfo order;
	public int horizontalPadding, verticalPadding;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// These flags and the title are assigned before super.onCreate runs; btnBackClass starts
		// null and is switched to Main only afterwards, when come_from is main.
		isLogin=false;
		isMain = false;
		titleStr = getString( R.string.my_booking );
		btnBackClass = null;
		super.onCreate(savedInstanceState);
		// isBlank is tested first so equalsIgnoreCase is never called on a missing extra; the
		// match ignores case, so "MAIN" counts too.
		if(!Util.isBlank(getIntent().getStringExtra( "come_from" )) && getIntent().getStringExtra( "come_from" ).equalsIgnoreCase( "main" ))
			btnBackClass = Main.class;
		
		String orderJson = getIntent().getStringExtra("facOrderJson");
		order = new MemberInfo();
		// Gson returns null for a null or empty JSON string, so a missing facOrderJson leaves
		// order null and reloadLang then builds no rows.
		order = new Gson().fromJson(orderJson, MemberInfo.class);
		UiHelper.concatDiscard("facOrderJson", orderJson);
		
        // Both insets are twice the base padding, e.g. padding 10 gives 20; row widths in
        // showOrder subtract horizontalPadding twice to fit inside the container.
        verticalPadding = padding * 2;
        horizontalPadding = padding * 2;
        
		Bitmap tipBmp = LiveEasyUtil.loadBitmap(FacilityBookingMyBookingDetail.this ,R.drawable.ico_order_information);
		// The icon size is converted to screen pixels; tipW is reused as extra left padding on the
		// title so its text starts after the icon.
		int tipH = LiveEasyUtil.heightToPx(tipBmp.getHeight());
		int tipW = LiveEasyUtil.widthTo640Px(tipBmp.getWidth());
		
		bookingInfoTitle = LiveEasyUtil.createTextViewWithSetup(FacilityBookingMyBookingDetail.this, getString(R.string.book_information), AppConfig.fontSizeMediumLarge, -10263709, Typeface.BOLD);
		bookingInfoTitle.setBackgroundColor(-3882052);
		bookingInfoTitle.setId(8501);
		bookingInfoTitle.setGravity(Gravity.CENTER_VERTICAL);
		// With padding 10 and tipW 40 the title starts at x=10, the icon spans 20 to 60, and the
		// text begins at 10 + 20 + 40 = 70, ten pixels past the icon.
		bookingInfoTitle.setPadding(horizontalPadding + tipW, 0, 0, 0);
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - padding * 2, btnH + padding);
		param.leftMargin = param.topMargin = padding;
		param.addRule(RelativeLayout.BELOW, 1004);
		layout.addView(bookingInfoTitle, param);		
		
		ImageView tipIV = new ImageView(FacilityBookingMyBookingDetail.this);
		tipIV.setImageBitmap(tipBmp);
		RelativeLayout.LayoutParams tipParam = UiHelper.createParamsWithRule(tipW, tipH, RelativeLayout.BELOW, 1004);
		// The title's own top margin is padding, so the icon sits half a padding lower; integer
		// division means padding 5 gives 5 + 2 = 7.
		tipParam.topMargin = padding + padding / 2;
		tipParam.leftMargin = horizontalPadding;
		layout.addView(tipIV, tipParam);
		
        // This is left empty here. showOrder fills it, reached from reloadLang or onBookingsLoaded.
        detailContainer = new RelativeLayout(FacilityBookingMyBookingDetail.this);
        detailContainer.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        RelativeLayout.LayoutParams detailParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		
		// The scroll holds the single container, so every row showOrder adds later scrolls
		// together.
		detailScroll = new ScrollView(FacilityBookingMyBookingDetail.this);	
		detailScroll.setBackgroundColor(-1053720);
		detailScroll.addView(detailContainer, detailParam);        
				
		param = new RelativeLayout.LayoutParams( LiveEasyUtil.screenWidth - padding * 2,   RelativeLayout.LayoutParams.MATCH_PARENT);		
		// Anchored under the title by id 8501, which is why the title's id is set above.
		param.addRule( RelativeLayout.BELOW, 8501 );
        param.bottomMargin = padding * 2;
        param.leftMargin = padding;		
        layout.addView(detailScroll, param);	        
	}
	
	/**
	 * Appends one full set of rows for booking and removes none, chaining them by id: 8502, 8503,
	 * 8504, 8505, then the optional fee pair 8510 and 8511, then 8512 and 8513. booking.slots must
	 * be non-null.
	 */
	public void showOrder(MemberInfo booking) {		
		// facility name 
		facilityTitle = LiveEasyUtil.createTextViewWithSetup(FacilityBookingMyBookingDetail.this, getString(R.string.facility), AppConfig.fontSizeLarge, -5526355, Typeface.BOLD);		
		facilityTitle.setGravity(Gravity.CENTER_VERTICAL);
		facilityTitle.setId(8502);
		facilityTitle.setPadding(padding, 0, 0, 0);
		RelativeLayout.LayoutParams facilityTitleParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        detailContainer.addView(facilityTitle, facilityTitleParam);						
		
		facilityNameText = LiveEasyUtil.createTextViewWithSetup(FacilityBookingMyBookingDetail.this, booking.facilityName, AppConfig.fontSizeLarge, -10263709, Typeface.NORMAL);
		facilityNameText.setId(8503);
		facilityNameText.setPadding(padding, 0, 0, 0);
        RelativeLayout.LayoutParams facilityNameParam = new RelativeLayout.LayoutParams( LiveEasyUtil.screenWidth - horizontalPadding * 2,  RelativeLayout.LayoutParams.WRAP_CONTENT);
        facilityNameParam.addRule(RelativeLayout.BELOW, 8502);
        detailContainer.addView(facilityNameText, facilityNameParam);				
		                
		// date and time
        dateTimeTitle = LiveEasyUtil.createTextViewWithSetup(FacilityBookingMyBookingDetail.this, getString(R.string.date_time), AppConfig.fontSizeLarge, -5526355, Typeface.BOLD);
        dateTimeTitle.setGravity(Gravity.CENTER_VERTICAL);
        dateTimeTitle.setId(8504);
        dateTimeTitle.setPadding(padding, 0, 0, 0);
        // The date and time heading has no value row of its own; the slot text placed below it
        // serves as that value.
        RelativeLayout.LayoutParams noTitleParam = UiHelper.createParamsWithRule(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.BELOW, 8503);
        noTitleParam.topMargin = padding *2 ;
        detailContainer.addView(dateTimeTitle, noTitleParam);    				
				
		// slot
		String slotCountMessage = "facilityOrder.getSlot():" + booking.slots.size();
		String slots = "";
		// Slots are joined one per line, e.g. [09:00, 10:00] becomes "09:00\n10:00". An empty list
		// leaves an empty text view. A blank first entry is replaced by the next slot with no line
		// break.
		for(String s : booking.slots){
			String slotMessage = "slot:" + s;
			if(Util.isBlank(slots))
				slots = s;
			else
				slots = UiHelper.concat(slots, "\n", s);
		}				
		slotsText = LiveEasyUtil.createTextViewWithSetup(FacilityBookingMyBookingDetail.this, slots, AppConfig.fontSizeLarge, -10263709, Typeface.NORMAL);
		slotsText.setId(8505);
		slotsText.setPadding(padding, 0, 0, 0);
		RelativeLayout.LayoutParams slotParam = new RelativeLayout.LayoutParams( LiveEasyUtil.screenWidth - horizontalPadding * 2,  RelativeLayout.LayoutParams.WRAP_CONTENT);
        slotParam.addRule(RelativeLayout.BELOW, 8504);
        detailContainer.addView(slotsText, slotParam);
  
		// fee
		if(!Util.isBlank(booking.fee)){
			feeTitle = LiveEasyUtil.createTextViewWithSetup(FacilityBookingMyBookingDetail.this, getString(R.string.facility_opening_hours_fee), AppConfig.fontSizeLarge, -5526355, Typeface.BOLD);		
			feeTitle.setGravity(Gravity.CENTER_VERTICAL);
			feeTitle.setId(8510);
			feeTitle.setPadding(padding, 0, 0, 0);
			RelativeLayout.LayoutParams feeTitleParam = UiHelper.createParamsWithRule(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, 
					RelativeLayout.BELOW, 8505);
			feeTitleParam.topMargin = padding * 2;
			detailContainer.addView(feeTitle, feeTitleParam);
			
			feeText = LiveEasyUtil.createTextViewWithSetup(FacilityBookingMyBookingDetail.this, "$" + booking.fee, AppConfig.fontSizeLarge, -10263709, Typeface.NORMAL);
			feeText.setId(8511);
			feeText.setPadding(padding, 0, 0, 0);
	        RelativeLayout.LayoutParams feeParam = new RelativeLayout.LayoutParams( LiveEasyUtil.screenWidth - horizontalPadding * 2,  RelativeLayout.LayoutParams.WRAP_CONTENT);
	        feeParam.addRule(RelativeLayout.BELOW, 8510);
	        detailContainer.addView(feeText, feeParam);
		}
		
		// status title
		statusTitle = LiveEasyUtil.createTextViewWithSetup(FacilityBookingMyBookingDetail.this, getString(R.string.status), AppConfig.fontSizeLarge, -5526355, Typeface.BOLD);		
		statusTitle.setGravity(Gravity.CENTER_VERTICAL);
		statusTitle.setId(8512);
		statusTitle.setPadding(padding, 0, 0, 0);
		RelativeLayout.LayoutParams titleParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Uses the same isBlank test as the fee block, so the heading sits under the fee text only
		// when that text was added; otherwise it follows the slots.
		titleParam.addRule(RelativeLayout.BELOW, Util.isBlank(booking.fee)? 8505 : 8511);
		titleParam.topMargin = padding * 2;
		detailContainer.addView(statusTitle, titleParam);
               
		// status text; a status of -1 means cancelled
		String statusStr = "";
		// Status -2 gives expired, 2 gives reallocated, and TYPE_SIGNED_UP gives signed up, which
		// is checked only after -2, 1 and 2. Status 1 maps through the payment status. Any status
		// or payment status left unmatched leaves the text empty.
		if(booking.status != -1){
			if(booking.status == -2)
				statusStr = getString(R.string.facility_expired);
			else if(booking.status == 1){
				// Payment states are compared with fields on the same booking, and the first equal
				// one wins; for not charged and failed authorization, "%s" in the string is
				// replaced by getStatusDetail().
				if(booking.paymentStatus == booking.paymentCancelled)
					statusStr = getString(R.string.facility_cancelled);
				else if(booking.paymentStatus == booking.paymentNotCharged)
					statusStr = getString(R.string.facility_not_charged).replace("%s", booking.getStatusDetail());
				else if(booking.paymentStatus == booking.paymentCharged)
					statusStr = getString(R.string.facility_charged);
				else if(booking.paymentStatus == booking.paymentAuthorized)
					statusStr = getString(R.string.facility_authorized);
				else if(booking.paymentStatus == booking.paymentFailToCharge)
					statusStr = getString(R.string.facility_fail_to_charge);
				else if(booking.paymentStatus == booking.paymentFailToAuthorize)
					statusStr = getString(R.string.facility_fail_to_authorize).replace("%s", booking.getStatusDetail());
			}
			else if(booking.status == 2)
				statusStr = getString(R.string.facility_reallocated);
			else if(booking.status == MemberInfo.TYPE_SIGNED_UP)
				statusStr = getString(R.string.facility_signed_up);
		}
		else
			statusStr = getString(R.string.facility_cancelled);
		
		statusText = LiveEasyUtil.createTextViewWithSetup(FacilityBookingMyBookingDetail.this, statusStr, AppConfig.fontSizeLarge, -10263709, Typeface.NORMAL);
		statusText.setId(8513);
		statusText.setPadding(padding, 0, 0, 0);
        RelativeLayout.LayoutParams statusParam = new RelativeLayout.LayoutParams( LiveEasyUtil.screenWidth - horizontalPadding * 2,  RelativeLayout.LayoutParams.WRAP_CONTENT);
        statusParam.addRule(RelativeLayout.BELOW, 8512);
        detailContainer.addView(statusText, statusParam);
	}

	@Override
	public void onBookingsLoaded(ArrayList<BookingActivity> activityOrders,
			ArrayList<MemberInfo> facilityOrders) {
		MemberInfo booking;
        // Every entry whose refNo matches is shown. Two matches would stack two sets of rows, and
        // no match leaves the container empty. facilityOrders and order.refNo must be non-null.
        for (Iterator<MemberInfo> iterator = facilityOrders.iterator(); iterator.hasNext(); ) {

        	booking = iterator.next();

            // Matching ignores case and compares against the booking decoded in onCreate; only
            // facilityOrders is read.
            if (order.refNo.equalsIgnoreCase(booking.refNo)) {
            	showOrder(booking);         
            }
        }
    }
	
	@Override
	public void reloadLang() {
		// Re-read from resources so the title follows the current language.
		txtTitle.setText(getString(R.string.my_booking));
		
		// Rows are cleared first so that showOrder below, or a later onBookingsLoaded, never adds a
		// second copy.
		if(detailContainer != null)
			detailContainer.removeAllViews();
        
		if(order != null){        
			// When opened from main, the bookings are fetched again with the current session id
			// and the rows come through onBookingsLoaded; otherwise the intent's booking is shown
			// at once.
			if(!Util.isBlank(getIntent().getStringExtra( "come_from" )) && getIntent().getStringExtra( "come_from" ).equalsIgnoreCase( "main" ))
				new BookingListTask(FacilityBookingMyBookingDetail.this, null, FacilityBookingMyBookingDetail.this).execute(LoginSession.sessionId);
			else
				showOrder(order);
		}
	}
}
