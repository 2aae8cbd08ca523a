/*
 * Lets a logged-in member pick a facility, a day and a run of consecutive time slots, then starts
 * a booking check. onCreate builds the title, a scrolling content area and the next button, then
 * requests today's slots through loadSlotsForDate. The first onSlotsLoaded call builds the rest of
 * the screen with initViews, and every call redraws the slot grid with buildTimeTable. The
 * facility spinner also redraws the grid, mapping its position through the parallel facilityIds
 * array. The next button runs submitSelection, which checks selectedSlots against slotIdList,
 * stores a MemberInfo in the inherited order field and starts StartTimeCheckTask; onResult then
 * opens the confirm screen or shows an alert.
 */
package com.syralio.liveEasy.club;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;
import com.syralio.liveEasy.club.object.FacilityGroup;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import unnamed.AppConfig;
import unnamed.Util;
import unnamed.MemberInfo;
import unnamed.ItemData;
import unnamed.FacilitySlotTag;
import unnamed.LoginSession;
import unnamed.FacilityScheduleTask;
import unnamed.StartTimeCheckCallback;
import unnamed.StartTimeCheckTask;
import unnamed.DateTabAdapter;
import unnamed.FacilitySlotClickListener;
import unnamed.DateScrollListener;
import unnamed.LiveEasyUtil;

public class FacilityBookingTimeTable extends LoginBase implements StartTimeCheckCallback {
    /**
     * View ids used as anchors for RelativeLayout rules: the scroll view is placed below ID_TITLE
     * and above ID_BTN_NEXT.
     */
    private static final int ID_TITLE = 1931;
    private static final int ID_BTN_NEXT = 1932;
    /**
     * Running top margin in pixels for the next block that initViews stacks into contentLayout;
     * each block adds its own height plus padding to it.
     */
    public int layoutOffset;
    public RelativeLayout contentLayout;
    public ScrollView scrollView;
    /**
     * Slot cell background loaded in initViews; its scaled height becomes slotHeight.
     */
    public Bitmap slotBgBitmap;
    public Bitmap slotBgBitmapAlt;
    public Spinner facilitySpinner;
    public TextView titleView;
    public String sessionId;

    /**
     * Date in dd/MM/yyyy form that new slot tags carry and that buildTimeTable compares with today
     * to block past hours; onCreate sets it to today.
     */
    public String bookingDate;
    /**
     * Number of days shown in the date strip; onCreate sets it to 7, and initViews replaces it
     * with maxSlotFromServer when that value is positive and different.
     */
    public int maxSlot, maxSlotFromServer;
    /**
     * Slots of the last loaded day; buildTimeTable does nothing while this is null.
     */
    public List<ItemData> slots;
    /**
     * Tags of the slots the user has picked; buildTimeTable replaces a non-empty list with an
     * empty one whenever it redraws, so a new day or facility starts with no selection.
     */
    public List<FacilitySlotTag> selectedSlots;
    public RelativeLayout timeTableContainer;
    public RecyclerView dateList;
    /**
     * Index handed to DateTabAdapter when initViews creates it.
     */
    public int selectedDayIndex;

    public DateTabAdapter dateAdapter;

    public MemberInfo bookingOrder;
    /**
     * Parallel arrays of maxSlot entries filled in initViews: the full dd/MM/yyyy date, the
     * two-digit day and the localized month name of each day, starting today.
     */
    public String[] bookingDates;
    public String[] dayNumbers;
    public String[] monthNames;
    public String bookingYear;
    public TextView yearView;
    /**
     * Date of the last delivered slot list; null means initViews has not run yet, and
     * loadSlotsForDate skips a request for the date already loaded.
     */
    public String loadedDate;
    public FacilityGroup facility;
    /**
     * Today's date as zero-padded dd/MM/yyyy, fixed when onCreate runs.
     */
    public String today;
    public int slotHeight;
    public int contentWidth;

    /**
     * Facility chosen in the spinner, taken from facilityIds at the spinner position; it keeps the
     * int default 0 until a selection is reported.
     */
    public int selectedFacilityId;
    public int[] facilityIds;
    /**
     * Slot ids of the selected facility in the order the day's slots are listed; buildTimeTable
     * rebuilds it and the sequence check in submitSelection reads it. A slot that lacks the
     * facility adds no entry.
     */
    public ArrayList<Integer> slotIdList;


    public FacilityBookingTimeTable() {
        // The session id is read here and again in onCreate, so the value in use is the one
        // current when onCreate runs.
        this.sessionId = LoginSession.sessionId;
    }

