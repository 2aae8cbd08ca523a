/*
 * Shows a handover reservation screen: a fixed heading with an icon, above a scrolling panel that
 * holds either one reservation's details or a handover message. onCreate builds the frame and then
 * picks the data source from the launching Intent. It either starts HandoverReservationDetailTask,
 * whose result comes back through onReservationResult, or reads a HandoverReservationObject or a
 * time-list string directly from the extras. showReservationDetails and showHandoverMessage both
 * add views to contentLayout, so onCreate must build that layout before either one runs. Rows are
 * stacked with RelativeLayout BELOW rules on hard-coded view ids, so each row's position depends
 * on the row whose id it names.
 */
package com.syralio.liveEasy.handover;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;
import com.syralio.liveEasy.handover.object.HandoverReservationObject;

import unnamed.AppConfig;
import unnamed.HandoverReservationDetailJson;
import unnamed.HandoverReservationDetailTask;
import unnamed.LiveEasyUtil;
import unnamed.LoginSession;
import unnamed.ReservationDetailCallback;
import unnamed.UiHelper;
import unnamed.Util;

public class HandoverReservationReview extends LoginBase implements ReservationDetailCallback {
    /**
     * Wraps contentLayout so long reservation details can scroll. It is placed below the heading
     * view with id 7701.
     */
    public ScrollView scrollView;
    /**
     * The only parent that both show methods add views to. It is created in onCreate, so neither
     * show method can run before that.
     */
    public RelativeLayout contentLayout;
    /**
     * Both are computed from padding once super.onCreate() has returned. triplePadding is
     * contentLayout's horizontal inset and also appears in every value width, screenWidth -
     * triplePadding * 2.
     */
    public int doublePadding, triplePadding;
    /**
     * Each of these is assigned only when its row is built. Fields for rows that are not shown
     * stay null, such as the owner-name views when the property type is not 1, a contact whose
     * name is blank, or an optional Tel 2/Tel 3 row. reloadLang only touches reservationInfoTitle.
     */
    public TextView reservationInfoTitle,
            dateTimeLabel, dateTimeValue, ownerLabel, ownerTypeValue, ownersNameLabel,
            ownersNameValue, ownerTelLabel, ownerTelValue, companyRegNameLabel,
            companyRegNameValue, vehicleLicenceLabel, vehicleLicenceValue,
            contact1Header, contact2Header, contact3Header,
            contact1NameLabel, contact1NameValue,
            contact1TelLabel1, contact1TelValue1,
            contact1TelLabel2, contact1TelValue2,
            contact1TelLabel3, contact1TelValue3,
            contact2NameLabel, contact2NameValue,
            contact2TelLabel1, contact2TelValue1,
            contact2TelLabel2, contact2TelValue2,
            contact2TelLabel3, contact2TelValue3,
            contact3NameLabel, contact3NameValue,
            contact3TelLabel1, contact3TelValue1,
            contact3TelLabel2, contact3TelValue2,
            contact3TelLabel3, contact3TelValue3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // These base-class settings, together with titleStr and btnBackClass, are assigned before
        // super.onCreate() so they are already in place when it runs.
        isLogin = false;
        isMain = false;
        titleStr = getString(R.string.handover);
        btnBackClass = HandoverMain.class;
        super.onCreate(savedInstanceState);
        // padding is read only after super.onCreate() has returned. The doubled and tripled values
        // set contentLayout's insets and the width of the value rows.
        doublePadding = padding * 2;
        triplePadding = padding * 3;

        Bitmap bmp = LiveEasyUtil.loadBitmap(this, R.drawable.ico_order_information);
        // icoW is the bitmap width passed through widthTo640Px, and scaleHeightToWidth derives
        // icoH from the bitmap and icoW. Both values size the heading bar and its icon.
        int icoW = LiveEasyUtil.widthTo640Px(bmp.getWidth());
        int icoH = LiveEasyUtil.scaleHeightToWidth(bmp, icoW);

