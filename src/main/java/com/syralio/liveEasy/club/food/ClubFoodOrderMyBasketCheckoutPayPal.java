/*
 * Shows the final checkout screen for a club food order and hands payment to PayPal. onCreate
 * reads the order id, the JSON order and the discount from the launching intent, starts
 * PayPalService with the club-food configuration, and builds a header, a scrolling summary of
 * order and customer details, a reminder box and a PayPal button. Tapping the button runs
 * CheckOrderTask for the session and order, with this screen as its PageChangeListener.
 * onPageChanged then either opens the PayPal payment for the order total or shows an expiry alert.
 * Payment results from onActivityResult and submitServerResult both go to PayPalClubPayment, and
 * onDestroy stops the service.
 */
package com.syralio.liveEasy.club.food;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;
import com.syralio.liveEasy.club.food.object.ClubFoodOrderOrder;
import com.syralio.liveEasy.club.food.object.PayPalClubPayment;
import com.paypal.android.sdk.payments.PayPalConfiguration;
import com.paypal.android.sdk.payments.PayPalService;

import unnamed.FbPaymentResultListener;
import unnamed.AppConfig;
import unnamed.Util;
import unnamed.LoginSession;
import unnamed.PageChangeListener;
import unnamed.CheckOrderTask;
import unnamed.UiHelper;
import unnamed.LiveEasyUtil;
import com.google.gson.Gson;

public class ClubFoodOrderMyBasketCheckoutPayPal extends LoginBase implements FbPaymentResultListener, PageChangeListener {

    /**
     * Order id from the intent; it stays 0 when the extra is absent, and onPageChanged only starts
     * a payment when it is above 0.
     */
    public int orderId;
    /**
     * Order parsed from the "orderJson" extra; its delivery type, title, name, mobile, remark and
     * total price fill the summary.
     */
    public ClubFoodOrderOrder order;
    /**
     * Built once in onCreate; the same configuration is passed to PayPalService and later to the
     * payment call.
     */
    public PayPalConfiguration payPalConfig;
    public ScrollView sv;
    public RelativeLayout contentLayout;
    /**
     * Percentage shown only for pick-up orders and only when above 0; it defaults to 0 when the
     * extra is missing.
     */
    public int discountPercent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // These base-class settings are assigned before super.onCreate, so they are already in
        // place when the base class's onCreate runs.
        needRediectMain = true;
        isLogin = false;
        isMain = false;
        titleStr = getString(R.string.club_food_ordering);
        btnBackClass = ClubFoodOrderMain.class;

        super.onCreate(savedInstanceState);

        // The service gets the configuration under the SDK's configuration key; onDestroy stops
        // the same service.
        payPalConfig = PayPalClubPayment.getConfig(PayPalClubPayment.TYPE_CLUB_FOOD_ORDERING);
        Intent payPalIntent = new Intent(this, PayPalService.class);
        payPalIntent.putExtra("com.paypal.android.sdk.paypalConfiguration", payPalConfig);
        startService(payPalIntent);

        orderId = getIntent().getIntExtra("orderId", 0);
        String strOrder = getIntent().getStringExtra("orderJson");
        order = new ClubFoodOrderOrder();
        // Gson builds a new object here, so the order from the previous line is replaced.
        order = new Gson().fromJson(strOrder, ClubFoodOrderOrder.class);
        discountPercent = getIntent().getIntExtra("discountPercent", 0);

