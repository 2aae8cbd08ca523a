/*
 * Shows the activities of one category as a scrolling list of cards and opens a detail screen for
 * the tapped one. onCreate reads the session id and the "typeId" extra and hands both to
 * ActivityBookingListTask. showBookingList then takes a list of ActivityInfo, stores it in
 * bookings, and adds a header titled with the "actType" extra plus a ListView backed by
 * BookingAdapter. The adapter and the click listener both read the shared bookings field, so it
 * must be set before the adapter is attached, as showBookingList does. A tap serializes the chosen
 * item to JSON and starts ActivityBookingDetail.
 */
package com.syralio.liveEasy.club;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;

import java.util.List;

import unnamed.ActivityBookingListTask;
import unnamed.ActivityInfo;
import unnamed.AppConfig;
import com.google.gson.Gson;
import unnamed.LiveEasyUtil;
import unnamed.LoginSession;
import unnamed.UiHelper;

public class ActivityBookingList extends LoginBase {
    /**
     * Set by showBookingList and read by BookingAdapter and the item click listener; ListView
     * positions index straight into it.
     */
    public List<ActivityInfo> bookings;
    public ListView listView;
    public TextView headerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // These flags, titleStr and btnBackClass are assigned before super.onCreate runs, so they
        // are already set during the base class's onCreate.
        needRediectMain = true;
        isLogin = false;
        isMain = false;

        titleStr = getString(R.string.activity_booking);
        btnBackClass = null;
        super.onCreate(savedInstanceState);

        String s_id = LoginSession.sessionId;
        String sIdMsg = "s_id: " + s_id;

        Intent intent = getIntent();
        // Null if the starting intent has no "typeId" extra; ActivityBookingMenu passes an empty
        // string for its all-categories tile and "1" to "4" for the others.
        String typeIdStr = intent.getStringExtra("typeId");
        String typeIdMsg = "typeIdStr: " + typeIdStr;

