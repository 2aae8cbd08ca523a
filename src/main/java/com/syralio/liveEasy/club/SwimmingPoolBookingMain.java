/*
 * Builds the swimming-pool booking hub and updates it once the user's bookings are loaded.
 * onCreate lays out a My Booking button and an About Club button, each sized from its bitmap. Over
 * My Booking sits a hidden count badge, and below the buttons are a title bar with an arrow icon
 * and a web view. onCreate ends by starting BookingListTask with this screen as the
 * OrderListCallback. onBookingsLoaded counts the bookings with status 1, shows the badge when that
 * count is positive, and rebinds My Booking to open SwimmingPoolBookingMyBooking with the list as
 * JSON. Until then, My Booking opens ActivityBookingMyBooking. reloadLang refreshes the texts and
 * is where the web view loads its page.
 */
package com.syralio.liveEasy.club;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;
import com.syralio.liveEasy.main.Main;

import java.util.ArrayList;

import unnamed.AppConfig;
import unnamed.BookingActivity;
import unnamed.BookingListTask;
import com.google.gson.Gson;
import unnamed.LiveEasyUtil;
import unnamed.LoginSession;
import unnamed.MemberInfo;
import unnamed.OrderListCallback;
import unnamed.UiHelper;
import unnamed.Util;

public class SwimmingPoolBookingMain extends LoginBase implements OrderListCallback {

	public ImageView badgeIcon;
	public TextView badgeText;
	public TextView myBookingButton;
	public TextView aboutClubButton;
	public TextView titleButton;
	public WebView pointsWebView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		isLogin = false;
		isMain = false;
		titleStr = getString(R.string.swimming_pool_booking);
		btnBackClass = Main.class;
		super.onCreate(savedInstanceState);
		
		Bitmap mybookingbtn = Util.decodeRawResource(this, R.drawable.club_btn_mybooking);
		Bitmap openingHrsbtn = Util.decodeRawResource(this, R.drawable.club_btn_openinghours);
		Bitmap numberOfRecords = LiveEasyUtil.loadBitmap(context, R.drawable.bkg_number_of_records);

		Bitmap aboutClubBtn = Util.decodeRawResource(this, R.drawable.club_btn_aboutclub2);

		// Widths go through widthTo640Px. The badge height uses heightToPx, while button heights
		// come from scaleHeightToWidth on the scaled width, which keeps each bitmap's proportions.
		int badgeW = numberOfRecords.getWidth();
		int badgeH = numberOfRecords.getHeight();
		badgeW = LiveEasyUtil.widthTo640Px(badgeW);
		badgeH = LiveEasyUtil.heightToPx(badgeH);
		
		int btnW = mybookingbtn.getWidth();
		int btnH = mybookingbtn.getHeight();
		btnW = LiveEasyUtil.widthTo640Px(btnW);
		btnH = LiveEasyUtil.scaleHeightToWidth(mybookingbtn, btnW);

		int btnW2 = openingHrsbtn.getWidth();
		int btnH2 = openingHrsbtn.getHeight();
		btnW2 = LiveEasyUtil.widthTo640Px(btnW2);
		btnH2 = LiveEasyUtil.scaleHeightToWidth(openingHrsbtn, btnW2);
		
		int aboutClubW = aboutClubBtn.getWidth();
		int aboutClubH = aboutClubBtn.getHeight();
		aboutClubW = LiveEasyUtil.widthTo640Px(aboutClubW);
		aboutClubH = LiveEasyUtil.scaleHeightToWidth(aboutClubBtn, aboutClubW);

		myBookingButton = LiveEasyUtil.createTextViewWithSetup(context, getString(R.string.my_booking), AppConfig.fontSizeLarge, Color.WHITE, Typeface.BOLD);
		myBookingButton.setGravity(Gravity.CENTER_HORIZONTAL);
		myBookingButton.setBackground(new BitmapDrawable(getResources(), mybookingbtn));
		// Top padding pushes the label into the lower part of the button; e.g. btnH 200 and
		// padding 10 give 200*3/4 - 30 = 120.
		myBookingButton.setPadding(0, btnH*3/4 - 3*padding, 0, 0);
		// Id 0x16a9 anchors About Club (RIGHT_OF) and the title bar (BELOW).
		myBookingButton.setId(0x16a9);
		
