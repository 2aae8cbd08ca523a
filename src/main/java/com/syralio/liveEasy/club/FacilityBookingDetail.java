/*
 * Shows the details of one facility group that arrives as the "facility" intent extra, and can
 * hand that group on to FacilityBookingTimeTable. onCreate sets the base-class flags, reads the
 * group and starts FacilityBookingDetailTask with the session id and the group id. buildLayout
 * reads the group throughout to fill the inherited RelativeLayout: a name header, side-by-side
 * location and opening-hours panels, then a scrolling table of quantity, fees, slot duration,
 * session count, booking method icons and remarks. Views are placed relative to one another
 * through fixed ids: 1931 name, 1933 location label, 1934 opening times, 1935 detail table, 1932
 * action button.
 */
package com.syralio.liveEasy.club;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;
import com.syralio.liveEasy.club.object.FacilityGroup;

import unnamed.FacilityMember;
import unnamed.UiHelper;
import unnamed.OpeningTime;
import unnamed.AppConfig;
import unnamed.Util;
import unnamed.LoginSession;
import unnamed.FacilityBookingDetailTask;
import unnamed.LiveEasyUtil;

/**
 * Relies on members inherited from LoginBase: layout, padding, txtTitle, bmpArrow, getIntPixel and
 * calNumOfLines.
 */
public class FacilityBookingDetail extends LoginBase {

    /**
     * Read from the intent in onCreate, read again throughout buildLayout, and passed on unchanged
     * by the action button.
     */
    public FacilityGroup facilityGroup;
    public TextView nameView;
    public TextView locationLabelView;
    public TextView addressView;
    public TextView openingHoursLabelView;
    public TextView openingTimesView;
    /**
     * Set once in onCreate to getIntPixel(40). Used as the header height, the action button
     * height, and as the side inset when counting header lines.
     */
    public int buttonHeight;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // These inherited flags and the title are assigned before super.onCreate, so they are
        // already in place when the base class's onCreate runs.
        needRediectMain = true;
        isLogin = false;
        isMain = false;
        titleStr = getString(R.string.facility_booking);
        btnBackClass = null;
        super.onCreate(savedInstanceState);

