/*
 * Shows the details of one activity booking in a scrolling panel below a title bar that carries an
 * icon. onCreate parses the booking from the "actOrderJson" extra, keeps its reference number and
 * activity name, and joins its schedule into lines. It then builds the title bar, the icon and an
 * empty scroll container. reloadLang clears the panel and asks for the detail. If come_from is
 * "main", it first loads the booking list, and onBookingsLoaded finds the entry with the same
 * reference before asking. Otherwise it asks ViewBookingDetailTask directly. onResult then calls
 * fillDetails, which stacks label and value rows by view id.
 */
package com.syralio.liveEasy.club;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.ScrollView;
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
import unnamed.MemberEntry;
import unnamed.MemberInfo;
import unnamed.BookingDetailCallback;
import unnamed.UiHelper;
import unnamed.Util;
import unnamed.ViewBookingDetailTask;
import unnamed.OrderListCallback;

public class ActivityBookingMyBookingDetail extends LoginBase implements BookingDetailCallback, OrderListCallback {

    public BookingActivity order;
    /**
     * refNo, activityName and dateTime come from the booking in the intent and are not refreshed
     * from the fetched detail. Only venues is rebuilt in fillDetails.
     */
    public String refNo, activityName, dateTime, venues, sessionId;

    public TextView dateTimeLabel, venuesLabel, activityNameLabel,
            memberNameLabel, nonMemberNameLabel, totalFeeLabel, bookingTitle;

    public TextView dateTimeValue, venuesValue, activityNameValue,
            memberNameValue, nonMemberNameValue, totalFeeValue;

    public RelativeLayout detailLayout;
    public ScrollView scrollView;
    public int verticalPadding, horizontalPadding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        isLogin = false;
        isMain = false;
        titleStr = getString(R.string.my_booking);
        btnBackClass = null;

        super.onCreate(savedInstanceState);

        // Only a come_from of "main" sets a back target here. Any other value leaves btnBackClass
        // null.
        if (!Util.isBlank(getIntent().getStringExtra("come_from"))) {
            if (getIntent().getStringExtra("come_from").equalsIgnoreCase("main")) {
                btnBackClass = Main.class;
            }
        }

        String actOrderJson = getIntent().getStringExtra("actOrderJson");
        order = new BookingActivity();
        // The BookingActivity created just above is discarded and replaced by the parsed object.
        order = new Gson().fromJson(actOrderJson,
                BookingActivity.class);

        UiHelper.concatDiscard("actOrderJson", actOrderJson);
        refNo = order.referenceNumber;
        activityName = order.activity.name;

        dateTime = "";
        venues = "";

        // The schedule is joined with newlines: the first entry stands alone and each later entry
        // is added after "\n". ["A", "B", "C"] becomes "A\nB\nC". An empty schedule leaves
        // dateTime blank, and fillDetails then skips the date-time section.
        for (String str : order.activity.schedule) {
            str = Util.isBlank(dateTime) ? str : dateTime + "\n" + str;
            dateTime = str;
        }

        verticalPadding = horizontalPadding = padding * 2;
        Bitmap bmp = LiveEasyUtil.loadBitmap(this,
        		R.drawable.ico_order_information);
        // The height and width are scaled by different helpers and are used for the icon's size
        // and for the title's left inset.
        int bmpHeight = LiveEasyUtil.heightToPx(bmp.getHeight());
        int bmpWidth = LiveEasyUtil.widthTo640Px(bmp.getWidth());

        bookingTitle = LiveEasyUtil.createTextViewWithSetup(this,
                getString(R.string.book_information),
                AppConfig.fontSizeMediumLarge, 0xff636363, Typeface.BOLD);
        bookingTitle.setBackgroundColor(0xffc4c3bc);
        bookingTitle.setId(8501);
        bookingTitle.setGravity(Gravity.CENTER_VERTICAL);
        // The left padding is horizontalPadding plus the icon width, so the title text starts just
        // past the icon, which sits horizontalPadding in from the left.
        bookingTitle.setPadding(
                (horizontalPadding + bmpWidth), 0, 0, 0);

        RelativeLayout.LayoutParams params = new LayoutParams(
                LiveEasyUtil.screenWidth - padding * 2, btnH + padding);

        params.leftMargin = params.topMargin = padding;
        params.addRule(RelativeLayout.BELOW, 1004);
        layout.addView(bookingTitle, params);

