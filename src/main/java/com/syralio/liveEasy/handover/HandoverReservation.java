/*
 * Builds a screen for picking one handover date and one time slot, then opens
 * HandoverReservationDetail with that choice. onCreate lays out a header (id 3400) and a bottom
 * next control (id 3401). reloadLang, unless skipReload is set, starts HandoverTimeSlotTask with
 * the session id and tomorrow's date. setDayList takes the per-day list, fills parallel date
 * arrays and stacks a date strip, a time heading and a scrolling slot area between header and next
 * control. onDateSelected records the chosen day, resets the selection and calls populateSlots to
 * draw the slots of dayList at selectedDayIndex. goToDetail forwards the selection only when
 * exactly one slot tag is held.
 */
package com.syralio.liveEasy.handover;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import unnamed.AppConfig;
import unnamed.LoginSession;
import unnamed.LiveEasyUtil;
import unnamed.DaySelectListener;
import unnamed.DateGalleryAdapter;
import unnamed.HandoverSlotClickListener;
import unnamed.HandoverSlotItem;
import unnamed.HandoverTimeSlotJson;
import unnamed.HandoverTimeSlotTask;
import unnamed.UiHelper;
import unnamed.Util;
import unnamed.TaggedValue;

/**
 * State is kept in public fields, so the helpers built with this activity (DaySelectListener,
 * HandoverSlotClickListener, HandoverTimeSlotTask) can reach it.
 */
public class HandoverReservation extends LoginBase {
    /**
     * These five arrays are parallel and filled by setDayList: entry i of each describes
     * dayList.get(i).
     */
    public String[] dateValues;
    public String[] dayNumbers;
    public String[] monthNames;
    public String[] dateLabels;
    public boolean[] dateAvailability;

    public String bookingYear;
    public String selectedDate;
    /**
     * Index into dayList whose slots populateSlots draws; onCreate starts it at -1, so it must
     * hold a real index before populateSlots runs or dayList.get throws.
     */
    public int selectedDayIndex;

    public List<HandoverTimeSlotJson> dayList;

    public ScrollView scrollView;
    public Gallery dateGallery;

    public TextView yearText;
    public TextView nextButton;

    public RelativeLayout slotContainer;

    public int contentWidth;
    /**
     * Running top margin below the header: each row setDayList stacks is placed at the current
     * value, which then grows by that row's height.
     */
    public int topOffset;

    public int slotWidth;
    public int slotHeight;

    /**
     * Tags of the chosen slots; goToDetail accepts exactly one, and onDateSelected swaps in a new
     * empty list.
     */
    public List<TaggedValue> selectedTags;
    public Bitmap slotBackground;
    public Bitmap slotBackgroundSelected;

    /**
     * Copied from the chosen day in onDateSelected and passed on unchanged as intent extras.
     */
    public boolean hasCarPark;
    public String reservationDateCode;

    /**
     * Set by goToDetail so the next reloadLang skips refetching slots; reloadLang clears it again.
     */
    public boolean skipReload;