        // main title
        reservationInfoTitle = LiveEasyUtil.createTextViewWithSetup(this,
                getString(R.string.handover_reservation_information),
                AppConfig.fontSizeLarge, Color.rgb(88, 88, 88), Typeface.BOLD);
        reservationInfoTitle.setBackgroundColor(Color.rgb(241, 196, 165));
        // 7701 is the anchor that the scroll view is placed BELOW, so the heading and the panel
        // stay stacked.
        reservationInfoTitle.setId(7701);
        reservationInfoTitle.setGravity(Gravity.CENTER_VERTICAL);
        // The left text padding skips past the icon. Example: with padding 10 and icoW 40, the
        // title starts at x=10 and its text at 10+20+40=70, while the icon spans 20..60, leaving a
        // 10-pixel gap.
        reservationInfoTitle.setPadding(padding * 2 + icoW, 0, 0, 0);
        // The height padding + icoH leaves room around the icon. The width screenWidth - padding *
        // 2, together with leftMargin padding, gives equal margins on both sides.
        RelativeLayout.LayoutParams rrlp = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - padding * 2, padding + icoH);
        rrlp.addRule(RelativeLayout.BELOW, UNIT_RES_ID);
        rrlp.leftMargin = rrlp.topMargin = padding;
        layout.addView(reservationInfoTitle, rrlp);
        // add main title icon
        ImageView ico = new ImageView(this);
        ico.setImageBitmap(bmp);
        RelativeLayout.LayoutParams rlp1 = UiHelper.createParamsWithRule(icoW, icoH, RelativeLayout.BELOW, UNIT_RES_ID);
        // The icon sits padding/2 below the title's top, which centres it in the bar. Example:
        // with padding 10 and icoH 40, the title covers 10..60 and the icon covers 15..55.
        rlp1.topMargin = padding + padding / 2;
        rlp1.leftMargin = padding * 2;
        layout.addView(ico, rlp1);

        // scroll view setup
        contentLayout = new RelativeLayout(this);
        // All rows inside the panel inherit this inset: triplePadding on the sides and
        // doublePadding on the top and bottom.
        contentLayout.setPadding(triplePadding, doublePadding, triplePadding, doublePadding);
        RelativeLayout.LayoutParams contentLayoutRlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        scrollView = new ScrollView(this);
        scrollView.setBackgroundColor(Color.rgb(252, 224, 204));
        scrollView.addView(contentLayout, contentLayoutRlp);
        // The panel matches the heading's width and margin and fills the remaining height under
        // 7701, with a bottom margin of padding.
        rrlp = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - padding * 2, RelativeLayout.LayoutParams.MATCH_PARENT);
        rrlp.addRule(RelativeLayout.BELOW, 7701);
        rrlp.leftMargin = rrlp.bottomMargin = padding;
        layout.addView(scrollView, rrlp);

        // show order information
        if (!Util.isBlank(getIntent().getStringExtra("come_from")))
            new HandoverReservationDetailTask(this, this).execute(new String[]{LoginSession.sessionId});
        else if (!getIntent().getBooleanExtra("isHandover", false)) {
            // Reached when come_from is blank and isHandover is false, which is also the default
            // if that extra is missing. The reservation arrives ready-made as a Parcelable, so no
            // request is made. When come_from is non-blank, the task above runs with the session
            // id instead and its result arrives in onReservationResult.
            HandoverReservationObject order = getIntent().getParcelableExtra("handoverReservation");
            showReservationDetails(order);
        } else {
            // Reached when come_from is blank and isHandover is true. The time-list text goes
            // straight into the handover message.
            final String timeList = getIntent().getStringExtra("handoverTimeList");
            showHandoverMessage(timeList);
        }
    }

    /**
     * Returns the given activity's context field. The dialling span below uses it because inside
     * that anonymous class, this refers to the span rather than the activity.
     */
    public static Context getReviewContext(HandoverReservationReview review) {
        return review.context;
    }

    /**
     * Receives the result of the HandoverReservationDetailTask started in onCreate when come_from
     * is set. Only the first entry of the relevant list is shown: bookings[0] when isHandover is
     * false, and handoverTimes[0] when it is true. Each list is null-checked before size() so a
     * missing list just falls through. If neither branch matches, for example isHandover is false
     * and bookings is empty, nothing is added and the panel stays empty.
     */
    @Override
    public void onReservationResult(final HandoverReservationDetailJson orders) {
        if (orders.bookings != null && !orders.isHandover && orders.bookings.size() > 0)
            showReservationDetails(orders.bookings.get(0));
        else if (orders.handoverTimes != null && orders.isHandover && orders.handoverTimes.size() > 0)
            showHandoverMessage(orders.handoverTimes.get(0));
    }

    /**
     * Adds, top to bottom: a remark box with the booking telephone, date and time, owner type,
     * owner rows chosen by property type, vehicle licence if present, and up to three contact
     * blocks. Every row is anchored BELOW the id of the row built just before it, so rows must be
     * added in this order and any new row needs an unused id.
     */
    public final void showReservationDetails(final HandoverReservationObject order) {
        // Solid fill in the panel's own colour with a 5-pixel dark border and square corners, so
        // the remark appears as a framed box on the panel.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.rgb(252, 224, 204));
        drawable.setCornerRadius(0);
        drawable.setStroke(5, Color.rgb(133, 53, 20));

        // bookingTel is final so the anonymous click span below can capture it.
        final String bookingTel = AppConfig.handoverBookingTel;
        // The displayed text is the remark followed directly by bookingTel. Only the bookingTel part
        // becomes coloured and, when non-blank, tappable to dial.
        final String message = getString(R.string.handover_reservation_remark_2) + bookingTel;
        Spannable spannableString = new SpannableString(message);
        // A span whose onClick does nothing; it fills the span slot when there is no number to
        // dial.
        ClickableSpan nonClickPhoneNo = new ClickableSpan() {
            @Override
            public void onClick(View widget) {

            }
        };
        // When bookingTel is blank, the no-op nonClickPhoneNo span takes the place of the dialling
        // span, so a tap does nothing instead of calling a blank number.
        spannableString.setSpan(!Util.isBlank(bookingTel) ? new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // Dials bookingTel when the coloured part of the remark is tapped.
                LiveEasyUtil.callContact(getReviewContext(HandoverReservationReview.this), bookingTel);
            }
        } : nonClickPhoneNo, getString(R.string.handover_reservation_remark_2).length(), message.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // This span covers the same range as the click span, from the remark's length to the
        // message's length. Example: a 20-character remark and an 8-character number colour
        // characters 20..28. With an empty bookingTel both ends are equal, so nothing is coloured.
        spannableString.setSpan(new ForegroundColorSpan(Color.rgb(133, 53, 20)), getString(R.string.handover_reservation_remark_2).length(), message.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        TextView txtRemark = LiveEasyUtil.createTextViewWithSetup(this,
                spannableString,
                AppConfig.fontSizeLarge, Color.rgb(133, 53, 20), Typeface.BOLD);
        txtRemark.setBackground(drawable);
        // 7748 is the anchor for the date/time label. showHandoverMessage gives its own view the
        // same id; the two methods are alternative ways of filling the panel.
        txtRemark.setId(7748);
        txtRemark.setGravity(Gravity.CENTER);
        txtRemark.setPadding(padding, padding, padding, padding);
        // ClickableSpan only receives taps when the TextView has a LinkMovementMethod. Without
        // this line the bookingTel text is coloured but dialling never happens.
        txtRemark.setMovementMethod(LinkMovementMethod.getInstance());
        RelativeLayout.LayoutParams bookingLayoutParam = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - padding * 2, RelativeLayout.LayoutParams.WRAP_CONTENT);
        bookingLayoutParam.addRule(RelativeLayout.BELOW, UNIT_RES_ID);
        // The bottom margin and the date label's top margin together separate the remark box from
        // the first row.
        bookingLayoutParam.bottomMargin = padding * 2;
        contentLayout.addView(txtRemark, bookingLayoutParam);

        dateTimeLabel = LiveEasyUtil.createTextViewWithSetup(this,
                getString(R.string.handover_reservation_date_time),
                AppConfig.fontSizeLarge, Color.rgb(199, 161, 135), Typeface.BOLD);
        dateTimeLabel.setGravity(Gravity.CENTER_VERTICAL);
        // setIdAndCreateParams gives the label id 7706 and returns its layout params. The value
        // row below is anchored to 7706.
        RelativeLayout.LayoutParams rlp = UiHelper.setIdAndCreateParams(dateTimeLabel, 7706, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rlp.addRule(RelativeLayout.BELOW, 7748);
        rlp.topMargin = padding * 2;
        // addViewToLayout adds the label to contentLayout inside this expression, before the value
        // view is created. The value text is built on the builder it returns: book date, two
        // spaces, then time slot.
        dateTimeValue = LiveEasyUtil.createTextViewWithSetup(this,
                UiHelper.addViewToLayout(contentLayout, dateTimeLabel, rlp).append(order.getBookDate()).append("  ").append(order.getTimeSlot()).toString(),
                AppConfig.fontSizeLarge, Color.rgb(126, 126, 126), Typeface.NORMAL);
        dateTimeValue.setId(7707);
        RelativeLayout.LayoutParams rlp1 = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - triplePadding * 2, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rlp1.addRule(RelativeLayout.BELOW, 7706);
        contentLayout.addView(dateTimeValue, rlp1);

        ownerLabel = LiveEasyUtil.createTextViewWithSetup(this,
                getString(R.string.handover_property_owner),
                AppConfig.fontSizeLarge, Color.rgb(199, 161, 135), Typeface.BOLD);
        ownerLabel.setGravity(Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams rlp2 = UiHelper.setIdAndCreateParams(ownerLabel, 7704, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rlp2.topMargin = padding * 2;
        // Owner type goes under the date/time value 7707 rather than the label, so it follows the
        // whole date row.
        rlp2.addRule(RelativeLayout.BELOW, 7707);
        contentLayout.addView(ownerLabel, rlp2);
        // Property type 1 shows the private text. Any other value, not only 2, shows the company
        // text.
        ownerTypeValue = LiveEasyUtil.createTextViewWithSetup(this,
                order.getPropType() == 1 ? getString(R.string.handover_private) : getString(R.string.handover_company),
                AppConfig.fontSizeLarge, Color.rgb(126, 126, 126), Typeface.NORMAL);
        ownerTypeValue.setId(7705);
        RelativeLayout.LayoutParams rlp3 = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - triplePadding * 2, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rlp3.addRule(RelativeLayout.BELOW, 7704);
        contentLayout.addView(ownerTypeValue, rlp3);

        // Type 1 adds owner name (ids 7708 and 779) and telephone (ids 7710 and 7711). For this
        // type, the telephone value 7711 is the anchor the vehicle row or the first contact block
        // uses.
        if (order.getPropType() == 1) {
            ownersNameLabel = LiveEasyUtil.createTextViewWithSetup(this,
                    getString(R.string.handover_owners_name),
                    AppConfig.fontSizeLarge, Color.rgb(199, 161, 135), Typeface.BOLD);
            ownersNameLabel.setGravity(Gravity.CENTER_VERTICAL);
            RelativeLayout.LayoutParams rlp4 = UiHelper.setIdAndCreateParams(ownersNameLabel, 7708, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rlp4.addRule(RelativeLayout.BELOW, 7705);
            rlp4.topMargin = padding * 2;
            contentLayout.addView(ownersNameLabel, rlp4);
            ownersNameValue = LiveEasyUtil.createTextViewWithSetup(this,
                    order.getOwnerName() ,
                    AppConfig.fontSizeLarge, Color.rgb(126, 126, 126), Typeface.NORMAL);
            // 779 is what the telephone label's BELOW rule names just below, so the two must
            // change together.
            ownersNameValue.setId(779);
            RelativeLayout.LayoutParams rlp5 = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - triplePadding * 2, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rlp5.addRule(RelativeLayout.BELOW, 7708);
            contentLayout.addView(ownersNameValue, rlp5);
            ownerTelLabel = LiveEasyUtil.createTextViewWithSetup(this,
                    getString(R.string.handover_tel_no),
                    AppConfig.fontSizeLarge, Color.rgb(199, 161, 135), Typeface.BOLD);
            ownerTelLabel.setGravity(Gravity.CENTER_VERTICAL);
            RelativeLayout.LayoutParams rlp6 = UiHelper.setIdAndCreateParams(ownerTelLabel, 7710, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rlp6.addRule(RelativeLayout.BELOW, 779);
            rlp6.topMargin = padding * 2;
            contentLayout.addView(ownerTelLabel, rlp6);
            ownerTelValue = LiveEasyUtil.createTextViewWithSetup(this,
                    order.getTelNo(),
                    AppConfig.fontSizeLarge, Color.rgb(126, 126, 126), Typeface.NORMAL);
            ownerTelValue.setId(7711);
            RelativeLayout.LayoutParams rlp7 = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - triplePadding * 2, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rlp7.addRule(RelativeLayout.BELOW, 7710);
            contentLayout.addView(ownerTelValue, rlp7);
        }
        // Type 2 adds only the company name rows (ids 7712 and 7713). 7713 is the anchor later
        // rows use whenever the type is not 1.
        if (order.getPropType() == 2) {
            companyRegNameLabel = LiveEasyUtil.createTextViewWithSetup(this,
                    getString(R.string.handover_company_reg_name),
                    AppConfig.fontSizeLarge, Color.rgb(199, 161, 135), Typeface.BOLD);
            companyRegNameLabel.setGravity(Gravity.CENTER_VERTICAL);
            RelativeLayout.LayoutParams rlp7 = UiHelper.setIdAndCreateParams(companyRegNameLabel, 7712, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rlp7.addRule(RelativeLayout.BELOW, 7705);
            rlp7.topMargin = padding * 2;
            contentLayout.addView(companyRegNameLabel, rlp7);
            companyRegNameValue = LiveEasyUtil.createTextViewWithSetup(this,
                    order.getCompanyName() ,
                    AppConfig.fontSizeLarge, Color.rgb(126, 126, 126), Typeface.NORMAL);
            companyRegNameValue.setId(7713);
            RelativeLayout.LayoutParams rlp8 = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - triplePadding * 2, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rlp8.addRule(RelativeLayout.BELOW, 7712);
            contentLayout.addView(companyRegNameValue, rlp8);
        }

        // Vehicle rows appear only when the car registration is non-blank. The label goes under
        // 7711 for type 1 and under 7713 otherwise, which is the last owner row that type builds.
        if (!Util.isBlank(order.getCarRegNo())) {
            vehicleLicenceLabel = LiveEasyUtil.createTextViewWithSetup(this,
                    getString(R.string.handover_vehicle_licence_no),
                    AppConfig.fontSizeLarge, Color.rgb(199, 161, 135), Typeface.BOLD);
            vehicleLicenceLabel.setGravity(Gravity.CENTER_VERTICAL);
            RelativeLayout.LayoutParams rlp9 = UiHelper.setIdAndCreateParams(vehicleLicenceLabel, 7714, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rlp9.addRule(RelativeLayout.BELOW, order.getPropType() == 1 ? 7711 : 7713);
            rlp9.topMargin = padding * 2;
            contentLayout.addView(vehicleLicenceLabel, rlp9);
            vehicleLicenceValue = LiveEasyUtil.createTextViewWithSetup(this,
                    order.getCarRegNo(),
                    AppConfig.fontSizeLarge, Color.rgb(126, 126, 126), Typeface.NORMAL);
            vehicleLicenceValue.setId(7715);
            RelativeLayout.LayoutParams rlp10 = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - triplePadding * 2, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rlp10.addRule(RelativeLayout.BELOW, 7714);
            contentLayout.addView(vehicleLicenceValue, rlp10);
        }

        if (!Util.isBlank(order.getContact1Name())) {
            // Each contact's rows live in their own RelativeLayout. Ids such as 7716..7730 resolve
            // among that layout's children, and the block as a whole is placed in contentLayout by
            // its id 7743.
            RelativeLayout contact1Layout = new RelativeLayout(this);
            contact1Layout.setId(7743);
            contact1Header = LiveEasyUtil.createTextViewWithSetup(this,
                    getString(R.string.handover_contact_person_info) + " #1",
                    AppConfig.fontSizeLarge, Color.rgb(135, 64, 15), Typeface.BOLD);
            contact1Header.setGravity(Gravity.CENTER_VERTICAL);
            contact1Header.setId(7716);
            // The underline flag is OR-ed into the existing paint flags so the flags already set
            // stay on.
            contact1Header.setPaintFlags(contact1Header.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            RelativeLayout.LayoutParams rlp11 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rlp11.topMargin = padding * 2;
            contact1Layout.addView(contact1Header, rlp11);

            contact1NameLabel = LiveEasyUtil.createTextViewWithSetup(this,
                    getString(R.string.handover_name),
                    AppConfig.fontSizeLarge, Color.rgb(199, 161, 135), Typeface.BOLD);
            contact1NameLabel.setGravity(Gravity.CENTER_VERTICAL);
            RelativeLayout.LayoutParams rlp12 = UiHelper.setIdAndCreateParams(contact1NameLabel, 7719, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rlp12.addRule(RelativeLayout.BELOW, 7716);
            rlp12.topMargin = padding * 2;
            contact1Layout.addView(contact1NameLabel, rlp12);
            contact1NameValue = LiveEasyUtil.createTextViewWithSetup(this,
                    order.getContact1Name(),
                    AppConfig.fontSizeLarge, Color.rgb(126, 126, 126), Typeface.NORMAL);
            contact1NameValue.setId(7720);
            RelativeLayout.LayoutParams rlp13 = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - triplePadding * 2, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rlp13.addRule(RelativeLayout.BELOW, 7719);
            // As with the date row, addViewToLayout adds the name value inside this expression.
            // The "Tel 1" label text is then appended to the builder it returns.
            contact1TelLabel1 = LiveEasyUtil.createTextViewWithSetup(this,
                    UiHelper.addViewToLayout(contact1Layout, contact1NameValue, rlp13).append(getString(R.string.handover_tel_no)).append(" 1").toString(),
                    AppConfig.fontSizeLarge, Color.rgb(199, 161, 135), Typeface.BOLD);
            contact1TelLabel1.setGravity(Gravity.CENTER_VERTICAL);
            RelativeLayout.LayoutParams rlp14 = UiHelper.setIdAndCreateParams(contact1TelLabel1, 7725, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rlp14.addRule(RelativeLayout.BELOW, 7720);
            rlp14.topMargin = padding * 2;
            contact1Layout.addView(contact1TelLabel1, rlp14);
            // The first telephone row is always shown for a named contact, even when its value is
            // blank. Only rows 2 and 3 are conditional.
            contact1TelValue1 = LiveEasyUtil.createTextViewWithSetup(this,
                    order.getContact1Phone1(),
                    AppConfig.fontSizeLarge, Color.rgb(126, 126, 126), Typeface.NORMAL);
            contact1TelValue1.setId(7726);
            RelativeLayout.LayoutParams rlp15 = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - triplePadding * 2, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rlp15.addRule(RelativeLayout.BELOW, 7725);
            contact1Layout.addView(contact1TelValue1, rlp15);
            // The optional Tel 2 row hangs under the Tel 1 value 7726, and Tel 3 under the Tel 2
            // value 7728.
            if (!Util.isBlank(order.getContact1Phone2())) {
                contact1TelLabel2 = LiveEasyUtil.createTextViewWithSetup(this,
                        new StringBuilder().append(getString(R.string.handover_tel_no)).append(" 2").toString(),
                        AppConfig.fontSizeLarge, Color.rgb(199, 161, 135), Typeface.BOLD);
                contact1TelLabel2.setGravity(Gravity.CENTER_VERTICAL);
                RelativeLayout.LayoutParams rlp16 = UiHelper.setIdAndCreateParams(contact1TelLabel2, 7727, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                rlp16.addRule(RelativeLayout.BELOW, 7726);
                rlp16.topMargin = padding * 2;
                contact1Layout.addView(contact1TelLabel2, rlp16);
                contact1TelValue2 = LiveEasyUtil.createTextViewWithSetup(this,
                        order.getContact1Phone2(),
                        AppConfig.fontSizeLarge, Color.rgb(126, 126, 126), Typeface.NORMAL);
                contact1TelValue2.setId(7728);
                RelativeLayout.LayoutParams rlp17 = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - triplePadding * 2, RelativeLayout.LayoutParams.WRAP_CONTENT);
                rlp17.addRule(RelativeLayout.BELOW, 7727);
                contact1Layout.addView(contact1TelValue2, rlp17);
            }
            if (!Util.isBlank(order.getContact1Phone3())) {
                contact1TelLabel3 = LiveEasyUtil.createTextViewWithSetup(this,
                        new StringBuilder().append(getString(R.string.handover_tel_no)).append(" 3").toString(),
                        AppConfig.fontSizeLarge, Color.rgb(199, 161, 135), Typeface.BOLD);
                contact1TelLabel3.setGravity(Gravity.CENTER_VERTICAL);
                RelativeLayout.LayoutParams rlp18 = UiHelper.setIdAndCreateParams(contact1TelLabel3, 7729, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                rlp18.addRule(RelativeLayout.BELOW, 7728);
                rlp18.topMargin = padding * 2;
                contact1Layout.addView(contact1TelLabel3, rlp18);
                contact1TelValue3 = LiveEasyUtil.createTextViewWithSetup(this,
                        order.getContact1Phone3(),
                        AppConfig.fontSizeLarge, Color.rgb(126, 126, 126), Typeface.NORMAL);
                contact1TelValue3.setId(7730);
                RelativeLayout.LayoutParams rlp19 = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - triplePadding * 2, RelativeLayout.LayoutParams.WRAP_CONTENT);
                rlp19.addRule(RelativeLayout.BELOW, 7729);
                contact1Layout.addView(contact1TelValue3, rlp19);
            }
            RelativeLayout.LayoutParams rellp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Block 1 goes under the vehicle value 7715 when a registration was shown. Otherwise
            // it goes under the same owner row the vehicle label would have used, so it follows
            // whichever row came last.
            if (Util.isBlank(order.getCarRegNo()))
                rellp.addRule(RelativeLayout.BELOW, order.getPropType() == 1 ? 7711 : 7713);
            else
                rellp.addRule(RelativeLayout.BELOW, 7715);
            rellp.topMargin = padding * 2;
            contentLayout.addView(contact1Layout, rellp);
        }

        // Contact 2 repeats the contact 1 structure with its own ids: header 7717, name 7721/7722,
        // telephones 7731..7736, and block 7744.
        if (!Util.isBlank(order.getContact2Name())) {
            RelativeLayout contact2Layout = new RelativeLayout(this);
            contact2Layout.setId(7744);
            contact2Header = LiveEasyUtil.createTextViewWithSetup(this,
                    getString(R.string.handover_contact_person_info) + " #2",
                    AppConfig.fontSizeLarge, Color.rgb(135, 64, 15), Typeface.BOLD);
            contact2Header.setGravity(Gravity.CENTER_VERTICAL);
            contact2Header.setId(7717);
            contact2Header.setPaintFlags(contact2Header.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            RelativeLayout.LayoutParams rlp20 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rlp20.topMargin = padding * 2;
            contact2Layout.addView(contact2Header, rlp20);
            contact2NameLabel = LiveEasyUtil.createTextViewWithSetup(this,
                    getString(R.string.handover_name),
                AppConfig.fontSizeLarge, Color.rgb(199, 161, 135), Typeface.BOLD);
            contact2NameLabel.setGravity(Gravity.CENTER_VERTICAL);
            RelativeLayout.LayoutParams rlp21 = UiHelper.setIdAndCreateParams(contact2NameLabel, 7721, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rlp21.addRule(RelativeLayout.BELOW, 7717);
            rlp21.topMargin = padding * 2;
            contact2Layout.addView(contact2NameLabel, rlp21);
            contact2NameValue = LiveEasyUtil.createTextViewWithSetup(this,
                    order.getContact2Name(),
                    AppConfig.fontSizeLarge, Color.rgb(126, 126, 126), Typeface.NORMAL);
            contact2NameValue.setId(7722);
            RelativeLayout.LayoutParams rlp22 = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - triplePadding * 2, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rlp22.addRule(RelativeLayout.BELOW, 7721);
            contact2TelLabel1 = LiveEasyUtil.createTextViewWithSetup(this,
                    UiHelper.addViewToLayout(contact2Layout, contact2NameValue, rlp22).append(getString(R.string.handover_tel_no)).append(" 1").toString(),
                AppConfig.fontSizeLarge, Color.rgb(199, 161, 135), Typeface.BOLD);
            contact2TelLabel1.setGravity(Gravity.CENTER_VERTICAL);
            RelativeLayout.LayoutParams rlp23 = UiHelper.setIdAndCreateParams(contact2TelLabel1, 7731, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rlp23.addRule(RelativeLayout.BELOW, 7722);
            rlp23.topMargin = padding * 2;
            contact2Layout.addView(contact2TelLabel1, rlp23);
            contact2TelValue1 = LiveEasyUtil.createTextViewWithSetup(this,
                    order.getContact2Phone1(),
                    AppConfig.fontSizeLarge, Color.rgb(126, 126, 126), Typeface.NORMAL);
            contact2TelValue1.setId(7732);
            RelativeLayout.LayoutParams rlp24 = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - triplePadding * 2, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rlp24.addRule(RelativeLayout.BELOW, 7731);
            contact2Layout.addView(contact2TelValue1, rlp24);
            if (!Util.isBlank(order.getContact2Phone2())) {
                contact2TelLabel2 = LiveEasyUtil.createTextViewWithSetup(this,
                        new StringBuilder().append(getString(R.string.handover_tel_no)).append(" 2").toString(),
                    AppConfig.fontSizeLarge, Color.rgb(199, 161, 135), Typeface.BOLD);
                contact2TelLabel2.setGravity(Gravity.CENTER_VERTICAL);
                RelativeLayout.LayoutParams rlp25 = UiHelper.setIdAndCreateParams(contact2TelLabel2, 7733, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                rlp25.addRule(RelativeLayout.BELOW, 7732);
                rlp25.topMargin = padding * 2;
                contact2Layout.addView(contact2TelLabel2, rlp25);
                contact2TelValue2 = LiveEasyUtil.createTextViewWithSetup(this,
                        order.getContact2Phone2(),
                        AppConfig.fontSizeLarge, Color.rgb(126, 126, 126), Typeface.NORMAL);
                contact2TelValue2.setId(7734);
                RelativeLayout.LayoutParams rlp26 = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - triplePadding * 2, RelativeLayout.LayoutParams.WRAP_CONTENT);
                rlp26.addRule(RelativeLayout.BELOW, 7733);
                contact2Layout.addView(contact2TelValue2, rlp26);
            }
            if (!Util.isBlank(order.getContact2Phone3())) {
                contact2TelLabel3 = LiveEasyUtil.createTextViewWithSetup(this,
                        new StringBuilder().append(getString(R.string.handover_tel_no)).append(" 3").toString(),
                    AppConfig.fontSizeLarge, Color.rgb(199, 161, 135), Typeface.BOLD);
                contact2TelLabel3.setGravity(Gravity.CENTER_VERTICAL);
                RelativeLayout.LayoutParams rlp27 = UiHelper.setIdAndCreateParams(contact2TelLabel3, 7735, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                rlp27.addRule(RelativeLayout.BELOW, 7734);
                rlp27.topMargin = padding * 2;
                contact2Layout.addView(contact2TelLabel3, rlp27);
                contact2TelValue3 = LiveEasyUtil.createTextViewWithSetup(this,
                        order.getContact2Phone3(),
                        AppConfig.fontSizeLarge, Color.rgb(126, 126, 126), Typeface.NORMAL);
                contact2TelValue3.setId(7736);
                RelativeLayout.LayoutParams rlp28 = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - triplePadding * 2, RelativeLayout.LayoutParams.WRAP_CONTENT);
                rlp28.addRule(RelativeLayout.BELOW, 7735);
                contact2Layout.addView(contact2TelValue3, rlp28);
            }
            // Block 2 is placed BELOW 7743, the contact 1 block, and not directly under any owner
            // or vehicle row.
            RelativeLayout.LayoutParams rellp = UiHelper.createParamsWithRule(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.BELOW, 7743);
            rellp.topMargin = padding * 2;
            contentLayout.addView(contact2Layout, rellp);
        }

        // Contact 3 repeats the same structure with header 7718, name 7723/7724, telephones
        // 7737..7742, and block 7745.
        if (!Util.isBlank(order.getContact3Name())) {
            RelativeLayout contact3Layout = new RelativeLayout(this);
            contact3Layout.setId(7745);
            contact3Header = LiveEasyUtil.createTextViewWithSetup(this,
                    getString(R.string.handover_contact_person_info) + " #3",
                    AppConfig.fontSizeLarge, Color.rgb(135, 64, 15), Typeface.BOLD);
            contact3Header.setGravity(Gravity.CENTER_VERTICAL);
            contact3Header.setId(7718);
            contact3Header.setPaintFlags(contact3Header.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            RelativeLayout.LayoutParams rlp29 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rlp29.topMargin = padding * 2;
            contact3Layout.addView(contact3Header, rlp29);

            contact3NameLabel = LiveEasyUtil.createTextViewWithSetup(this,
                    getString(R.string.handover_name),
                    AppConfig.fontSizeLarge, Color.rgb(199, 161, 135), Typeface.BOLD);
            contact3NameLabel.setGravity(Gravity.CENTER_VERTICAL);
            RelativeLayout.LayoutParams rlp30 = UiHelper.setIdAndCreateParams(contact3NameLabel, 7723, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rlp30.addRule(RelativeLayout.BELOW, 7718);
            rlp30.topMargin = padding * 2;
            contact3Layout.addView(contact3NameLabel, rlp30);
            contact3NameValue = LiveEasyUtil.createTextViewWithSetup(this,
                    order.getContact3Name(),
                    AppConfig.fontSizeLarge, Color.rgb(126, 126, 126), Typeface.NORMAL);
            contact3NameValue.setId(7724);
            RelativeLayout.LayoutParams rlp31 = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - triplePadding * 2, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rlp31.addRule(RelativeLayout.BELOW, 7723);
            contact3TelLabel1 = LiveEasyUtil.createTextViewWithSetup(this,
                    UiHelper.addViewToLayout(contact3Layout, contact3NameValue, rlp31).append(getString(R.string.handover_tel_no)).append(" 1").toString(),
                    AppConfig.fontSizeLarge, Color.rgb(199, 161, 135), Typeface.BOLD);
            contact3TelLabel1.setGravity(Gravity.CENTER_VERTICAL);
            RelativeLayout.LayoutParams rlp32 = UiHelper.setIdAndCreateParams(contact3TelLabel1, 7737, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rlp32.addRule(RelativeLayout.BELOW, 7724);
            rlp32.topMargin = padding * 2;
            contact3Layout.addView(contact3TelLabel1, rlp32);
            contact3TelValue1 = LiveEasyUtil.createTextViewWithSetup(this,
                    order.getContact3Phone1(),
                    AppConfig.fontSizeLarge, Color.rgb(126, 126, 126), Typeface.NORMAL);
            contact3TelValue1.setId(7738);
            RelativeLayout.LayoutParams rlp33 = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - triplePadding * 2, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rlp33.addRule(RelativeLayout.BELOW, 7737);
            contact3Layout.addView(contact3TelValue1, rlp33);
            if (!Util.isBlank(order.getContact3Phone2())) {
                contact3TelLabel2 = LiveEasyUtil.createTextViewWithSetup(this,
                        new StringBuilder().append(getString(R.string.handover_tel_no)).append(" 2").toString(),
                        AppConfig.fontSizeLarge, Color.rgb(199, 161, 135), Typeface.BOLD);
                contact3TelLabel2.setGravity(Gravity.CENTER_VERTICAL);
                RelativeLayout.LayoutParams rlp34 = UiHelper.setIdAndCreateParams(contact3TelLabel2, 7739, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                rlp34.addRule(RelativeLayout.BELOW, 7738);
                rlp34.topMargin = padding * 2;
                contact3Layout.addView(contact3TelLabel2, rlp34);
                contact3TelValue2 = LiveEasyUtil.createTextViewWithSetup(this,
                        order.getContact3Phone2(),
                        AppConfig.fontSizeLarge, Color.rgb(126, 126, 126), Typeface.NORMAL);
                contact3TelValue2.setId(7740);
                RelativeLayout.LayoutParams rlp35 = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - triplePadding * 2, RelativeLayout.LayoutParams.WRAP_CONTENT);
                rlp35.addRule(RelativeLayout.BELOW, 7739);
                contact3Layout.addView(contact3TelValue2, rlp35);
            }
            if (!Util.isBlank(order.getContact3Phone3())) {
                contact3TelLabel3 = LiveEasyUtil.createTextViewWithSetup(this,
                        new StringBuilder().append(getString(R.string.handover_tel_no)).append(" 3").toString(),
                        AppConfig.fontSizeLarge, Color.rgb(199, 161, 135), Typeface.BOLD);
                contact3TelLabel3.setGravity(Gravity.CENTER_VERTICAL);
                RelativeLayout.LayoutParams rlp36 = UiHelper.setIdAndCreateParams(contact3TelLabel3, 7741, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                rlp36.addRule(RelativeLayout.BELOW, 7740);
                rlp36.topMargin = padding * 2;
                contact3Layout.addView(contact3TelLabel3, rlp36);
                contact3TelValue3 = LiveEasyUtil.createTextViewWithSetup(this,
                        order.getContact3Phone3(),
                        AppConfig.fontSizeLarge, Color.rgb(126, 126, 126), Typeface.NORMAL);
                contact3TelValue3.setId(7742);
                RelativeLayout.LayoutParams rlp37 = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - triplePadding * 2, RelativeLayout.LayoutParams.WRAP_CONTENT);
                rlp37.addRule(RelativeLayout.BELOW, 7741);
                contact3Layout.addView(contact3TelValue3, rlp37);
                }
            // Block 3 is placed BELOW 7744, the contact 2 block.
            RelativeLayout.LayoutParams rlp37 = UiHelper.createParamsWithRule(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.BELOW, 7744);
            rlp37.topMargin = padding * 2;
            contentLayout.addView(contact3Layout, rlp37);
        }
    }

    /**
     * Fills the panel with a single message in place of reservation details. Every "%s" in the
     * resource string is replaced by timeList. String.replace throws NullPointerException on a
     * null replacement, so timeList must not be null.
     */
    public final void showHandoverMessage(final String timeList) {
        TextView tv = LiveEasyUtil.createTextViewWithSetup(this,
                getString(R.string.handover_handovereded).replace("%s", timeList),
                AppConfig.fontSizeMediumLarge, Color.rgb(88, 88, 88), Typeface.BOLD);
        // This reuses 7748, the remark id from showReservationDetails; only one of the two methods
        // fills the panel in a given run.
        tv.setId(7748);
        tv.setGravity(Gravity.CENTER_HORIZONTAL);
        tv.setPadding(padding, padding, padding, padding);
        // Same width and bottom margin as the remark box, so both layouts begin at the same
        // position in the panel.
        RelativeLayout.LayoutParams tvLP = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - padding * 2, RelativeLayout.LayoutParams.WRAP_CONTENT);
        tvLP.addRule(RelativeLayout.BELOW, UNIT_RES_ID);
        tvLP.bottomMargin = padding * 2;
        contentLayout.addView(tv, tvLP);

    }

    @Override
    public void reloadLang() {
        // Resets only the two texts that onCreate took from resources, the title bar and the
        // section heading. The panel rows keep the text they were built with.
        txtTitle.setText(getString(R.string.handover));
        reservationInfoTitle.setText(getString(R.string.handover_reservation_information));
    }


}
