/*
 * Shows a facility booking for the user to check before submitting it. The booking comes from the
 * inherited order object; if that is not a MemberInfo, the user is sent back to
 * FacilityBookingMenu instead. onCreate builds a header with an icon, a reminder strip, a
 * scrolling detail panel listing the facility, its time slots and the fee, and a full-width button
 * at the bottom. Tapping that button area calls submit, which joins the slot ids and starts
 * FacilityBookingTask with the session and booking values.
 */
package com.syralio.liveEasy.club;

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
import unnamed.FacilityBookingTask;
import unnamed.LiveEasyUtil;
import unnamed.LoginSession;
import unnamed.MemberInfo;
import unnamed.UiHelper;
import unnamed.Util;

public class FacilityBookingConfirm extends LoginBase {


    // layout
    public TextView bookInfoTitle;
    public TextView bookNowButton;
    public TextView facilityTitle;
    public TextView facilityValue;
    public TextView dateTimeTitle;
    public TextView slotValue;
    public TextView feeTitle;
    public TextView feeValue;
    public TextView reviewRemindText;

    public RelativeLayout detailLayout;
    public ScrollView scrollView;

    /**
     * Typed view of the inherited order, set once in onCreate and read by the detail views and by
     * submit.
     */
    public MemberInfo facilityOrder;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // These settings and the title are assigned before super.onCreate so the base class setup
        // sees them.
        needRediectMain = true;
        isLogin = false;
        isMain = false;

        titleStr = getString(R.string.facility_booking);
        btnBackClass = null;

        super.onCreate(savedInstanceState);

