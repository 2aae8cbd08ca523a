/*
 * Shows the result screen after a home service booking has been submitted, built from the message,
 * remark, reference number and title passed in the launching Intent. The extras are read and the
 * base-class flags set before super.onCreate. The rest of onCreate lays out an info panel
 * (message, success image, reference number), a remarks panel that fills the space down to the
 * buttons, and two side-by-side bottom buttons. One button returns to the main screen through
 * backMain; the other opens the booking list and closes this screen.
 */
package com.syralio.liveEasy.homeService;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;
import com.syralio.liveEasy.main.Main;

import unnamed.AppConfig;
import unnamed.LiveEasyUtil;
import unnamed.UiHelper;
import unnamed.Util;

/**
 * Home Service Booking Successful Page
 * After booking is completed
 */
public class HomeServiceBookingSuccessful extends LoginBase {
    /**
     * Bottom buttons. btnBack carries id 5001, which myBookingButton and the remarks panel anchor
     * to.
     */
    public TextView btnBack, myBookingButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        isLogin = false;
        isMain = false;

        // Set before super.onCreate, together with the title taken from the Intent, so the values
        // are in place if the base class reads them while building the screen.
        this.btnBackClass = Main.class;
        this.hiddenBack = true;

        Intent tIntent = getIntent();
        String bookingMsg = tIntent.getStringExtra("msg");
        String remarkMsg = tIntent.getStringExtra("remark_msg");
        String bookingRefNo = tIntent.getStringExtra("ref_no");
        // If the "titleStr" extra is missing, titleStr is left null.
        this.titleStr = tIntent.getStringExtra("titleStr");

        super.onCreate(savedInstanceState);

        Bitmap bmSuccessful = Util.decodeRawResource(this, R.drawable.img_successful);
        int iWidth = LiveEasyUtil.widthTo640Px(bmSuccessful.getWidth());
        int iHeight = LiveEasyUtil.scaleHeightToWidth(bmSuccessful, iWidth);

