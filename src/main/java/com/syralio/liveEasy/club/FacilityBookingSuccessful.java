/*
 * Shows the confirmation screen after a facility booking: a success panel with an image and the
 * reference number from the ref_no extra, a scrolling remark, and bottom buttons for home and the
 * booking list. The remark comes from the remark extra or a default HTML resource. The booking
 * itself comes from the shared LoginBase.order and is kept only when it is a MemberInfo. When
 * isOnlinePayable is true, the screen adds a checkout button, rebinds the back arrow and logo, and
 * sends home, my booking and the back key through the leave-facility calls instead of plain
 * navigation. Static wrappers expose the instance methods as calls taking the activity.
 */
package com.syralio.liveEasy.club;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Spanned;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;
import com.syralio.liveEasy.main.Main;
import com.syralio.liveEasy.wallet.MyWalletView;

import unnamed.ClubOrder;
import unnamed.UiHelper;
import unnamed.AppConfig;
import unnamed.Util;
import unnamed.MemberInfo;
import unnamed.BookingSuccessfulClickListener;
import unnamed.FacilityBookingSuccessfulClickListener;
import unnamed.LiveEasyUtil;
import unnamed.SuccessfulLogoClickListener;

public class FacilityBookingSuccessful extends LoginBase {

	public TextView homeButton, myBookingButton, checkoutButton;
	public ScrollView contentScroll;
	public String refNo, remark;
	public MemberInfo order;
	
	/**
	 * Starts the wallet screen with the booking's refNo under the key refno; it needs a non-null
	 * order, which isOnlinePayable returning true ensures.
	 */
	public final void openWallet(){
		Intent i = new Intent(context,MyWalletView.class);
		i.putExtra("refno", order.refNo);
		context.startActivity(i);
	}
	
