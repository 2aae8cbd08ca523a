/*
 * Builds the club landing screen on top of LoginBase: three image-backed buttons in one row, a
 * count badge over My Booking, a coloured title covered by a refresh arrow, and a web view below
 * them. onCreate lays out the views and starts a BookingListTask with this activity as its
 * callback. onBookingsLoaded stores the facility orders, shows how many have status 1 and rewires
 * My Booking so it passes those orders on as JSON. The arrow runs a StartTimeCheckTask, and
 * onResult either opens FacilityBookingMenu or shows a dialog. The web view gets its URL only in
 * reloadLang, which also resets every label.
 */
package com.syralio.liveEasy.club;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;
import com.syralio.liveEasy.activity.LoginWebActivity;
import com.syralio.liveEasy.main.Main;

import java.util.ArrayList;

import unnamed.AppConfig;
import unnamed.BookingActivity;
import unnamed.BookingListTask;
import unnamed.FacilityBookingDialogListener;
import com.google.gson.Gson;
import unnamed.LiveEasyUtil;
import unnamed.LoginSession;
import unnamed.MemberInfo;
import unnamed.OrderListCallback;
import unnamed.StartTimeCheckTask;
import unnamed.StartTimeCheckCallback;
import unnamed.UiHelper;
import unnamed.Util;

/**
 * Club landing screen: three buttons in one row, a title bar with a refresh arrow, and a web page
 * of points to note. It receives both booking lists through onBookingsLoaded and the start-time
 * check result through onResult.
 */
public class FacilityBookingMain extends LoginBase implements OrderListCallback, StartTimeCheckCallback {

    /**
     * Holds the most recently created instance. onDestroy clears it only when it still points at
     * the instance being destroyed, so destroying an older instance after a newer one was created
     * leaves the newer reference in place.
     */
    public static Context activityInstance;

    public ImageView badgeIcon;
    public TextView myBookingButton, badgeCount, aboutClubButton, openingHoursButton,
            titleView;
    public WebView pointsWebView;
    public ArrayList<MemberInfo> facilityOrders;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // These are set ahead of super.onCreate, so they already hold these values while the
        // inherited setup runs.
        isLogin = false;
        isMain = false;
        titleStr = getString(R.string.facility_booking);
        this.btnBackClass = Main.class;

        activityInstance = this;

        // Everything below adds views to the inherited layout and uses the inherited context,
        // padding and bmpArrow, so it must come after super.onCreate.
        super.onCreate(savedInstanceState);

        Bitmap bmpBtnMybooking, bmpBtnOpeningHours, badgeBg, bmpBtnAboutClub;

        bmpBtnMybooking = Util.decodeRawResource(this,
                R.drawable.club_btn_mybooking);
        bmpBtnOpeningHours = Util.decodeRawResource(this,
                R.drawable.club_btn_openinghours);
        badgeBg = LiveEasyUtil.loadBitmap(context, R.drawable.bkg_number_of_records);
        bmpBtnAboutClub = Util.decodeRawResource(this,
                R.drawable.club_btn_aboutclub2);

        // The badge's width and height are converted separately, while each button's height is
        // derived from its own converted width through scaleHeightToWidth on that button's bitmap.
        int badgeW = LiveEasyUtil.widthTo640Px(badgeBg.getWidth());
        int badgeH = LiveEasyUtil.heightToPx(badgeBg.getHeight());

        int btnW, btnH;

        btnW = LiveEasyUtil.widthTo640Px(bmpBtnMybooking.getWidth());
        btnH = LiveEasyUtil.scaleHeightToWidth(bmpBtnMybooking, btnW);

        int openingHoursW, openingHoursH;

        openingHoursW = LiveEasyUtil.widthTo640Px(bmpBtnOpeningHours.getWidth());
        openingHoursH = LiveEasyUtil.scaleHeightToWidth(bmpBtnOpeningHours, openingHoursW);

        int aboutClubW, aboutClubH;

        aboutClubW = LiveEasyUtil.widthTo640Px(bmpBtnAboutClub.getWidth());
        aboutClubH = LiveEasyUtil.scaleHeightToWidth(bmpBtnAboutClub, aboutClubW);