        TextView txtInfo = LiveEasyUtil.createTextView(this, getString(R.string.f_b_checkout), AppConfig.fontSizeXLarge, Color.WHITE, Typeface.BOLD);
        txtInfo.setBackgroundColor(-7635061);
        txtInfo.setGravity(Gravity.CENTER);
        txtInfo.setId(5701);
        // Header spans the screen width minus a padding on each side and sits below the view with
        // id 1004; its id 5701 anchors the top of the scroll view.
        RelativeLayout.LayoutParams txtInfoParams = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - padding * 2, btnH);
        txtInfoParams.addRule(RelativeLayout.BELOW, 1004);
        txtInfoParams.setMargins(padding, padding, 0, 0);
        layout.addView(txtInfo, txtInfoParams);

        Bitmap btnOrderBm = Util.readBitmapFromAssets(this, "paypal_btn.png");
        // Button size comes from the asset bitmap's width and height, converted by the
        // LiveEasyUtil helpers, so it keeps the image's proportions.
        final int btnW = LiveEasyUtil.widthTo640Px(btnOrderBm.getWidth());
        final int btnH = LiveEasyUtil.heightToPx(btnOrderBm.getHeight());
        ImageView btnOrder = new ImageView(this);
        btnOrder.setBackground(new BitmapDrawable(getResources(), btnOrderBm));
        btnOrder.setId(5702);
        btnOrder.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String sessionId = LoginSession.sessionId;
                // The base class's context is cast to PageChangeListener, so the task's result
                // reaches onPageChanged here only when that context is this activity.
                CheckOrderTask orderLoader = new CheckOrderTask(getActivityContext(ClubFoodOrderMyBasketCheckoutPayPal.this), (PageChangeListener)context);
                // The task gets two strings in order, the current session id and the order id.
                orderLoader.execute(new String[]{sessionId, String.valueOf(orderId)});
            }
        });
        RelativeLayout.LayoutParams btnOrderParam = new RelativeLayout.LayoutParams(btnW, btnH);
        // Button is pinned to the bottom centre; its id 5702 lets the reminder box stack directly
        // above it.
        btnOrderParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        btnOrderParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        btnOrderParam.bottomMargin = padding * 2;
        layout.addView(btnOrder, btnOrderParam);

        // Shared box style: a fill, square corners and a 2-pixel stroke in the same colour as the
        // reminder text.
        GradientDrawable redBd = new GradientDrawable();
        redBd.setColor(-1909790);
        redBd.setCornerRadius(0);
        redBd.setStroke(2, -10595746);
        RelativeLayout bottomRemindLayout = new RelativeLayout(this);
        bottomRemindLayout.setBackgroundColor(-1909790);
        bottomRemindLayout.setPadding(padding * 2, padding * 2, padding * 2, padding * 2);
        bottomRemindLayout.setId(5718);

        TextView txtBottomRemind = LiveEasyUtil.createTextView(this, getString(R.string.f_b_pay_reminder), AppConfig.fontSizeMediumLarge, -10595746, Typeface.BOLD);
        txtBottomRemind.setBackground(redBd);
        txtBottomRemind.setGravity(Gravity.CENTER);
        txtBottomRemind.setPadding(padding, padding, padding, padding);

        RelativeLayout.LayoutParams txtBottomRemindParam = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - padding * 4, ViewGroup.LayoutParams.WRAP_CONTENT);
        bottomRemindLayout.addView(txtBottomRemind, txtBottomRemindParam);

        RelativeLayout.LayoutParams bottomLayoutParam = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - padding * 2, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Reminder box sits above the PayPal button; its id 5718 bounds the bottom of the scroll
        // view.
        bottomLayoutParam.addRule(RelativeLayout.ABOVE, 5702);
        bottomLayoutParam.leftMargin = bottomLayoutParam.bottomMargin = padding;

        layout.addView(bottomRemindLayout, bottomLayoutParam);

        contentLayout = new RelativeLayout(this);
        RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        sv = new ScrollView(this);
        sv.setBackgroundColor(Color.WHITE);
        sv.addView(contentLayout, lParams);
        RelativeLayout.LayoutParams svParams = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - padding * 2,  ViewGroup.LayoutParams.MATCH_PARENT);
        // Scroll view fills the space between the header (5701) and the reminder box (5718), so
        // only the order details scroll.
        svParams.addRule(RelativeLayout.BELOW, 5701);
        svParams.addRule(RelativeLayout.ABOVE, 5718);
        svParams.leftMargin = padding;
        layout.addView(sv, svParams);

        RelativeLayout infoBoxLayout = new RelativeLayout(this);
        infoBoxLayout.setBackgroundColor(-1909790);
        infoBoxLayout.setId(5703);
        infoBoxLayout.setPadding(padding * 2, padding * 2, padding * 2, padding * 2);

        String timeStr = getString(R.string.f_b_preparation_time) + ":";
        TextView txtTime = LiveEasyUtil.createTextView(this, timeStr, AppConfig.fontSizeXLarge, -10595746, Typeface.BOLD);
        txtTime.setId(5715);
        RelativeLayout.LayoutParams txtTimeParams = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - padding * 2, ViewGroup.LayoutParams.WRAP_CONTENT);
        infoBoxLayout.addView(txtTime, txtTimeParams);

        // The "%s" placeholder in the minimum-time text is filled with 30.
        String exactlyMinTimeStr = getString(R.string.f_b_min_time).replace("%s", String.valueOf(30));
        TextView txtExactlyTime = LiveEasyUtil.createTextView(this, exactlyMinTimeStr, AppConfig.fontSizeLarge, -10595746, Typeface.BOLD);
        txtExactlyTime.setId(5716);
        RelativeLayout.LayoutParams txtExactlyTimeParams = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - padding * 2, ViewGroup.LayoutParams.WRAP_CONTENT);
        txtExactlyTimeParams.addRule(RelativeLayout.BELOW, 5715);
        infoBoxLayout.addView(txtExactlyTime, txtExactlyTimeParams);

        // The type line starts empty and is filled below once the delivery type is known.
        String typeStr = "";
        TextView txtType = LiveEasyUtil.createTextView(this, typeStr, AppConfig.fontSizeLarge, -10595746, Typeface.BOLD);
        txtType.setId(5717);
        RelativeLayout.LayoutParams txtTypeParams = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - padding * 2, ViewGroup.LayoutParams.WRAP_CONTENT);
        txtTypeParams.addRule(RelativeLayout.BELOW, 5716);
        txtTypeParams.topMargin = getIntPixel(10);
        txtTypeParams.bottomMargin = padding * 3;
        infoBoxLayout.addView(txtType, txtTypeParams);

        // Delivery shows the label followed by the session's property name in brackets; any other
        // type is treated as pick-up.
        if(order.getDeliveryType() == ClubFoodOrderOrder.TYPE_DELIVERY) {
            typeStr = getString(R.string.f_b_delivery_to);
            String deliveryAddressStr = LoginSession.getPropertyName();
            String wholeDeliveryStr = UiHelper.concat(typeStr, UiHelper.newBuilder(" (").append(deliveryAddressStr).append(")").toString());
            SpannableString deliveryAddressContent = new SpannableString(wholeDeliveryStr);
            // Only the address part after the label is tinted
            deliveryAddressContent.setSpan(new ForegroundColorSpan(-7635061), typeStr.length(), wholeDeliveryStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            txtType.setText(deliveryAddressContent);
        } else {
            typeStr = getString(R.string.f_b_pick_up);
            // For example, a discount of 15 gives the pick-up label, a line break, then "(15"
            // followed by the percent-off text and ")".
            if(discountPercent > 0) {
                String discountStr = String.valueOf(discountPercent);
                String discountIntroductionStr = typeStr + "\n(" + discountStr + getString(R.string.f_b_percent_off) + ")";
                txtType.setText(discountIntroductionStr);
            } else {
                txtType.setText(typeStr);
            }
        }

        // Total line joins the total label, the price unit and the order's total price, separated
        // by spaces.
        TextView txtTotalPrice = LiveEasyUtil.createTextView(this, (getString(R.string.f_b_total) + " " + getString(R.string.f_b_basket_price_unit) + " " + String.valueOf(order.getTotalPrice())), AppConfig.fontSizeXLarge, -10595746, Typeface.BOLD);
        // Kept to one line and cut at the end, right-aligned below the type line (5717).
        txtTotalPrice.setEllipsize(TextUtils.TruncateAt.END);
        txtTotalPrice.setMaxLines(1);
        txtTotalPrice.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams txtTotalPriceParams = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - padding * 2, ViewGroup.LayoutParams.WRAP_CONTENT);
        txtTotalPriceParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        txtTotalPriceParams.addRule(RelativeLayout.BELOW, 5717);
        infoBoxLayout.addView(txtTotalPrice, txtTotalPriceParams);
        RelativeLayout.LayoutParams infoBoxLayoutParams = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - padding * 2, ViewGroup.LayoutParams.WRAP_CONTENT);
        infoBoxLayoutParams.bottomMargin = padding;
        // The info box (id 5703) is the first child of the scrolling content, and the personal
        // block is placed below it.
        contentLayout.addView(infoBoxLayout, infoBoxLayoutParams);

        RelativeLayout personalLayout = new RelativeLayout(this);
        personalLayout.setBackgroundColor(-1909790);
        personalLayout.setPadding(padding * 2, padding * 2, padding * 2, padding * 2);

        TextView staticNameTxt = LiveEasyUtil.createTextView(this, getString(R.string.name), AppConfig.fontSizeLarge, -7635061, Typeface.BOLD);
        staticNameTxt.setGravity(Gravity.CENTER_VERTICAL);
        staticNameTxt.setId(5706);
        personalLayout.addView(staticNameTxt, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        String userName = "";
        String title;
        // Any title value other than the Mr and Mrs constants falls back to the Ms text.
        if (order.getTitle() == ClubFoodOrderOrder.TYPE_MR) {
            title = getString(R.string.mr);
        } else if (order.getTitle() == ClubFoodOrderOrder.TYPE_MRS) {
            title = getString(R.string.mrs);
        } else {
            title = getString(R.string.ms);
        }
        // English puts the title and a space before the name; other languages append the title
        // straight after the name with no space.
        if (LiveEasyUtil.isEnglish()) {
            userName += title + " ";
            userName += order.getName();
        } else {
            userName = order.getName();
            userName += title;
        }
        TextView nameTxt = LiveEasyUtil.createTextView(this, userName, AppConfig.fontSizeLarge, -10595746, Typeface.BOLD);
        nameTxt.setGravity(Gravity.CENTER_VERTICAL);
        nameTxt.setId(5707);
        // Labels and values chain by id: name below its label (5706), phone label below the name
        // (5707), phone below its label (5708).
        RelativeLayout.LayoutParams nameParams = UiHelper.createParamsWithRule(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, RelativeLayout.BELOW, 5706);
        nameParams.topMargin = padding;
        personalLayout.addView(nameTxt, nameParams);

        TextView staticPhoneTxt = LiveEasyUtil.createTextView(this, getString(R.string.contact_no), AppConfig.fontSizeLarge, -7635061, Typeface.BOLD);
        staticPhoneTxt.setGravity(Gravity.CENTER_VERTICAL);
        staticPhoneTxt.setId(5708);
        RelativeLayout.LayoutParams staticPhoneParams = UiHelper.createParamsWithRule(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, RelativeLayout.BELOW, 5707);
        staticPhoneParams.topMargin = padding * 2;
        personalLayout.addView(staticPhoneTxt, staticPhoneParams);

        TextView phoneTxt = LiveEasyUtil.createTextView(this, order.getMobile(), AppConfig.fontSizeLarge, -10595746, Typeface.BOLD);
        phoneTxt.setGravity(Gravity.CENTER_VERTICAL);
        phoneTxt.setId(5709);
        RelativeLayout.LayoutParams phonParams = UiHelper.createParamsWithRule(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, RelativeLayout.BELOW, 5708);
        phonParams.topMargin = padding;
        personalLayout.addView(phoneTxt, phonParams);

        // Remark rows are added only when the remark is not blank; they chain below the phone
        // (5709), so nothing references 5710 or 5711 otherwise.
        if (!Util.isBlank(order.getRemark())) {
            TextView staticRemarkTxt = LiveEasyUtil.createTextView(this, getString(R.string.facility_remarks), AppConfig.fontSizeLarge, -7635061, Typeface.BOLD);
            staticRemarkTxt.setGravity(Gravity.CENTER_VERTICAL);
            staticRemarkTxt.setId(5710);
            RelativeLayout.LayoutParams staticRemarkParams = UiHelper.createParamsWithRule(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, RelativeLayout.BELOW, 5709);
            staticRemarkParams.topMargin = padding * 2;
            personalLayout.addView(staticRemarkTxt, staticRemarkParams);

            TextView remarkTxt = LiveEasyUtil.createTextView(this, order.getRemark(), AppConfig.fontSizeLarge, -10595746, Typeface.BOLD);
            remarkTxt.setGravity(Gravity.CENTER_VERTICAL);
            remarkTxt.setId(5711);
            RelativeLayout.LayoutParams remarkParams = UiHelper.createParamsWithRule(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, RelativeLayout.BELOW, 5710);
            remarkParams.topMargin = padding * 2;
            personalLayout.addView(remarkTxt, remarkParams);
        }
        RelativeLayout.LayoutParams personalLayoutParams = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - padding * 2, ViewGroup.LayoutParams.MATCH_PARENT);
        personalLayoutParams.addRule(RelativeLayout.BELOW, 5703);
        contentLayout.addView(personalLayout, personalLayoutParams);

        // The back image is hidden, and a tap on the logo leaves through mainLeaveFBPayment
        // instead.
        imgBack.setVisibility(ImageView.GONE);
        imgLogo.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                leaveForFbPayment(ClubFoodOrderMyBasketCheckoutPayPal.this);
            }
        });
    }

    /**
     * Returns the base-class context field of the given screen, used to build CheckOrderTask.
     */
    public static Context getActivityContext(ClubFoodOrderMyBasketCheckoutPayPal fb) {
        return fb.context;
    }

    /**
     * On a language change only the title text is reset; the rest of the screen keeps the strings
     * set in onCreate.
     */
    @Override
    public void reloadLang() {
        txtTitle.setText(getString(R.string.club_food_ordering));
    }

    /**
     * Static wrapper so the logo's click listener can call mainLeaveFBPayment on this screen.
     */
    public static void leaveForFbPayment(ClubFoodOrderMyBasketCheckoutPayPal fb) {
        fb.mainLeaveFBPayment();
    }

    /**
     * Page 1 with a positive order id opens the PayPal payment for the order total; page 5 shows
     * the payment-expired alert; any other value does nothing.
     */
    @Override
    public void onPageChanged(int pageIndex) {
        if (pageIndex == 1 && orderId > 0) {
            PayPalClubPayment.onFBPayPressed(context, String.valueOf(orderId), order.getTotalPrice(), payPalConfig);
        } else if (pageIndex == 5) {
            alertWithNoTitle(getString(R.string.f_b_payment_expire));
        }
    }

    /**
     * Forwards the server's reply for the given order id to PayPalClubPayment together with this
     * activity.
     */
    @Override
    public void submitServerResult(int fbId, String response) {
        PayPalClubPayment.submitFBServerResult(this, fbId, response);
    }

    /**
     * Every activity result is passed to PayPalClubPayment with this order's id, and the context
     * is cast to FbPaymentResultListener so the outcome comes back to this screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        PayPalClubPayment.payFBResult(requestCode, resultCode, data, orderId, context, (FbPaymentResultListener) context);
    }

    /**
     * Stops the PayPalService started in onCreate after the base class has run its own teardown.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        stopService(new Intent(this, PayPalService.class));
    }
}