    /**
     * Creates the gallery and slotContainer, so it must run before onDateSelected or populateSlots
     * can draw slots; every call adds a fresh set of views to layout.
     */
    public void setDayList(List<HandoverTimeSlotJson> list){
        dayList = list;
        dateValues = new String[dayList.size()];
        dayNumbers = new String[dayList.size()];
        monthNames = new String[dayList.size()];
        dateAvailability = new boolean[dayList.size()];
        dateLabels = new String[dayList.size()];
        int i = 0;
        for (HandoverTimeSlotJson j : dayList) {
            dateAvailability[i] = j.hasCarPark;
            dateLabels[i] = j.dateCode;
            // today keeps the current time unless parsing succeeds, so an unparsable dateStr makes
            // that entry show the current day and month.
            Calendar today  = Calendar.getInstance();
            SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
            Date d;
            try {
                d = formatter.parse(j.dateStr);
                today.setTime(d);
            } catch (ParseException e1) {
                e1.printStackTrace();
            }
            // Calendar.MONTH counts from 0, hence the +1: a dateStr with month field 03 gives
            // MONTH 2, month "3" and the MAR string; a day field 05 gives "5", with no leading
            // zero.
            String month = String.valueOf(today.get(Calendar.MONTH)+1);
            String day = String.valueOf(today.get(Calendar.DAY_OF_MONTH));
            dayNumbers[i] = day;
            String monthName = "";
            if(month.equals("1")) {
                monthName = getResources().getString(R.string.JAN);
            }
            else if(month.equals("2")) {
                monthName = getResources().getString(R.string.FEB);
            }
            else if(month.equals("3")) {
                monthName = getResources().getString(R.string.MAR);
            }
            else if(month.equals("4")) {
                monthName = getResources().getString(R.string.APR);
            }
            else if(month.equals("5")) {
                monthName = getResources().getString(R.string.MAY);
            }
            else if(month.equals("6")) {
                monthName = getResources().getString(R.string.JUN);
            }
            else if(month.equals("7")) {
                monthName = getResources().getString(R.string.JUL);
            }
            else if(month.equals("8")) {
                monthName = getResources().getString(R.string.AUG);
            }
            else if(month.equals("9")) {
                monthName = getResources().getString(R.string.SEP);
            }
            else if(month.equals("10")) {
                monthName = getResources().getString(R.string.OCT);
            }
            else if(month.equals("11")) {
                monthName = getResources().getString(R.string.NOV);
            }
            else if(month.equals("12")) {
                monthName = getResources().getString(R.string.DEC);
            }
            monthNames[i] = monthName;

            int intMonth = Integer.valueOf(month).intValue();
            if(intMonth < 10)
                UiHelper.concat("0", month);

            int intDay = Integer.valueOf(day).intValue();
            if(intDay < 10)
                UiHelper.concat("0", day);

            // The raw dd/MM/yyyy string is kept, not the reformatted day and month.
            dateValues[i] = j.dateStr;
            i++;
        }

        topOffset = 0;
        // Width shared by every row below; contentWidth leaves one padding on each side of the
        // screen.
        contentWidth = LiveEasyUtil.screenWidth - padding * 2;

        Bitmap bmpDate = LiveEasyUtil.loadBitmap(this, R.drawable.ico_select_date);
        Bitmap bmpTime = LiveEasyUtil.loadBitmap(this, R.drawable.ico_order_time);

        slotBackground = LiveEasyUtil.loadBitmap(this, R.drawable.handover_bkg_select_slot_1);
        slotBackgroundSelected = LiveEasyUtil.loadBitmap(this, R.drawable.handover_bkg_select_slot_2);

        // Slot cells take their width from the slot bitmap, and their height keeps that bitmap's
        // aspect ratio at that width.
        slotWidth = LiveEasyUtil.widthTo640Px(slotBackground.getWidth());
        slotHeight = LiveEasyUtil.scaleHeightToWidth(slotBackground, slotWidth);
        int datePicHeight = LiveEasyUtil.heightToPx(bmpDate.getHeight());
        int datePicWidth = LiveEasyUtil.widthTo640Px(bmpDate.getWidth());

        TextView txtDate = LiveEasyUtil.createTextViewWithSetup(this, getString(R.string.hs_desc_1), AppConfig.fontSizeLarge, 0xff585858, Typeface.NORMAL);
        txtDate.setBackgroundColor(0xfff1c4a5);
        txtDate.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        // Left padding of padding plus icon width keeps the text clear of the icon drawn over the
        // row's left end.
        txtDate.setPadding(padding + datePicWidth, 0, padding, 0);
        txtDate.setSingleLine();
        txtDate.setEllipsize(TextUtils.TruncateAt.END);
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(contentWidth, padding + datePicHeight);
        // Every row hangs below the header (id 3400) and is moved down only by topMargin, so
        // topOffset alone decides the vertical order.
        p.addRule(RelativeLayout.BELOW, 3400);
        p.topMargin = topOffset;
        p.leftMargin = padding;
        layout.addView(txtDate, p);

        // pic for date
        ImageView imageView = new ImageView(this);
        imageView.setImageBitmap(bmpDate);
        p = UiHelper.createParamsWithRule(datePicWidth, datePicHeight, RelativeLayout.BELOW, 3400);
        // The icon is inset by half a padding from the row's top and left, so it sits inside the
        // coloured row.
        p.topMargin = topOffset + padding / 2;
        p.leftMargin = padding / 2;
        layout.addView(imageView, p);
        // Advances past the heading row, whose height is padding + datePicHeight.
        topOffset += padding + datePicHeight;

        Bitmap bgCal = LiveEasyUtil.loadBitmap(this, R.drawable.handover_bkg_select_booking_date);
        int bgCalH = LiveEasyUtil.heightToPx(bgCal.getHeight());
        ImageView imageView2 = new ImageView(this);
        imageView2.setImageBitmap(bgCal);
        imageView2.setScaleType(ImageView.ScaleType.FIT_XY);
        p = new RelativeLayout.LayoutParams(contentWidth, bgCalH);
        p.addRule(RelativeLayout.BELOW, 3400);
        p.topMargin = topOffset;
        p.leftMargin = padding;
        layout.addView(imageView2, p);

        // Each gallery day cell is one seventh of the content width, e.g. contentWidth 700 gives
        // cells 100 wide.
        int dayWidth = (contentWidth / 7);
        dateGallery = new Gallery(this);
        DateGalleryAdapter gAdapter = new DateGalleryAdapter(dayNumbers, monthNames, 1.5f, 1f, dayWidth, true);
        dateGallery.setAdapter(gAdapter);
        // With false, the Gallery reports only the item it settles on after a fling, not each item
        // passed during it.
        dateGallery.setCallbackDuringFling(false);
        dateGallery.setSpacing(0);
        dateGallery.setOnItemSelectedListener(new DaySelectListener(this));
        p = new RelativeLayout.LayoutParams(contentWidth, bgCalH);
        p.addRule(RelativeLayout.BELOW, 3400);
        p.topMargin = topOffset;
        p.leftMargin = padding;
        layout.addView(dateGallery, p);

        // The label and bookingYear go on two lines; onDateSelected rebuilds the same text when a
        // day is picked.
        SpannableString sl = new SpannableString(getString(R.string.year) + "\n" +  bookingYear);
        yearText = LiveEasyUtil.createTextViewWithSetup(this, sl, AppConfig.fontSizeXLarge, Color.WHITE, Typeface.BOLD);
        yearText.setBackgroundColor(0xffcf8665);
        yearText.setGravity(Gravity.CENTER);
        // Same top and left as the gallery and one day cell wide, and added after it, so it is
        // drawn over the strip's leftmost cell.
        p = new RelativeLayout.LayoutParams(contentWidth / 7, bgCalH);
        p.addRule(RelativeLayout.BELOW, 3400);
        p.topMargin = topOffset;
        p.leftMargin = padding;
        layout.addView(yearText, p);
        // Skips the calendar strip plus two paddings of space before the time heading.
        topOffset += padding * 2 + bgCalH;

        // desc 2
        TextView txtDate2 = LiveEasyUtil.createTextViewWithSetup(this, getString(R.string.hs_desc_2), AppConfig.fontSizeLarge, 0xff585858, Typeface.NORMAL);
        txtDate2.setBackgroundColor(0xfff1c4a5);
        txtDate2.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        txtDate2.setPadding(padding + datePicWidth, 0, padding, 0);
        txtDate2.setSingleLine();
        txtDate2.setEllipsize(TextUtils.TruncateAt.END);
        p = new RelativeLayout.LayoutParams(contentWidth, padding + datePicHeight);
        p.addRule(RelativeLayout.BELOW, 3400);
        p.topMargin = topOffset;
        p.leftMargin = padding;
        layout.addView(txtDate2, p);

        // pic for time
        ImageView imageView3 = new ImageView(this);
        imageView3.setImageBitmap(bmpTime);
        p = UiHelper.createParamsWithRule(datePicWidth, datePicHeight, RelativeLayout.BELOW, 3400);
        p.topMargin = topOffset + padding / 2;
        p.leftMargin = padding / 2;
        layout.addView(imageView3, p);
        topOffset += padding + datePicHeight;

        // Slot tables are added into this container, which scrolls when the rows outgrow the
        // space.
        slotContainer = new RelativeLayout(this);

        p = new RelativeLayout.LayoutParams(contentWidth, RelativeLayout.LayoutParams.MATCH_PARENT);

        scrollView = new ScrollView(this);
        scrollView.setBackgroundColor(0xfffce0cc);
        scrollView.addView(slotContainer, p);

        p = new RelativeLayout.LayoutParams(contentWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Being BELOW the header and ABOVE the next control (3401) makes the scroll area fill
        // whatever height is left between them after its topMargin.
        p.addRule(RelativeLayout.BELOW, 3400);
        p.addRule(RelativeLayout.ABOVE, 3401);
        p.topMargin = topOffset;
        p.leftMargin = padding;
        p.bottomMargin = padding;
        layout.addView(scrollView, p);
    }
    /**
     * Builds a table of the selected day's slots, three per row, and appends it to slotContainer;
     * onDateSelected empties the container first, so only one table shows.
     */
    public void populateSlots(){
        TableLayout slotTable = new TableLayout(context);
        slotTable.setColumnShrinkable(0, true);
        RelativeLayout.LayoutParams tlp = new RelativeLayout.LayoutParams(contentWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
        tlp.topMargin = padding;
        tlp.leftMargin = padding;
        tlp.bottomMargin = padding * 3;
        tlp.rightMargin = padding;
        TableRow row = new TableRow(context);
        UiHelper.newBuilder("slot size: ").append(dayList.get(selectedDayIndex).timeSlots.size()).toString();
        if(dayList.get(selectedDayIndex).timeSlots.size() > 0) {
            int i = 1;
            for (HandoverSlotItem si : dayList.get(selectedDayIndex).timeSlots) {
                UiHelper.newBuilder("slotId: ").append(si.timeSlotId).toString();
                String slotItemLog = "slotItem: " + si.timeSlotStr;
                TextView btn = LiveEasyUtil.createTextViewWithSetup(context, si.timeSlotStr, AppConfig.fontSizeMedium, Color.WHITE, Typeface.NORMAL);
                btn.setGravity(Gravity.CENTER);
                btn.setSingleLine();
                btn.setEllipsize(TextUtils.TruncateAt.END);
                // The tag carries the slot's id and text; goToDetail later reads them as name and
                // value.
                btn.setTag(new TaggedValue((byte) 1, si.timeSlotId, si.timeSlotStr));
                btn.setBackground(new BitmapDrawable(getResources(), slotBackground));
                // A full slot shows struck-through text on a grey background and gets no click
                // listener, so it cannot be chosen.
                if (si.bookingFull) {
                    SpannableString struckText = new SpannableString(si.timeSlotStr);
                    //StrikethroughSpan
                    struckText.setSpan(new StrikethroughSpan(), 0, si.timeSlotStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    btn.setText(struckText);
                    btn.setBackgroundColor(0xff757166);
                } else {
                    btn.setOnClickListener(new HandoverSlotClickListener(this));
                }
                // Width plus the two side margins equals a third of contentWidth: contentWidth 600
                // and padding 10 give w 180, 180 + 20 = 200, and three cells fill 600.
                int w = contentWidth / 3 - padding * 2;
                TableRow.LayoutParams rlp = new TableRow.LayoutParams(w, slotHeight);
                rlp.setMargins(padding, padding, padding, padding);
                row.addView(btn, rlp);
                // three slots per row; the last row is added when the list ends
                if (i == dayList.get(selectedDayIndex).timeSlots.size()) {
                    // With 3 slots, i hits the size check at 3 first, so the row is added once and
                    // no empty row is started; with 5 slots, rows are added at i = 3 and i = 5.
                    slotTable.addView(row, new TableLayout.LayoutParams(contentWidth, slotHeight + padding * 2));
                } else if (i % 3 == 0) {
                    slotTable.addView(row, new TableLayout.LayoutParams(contentWidth, slotHeight + padding * 2));
                    row = new TableRow(context);
                }
                i++;
            }
        } else {
            // A day with no slots gets one placeholder cell with no tag or listener, so nothing
            // can be selected.
            TextView btn = LiveEasyUtil.createTextViewWithSetup(context, getString(R.string.hs_no_select_timeslot),
                    AppConfig.fontSizeMedium, Color.WHITE, Typeface.NORMAL);
            btn.setGravity(Gravity.CENTER);
            btn.setSingleLine();
            btn.setEllipsize(TextUtils.TruncateAt.END);
            btn.setBackground(new BitmapDrawable(getResources(), slotBackground));
            int w = contentWidth / 3 - padding * 2;
            TableRow.LayoutParams rlp = new TableRow.LayoutParams(w, slotHeight);
            rlp.setMargins(padding, padding, padding, padding);
            row.addView(btn, rlp);
            slotTable.addView(row, new TableLayout.LayoutParams(contentWidth, slotHeight + padding * 2));
        }

        slotContainer.addView(slotTable, tlp);
    }
    /**
     * Opens the detail screen only when selectedTags holds exactly one tag; otherwise an alert
     * explains what to fix.
     */
    public void goToDetail(){
        UiHelper.newBuilder("selectedTags: ").append(selectedTags.size()).toString();
        if(selectedTags.size() < 1)
            alertWithNoTitle(getString(R.string.select_remind));
        else if(selectedTags.size() > 1)
            alertWithNoTitle(getString(R.string.facility_select_slot, 1));
        else{
            // Set before starting the next screen, so the next reloadLang call keeps the current
            // slots rather than refetching them.
            skipReload = true;
            String selectedTagsId = "";
            String selectedTagsName = "";
            // Joins names and values with commas; the comma is added only once selectedTagsId is
            // non-blank, so a single tag yields just its name and value.
            for(TaggedValue t : selectedTags) {
                if (!Util.isBlank(selectedTagsId)) {
                    selectedTagsId = UiHelper.concat(selectedTagsId, ",");
                    selectedTagsName = UiHelper.concat(selectedTagsName, ",");
                }

                selectedTagsId = UiHelper.newBuilder(selectedTagsId).append(t.name).toString();
                selectedTagsName = UiHelper.newBuilder(selectedTagsName).append(t.value).toString();
            }

            // The tag name goes out as slotId and the tag value as reservationTime, next to the
            // chosen date, date code and car park flag.
            Intent i = new Intent(this, HandoverReservationDetail.class);
            i.putExtra("slotId", selectedTagsId);
            i.putExtra("reservationDate", selectedDate);
            i.putExtra("reservationTime", selectedTagsName);
            i.putExtra("reservationDateCode", reservationDateCode);
            i.putExtra("hasCarPark", hasCarPark);
            startActivity(i);
        }
    }
    /**
     * Resets translated texts and, unless goToDetail set skipReload, starts a slot fetch; the flag
     * is cleared either way, so only one call is skipped.
     */
    @Override
    public void reloadLang() {
        txtTitle.setText(getString(R.string.handover));
        nextButton.setText(getString(R.string.next));

        if( !skipReload) {
            // Uses the default locale and underscores, unlike the dd/MM/yyyy pattern setDayList
            // parses.
            SimpleDateFormat formatter = new SimpleDateFormat("dd_MM_yyyy");
            Calendar today = Calendar.getInstance();
            // The fetch starts from tomorrow, one day after the current date.
            today.add(Calendar.DAY_OF_MONTH, 1);
            String sessionId = LoginSession.sessionId;
            String sessionLog = "s_id: " + sessionId;
            new HandoverTimeSlotTask(this).execute(sessionId, formatter.format(today.getTime()));
        }
        skipReload = false;
    }
    /**
     * Stores the chosen day's values, refreshes the year label, drops any earlier slot choice and
     * redraws the slot table for the day at selectedDayIndex.
     */
    public void onDateSelected(String date, boolean hasPark, String dateCode) {
        String dateLog = "selectedDate: " + date;
        String yearLog = "bookingYear:" + bookingYear;
        String dayIndexLog = "selectedDayIndex:" + selectedDayIndex;
        selectedDate = date;
        hasCarPark = hasPark;
        reservationDateCode = dateCode;
        SpannableString sl = new SpannableString(getString(R.string.year) + "\n" +  bookingYear);
        yearText.setText(sl);
        if(selectedTags.size() > 0){
            for(int i=0; i<selectedTags.size(); i++){
                selectedTags.remove(i);
            }
        }
        // slotContainer is null until setDayList has run, hence the check.
        if(slotContainer != null) slotContainer.removeAllViews();
        // A new empty list means no slot chosen on the previous day is still counted for the new
        // one.
        selectedTags = new ArrayList<TaggedValue>();
        populateSlots();
    }
    /**
     * Layout fields and flags are assigned before super.onCreate, so they already hold these
     * values while the base setup runs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        isLogin = false;
        isMain = false;
        titleStr = getString(R.string.handover);
        btnBackClass = null;
        super.onCreate(savedInstanceState);

        selectedTags = new ArrayList<TaggedValue>();
        skipReload = false;
        // -1 marks that no day has been chosen yet.
        selectedDayIndex = -1;

        TextView headerText = LiveEasyUtil.createTextViewWithSetup(this, getString(R.string.handover_reservation), AppConfig.fontSizeLarge, Color.WHITE, Typeface.BOLD);
        headerText.setGravity(Gravity.CENTER);
        headerText.setBackgroundColor(0xff853514);
        // Id 3400 is the anchor that every row in setDayList is placed BELOW.
        headerText.setId(3400);
        RelativeLayout.LayoutParams p5 = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - padding * 2, btnH);
        p5.addRule(RelativeLayout.BELOW, UNIT_RES_ID);
        p5.topMargin = padding;
        p5.leftMargin = padding;
        p5.bottomMargin = padding;
        layout.addView(headerText, p5);

        nextButton = LiveEasyUtil.createTextViewWithSetup(this, getString(R.string.next), AppConfig.marginLarge, Color.WHITE, Typeface.BOLD);
        nextButton.setGravity(Gravity.CENTER);
        nextButton.setBackgroundColor(0xffdf8b5c);
        // The button and arrow share id 3401, which the slot scroll area in setDayList uses as its
        // ABOVE anchor.
        nextButton.setId(3401);
        nextButton.setPadding(0, 0, 0, 0);
        ImageView nextArrow = new ImageView(this);
        nextArrow.setBackground(new BitmapDrawable(getResources(), bmpArrow));
        nextArrow.setId(3401);

        // Only the arrow listens for clicks; the next button itself has no listener.
        nextArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToDetail();
            }
        });

        // Both views use this one params object, so the arrow is laid out at the same spot and
        // size, and being added last it is drawn on top of the button.
        final RelativeLayout.LayoutParams p8 = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - padding * 2, btnH);
        p8.addRule(RelativeLayout.CENTER_HORIZONTAL);
        p8.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        p8.leftMargin = padding;
        p8.bottomMargin = padding * 2;
        layout.addView(nextButton, p8);
        layout.addView(nextArrow, p8);
    }
}
