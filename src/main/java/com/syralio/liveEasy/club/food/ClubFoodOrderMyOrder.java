/*
 * Shows a list of food orders below a "my order" title. onCreate fills the base-class fields,
 * parses an order list passed as JSON in the launching intent, and adds the title bar. reloadLang
 * removes any earlier list, then either shows the parsed orders or starts OrderListTask with the
 * session id, which reports back through onOrderListLoaded. The orders field is shared by the
 * activity, the adapter and the row click listener, so rows and the detail screen always read
 * whatever list was last assigned. Tapping a row turns that order back into JSON and opens the
 * detail screen with it.
 */
package com.syralio.liveEasy.club.food;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils.TruncateAt;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;
import com.syralio.liveEasy.club.food.object.ClubFoodOrderOrderJson;

import java.util.ArrayList;

import unnamed.AppConfig;
import unnamed.ClubFoodOrderCallback;
import com.google.gson.Gson;
import unnamed.LiveEasyUtil;
import unnamed.LoginSession;
import unnamed.OrderListTask;
import com.google.gson.reflect.TypeToken;
import unnamed.UiHelper;
import unnamed.Util;

public class ClubFoodOrderMyOrder extends LoginBase implements ClubFoodOrderCallback {
    /** holds the orders. */
    public ArrayList<ClubFoodOrderOrderJson> orders;

    /** list view. */
    public ListView listView;

