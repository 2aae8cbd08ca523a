/*
 * Shows the user's facility bookings in a fixed-height list and opens a detail screen for a tapped
 * row. onCreate takes the bookings from the "facOrderListJson" extra. reloadLang shows them when
 * there are any, and otherwise starts a BookingListTask whose onBookingsLoaded replaces the list
 * and shows it. The "come_from" extra chooses the back target and whether a submitted message
 * appears after loading. Each row is a new three-line view built by the inner adapter from the
 * shared bookings list.
 */
package com.syralio.liveEasy.club;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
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

public class FacilityBookingMyBooking extends LoginBase implements OrderListCallback {

    public ArrayList<MemberInfo> bookings;

    public ListView listView;
    public int itemHeight;
    public Bitmap itemBitmap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        isLogin = false;
        isMain = false;
        titleStr = getString(R.string.my_booking);
        btnBackClass = FacilityBookingMain.class;

        super.onCreate(savedInstanceState);

        // This runs after super.onCreate. A "come_from" of "main" in any letter case goes back to
        // Main, and any other non-blank value goes back to FacilityBookingMain. A blank value
        // keeps the target set above, which is also FacilityBookingMain.
        if (!Util.isBlank(getIntent().getStringExtra("come_from")) &&
                getIntent().getStringExtra("come_from").equalsIgnoreCase("main")) {
            btnBackClass = Main.class;
        } else if (!Util.isBlank(getIntent().getStringExtra("come_from"))) {
            btnBackClass = FacilityBookingMain.class;
        }

        itemBitmap = LiveEasyUtil.loadBitmap(this, R.drawable.bkg_my_order_records_list);

        // This one height sets both each row's height and the list's height, which is six rows.
        itemHeight = LiveEasyUtil.heightToPx(itemBitmap.getHeight());

        Intent intent = getIntent();

        String jOrders = intent.getStringExtra("facOrderListJson");

        bookings = new ArrayList<>();
        Type type = new TypeToken<ArrayList<MemberInfo>>() {
        }.getType();