        // Only a MemberInfo order continues; otherwise the menu is opened with CLEAR_TOP, this
        // activity finishes, and the return keeps the rest of onCreate from reading a null
        // facilityOrder.
        if(order != null && order instanceof MemberInfo) {
            facilityOrder = (MemberInfo) order;
        }else {
            Intent i = new Intent(FacilityBookingConfirm.this, FacilityBookingMenu.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            finish();
            return;
        }

        // This local height, getIntPixel(40), shadows the inherited btnH within onCreate and sizes
        // the bottom button.
        int btnH = getIntPixel(40);
        int doubleMargin = padding * 2;
        int margin3 = padding * 3;

        Bitmap bmpReviewRemind = LiveEasyUtil.loadBitmap(this, R.drawable.ico_order_information);
        // infoW and infoH scale the icon bitmap and also size the header: each strip is padding +
        // infoH tall, and the title text is indented past the icon.
        int infoH = LiveEasyUtil.heightToPx(bmpReviewRemind.getHeight());
        int infoW = LiveEasyUtil.widthTo640Px(bmpReviewRemind.getWidth());

        // title book information
        bookInfoTitle = LiveEasyUtil.createTextViewWithSetup(this, getString(R.string.book_information), AppConfig.fontSizeXLarge, -10263709, Typeface.BOLD);
        bookInfoTitle.setBackgroundColor(-3882052);
        bookInfoTitle.setId(4701);
        bookInfoTitle.setGravity(Gravity.CENTER_VERTICAL);
        // With padding 10 and infoW 30, the title starts at x = 10 and its text starts 50 px into
        // it, at x = 60, while the icon spans x = 20 to 50.
        bookInfoTitle.setPadding(padding * 2 + infoW, 0, 0, 0);
        RelativeLayout.LayoutParams paramsTitle = new RelativeLayout.LayoutParams(
                LiveEasyUtil.screenWidth - padding * 2,
                padding + infoH);
        paramsTitle.addRule(RelativeLayout.BELOW, 1004);
        paramsTitle.leftMargin = paramsTitle.topMargin = padding;

        layout.addView(bookInfoTitle, paramsTitle);

        ImageView imgReview = new ImageView(this);
        imgReview.setImageBitmap(bmpReviewRemind);
        paramsTitle = UiHelper.createParamsWithRule(infoW, infoH, RelativeLayout.BELOW, 1004);
        // The title strip runs from padding to 2*padding + infoH, so an icon of height infoH
        // starting at 1.5*padding is centred in it; padding 10 gives a top margin of 15. It is
        // added after the title so it draws on top.
        paramsTitle.topMargin = padding + padding / 2;
        paramsTitle.leftMargin = padding * 2;
        layout.addView(imgReview, paramsTitle);

        reviewRemindText = LiveEasyUtil.createTextViewWithSetup(this, getString(R.string.facility_review_remind), AppConfig.fontSizeMediumLarge, -10263709, Typeface.BOLD);
        reviewRemindText.setBackgroundColor(-2370612);
        reviewRemindText.setId(4702);
        reviewRemindText.setGravity(Gravity.CENTER_VERTICAL);
        reviewRemindText.setPadding(margin3, 0, 0, 0);
        paramsTitle = new RelativeLayout.LayoutParams(
                LiveEasyUtil.screenWidth - padding * 2,
                padding + infoH);
        // No top margin, so the reminder strip sits flush under the title strip (id 4701).
        paramsTitle.addRule(RelativeLayout.BELOW, 4701);
        paramsTitle.leftMargin = padding;

        layout.addView(reviewRemindText, paramsTitle);

        // Confirm Booking
        bookNowButton = LiveEasyUtil.createTextViewWithSetup(this, getString(R.string.facility_book_now), AppConfig.marginLarge, -1, Typeface.BOLD);
        bookNowButton.setGravity(Gravity.CENTER);
        bookNowButton.setBackgroundColor(-13267771);
        bookNowButton.setId(4703);
        bookNowButton.setPadding(0, 0, 0, 0);

        ImageView arrowImage = new ImageView(this);
        // bmpArrow is inherited; the arrow image, not the text button, carries the click listener
        // that calls submit.
        arrowImage.setBackground(new BitmapDrawable(getResources(), bmpArrow));
        arrowImage.setId(4703);
        arrowImage.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                submit();

            }
        });

        RelativeLayout.LayoutParams paramsBook = new RelativeLayout.LayoutParams(
                LiveEasyUtil.screenWidth - padding * 2, btnH);
        paramsBook.addRule(RelativeLayout.CENTER_HORIZONTAL);
        paramsBook.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        paramsBook.leftMargin = padding;
        paramsBook.bottomMargin = padding * 2;
        layout.addView(bookNowButton, paramsBook);
        // The arrow image shares the button's layout params and is added after it, so it covers
        // the same rectangle at the bottom and receives the taps on it.
        layout.addView(arrowImage, paramsBook);

        detailLayout = new RelativeLayout(this);
        detailLayout.setPadding(margin3, doubleMargin, margin3, doubleMargin);

        RelativeLayout.LayoutParams paramsContentLayout = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        // Booking details are shown in a scroll view
        scrollView = new ScrollView(this);
        scrollView.setBackgroundColor(-1053720);
        scrollView.addView(detailLayout, paramsContentLayout);
        RelativeLayout.LayoutParams paramsContent = new RelativeLayout.LayoutParams(
                LiveEasyUtil.screenWidth - padding * 2,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // MATCH_PARENT height bounded by BELOW the reminder strip and ABOVE id 4703 fills the
        // space between the header and the bottom button.
        paramsContent.addRule(RelativeLayout.BELOW, 4702);
        paramsContent.addRule(RelativeLayout.ABOVE, 4703);
        paramsContent.leftMargin = paramsContent.bottomMargin = padding;

        layout.addView(scrollView, paramsContent);

        //Facility
        facilityTitle = LiveEasyUtil.createTextViewWithSetup(this, getString(R.string.facility), AppConfig.fontSizeLarge, -5526355, Typeface.BOLD);
        facilityTitle.setGravity(Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams paramstextTitle = UiHelper.setIdAndCreateParams(facilityTitle, 4704, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        detailLayout.addView(facilityTitle, paramstextTitle);

        facilityValue = LiveEasyUtil.createTextViewWithSetup(this, facilityOrder.facilityName, AppConfig.fontSizeLarge, -10263709, Typeface.NORMAL);
        facilityValue.setId(4705);

        // detailLayout is padded by margin3 on each side, so value views are screenWidth -
        // 2*margin3 wide; with 720 px and padding 10 that is 660 px.
        paramstextTitle = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - margin3 * 2,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramstextTitle.addRule(RelativeLayout.BELOW, 4704);
        detailLayout.addView(facilityValue, paramstextTitle);
        // Time
        dateTimeTitle = LiveEasyUtil.createTextViewWithSetup(this, getString(R.string.facility_date_time), AppConfig.fontSizeLarge, -5526355, Typeface.BOLD);
        dateTimeTitle.setGravity(Gravity.CENTER_VERTICAL);
        paramstextTitle = UiHelper.setIdAndCreateParams(dateTimeTitle, 4706, -2, -2);
        paramstextTitle.addRule(RelativeLayout.BELOW, 4705);
        paramstextTitle.topMargin = padding * 2;
        detailLayout.addView(dateTimeTitle, paramstextTitle);

        String slotCountText = "facilityOrder.getSlot():" + facilityOrder.slots.size();

        String slotText = "";
        // Slots are joined one per line, for example two slots "10:00-11:00" and "11:00-12:00"
        // become "10:00-11:00\n11:00-12:00"; an empty list leaves the text empty.
        for (String s : facilityOrder.slots) {
            String slotLogText = "slot:" + s;
            if (Util.isBlank(slotText)) {
                slotText = s;
            } else {
                slotText = UiHelper.concat(slotText, "\n", s);
            }
        }

        slotValue = LiveEasyUtil.createTextViewWithSetup(this, slotText, AppConfig.fontSizeLarge, -10263709, Typeface.NORMAL);
        slotValue.setId(4707);

        paramstextTitle = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - margin3 * 2,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramstextTitle.addRule(RelativeLayout.BELOW, 4706);
        detailLayout.addView(slotValue, paramstextTitle);
        //Fee
        feeTitle = LiveEasyUtil.createTextViewWithSetup(this, getString(R.string.facility_opening_hours_fee), AppConfig.fontSizeLarge, -5526355, Typeface.BOLD);
        feeTitle.setGravity(Gravity.CENTER_VERTICAL);
        paramstextTitle = UiHelper.setIdAndCreateParams(feeTitle, 4708, -2, -2);
        paramstextTitle.addRule(RelativeLayout.BELOW, 4707);
        paramstextTitle.topMargin = padding * 2;
        detailLayout.addView(feeTitle, paramstextTitle);

        // The fee is a String prefixed with "$", so a fee of "120" shows as $120; a null fee would
        // make concat throw.
        feeValue = LiveEasyUtil.createTextViewWithSetup(this, "$".concat(facilityOrder.fee), AppConfig.fontSizeLarge, -10263709, Typeface.NORMAL);
        feeValue.setId(4709);

        paramstextTitle = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - margin3 * 2,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramstextTitle.addRule(RelativeLayout.BELOW, 4708);
        detailLayout.addView(feeValue, paramstextTitle);


    }

    /**
     * Sends the booking: it builds a comma-separated slot id list, writes facilityOrder back to
     * order, and starts FacilityBookingTask with this activity.
     */
    public void submit() {

        LiveEasyUtil.logClick("ClubHouse", LoginSession.nameEn + " submit facility booking");

        String s_id = LoginSession.sessionId;
        UiHelper.concatDiscard("s_id: ", s_id);

        String slotids = "";
        // Ids are joined with commas, so slotIds 3, 4 and 5 give "3,4,5"; with no ids the list
        // stays an empty string.
        for (int t : facilityOrder.slotIds) {
            if (Util.isBlank(slotids)) {
                slotids = String.valueOf(t);
            } else {
                slotids = UiHelper.buildString(slotids, ",").append(String.valueOf(t)).toString();
            }
            UiHelper.concatDiscard("slotids: ", t);
        }

        order = facilityOrder;
        FacilityBookingTask task = new FacilityBookingTask(this);
        // FacilityBookingTask receives its values in this order: session id, facility id, slot id
        // list, fee, all as strings.
        task.execute(s_id, String.valueOf(facilityOrder.facilityId), slotids, String.valueOf(facilityOrder.fee));
    }

    /**
     * Only the title text is refreshed on a language reload; the labels built in onCreate keep
     * their earlier text.
     */
    @Override
    public void reloadLang() {
        txtTitle.setText(getString(R.string.facility_booking));
    }


}