        // The session id comes from static LoginSession state and becomes the first task argument.
        // The group id is passed as a string.
        String s_id = LoginSession.sessionId;
        String msg = "s_id: " + s_id;
        facilityGroup = getIntent().getParcelableExtra("facility");
        String infoMsg = "facility Gid: " + facilityGroup.getId();
        buttonHeight = getIntPixel(40);
        if (facilityGroup != null)
            new FacilityBookingDetailTask(FacilityBookingDetail.this).execute(s_id, String.valueOf(facilityGroup.getId()));
    }

    public void buildLayout() {
        // Total height of the band under the header. The location column and the opening-hours
        // column each split this band between a label and its content.
        int textHeight = getIntPixel(90);
        //facility name
        nameView = LiveEasyUtil.createTextViewWithSetup(this, facilityGroup.getName(), AppConfig.fontSizeXLarge, Color.WHITE, Typeface.BOLD);
        nameView.setBackgroundColor(0xFF928880);
        // Lines are counted against the screen width less two button heights. The view itself
        // stays buttonHeight tall, so setLines only changes how the text is laid out inside that
        // height.
        int numOfTextLine = calNumOfLines(facilityGroup.getName(), LiveEasyUtil.screenWidth - buttonHeight * 2);
        nameView.setGravity(Gravity.CENTER);
        nameView.setLines(numOfTextLine);
        // Anchor id: every view in the band below uses BELOW 1931.
        nameView.setId(1931);
        RelativeLayout.LayoutParams nameParam = new RelativeLayout.LayoutParams(
                LiveEasyUtil.screenWidth - padding * 2, buttonHeight);
        // The header hangs below the view with id 1004 and is inset by padding on the left and
        // top.
        nameParam.addRule(RelativeLayout.BELOW, 1004);
        nameParam.leftMargin = nameParam.topMargin = padding;
        layout.addView(nameView, nameParam);

        //facility address label
        locationLabelView = LiveEasyUtil.createTextViewWithSetup(this, getString(R.string.facility_location), AppConfig.fontSizeXLarge, Color.BLACK, Typeface.BOLD);
        locationLabelView.setBackgroundColor(0xFFDBD3CC);
        locationLabelView.setGravity(Gravity.BOTTOM | Gravity.CENTER);
        // The opening-hours label and times use RIGHT_OF 1933, so they sit beside this column.
        locationLabelView.setId(1933);
        int locationLabelWidth = LiveEasyUtil.screenWidth;
        // The location column width is computed by UiHelper.computeQuotient from the padding and
        // the screen width. The same call is repeated for the address view so that both halves
        // line up.
        locationLabelWidth = UiHelper.computeQuotient(padding, 2, locationLabelWidth, 3);
        RelativeLayout.LayoutParams locationLabelParam = new RelativeLayout.LayoutParams(locationLabelWidth,
                textHeight / 2);
        locationLabelParam.addRule(RelativeLayout.BELOW, 1931);
        locationLabelParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        locationLabelParam.leftMargin = padding;
        this.layout.addView(locationLabelView, locationLabelParam);

        //facility address content
        addressView = LiveEasyUtil.createTextViewWithSetup(this, facilityGroup.getFloor(), AppConfig.marginLarge, Color.BLACK, Typeface.BOLD);
        addressView.setBackgroundColor(0xFFDBD3CC);
        addressView.setGravity(Gravity.TOP | Gravity.CENTER);
        int locationViewWidth = LiveEasyUtil.screenWidth;
        locationViewWidth = UiHelper.computeQuotient(padding, 2, locationViewWidth, 3);
        RelativeLayout.LayoutParams locationParam = new RelativeLayout.LayoutParams(locationViewWidth,
                textHeight / 2);
        // The label and the address are both placed BELOW 1931. The top margin of half of
        // textHeight stacks the address under the label. For example, if textHeight is 270, the
        // label covers 0 to 135 and the address covers 135 to 270.
        locationParam.topMargin = textHeight / 2;
        locationParam.addRule(RelativeLayout.BELOW, 1931);
        locationParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        locationParam.leftMargin = padding;
        this.layout.addView(addressView, locationParam);

        // hourRows counts every opening, including ones skipped below for a blank date or time. It
        // sizes the panel, not the text.
        int hourRows = 0;
        String hourTableContent = "";
        for (OpeningTime opening : facilityGroup.getOpenings()) {
            String msgOpen = "obj.getOpenDate()" + opening.openDate;
            String msgOpenTime = "obj.getOpenTime()" + opening.openTime;
            // Only openings with both a date and a time make it into the text. Each is written as
            // "date time" followed by a newline.
            if (!Util.isBlank(opening.openDate) && !Util.isBlank(opening.openTime))
                hourTableContent += opening.openDate + " " + opening.openTime + "\n";
            hourRows++;
        }

        //opening hour label
        openingHoursLabelView = LiveEasyUtil.createTextViewWithSetup(this, getString(R.string.facility_opening_hours), AppConfig.fontSizeMedium, Color.BLACK, Typeface.BOLD);
        openingHoursLabelView.setBackgroundColor(0xFFC4C3BC);
        openingHoursLabelView.setGravity(Gravity.BOTTOM | Gravity.CENTER);
        // Two thirds of the padded screen width, using integer division. For example, with a
        // screen width of 720 and padding of 20, the result is 680*2/3 = 453.
        int openHourWidth = (LiveEasyUtil.screenWidth - padding * 2) * 2 / 3;
        // The label takes one share of textHeight out of 1 + hourRows. With 2 openings and a
        // textHeight of 270, the label is 90 tall. With no openings, it fills the whole 270.
        RelativeLayout.LayoutParams openingHourLabelLayout = new RelativeLayout.LayoutParams(
                openHourWidth, textHeight / (1 + hourRows));
        openingHourLabelLayout.addRule(RelativeLayout.BELOW, 1931);
        openingHourLabelLayout.addRule(RelativeLayout.RIGHT_OF, 1933);
        openingHourLabelLayout.rightMargin = padding;
        this.layout.addView(openingHoursLabelView, openingHourLabelLayout);

        openingTimesView = LiveEasyUtil.createTextViewWithSetup(this, hourTableContent, AppConfig.fontSizeMedium, Color.BLACK, Typeface.BOLD);
        openingTimesView.setBackgroundColor(0xFFC4C3BC);
        openingTimesView.setGravity(Gravity.TOP | Gravity.CENTER);
        // One line per counted opening plus one, which matches the 1 + hourRows shares used for
        // the heights.
        openingTimesView.setLines(1 + hourRows);
        openingTimesView.setId(1934);
        int openingHourWidth = (LiveEasyUtil.screenWidth - padding * 2) * 2 / 3;
        // The times take the other hourRows shares and are pushed down by exactly the label's
        // height. With 2 openings and a textHeight of 270, that gives a height of 180 and a top
        // margin of 90. With no openings, the height is 0.
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                openingHourWidth, textHeight * hourRows / (1 + hourRows));
        param.topMargin = textHeight / (1 + hourRows);
        param.addRule(RelativeLayout.BELOW, 1931);
        param.addRule(RelativeLayout.RIGHT_OF, 1933);
        param.rightMargin = padding;
        this.layout.addView(openingTimesView, param);

        ScrollView scrollView = new ScrollView(this);
        RelativeLayout layoutContent = new RelativeLayout(this);
        RelativeLayout.LayoutParams lpContent = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth,
                LayoutParams.WRAP_CONTENT);
        // The scroll area starts under the opening times (1934). Its bottom is bounded only by the
        // rule added just below.
        lpContent.addRule(RelativeLayout.BELOW, 1934);
        // getBookingMethod() and getTimeTable() are dereferenced here without a null check, so
        // both must be non-null by now. contains() matches the digit anywhere in the string, not
        // as a whole token.
        boolean haveBookingAction = facilityGroup.getBookingMethod().contains("2");
        // This is the same condition that adds the action button at the end of buildLayout, so
        // ABOVE 1932 is only set when a view with id 1932 will exist. RelativeLayout resolves the
        // rule at layout time, so adding the button later is fine.
        if (facilityGroup.getTimeTable().equalsIgnoreCase("1") && haveBookingAction) {// can operate
            lpContent.addRule(RelativeLayout.ABOVE, 1932);
        }
        lpContent.leftMargin = padding;
        lpContent.rightMargin = padding;
        lpContent.topMargin = padding;
        lpContent.bottomMargin = padding;
        // All table content goes into layoutContent, which is the single child a ScrollView may
        // hold.
        scrollView.addView(layoutContent, new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        this.layout.addView(scrollView, lpContent);

        int textPaddiing = getIntPixel(10);
        // Width of the grey label column. The value column gets the rest of the screen. For
        // example, with a screen width of 720 and getIntPixel(25) returning 50, the label column
        // is 310 and the value column is 410.
        int labelWidth = LiveEasyUtil.screenWidth / 2 - getIntPixel(25);
        TableLayout tableLayout = new TableLayout(this);
        // Column index 3 stretches. Value cells span 3 columns from index 1, so they end on the
        // stretching column.
        tableLayout.setColumnStretchable(3, true);
        // Anchor for the remarks table, which is placed BELOW 1935.
        tableLayout.setId(1935);
        tableLayout.setBackgroundColor(0xFF9C9894);
        tableLayout.setPadding(getIntPixel(1), getIntPixel(1), getIntPixel(1), getIntPixel(1));

        //row 1: quantity
        if (facilityGroup.getFacilityIds().length > 0) {
            TextView quantityLabel = LiveEasyUtil.createTextViewWithSetup(this,
                    getResources().getString(R.string.facility_quantity), AppConfig.fontSizeMediumLarge, 0xFF636363, Typeface.BOLD);
            quantityLabel.setGravity(Gravity.LEFT | Gravity.CENTER);
            quantityLabel.setWidth(labelWidth);
            quantityLabel.setPadding(textPaddiing, textPaddiing, 0, 0);
            int quantityContentWidth = LiveEasyUtil.screenWidth - labelWidth;
            TableRow.LayoutParams quantityContentLayout = new TableRow.LayoutParams(quantityContentWidth,
                    LayoutParams.WRAP_CONTENT);
            quantityContentLayout.span = 3;
            int quantityContent = 0;
            // This leaves quantityContent equal to the number of facility ids, which is shown
            // before the facility unit.
            for (int k = 0; k < facilityGroup.getFacilityIds().length; k++) {
                quantityContent++;
            }
            // Shows the count followed by the unit. For example, 3 ids with a unit of "courts"
            // gives "3 courts".
            TextView quantityContentLabel = LiveEasyUtil.createTextViewWithSetup(this,
                    quantityContent + " " + facilityGroup.getFacilityUnit(),
                    AppConfig.fontSizeMediumLarge, Color.BLACK, Typeface.NORMAL);
            quantityContentLabel.setGravity(Gravity.LEFT | Gravity.CENTER);
            quantityContentLabel.setLayoutParams(quantityContentLayout);
            quantityContentLabel.setPadding(0, textPaddiing, textPaddiing, 0);
            TableRow row = new TableRow(this);
            row.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            row.setBackgroundColor(Color.WHITE);
            row.addView(quantityLabel);
            row.addView(quantityContentLabel);
            tableLayout.addView(row, new TableLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT));
        }

        //row 2: opening hours content
        if (facilityGroup.getFees().size() > 0) {
            TextView openingHoursLabel = LiveEasyUtil.createTextViewWithSetup(this,
                    getResources().getString(R.string.facility_opening_hours_fee),
                    AppConfig.fontSizeMediumLarge, 0xFF636363, Typeface.BOLD);
            openingHoursLabel.setGravity(Gravity.LEFT | Gravity.CENTER);
            openingHoursLabel.setWidth(labelWidth);
            openingHoursLabel.setPadding(textPaddiing, textPaddiing, 0, 0);
            StringBuilder openingContent = new StringBuilder();
            int i = 0;
            for (FacilityMember item : facilityGroup.getFees()) {
                if (!Util.isBlank(item.getDate()))
                    openingContent.append(item.getDate() + "\n");
                if (!Util.isBlank(item.time))
                    openingContent.append(item.time + "\n");
                if (!Util.isBlank(item.memberFee))
                    openingContent.append(getResources().getString(R.string.activity_member_fee) + " " + item.memberFee);
                if (!Util.isBlank(item.nonMemberFee)) {
                    // The newline between the fees goes in only when both are present. A lone
                    // non-member fee then starts right after the time line.
                    if (!Util.isBlank(item.memberFee))
                        openingContent.append("\n");
                    openingContent.append(getResources().getString(R.string.activity_non_member_fee) + " " + item.nonMemberFee);
                }
                // blank line between entries, none after the last one
                if (i != facilityGroup.getFees().size() - 1) {
                    if (!Util.isBlank(item.memberFee) || !Util.isBlank(item.nonMemberFee))
                        openingContent.append("\n");
                    openingContent.append("\n");
                }
                i++;
            }
            int openingContentWidth = LiveEasyUtil.screenWidth - labelWidth;
            TableRow.LayoutParams openingContentLayout = new TableRow.LayoutParams(openingContentWidth,
                    LayoutParams.WRAP_CONTENT);
            openingContentLayout.span = 3;
            TextView openingContentLabel = LiveEasyUtil.createTextViewWithSetup(this,
                    openingContent, AppConfig.fontSizeMediumLarge, Color.BLACK,
                    Typeface.NORMAL);
            openingContentLabel.setGravity(Gravity.LEFT | Gravity.CENTER);
            openingContentLabel.setLayoutParams(openingContentLayout);
            openingContentLabel.setPadding(0, textPaddiing, textPaddiing, 0);

            TableRow openingHourRow = new TableRow(this);
            openingHourRow.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            openingHourRow.setBackgroundColor(Color.WHITE);
            openingHourRow.addView(openingHoursLabel);
            openingHourRow.addView(openingContentLabel);
            tableLayout.addView(openingHourRow, new TableLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT));
        }

        //row 3: duration
        if (!Util.isBlank(facilityGroup.getSlotDuration())) {
            TextView durationLabel = LiveEasyUtil.createTextViewWithSetup(this,
                    getResources().getString(R.string.facility_fee_duration),
                    AppConfig.fontSizeMediumLarge, 0xFF636363, Typeface.BOLD);
            durationLabel.setGravity(Gravity.LEFT | Gravity.CENTER);
            durationLabel.setWidth(labelWidth);
            durationLabel.setPadding(textPaddiing, textPaddiing, 0, 0);
            int durationContentWidth = LiveEasyUtil.screenWidth - labelWidth;
            TableRow.LayoutParams durationContentLayout = new TableRow.LayoutParams(durationContentWidth,
                    LayoutParams.WRAP_CONTENT);
            durationContentLayout.span = 3;
            TextView durationContentLabel = LiveEasyUtil.createTextViewWithSetup(this,
                    facilityGroup.getSlotDuration(), AppConfig.fontSizeMediumLarge, Color.BLACK,
                    Typeface.NORMAL);
            durationContentLabel.setGravity(Gravity.LEFT | Gravity.CENTER);
            durationContentLabel.setLayoutParams(durationContentLayout);
            durationContentLabel.setPadding(0, textPaddiing, textPaddiing, 0);

            TableRow durationRow = new TableRow(this);
            durationRow.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            durationRow.setBackgroundColor(Color.WHITE);
            durationRow.addView(durationLabel);
            durationRow.addView(durationContentLabel);
            tableLayout.addView(durationRow, new TableLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT));
        }

        //row 4: Session
        if (facilityGroup.getMaxSlotSelection() > 0) {
            TextView sessionLabel = LiveEasyUtil.createTextViewWithSetup(this,
                    getResources().getString(R.string.facility_available_session),
                    AppConfig.fontSizeMediumLarge, 0xFF636363, Typeface.BOLD);
            sessionLabel.setGravity(Gravity.LEFT | Gravity.CENTER);
            sessionLabel.setWidth(labelWidth);
            sessionLabel.setPadding(textPaddiing, textPaddiing, 0, 0);
            int sessionContentWidth = LiveEasyUtil.screenWidth - labelWidth;
            TableRow.LayoutParams sessionContentLayout = new TableRow.LayoutParams(sessionContentWidth,
                    LayoutParams.WRAP_CONTENT);
            sessionContentLayout.span = 3;
            TextView sessionContentLabel = LiveEasyUtil.createTextViewWithSetup(this,
                    String.valueOf(facilityGroup.getMaxSlotSelection()), AppConfig.fontSizeMediumLarge, Color.BLACK,
                    Typeface.NORMAL);
            sessionContentLabel.setGravity(Gravity.LEFT | Gravity.CENTER);
            sessionContentLabel.setLayoutParams(sessionContentLayout);
            sessionContentLabel.setPadding(0, textPaddiing, textPaddiing, 0);

            TableRow sessionRow = new TableRow(this);
            sessionRow.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            sessionRow.setBackgroundColor(Color.WHITE);
            sessionRow.addView(sessionLabel);
            sessionRow.addView(sessionContentLabel);
            tableLayout.addView(sessionRow, new TableLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT));
        }

        //row 5: booking method
        if (!Util.isBlank(facilityGroup.getBookingMethod())) {
            String fgRemarks = "fg booking method: " + facilityGroup.getBookingMethod(); //1,2,3

            TextView bookingMethod = LiveEasyUtil.createTextViewWithSetup(this,
                    getResources().getString(R.string.facility_booking_method),
                    AppConfig.fontSizeMediumLarge, 0xFF636363, Typeface.BOLD);
            bookingMethod.setGravity(Gravity.LEFT | Gravity.CENTER);
            bookingMethod.setWidth(labelWidth);
            bookingMethod.setPadding(textPaddiing, textPaddiing, 0, textPaddiing);

            TableRow bookingMethodRow = new TableRow(this);
            bookingMethodRow.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            bookingMethodRow.setBackgroundColor(Color.WHITE);
            bookingMethodRow.addView(bookingMethod);

            // The decoded bitmap is used only to size the icons. All three icons share the person
            // icon's size scaled by 3/2. For example, a 40 px wide bitmap passes 60 to
            // widthTo640Px.
            Bitmap bmpIcon = Util.decodeRawResource(FacilityBookingDetail.this, R.drawable.club_ico_person);
            int icoWidth = LiveEasyUtil.widthTo640Px(bmpIcon.getWidth() * 3 / 2);
            int icoHeight = LiveEasyUtil.heightToPx(bmpIcon.getHeight() * 3 / 2);

            // Each digit in the booking method adds its own icon: 1 the person icon, 2 the internet
            // icon, 3 the telephone icon. The icons appear in that order whatever order the digits
            // have.
            if (facilityGroup.getBookingMethod().contains("1")) {
                ImageView ico1 = new ImageView(FacilityBookingDetail.this);
                ico1.setImageBitmap(LiveEasyUtil.loadBitmap(FacilityBookingDetail.this, R.drawable.club_ico_person));
                ico1.setPadding(0, textPaddiing, textPaddiing, 0);
                ico1.setScaleType(ImageView.ScaleType.FIT_START);
                TableRow.LayoutParams ico1Para = new TableRow.LayoutParams(icoWidth, icoHeight);
                ico1.setLayoutParams(ico1Para);
                bookingMethodRow.addView(ico1);
            }

            if (facilityGroup.getBookingMethod().contains("2")) {
                ImageView ico1 = new ImageView(FacilityBookingDetail.this);
                ico1.setImageBitmap(LiveEasyUtil.loadBitmap(FacilityBookingDetail.this, R.drawable.club_ico_internet));
                ico1.setPadding(0, textPaddiing, textPaddiing, 0);
                ico1.setScaleType(ImageView.ScaleType.FIT_START);
                TableRow.LayoutParams ico1Para = new TableRow.LayoutParams(icoWidth, icoHeight);
                ico1.setLayoutParams(ico1Para);
                bookingMethodRow.addView(ico1);
            }

            if (facilityGroup.getBookingMethod().contains("3")) {
                ImageView ico1 = new ImageView(FacilityBookingDetail.this);
                ico1.setImageBitmap(LiveEasyUtil.loadBitmap(FacilityBookingDetail.this, R.drawable.club_ico_tel));
                ico1.setPadding(0, textPaddiing, textPaddiing, 0);
                ico1.setScaleType(ImageView.ScaleType.FIT_START);
                TableRow.LayoutParams ico1Para = new TableRow.LayoutParams(icoWidth, icoHeight);
                ico1.setLayoutParams(ico1Para);
                bookingMethodRow.addView(ico1);
            }

            // The booking row goes in through UiHelper.addRowWithSize, while the other rows call
            // tableLayout.addView directly.
            UiHelper.addRowWithSize(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, tableLayout, bookingMethodRow);
        }
        RelativeLayout.LayoutParams tableLayoutParam = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tableLayoutParam.setMargins(0, padding, 0, padding);
        // The table is not given a position rule, so it sits at the top of layoutContent. The
        // remarks use its id 1935 to place themselves below it.
        layoutContent.addView(tableLayout, tableLayoutParam);

        //Remark
        TableLayout remarkLayout = new TableLayout(this);
        remarkLayout.setColumnStretchable(3, true);
        //info less than one,then no need show stuff
        if (facilityGroup.getReminders().size() > 0) {
            int remarkContentWidth = LiveEasyUtil.screenWidth - labelWidth;
            TableRow.LayoutParams remarkContentLayout = new TableRow.LayoutParams(remarkContentWidth,
                    LayoutParams.WRAP_CONTENT);
            // A span of 4 covers columns 0 to 3, so each remark cell fills the full row, including
            // the stretching column.
            remarkContentLayout.span = 4;
            TextView remarkLabel = LiveEasyUtil.createTextViewWithSetup(this,
                    getResources().getString(R.string.facility_remarks),
                    AppConfig.fontSizeMediumLarge, Color.BLACK, Typeface.BOLD);
            remarkLabel.setGravity(Gravity.LEFT | Gravity.CENTER);
            remarkLabel.setLayoutParams(remarkContentLayout);
            remarkLabel.setBackgroundColor(0xFFC4C3BC);
            remarkLabel.setPadding(textPaddiing, textPaddiing, textPaddiing, 0);
            TableRow remarkLabelRow = new TableRow(this);
            remarkLabelRow.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            remarkLabelRow.addView(remarkLabel);
            remarkLayout.addView(remarkLabelRow, new TableLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT));

            // Each reminder ends with a newline, the last one included, so the text always ends
            // with a trailing line break.
            StringBuilder remarkContent = new StringBuilder();
            if (!Util.isEmptyList(facilityGroup.getReminders())) {
                for (int i = 0; i < facilityGroup.getReminders().size(); i++) {
                    remarkContent.append(facilityGroup.getReminders().get(i) + "\n");
                }
            }
            int remarContentWidth = LiveEasyUtil.screenWidth - labelWidth;
            TableRow.LayoutParams remarkContentLayout2 = new TableRow.LayoutParams(remarContentWidth,
                    LayoutParams.WRAP_CONTENT);
            remarkContentLayout2.span = 4;
            TextView remarkText = LiveEasyUtil.createTextViewWithSetup(this,
                    remarkContent, AppConfig.fontSizeMediumLarge, Color.BLACK,
                    Typeface.NORMAL);
            remarkText.setPadding(textPaddiing, textPaddiing, textPaddiing, 0);
            remarkText.setBackgroundColor(0xFFC4C3BC);
            remarkText.setGravity(Gravity.LEFT | Gravity.CENTER);
            remarkText.setLayoutParams(remarkContentLayout2);

            TableRow remarkTextRow = new TableRow(this);
            remarkTextRow.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            remarkTextRow.addView(remarkText);
            UiHelper.addRowWithSize(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, remarkLayout, remarkTextRow);
        }
        RelativeLayout.LayoutParams remarkLayoutParam = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // A top margin only. The gap below the table comes from the table's own bottom margin.
        remarkLayoutParam.setMargins(0, padding, 0, 0);
        remarkLayoutParam.addRule(RelativeLayout.BELOW, 1935);
        layoutContent.addView(remarkLayout, remarkLayoutParam);

        //add footer(button) -only for internet
        if (facilityGroup.getTimeTable().equalsIgnoreCase("1") && haveBookingAction) {
            addActionButton(getResources().getString(R.string.next));
        }
    }

    /**
     * The group is passed under the same "facility" key that onCreate reads. A null group starts
     * nothing.
     */
    public void openTimeTable(FacilityGroup facility) {
        if (facility != null) {
            Intent timeTable = new Intent(this, FacilityBookingTimeTable.class);
            timeTable.putExtra("facility", facility);
            startActivity(timeTable);
        }
    }

    /**
     * A null text adds no button. In that case no view gets id 1932, and the scroll area's ABOVE
     * rule has nothing to point to.
     */
    public void addActionButton(String text) {
        if (text != null) {
            TextView confirmTextView = LiveEasyUtil.createTextViewWithSetup(this, text, AppConfig.marginLarge,
                    Color.WHITE, Typeface.BOLD);
            confirmTextView.setGravity(Gravity.CENTER);
            confirmTextView.setBackgroundColor(0xFF358CC5);
            confirmTextView.setId(1932);
            confirmTextView.setPadding(0, 0, 0, 0);

            ImageView confirmImageView = new ImageView(this);
            // The arrow image from the inherited bmpArrow field becomes the background of an image
            // view that shares the text view's layout params.
            confirmImageView.setBackground(new BitmapDrawable(getResources(), bmpArrow));
            confirmImageView.setId(1932);
            // Only the image view has a click listener. It is added after the text with the same
            // params, so it is drawn on top and receives the taps.
            confirmImageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    openTimeTable(facilityGroup);
                }
            });
            // The button is as wide as the padded screen, buttonHeight tall, pinned to the bottom
            // and lifted by twice the padding.
            RelativeLayout.LayoutParams confirmParams = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - padding * 2,
                    buttonHeight);
            confirmParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            confirmParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            confirmParams.leftMargin = padding;
            confirmParams.bottomMargin = padding * 2;
            layout.addView(confirmTextView, confirmParams);
            layout.addView(confirmImageView, confirmParams);
        }
    }

    @Override
    public void reloadLang() {

        txtTitle.setText(getString(R.string.facility_booking));
    }
}