        this.btnBack = LiveEasyUtil.createTextViewWithSetup(this, this.getString(R.string.home), AppConfig.fontSizeXLarge, 0xffffffff, Typeface.BOLD);
        this.btnBack.setGravity(Gravity.CENTER);
        this.btnBack.setBackgroundColor(0xFF358CC5);
        this.btnBack.setId(5001);
        this.btnBack.setPadding(0, 0, 0, 0);
        this.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                backMain();
            }
        });
        // Width comes from UiHelper.computeQuotient using the padding and screen width. Both
        // buttons get this width and the btnH height.
        RelativeLayout.LayoutParams reLpBtnBack = new RelativeLayout.LayoutParams(UiHelper.computeQuotient(this.padding, 3, LiveEasyUtil.screenWidth, 2), btnH);
        reLpBtnBack.addRule(RelativeLayout.ALIGN_LEFT);
        reLpBtnBack.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        reLpBtnBack.leftMargin = this.padding;
        reLpBtnBack.bottomMargin = this.padding * 2;
        this.layout.addView(this.btnBack, reLpBtnBack);

        myBookingButton = LiveEasyUtil.createTextViewWithSetup(this, this.getString(R.string.my_booking), AppConfig.fontSizeXLarge, 0xffffffff, Typeface.BOLD);
        myBookingButton.setGravity(Gravity.CENTER);
        myBookingButton.setBackgroundColor(0xFF358CC5);

        myBookingButton.setPadding(0, 0, 0, 0);
        myBookingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // contextOf reaches the activity's context field from inside the anonymous
                // listener. FLAG_ACTIVITY_CLEAR_TOP brings back an existing HomeServiceMyBooking
                // in the task and clears the activities above it. The "come_from" extra set to
                // "success" marks where it was opened from, and finish() removes this result
                // screen.
                Intent tIntent = new Intent(contextOf(HomeServiceBookingSuccessful.this), HomeServiceMyBooking.class);
                tIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                tIntent.putExtra("come_from", "success");
                startActivity(tIntent);
                finish();
            }
        });
        RelativeLayout.LayoutParams reLpMyBooking = new RelativeLayout.LayoutParams(UiHelper.computeQuotient(this.padding, 3, LiveEasyUtil.screenWidth, 2), btnH);
        // RIGHT_OF 5001 places it beside the Home button, with its left margin as the gap between
        // them.
        reLpMyBooking.addRule(RelativeLayout.RIGHT_OF, 5001);
        reLpMyBooking.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        reLpMyBooking.leftMargin = this.padding;
        reLpMyBooking.bottomMargin = this.padding * 2;
        this.layout.addView(myBookingButton, reLpMyBooking);
        RelativeLayout rlInfo = new RelativeLayout(this);
        rlInfo.setBackgroundColor(0xfff5f5f5);
        rlInfo.setId(5004);
        // Info panel with id 5004. It sizes to its content, and the remarks panel anchors below
        // it.
        rlInfo.setPadding(this.padding * 2, this.padding * 3, this.padding * 2, this.padding * 3);

        TextView tvMsg = LiveEasyUtil.createTextViewWithSetup(this, bookingMsg, AppConfig.fontSizeMediumLarge, 0xff717174, Typeface.NORMAL);
        tvMsg.setId(5003);
        tvMsg.setGravity(Gravity.CENTER_HORIZONTAL);
        RelativeLayout.LayoutParams reLpTvMsg = UiHelper.createParamsWithRule(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.CENTER_HORIZONTAL);
        reLpTvMsg.topMargin = this.padding * 2;
        rlInfo.addView(tvMsg, reLpTvMsg);


        ImageView ivSuccessful = new ImageView(this);
        ivSuccessful.setImageBitmap(bmSuccessful);
        ivSuccessful.setId(5002);
        RelativeLayout.LayoutParams reLpIvSuccessful = new RelativeLayout.LayoutParams(iWidth, iHeight);
        reLpIvSuccessful.addRule(RelativeLayout.CENTER_IN_PARENT);
        reLpIvSuccessful.addRule(RelativeLayout.BELOW, 5003);
        reLpIvSuccessful.topMargin = this.padding * 3;
        rlInfo.addView(ivSuccessful, reLpIvSuccessful);

        // The label text is the localized prefix followed by the reference number. A missing
        // "ref_no" extra is concatenated as the text "null".
        TextView tvRefNo = LiveEasyUtil.createTextViewWithSetup(this, this.getString(R.string.booking_ref_no) + bookingRefNo, AppConfig.fontSizeMediumLarge, 0xffffd34c, Typeface.NORMAL);
        tvRefNo.setGravity(Gravity.CENTER_HORIZONTAL);
        RelativeLayout.LayoutParams reLpTvRefNo = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        reLpTvRefNo.addRule(RelativeLayout.CENTER_HORIZONTAL);
        reLpTvRefNo.addRule(RelativeLayout.BELOW, 5002);
        reLpTvRefNo.topMargin = this.padding * 3;
        rlInfo.addView(tvRefNo, reLpTvRefNo);


        RelativeLayout.LayoutParams reLpRlInfo = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - this.padding * 2, RelativeLayout.LayoutParams.WRAP_CONTENT);
        reLpRlInfo.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The info panel starts below the base layout's view with id 1004.
        reLpRlInfo.addRule(RelativeLayout.BELOW, 1004);
        reLpRlInfo.topMargin = reLpRlInfo.leftMargin = this.padding;
        this.layout.addView(rlInfo, reLpRlInfo);

        RelativeLayout rlRemarks = new RelativeLayout(this);
        rlRemarks.setBackgroundColor(0xfff5f5f5);
        TextView tvRemarksTitle = LiveEasyUtil.createTextViewWithSetup(this, this.getString(R.string.facility_remarks), AppConfig.fontSizeMediumLarge, 0xff717174, Typeface.NORMAL);
        tvRemarksTitle.setGravity(Gravity.LEFT);
        tvRemarksTitle.setId(5006);
        RelativeLayout.LayoutParams reLpRemarksTitle = UiHelper.createParamsWithRule(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.ALIGN_PARENT_LEFT);
        reLpRemarksTitle.leftMargin = reLpRemarksTitle.topMargin = this.padding * 2;
        rlRemarks.addView(tvRemarksTitle, reLpRemarksTitle);

        TextView tvRemarks = LiveEasyUtil.createTextViewWithSetup(this, remarkMsg, AppConfig.fontSizeMediumLarge, 0xff717174, Typeface.NORMAL);
        tvRemarks.setGravity(Gravity.LEFT);
        tvRemarks.setPadding(0, 0, 0, this.padding * 2);
        RelativeLayout.LayoutParams reLpTvRemarks = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - this.padding * 6, RelativeLayout.LayoutParams.WRAP_CONTENT);
        reLpTvRemarks.addRule(RelativeLayout.BELOW, 5006);
        reLpTvRemarks.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        reLpTvRemarks.topMargin = reLpTvRemarks.leftMargin = this.padding * 2;
        rlRemarks.addView(tvRemarks, reLpTvRemarks);

        // The MATCH_PARENT height is limited by BELOW 5004 and ABOVE 5001, so the remarks panel
        // fills the gap between the info panel and the bottom buttons.
        RelativeLayout.LayoutParams reLpRelRemarks = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - this.padding * 2, RelativeLayout.LayoutParams.MATCH_PARENT);
        reLpRelRemarks.addRule(RelativeLayout.BELOW, 5004);
        reLpRelRemarks.addRule(RelativeLayout.ABOVE, 5001);
        reLpRelRemarks.bottomMargin = reLpRelRemarks.leftMargin = reLpRelRemarks.topMargin = this.padding;
        this.layout.addView(rlRemarks, reLpRelRemarks);
    }

    /**
     * Static accessor for the activity's context field, used by the My Booking listener to build
     * its Intent.
     */
    public static Context contextOf(HomeServiceBookingSuccessful activity) {
        return activity.context;
    }

    /**
     * Nothing is refreshed on a language reload. The texts come from the Intent and the resources
     * read in onCreate, and they stay as first set.
     */
    @Override
    public void reloadLang() {

    }
}