    @Override
    public void reloadLang(){
        // Resets the inherited title text to the localized facility booking string.
        txtTitle.setText(getString(R.string.facility_booking));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // These inherited settings are assigned before super.onCreate, so they already hold these
        // values while the base class sets itself up.
        needRediectMain = true;
        isLogin = false;
        isMain = false;
        titleStr = getString(R.string.facility_booking);
        btnBackClass = null;
        super.onCreate(savedInstanceState);

        // Reuses the inherited order when it is already a MemberInfo, otherwise starts from an
        // empty one; submitSelection later replaces it with a fresh MemberInfo.
        if (order != null && order instanceof MemberInfo) {
            bookingOrder = (MemberInfo) order;
        } else {
            bookingOrder = new MemberInfo();
        }

        // The activity needs a FacilityGroup under the "facility" extra; without one, getName on
        // the next line throws a NullPointerException.
        this.facility = getIntent().getParcelableExtra("facility");
        String title = this.facility.getName();
        this.maxSlot = 7;

        this.facilityIds = this.facility.getFacilityIds();

        this.sessionId = LoginSession.sessionId;

        this.selectedSlots = new ArrayList<>();
        this.slotIdList = new ArrayList<>();
        int startTop = getIntPixel(80);

        this.titleView = LiveEasyUtil.createTextViewWithSetup(this,this.facility.getName(),AppConfig.fontSizeXLarge, 0xFFFFFFFF, Typeface.BOLD);
        this.titleView.setBackgroundColor(0xFF928880);

        // The title's line count is measured against the screen width minus two button widths, and
        // setLines fixes the view's text height to that many lines.
        int leftPx = btnH * 2;
        int lines = calNumOfLines(title,LiveEasyUtil.screenWidth - leftPx);

        titleView.setGravity(Gravity.CENTER);
        titleView.setLines(lines);

        titleView.setId(ID_TITLE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth- padding*2, btnH);
        params.addRule(RelativeLayout.BELOW, 1004);
        params.leftMargin = params.topMargin = padding;
        layout.addView(titleView, params);

        // Screen width minus padding on both sides; initViews and buildTimeTable size every block
        // and cell from this value.
        this.contentWidth = LiveEasyUtil.screenWidth - this.padding*2;
        this.contentLayout = new RelativeLayout(this);
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        this.scrollView = new ScrollView(this);
        this.scrollView.addView(this.contentLayout, contentParams);
        // RelativeLayout resolves these rules at layout time, so the next button can still be
        // added after this view.
        params = new RelativeLayout.LayoutParams(contentWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.BELOW, ID_TITLE);
        params.addRule(RelativeLayout.ABOVE, ID_BTN_NEXT);
        params.topMargin = params.bottomMargin = params.leftMargin = this.padding;

        layout.addView(this.scrollView, params);


        String bookingText = getResources().getString(R.string.next);

        this.addNextButton(bookingText);

        // Builds today's date as zero-padded dd/MM/yyyy: day 5 of month 3 gives "05" and "03".
        // Calendar.MONTH counts from 0, hence the + 1.
        Calendar today = Calendar.getInstance();
        String year = Integer.toString(today.get(Calendar.YEAR));
        String month = Integer.toString(today.get(Calendar.MONTH) + 1);
        String day;

        if (today.get(Calendar.MONTH) + 1 < 10) {
            month = "0" + month;
        }

        day = Integer.toString(today.get(Calendar.DATE));

        if (today.get(Calendar.DATE) < 10) {
            day = "0" + day;
        }

        this.today = day + "/" + month + "/" + year;

        bookingDate = this.today;
        // Requests the first day's slots; everything below the title is built only when they
        // arrive in onSlotsLoaded.
        loadSlotsForDate(bookingDate);
    }

    /**
     * Receives a day's slots and the date string they belong to. On the first call initViews
     * creates yearView and timeTableContainer, so it must run before the year text update and
     * buildTimeTable below.
     */
    public void onSlotsLoaded(List<ItemData> slots,String param) {
        if (this.loadedDate == null) {
            this.initViews();
        }

        // Assigned after the null check so that the check can still detect the first delivery.
        this.loadedDate = param;

        SpannableString ss = new SpannableString(getString(R.string.year) + "\n" + this.bookingYear);
        this.yearView.setText(ss);

        this.slots = slots;
        this.buildTimeTable();
    }

