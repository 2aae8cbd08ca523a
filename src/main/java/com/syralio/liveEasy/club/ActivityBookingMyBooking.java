/*
 * Shows a scrolling list of activity bookings, one row per booking with its reference number and
 * activity name, plus its first scheduled date-time when it has one, over a shared background
 * image. onCreate parses the bookings from the JSON string in the "actOrderListJson" intent extra.
 * reloadLang builds the list from that data, or, when there is none, starts BookingListTask and
 * waits for onBookingsLoaded. Tapping a row turns that booking back into JSON and opens
 * ActivityBookingMyBookingDetail with it. The adapter reads bookingList, backgroundBitmap and
 * itemHeight, which are set up in onCreate.
 */
package com.syralio.liveEasy.club;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils.TruncateAt;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;
import com.syralio.liveEasy.main.Main;

import java.lang.reflect.Type;
import java.util.ArrayList;

import unnamed.AppConfig;
import unnamed.BookingActivity;
import unnamed.BookingListTask;
import com.google.gson.Gson;
import unnamed.LiveEasyUtil;
import unnamed.LoginSession;
import unnamed.MemberInfo;
import unnamed.OrderListCallback;
import com.google.gson.reflect.TypeToken;
import unnamed.UiHelper;
import unnamed.Util;

public class ActivityBookingMyBooking extends LoginBase implements
        OrderListCallback {

    /**
     * Filled from the intent JSON in onCreate or replaced wholesale in onBookingsLoaded. Gson
     * returns null for a null JSON string, so a missing extra leaves this null, and reloadLang
     * checks for that.
     */
    public ArrayList<BookingActivity> bookingList;
    public ListView listView;
    /**
     * Pixel height of one row, scaled from the background bitmap's own height. The list view is
     * six of these tall.
     */
    public int itemHeight;

    /**
     * Decoded once in onCreate. Every row wraps this same bitmap in a new BitmapDrawable.
     */
    public Bitmap backgroundBitmap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // These base-class fields are set before super.onCreate runs. btnBackClass starts as null
        // and is replaced below only when a come_from extra is given.
        isLogin = false;
        isMain = false;
        titleStr = getString(R.string.my_booking);
        btnBackClass = null;

        super.onCreate(savedInstanceState);

        // A come_from of "main", in any letter case, makes back go to Main. Any other non-blank
        // value goes to ActivityBookingMain. A blank or missing value leaves btnBackClass null.
        if (!Util.isBlank(getIntent().getStringExtra("come_from"))) {
            if (getIntent().getStringExtra("come_from").equalsIgnoreCase("main")) {
                btnBackClass = Main.class;
            } else if (!Util.isBlank(getIntent().getStringExtra("come_from"))) {
                btnBackClass = ActivityBookingMain.class;
            }
        }
        backgroundBitmap = LiveEasyUtil.loadBitmap(this,
                R.drawable.bkg_my_order_records_list);
        itemHeight = LiveEasyUtil.heightToPx(backgroundBitmap.getHeight());

        String actOrderListJson = getIntent().getStringExtra("actOrderListJson");
        bookingList = new ArrayList<BookingActivity>();

        Gson parser = new Gson();
        // The anonymous TypeToken subclass keeps the generic type, so Gson builds BookingActivity
        // objects instead of a raw list of maps.
        Type listType = new TypeToken<ArrayList<BookingActivity>>() {
        }.getType();

        // This replaces the empty list made just above.
        bookingList = parser.fromJson(actOrderListJson, listType);
    }

    @Override
    public void reloadLang() {
        txtTitle.setText(getString(R.string.my_booking));

        // Drops the old rows and list view before the list is rebuilt for the new language.
        if (listView != null) {
            listView.setAdapter(null);
            layout.removeView(listView);
        }

        // The fetch result comes back through onBookingsLoaded, which builds the list only if it
        // is non-empty.
        if (bookingList == null || bookingList.size() <= 0) {
            new BookingListTask(ActivityBookingMyBooking.this, null, ActivityBookingMyBooking.this).execute(LoginSession.sessionId);
        } else {
            initListView();
        }
    }

    /**
     * Each call makes a brand-new ListView and adds it to the layout. reloadLang removes the
     * previous one first so two lists do not stack.
     */
    public void initListView() {
        listView = new ListView(this);
        listView.setDividerHeight(1);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                "item clicked: ".concat(String.valueOf(position));
                Intent intent = new Intent(context, ActivityBookingMyBookingDetail.class);
                Gson parser = new Gson();
                // The clicked position indexes bookingList directly, because adapter rows map
                // one-to-one onto list entries.
                String actOrderJson = parser.toJson(bookingList.get(position));
                intent.putExtra("actOrderJson", actOrderJson);
                startActivity(intent);
            }
        });

        // The width leaves one padding on each side. The height fits six rows, and any further
        // rows scroll.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                LiveEasyUtil.screenWidth - padding * 2, itemHeight * 6);

        params.addRule(RelativeLayout.BELOW, 1004);
        params.leftMargin = padding;
        params.topMargin = padding * 2;
        layout.addView(listView, params);

        BookingAdapter adapter = new BookingAdapter();
        listView.setAdapter(adapter);
    }

    @Override
    public void onBookingsLoaded(ArrayList<BookingActivity> orders, ArrayList<MemberInfo> list) {
        // The list is replaced even when orders is null or empty. In that case no ListView is
        // built, and the screen shows only its title.
        bookingList = orders;

        if (bookingList != null && bookingList.size() > 0) {
            initListView();
        }
    }

    // ListAdapter
    public class BookingAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // bookingList is never null here, because the adapter is only created after a
            // non-empty check in reloadLang or onBookingsLoaded.
            return bookingList.size();
        }

        @Override
        public BookingActivity getItem(int position) {
            // On an empty list this returns null instead of indexing past the end.
            if (bookingList.size() == 0) {
                return null;
            }

            return bookingList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Each call builds a fresh row and ignores convertView. The row is split into three
            // bands, each itemHeight / 3 tall, with a grey label on the left and a value laid out
            // RIGHT_OF that label's id. For itemHeight 150 the bands start at 0, 50 and 100 and
            // are 50 pixels tall.
            int rowWidth = LiveEasyUtil.screenWidth - padding * 2;
            RelativeLayout layout = new RelativeLayout(context);

            ImageView imgView = new ImageView(context);
            imgView.setBackground(new BitmapDrawable(context.getResources(),
                    backgroundBitmap));
            LayoutParams params = new LayoutParams(rowWidth, itemHeight);
            layout.addView(imgView, params);

            TextView refnoTitleTxt = UiHelper.createSingleLineTextView(context,
                    getString(R.string.ref_no),
                    AppConfig.fontSizeMediumLarge, 0xffabacad, 0, 0, Gravity.CENTER_VERTICAL);
            refnoTitleTxt.setEllipsize(TruncateAt.END);
            // This id anchors the reference-number value to the right of this label.
            refnoTitleTxt.setId( 9501);
            params = new LayoutParams(
                    LayoutParams.WRAP_CONTENT, itemHeight / 3);
            params.leftMargin = getIntPixel(10);
            layout.addView(refnoTitleTxt, params);

            // Reference number
            String tempStr;
            BookingActivity  order = getItem(position);

            TextView refnoTxt = UiHelper.createSingleLineTextView(context,
                    order.referenceNumber, AppConfig.fontSizeMediumLarge, 0xff5c5343,
                    0, 0, Gravity.CENTER_VERTICAL);

            refnoTxt.setEllipsize(TruncateAt.END);
            refnoTxt.setId(9505);
            params = new LayoutParams(
                    LiveEasyUtil.screenWidth * 1 / 3, itemHeight / 3);
            params.addRule(RelativeLayout.RIGHT_OF, 9501);
            params.leftMargin = getIntPixel(10);
            params.rightMargin = getIntPixel(30);
            layout.addView(refnoTxt, params);

            // Activity title
            TextView tempView = UiHelper.createSingleLineTextView(context,
                    getString(R.string.activity),
                    AppConfig.fontSizeMediumLarge, 0xffabacad, 0, 0, Gravity.CENTER_VERTICAL);
            tempView.setEllipsize(TruncateAt.END);
            tempView.setId( 9503);
            params = new LayoutParams(
                    LayoutParams.WRAP_CONTENT, itemHeight / 3);
            // A top margin of one third of the row puts this label in the middle band.
            params.topMargin = itemHeight * 1 / 3;
            params.leftMargin = getIntPixel(10);
            layout.addView(tempView, params);

            // Activity
            tempStr = order.activity.name;
            UiHelper.concatDiscard("actStr: ", tempStr);

            tempView = LiveEasyUtil.createTextViewWithSetup(context, tempStr,
                    AppConfig.fontSizeMediumLarge, 0xff5c5343, Typeface.NORMAL);
            tempView.setBackgroundColor(Color.TRANSPARENT);
            tempView.setGravity(Gravity.CENTER_VERTICAL);
            params = new LayoutParams(
                    LayoutParams.WRAP_CONTENT, itemHeight / 3);
            params.topMargin = itemHeight * 1 / 3;
            params.addRule(RelativeLayout.RIGHT_OF, 9503);
            params.leftMargin = getIntPixel(10);
            params.rightMargin = getIntPixel(30);
            layout.addView(tempView, params);

            // Date-time

            if (order.activity.schedule.size() > 0) {
                tempView = UiHelper.createSingleLineTextView(context,
                        getString(R.string.date_time),
                        AppConfig.fontSizeMediumLarge, 0xffabacad, 0, 0, Gravity.CENTER_VERTICAL);
                tempView.setEllipsize(TruncateAt.END);
                tempView.setId( 9504);
                params = new LayoutParams(
                        LayoutParams.WRAP_CONTENT, itemHeight / 3);
                params.topMargin = itemHeight * 2 / 3;
                params.leftMargin = getIntPixel(10);
                // The value text is what addViewToLayout returns, with the first schedule entry
                // appended and "..." added when there is more than one. A schedule of three
                // entries shows the first one followed by "...".
                tempStr = UiHelper.addViewToLayout(layout, tempView, params)
                        .append(order.activity.schedule.get(0))
                        .append((order.activity.schedule.size() > 1) ? "..." : "").toString();

                tempView = UiHelper.createSingleLineTextView(context,
                        tempStr, AppConfig.fontSizeMediumLarge,
                        0xff5c5343, 0,0,Gravity.CENTER_VERTICAL);
                tempView.setEllipsize(TruncateAt.END);
                params = new LayoutParams(
                        LayoutParams.WRAP_CONTENT, itemHeight / 3);
                params.topMargin = itemHeight * 2 / 3;
                params.addRule(RelativeLayout.RIGHT_OF, 9504);
                params.leftMargin = getIntPixel(10);
                layout.addView(tempView, params);
            }

            return layout;
        }
    }

}