		// This first listener is replaced in onBookingsLoaded, so the target screen depends on
		// whether the task has reported back.
		myBookingButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent(SwimmingPoolBookingMain.contextForBooking(SwimmingPoolBookingMain.this), ActivityBookingMyBooking.class);
				startActivity(intent);
			}
		});
		
		LayoutParams mybookingParam = new LayoutParams(btnW, btnH);
		mybookingParam.addRule(RelativeLayout.BELOW, 0x3EC);
		mybookingParam.leftMargin = padding;
		mybookingParam.topMargin = padding;
		layout.addView(myBookingButton, mybookingParam);
		
		badgeIcon = new ImageView(context);
		badgeIcon.setImageBitmap(numberOfRecords);

		LayoutParams badgeIconParam = new LayoutParams(badgeW, badgeH);
		badgeIconParam.addRule(RelativeLayout.BELOW, 0x3EC);
		// Icon and text share these offsets, so the number sits on the badge image; e.g. btnH 200,
		// btnW 300 and padding 10 give top 30 and left 180.
		badgeIconParam.topMargin = btnH/4 - 2*padding;
		badgeIconParam.leftMargin = 3*padding + btnW/2;
		layout.addView(badgeIcon, badgeIconParam);
		
		// Stays hidden until onBookingsLoaded finds at least one booking with status 1.
		badgeIcon.setVisibility(View.GONE);

		badgeText = LiveEasyUtil.createTextViewWithSetup(context, "0", AppConfig.fontSizeMediumLarge, Color.WHITE, Typeface.BOLD);
		badgeText.setGravity(Gravity.CENTER);

		LayoutParams badgeParam = new LayoutParams(badgeW, badgeH);
		badgeParam.addRule(RelativeLayout.BELOW, 0x3EC);
		badgeParam.topMargin = btnH/4 - 2*padding;
		badgeParam.leftMargin = 3*padding + btnW/2;
		layout.addView(badgeText, badgeParam);
		
		badgeText.setVisibility(View.GONE);

		
		aboutClubButton = LiveEasyUtil.createTextViewWithSetup(context, getString(R.string.about_club), AppConfig.fontSizeLarge, Color.WHITE, Typeface.BOLD);
		aboutClubButton.setGravity(Gravity.CENTER_HORIZONTAL);
		aboutClubButton.setBackground(new BitmapDrawable(getResources(), aboutClubBtn));
		aboutClubButton.setPadding(0, btnH*3/4 - 3*padding, 0, 0);

		aboutClubButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent(SwimmingPoolBookingMain.contextForAboutClub(SwimmingPoolBookingMain.this), AboutClubHouseWebActivity.class);
				// The page name is the lower-cased site code followed by "_clubhouse_info".
				intent.putExtra("name_url", LoginSession.liveEasySiteCode.toLowerCase() + "_clubhouse_info");
				intent.putExtra("title_r_id", R.string.about_club);
				// The launch target is passed as its enum ordinal, not as the enum itself.
				intent.putExtra(AboutClubHouseWebActivity.LaunchTarget.EXTRA_TARGET, AboutClubHouseWebActivity.LaunchTarget.None.ordinal());
				startActivity(intent);
			}
		});
		
		LayoutParams aboutClubParam = new LayoutParams(aboutClubW, aboutClubH);
		aboutClubParam.addRule(RelativeLayout.BELOW, 0x3EC);
		aboutClubParam.addRule(RelativeLayout.RIGHT_OF, 0x16a9);
		aboutClubParam.leftMargin = padding;
		aboutClubParam.topMargin = padding;
		layout.addView(aboutClubButton, aboutClubParam);

		titleButton = LiveEasyUtil.createTextViewWithSetup(this, getString(R.string.swimming_pool_booking), AppConfig.marginLarge, Color.WHITE, Typeface.BOLD);
		titleButton.setGravity(Gravity.CENTER);
		titleButton.setBackgroundColor(0xFF358CC5);
		titleButton.setId(0x16aa);
		titleButton.setPadding(0, 0, 0, 0);

		ImageView rightIcon = new ImageView(this);
		rightIcon.setBackground(new BitmapDrawable(getResources(), bmpArrow));
		rightIcon.setId(0x16aa);
		rightIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Both extras are empty strings, so the list screen requests with an empty type id
				// and shows an empty header.
				Intent intent = new Intent(SwimmingPoolBookingMain.contextForBookingList(SwimmingPoolBookingMain.this), SwimmingPoolBookingList.class);
				intent.putExtra("typeId", "");
				intent.putExtra("actType", "");

				startActivity(intent);

			}
		});

		// this.btnH is the inherited field, not the local btnH computed above for the My Booking
		// bitmap.
		LayoutParams titleBtnParam = new LayoutParams(LiveEasyUtil.screenWidth - padding*2, this.btnH);
		titleBtnParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
		titleBtnParam.addRule(RelativeLayout.BELOW, 0x16a9);

		titleBtnParam.topMargin = padding;
		titleBtnParam.leftMargin = padding;
		layout.addView(titleButton, titleBtnParam);
		// Title and arrow share one LayoutParams object, so the icon occupies the same bounds as
		// the title bar.
		layout.addView(rightIcon, titleBtnParam);



		pointsWebView = new WebView(this);
		pointsWebView.setBackgroundColor(0xFFF5F5F5);
		// With caching off and zoom disabled, each load fetches the page fresh and the page cannot
		// be pinch-zoomed.
		pointsWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		pointsWebView.getSettings().setSupportZoom(false);

		LayoutParams webParam = new LayoutParams(LiveEasyUtil.screenWidth - padding*2, LayoutParams.MATCH_PARENT);
		webParam.setMargins(padding, padding, padding, padding);
		webParam.addRule(RelativeLayout.BELOW, 0x16aa);
		layout.addView(pointsWebView, webParam);

		// This screen is passed both as the context-holding activity and as the callback; the only
		// task parameter is the session id.
		new BookingListTask(SwimmingPoolBookingMain.this, null, this).execute(new String[] { LoginSession.sessionId });
	}

	@Override
	public void onBookingsLoaded(ArrayList<BookingActivity> actOrderList,
			ArrayList<MemberInfo> memberList) {
		UiHelper.newBuilder("actOrderList size: ").append(String.valueOf(actOrderList.size())).toString();
		// Counts bookings with status 1; e.g. statuses 1, 0, 1 give 2 and the badge shows "2".
		// When the count is 0, the badge's visibility is left unchanged.
		int activeCount = 0;
		for(BookingActivity actDetail : actOrderList){
			if(actDetail.status == 1){
				activeCount++;
			}
		}
		
		if(activeCount > 0){
			badgeIcon.setVisibility(View.VISIBLE);
			badgeText.setVisibility(View.VISIBLE);
			
			badgeText.setText(Integer.toString(activeCount));
		}
		
		// The listener captures actOrderList and converts it to JSON only when tapped, under the
		// "actOrderListJson" key.
		myBookingButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent(SwimmingPoolBookingMain.contextForMyBookings(SwimmingPoolBookingMain.this), SwimmingPoolBookingMyBooking.class);
				String orderStr = new Gson().toJson(actOrderList);

				intent.putExtra("actOrderListJson", orderStr);
				startActivity(intent);
			}
		});
		
		
	}

	/**
	 * These four helpers each return the context field inherited from the base class for the given
	 * screen.
	 */
	public static Context contextForMyBookings(SwimmingPoolBookingMain main) {
		return main.context;
	}

	public static Context contextForBookingList(SwimmingPoolBookingMain main) {
		return main.context;
	}

	public static Context contextForAboutClub(SwimmingPoolBookingMain main) {
		return main.context;
	}

	public static Context contextForBooking(SwimmingPoolBookingMain main) {
		return main.context;
	}

	@Override
	public void reloadLang() {
		txtTitle.setText(getString(R.string.swimming_pool_booking));
		myBookingButton.setText(getString(R.string.my_booking));
		aboutClubButton.setText(getString(R.string.about_club));
		titleButton.setText(getString(R.string.swimming_pool_booking));
		// In this class, the web view gets its page only here; the page name is the lower-cased
		// site code plus "_activities_points_to_note".
		pointsWebView.loadUrl(AppConfig.getLiveEasyPageUrl(LoginSession.liveEasySiteCode.toLowerCase() + "_activities_points_to_note"));
	}
}