    /**
     * The base-class fields are assigned before super.onCreate runs; layout, padding and btnH,
     * used further down, come from the base class and are only read after that call.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        isLogin = false;
        isMain = false;
        titleStr = getString(R.string.club_food_ordering);
        btnBackClass = ClubFoodOrderMain.class;

        super.onCreate(savedInstanceState);

        // When the intent carries no such extra, getStringExtra returns null and Gson returns null
        // for it, so orders ends up null and reloadLang takes the fetch path.
        final String orderListJson = getIntent().getStringExtra("orderListJson");
        orders = new ArrayList<ClubFoodOrderOrderJson>();
        // The TypeToken keeps the generic element type, so Gson builds ClubFoodOrderOrderJson
        // objects rather than plain maps.
        orders = new Gson().fromJson(orderListJson,
                new TypeToken<ArrayList<ClubFoodOrderOrderJson>>() {}.getType());

        final TextView fbOrderTitle = LiveEasyUtil.createTextViewWithSetup(this, getString(R.string.f_b_my_order),
                AppConfig.fontSizeXLarge, 0xffffffff, Typeface.BOLD);
        fbOrderTitle.setBackgroundColor(0xff8b7f8b);
        fbOrderTitle.setGravity(Gravity.CENTER);
        // showOrderList anchors the list below this id, so the two numbers must stay the same.
        fbOrderTitle.setId(9501);
        // Width is the screen width minus padding on both sides: with a width of 720 and padding
        // of 20, the bar is 680 wide and is shifted right by the left margin.
        final LayoutParams adParam = new LayoutParams(LiveEasyUtil.screenWidth - padding * 2, btnH);
        // Placed below the view with id 1004 in the shared layout.
        adParam.addRule(RelativeLayout.BELOW, 1004);
        adParam.setMargins(padding, padding, 0, 0);
        layout.addView(fbOrderTitle, adParam);

    }

    @Override
    public void reloadLang() {
        // The title is read from resources again, so a change of language shows up.
        txtTitle.setText(getString(R.string.club_food_ordering));
        // Drops the adapter and the view of the list from an earlier pass before the list is
        // shown again or refetched.
        if(listView != null) {
            listView.setAdapter(null);
            layout.removeView(listView);
        }

        // A non-empty list is shown at once; a null or empty list triggers a fetch with the
        // session id, and the result comes back in onOrderListLoaded.
        if(orders != null && orders.size() > 0) {
            showOrderList();
        } else {
            // retrieve order list
            new OrderListTask(this, this).execute(new String[]{LoginSession.sessionId});
        }
    }

    @Override
    public void onOrderListLoaded(final ArrayList<ClubFoodOrderOrderJson> orderList) {
        // The list is replaced even when the result is null or empty; in that case no list view is
        // added.
        this.orders = orderList;

        // show success message
        if(!Util.isBlank(getIntent().getStringExtra("come_from")) &&
                getIntent().getStringExtra("come_from").equalsIgnoreCase("success_pay")) {
            // The submitted message appears only when the intent's come_from extra equals
            // success_pay, ignoring case; the blank check runs first, so a missing extra never
            // reaches equalsIgnoreCase.
            alertWithNoTitle(getString(R.string.f_b_my_order_submitted_msg));
        }

        // show order list
        if(orderList != null && orderList.size() > 0) {
            showOrderList();
        }
    }

    /**
     * Adds the order list below the title; tapping a row opens its details.
     */
    public void showOrderList() {
        // Each call builds a new ListView; reloadLang removes the previous one before it can call
        // this method again.
        listView = new ListView(this);
        listView.setBackgroundColor(0xffefe8ef);
        listView.setDividerHeight(0);
        listView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> arg0, final View view, final int index, final long arg3) {
                final String log = "item clicked: " + index;
                final Intent intent = new Intent(context, ClubFoodOrderMyOrderDetail.class);
                // The row position is used directly as an index into orders, because the adapter
                // shows the orders in list order; the list is read at click time, not when the
                // listener is made.
                intent.putExtra("orderJson", new Gson().toJson(orders.get(index)));
                startActivity(intent);
            }
        });

        final LayoutParams adParam = new LayoutParams(LiveEasyUtil.screenWidth - padding * 2, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Sits below the title bar with id 9501 and has the same width and left inset.
        adParam.addRule(RelativeLayout.BELOW, 9501);
        adParam.leftMargin = padding;
        layout.addView(listView, adParam);
        final OrderListAdapter adapter = new OrderListAdapter();
        listView.setAdapter(adapter);
    }


    /**
     * Shows one row per order: date, delivery type, total and payment status.
     */
    public class OrderListAdapter extends BaseAdapter {

        /* (non-Javadoc)
         * @see android.widget.Adapter#getCount()
         */
        @Override
        public int getCount() {
            // Needs orders to be non-null; both callers only reach showOrderList after checking
            // that the list is non-null and non-empty.
            return orders.size();
        }

        /* (non-Javadoc)
         * @see android.widget.Adapter#getItem(int)
         */
        @Override
        public Object getItem(int index) {
            // Returns null for an empty list instead of calling get on it.
            return orders.size() == 0 ? null : orders.get(index);
        }

        /* (non-Javadoc)
         * @see android.widget.Adapter#getItemId(int)
         */
        @Override
        public long getItemId(int index) {
            // The id is just the position.
            return index;
        }

        /* (non-Javadoc)
         * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
         */
        @Override
        public View getView(int index, View v, ViewGroup vg) {
            // The recycled view v is ignored, so every call loads the background bitmap and builds
            // a new row.
            final Bitmap orderListBkg = LiveEasyUtil.loadBitmap(context, R.drawable.club_bkg_records_list);
            // The row height comes from the background bitmap, and each of the four text lines
            // gets a quarter of it: a height of 200 gives four lines of 50.
            final int viewH = LiveEasyUtil.heightToPx(orderListBkg.getHeight());

            final RelativeLayout orderLayout = new RelativeLayout(context);
            final BitmapDrawable orderLayoutBkg = new BitmapDrawable(context.getResources(), orderListBkg);
            orderLayout.setBackground(orderLayoutBkg);

            // Every value column is placed right of this label's id, 9506, so all four values
            // start where the date label ends.
            final TextView orderDateTxt = UiHelper.createTextViewWithSetup(context,
                    getString(R.string.f_b_order_date_time),
                    AppConfig.fontSizeMediumLarge, 0xff8b7f8b, 0,
                    Gravity.LEFT | Gravity.CENTER_VERTICAL, 9506);

            final LayoutParams params01 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, viewH / 4);
            params01.leftMargin = padding * 2;
            orderLayout.addView(orderDateTxt, params01);

            final TextView orderDateValue = LiveEasyUtil.createTextViewWithSetup(context,
                    orders.get(index).getOrderDateStr(), AppConfig.fontSizeMediumLarge, 0xff5e525e, Typeface.NORMAL);
            orderDateValue.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            orderDateValue.setSingleLine();
            orderDateValue.setEllipsize(TruncateAt.END);

            final LayoutParams params02 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, viewH / 4);
            params02.addRule(RelativeLayout.RIGHT_OF, 9506);
            params02.leftMargin = padding * 2;
            // The right margin of six paddings keeps long values clear of the row's right edge;
            // with padding 10 that is 60, and longer text ends in an ellipsis.
            params02.rightMargin = padding * 6;
            orderLayout.addView(orderDateValue, params02);

            final TextView deliverTypeTxt = UiHelper.createTextViewWithSetup(context,
                    getString(R.string.f_b_delivery_type),
                    AppConfig.fontSizeMediumLarge, 0xff8b7f8b, 0,
                    Gravity.LEFT | Gravity.CENTER_VERTICAL, 9507);
            // Each label sits below the label before it, 9507 below 9506, so the lines stack in
            // order: date, delivery type, total, payment status.
            final LayoutParams params11 = UiHelper.createParamsWithRule(ViewGroup.LayoutParams.WRAP_CONTENT, viewH / 4, RelativeLayout.BELOW, 9506);
            params11.leftMargin = padding * 2;
            orderLayout.addView(deliverTypeTxt, params11);

            final TextView deliverTypeValue = LiveEasyUtil.createTextViewWithSetup(context,
                    orders.get(index).getDeliverTypeStr(), AppConfig.fontSizeMediumLarge, 0xff5e525e, Typeface.NORMAL);
            deliverTypeValue.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            deliverTypeValue.setSingleLine();
            deliverTypeValue.setEllipsize(TruncateAt.END);

            final LayoutParams params12 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, viewH / 4);
            params12.addRule(RelativeLayout.RIGHT_OF, 9506);
            // RIGHT_OF 9506 keeps the shared value column, and BELOW 9506 puts this value on the
            // second line next to its label.
            params12.addRule(RelativeLayout.BELOW, 9506);
            params12.leftMargin = padding * 2;
            params12.rightMargin = padding * 6;
            orderLayout.addView(deliverTypeValue, params12);

            final TextView totalTxt = UiHelper.createTextViewWithSetup(context,
                    getString(R.string.f_b_total),
                    AppConfig.fontSizeMediumLarge, 0xff8b7f8b, 0,
                    Gravity.LEFT | Gravity.CENTER_VERTICAL, 9508);
            // The total label sits on the third line, below the delivery-type label 9507.
            final LayoutParams params21 = UiHelper.createParamsWithRule(ViewGroup.LayoutParams.WRAP_CONTENT, viewH / 4, RelativeLayout.BELOW, 9507);
            params21.leftMargin = padding * 2;
            orderLayout.addView(totalTxt, params21);

            // The total is shown as a dollar sign followed by the price's string form.
            final TextView totalValue = LiveEasyUtil.createTextViewWithSetup(context,
                    UiHelper.newBuilder("$").append(
                            String.valueOf(orders.get(index).getTotalPrice())).toString(),
                    AppConfig.fontSizeMediumLarge, 0xff5e525e, Typeface.NORMAL);
            totalValue.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            totalValue.setSingleLine();
            totalValue.setEllipsize(TruncateAt.END);

            final LayoutParams params22 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, viewH / 4);
            params22.addRule(RelativeLayout.RIGHT_OF, 9506);
            params22.addRule(RelativeLayout.BELOW, 9507);
            params22.leftMargin = padding * 2;
            params22.rightMargin = padding * 6;
            orderLayout.addView(totalValue, params22);

            final TextView paymentStatusTxt = UiHelper.createTextViewWithSetup(context,
                    getString(R.string.f_b_payment_status),
                    AppConfig.fontSizeMediumLarge, 0xff8b7f8b, 0,
                    Gravity.LEFT | Gravity.CENTER_VERTICAL, 9509);
            // The payment-status label sits on the fourth line, below the total label 9508.
            final LayoutParams params31 = UiHelper.createParamsWithRule(ViewGroup.LayoutParams.WRAP_CONTENT, viewH / 4, RelativeLayout.BELOW, 9508);
            params31.leftMargin = padding * 2;
            orderLayout.addView(paymentStatusTxt, params31);

            final TextView paymentStatusValue = LiveEasyUtil.createTextViewWithSetup(context,
                    String.valueOf(orders.get(index).getStatusStr()), AppConfig.fontSizeMediumLarge, 0xff5e525e, Typeface.NORMAL);
            paymentStatusValue.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            paymentStatusValue.setSingleLine();
            paymentStatusValue.setEllipsize(TruncateAt.END);

            final LayoutParams params32 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, viewH / 4);
            params32.addRule(RelativeLayout.RIGHT_OF, 9506);
            params32.addRule(RelativeLayout.BELOW, 9508);
            params32.leftMargin = padding * 2;
            params32.rightMargin = padding * 6;
            orderLayout.addView(paymentStatusValue, params32);

            final ImageView divider = new ImageView(context);
            divider.setBackgroundColor(0xffa79da6);
            // The divider is as wide as the list and getIntPixel(1) high; a top margin equal to
            // viewH places it right after the four text lines.
            final LayoutParams params42 = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - padding * 2, getIntPixel(1));
            params42.topMargin = viewH;
            orderLayout.addView(divider, params42);

            return orderLayout;
        }

    }

}