        ImageView imgView = new ImageView(this);
        imgView.setImageBitmap(bmp);
        params = UiHelper.createParamsWithRule(bmpWidth, bmpHeight,
                RelativeLayout.BELOW, 1004);
        // The icon and the bar are both placed below id 1004, but the icon starts half a padding
        // lower than the bar's top margin. With padding 10, the bar's top margin is 10 and the
        // icon's is 15.
        params.topMargin = padding + padding / 2;
        params.leftMargin = horizontalPadding;

        layout.addView(imgView, params);

        detailLayout = new RelativeLayout(this);
        detailLayout.setPadding(horizontalPadding, verticalPadding,
                horizontalPadding, verticalPadding);

        // -1 and -2 are the RelativeLayout values for MATCH_PARENT and WRAP_CONTENT.
        params = new LayoutParams(-1, -1);
        scrollView = new ScrollView(this);
        scrollView.setBackgroundColor(0xffefebe8);
        scrollView.addView(detailLayout, params);

        int scrollWidth = LiveEasyUtil.screenWidth - padding * 2;
        // The scroll view sits below the title bar (id 8501), fills the height that remains apart
        // from a bottom margin, and leaves one padding at each side.
        params = new LayoutParams(scrollWidth, -1);
        params.addRule(RelativeLayout.BELOW, 8501);
        params.bottomMargin = padding * 2;
        params.leftMargin = padding;
        layout.addView(scrollView, params);
    }

    @Override
    public void reloadLang() {
        txtTitle.setText(getString(R.string.my_booking));

        // Clearing the panel stops rows from being duplicated when reloadLang runs again, since
        // fillDetails adds a full new set of views each time.
        if (detailLayout != null)
            detailLayout.removeAllViews();

        if (order != null) {
            // Coming from "main", the full list is fetched first, and onBookingsLoaded then
            // requests the detail for the matching reference. Any other path requests the detail
            // directly with refNo.
            if (!Util.isBlank(getIntent().getStringExtra(
                    "come_from"))) {
                if (getIntent().getStringExtra("come_from").equalsIgnoreCase("main")) {
                    sessionId = LoginSession.sessionId;
                    new BookingListTask(this, null,
                            this).execute(sessionId);
                } else {
                    sessionId = LoginSession.sessionId;
                    new ViewBookingDetailTask(ActivityBookingMyBookingDetail.this,
                            this).execute(sessionId, refNo);
                }
            } else {
                sessionId = LoginSession.sessionId;
                new ViewBookingDetailTask(ActivityBookingMyBookingDetail.this,
                        this).execute(sessionId, refNo);
            }
        }
    }

    @Override
    public void onResult(BookingActivity order, MemberInfo member) {
        // The result keeps status and charged from the booking already held: the passed-in one, or
        // the list entry picked in onBookingsLoaded.
        order.status = this.order.status;
        // The status and charged values set on the fetched detail are taken from the booking
        // already held here. That is either the one passed in or the list entry picked in
        // onBookingsLoaded.
        order.charged = this.order.charged;
        fillDetails(order);
    }

    // 將資料填入 TextView 中
    public void fillDetails(BookingActivity book) {
        // Venues come from the fetched booking and are joined one per line, in the same way as the
        // schedule.
        venues = "";
        for (String str : book.activity.venues) {
            str = Util.isBlank(venues) ? str : venues + "\n" + str;
            venues = str;
        }

        activityNameLabel = LiveEasyUtil.createTextViewWithSetup(this,
                getString(R.string.activity_name), AppConfig.fontSizeLarge,
                0xffabacad, Typeface.BOLD);
        activityNameLabel.setGravity(Gravity.CENTER_VERTICAL);
        activityNameLabel.setId(8504);
        activityNameLabel.setPadding(padding, 0, 0, 0);

        RelativeLayout.LayoutParams params = new LayoutParams(
                -2, -2);

        // The rows form one vertical chain. Each value sits BELOW its label, and each label sits
        // BELOW the value shown before it, with a gap of two paddings. Label and value ids are
        // 8504/8505 for the activity, 8506/8507 for date-time, 8520/8521 for venues, 8510/8511 for
        // the member, 8514/8515 for non-members and 8516/8517 for the fee.
        params.topMargin = padding * 2;
        detailLayout.addView(activityNameLabel,params);

        // This shows the name parsed in onCreate, not book.activity.name.
        activityNameValue = LiveEasyUtil.createTextViewWithSetup(this,
                activityName, AppConfig.fontSizeLarge,
                0xff636363, Typeface.NORMAL);
        activityNameValue.setId(8505);
        activityNameValue.setPadding(padding, 0, 0, 0);

        params = new LayoutParams(
                LiveEasyUtil.screenWidth - horizontalPadding * 2, -2);
        params.addRule(RelativeLayout.BELOW, 8504);
        detailLayout.addView(activityNameValue, params);

        String text;

        // 如果有日期
        if (!Util.isBlank(dateTime)) {

            dateTimeLabel = LiveEasyUtil.createTextViewWithSetup(this,
                    getString(R.string.date_time), AppConfig.fontSizeLarge,
                    0xffabacad, Typeface.BOLD);
            dateTimeLabel.setGravity(Gravity.CENTER_VERTICAL);
            dateTimeLabel.setId(8506);
            dateTimeLabel.setPadding(padding, 0, 0, 0);

            params = UiHelper.createParamsWithRule(-2, -2, RelativeLayout.BELOW, 8505);
            params.topMargin = padding * 2;
            detailLayout.addView(dateTimeLabel,params);

            dateTimeValue = LiveEasyUtil.createTextViewWithSetup(this, dateTime, AppConfig.fontSizeLarge,
                    0xff636363, Typeface.NORMAL);
            dateTimeValue.setId(8507);
            dateTimeValue.setPadding(padding, 0, 0, 0);

            params = new LayoutParams(
                    LiveEasyUtil.screenWidth - horizontalPadding * 2, -2);
            params.addRule(RelativeLayout.BELOW, 8506);
            detailLayout.addView(dateTimeValue, params);

        }

        // 如果有選擇場地
        if (!Util.isBlank(venues)) {

            venuesLabel = LiveEasyUtil.createTextViewWithSetup(this,
                    getString(R.string.activity_venues),
                    AppConfig.fontSizeLarge, 0xffabacad, Typeface.BOLD);
            venuesLabel.setGravity(Gravity.CENTER_VERTICAL);
            venuesLabel.setId(8520);
            venuesLabel.setPadding(padding, 0, 0, 0);

            params = new LayoutParams(-2, -2);

            // The venues label hangs below the date-time value when that section exists, and
            // otherwise below the activity name value.
            if (!Util.isBlank(dateTime)) {
                params.addRule(RelativeLayout.BELOW, 8507);
            } else {
                params.addRule(RelativeLayout.BELOW, 8505);
            }

            params.topMargin = padding * 2;

            detailLayout.addView(venuesLabel, params);

            venuesValue = LiveEasyUtil.createTextViewWithSetup(this,
                    venues, AppConfig.fontSizeLarge,
                    0xff636363, Typeface.NORMAL);
            venuesValue.setId(8521);
            venuesValue.setPadding(padding, 0, 0, 0);

            params = new LayoutParams(
                    LiveEasyUtil.screenWidth - horizontalPadding * 2, -2);

            params.addRule(RelativeLayout.BELOW, 8520);
            detailLayout.addView(venuesValue, params);
        }

        memberNameLabel = LiveEasyUtil.createTextViewWithSetup(this,
                getString(R.string.facility_member_name),
                AppConfig.fontSizeLarge, 0xffabacad, Typeface.BOLD);
        memberNameLabel.setGravity(Gravity.CENTER_VERTICAL);
        memberNameLabel.setId(8510);
        memberNameLabel.setPadding(padding, 0, 0, 0);

        params = new LayoutParams(
                -2, -2);

        // The member label attaches to the last section drawn above it: venues first, then
        // date-time, then the activity name.
        if (!Util.isBlank(venues)) {
            params.addRule(RelativeLayout.BELOW, 8521);
        } else if (!Util.isBlank(dateTime)) {
            params.addRule(RelativeLayout.BELOW, 8507);
        } else {
            params.addRule(RelativeLayout.BELOW, 8505);
        }

        params.topMargin = padding * 2;
        detailLayout.addView(memberNameLabel,params);

        memberNameValue = LiveEasyUtil.createTextViewWithSetup(this,
                book.members.get(0).name, AppConfig.fontSizeLarge,
                0xff636363, Typeface.NORMAL);
        memberNameValue.setId( 8511);
        memberNameValue.setPadding(padding, 0, 0, 0);

        params = new LayoutParams(
                LiveEasyUtil.screenWidth - horizontalPadding * 2, -2);
        params.addRule(RelativeLayout.BELOW, 8510);
        detailLayout.addView(memberNameValue, params);

        /*
         * 其他人start
		 */

        if (book.nonMembers.size() > 0) {
            // Non-member name label
            nonMemberNameLabel = LiveEasyUtil.createTextViewWithSetup(this,
                    getString(R.string.activity_non_member_name), AppConfig.fontSizeLarge,
                    0xffabacad, Typeface.BOLD);
            nonMemberNameLabel.setGravity(Gravity.CENTER_VERTICAL);
            nonMemberNameLabel.setId(8514);
            nonMemberNameLabel.setPadding(padding, 0, 0, 0);

            params = UiHelper.createParamsWithRule(-2, -2, RelativeLayout.BELOW, 8511);
            params.topMargin = padding * 2;
            detailLayout.addView(nonMemberNameLabel, params);

            text = "";

            int idx = 1;
            String adult = getString(R.string.activity_adult);
            String child = getString(R.string.activity_child);

            // Non-members are numbered from 1, one per line, with their age group in brackets.
            // memberType 1 reads as adult and any other value as child.
            for (MemberEntry entry : book.nonMembers) {
                String ageGroup = UiHelper.newBuilder(" (").append(
                        (entry.memberType == 1 ? adult : child)).append(")").toString();
                if (Util.isBlank(text)) {
                    text = UiHelper.appendTwo(UiHelper.newBuilder("1. "),
                            entry.name, ageGroup);
                } else {
                    // Each later line copies the text so far and adds "\n", the running number and
                    // ". " before the name and age group. Two non-members therefore give lines
                    // numbered 1 and 2. idx is increased after each entry, so it always matches
                    // the line being written.
                    text = UiHelper.appendTwo(new StringBuilder().append(text).append("\n").append(idx).append(". "),
                            entry.name, ageGroup);
                }
                idx++;
            }

            nonMemberNameValue = LiveEasyUtil.createTextViewWithSetup(this,
                    text, AppConfig.fontSizeLarge,
                    0xff636363, Typeface.NORMAL);
            nonMemberNameValue.setId( 8515);
            nonMemberNameValue.setPadding(padding, 0, 0, 0);

            params = new LayoutParams(
                    LiveEasyUtil.screenWidth - horizontalPadding * 2, -2);
            params.addRule(RelativeLayout.BELOW, 8514);
            detailLayout.addView(nonMemberNameValue, params);
        }

        /*
         * 其他人end
		 */

        totalFeeLabel = LiveEasyUtil.createTextViewWithSetup(this,
                getString(R.string.activity_total_fee),
                AppConfig.fontSizeLarge, 0xffabacad, Typeface.BOLD);
        totalFeeLabel.setGravity(Gravity.CENTER_VERTICAL);
        totalFeeLabel.setId(8516);
        totalFeeLabel.setPadding(padding, 0, 0, 0);

        params = new LayoutParams(
                -2, -2);
        // The fee label anchors below the non-member list when that section was drawn, and
        // otherwise below the member name.
        if (book.nonMembers.size() > 0) {
            params.addRule(RelativeLayout.BELOW, 8515);
        } else {
            params.addRule(RelativeLayout.BELOW, 8511);
        }
        params.topMargin = padding * 2;

        detailLayout.addView(totalFeeLabel,params);

        // set totalFee values
        totalFeeValue = LiveEasyUtil.createTextViewWithSetup(this,
                String.valueOf(book.fee), AppConfig.fontSizeLarge,
                0xff636363, Typeface.NORMAL);
        totalFeeValue.setId( 8517);
        totalFeeValue.setPadding(padding, 0, 0, 0);

        params = new LayoutParams(
                LiveEasyUtil.screenWidth - horizontalPadding * 2, -2);
        params.addRule(RelativeLayout.BELOW, 8516);
        detailLayout.addView(totalFeeValue, params);

    }

    @Override
    public void onBookingsLoaded(ArrayList<BookingActivity> orders,
                ArrayList<MemberInfo> list) {

        // Each list entry whose reference matches, ignoring letter case, replaces order and starts
        // a detail request with refNo. With no match, no request is sent and the panel stays
        // empty. A duplicate match sends one request per match.
        for (BookingActivity b : orders) {
            if (order.referenceNumber.equalsIgnoreCase(b.referenceNumber)) {
                order = b;
                sessionId = LoginSession.sessionId;
                new ViewBookingDetailTask(ActivityBookingMyBookingDetail.this,
                        this).execute(sessionId, refNo);
            }
        }

    }

}
