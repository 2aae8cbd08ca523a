/*
 * Shows a read-only summary of a handover reservation that arrives as a Parcelable in the
 * launching Intent, and lets the user submit it. onCreate builds the whole screen in code: a title
 * strip with an icon, a reminder strip, a bottom "book now" bar, and between them a ScrollView
 * whose RelativeLayout stacks label and value rows linked by numeric view ids. Which rows exist
 * depends on the booking type (1 or 2) and on which optional fields are non-blank, so every row's
 * BELOW rule has to name the id of the row placed above it. Tapping the arrow over the bottom bar
 * calls submit, which hands the reservation and the current session id to
 * HandoverReservationSubmitTask. reloadLang resets the title and the three fixed texts.
 */
package com.syralio.liveEasy.handover;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;
import com.syralio.liveEasy.handover.object.HandoverReservationObject;

import unnamed.HandoverReservationSubmitTask;
import unnamed.UiHelper;
import unnamed.AppConfig;
import unnamed.Util;
import unnamed.LoginSession;
import unnamed.LiveEasyUtil;

/**
 * Relies on members it inherits rather than declares here: layout, padding, txtTitle, bmpArrow,
 * UNIT_RES_ID, getIntPixel and the isLogin/isMain/titleStr/btnBackClass flags set at the start of
 * onCreate.
 */
public class HandoverReservationPreview extends LoginBase {

	/**
	 * Every view is kept in a public field. The owner, company, vehicle and contact fields are
	 * assigned only when their section is built, so they stay null for reservations that skip that
	 * section.
	 */
	public TextView reservationInfoTitle;
	public TextView reviewRemindText;
	public TextView bookNowButton;
	public ScrollView scrollView;
	public RelativeLayout contentLayout;
	public TextView dateTimeLabel;
	public TextView dateTimeValue;
	public TextView propertyOwnerLabel; 
	public TextView ownerTypeValue; 
	public TextView ownersNameLabel; 
	public TextView companyRegNameLabel; 
	public TextView ownersNameValue; 
	public TextView companyRegNameValue;	
	public TextView vehicleLicenceLabel; 
	public TextView vehicleLicenceValue; 
	public TextView ownersTelLabel; 
	public TextView ownersTelValue; 
	public TextView contactPerson1Header; 
	public TextView contactPerson2Header; 
	public TextView contactPerson3Header; 
	public TextView contact1NameLabel; 
	public TextView contact1NameValue; 
	public TextView contact2NameLabel; 
	public TextView contact2NameValue; 
	public TextView contact3NameLabel; 
	public TextView contact3NameValue; 
	public TextView contact1Tel1Label;
	public TextView contact1Tel2Label;
	public TextView contact1Tel3Label;
	public TextView contact2Tel1Label;
	public TextView contact2Tel2Label;
	public TextView contact2Tel3Label;
	public TextView contact3Tel1Label;
	public TextView contact3Tel2Label;
	public TextView contact3Tel3Label;
	public TextView contact1Tel1Value;
	public TextView contact1Tel2Value;
	public TextView contact1Tel3Value;
	public TextView contact2Tel1Value;
	public TextView contact2Tel2Value;
	public TextView contact2Tel3Value;
	public TextView contact3Tel1Value;
	public TextView contact3Tel2Value;
	public TextView contact3Tel3Value;
	
	/**
	 * Set once in onCreate from the Intent extra. It fills every row and is the object passed to
	 * the submit task.
	 */
	public HandoverReservationObject handoverReservation;