        // request event data
        ActivityBookingListTask task = new ActivityBookingListTask(this);
        // No list is built in onCreate; the header and list views are added in showBookingList.
        task.execute(s_id, typeIdStr);
    }

    /**
     * Returns the context field of the given screen; BookingAdapter's getView uses it to load the
     * card background.
     */
    public static Context listContext(ActivityBookingList list) {
        return list.context;
    }

    /**
     * A null item is ignored. Otherwise the whole ActivityInfo travels as a Gson JSON string under
     * "activityJson", which the detail screen has to parse back.
     */
    public void openDetail(ActivityInfo bookingActivity) {
        if (bookingActivity != null) {
            Intent intent = new Intent(this, ActivityBookingDetail.class);
            intent.putExtra("activityJson", new Gson().toJson(bookingActivity));
            startActivity(intent); // enter activity
        }
    }

    /**
     * Each call adds a new header and a new ListView to layout; views from an earlier call are not
     * removed.
     */
    public void showBookingList(List<ActivityInfo> infos) {
        Intent intent = getIntent();
        String actTypeStr = intent.getStringExtra("actType");
        UiHelper.concatDiscard("actTypeStr: ", actTypeStr);

        // The header shows the category name passed in as "actType", the same string the menu tile
        // showed.
        headerView = LiveEasyUtil.createTextViewWithSetup(this, actTypeStr, AppConfig.fontSizeXLarge, Color.WHITE, Typeface.BOLD);
        headerView.setGravity(Gravity.CENTER);
        headerView.setBackgroundColor(0xFF928880);
        // Id 9508 is what the ListView's BELOW rule refers to further down.
        headerView.setId(9508);
        headerView.setPadding(0, 0, 0, 0);

        // The header is the screen width minus one padding on each side, and its height is btnH as
        // it stands before the reassignment below.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - padding * 2, btnH);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.BELOW, 1004);
        params.topMargin = params.leftMargin = padding;
        layout.addView(headerView, params);

        // From here on btnH is getIntPixel(130); the header above already took the earlier value.
        btnH = getIntPixel(130);

        // build list
        this.bookings = infos;
        listView = new ListView(this);
        listView.setBackgroundColor(0xFFDBD3CC);
        listView.setDivider(new ColorDrawable(Color.WHITE));
        // Cards are separated by white gaps one padding tall.
        listView.setDividerHeight(padding);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UiHelper.concatDiscard("item clicked: ", position);
                // position indexes bookings directly, which holds because the adapter reports
                // bookings.size() items in the same order.
                openDetail(bookings.get(position));
            }
        });

        // Placed under the header (id 9508) with left, top and bottom margins. WRAP_CONTENT height
        // lets the list grow into the space that is left.
        params = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - padding * 2, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW, 9508);
        params.leftMargin = params.topMargin = params.bottomMargin = padding;
        layout.addView(listView, params);

        BookingAdapter adapter = new BookingAdapter();
        listView.setAdapter(adapter);
    }

    /**
     * Builds one card per ActivityInfo in bookings. A card is split into five rows, each with a
     * grey label on the left and a darker value placed RIGHT_OF that label's id.
     */
    public class BookingAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return bookings.size();
        }

        @Override
        public ActivityInfo getItem(int position) {
            // An empty list gives null instead of an exception; getCount is then 0, so no rows are
            // drawn.
            if (bookings.size() == 0) {
                return null;
            }
            return bookings.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The card height comes from the background bitmap, so the five rows scale with that
            // image. A new RelativeLayout is built on every call; convertView is not reused.
            Bitmap listCellBK = LiveEasyUtil.loadBitmap(listContext(ActivityBookingList.this), R.drawable.club_bkg_records_list);
            int listCellHeight = LiveEasyUtil.heightToPx(listCellBK.getHeight());

            RelativeLayout layout = new RelativeLayout(context);
            layout.setBackground(new BitmapDrawable(context.getResources(), listCellBK));
            layout.setPadding(0, padding, 0, padding);

            TextView tv;
            RelativeLayout.LayoutParams params;
            int quotient;

            // activity code, label
            tv = UiHelper.createSingleLineTextView(context, getString(R.string.activity_code), AppConfig.fontSizeMediumLarge, 0xFF717174, 0, 0, Gravity.CENTER_VERTICAL);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            // Label ids 9501, 9503, 9504, 9506 and 9507 anchor the matching value views; the value
            // views carry no id.
            tv.setId(9501);

            // Row height is a fifth of the card. Example: listCellHeight 252 gives quotient 50, so
            // rows start at 0 and 50. The rows after that compute their own positions: 504/5 =
            // 100, 756/5 = 151 and 1008/5 = 201, not plain multiples of quotient.
            quotient = listCellHeight / 5;
            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, quotient);
            params.leftMargin = padding * 2;
            layout.addView(tv, params);

            // activity code, value
            tv = UiHelper.createSingleLineTextView(context, getItem(position).code, AppConfig.fontSizeMediumLarge, 0xFF5C5343, 0, 0, Gravity.CENTER_VERTICAL);
            tv.setEllipsize(TextUtils.TruncateAt.END);

            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, quotient);
            params.addRule(RelativeLayout.RIGHT_OF, 9501);
            params.leftMargin = padding * 2;
            // The right margin of six paddings keeps the value clear of the card's right edge.
            params.rightMargin = padding * 6;
            layout.addView(tv, params);

            // activity name, label
            tv = UiHelper.createSingleLineTextView(context, getString(R.string.activity_name), AppConfig.fontSizeMediumLarge, 0xFF717174, 0, 0, Gravity.CENTER_VERTICAL);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            tv.setId(9503);

            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, quotient);
            params.topMargin = quotient * 1;
            params.leftMargin = padding * 2;
            layout.addView(tv, params);

            // activity name, value
            tv = LiveEasyUtil.createTextViewWithSetup(context, getItem(position).name, AppConfig.fontSizeMediumLarge, 0xFF5C5343, Typeface.NORMAL);
            tv.setBackgroundColor(Color.TRANSPARENT);
            tv.setGravity(Gravity.CENTER_VERTICAL);

            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, quotient);
            params.topMargin = quotient * 1;
            params.addRule(RelativeLayout.RIGHT_OF, 9503);
            params.leftMargin = padding * 2;
            params.rightMargin = padding * 6;
            layout.addView(tv, params);

            // time slot, label
            tv = UiHelper.createSingleLineTextView(context, getString(R.string.date_time), AppConfig.fontSizeMediumLarge, 0xFF717174, 0, 0, Gravity.CENTER_VERTICAL);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            tv.setId(9504);

            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, quotient);
            params.topMargin = listCellHeight * 2 / 5;
            params.leftMargin = padding * 2;
            layout.addView(tv, params);

            // time slot, value
            tv = UiHelper.createSingleLineTextView(context, getItem(position).schedule.get(0) + (getItem(position).schedule.size() == 1 ? "" : "..."), AppConfig.fontSizeMediumLarge, 0xFF5C5343, 0, 0, Gravity.CENTER_VERTICAL);
            tv.setEllipsize(TextUtils.TruncateAt.END);

            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, quotient);
            params.topMargin = listCellHeight * 2 / 5;
            params.addRule(RelativeLayout.RIGHT_OF, 9504);
            params.leftMargin = padding * 2;
            params.rightMargin = padding * 6;
            layout.addView(tv, params);

            // remaining quota, label
            tv = UiHelper.createSingleLineTextView(context, getString(R.string.activity_remain_quota), AppConfig.fontSizeMediumLarge, 0xFF717174, 0, 0, Gravity.CENTER_VERTICAL);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            tv.setId(9506);

            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, quotient);
            params.topMargin = listCellHeight * 3 / 5;
            params.leftMargin = padding * 2;
            layout.addView(tv, params);

            // remaining quota, value
            String quotaStr = Integer.parseInt(getItem(position).remainQuota) > 0 ? getItem(position).remainQuota : getResources().getString(R.string.activity_full);
            tv = LiveEasyUtil.createTextViewWithSetup(context, quotaStr, AppConfig.fontSizeMediumLarge, 0xFF5C5343, Typeface.NORMAL);
            tv.setBackgroundColor(Color.TRANSPARENT);
            tv.setGravity(Gravity.CENTER_VERTICAL);

            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, quotient);
            params.topMargin = listCellHeight * 3 / 5;
            params.addRule(RelativeLayout.RIGHT_OF, 9506);
            params.leftMargin = padding * 2;
            params.rightMargin = padding * 6;
            layout.addView(tv, params);

            // deadline, label
            tv = UiHelper.createSingleLineTextView(context, getString(R.string.activity_deadline), AppConfig.fontSizeMediumLarge, 0xFF717174, 0, 0, Gravity.CENTER_VERTICAL);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            tv.setId(9507);

            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, quotient);
            params.topMargin = listCellHeight * 4 / 5;
            params.leftMargin = padding * 2;
            layout.addView(tv, params);

            // deadline, value
            tv = LiveEasyUtil.createTextViewWithSetup(context, getItem(position).deadline, AppConfig.fontSizeMediumLarge, 0xFF5C5343, Typeface.NORMAL);
            tv.setBackgroundColor(Color.TRANSPARENT);
            tv.setGravity(Gravity.CENTER_VERTICAL);

            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, quotient);
            params.topMargin = listCellHeight * 4 / 5;
            params.addRule(RelativeLayout.RIGHT_OF, 9507);
            params.leftMargin = padding * 2;
            params.rightMargin = padding * 6;
            layout.addView(tv, params);

            return layout;
        }
    }

    @Override
    public void reloadLang() {
        // Only the title is refreshed; the header and card labels keep their text until they are
        // built again.
        txtTitle.setText(getString(R.string.activity_booking));
    }
}