        myBookingButton = LiveEasyUtil.createTextViewWithSetup(context, getString(R.string.my_booking), AppConfig.fontSizeLarge, Color.WHITE, Typeface.BOLD);
        myBookingButton.setGravity(Gravity.CENTER_HORIZONTAL);
        myBookingButton.setBackground(new BitmapDrawable(getResources(), bmpBtnMybooking));
        // The label is pushed down to near the bottom of the image: with btnH 200 and padding 10
        // the top padding is 150 - 30 = 120. The other two buttons reuse My Booking's btnH, so all
        // three labels sit at the same offset.
        myBookingButton.setPadding(0, (btnH * 3 / 4) - (padding * 3), 0, 0);
        // This id lets the title be placed below this button.
        myBookingButton.setId(5801);
        myBookingButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // This first listener opens My Booking without an order list. onBookingsLoaded
                // replaces it with one that passes the loaded orders as JSON.
                Intent intent = new Intent(contextForBooking(FacilityBookingMain.this), FacilityBookingMyBooking.class);
                startActivity(intent);
            }
        });

        RelativeLayout.LayoutParams myBookingParams = new RelativeLayout.LayoutParams(btnW,
                btnH);
        // All three buttons are placed below view 1004 with a top margin of padding. My Booking
        // sits at the left margin, Opening Hours is centred and About Club is aligned right, which
        // puts them in one row.
        myBookingParams.addRule(RelativeLayout.BELOW, 1004);
        myBookingParams.topMargin = myBookingParams.leftMargin = padding;

        layout.addView(myBookingButton, myBookingParams);

        badgeIcon = new ImageView(context);
        badgeIcon.setImageBitmap(badgeBg);

        RelativeLayout.LayoutParams badgeIconParam = new RelativeLayout.LayoutParams(badgeW, badgeH);
        badgeIconParam.addRule(RelativeLayout.BELOW, 1004);
        // The badge sits over the upper right of My Booking: with btnH 200, btnW 180 and padding
        // 10 it goes 200/4 - 20 = 30 down and 90 + 30 = 120 across.
        badgeIconParam.topMargin = (btnH / 4) - (padding * 2);
        badgeIconParam.leftMargin = (btnW / 2) + (padding * 3);
        layout.addView(badgeIcon, badgeIconParam);
        // Hidden until onBookingsLoaded finds at least one counted order.
        badgeIcon.setVisibility(View.GONE);

        badgeCount = LiveEasyUtil.createTextViewWithSetup(context, "0", AppConfig.fontSizeMediumLarge, Color.WHITE, Typeface.BOLD);
        badgeCount.setGravity(Gravity.CENTER);
        // The count uses the same size and offsets as the badge icon, so its centred text lands on
        // the icon. It is added after the icon and so draws on top of it.
        RelativeLayout.LayoutParams badgeParam = new RelativeLayout.LayoutParams(badgeW, badgeH);
        badgeParam.addRule(RelativeLayout.BELOW, 1004);
        badgeParam.topMargin = (btnH / 4) - (padding * 2);
        badgeParam.leftMargin = (btnW / 2) + (padding * 3);
        layout.addView(badgeCount, badgeParam);
        badgeCount.setVisibility(View.GONE);

        openingHoursButton = LiveEasyUtil.createTextViewWithSetup(context, getString(R.string.facilities_opening_hours), AppConfig.fontSizeLarge, Color.WHITE, Typeface.BOLD);
        openingHoursButton.setGravity(Gravity.CENTER_HORIZONTAL);
        openingHoursButton.setBackground(new BitmapDrawable(getResources(), bmpBtnOpeningHours));
        openingHoursButton.setPadding(0, (btnH * 3 / 4) - (padding * 3), 0, 0);
        openingHoursButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(contextForOpeningHours(FacilityBookingMain.this), LoginWebActivity.class);

                // The page name is the lower-cased site code plus a suffix, so a site code "ABC"
                // gives "abc_fac_opening_hours". liveEasySiteCode must be non-null here.
                String name = LoginSession.liveEasySiteCode.toLowerCase();
                name += "_fac_opening_hours";
                intent.putExtra("name_url", name);
                intent.putExtra("title_r_id", R.string.facilities_opening_hours);
                intent.putExtra("allow_zoom", true);

                // The back target is sent as an enum ordinal, so the receiver must decode it with
                // the same enum order.
                intent.putExtra(LoginWebActivity.BackTarget.EXTRA_KEY, LoginWebActivity.BackTarget.None.ordinal());

                startActivity(intent);
            }
        });

        RelativeLayout.LayoutParams openingHoursParams = new RelativeLayout.LayoutParams(openingHoursW,
                openingHoursH);
        openingHoursParams.addRule(RelativeLayout.BELOW, 1004);
        openingHoursParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        openingHoursParams.topMargin = openingHoursParams.leftMargin = padding;
        layout.addView(openingHoursButton, openingHoursParams);

        aboutClubButton = LiveEasyUtil.createTextViewWithSetup(context, getString(R.string.about_club), AppConfig.fontSizeLarge, Color.WHITE, Typeface.BOLD);
        aboutClubButton.setGravity(Gravity.CENTER_HORIZONTAL);
        aboutClubButton.setBackground(new BitmapDrawable(getResources(), bmpBtnAboutClub));
        aboutClubButton.setPadding(0, (btnH * 3 / 4) - (padding * 3), 0, 0);
        aboutClubButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(contextForClubInfo(FacilityBookingMain.this), AboutClubHouseWebActivity.class);

                String name = LoginSession.liveEasySiteCode.toLowerCase();
                name += "_clubhouse_info";
                intent.putExtra("name_url", name);
                intent.putExtra("title_r_id", R.string.about_club);

                // As with the opening-hours page, the launch target travels as an ordinal of
                // AboutClubHouseWebActivity.LaunchTarget.
                intent.putExtra(AboutClubHouseWebActivity.LaunchTarget.EXTRA_TARGET, AboutClubHouseWebActivity.LaunchTarget.None.ordinal());

                startActivity(intent);
            }
        });

        RelativeLayout.LayoutParams aboutClubParams = new RelativeLayout.LayoutParams(aboutClubW,
                aboutClubH);
        aboutClubParams.addRule(RelativeLayout.BELOW, 1004);
        aboutClubParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        aboutClubParams.topMargin = aboutClubParams.rightMargin = padding;
        layout.addView(aboutClubButton, aboutClubParams);

        titleView = LiveEasyUtil.createTextViewWithSetup(this, getString(R.string.facility_booking), AppConfig.marginLarge, Color.WHITE, Typeface.BOLD);
        titleView.setGravity(Gravity.CENTER);
        titleView.setBackgroundColor(0xFF358CC5);
        titleView.setId(5802);
        titleView.setPadding(0, 0, 0, 0);

        ImageView arrow = new ImageView(this);
        arrow.setBackground(new BitmapDrawable(getResources(), bmpArrow));
        // The arrow is added with the very same LayoutParams object as the title, so it covers the
        // title's whole rectangle. A tap anywhere on the title therefore reaches the arrow and
        // starts a refresh.
        arrow.setId(5802);
        arrow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                triggerRefresh(FacilityBookingMain.this);
            }
        });

        // Height comes from the inherited btnH field, not the local button height
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - padding * 2, this.btnH);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The title goes below My Booking (5801) and spans the screen width minus padding on both
        // sides.
        params.addRule(RelativeLayout.BELOW, 5801);
        params.topMargin = params.leftMargin = padding;

        layout.addView(titleView, params);
        layout.addView(arrow, params);

        pointsWebView = new WebView(this);
        pointsWebView.setBackgroundColor(0xFFF5F5F5);
        // With LOAD_NO_CACHE, each load in reloadLang fetches the page again.
        pointsWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        pointsWebView.getSettings().setSupportZoom(false);

        // MATCH_PARENT height combined with BELOW 5802 lets the web view fill the rest of the
        // layout under the title.
        RelativeLayout.LayoutParams webViewParam = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - padding * 2, ViewGroup.LayoutParams.MATCH_PARENT);
        webViewParam.setMargins(padding, padding, padding, padding);
        webViewParam.addRule(RelativeLayout.BELOW, 5802);
        layout.addView(pointsWebView, webViewParam);

        String s_id = LoginSession.sessionId;
        // This activity is handed in as the OrderListCallback; onBookingsLoaded updates the badge
        // and the My Booking click.
        new BookingListTask(this, null, this).execute(s_id);

    }

    @Override
    public void onDestroy() {
        if (activityInstance == this) {
            activityInstance = null;
        }
        super.onDestroy();
    }

    /**
     * Runs a start-time check rather than reloading the order list. Its result comes back through
     * onResult.
     */
    public final void refreshOrders() {
        String s_id = LoginSession.sessionId;
        new StartTimeCheckTask(this.context, this, true).execute(s_id);
    }

    @Override
    public void reloadLang() {
        // Resets every visible label from string resources so that a language change shows up. It
        // then builds the points-to-note page name from the lower-cased site code and loads it
        // into the web view.
        txtTitle.setText(getString(R.string.facility_booking));
        myBookingButton.setText(getString(R.string.my_booking));
        aboutClubButton.setText(getString(R.string.about_club));
        titleView.setText(getString(R.string.facility_booking));
        openingHoursButton.setText(getString(R.string.facilities_opening_hours));

        String sCode = LoginSession.liveEasySiteCode;

        pointsWebView.loadUrl(AppConfig.getLiveEasyPageUrl(sCode.toLowerCase() + "_facilities_points_to_note"));
    }

    /**
     * Builds a dialog that cannot be cancelled, with a single positive button labelled from the
     * okText resource whose clicks go to a FacilityBookingDialogListener for the same context. The
     * caller must call show().
     */
    public static AlertDialog createAlertDialog(Context context, CharSequence message, int okText) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        AlertDialog customDialog = builder.create();
        customDialog.setCancelable(false);
        customDialog.setMessage(message);
        customDialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getText(okText), new FacilityBookingDialogListener(context));

        return customDialog;
    }

    /**
     * Each of these static helpers returns the given activity's inherited context field. The click
     * listeners use them to build their intents.
     */
    public static Context contextForBooking(FacilityBookingMain main) {
        return main.context;
    }

    public static Context contextForOpeningHours(FacilityBookingMain main) {
        return main.context;
    }

    public static Context contextForClubInfo(FacilityBookingMain main) {
        return main.context;
    }

    /**
     * Delegates to refreshOrders. It is used by the arrow's click listener.
     */
    public static void triggerRefresh(FacilityBookingMain main) {
        main.refreshOrders();
    }

    public static Context contextForOrderList(FacilityBookingMain main) {
        return main.context;
    }

    @Override
    public void onResult(String result, String message) {
        try {
            // result must be a numeric string matching the ordinal of
            // LoginSession.LoginStatus.SUCCESS, so the meaning of each code depends on the enum
            // order. A null or non-numeric result throws NumberFormatException and falls into the
            // catch below.
            if (Integer.parseInt(result) == LoginSession.LoginStatus.SUCCESS.ordinal()) {
                startActivity(new Intent(context, FacilityBookingMenu.class));
            } else {
                // Any code other than success shows the task's message unchanged in a dialog that
                // cannot be cancelled.
                AlertDialog dialog = FacilityBookingMain.createAlertDialog(context, message, R.string.ok);
                dialog.show();
            }
        } catch (Exception e) {
            // Any exception here, whether from parsing or from starting the activity, is reported
            // as an internet error.
            LiveEasyUtil.createAlertDialogWithTitle(context, 0, R.string.msg_internet_error, R.string.ok).show();
        }
    }

    @Override
    public void onBookingsLoaded(ArrayList<BookingActivity> orderList, ArrayList<MemberInfo> facOrderList) {
        // facOrderList must be non-null, because both size() and the counting loop dereference it.
        this.facilityOrders = facOrderList;

        UiHelper.newBuilder("facOrderList size: ").append(String.valueOf(facilityOrders.size())).toString();

        // Counts only entries whose status is exactly 1. Any other value is ignored.
        int count = 0;
        for (MemberInfo b : facilityOrders) {
            if (b.status == 1) {
                ++count;
            }
        }

        // For statuses [1, 2, 1] the count is 2 and the badge reads "2". When the count is 0, the
        // badge keeps whatever visibility and text it already had.
        if (count > 0) {
            badgeIcon.setVisibility(View.VISIBLE);
            badgeCount.setVisibility(View.VISIBLE);
            badgeCount.setText(Integer.toString(count));
        }
        // This replaces the listener set in onCreate. The captured list is turned into JSON at
        // click time, so the intent carries its contents as they are then.
        final ArrayList<MemberInfo> orders = facOrderList;
        myBookingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(contextForOrderList(FacilityBookingMain.this), FacilityBookingMyBooking.class);
                String jOrders = new Gson().toJson(orders);
                // The key "facOrderListJson" must match the one FacilityBookingMyBooking reads in
                // onCreate.
                intent.putExtra("facOrderListJson", jOrders);
                FacilityBookingMain.this.startActivity(intent);
            }

        });

    }
}
