/*
 * Builds the club's activity booking home screen: a My Booking button with a badge, an About Club
 * button, a blue header strip with an arrow that opens ActivityBookingMenu, and a web view for
 * notes. onCreate lays out the views, hides the badge, and starts BookingListTask with the session
 * id, passing this activity, which implements OrderListCallback. onBookingsLoaded counts the
 * orders with status 1, shows that count on the badge, and swaps the My Booking listener for one
 * that forwards the orders as JSON. The web page and the translated texts are set in reloadLang.
 */
package com.syralio.liveEasy.club;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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

public class ActivityBookingMain extends LoginBase implements OrderListCallback {
    /**
     * Kept as fields so reloadLang can reset their text and onBookingsLoaded can reach the badge
     * and button after onCreate.
     */
    public TextView myBookingButton, aboutClubButton, headerText, badgeCount;
    public ImageView badgeIcon;
    public WebView notesWebView;

    @Override
    public void onBookingsLoaded(ArrayList<BookingActivity> orders, ArrayList<MemberInfo> members) {
        UiHelper.newBuilder("actOrderList size: ").append(String.valueOf(orders.size())).toString();

        // Counts orders whose status is 1. Example: statuses 1, 2, 1 give 2, so the badge shows
        // "2"; with none, the badge stays hidden as onCreate left it.
        int unreviewed = 0;
        for (BookingActivity order : orders) {
            if (order.status == 1) {
                unreviewed += 1;
            }
        }

        // The badge is only made visible here and is never hidden again.
        if (unreviewed > 0) {
            badgeIcon.setVisibility(View.VISIBLE);
            badgeCount.setVisibility(View.VISIBLE);
            badgeCount.setText(Integer.toString(unreviewed));
        }

        // build my booking
        myBookingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(orderListContext(ActivityBookingMain.this), ActivityBookingMyBooking.class);
                i.putExtra("actOrderListJson", new Gson().toJson(orders));
                startActivity(i);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        isLogin = false;
        isMain = false;

        titleStr = getString(R.string.activity_booking);
        // Back goes to Main.
        btnBackClass = Main.class;
        super.onCreate(savedInstanceState);

        // load button background
        Bitmap myBookingBK = Util.decodeRawResource(this, R.drawable.club_btn_my_booking);
        Bitmap badgeBK = LiveEasyUtil.loadBitmap(context, R.drawable.bkg_number_of_records);
        Bitmap aboutClubBK = Util.decodeRawResource(this, R.drawable.club_btn_aboutclub);

        // Widths come from LiveEasyUtil.widthTo640Px on each bitmap's width. Button heights are
        // then scaled from that width with scaleHeightToWidth, while the badge height uses
        // heightToPx.
        int badgeW = LiveEasyUtil.widthTo640Px(badgeBK.getWidth());
        int badgeH = LiveEasyUtil.heightToPx(badgeBK.getHeight());
        int myBookingW = LiveEasyUtil.widthTo640Px(myBookingBK.getWidth());
        int myBookingH = LiveEasyUtil.scaleHeightToWidth(myBookingBK, myBookingW);
        int aboutClubW = LiveEasyUtil.widthTo640Px(aboutClubBK.getWidth());
        int aboutClubH = LiveEasyUtil.scaleHeightToWidth(aboutClubBK, aboutClubW);

        // build my booking
        myBookingButton = LiveEasyUtil.createTextViewWithSetup(context, getString(R.string.my_booking), AppConfig.fontSizeLarge, Color.WHITE, Typeface.BOLD);
        myBookingButton.setGravity(Gravity.CENTER_HORIZONTAL);
        myBookingButton.setBackground(new BitmapDrawable(getResources(), myBookingBK));
        // Top padding pushes the label into the lower part of the button image. Example:
        // myBookingH 200 and padding 10 give 150 - 30 = 120 pixels.
        myBookingButton.setPadding(0, myBookingH * 3 / 4 - padding * 3, 0, 0);
        // Id 5801 anchors About Club (RIGHT_OF) and the header (BELOW).
        myBookingButton.setId(5801);
        myBookingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(myBookingContext(ActivityBookingMain.this), ActivityBookingMyBooking.class);
                startActivity(i);
            }
        });

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(myBookingW, myBookingH);
        params.addRule(RelativeLayout.BELOW, 1004);
        params.topMargin = params.leftMargin = padding;
        layout.addView(myBookingButton, params);

        // load badge bk: number of records
        badgeIcon = new ImageView(context);
        badgeIcon.setImageBitmap(badgeBK);

        // The badge image and its count share one size and position, so the number is drawn over
        // the image. Example: myBookingW 300, myBookingH 200 and padding 10 place it 200/4 - 20 =
        // 30 down and 150 + 30 = 180 across.
        params = new RelativeLayout.LayoutParams(badgeW, badgeH);
        params.addRule(RelativeLayout.BELOW, 1004);
        params.topMargin = myBookingH / 4 - padding * 2;
        params.leftMargin = myBookingW / 2 + padding * 3;
        layout.addView(badgeIcon, params);
        // Both stay GONE until onBookingsLoaded finds at least one order with status 1.
        badgeIcon.setVisibility(View.GONE);

        // number of records
        badgeCount = LiveEasyUtil.createTextViewWithSetup(context, "0", AppConfig.fontSizeMediumLarge, Color.WHITE, Typeface.BOLD);
        badgeCount.setGravity(Gravity.CENTER);

        params = new RelativeLayout.LayoutParams(badgeW, badgeH);
        params.addRule(RelativeLayout.BELOW, 1004);
        params.topMargin = myBookingH / 4 - padding * 2;
        params.leftMargin = myBookingW / 2 + padding * 3;
        layout.addView(badgeCount, params);
        badgeCount.setVisibility(View.GONE);

        // build about club
        aboutClubButton = LiveEasyUtil.createTextViewWithSetup(context, getString(R.string.about_club), AppConfig.fontSizeLarge, Color.WHITE, Typeface.BOLD);
        aboutClubButton.setGravity(Gravity.CENTER_HORIZONTAL);
        aboutClubButton.setBackground(new BitmapDrawable(getResources(), aboutClubBK));
        // Uses myBookingH, not aboutClubH, so both labels sit at the same offset from the tops of
        // their buttons.
        aboutClubButton.setPadding(0, myBookingH * 3 / 4 - padding * 3, 0, 0);
        aboutClubButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(aboutClubContext(ActivityBookingMain.this), AboutClubHouseWebActivity.class);

                // The page name is the lowercased site code followed by "_clubhouse_info";
                // LoginSession.liveEasySiteCode must not be null here.
                i.putExtra("name_url", LoginSession.liveEasySiteCode.toLowerCase() + "_clubhouse_info");
                i.putExtra("title_r_id", R.string.about_club);
                // The launch target is sent as the ordinal of the None constant, so the receiver
                // maps the int back to the enum.
                i.putExtra(AboutClubHouseWebActivity.LaunchTarget.EXTRA_TARGET, AboutClubHouseWebActivity.LaunchTarget.None.ordinal());

                startActivity(i);
            }
        });

        params = new RelativeLayout.LayoutParams(aboutClubW, aboutClubH);
        params.addRule(RelativeLayout.BELOW, 1004);
        params.addRule(RelativeLayout.RIGHT_OF, 5801);
        // margins
        params.leftMargin = params.topMargin = padding;
        layout.addView(aboutClubButton, params);

        // build our header
        headerText = LiveEasyUtil.createTextViewWithSetup(this, getString(R.string.activity_booking), AppConfig.marginLarge, Color.WHITE, Typeface.BOLD);
        headerText.setGravity(Gravity.CENTER);
        headerText.setBackgroundColor(0xFF358CC5);
        headerText.setId(5802);
        headerText.setPadding(0, 0, 0, 0);

        // The arrow gets the same id as the header and is added with the same params object, so
        // both fill one rectangle. Because it is added later, the arrow draws over the header and
        // takes the taps.
        ImageView headerArrow = new ImageView(this);
        headerArrow.setBackground(new BitmapDrawable(getResources(), bmpArrow));
        headerArrow.setId(5802);
        headerArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(menuContext(ActivityBookingMain.this), ActivityBookingMenu.class);
                startActivity(intent);
            }
        });

        params = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - padding * 2, btnH);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.BELOW, 5801);
        params.topMargin = params.leftMargin = padding;
        layout.addView(headerText, params);
        layout.addView(headerArrow, params);

        // build info
        notesWebView = new WebView(this);
        notesWebView.setBackgroundColor(0xFFF5F5F5);
        // Pages are fetched fresh on every load instead of from the cache, and zoom is switched
        // off.
        notesWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        notesWebView.getSettings().setSupportZoom(false);

        params = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - padding * 2, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.setMargins(padding, padding, padding, padding);
        // Placed below id 5802, which both the header and the arrow carry.
        params.addRule(RelativeLayout.BELOW, 5802);
        layout.addView(notesWebView, params);

        // request order list
        String s_id = LoginSession.sessionId;
        // This activity is passed in as the OrderListCallback, so the badge and the JSON-carrying
        // listener only appear once onBookingsLoaded runs.
        BookingListTask task = new BookingListTask(this, null, this);
        task.execute(s_id);
    }

    @Override
    public void reloadLang() {
        txtTitle.setText(getString(R.string.activity_booking));
        myBookingButton.setText(getString(R.string.my_booking));
        aboutClubButton.setText(getString(R.string.about_club));
        headerText.setText(getString(R.string.activity_booking));

        // The notes page is only loaded here, so the web view stays empty until reloadLang runs.
        // The page name is the lowercased site code plus "_activities_points_to_note".
        String notesUrl = AppConfig.getLiveEasyPageUrl(LoginSession.liveEasySiteCode.toLowerCase() + "_activities_points_to_note");
        notesWebView.loadUrl(notesUrl);
    }

    /**
     * These four helpers each return the activity's context field; the click listeners use them to
     * build their intents.
     */
    public static Context myBookingContext(ActivityBookingMain act) {
        return act.context;
    }

    public static Context aboutClubContext(ActivityBookingMain act) {
        return act.context;
    }

    public static Context menuContext(ActivityBookingMain act) {
        return act.context;
    }

    public static Context orderListContext(ActivityBookingMain act)
    {
        return act.context;
    }
}