	/**
	 * Builds every view from handoverReservation in one pass. No other method in this class
	 * rebuilds the rows, so the screen shows the reservation as it was when the screen was
	 * created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// These inherited fields are assigned before super.onCreate, so they already hold this
		// screen's values while the base class's onCreate runs.
		isLogin = false;
		isMain = false;
		titleStr = getString(R.string.handover);
		btnBackClass = null;
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		// getParcelableExtra returns null when the key is absent. Every section below calls
		// getters on this object without a check, so the caller must put the reservation under
		// exactly this key.
		this.handoverReservation = intent.getParcelableExtra("handoverReservation");
		
		// padding20 and padding30 are two and three times the inherited padding unit. With padding
		// 10 they are 20 and 30, and the bottom bar is whatever getIntPixel(40) returns.
		int buttonHeight = getIntPixel(40);
		int padding20 = padding * 2;
		int padding30 = padding * 3;
		
		//Reservation Information title
		Bitmap reservationInfoTitleIco = LiveEasyUtil.loadBitmap(this, R.drawable.ico_order_information);
		// The icon's scaled width and height size the title strip and the reminder strip, and they
		// fix where the title text starts.
		int reservationInfoTitleIcoW = LiveEasyUtil.widthTo640Px(reservationInfoTitleIco.getWidth());
		int reservationInfoTitleIcoH = LiveEasyUtil.scaleHeightToWidth(reservationInfoTitleIco, reservationInfoTitleIcoW);
		this.reservationInfoTitle = LiveEasyUtil.createTextViewWithSetup(this, getString(R.string.handover_reservation_information), AppConfig.fontSizeXLarge, 0xff585858, Typeface.BOLD);
		this.reservationInfoTitle.setBackgroundColor(0xfff1c4a5);
		this.reservationInfoTitle.setId(7701);
		this.reservationInfoTitle.setGravity(Gravity.CENTER_VERTICAL);
		// The text is pushed right past the icon. The strip starts at padding and the icon at
		// 2*padding. With padding 10 and an icon 40 wide, the icon covers x 20..60, the text
		// starts 10+40+20 = 70, and that leaves a 10 px gap after the icon.
		this.reservationInfoTitle.setPadding(reservationInfoTitleIcoW + padding20, 0, 0, 0);
		// A width of screen minus 2*padding plus a left margin of padding leaves equal gaps on
		// both sides. The height of icon height plus padding leaves room to centre the icon
		// vertically.
		RelativeLayout.LayoutParams titleLp = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - padding * 2, reservationInfoTitleIcoH + padding);
		// UNIT_RES_ID is an inherited anchor id. The title strip and its icon both hang below it,
		// so they start at the same top edge.
		titleLp.addRule(RelativeLayout.BELOW, UNIT_RES_ID);
		titleLp.leftMargin = titleLp.topMargin = padding;
		layout.addView(reservationInfoTitle, titleLp);
		
		// The icon is a separate ImageView drawn over the title strip's left padding rather than
		// part of the TextView. It is added after the strip, so it draws on top.
		ImageView reservationInfoTitleIcoImg = new ImageView(this);
		reservationInfoTitleIcoImg.setImageBitmap(reservationInfoTitleIco);		
		RelativeLayout.LayoutParams reservationInfoTitleIcoLayout = UiHelper.createParamsWithRule(reservationInfoTitleIcoW, reservationInfoTitleIcoH
				, RelativeLayout.BELOW, UNIT_RES_ID);
		// The icon's top margin is 1.5*padding while the strip's top margin is padding. With
		// padding 10 the strip starts at 10 and is icoH+10 tall, the icon starts at 15, and that
		// leaves 5 px above and below, so the icon is centred.
		reservationInfoTitleIcoLayout.topMargin = padding / 2 + padding;
		reservationInfoTitleIcoLayout.leftMargin = padding20;
		layout.addView(reservationInfoTitleIcoImg, reservationInfoTitleIcoLayout);		
		
		this.reviewRemindText = LiveEasyUtil.createTextViewWithSetup(this, getString(R.string.review_remind), AppConfig.fontSizeMediumLarge, 0xff7e7e7e, Typeface.BOLD);
		// The reminder strip reuses the title strip's width and height, so the two stack as
		// matching bands.
		this.reviewRemindText.setBackgroundColor(0xffeeceb9);
		this.reviewRemindText.setId(7702);
		this.reviewRemindText.setGravity(Gravity.CENTER_VERTICAL);
		this.reviewRemindText.setPadding(padding30, 0, 0, 0);
		RelativeLayout.LayoutParams reviewRemindTextLp = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - padding * 2, reservationInfoTitleIcoH + padding);
		// 7701 is the id given to the title strip above. Changing that id means changing this rule
		// too.
		reviewRemindTextLp.addRule(RelativeLayout.BELOW, 7701);
		reviewRemindTextLp.leftMargin = padding;
		layout.addView(reviewRemindText, reviewRemindTextLp);

		//Book Now Button	
		this.bookNowButton = LiveEasyUtil.createTextViewWithSetup(this, getString(R.string.hs_book_now), AppConfig.marginLarge, Color.WHITE, Typeface.BOLD);
		// The text view only shows the label. The click listener is on the arrow image added just
		// after it.
		this.bookNowButton.setGravity(Gravity.CENTER);
		this.bookNowButton.setBackgroundColor(0xffdf8b5c);
		this.bookNowButton.setId(7703);
		this.bookNowButton.setPadding(0, 0, 0, 0);
		ImageView bookNowArrowButton = new ImageView(this);
		// bmpArrow is inherited. The image gets the same id 7703 and, further down, the same
		// layout params as the text bar, so it covers the same bottom strip. It is added later, so
		// it sits on top and receives the taps.
		bookNowArrowButton.setBackground(new BitmapDrawable(this.getResources(), bmpArrow));
		bookNowArrowButton.setId(7703);
		bookNowArrowButton.setOnClickListener(new View.OnClickListener() {
			// The arrow tap is the only path in this class that calls submit.
			@Override
			public void onClick(View v) {
				submit();
			}
		});
		// One LayoutParams object is passed to both addView calls, so the text bar and the arrow
		// get identical size, centring, bottom alignment and margins.
		RelativeLayout.LayoutParams bookNowButtonLp = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - padding * 2, buttonHeight);
		bookNowButtonLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		bookNowButtonLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);	
		bookNowButtonLp.leftMargin = padding;
		// The bottom margin is 2*padding (20 with padding 10). The scroll view's own bottom margin
		// then keeps it a further padding above the bar.
		bookNowButtonLp.bottomMargin = padding * 2;
		layout.addView(bookNowButton, bookNowButtonLp);
		layout.addView(bookNowArrowButton, bookNowButtonLp);		
		
		
		// contentLayout holds every data row. The side padding is 3*padding and the top and bottom
		// padding is 2*padding, inside the scroll view's tinted background.
		contentLayout = new RelativeLayout(this);
		contentLayout.setPadding(padding30, padding20, padding30, padding20);
		RelativeLayout.LayoutParams contentLp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		
		scrollView = new ScrollView(this);
		scrollView.setBackgroundColor(0xfffce0cc);
		// A ScrollView takes a single direct child. contentLayout is that child, and all rows go
		// into contentLayout, never into scrollView.
		scrollView.addView(contentLayout, contentLp);
		
		RelativeLayout.LayoutParams scrollViewLp = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - padding * 2, LayoutParams.MATCH_PARENT);
		// The scroll view's MATCH_PARENT height is limited by the two rules: it fills the space
		// between the reminder strip (7702) and the bottom bar (7703), and that gap becomes the
		// scrolling area.
		scrollViewLp.addRule(RelativeLayout.BELOW, 7702);
		scrollViewLp.addRule(RelativeLayout.ABOVE, 7703);
		scrollViewLp.leftMargin = scrollViewLp.bottomMargin = padding;
		
		layout.addView(scrollView,scrollViewLp);
		
		//Date, Time
		this.dateTimeLabel = LiveEasyUtil.createTextViewWithSetup(this, getString(R.string.handover_reservation_date_time), AppConfig.fontSizeLarge, 0xffc7a187, Typeface.BOLD);		
		this.dateTimeLabel.setGravity(Gravity.CENTER_VERTICAL);
		// Each row is a bold label followed by a normal-weight value set BELOW the label's id. The
		// next label is set BELOW that value with a 2*padding top margin. The date label has no
		// BELOW rule, so it sits at the top of contentLayout.
		RelativeLayout.LayoutParams dateTimeLabelLp = UiHelper.setIdAndCreateParams(this.dateTimeLabel, 7706, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		
		// The label is added to contentLayout here. The StringBuilder that call returns is
		// extended with the reservation date, two spaces and the reservation time, and becomes the
		// value text.
		this.dateTimeValue = LiveEasyUtil.createTextViewWithSetup(this
				, UiHelper.addViewToLayout(contentLayout, this.dateTimeLabel, dateTimeLabelLp)
						.append(this.handoverReservation.getReservationDate())
						.append("  ")
						.append(this.handoverReservation.getReservationTime()).toString()
				, AppConfig.fontSizeLarge
				, 0xff7e7e7e, Typeface.NORMAL);		
		this.dateTimeValue.setId(7707);
		// Value rows are screen width minus 6*padding wide. With a 1080 px screen and padding 10
		// that is 1020.
		RelativeLayout.LayoutParams dateTimeValueLp = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - padding30 * 2, LayoutParams.WRAP_CONTENT);
		dateTimeValueLp.addRule(RelativeLayout.BELOW, 7706);
		contentLayout.addView(this.dateTimeValue, dateTimeValueLp);
		
		//Property Owner
		this.propertyOwnerLabel = LiveEasyUtil.createTextViewWithSetup(this, getString(R.string.handover_property_owner), AppConfig.fontSizeLarge, 0xffc7a187, Typeface.BOLD);		
		// The owner label sits below the date value (7707). Its value view, 7705, is the anchor
		// that both booking-type branches attach to.
		this.propertyOwnerLabel.setGravity(Gravity.CENTER_VERTICAL);
		RelativeLayout.LayoutParams propertyOwnerLabelLp = UiHelper.setIdAndCreateParams(this.propertyOwnerLabel, 7704, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		propertyOwnerLabelLp.topMargin = padding * 2;
		propertyOwnerLabelLp.addRule(RelativeLayout.BELOW, 7707);
		contentLayout.addView(this.propertyOwnerLabel, propertyOwnerLabelLp);
		
		// Booking type 1 shows the private string. Any other value, including 2 or an unexpected
		// number, shows the company string.
		this.ownerTypeValue = LiveEasyUtil.createTextViewWithSetup(this
				, this.getString(this.handoverReservation.getBookingType() == 1?R.string.handover_private:R.string.handover_company)
				, AppConfig.fontSizeLarge
				, 0xff7e7e7e, Typeface.NORMAL);		
		this.ownerTypeValue.setId(7705);
		RelativeLayout.LayoutParams ownerTypeValueLp = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - padding30 * 2, LayoutParams.WRAP_CONTENT);
		ownerTypeValueLp.addRule(RelativeLayout.BELOW, 7704);
		contentLayout.addView(this.ownerTypeValue, ownerTypeValueLp);
		
		// Type 1 adds the owner name pair (7708/779) and the tel pair (7710/7711). 7711 then
		// becomes the lowest owner row, which the vehicle row or the first contact block hangs
		// from.
		if (this.handoverReservation.getBookingType() == 1) {
			this.ownersNameLabel = LiveEasyUtil.createTextViewWithSetup(this, getString(R.string.handover_owners_name), AppConfig.fontSizeLarge, 0xffc7a187, Typeface.BOLD);		
			this.ownersNameLabel.setGravity(Gravity.CENTER_VERTICAL);
			RelativeLayout.LayoutParams ownersNameLabelLp = UiHelper.setIdAndCreateParams(this.ownersNameLabel, 7708, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			ownersNameLabelLp.addRule(RelativeLayout.BELOW, 7705);
			ownersNameLabelLp.topMargin = padding * 2;
			contentLayout.addView(this.ownersNameLabel, ownersNameLabelLp);	
			
			this.ownersNameValue = LiveEasyUtil.createTextViewWithSetup(this
					, this.handoverReservation.getOwnerName()
					, AppConfig.fontSizeLarge
					, 0xff7e7e7e, Typeface.NORMAL);		
			// The id 779 must stay equal to the BELOW rule of the tel label that follows. Changing
			// one without the other detaches that label from the chain.
			this.ownersNameValue.setId(779);
			RelativeLayout.LayoutParams ownersNameValueLp = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - padding30 * 2, LayoutParams.WRAP_CONTENT);
			ownersNameValueLp.addRule(RelativeLayout.BELOW, 7708);
			contentLayout.addView(this.ownersNameValue, ownersNameValueLp);			
			
			this.ownersTelLabel = LiveEasyUtil.createTextViewWithSetup(this, getString(R.string.handover_tel_no), AppConfig.fontSizeLarge, 0xffc7a187, Typeface.BOLD);		
			this.ownersTelLabel.setGravity(Gravity.CENTER_VERTICAL);
			RelativeLayout.LayoutParams ownersTelLabelLp = UiHelper.setIdAndCreateParams(this.ownersTelLabel, 7710, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			ownersTelLabelLp.addRule(RelativeLayout.BELOW, 779);
			ownersTelLabelLp.topMargin = padding * 2;
			contentLayout.addView(this.ownersTelLabel, ownersTelLabelLp);	
			
			this.ownersTelValue = LiveEasyUtil.createTextViewWithSetup(this
					, this.handoverReservation.getTelNo()
					, AppConfig.fontSizeLarge
					, 0xff7e7e7e, Typeface.NORMAL);		
			this.ownersTelValue.setId(7711);
			RelativeLayout.LayoutParams ownersTelValueLp = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - padding30 * 2, LayoutParams.WRAP_CONTENT);
			ownersTelValueLp.addRule(RelativeLayout.BELOW, 7710);
			contentLayout.addView(this.ownersTelValue, ownersTelValueLp);
		}		
		
		// Type 2 adds the company name pair 7712/7713 below 7705. For a type that is neither 1 nor
		// 2 neither branch runs, and only the owner-type line shows.
		if (this.handoverReservation.getBookingType() == 2) {
			this.companyRegNameLabel = LiveEasyUtil.createTextViewWithSetup(this, getString(R.string.handover_company_reg_name), AppConfig.fontSizeLarge, 0xffc7a187, Typeface.BOLD);		
			this.companyRegNameLabel.setGravity(Gravity.CENTER_VERTICAL);
			RelativeLayout.LayoutParams companyRegNameLabelLp = UiHelper.setIdAndCreateParams(this.companyRegNameLabel, 7712, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			companyRegNameLabelLp.addRule(RelativeLayout.BELOW, 7705);
			companyRegNameLabelLp.topMargin = padding * 2;
			contentLayout.addView(this.companyRegNameLabel, companyRegNameLabelLp);	
			
			this.companyRegNameValue = LiveEasyUtil.createTextViewWithSetup(this
					, this.handoverReservation.getCompanyName()
					, AppConfig.fontSizeLarge
					, 0xff7e7e7e, Typeface.NORMAL);		
			this.companyRegNameValue.setId(7713);
			RelativeLayout.LayoutParams companyRegNameValueLp = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - padding30 * 2, LayoutParams.WRAP_CONTENT);
			companyRegNameValueLp.addRule(RelativeLayout.BELOW, 7712);
			contentLayout.addView(this.companyRegNameValue, companyRegNameValueLp);
		}	
		
		
		// The vehicle pair is added only when the registration number is not blank. Its value id
		// 7715 then becomes the anchor for the first contact block.
		if (!Util.isBlank(this.handoverReservation.getCarRegNo())) {
			this.vehicleLicenceLabel = LiveEasyUtil.createTextViewWithSetup(this, getString(R.string.handover_vehicle_licence_no), AppConfig.fontSizeLarge, 0xffc7a187, Typeface.BOLD);		
			this.vehicleLicenceLabel.setGravity(Gravity.CENTER_VERTICAL);
			RelativeLayout.LayoutParams vehicleLicenceLabelLp = UiHelper.setIdAndCreateParams(this.vehicleLicenceLabel, 7714, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// The vehicle label hangs below the last owner row. That is the owner tel value 7711
			// for type 1, and for every other type it is 7713, the company name value.
			if (this.handoverReservation.getBookingType() == 1) {
				vehicleLicenceLabelLp.addRule(RelativeLayout.BELOW, 7711);				
			} else {
				vehicleLicenceLabelLp.addRule(RelativeLayout.BELOW, 7713);	
			}
			vehicleLicenceLabelLp.topMargin = padding * 2;
			contentLayout.addView(this.vehicleLicenceLabel, vehicleLicenceLabelLp);	
			
			this.vehicleLicenceValue = LiveEasyUtil.createTextViewWithSetup(this
					, this.handoverReservation.getCarRegNo()
					, AppConfig.fontSizeLarge
					, 0xff7e7e7e, Typeface.NORMAL);		
			this.vehicleLicenceValue.setId(7715);
			RelativeLayout.LayoutParams vehicleLicenceValueLp = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - padding30 * 2, LayoutParams.WRAP_CONTENT);
			vehicleLicenceValueLp.addRule(RelativeLayout.BELOW, 7714);
			contentLayout.addView(this.vehicleLicenceValue, vehicleLicenceValueLp);
		}	
		
		if (!Util.isBlank(this.handoverReservation.getContact1Name())) {
			// Each contact person gets its own RelativeLayout (7743, 7744, 7745 for contacts 1 to
			// 3). Its inner rows chain among themselves, and the block as a whole is placed inside
			// contentLayout.
			RelativeLayout contact1Layout = new RelativeLayout(this);			
			contact1Layout.setId(7743);
			
			this.contactPerson1Header = LiveEasyUtil.createTextViewWithSetup(this, getString(R.string.handover_contact_person_info) + " #1", AppConfig.fontSizeLarge, 0xff87400f, Typeface.BOLD);		
			this.contactPerson1Header.setGravity(Gravity.CENTER_VERTICAL);
			// The header has no BELOW rule, so it sits at the top of its contact block. Its id
			// 7716 anchors the name label.
			this.contactPerson1Header.setId(7716);
			// OR-ing the flag keeps the flags already on the paint and adds underlining only.
			this.contactPerson1Header.setPaintFlags(this.contactPerson1Header.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
			
			RelativeLayout.LayoutParams contactPerson1HeaderLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			contactPerson1HeaderLp.topMargin = padding * 2;
			contact1Layout.addView(this.contactPerson1Header, contactPerson1HeaderLp);	
			
			this.contact1NameLabel = LiveEasyUtil.createTextViewWithSetup(this, getString(R.string.handover_name), AppConfig.fontSizeLarge, 0xffc7a187, Typeface.BOLD);		
			this.contact1NameLabel.setGravity(Gravity.CENTER_VERTICAL);
			// Contact ids follow a pattern. Name label and value are 7719+2(n-1) and 7720+2(n-1),
			// and the three tel label and value pairs start at 7725+6(n-1). For contact 2 that
			// gives name 7721/7722 and Tel 1 label 7731.
			RelativeLayout.LayoutParams contact1NameLabelLp = UiHelper.setIdAndCreateParams(this.contact1NameLabel, 7719, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			contact1NameLabelLp.addRule(RelativeLayout.BELOW, 7716);
			contact1NameLabelLp.topMargin = padding * 2;
			contact1Layout.addView(this.contact1NameLabel, contact1NameLabelLp);	
			
			this.contact1NameValue = LiveEasyUtil.createTextViewWithSetup(this
					, this.handoverReservation.getContact1Name()
					, AppConfig.fontSizeLarge
					, 0xff7e7e7e, Typeface.NORMAL);		
			this.contact1NameValue.setId(7720);
			RelativeLayout.LayoutParams contact1NameValueLp = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - padding30 * 2, LayoutParams.WRAP_CONTENT);
			contact1NameValueLp.addRule(RelativeLayout.BELOW, 7719);
			// As with the date row, the builder returned after the name value is added becomes the
			// start of the Tel 1 label's text. The tel_no string plus " 1" is appended to it.
			StringBuilder contact1Label = UiHelper.addViewToLayout(contact1Layout, this.contact1NameValue, contact1NameValueLp);			
			
			this.contact1Tel1Label = LiveEasyUtil.createTextViewWithSetup(this, contact1Label.append(getString(R.string.handover_tel_no) + " 1").toString(), AppConfig.fontSizeLarge, 0xffc7a187, Typeface.BOLD);		
			this.contact1Tel1Label.setGravity(Gravity.CENTER_VERTICAL);
			RelativeLayout.LayoutParams contact1Tel1LabelLp = UiHelper.setIdAndCreateParams(this.contact1Tel1Label, 7725, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// Tel 1 always shows for a listed contact, even when its phone value is blank. Only
			// Tel 2 and Tel 3 are conditional.
			contact1Tel1LabelLp.addRule(RelativeLayout.BELOW, 7720);
			contact1Tel1LabelLp.topMargin = padding * 2;
			contact1Layout.addView(this.contact1Tel1Label, contact1Tel1LabelLp);	
			
			this.contact1Tel1Value = LiveEasyUtil.createTextViewWithSetup(this
					, this.handoverReservation.getContact1Phone1()
					, AppConfig.fontSizeLarge
					, 0xff7e7e7e, Typeface.NORMAL);		
			this.contact1Tel1Value.setId(7726);
			RelativeLayout.LayoutParams contact1Tel1ValueLp = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - padding30 * 2, LayoutParams.WRAP_CONTENT);
			contact1Tel1ValueLp.addRule(RelativeLayout.BELOW, 7725);
			contact1Layout.addView(this.contact1Tel1Value, contact1Tel1ValueLp);	
			
			// The Tel 2 pair appears only for a non-blank second phone. Its label is set below the
			// Tel 1 value 7726.
			if (!Util.isBlank(this.handoverReservation.getContact1Phone2())) {
				this.contact1Tel2Label = LiveEasyUtil.createTextViewWithSetup(this, getString(R.string.handover_tel_no) + " 2", AppConfig.fontSizeLarge, 0xffc7a187, Typeface.BOLD);		
				this.contact1Tel2Label.setGravity(Gravity.CENTER_VERTICAL);
				RelativeLayout.LayoutParams contact1Tel2LabelLp = UiHelper.setIdAndCreateParams(this.contact1Tel2Label, 7727, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				contact1Tel2LabelLp.addRule(RelativeLayout.BELOW, 7726);
				contact1Tel2LabelLp.topMargin = padding * 2;
				contact1Layout.addView(this.contact1Tel2Label, contact1Tel2LabelLp);	
				
				this.contact1Tel2Value = LiveEasyUtil.createTextViewWithSetup(this
						, this.handoverReservation.getContact1Phone2()
						, AppConfig.fontSizeLarge
						, 0xff7e7e7e, Typeface.NORMAL);		
				this.contact1Tel2Value.setId(7728);
				RelativeLayout.LayoutParams contact1Tel2ValueLp = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - padding30 * 2, LayoutParams.WRAP_CONTENT);
				contact1Tel2ValueLp.addRule(RelativeLayout.BELOW, 7727);
				contact1Layout.addView(this.contact1Tel2Value, contact1Tel2ValueLp);	
			}
			
			// The Tel 3 label is set BELOW 7728, the Tel 2 value's id, and not below the Tel 1
			// value.
			if (!Util.isBlank(this.handoverReservation.getContact1Phone3())) {
				this.contact1Tel3Label = LiveEasyUtil.createTextViewWithSetup(this, getString(R.string.handover_tel_no) + " 3", AppConfig.fontSizeLarge, 0xffc7a187, Typeface.BOLD);		
				this.contact1Tel3Label.setGravity(Gravity.CENTER_VERTICAL);
				RelativeLayout.LayoutParams contact1Tel3LabelLp = UiHelper.setIdAndCreateParams(this.contact1Tel3Label, 7729, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				contact1Tel3LabelLp.addRule(RelativeLayout.BELOW, 7728);
				contact1Tel3LabelLp.topMargin = padding * 2;
				contact1Layout.addView(this.contact1Tel3Label, contact1Tel3LabelLp);	
				
				this.contact1Tel3Value = LiveEasyUtil.createTextViewWithSetup(this
						, this.handoverReservation.getContact1Phone3()
						, AppConfig.fontSizeLarge
						, 0xff7e7e7e, Typeface.NORMAL);		
				this.contact1Tel3Value.setId(7730);
				RelativeLayout.LayoutParams contact1Tel3ValueLp = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - padding30 * 2, LayoutParams.WRAP_CONTENT);
				contact1Tel3ValueLp.addRule(RelativeLayout.BELOW, 7729);
				contact1Layout.addView(this.contact1Tel3Value, contact1Tel3ValueLp);	
			}			
			
			RelativeLayout.LayoutParams contact1Lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// prevId picks the lowest row of the owner section. It is 7715 when a vehicle number
			// exists, otherwise 7711 for type 1, otherwise 7713. For example, a type 2 booking
			// with a blank vehicle number gives 7713, so contact 1 sits under the company name.
			int prevId = !Util.isBlank(this.handoverReservation.getCarRegNo())?7715
					:(this.handoverReservation.getBookingType() == 1?7711:7713);
			contact1Lp.addRule(RelativeLayout.BELOW, prevId);	
			contact1Lp.topMargin = padding * 2;
			contentLayout.addView(contact1Layout, contact1Lp);		
		}
		
		// Contact 2 repeats the contact 1 structure, with name ids moved up by 2 and tel ids moved
		// up by 6.
		if (!Util.isBlank(this.handoverReservation.getContact2Name())) {
			RelativeLayout contact2Layout = new RelativeLayout(this);			
			contact2Layout.setId(7744);
			
			this.contactPerson2Header = LiveEasyUtil.createTextViewWithSetup(this, getString(R.string.handover_contact_person_info) + " #2", AppConfig.fontSizeLarge, 0xff87400f, Typeface.BOLD);		
			this.contactPerson2Header.setGravity(Gravity.CENTER_VERTICAL);
			this.contactPerson2Header.setId(7717);
			this.contactPerson2Header.setPaintFlags(this.contactPerson2Header.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
			
			RelativeLayout.LayoutParams contactPerson2HeaderLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			contactPerson2HeaderLp.topMargin = padding * 2;
			contact2Layout.addView(this.contactPerson2Header, contactPerson2HeaderLp);	
			
			this.contact2NameLabel = LiveEasyUtil.createTextViewWithSetup(this, getString(R.string.handover_name), AppConfig.fontSizeLarge, 0xffc7a187, Typeface.BOLD);		
			this.contact2NameLabel.setGravity(Gravity.CENTER_VERTICAL);
			RelativeLayout.LayoutParams contact2NameLabelLp = UiHelper.setIdAndCreateParams(this.contact2NameLabel, 7721, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			contact2NameLabelLp.addRule(RelativeLayout.BELOW, 7717);
			contact2NameLabelLp.topMargin = padding * 2;
			contact2Layout.addView(this.contact2NameLabel, contact2NameLabelLp);	
			
			this.contact2NameValue = LiveEasyUtil.createTextViewWithSetup(this
					, this.handoverReservation.getContact2Name()
					, AppConfig.fontSizeLarge
					, 0xff7e7e7e, Typeface.NORMAL);		
			this.contact2NameValue.setId(7722);
			RelativeLayout.LayoutParams contact2NameValueLp = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - padding30 * 2, LayoutParams.WRAP_CONTENT);
			contact2NameValueLp.addRule(RelativeLayout.BELOW, 7721);
			// Here the local named contact1Label holds the builder returned for contact 2's name
			// value. Its text starts contact 2's Tel 1 label.
			StringBuilder contact1Label = UiHelper.addViewToLayout(contact2Layout, this.contact2NameValue, contact2NameValueLp);			
			
			this.contact2Tel1Label = LiveEasyUtil.createTextViewWithSetup(this, contact1Label.append(getString(R.string.handover_tel_no) + " 1").toString(), AppConfig.fontSizeLarge, 0xffc7a187, Typeface.BOLD);		
			this.contact2Tel1Label.setGravity(Gravity.CENTER_VERTICAL);
			RelativeLayout.LayoutParams contact2Tel1LabelLp = UiHelper.setIdAndCreateParams(this.contact2Tel1Label, 7731, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			contact2Tel1LabelLp.addRule(RelativeLayout.BELOW, 7722);
			contact2Tel1LabelLp.topMargin = padding * 2;
			contact2Layout.addView(this.contact2Tel1Label, contact2Tel1LabelLp);	
			
			this.contact2Tel1Value = LiveEasyUtil.createTextViewWithSetup(this
					, this.handoverReservation.getContact2Phone1()
					, AppConfig.fontSizeLarge
					, 0xff7e7e7e, Typeface.NORMAL);		
			this.contact2Tel1Value.setId(7732);
			RelativeLayout.LayoutParams contact2Tel1ValueLp = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - padding30 * 2, LayoutParams.WRAP_CONTENT);
			contact2Tel1ValueLp.addRule(RelativeLayout.BELOW, 7731);
			contact2Layout.addView(this.contact2Tel1Value, contact2Tel1ValueLp);	
			
			if (!Util.isBlank(this.handoverReservation.getContact2Phone2())) {
				this.contact2Tel2Label = LiveEasyUtil.createTextViewWithSetup(this, getString(R.string.handover_tel_no) + " 2", AppConfig.fontSizeLarge, 0xffc7a187, Typeface.BOLD);		
				this.contact2Tel2Label.setGravity(Gravity.CENTER_VERTICAL);
				RelativeLayout.LayoutParams contact2Tel2LabelLp = UiHelper.setIdAndCreateParams(this.contact2Tel2Label, 7733, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				contact2Tel2LabelLp.addRule(RelativeLayout.BELOW, 7732);
				contact2Tel2LabelLp.topMargin = padding * 2;
				contact2Layout.addView(this.contact2Tel2Label, contact2Tel2LabelLp);	
				
				this.contact2Tel2Value = LiveEasyUtil.createTextViewWithSetup(this
						, this.handoverReservation.getContact2Phone2()
						, AppConfig.fontSizeLarge
						, 0xff7e7e7e, Typeface.NORMAL);		
				this.contact2Tel2Value.setId(7734);
				RelativeLayout.LayoutParams contact2Tel2ValueLp = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - padding30 * 2, LayoutParams.WRAP_CONTENT);
				contact2Tel2ValueLp.addRule(RelativeLayout.BELOW, 7733);
				contact2Layout.addView(this.contact2Tel2Value, contact2Tel2ValueLp);	
			}
			
			if (!Util.isBlank(this.handoverReservation.getContact2Phone3())) {
				this.contact2Tel3Label = LiveEasyUtil.createTextViewWithSetup(this, getString(R.string.handover_tel_no) + " 3", AppConfig.fontSizeLarge, 0xffc7a187, Typeface.BOLD);		
				this.contact2Tel3Label.setGravity(Gravity.CENTER_VERTICAL);
				RelativeLayout.LayoutParams contact2Tel3LabelLp = UiHelper.setIdAndCreateParams(this.contact2Tel3Label, 7735, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				contact2Tel3LabelLp.addRule(RelativeLayout.BELOW, 7734);
				contact2Tel3LabelLp.topMargin = padding * 2;
				contact2Layout.addView(this.contact2Tel3Label, contact2Tel3LabelLp);	
				
				this.contact2Tel3Value = LiveEasyUtil.createTextViewWithSetup(this
						, this.handoverReservation.getContact2Phone3()
						, AppConfig.fontSizeLarge
						, 0xff7e7e7e, Typeface.NORMAL);		
				this.contact2Tel3Value.setId(7736);
				RelativeLayout.LayoutParams contact2Tel3ValueLp = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - padding30 * 2, LayoutParams.WRAP_CONTENT);
				contact2Tel3ValueLp.addRule(RelativeLayout.BELOW, 7735);
				contact2Layout.addView(this.contact2Tel3Value, contact2Tel3ValueLp);	
			}			
			
			// Contact 2's block is placed BELOW 7743, the id of contact 1's block.
			RelativeLayout.LayoutParams contact2Lp = UiHelper.createParamsWithRule(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, RelativeLayout.BELOW, 7743);	
			contact2Lp.topMargin = padding * 2;
			contentLayout.addView(contact2Layout, contact2Lp);		
		}
		
		// Contact 3 uses name ids 7723/7724 and tel ids 7737 to 7742, in the same order as the
		// other contacts.
		if (!Util.isBlank(this.handoverReservation.getContact3Name())) {
			RelativeLayout contact3Layout = new RelativeLayout(this);			
			contact3Layout.setId(7745);
			
			this.contactPerson3Header = LiveEasyUtil.createTextViewWithSetup(this, getString(R.string.handover_contact_person_info) + " #3", AppConfig.fontSizeLarge, 0xff87400f, Typeface.BOLD);		
			this.contactPerson3Header.setGravity(Gravity.CENTER_VERTICAL);
			this.contactPerson3Header.setId(7718);
			this.contactPerson3Header.setPaintFlags(this.contactPerson3Header.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
			
			RelativeLayout.LayoutParams contactPerson3HeaderLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			contactPerson3HeaderLp.topMargin = padding * 2;
			contact3Layout.addView(this.contactPerson3Header, contactPerson3HeaderLp);	
			
			this.contact3NameLabel = LiveEasyUtil.createTextViewWithSetup(this, getString(R.string.handover_name), AppConfig.fontSizeLarge, 0xffc7a187, Typeface.BOLD);		
			this.contact3NameLabel.setGravity(Gravity.CENTER_VERTICAL);
			RelativeLayout.LayoutParams contact3NameLabelLp = UiHelper.setIdAndCreateParams(this.contact3NameLabel, 7723, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			contact3NameLabelLp.addRule(RelativeLayout.BELOW, 7718);
			contact3NameLabelLp.topMargin = padding * 2;
			contact3Layout.addView(this.contact3NameLabel, contact3NameLabelLp);	
			
			this.contact3NameValue = LiveEasyUtil.createTextViewWithSetup(this
					, this.handoverReservation.getContact3Name()
					, AppConfig.fontSizeLarge
					, 0xff7e7e7e, Typeface.NORMAL);		
			this.contact3NameValue.setId(7724);
			RelativeLayout.LayoutParams contact3NameValueLp = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - padding30 * 2, LayoutParams.WRAP_CONTENT);
			contact3NameValueLp.addRule(RelativeLayout.BELOW, 7723);
			StringBuilder contact3Label = UiHelper.addViewToLayout(contact3Layout, this.contact3NameValue, contact3NameValueLp);			
			
			this.contact3Tel1Label = LiveEasyUtil.createTextViewWithSetup(this, contact3Label.append(getString(R.string.handover_tel_no) + " 1").toString(), AppConfig.fontSizeLarge, 0xffc7a187, Typeface.BOLD);		
			this.contact3Tel1Label.setGravity(Gravity.CENTER_VERTICAL);
			RelativeLayout.LayoutParams contact3Tel1LabelLp = UiHelper.setIdAndCreateParams(this.contact3Tel1Label, 7737, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			contact3Tel1LabelLp.addRule(RelativeLayout.BELOW, 7724);
			contact3Tel1LabelLp.topMargin = padding * 2;
			contact3Layout.addView(this.contact3Tel1Label, contact3Tel1LabelLp);	
			
			this.contact3Tel1Value = LiveEasyUtil.createTextViewWithSetup(this
					, this.handoverReservation.getContact3Phone1()
					, AppConfig.fontSizeLarge
					, 0xff7e7e7e, Typeface.NORMAL);		
			this.contact3Tel1Value.setId(7738);
			RelativeLayout.LayoutParams contact3Tel1ValueLp = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - padding30 * 2, LayoutParams.WRAP_CONTENT);
			contact3Tel1ValueLp.addRule(RelativeLayout.BELOW, 7737);
			contact3Layout.addView(this.contact3Tel1Value, contact3Tel1ValueLp);	
			
			if (!Util.isBlank(this.handoverReservation.getContact3Phone2())) {
				this.contact3Tel2Label = LiveEasyUtil.createTextViewWithSetup(this, getString(R.string.handover_tel_no) + " 2", AppConfig.fontSizeLarge, 0xffc7a187, Typeface.BOLD);		
				this.contact3Tel2Label.setGravity(Gravity.CENTER_VERTICAL);
				RelativeLayout.LayoutParams contact3Tel2LabelLp = UiHelper.setIdAndCreateParams(this.contact3Tel2Label, 7739, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				contact3Tel2LabelLp.addRule(RelativeLayout.BELOW, 7738);
				contact3Tel2LabelLp.topMargin = padding * 2;
				contact3Layout.addView(this.contact3Tel2Label, contact3Tel2LabelLp);	
				
				this.contact3Tel2Value = LiveEasyUtil.createTextViewWithSetup(this
						, this.handoverReservation.getContact3Phone2()
						, AppConfig.fontSizeLarge
						, 0xff7e7e7e, Typeface.NORMAL);		
				this.contact3Tel2Value.setId(7740);
				RelativeLayout.LayoutParams contact3Tel2ValueLp = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - padding30 * 2, LayoutParams.WRAP_CONTENT);
				contact3Tel2ValueLp.addRule(RelativeLayout.BELOW, 7739);
				contact3Layout.addView(this.contact3Tel2Value, contact3Tel2ValueLp);	
			}
			
			if (!Util.isBlank(this.handoverReservation.getContact3Phone3())) {
				this.contact3Tel3Label = LiveEasyUtil.createTextViewWithSetup(this, getString(R.string.handover_tel_no) + " 3", AppConfig.fontSizeLarge, 0xffc7a187, Typeface.BOLD);		
				this.contact3Tel3Label.setGravity(Gravity.CENTER_VERTICAL);
				RelativeLayout.LayoutParams contact3Tel3LabelLp = UiHelper.setIdAndCreateParams(this.contact3Tel3Label, 7741, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				contact3Tel3LabelLp.addRule(RelativeLayout.BELOW, 7740);
				contact3Tel3LabelLp.topMargin = padding * 2;
				contact3Layout.addView(this.contact3Tel3Label, contact3Tel3LabelLp);	
				
				this.contact3Tel3Value = LiveEasyUtil.createTextViewWithSetup(this
						, this.handoverReservation.getContact3Phone3()
						, AppConfig.fontSizeLarge
						, 0xff7e7e7e, Typeface.NORMAL);		
				this.contact3Tel3Value.setId(7742);
				RelativeLayout.LayoutParams contact3Tel3ValueLp = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - padding30 * 2, LayoutParams.WRAP_CONTENT);
				contact3Tel3ValueLp.addRule(RelativeLayout.BELOW, 7741);
				contact3Layout.addView(this.contact3Tel3Value, contact3Tel3ValueLp);	
			}			
			
			// Contact 3's block is placed BELOW 7744, the id of contact 2's block, with the same
			// 2*padding gap.
			RelativeLayout.LayoutParams contact3Lp = UiHelper.createParamsWithRule(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, RelativeLayout.BELOW, 7744);
			contact3Lp.topMargin = padding * 2;
			contentLayout.addView(contact3Layout, contact3Lp);	
		}
	}

	/**
	 * Resets only the title and the three fixed texts: title strip, reminder and book-now bar.
	 * Labels inside the scroll view keep the strings fetched in onCreate. All four views must
	 * already exist when this runs.
	 */
	@Override
	public void reloadLang() {
		txtTitle.setText(getString(R.string.handover));
		
		this.reservationInfoTitle.setText(getString(R.string.handover_reservation_information));

		this.reviewRemindText.setText(getString(R.string.review_remind));

		this.bookNowButton.setText(getString(R.string.hs_book_now));
	}
	
	/**
	 * Each call builds a new HandoverReservationSubmitTask from this activity and the reservation.
	 */
	public void submit() {
		// The session id is read from LoginSession's static field when the tap happens, not when
		// the screen is created.
		String sessionId = LoginSession.sessionId;
		String tmpLog = "s_id: " + sessionId;
		// The session id is the only element of the String array passed to execute.
		new HandoverReservationSubmitTask(this, this.handoverReservation).execute(new String[]{sessionId});
	}
}