        // Gson returns null when the extra is absent, so bookings can be null here. reloadLang
        // then fetches instead.
        bookings = new Gson().fromJson(jOrders, type);

    }

    @Override
    public void reloadLang() {
        txtTitle.setText(getString(R.string.my_booking));

        // The old adapter is detached and the old list view removed before a list is shown again.
        if (listView != null) {
            // Detaching the adapter and removing the old view keeps two lists from stacking in the
            // layout.
            listView.setAdapter(null);
            layout.removeView(listView);
        }

        // Uses the bookings already held when non-empty. Null or empty triggers a fresh fetch that
        // ends in onBookingsLoaded.
        if (bookings != null && bookings.size() > 0) {
            showBookingList();
        } else {
            String sId = LoginSession.sessionId;
            new BookingListTask(this, null, this).execute(sId);
        }
    }

    public static Context contextForDetail(FacilityBookingMyBooking fbbm) {
        return fbbm.context;
    }

    public static Context contextForAdapter(FacilityBookingMyBooking fbbm) {
        return fbbm.context;
    }

    @Override
    public void onBookingsLoaded(ArrayList<BookingActivity> orderList, ArrayList<MemberInfo> facOrderList) {
        // The stored list is replaced even when the new one is null or empty. In that case no list
        // is shown below.
        this.bookings = facOrderList;

        if (!Util.isBlank(getIntent().getStringExtra("come_from")) &&
                getIntent().getStringExtra("come_from").equalsIgnoreCase("success_pay")) {
            alertWithNoTitle(getString(R.string.facility_submitted_msg));
        }

        if (facOrderList != null && facOrderList.size() > 0) {
            showBookingList();
        }

    }

    public void showBookingList() {
        // Each call builds a new ListView and adapter.
        listView = new ListView(this);
        listView.setDividerHeight(0);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                String msg = "item clicked: " + position;

                Intent intent = new Intent(contextForDetail(FacilityBookingMyBooking.this), FacilityBookingMyBookingDetail.class);

                // The row position indexes bookings directly, so the list must not change between
                // showing and tapping. The key "facOrderJson" carries the single booking.
                String facOrderJSon = new Gson().toJson(bookings.get(position));
                intent.putExtra("facOrderJson", facOrderJSon);

                startActivity(intent);
            }
        });

        RelativeLayout.LayoutParams listViewParams = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - padding * 2, itemHeight * 6);
        listViewParams.addRule(RelativeLayout.BELOW, 1004);
        listViewParams.leftMargin = listViewParams.topMargin = padding;
        // With padding 10, the left margin is 10 and the top margin doubles to 20.
        listViewParams.topMargin *= 2;

        layout.addView(listView, listViewParams);

        BookingAdapter adapter = new BookingAdapter();
        listView.setAdapter(adapter);
    }


    public class BookingAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Assumes bookings is non-null. showBookingList is only reached with a non-empty list.
            return bookings.size();
        }

        @Override
        public MemberInfo getItem(int position) {
            if (bookings.size() == 0)
                return null;
            return bookings.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // convertView is ignored, so every call builds a fresh row.
            RelativeLayout rl = new RelativeLayout(contextForAdapter(FacilityBookingMyBooking.this));

            ImageView bg = new ImageView(context);
            bg.setBackground(new BitmapDrawable(context.getResources(), itemBitmap));

            // The background image spans the full row width and one itemHeight.
            rl.addView(bg, new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - padding * 2, itemHeight));

            TextView tv = UiHelper.createSingleLineTextView(context, getString(R.string.ref_no), AppConfig.fontSizeMediumLarge, 0xFFABACAD, 0, 0, Gravity.CENTER_VERTICAL);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            tv.setId(9501);
            // The row is split into three bands, each itemHeight/3 tall: with itemHeight 150 the
            // bands start at 0, 50 and 100. Each value is placed to the right of its label by the
            // label's id.
            RelativeLayout.LayoutParams tvParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, itemHeight / 3);
            tvParams.leftMargin = getIntPixel(10);
            rl.addView(tv, tvParams);

            TextView tv2 = UiHelper.createSingleLineTextView(context, getItem(position).refNo, AppConfig.fontSizeMediumLarge, 0xFF5C5343, 0, 0, Gravity.CENTER_VERTICAL);
            tv2.setEllipsize(TextUtils.TruncateAt.END);
            // Only the reference value has a fixed width, one third of the screen. The facility
            // and date values wrap their content.
            RelativeLayout.LayoutParams tv2Params = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth * 1 / 3, itemHeight / 3);
            tv2Params.addRule(RelativeLayout.RIGHT_OF, 9501);
            tv2Params.leftMargin = getIntPixel(10);
            tv2Params.rightMargin = getIntPixel(30);
            rl.addView(tv2, tv2Params);

            TextView tv3 = UiHelper.createSingleLineTextView(context, getString(R.string.facility), AppConfig.fontSizeMediumLarge, 0xFFABACAD, 0, 0, Gravity.CENTER_VERTICAL);
            tv3.setEllipsize(TextUtils.TruncateAt.END);
            tv3.setId(9503);
            RelativeLayout.LayoutParams tv3Params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, itemHeight / 3);
            tv3Params.topMargin = itemHeight * 1 / 3;
            tv3Params.leftMargin = getIntPixel(10);
            rl.addView(tv3, tv3Params);

            String facNameStr = getItem(position).facilityName;

            UiHelper.concatDiscard("facNameStr: ", facNameStr);

            TextView tv4 = UiHelper.createSingleLineTextView(context, facNameStr, AppConfig.fontSizeMediumLarge, 0xFF5C5343, 0, 0, Gravity.CENTER_VERTICAL);
            tv4.setEllipsize(TextUtils.TruncateAt.END);
            RelativeLayout.LayoutParams tv4Params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, itemHeight / 3);
            tv4Params.topMargin = itemHeight * 1 / 3;
            tv4Params.addRule(RelativeLayout.RIGHT_OF, 9503);
            tv4Params.leftMargin = getIntPixel(10);
            tv4Params.rightMargin = getIntPixel(30);
            rl.addView(tv4, tv4Params);

            TextView tv5 = UiHelper.createSingleLineTextView(context, getString(R.string.date_time), AppConfig.fontSizeMediumLarge, 0xFFABACAD, 0, 0, Gravity.CENTER_VERTICAL);
            tv5.setEllipsize(TextUtils.TruncateAt.END);
            tv5.setId(9504);
            RelativeLayout.LayoutParams tv5Params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, itemHeight / 3);
            tv5Params.topMargin = itemHeight * 2 / 3;
            tv5Params.leftMargin = getIntPixel(10);
            rl.addView(tv5, tv5Params);

            // First date, with an ellipsis when there are more
            String date = "";
            // slots must be non-null. An empty list leaves the date blank.
            if (getItem(position).slots.size() > 0) {
                // For slots = [x, y], the text is "x...". For slots = [x], it is just "x".
                date = getItem(position).slots.get(0) + (getItem(position).slots.size() > 1 ? "..." : "");
            }

            TextView tv6 = UiHelper.createSingleLineTextView(context, date, AppConfig.fontSizeMediumLarge, 0xFF5C5343, 0, 0, Gravity.CENTER_VERTICAL);
            tv6.setEllipsize(TextUtils.TruncateAt.END);
            RelativeLayout.LayoutParams tv6Params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, itemHeight / 3);
            tv6Params.topMargin = itemHeight * 2 / 3;
            tv6Params.addRule(RelativeLayout.RIGHT_OF, 9504);
            tv6Params.leftMargin = getIntPixel(10);
            tv6Params.rightMargin = getIntPixel(30);
            rl.addView(tv6, tv6Params);

            return rl;
        }
    }
}