	/**
	 * A null order is not payable. It is set in onCreate only when LoginBase.order is a MemberInfo.
	 */
	public final boolean isOnlinePayable(){
		// Payable also needs canMpgs set and a non-blank refNo; the result is recomputed on every
		// click and back press, not cached.
		return order != null && order.canMpgs && !Util.isBlank(order.refNo);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		// These flags are assigned before super.onCreate runs, with Main as the back target.
		isLogin=false;
		isMain = false;
		btnBackClass = Main.class;
		hiddenBack = true;
		final Intent i = getIntent();
		
		String finishStr 		= getString( R.string.facility_finish );
		// The default remark comes from the resource as HTML; a non-blank remark extra replaces it
		// and is also parsed as HTML.
		Spanned remarkStr			= LiveEasyUtil.fromHtml( getString( R.string.facility_finish_remark ) );
		
		refNo 	= i.getStringExtra("ref_no");
		final String total = i.getStringExtra( "total" );		
		remark		= i.getStringExtra( "remark" );
		if(!Util.isBlank( remark )) remarkStr = LiveEasyUtil.fromHtml( remark );
		titleStr = getString( R.string.facility_booking );
		
        super.onCreate(savedInstanceState);
        
        // An order that is null or not a MemberInfo leaves this.order null, which makes every
        // payable check false.
        ClubOrder baseOrder = LoginBase.order;
        if(baseOrder != null && baseOrder instanceof MemberInfo)
        	this.order = (MemberInfo) baseOrder;
        
        Bitmap bmp              = Util.decodeRawResource( FacilityBookingSuccessful.this, R.drawable.img_successful);		
		// Image width is scaled from the bitmap width, and the height is derived from the bitmap
		// for that width.
		final int imgWidth      = LiveEasyUtil.widthTo640Px( bmp.getWidth() );
		final int imgHeight     = LiveEasyUtil.scaleHeightToWidth( bmp, imgWidth );
		
		//buttons - home / my booking
		homeButton = LiveEasyUtil.createTextViewWithSetup(FacilityBookingSuccessful.this, getString(R.string.home), AppConfig.fontSizeXLarge, -1, Typeface.BOLD);
		homeButton.setGravity(Gravity.CENTER);
		homeButton.setBackgroundColor(-13267771);
		homeButton.setId(5001);
		homeButton.setPadding(0, 0, 0, 0);
		homeButton.setOnClickListener( new HomeClickListener() );
		// Home and My booking get the same width from the same call; the chained assignment sets
		// leftMargin to padding and bottomMargin to twice that, e.g. 10 and 20.
		RelativeLayout.LayoutParams bottomLeft = new RelativeLayout.LayoutParams(UiHelper.computeQuotient(this.padding, 3, LiveEasyUtil.screenWidth, 2), btnH);
		bottomLeft.addRule( RelativeLayout.ALIGN_LEFT);
		bottomLeft.addRule( RelativeLayout.ALIGN_PARENT_BOTTOM);
		bottomLeft.bottomMargin = (bottomLeft.leftMargin = padding) * 2;
		layout.addView( homeButton, bottomLeft );
		
		myBookingButton = LiveEasyUtil.createTextViewWithSetup(FacilityBookingSuccessful.this, getString(R.string.my_booking), AppConfig.fontSizeXLarge, -1, Typeface.BOLD);
		myBookingButton.setGravity(Gravity.CENTER);
		myBookingButton.setBackgroundColor(-13267771);
		myBookingButton.setPadding(0, 0, 0, 0);
		myBookingButton.setOnClickListener( new MyBookingClickListener() );
		RelativeLayout.LayoutParams bottomRight = new RelativeLayout.LayoutParams(UiHelper.computeQuotient(this.padding, 3, LiveEasyUtil.screenWidth, 2), btnH);
		// Placed right of home by id 5001; that id is also the anchor for checkout and, when not
		// payable, for the remark scroll.
		bottomRight.addRule(RelativeLayout.RIGHT_OF, 5001);
		bottomRight.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		bottomRight.bottomMargin = (bottomRight.leftMargin = padding) * 2;
		layout.addView(myBookingButton, bottomRight);
			
		//booking body - successful message , img , 	
		RelativeLayout bookingBody = new RelativeLayout(FacilityBookingSuccessful.this);
		bookingBody.setBackgroundColor(-657931);
		bookingBody.setId(5004);
		bookingBody.setPadding(padding * 2, padding * 3, padding * 2, padding * 3);
		
		TextView successfulText = LiveEasyUtil.createTextViewWithSetup(FacilityBookingSuccessful.this, getString(R.string.successful), AppConfig.marginXLarge, -9342604, Typeface.BOLD);
		successfulText.setId(5005);
		RelativeLayout.LayoutParams successfulTextParam = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT,  RelativeLayout.LayoutParams.WRAP_CONTENT);
		successfulTextParam.addRule( RelativeLayout.CENTER_HORIZONTAL );
		bookingBody.addView(successfulText, successfulTextParam);
						
		TextView finishText =  LiveEasyUtil.createTextViewWithSetup(FacilityBookingSuccessful.this, finishStr, AppConfig.fontSizeMediumLarge, -9342604, Typeface.NORMAL);
		finishText.setId(5003);
		finishText.setGravity(Gravity.CENTER_HORIZONTAL);
		RelativeLayout.LayoutParams finishTextParam = UiHelper.createParamsWithRule(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.CENTER_HORIZONTAL);
		// There is no BELOW rule here: the seven-padding margin alone clears the title, e.g. 70 px
		// for padding 10.
		finishTextParam.topMargin = padding * 7;
		bookingBody.addView(finishText, finishTextParam);
		
		ImageView img = new ImageView(FacilityBookingSuccessful.this);
		img.setImageBitmap(bmp);
		img.setId(5002);
		RelativeLayout.LayoutParams imgParam = new RelativeLayout.LayoutParams(imgWidth,imgHeight);
		imgParam.addRule(RelativeLayout.CENTER_IN_PARENT);
		imgParam.addRule( RelativeLayout.BELOW, 5003);
		imgParam.topMargin = padding * 2;
		bookingBody.addView(img, imgParam);
		