    @Override
    public void onResult(String result, String msg) {
        // result must be a number, compared with the ordinal of LoginStatus.SUCCESS; a null or
        // non-numeric result makes parseInt throw, and the catch shows the internet error dialog
        // instead.
        boolean success = false;
        try {
            if (Integer.parseInt(result) == LoginSession.LoginStatus.SUCCESS.ordinal()) {
                success = true;
            }

            if (success) {
                // The intent carries no extras; submitSelection stored the booking details in the
                // inherited order field before the check started.
                Intent intent = new Intent(context, FacilityBookingConfirm.class);
                startActivity(intent);
            } else {
                LiveEasyUtil.createAlertDialog(context, msg, R.string.ok).show();
            }
        } catch (Exception e) {
            LiveEasyUtil.createAlertDialogWithTitle(context, 0, R.string.msg_internet_error, R.string.ok).show();
        }
    }

    public void addNextButton(final String btnText) {
        // A null label adds nothing, so no view with ID_BTN_NEXT exists for the scroll view's
        // ABOVE rule.
        if (btnText != null) {
            TextView txt = LiveEasyUtil.createTextViewWithSetup(this,btnText,AppConfig.marginLarge,0xFFFFFFFF,Typeface.BOLD);
            txt.setGravity(Gravity.CENTER);
            txt.setBackgroundColor(0xFF358CC5);
            txt.setId(ID_BTN_NEXT);
            txt.setPadding(0,0,0,0);

            // The arrow image shares the label's id and layout params, so it fills the same
            // rectangle. It is added later, so it is drawn on top, and it carries the only click
            // listener.
            ImageView icon = new ImageView(this);
            icon.setBackground(new BitmapDrawable(getResources(),bmpArrow));
            icon.setId(ID_BTN_NEXT);
            icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submitSelection();
                }
            });

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth-padding*2, btnH);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.leftMargin = padding;
            params.bottomMargin = padding*2;
            layout.addView(txt,params);
            layout.addView(icon,params);
        }
    }

    /**
     * Redraws the slot grid for slots and selectedFacilityId into timeTableContainer, three cells
     * per row. The finished table is added to timeTableContainer without a null check, so
     * initViews must have run first.
     */
    public void buildTimeTable() {
        TableRow row = null;
        if (slots == null) {
            return;
        }

        // The old selection is dropped because its tags belong to the previous facility or day.
        if (selectedSlots.size() > 0) {
            this.selectedSlots = new ArrayList<FacilitySlotTag>();
        }
        // Cleared and refilled below so that slotIdList always matches the grid being drawn.
        this.slotIdList.clear();

        if (this.timeTableContainer != null) {
            this.timeTableContainer.removeAllViews();
        }

        TableLayout tableLayout = null;
        TableRow.LayoutParams params;
        tableLayout = new TableLayout(context);
        tableLayout.setColumnShrinkable(0, true);
        RelativeLayout.LayoutParams tableParams = new RelativeLayout.LayoutParams(this.contentWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
        tableParams.topMargin = padding;
        tableParams.leftMargin = padding;
        tableParams.bottomMargin = padding;
        tableParams.rightMargin = padding;

        row = new TableRow(context);

        int index = 1;
        TextView slotView;
        for (ItemData slot : slots) {
            // facilityIds and slotIds are parallel comma lists of facility ids and slot ids. For
            // example, facilityIds "3,5" and slotIds "101,102" with facility 5 selected gives
            // slotId 102. slotIds must have at least as many numeric entries as facilityIds, or
            // parsing throws.
            String[] facilityList = slot.facilityIds.split(",");
            String[] slotIds = slot.slotIds.split(",");
            int slotId = -1;
            for (int j = 0; j < facilityList.length ; j++) {
                if (facilityList[j].equals(String.valueOf(this.selectedFacilityId))){
                    slotId = Integer.parseInt(slotIds[j]);
                    this.slotIdList.add(Integer.parseInt(slotIds[j]));
                    break;
                }
            }

            slotView = LiveEasyUtil.createTextViewWithSetup(context, slot.time, AppConfig.fontSizeMedium, 0xFFFFFFFF, Typeface.NORMAL);
            slotView.setGravity(Gravity.CENTER);
            slotView.setSingleLine();
            slotView.setEllipsize(TextUtils.TruncateAt.END);
            slotView.setBackground(new BitmapDrawable(getResources(),this.slotBgBitmap));
            // The cell is struck through and disabled when the selected facility is not among the
            // slot's facilities or its parsed slot id is negative; only the remaining cells get a
            // FacilitySlotTag.
            boolean available = false;
            for (int j = 0; j < facilityList.length ; j++) {
                if (facilityList[j].equals(String.valueOf(this.selectedFacilityId))){
                    available = true;
                    break;
                }
            }

            if (!available || slotId < 0) {
                slotView.setEnabled(false);
                slotView.setPaintFlags(slotView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                slotView.setAlpha(0.5f);
            }
            else
            {
                // The tag holds the values submitSelection reads: slotId for sorting and the
                // sequence check, bookingDate and time for the slot strings, and fee as text for
                // summing.
                FacilitySlotTag tag = new FacilitySlotTag((byte) 1, this.selectedFacilityId, slotId, String.valueOf(slot.fee), slot.time, bookingDate);
                slotView.setTag(tag);
            }

            // slots of today whose hour has already started cannot be booked
            int hh = slot.time.split(":")[0] == null ? 0 : Integer.parseInt(slot.time.split(":")[0]);
            int nowHH = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            // The comparison is on the hour only, so the slot that starts in the current hour is
            // also blocked. time must begin with a numeric hour before ':'.
            boolean isDisabledSlot = bookingDate.equals(today) && hh <= nowHH;

            // A cell whose hour has passed is disabled even if it already carries a tag.
            if (isDisabledSlot) {
                slotView.setEnabled(false);
                slotView.setPaintFlags(slotView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                slotView.setAlpha(0.5f);
            }

            // Every cell gets the listener, but Android calls click listeners only on enabled
            // views.
            slotView.setOnClickListener(new FacilitySlotClickListener(this));
            // A cell is a third of contentWidth minus its left and right margins, so three cells
            // fill a row: with contentWidth 600 and padding 10, a cell is 180 wide and 200 with
            // margins.
            int childWidth = this.contentWidth/3 - this.padding*2;
            params = new TableRow.LayoutParams(childWidth, this.slotHeight);
            params.setMargins(this.padding, padding, padding, padding);
            row.addView(slotView, params);

            // A row is committed after every third cell and after the last slot. With 7 slots,
            // rows are added at index 3, 6 and 7, and the last row holds one cell. An empty slot
            // list adds no row and leaves an empty table.
            if ( index == slots.size()) {
                tableLayout.addView(row, new TableLayout.LayoutParams(this.contentWidth, this.slotHeight + this.padding*2));
            } else {
                if ( index % 3 == 0) {
                    tableLayout.addView(row, new TableLayout.LayoutParams(this.contentWidth, this.slotHeight + this.padding*2));
                    row = new TableRow(context);
                }
            }

            index++;
        }

        timeTableContainer.addView(tableLayout, tableParams);
    }


    /**
     * Checks the picked slots, then turns them into the booking order. The checks run in this
     * order: at least one slot, no more than getMaxSlotSelection, then consecutiveness. Any
     * failure shows an alert and returns without touching order.
     */
    public void submitSelection() {
        if (this.selectedSlots.size() < 1) {
            alertWithNoTitle(getString(R.string.select_remind));
            return;
        }

        // facility.getMaxSlotSelection() serves as the maximum number of slots per booking, and it
        // is also the number shown in the message.
        if (this.selectedSlots.size() > this.facility.getMaxSlotSelection()) {
            String alertMsg = getString(R.string.facility_select_slot).replace("%s", String.valueOf(this.facility.getMaxSlotSelection()));
            alertWithNoTitle(alertMsg);
            return;
        }

        // Sorted by ascending slotId so the sequence check can walk slotIdList forward from the
        // lowest id; this matches the listed order only when ids rise along the list.
        Collections.sort(this.selectedSlots, new Comparator() {
            public int compare(Object o1, Object o2) {
                FacilitySlotTag tag1 = (FacilitySlotTag) o1;
                FacilitySlotTag tag2 = (FacilitySlotTag) o2;
                return tag1.slotId - tag2.slotId;
            }
        });

        // the selected slots must directly follow each other in the listed slot order
        boolean isInSequence = true;
        // A single slot always counts as in sequence. Otherwise the first selected id is located
        // in slotIdList, and each later selection must equal the entry that many places further
        // on. For slotIdList 101,102,103,105, picking 102 and 103 finds index 1 and matches 103 at
        // index 2, so 2 of 2 match. Picking 102 and 105 gives 1 of 2 and is rejected. If the first
        // id is not found, the count stays below the selection size.
        if (this.selectedSlots.size() > 1) {
            int checkedTags = 0;
            int sameIndex = -1;
            for (int index=0; index < this.slotIdList.size(); index++) {
                if (this.selectedSlots.get(0).slotId == this.slotIdList.get(index)) {
                    sameIndex = index;
                    checkedTags = 1;
                    break;
                }
            }

            for (int indexT = 1; indexT < this.selectedSlots.size(); indexT++) {
                // Positions past the end are skipped without counting, so a run that overflows the
                // list fails the final size comparison.
                if ((sameIndex + indexT) >= this.slotIdList.size()) {
                    continue;
                }

                if (this.selectedSlots.get(indexT).slotId == this.slotIdList.get(sameIndex + indexT)) {
                    checkedTags++;
                }
            }

            isInSequence = checkedTags == this.selectedSlots.size() ? true : false;
        }

        if (!isInSequence) {
            alertWithNoTitle(getString(R.string.facility_booking_not_in_seq));
            return;
        }

        // This local list hides the field of the same name; it collects the selected ids in sorted
        // order.
        List<Integer> slotIdList = new ArrayList<Integer>();
        List<String> times = new ArrayList<String>();
        double fees = 0;

        for (FacilitySlotTag tag : this.selectedSlots) {
            slotIdList.add(tag.slotId);
            // Each slot string is the tag's date, a space, then its start time.
            times.add(tag.date + " " + tag.time);
            // fee was stored with String.valueOf, so two slots of 50.0 parse and sum to 100.0,
            // stored below as "100.0". A non-numeric fee throws NumberFormatException here.
            fees += Double.parseDouble(tag.fee);
        }

        bookingOrder = new MemberInfo();
        bookingOrder.facilityId = this.selectedFacilityId;
        // The spinner position indexes getFacilityNames(), so facilityNames and getFacilityIds()
        // must have the same length and order.
        bookingOrder.facilityName = this.facility.getName() + " - " + facility.getFacilityNames()[facilitySpinner.getSelectedItemPosition()];
        bookingOrder.slotIds = slotIdList;
        bookingOrder.slots = times;
        bookingOrder.fee = String.valueOf(fees);
        // True whenever the booking method contains the character '4' anywhere.
        bookingOrder.canMpgs = this.facility.getBookingMethod().contains("4");
        // Stored in the inherited order field before the check starts, so it is already in place
        // when onResult opens the confirm screen.
        order = bookingOrder;

        this.loadBookingSession();
    }

    public void loadSlotsForDate(String currentDate) {

        String bookingTest = "selectDate: " + currentDate;

        bookingTest = "maxSlot:" + this.maxSlot;
        bookingTest = "bookingYear:" + this.bookingYear;
        bookingTest = "bookingDate:" + this.bookingDate;
        bookingTest = "selectedDayIndex:" + this.selectedDayIndex;

        // A null loadedDate always triggers a request; the same date twice in a row does not. The
        // task gets the session id, the facility id as text and the date.
        if (this.loadedDate == null || !this.loadedDate.equals(currentDate)) {
            FacilityScheduleTask facilityBookTask = new FacilityScheduleTask(this);
            facilityBookTask.execute(this.sessionId, Integer.toString(this.facility.getId()), currentDate);
        }
    }

    public void loadBookingSession() {
        // Passes this activity, which implements StartTimeCheckCallback, to the task, then
        // executes it with the session id.
        StartTimeCheckTask checkTask = new StartTimeCheckTask(context, this, true);

        checkTask.execute(sessionId);
    }

    /**
     * Builds the static part of the screen in contentLayout as a column: facility header, facility
     * spinner, date header, date strip with year label, time header and an empty
     * timeTableContainer. Each block is placed at a topMargin of layoutOffset, which then grows by
     * that block's height, so blocks must be added in this order.
     */
    public void initViews() {
        this.layoutOffset  = 0;
        Bitmap facilityListBg = null;
        Bitmap venueIconBitmap = LiveEasyUtil.loadBitmap(this,R.drawable.ico_order_venue);
        Bitmap calIconBitmap = LiveEasyUtil.loadBitmap(this,R.drawable.ico_select_date);
        Bitmap timeIconBitmap = LiveEasyUtil.loadBitmap(this,R.drawable.ico_order_time);

        int boxWidth = 0;

        this.slotBgBitmap = LiveEasyUtil.loadBitmap(this,R.drawable.club_bkg_select_slot_1);
        this.slotBgBitmapAlt = LiveEasyUtil.loadBitmap(this,R.drawable.club_bkg_select_slot_2);
        // slotHeight and the icon sizes are scaled from bitmap pixel sizes through LiveEasyUtil,
        // so cell and header sizes follow the artwork.
        this.slotHeight = LiveEasyUtil.heightToPx(slotBgBitmap.getHeight());
        boxWidth = slotBgBitmap.getWidth();

        int venueIconHeight = LiveEasyUtil.heightToPx(venueIconBitmap.getHeight());
        int venueIconWidth = LiveEasyUtil.widthTo640Px(venueIconBitmap.getWidth());
        int calIconHeight = LiveEasyUtil.heightToPx(calIconBitmap.getHeight());
        int calIconWidth = LiveEasyUtil.widthTo640Px(calIconBitmap.getWidth());
        int timeIconHeight = LiveEasyUtil.heightToPx(timeIconBitmap.getHeight());
        int timeIconWidth = LiveEasyUtil.widthTo640Px(timeIconBitmap.getWidth());

        TextView venueTxtView;
        RelativeLayout.LayoutParams p;

        venueTxtView = LiveEasyUtil.createTextViewWithSetup(this,getString(R.string.facility_desc_1),AppConfig.fontSizeMediumLarge,0xFF636363,Typeface.NORMAL);
        venueTxtView.setBackgroundColor(0xFFEFEBE8);

        venueTxtView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        // The left padding leaves room for the icon, which is added next at the same offset and
        // drawn over the text view's left edge.
        venueTxtView.setPadding(venueIconWidth+this.padding, 0, this.padding, 0);
        venueTxtView.setSingleLine();
        venueTxtView.setEllipsize(TextUtils.TruncateAt.END);
        RelativeLayout.LayoutParams p2 = new RelativeLayout.LayoutParams(this.contentWidth, this.padding + venueIconHeight);
        p2.topMargin = this.layoutOffset;
        this.contentLayout.addView(venueTxtView, p2);

        ImageView venueIcon = new ImageView(this);
        venueIcon.setImageBitmap(venueIconBitmap);
        p = new RelativeLayout.LayoutParams(venueIconWidth, venueIconHeight);
        p.topMargin = this.layoutOffset + this.padding/2;
        p.leftMargin = this.padding/2;
        this.contentLayout.addView(venueIcon, p);
        this.layoutOffset = this.layoutOffset + this.padding + venueIconHeight;

        List<String> spinnerItemList = new ArrayList<String>();
        String[] features = this.facility.getFacilityNames();
        List<String> itemList = new ArrayList<String>();
        // A name containing "(" is split onto two lines before the bracket, so "Court (Indoor)"
        // shows as "Court " and "(Indoor)". The list keeps the order of getFacilityNames, which
        // the listener maps onto facilityIds by position.
        for (String item : features) {
            String formattedItem = item;
            String[] parts = item.split("\\(");
            if (parts.length > 1) {
                formattedItem = parts[0] + "\n" + "(" + parts[1];
            }

            itemList.add(formattedItem);
        }

        spinnerItemList.addAll(itemList);
        this.facilitySpinner = new Spinner(this);

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,R.layout.facility_spinner_item, spinnerItemList);
        dataAdapter.setDropDownViewResource(R.layout.facility_spinner_dropdown_item);
        // attaching data adapter to spinner
        this.facilitySpinner.setAdapter(dataAdapter);

        this.facilitySpinner.setBackgroundColor(0xFFDBD3CC);
        this.facilitySpinner.setGravity(Gravity.CENTER);

        this.facilitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int position, long id) {
                // Choosing a facility redraws the grid from the already loaded day without a new
                // request; the position must be valid in facilityIds.
                selectedFacilityId = facilityIds[position];
                buildTimeTable();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(this.contentWidth, this.padding + venueIconHeight);
        lp.topMargin = this.layoutOffset;
        this.contentLayout.addView(this.facilitySpinner, lp);

        // facility list bg

        facilityListBg = Util.decodeRawResource(this, R.drawable.club_bkg_select_facility);
        // The background image is added after the spinner at the same top offset, so it is drawn
        // over the spinner's row, shifted right by padding.
        ImageView bookInfoBg = new ImageView(this);
        bookInfoBg.setBackground(new BitmapDrawable(getResources(),facilityListBg));
        RelativeLayout.LayoutParams bookInfoBgParams = new RelativeLayout.LayoutParams(this.contentWidth, this.padding + venueIconHeight);
        bookInfoBgParams.topMargin = this.layoutOffset;
        bookInfoBgParams.leftMargin = this.padding;
        this.contentLayout.addView(bookInfoBg, bookInfoBgParams);

        // Three paddings here, against one after each header, leave a wider gap below the facility
        // row.
        this.layoutOffset = this.layoutOffset + this.padding*3 + venueIconHeight;

        // date selection text view

        venueTxtView = LiveEasyUtil.createTextViewWithSetup(this,getString(R.string.facility_desc_2),AppConfig.fontSizeMediumLarge,0xFF636363,Typeface.NORMAL);
        venueTxtView.setBackgroundColor(0xFFEFEBE8);

        venueTxtView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        venueTxtView.setPadding(calIconWidth+this.padding, 0, this.padding, 0);
        venueTxtView.setSingleLine();
        venueTxtView.setEllipsize(TextUtils.TruncateAt.END);
        p2 = new RelativeLayout.LayoutParams(this.contentWidth, this.padding + calIconHeight);
        p2.topMargin = this.layoutOffset;
        this.contentLayout.addView(venueTxtView, p2);

        ImageView timeIcon = new ImageView(this);
        timeIcon.setImageBitmap(calIconBitmap);
        p = new RelativeLayout.LayoutParams(calIconWidth,calIconHeight);
        p.topMargin = this.layoutOffset + this.padding/2;
        p.leftMargin = this.padding/2;
        this.contentLayout.addView(timeIcon, p);
        this.layoutOffset = this.layoutOffset + this.padding + calIconHeight;


        // A positive server value replaces the default day count, for example 14 instead of 7;
        // zero or a negative value keeps the default.
        if (maxSlot != this.maxSlotFromServer && this.maxSlotFromServer > 0 ) {
            this.maxSlot = this.maxSlotFromServer;
        }

        String bookingTest = "maxSlot2:" + this.maxSlotFromServer;

        bookingTest = "bookingYear:" + this.bookingYear;

        // The loop moves forward one day at a time from today. Calendar.add rolls over month and
        // year ends, so each entry is a real date in the same format as onCreate's today.
        this.bookingDates = new String[maxSlot];
        this.dayNumbers = new String[maxSlot];
        this.monthNames = new String[maxSlot];
        Calendar today = Calendar.getInstance();
        this.bookingYear = Integer.toString(today.get(Calendar.YEAR));
        for (int index=0; index < maxSlot; index++) {
            String year = Integer.toString(today.get(Calendar.YEAR));
            String month = Integer.toString(today.get(Calendar.MONTH) + 1);
            String day;

            if (today.get(Calendar.MONTH) + 1 < 10) {
                month = "0" + month;
            }

            day = Integer.toString(today.get(Calendar.DATE));

            if (today.get(Calendar.DATE) < 10) {
                day = "0" + day;
            }

            bookingDates[index] = day + "/" + month + "/" + year;
            this.dayNumbers[index] = day;

            String monthTxt = "";
            // The padded month is always one of 01 to 12, so exactly one branch matches and sets
            // the localized short name.
            if (month.equals("01")) {
                monthTxt = getResources().getString(R.string.JAN);
            } else if (month.equals("02")) {
                monthTxt = getResources().getString(R.string.FEB);
            } else if (month.equals("03")) {
                monthTxt = getResources().getString(R.string.MAR);
            } else if (month.equals("04")) {
                monthTxt = getResources().getString(R.string.APR);
            } else if (month.equals("05")) {
                monthTxt = getResources().getString(R.string.MAY);
            } else if (month.equals("06")) {
                monthTxt = getResources().getString(R.string.JUN);
            } else if (month.equals("07")) {
                monthTxt = getResources().getString(R.string.JUL);
            } else if (month.equals("08")) {
                monthTxt = getResources().getString(R.string.AUG);
            } else if (month.equals("09")) {
                monthTxt = getResources().getString(R.string.SEP);
            } else if (month.equals("10")) {
                monthTxt = getResources().getString(R.string.OCT);
            } else if (month.equals("11")) {
                monthTxt = getResources().getString(R.string.NOV);
            } else if (month.equals("12")) {
                monthTxt = getResources().getString(R.string.DEC);
            }

            this.monthNames[index] = monthTxt;

            today.add(Calendar.DATE, 1);
        }

        Bitmap selectDateBg = LiveEasyUtil.loadBitmap(this,R.drawable.club_bkg_select_booking_date);
        int selectDateBgHeight = LiveEasyUtil.heightToPx(selectDateBg.getHeight());

        ImageView selectDateBgView = new ImageView(this);
        selectDateBgView.setImageBitmap(selectDateBg);
        selectDateBgView.setScaleType(ImageView.ScaleType.FIT_XY);
        RelativeLayout.LayoutParams p8 = new RelativeLayout.LayoutParams(this.contentWidth, selectDateBgHeight);
        p8.topMargin = this.layoutOffset;
        this.contentLayout.addView(selectDateBgView, p8);


        // Seven day tabs span the content width: with contentWidth 600, 600/7 is about 85.7, and
        // adding 1 then truncating gives 86.
        int day_width = (int)(this.contentWidth/7f + 1);

        // The adapter gets the parallel dayNumbers and monthNames arrays, the starting selected
        // index, the tab width and the strip height.
        this.dateAdapter = new DateTabAdapter(context, this.dayNumbers, this.monthNames, 1.5f, 1f, selectedDayIndex, day_width, selectDateBgHeight);
        this.dateList = new RecyclerView(this);
        this.dateList.setAdapter(this.dateAdapter);

        // A horizontal list with auto-measure and prefetch turned off; DateScrollListener receives
        // the same manager, adapter and tab width.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        layoutManager.setAutoMeasureEnabled(false);

        layoutManager.setItemPrefetchEnabled(false);
        this.dateList.setLayoutManager(layoutManager);


        this.dateList.addOnScrollListener(new DateScrollListener(this, layoutManager, this.dateAdapter, day_width));
        this.dateList.setFocusableInTouchMode(true);

        RelativeLayout.LayoutParams paramsDateView = new RelativeLayout.LayoutParams(this.contentWidth, selectDateBgHeight);
        paramsDateView.topMargin = this.layoutOffset;
        this.contentLayout.addView(this.dateList, paramsDateView);

        SpannableString ss = new SpannableString(getString(R.string.year) + "\n" + this.bookingYear);

        this.yearView = LiveEasyUtil.createTextViewWithSetup(this,ss,AppConfig.fontSizeXLarge,0xFF636363,Typeface.BOLD);

        this.yearView.setBackgroundColor(0xFFCAC5C0);
        this.yearView.setGravity(Gravity.CENTER);
        // The year label is one tab wide and shares the strip's top offset, so it sits over the
        // strip's leftmost tab position.
        RelativeLayout.LayoutParams p6 = new RelativeLayout.LayoutParams(day_width, selectDateBgHeight);
        p6.topMargin = this.layoutOffset;
        this.contentLayout.addView(this.yearView, p6);

        this.layoutOffset = this.layoutOffset + this.padding*2 + selectDateBgHeight;

        venueTxtView = LiveEasyUtil.createTextViewWithSetup(this,getString(R.string.facility_desc_3),AppConfig.fontSizeMediumLarge,0xFF636363,Typeface.NORMAL);
        venueTxtView.setBackgroundColor(0xFFC4C3BC);

        venueTxtView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        venueTxtView.setPadding(timeIconWidth+this.padding, 0, this.padding, 0);
        venueTxtView.setSingleLine();
        venueTxtView.setEllipsize(TextUtils.TruncateAt.END);
        p2 = new RelativeLayout.LayoutParams(this.contentWidth, this.padding + timeIconHeight);
        p2.topMargin = this.layoutOffset;
        this.contentLayout.addView(venueTxtView, p2);

        timeIcon = new ImageView(this);
        timeIcon.setImageBitmap(timeIconBitmap);
        p = new RelativeLayout.LayoutParams(timeIconWidth, timeIconHeight);
        p.topMargin = this.layoutOffset + this.padding/3;
        p.leftMargin = this.padding/3;
        this.contentLayout.addView(timeIcon, p);
        this.layoutOffset = this.layoutOffset + this.padding + timeIconHeight;

        // This container starts empty; buildTimeTable clears and refills it with the slot grid,
        // and its height wraps the table.
        this.timeTableContainer = new RelativeLayout(this);
        this.timeTableContainer.setBackgroundColor(0xFFDBD3CC);
        RelativeLayout.LayoutParams p7 = new RelativeLayout.LayoutParams(this.contentWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);

        p7.topMargin = this.layoutOffset;
        this.contentLayout.addView(this.timeTableContainer,p7);

    }
}