		// Plain string concatenation, so a missing ref_no extra shows the text "null".
		TextView orderNoText = LiveEasyUtil.createTextViewWithSetup(FacilityBookingSuccessful.this, getString(R.string.booking_ref_no) + refNo, AppConfig.fontSizeMediumLarge, -11444, Typeface.NORMAL);
		orderNoText.setGravity(Gravity.CENTER_HORIZONTAL);
		RelativeLayout.LayoutParams orderNoTextParam = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT,  RelativeLayout.LayoutParams.WRAP_CONTENT);
		orderNoTextParam.addRule( RelativeLayout.CENTER_HORIZONTAL );
		orderNoTextParam.addRule( RelativeLayout.BELOW, 5002);
		orderNoTextParam.topMargin = padding * 2;
		
		bookingBody.addView(orderNoText, orderNoTextParam);
				
		RelativeLayout.LayoutParams bookingBodyParam = new RelativeLayout.LayoutParams( LiveEasyUtil.screenWidth - padding * 2,  RelativeLayout.LayoutParams.WRAP_CONTENT );		
		bookingBodyParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
		bookingBodyParam.addRule(RelativeLayout.BELOW, 1004);
		// Chained, so the top and left margins both become padding.
		bookingBodyParam.topMargin = bookingBodyParam.leftMargin = padding;

		layout.addView(bookingBody, bookingBodyParam);
		
		// remark 
		RelativeLayout remarkBody = new RelativeLayout(FacilityBookingSuccessful.this);
		RelativeLayout.LayoutParams bookingRemarkBodyParam = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT,  RelativeLayout.LayoutParams.MATCH_PARENT );		
					
		contentScroll = new ScrollView(FacilityBookingSuccessful.this);
		contentScroll.setBackgroundColor(-657931);
		contentScroll.addView(remarkBody, bookingRemarkBodyParam);
		contentScroll.setId(5008);
		
		String canMpgsMessage = "facilityOrder.isCanMPGS():" + (order != null && order.canMpgs);
		// The checkout button and the new back and logo listeners exist only for a payable
		// booking.
		if(isOnlinePayable()){
			// checkout button
			Bitmap checkoutBMP = Util.decodeRawResource( FacilityBookingSuccessful.this, R.drawable.checkout_btn_without_words);
			int checkoutW   	= LiveEasyUtil.widthTo640Px( checkoutBMP.getWidth() );
			int checkoutH   	= LiveEasyUtil.scaleHeightToWidth( checkoutBMP, checkoutW );
			checkoutButton = LiveEasyUtil.createTextViewWithSetup(FacilityBookingSuccessful.this, getString(R.string.checkout), AppConfig.fontSizeXLarge, -13290187, Typeface.BOLD);
			checkoutButton.setGravity(Gravity.CENTER);
			checkoutButton.setBackground(new BitmapDrawable(getResources(), checkoutBMP));
			checkoutButton.setId(5007);
			checkoutButton.setOnClickListener( new BookingSuccessfulClickListener(this) );		
			RelativeLayout.LayoutParams bottomCenter = new RelativeLayout.LayoutParams(checkoutW, checkoutH);
			// Sits above the home button; its id 5007 lets the remark scroll anchor above it.
			bottomCenter.addRule( RelativeLayout.ABOVE, 5001);
			bottomCenter.addRule(RelativeLayout.CENTER_HORIZONTAL);
			bottomCenter.topMargin = bottomCenter.bottomMargin = padding * 2;
			layout.addView(checkoutButton, bottomCenter);
			
			// The back arrow and logo are rebound only here, so for a non-payable booking they
			// keep their existing listeners.
			imgBack.setOnClickListener( new FacilityBookingSuccessfulClickListener(this) );
			imgLogo.setOnClickListener( new SuccessfulLogoClickListener(this) );
		}
		
		RelativeLayout.LayoutParams remarkParam = new RelativeLayout.LayoutParams( LiveEasyUtil.screenWidth - padding * 2,  RelativeLayout.LayoutParams.MATCH_PARENT );		
		remarkParam.addRule(RelativeLayout.BELOW, 5004 );
		// Uses the same check as the branch above, with order unchanged in between, so the anchor
		// id always exists: 5007 when payable, else 5001.
		remarkParam.addRule(RelativeLayout.ABOVE, isOnlinePayable()? 5007 : 5001);
		remarkParam.bottomMargin = remarkParam.topMargin = padding;
		remarkParam.leftMargin = padding;
		layout.addView(contentScroll, remarkParam);
		
		TextView remarkTitle = LiveEasyUtil.createTextViewWithSetup(FacilityBookingSuccessful.this, getString( R.string.facility_remarks ) , AppConfig.fontSizeMediumLarge, -9342604, Typeface.NORMAL);
		remarkTitle.setGravity(Gravity.LEFT);
		remarkTitle.setId(5006);
		RelativeLayout.LayoutParams remarkTitleParam = UiHelper.createParamsWithRule(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.ALIGN_PARENT_LEFT);
		remarkTitleParam.leftMargin = remarkTitleParam.topMargin = padding * 2;
		remarkBody.addView(remarkTitle,remarkTitleParam);
		
		TextView remarkText =  LiveEasyUtil.createTextViewWithSetup(FacilityBookingSuccessful.this, remarkStr, AppConfig.fontSizeMediumLarge, -9342604, Typeface.NORMAL);
		remarkText.setGravity(Gravity.LEFT);
		remarkText.setPadding(0, 0, 0, padding * 2);
		// Six paddings less than the screen: the scroll is two paddings narrower and the text has
		// a left margin of two. For example, width 640 and padding 10 give 580, leaving 20 on the
		// right.
		int remarkTxtWidth = LiveEasyUtil.screenWidth - padding * 6;
		RelativeLayout.LayoutParams remarkTextParam = new RelativeLayout.LayoutParams( remarkTxtWidth,  RelativeLayout.LayoutParams.WRAP_CONTENT);
		remarkTextParam.addRule( RelativeLayout.BELOW, 5006 );
		remarkTextParam.addRule( RelativeLayout.ALIGN_PARENT_LEFT );
		remarkTextParam.leftMargin = remarkTextParam.topMargin = padding * 2;
		remarkBody.addView(remarkText, remarkTextParam);		
	}
	
	/**
	 * These static wrappers only forward to the instance; leaveFacility forwards to
	 * backLeaveFacility as well.
	 */
	public static boolean isOnlinePayable(FacilityBookingSuccessful successful) {
		return successful.isOnlinePayable();
	}

	public static void openWallet(FacilityBookingSuccessful successful) {
		successful.openWallet();
	}

	public static void backLeaveFacility(FacilityBookingSuccessful successful) {
		successful.backLeaveFacility();
	}

	public static void leaveFacility(FacilityBookingSuccessful successful) {
		successful.backLeaveFacility();
	}
   
	public class HomeClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// Checked at click time rather than in onCreate, so it follows the current order
			// field.
			if(isOnlinePayable())
				mainLeaveFacility();
			else
				backMain();
		}
		
	}
	
	public class MyBookingClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// A payable booking leaves through backLeaveFacility; otherwise the booking list
			// screen is opened on top without finishing this one.
			if(isOnlinePayable())
				backLeaveFacility();
			else{
	            Intent intent  = new Intent(context, FacilityBookingMyBooking.class);
	            context.startActivity(intent);
			}
		}		
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	  if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Every back press clears overlayShown before leaving, on both paths.
			AppConfig.overlayShown = false;
			
			if(isOnlinePayable())
				backLeaveFacility();
			else
				back();
	  } else {
		  // Other keys keep the default handling, and its result is returned.
		  return super.onKeyDown(keyCode, event);
	  }
	  // Returns true for the back key, so the event counts as handled on either back path.
	  return true;
	}

	/**
	 * Nothing is rebuilt on a language change; the texts stay as created in onCreate.
	 */
	@Override
	public void reloadLang() {
	}
}
