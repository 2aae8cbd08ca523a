/*
 * Shows the detail of one club food order received as JSON and, for an order still in the
 * temporary status, offers a PayPal pay button. onCreate parses the intent extra into order and
 * builds the title bar, the optional pay button and a scroll view. buildOrderDetail then fills
 * that scroll view with the order fields, a reminder, an item table fed by OrderItemAdapter and a
 * price summary. The column widths that buildOrderDetail computes are shared with the adapter's
 * rows, so they must be set before the adapter is attached. Payment goes through
 * PayPalClubPayment: onPageChanged starts it, onActivityResult and submitServerResult pass results
 * back, and onDestroy stops the PayPal service.
 */
package com.syralio.liveEasy.club.food;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils.TruncateAt;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;
import com.syralio.liveEasy.club.food.object.ClubFoodOrderOrder;
import com.syralio.liveEasy.club.food.object.ClubFoodOrderOrderItemJson;
import com.syralio.liveEasy.club.food.object.ClubFoodOrderOrderJson;
import com.syralio.liveEasy.club.food.object.ClubFoodOrderOrderSubItemJson;
import com.syralio.liveEasy.club.food.object.PayPalClubPayment;
import com.paypal.android.sdk.payments.PayPalConfiguration;
import com.paypal.android.sdk.payments.PayPalService;

import unnamed.AppConfig;
import unnamed.ClubFoodClickListener;
import unnamed.FbPaymentResultListener;
import com.google.gson.Gson;
import unnamed.LiveEasyUtil;
import unnamed.PageChangeListener;
import unnamed.UiHelper;
import unnamed.Util;

/**
 * Fields such as padding, btnH, layout and context, and helpers such as getIntPixel and
 * alertWithNoTitle, are not declared here and come from the superclass chain; the two interfaces
 * supply the payment-result and page-change callbacks.
 */
public class ClubFoodOrderMyOrderDetail extends LoginBase implements FbPaymentResultListener, PageChangeListener {

	/**
	 * Parsed from the "orderJson" intent extra in onCreate; every builder method and the adapter
	 * read from this one instance.
	 */
	public ClubFoodOrderOrderJson order;
	public RelativeLayout contentLayout;
	public ScrollView scrollView;
	public ListView itemListView;
	public OrderItemAdapter itemAdapter;
	/**
	 * Height of the basket header cell in pixels, set in buildOrderDetail.
	 */
	public int basketQtyHeight;
	/**
	 * The name, price and qty widths are set in buildOrderDetail and reused by
	 * OrderItemAdapter.getView, so the header and every row share the same three columns.
	 */
	public int nameColumnWidth;
	public int priceColumnWidth;
	public int qtyColumnWidth;
	//PayPal
	public PayPalConfiguration payPalConfig;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// These superclass fields are assigned before super.onCreate runs, so they already hold
		// these values during the base class's own setup.
		super.isLogin = false;
		super.isMain = false;
		super.titleStr = getString(R.string.club_food_ordering);

		super.btnBackClass = null;

		super.onCreate(savedInstanceState);

		// The whole order arrives as one JSON string and is turned back into a
		// ClubFoodOrderOrderJson by Gson.
		String orderJson = getIntent().getStringExtra("orderJson");
		Gson jsonParser = new Gson();
		order = jsonParser.fromJson(orderJson, ClubFoodOrderOrderJson.class);

		TextView txtTitle = LiveEasyUtil.createTextViewWithSetup(this, getString(R.string.f_b_my_order),
				AppConfig.fontSizeLargeRaw, Color.WHITE, Typeface.BOLD);
		txtTitle.setBackgroundColor(0xff8b7f8b);
		txtTitle.setGravity(Gravity.CENTER);
		// Id 8501 is the anchor that the scroll view's BELOW rule refers to further down.
		txtTitle.setId(8501);
		RelativeLayout.LayoutParams txtTitleParams = new RelativeLayout.LayoutParams(
				LiveEasyUtil.screenWidth - 2 * padding, btnH);
		// Anchored below whichever view in layout carries id 1004, so the title sits under the
		// existing header area.
		txtTitleParams.addRule(RelativeLayout.BELOW, 1004);
		txtTitleParams.setMargins(padding, padding, 0, 0);
		layout.addView(txtTitle, txtTitleParams);

		// Only an order in STATUS_TEMP gets the pay button and a running PayPal service; other
		// statuses show details only.
		if (order.getStatus() == ClubFoodOrderOrderJson.STATUS_TEMP) {
			Bitmap bitmap = Util.readBitmapFromAssets(this, "paypal_btn.png");
			// The button's on-screen size is scaled from the pixel size of the asset bitmap, so
			// its aspect follows the image.
			int payBtnW = LiveEasyUtil.widthTo640Px(bitmap.getWidth());
			int payBtnH = LiveEasyUtil.heightToPx(bitmap.getHeight());

			payPalConfig = PayPalClubPayment.getConfig(PayPalClubPayment.TYPE_CLUB_FOOD_ORDERING);

	        Intent paypalIntent = new Intent(this, PayPalService.class);
	        // The configuration travels to the PayPal SDK service as an intent extra under the key
	        // that service reads.
	        paypalIntent.putExtra("com.paypal.android.sdk.paypalConfiguration", payPalConfig);
	        startService(paypalIntent);
	        
			ImageView payBtn = new ImageView(this);
			payBtn.setBackground(new BitmapDrawable(getResources(), bitmap));
			// Id 8511 lets the scroll view be placed above the button.
			payBtn.setId(8511);
			// Taps go to ClubFoodClickListener, which receives this activity.
			payBtn.setOnClickListener(new ClubFoodClickListener(this));
			RelativeLayout.LayoutParams payBtnParams = new RelativeLayout.LayoutParams(payBtnW, payBtnH);
			// Pinned to the bottom centre, with a double padding gap below it.
			payBtnParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			payBtnParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			payBtnParams.setMargins(0, padding, 0, padding * 2);
			layout.addView(payBtn, payBtnParams);
		}
		
		//Content: Fixed Info
		contentLayout = new RelativeLayout(this);
		RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		// contentLayout sits inside a ScrollView, so orders with many items scroll rather than
		// being clipped.
		scrollView = new ScrollView(this);
		scrollView.setBackgroundColor(0xffe2dbe2);
		scrollView.addView(contentLayout, contentParams);

		RelativeLayout.LayoutParams contentScrollParams = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth
				- 2 * padding, LayoutParams.MATCH_PARENT);
		contentScrollParams.addRule(RelativeLayout.BELOW, 8501);
		// The ABOVE rule is added only when the pay button exists; otherwise the MATCH_PARENT
		// scroll view runs to the bottom of layout.
		if (order.getStatus() == ClubFoodOrderOrderJson.STATUS_TEMP) {
			contentScrollParams.addRule(RelativeLayout.ABOVE, 8511);
		}
		contentScrollParams.setMargins(padding, 0, 0, 0);
		layout.addView(scrollView, contentScrollParams);
		

		// Fills contentLayout once the scroll view is already in place.
		if (order != null) {
			buildOrderDetail(order);
		}
	}

	public void buildOrderDetail(ClubFoodOrderOrderJson order) {

		// Pixel sizes for the item table, shared with the adapter rows.
		basketQtyHeight = getIntPixel(35);
		qtyColumnWidth = getIntPixel(38);
		priceColumnWidth = getIntPixel(105);
		// The name column takes whatever width is left; for example, with screenWidth 720, padding
		// 10, a qty column of 40 and a price column of 110, it gets 720 - 20 - 40 - 110 = 550.
		nameColumnWidth = LiveEasyUtil.screenWidth - 2 * padding - qtyColumnWidth - priceColumnWidth;

		//Order Details
		RelativeLayout orderDetailsLayout = new RelativeLayout(this);
		orderDetailsLayout.setPadding(padding * 2, 0, padding * 2, 0);
		// Id 8502 lets the reminder box be placed below this block.
		orderDetailsLayout.setId(8502);

		// Labels get ids 8504 to 8508 and stack one below the other; each value is placed RIGHT_OF
		// a label and BELOW the label above it, so the values line up in a column whose left edge
		// follows the width of the label they are tied to.
		TextView partyDateTxtTitle = UiHelper.createTextViewWithSetup(context,
				getString(R.string.f_b_order_date_time), AppConfig.fontSizeMediumLarge, Color.rgb(139, 127, 139),
				Typeface.BOLD, Gravity.CENTER_VERTICAL | Gravity.LEFT, 8504);
		RelativeLayout.LayoutParams partyDateTxtTitleParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		partyDateTxtTitleParams.topMargin = padding * 2;
		orderDetailsLayout.addView(partyDateTxtTitle, partyDateTxtTitleParams);

		TextView orderDateTxt = LiveEasyUtil.createTextViewWithSetup(context, order.getOrderDateStr(),
				AppConfig.fontSizeMediumLarge, Color.rgb(94, 82, 94), Typeface.NORMAL);
		orderDateTxt.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		RelativeLayout.LayoutParams partyDateTxtExecutiveParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The date value sits beside label 8504 with no BELOW rule, so it shares the first row.
		partyDateTxtExecutiveParams.addRule(RelativeLayout.RIGHT_OF, 8504);
		partyDateTxtExecutiveParams.topMargin = padding * 2;
		partyDateTxtExecutiveParams.leftMargin = padding * 2;
		orderDetailsLayout.addView(orderDateTxt, partyDateTxtExecutiveParams);

		TextView deliveryTypeTxtTitle = UiHelper.createTextViewWithSetup(context,
				getString(R.string.f_b_delivery_type), AppConfig.fontSizeMediumLarge, Color.rgb(139, 127, 139),
				Typeface.BOLD, Gravity.CENTER_VERTICAL | Gravity.LEFT, 8505);
		// createParamsWithRule builds WRAP_CONTENT params carrying the BELOW 8504 rule in one
		// call.
		RelativeLayout.LayoutParams deliveryTypeTxtTitleParams = UiHelper.createParamsWithRule(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,  RelativeLayout.BELOW, 8504);
		deliveryTypeTxtTitleParams.topMargin = padding * 2;
		orderDetailsLayout.addView(deliveryTypeTxtTitle, deliveryTypeTxtTitleParams);

		TextView deliveryTypeTxt = LiveEasyUtil.createTextViewWithSetup(context, order.getDeliverTypeStr(),
				AppConfig.fontSizeMediumLarge, Color.rgb(94, 82, 94), Typeface.NORMAL);
		deliveryTypeTxt.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		RelativeLayout.LayoutParams occasionTxtExecutiveParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		occasionTxtExecutiveParams.addRule(RelativeLayout.RIGHT_OF, 8504);
		// RIGHT_OF 8504 together with BELOW 8504 puts the delivery value in the second row,
		// aligned with the date value.
		occasionTxtExecutiveParams.addRule(RelativeLayout.BELOW, 8504);
		occasionTxtExecutiveParams.topMargin = padding * 2;
		occasionTxtExecutiveParams.leftMargin = padding * 2;
		orderDetailsLayout.addView(deliveryTypeTxt, occasionTxtExecutiveParams);

		TextView totalPriceTxtTitle = UiHelper.createTextViewWithSetup(context,
				getString(R.string.f_b_total), AppConfig.fontSizeMediumLarge, Color.rgb(139, 127, 139), Typeface.BOLD,
				Gravity.CENTER_VERTICAL | Gravity.LEFT, 8506);
		RelativeLayout.LayoutParams totalPriceTxtTitleParams = UiHelper.createParamsWithRule(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,  RelativeLayout.BELOW, 8505);
		totalPriceTxtTitleParams.topMargin = padding * 2;
		orderDetailsLayout.addView(totalPriceTxtTitle, totalPriceTxtTitleParams);

		// This line prefixes the total with "$", while the price summary below uses the
		// f_b_basket_price_unit string instead.
		TextView totalPriceValueTxt = LiveEasyUtil.createTextViewWithSetup(context,
				UiHelper.newBuilder("$").append(String.valueOf(order.getTotalPrice())).toString(), AppConfig.fontSizeMediumLarge, Color.rgb(94, 82,
						94), Typeface.NORMAL);
		totalPriceValueTxt.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		RelativeLayout.LayoutParams totalPriceTxtExecutiveParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		totalPriceTxtExecutiveParams.addRule(RelativeLayout.RIGHT_OF, 8504);
		totalPriceTxtExecutiveParams.addRule(RelativeLayout.BELOW, 8505);
		totalPriceTxtExecutiveParams.topMargin = padding * 2;
		totalPriceTxtExecutiveParams.leftMargin = padding * 2;
		orderDetailsLayout.addView(totalPriceValueTxt, totalPriceTxtExecutiveParams);

		TextView statusTxtTitle = UiHelper.createTextViewWithSetup(context,
				getString(R.string.f_b_payment_status), AppConfig.fontSizeMediumLarge, Color.rgb(139, 127, 139),
				Typeface.BOLD, Gravity.CENTER_VERTICAL | Gravity.LEFT, 8507);
		RelativeLayout.LayoutParams statusTxtTitleParams = UiHelper.createParamsWithRule(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, RelativeLayout.BELOW, 8506);
		statusTxtTitleParams.topMargin = padding * 2;
		orderDetailsLayout.addView(statusTxtTitle, statusTxtTitleParams);

		TextView statusTxt = LiveEasyUtil.createTextViewWithSetup(context, order.getStatusStr(),
				AppConfig.fontSizeMediumLarge, Color.rgb(94, 82, 94), Typeface.NORMAL);
		statusTxt.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		RelativeLayout.LayoutParams statusTxtParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		statusTxtParams.addRule(RelativeLayout.RIGHT_OF, 8504);
		statusTxtParams.addRule(RelativeLayout.BELOW, 8506);
		statusTxtParams.topMargin = padding * 2;
		statusTxtParams.leftMargin = padding * 2;
		orderDetailsLayout.addView(statusTxt, statusTxtParams);

		// The remarks row is added only when the order has a non-blank remark; otherwise the block
		// ends at the status row.
		if (!Util.isBlank(order.getRemark())) {
			TextView remarksTitle = UiHelper.createTextViewWithSetup(context,
					getString(R.string.facility_remarks), AppConfig.fontSizeMediumLarge, Color.rgb(139, 127, 139),
					Typeface.BOLD, Gravity.CENTER_VERTICAL | Gravity.LEFT, 8508);
			RelativeLayout.LayoutParams remarksTitleParams = UiHelper.createParamsWithRule(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,  RelativeLayout.BELOW, 8507);
			remarksTitleParams.topMargin = padding * 2;
			orderDetailsLayout.addView(remarksTitle, remarksTitleParams);

			TextView remarksTxt = LiveEasyUtil.createTextViewWithSetup(context, order.getRemark(),
					AppConfig.fontSizeMediumLarge, Color.rgb(94, 82, 94), Typeface.NORMAL);
			remarksTxt.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			RelativeLayout.LayoutParams remarksTxtParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			// This value is positioned RIGHT_OF label 8505 rather than 8504, so its left edge
			// follows the delivery-type label's width.
			remarksTxtParams.addRule(RelativeLayout.RIGHT_OF, 8505);
			remarksTxtParams.addRule(RelativeLayout.BELOW, 8507);
			remarksTxtParams.topMargin = padding * 2;
			remarksTxtParams.leftMargin = padding * 2;
			orderDetailsLayout.addView(remarksTxt, remarksTxtParams);
		}

		// The details block is added first with no rule, so it sits at the top of contentLayout.
		RelativeLayout.LayoutParams orderDetailsParams = new RelativeLayout.LayoutParams(
				LiveEasyUtil.screenWidth - padding * 2, LayoutParams.WRAP_CONTENT);
		contentLayout.addView(orderDetailsLayout, orderDetailsParams);

		//Alert message
		GradientDrawable alertTxtBg = new GradientDrawable();
		alertTxtBg.setColor(0xffe2dbe2);
		alertTxtBg.setCornerRadius(0);
		alertTxtBg.setStroke(2, 0xff5e525e);

		TextView alertTxt = LiveEasyUtil.createTextViewWithSetup(this, getString(R.string.f_b_pay_reminder),
				AppConfig.fontSizeMediumLarge, 0xff5e525e, Typeface.BOLD);
		alertTxt.setBackground(alertTxtBg);
		alertTxt.setGravity(Gravity.CENTER);
		alertTxt.setPadding(padding, padding, padding, padding);
		alertTxt.setId(8503);
		// The width leaves room for the double padding left margin; with screenWidth 720 and
		// padding 10 the box is 720 - 60 = 660 wide.
		RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth
				- 3 * 2 * padding, LayoutParams.WRAP_CONTENT);
		// Placed below the details block (8502) and gives id 8503 to the header row below it.
		lParams.addRule(RelativeLayout.BELOW, 8502);
		lParams.leftMargin = padding * 2;
		lParams.topMargin = padding * 2;
		contentLayout.addView(alertTxt, lParams);

		//Content: Order Details
		TextView itemsTxt = UiHelper.createTextViewWithSetup(context,
				getString(R.string.f_b_basket_qty), AppConfig.fontSizeLarge, Color.rgb(139, 127, 139), Typeface.BOLD,
				Gravity.BOTTOM | Gravity.CENTER, 8510);
		// The header cell is one qty column wide and shifted left by nameColumnWidth, so it sits
		// over the count column of every row.
		RelativeLayout.LayoutParams itemsTxtParams = new RelativeLayout.LayoutParams(qtyColumnWidth,
				basketQtyHeight);
		itemsTxtParams.addRule(RelativeLayout.BELOW, 8503);
		itemsTxtParams.topMargin = padding;
		itemsTxtParams.leftMargin = nameColumnWidth;
		contentLayout.addView(itemsTxt, itemsTxtParams);

		// A 1 px white rule under the header.
		ImageView line = new ImageView(this);
		line.setBackgroundColor(0xffffffff);
		RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - 2 * padding,
				getIntPixel(1));
		lineParams.addRule(RelativeLayout.BELOW, 8510);
		contentLayout.addView(line, lineParams);

		//Second Row Other Order Items
		itemListView = new ListView(this);
		itemListView.setDivider(new ColorDrawable(0xffe2dbe2));
		// A divider height of 0 means the divider drawable is never shown; the rows draw their own
		// white lines.
		itemListView.setDividerHeight(0);
		itemListView.setId(8509);
		// The list is disabled, so rows do not react to touch and only the outer ScrollView
		// scrolls.
		itemListView.setEnabled(false);
		RelativeLayout.LayoutParams itemListViewParams = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - 2
				* padding, LayoutParams.MATCH_PARENT);
		itemListViewParams.addRule(RelativeLayout.BELOW, 8510);
		// Placed below the header with a 1 px top margin so it clears the white rule, which is
		// also 1 px high.
		itemListViewParams.topMargin = getIntPixel(1);
		contentLayout.addView(itemListView, itemListViewParams);

		// The adapter is created only after the column widths above are set, because getView reads
		// them.
		itemAdapter = new OrderItemAdapter();
		itemListView.setAdapter(itemAdapter);

		// Size the list to the full height of its rows so it fits inside the scroll view
		ListAdapter listAdapter = itemListView.getAdapter();
		// Sums the natural height of every row so the list can be given a fixed height; inside a
		// ScrollView a ListView would otherwise not size to show all of its rows.
		int totalHeight = 0;
		int adapterCount = listAdapter.getCount();
		for (int i = 0; i < adapterCount; i++) {
			// Passing a null convertView makes getView build a new row each time; these rows are
			// used only for measuring and are dropped afterwards.
			View listItem = listAdapter.getView(i, null, itemListView);

			// The fresh row has no parent yet, so it is given layout params before it is measured.
			listItem.setLayoutParams(new LayoutParams(0, 0));
			// UNSPECIFIED specs let each row report its full unconstrained height.
			int lWidth = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			int lHeight = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			listItem.measure(lWidth, lHeight);

			totalHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = itemListView.getLayoutParams();
		// Adds one divider between each pair of rows; for example, rows of 60, 60 and 90 px with
		// divider height 0 give 210. With no items the loop adds nothing and the height is 0 + 0 *
		// -1 = 0.
		params.height = totalHeight + (itemListView.getDividerHeight() * (adapterCount - 1));
		itemListView.setLayoutParams(params);
		
		// Scrolls back to the top after the list height changes.
		scrollView.smoothScrollTo(0, 0);
		
		//Price
		int itemH = getIntPixel(30);

		// The price summary is a transparent block placed below the list (8509).
		RelativeLayout priceLayout = new RelativeLayout(this);
		priceLayout.setBackgroundColor(0x00000000);
		priceLayout.setPadding(0, 0, 0, padding * 2);

		TextView subTotalTxtTitle = LiveEasyUtil.createTextViewWithSetup(this, getString(R.string.f_b_subtotal),
				AppConfig.fontSizeMedium, Color.rgb(94, 82, 94), Typeface.BOLD);
		subTotalTxtTitle.setEllipsize(TruncateAt.END);
		subTotalTxtTitle.setMaxLines(1);
		subTotalTxtTitle.setPadding(padding * 2, 0, 0, 0);
		subTotalTxtTitle.setGravity(Gravity.BOTTOM | Gravity.LEFT);
		// The left and right cells of every price row use this same computeQuotient result for
		// their width.
		int subWidth = UiHelper.computeQuotient(padding, 2, LiveEasyUtil.screenWidth, 2);

		// addViewToLayout adds the title to priceLayout, and the builder it returns collects the
		// subtotal text as unit, space, subtotal.
		StringBuilder stringBuilder = UiHelper.addViewToLayout(priceLayout, subTotalTxtTitle,
				new RelativeLayout.LayoutParams(subWidth, itemH)).append(getString(R.string.f_b_basket_price_unit))
				.append(" ").append(String.valueOf(this.order.getSubtotalPrice()));
		TextView subTotalPriceTxt = LiveEasyUtil.createTextViewWithSetup(this, stringBuilder.toString(), AppConfig.fontSizeMedium,
				Color.rgb(94, 82, 94), Typeface.BOLD);
		subTotalPriceTxt.setEllipsize(TruncateAt.END);
		subTotalPriceTxt.setMaxLines(1);
		subTotalPriceTxt.setPadding(0, 0, padding * 2, 0);
		subTotalPriceTxt.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
		int subPriceWidth = UiHelper.computeQuotient(padding, 2, LiveEasyUtil.screenWidth, 2);
		RelativeLayout.LayoutParams subTotalPriceTxtParams = new RelativeLayout.LayoutParams(subPriceWidth, itemH);
		// The value cell is right-aligned in priceLayout and has no top margin, so it shares the
		// first row with its title.
		subTotalPriceTxtParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		priceLayout.addView(subTotalPriceTxt, subTotalPriceTxtParams);

		// The title reads the discount percent followed by the percent-off string, for example
		// "10" and then that string.
		TextView discountTxtTitle = LiveEasyUtil.createTextViewWithSetup(this,
				String.valueOf(this.order.getDiscountPercent()) + getString(R.string.f_b_percent_off),
				AppConfig.fontSizeMedium, Color.rgb(94, 82, 94), Typeface.BOLD);
		discountTxtTitle.setEllipsize(TruncateAt.END);
		discountTxtTitle.setMaxLines(1);
		discountTxtTitle.setPadding(padding * 2, 0, 0, 0);
		discountTxtTitle.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		// The discount title and value start hidden and are shown only by the check at the end of
		// this method.
		discountTxtTitle.setVisibility(View.GONE);
		int discountWidth = UiHelper.computeQuotient(padding, 2, LiveEasyUtil.screenWidth, 2);
		RelativeLayout.LayoutParams discountTxtTitleParams = new RelativeLayout.LayoutParams(discountWidth, itemH);
		// The discount row begins 3 px short of one row height, so it slightly overlaps the
		// subtotal row.
		discountTxtTitleParams.topMargin = itemH - getIntPixel(3);

		StringBuilder sb = UiHelper.addViewToLayout(priceLayout, discountTxtTitle, discountTxtTitleParams)
				.append(getString(R.string.f_b_basket_price_unit)).append(" ")
				.append(String.valueOf(Math.ceil(this.order.getTotalPrice()) - this.order.getSubtotalPrice()));
		TextView discountTxt = LiveEasyUtil.createTextViewWithSetup(this, sb.toString(), AppConfig.fontSizeMedium, Color.rgb(94,
				82, 94), Typeface.BOLD);
		discountTxt.setEllipsize(TruncateAt.END);
		discountTxt.setMaxLines(1);
		discountTxt.setPadding(0, 0, padding * 2, 0);
		discountTxt.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		discountTxt.setVisibility(View.GONE);
		int discountPriceWidth = UiHelper.computeQuotient(padding, 2, LiveEasyUtil.screenWidth, 2);
		RelativeLayout.LayoutParams discountTxtParams = new RelativeLayout.LayoutParams(discountPriceWidth, itemH);
		discountTxtParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		discountTxtParams.topMargin = itemH - getIntPixel(3);
		priceLayout.addView(discountTxt, discountTxtParams);

		ImageView dotImg = new ImageView(this);
		dotImg.setBackgroundColor(0xffffffff);
		RelativeLayout.LayoutParams dotImgParams = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - 2
				* padding, getIntPixel(1));
		// The white rule sits two row heights down, under the subtotal and discount rows.
		dotImgParams.topMargin = itemH * 2;
		priceLayout.addView(dotImg, dotImgParams);

		TextView total = LiveEasyUtil.createTextViewWithSetup(this, getString(R.string.f_b_total),
				AppConfig.fontSizeLargeRaw, Color.rgb(94, 82, 94), Typeface.BOLD);
		total.setEllipsize(TruncateAt.END);
		total.setMaxLines(1);
		total.setPadding(padding * 2, 0, 0, 0);
		total.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		int totalWidth = UiHelper.computeQuotient(padding, 2, LiveEasyUtil.screenWidth, 2);

		RelativeLayout.LayoutParams totalParams = new RelativeLayout.LayoutParams(totalWidth,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The total row starts 1 px below that rule.
		totalParams.topMargin = itemH * 2 + getIntPixel(1);

		StringBuilder stringBuilder2 = UiHelper.addViewToLayout(priceLayout, total, totalParams)
				.append(getString(R.string.f_b_basket_price_unit)).append(" ")
				.append(String.valueOf(Math.ceil(this.order.getTotalPrice())));
		TextView totalPriceTxt = LiveEasyUtil.createTextViewWithSetup(this, stringBuilder2.toString(),
				AppConfig.fontSizeLargeRaw, Color.rgb(94, 82, 94), Typeface.BOLD);

		totalPriceTxt.setEllipsize(TruncateAt.END);
		totalPriceTxt.setMaxLines(1);
		totalPriceTxt.setPadding(0, 0, padding * 2, 0);
		totalPriceTxt.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		int totalPriceWidth = UiHelper.computeQuotient(padding, 2, LiveEasyUtil.screenWidth, 2);
		RelativeLayout.LayoutParams totalPriceTxtParams = new RelativeLayout.LayoutParams(totalPriceWidth,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		totalPriceTxtParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		totalPriceTxtParams.topMargin = itemH * 2 + getIntPixel(1);
		priceLayout.addView(totalPriceTxt, totalPriceTxtParams);

		RelativeLayout.LayoutParams priceLayoutParams = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - 2
				* padding, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Anchored to the list's id 8509, so it follows the fixed list height computed above.
		priceLayoutParams.addRule(RelativeLayout.BELOW, 8509);
		contentLayout.addView(priceLayout, priceLayoutParams);
		
		// The discount rows become visible only for pickup orders with a positive discount
		// percent; in every other case their space stays empty.
		if (this.order.getDeliverType() ==  ClubFoodOrderOrder.TYPE_PICKUP && this.order.getDiscountPercent() > 0) {
			discountTxtTitle.setVisibility(View.VISIBLE);
			discountTxt.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Static accessor that returns the context field of the given instance.
	 */
	public static Context getContext(ClubFoodOrderMyOrderDetail detail) {
		return detail.context;
	}

	@Override
	public void onPageChanged(int newPage) {
		// Page 1 starts the PayPal payment, but only when the order has a positive id; page 5
		// shows the payment-expiry alert.
		if(newPage == 1) {
			if(order.getOrderId() > 0) {
				// The payment uses the raw getTotalPrice value and the config set up in onCreate
				// for temporary orders.
				PayPalClubPayment.onFBPayPressed(context, String.valueOf(order.getOrderId()), order.getTotalPrice(), payPalConfig);
			}
		} else if(newPage == 5) {
			alertWithNoTitle(getString(R.string.f_b_payment_expire));
		}
	}

	/**
	 * Builds one row per order item in three columns (name, count, price) sized from the
	 * activity's column fields, with the sub-item names listed under the name for set-menu items.
	 */
	public class OrderItemAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The count is read live from the order's item list.
			return order.getItemList().size();
		}

		@Override
		public Object getItem(int index) {
			// Returns null when the list is empty and otherwise the item at the given index.
			return order.getItemList().size() == 0 ? null : order.getItemList().get(index);
		}

		@Override
		public long getItemId(int index) {
			return index;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup convertGroup) {
			// Each row gets its own view ids: 10000 + position for the name and 30000 + position
			// for the sub items; for example, row 2 uses 10002 and 30002.
			int id = position + 10000;
			// convertView is never reused, so each call builds a new row.
			ClubFoodOrderOrderItemJson item = order.getItemList().get(position);

			RelativeLayout orderItemLayout = new RelativeLayout(context);

			TextView itemTxt = LiveEasyUtil.createTextViewWithSetup(context, item.getItemName(),
					AppConfig.fontSizeMediumLarge, Color.rgb(94, 82, 94), Typeface.BOLD);
			itemTxt.setGravity(Gravity.CENTER_VERTICAL);
			itemTxt.setPadding(padding * 2, 0, padding * 4, 0);
			itemTxt.setId(id);
			// The name fills the left column; its larger right padding keeps long names away from
			// the count column.
			orderItemLayout.addView(itemTxt, new RelativeLayout.LayoutParams(nameColumnWidth, RelativeLayout.LayoutParams.WRAP_CONTENT));

			// The count is shown after a multiplication sign, for example "×2".
			StringBuilder countSb = UiHelper.newBuilder("\u00d7").append(String.valueOf(item.getCount()));
			TextView countTxt = LiveEasyUtil.createTextViewWithSetup(context, countSb.toString(), AppConfig.fontSizeMediumLarge, Color.rgb(94,
					82, 94), Typeface.BOLD);
			countTxt.setGravity(Gravity.CENTER);
			RelativeLayout.LayoutParams countTxtParam = new RelativeLayout.LayoutParams(qtyColumnWidth, LayoutParams.WRAP_CONTENT);
			// The count cell is shifted right by the name column width, matching the header cell.
			countTxtParam.leftMargin = nameColumnWidth;
			orderItemLayout.addView(countTxt, countTxtParam);

			TextView priceTxt = LiveEasyUtil.createTextViewWithSetup(context, new StringBuilder(getString(R.string.f_b_basket_price_unit)).append(" ").append(String.valueOf(item.getPrice())).toString(),
					AppConfig.fontSizeMediumLarge, Color.rgb(94, 82, 94), Typeface.BOLD);
			priceTxt.setGravity(Gravity.CENTER);
			priceTxt.setPadding(0, 0, padding, 0);
			RelativeLayout.LayoutParams priceTxtParam = new RelativeLayout.LayoutParams(priceColumnWidth, LayoutParams.WRAP_CONTENT);
			// The price cell starts after both the name and qty columns.
			priceTxtParam.leftMargin = nameColumnWidth + qtyColumnWidth;
			orderItemLayout.addView(priceTxt, priceTxtParam);

			// For set-menu items, the sub-item names are joined into one string.
			if(item.isSetMenuItem()) {
				//Join the sub item names, one per line
				String subItemStr = "";
				for (ClubFoodOrderOrderSubItemJson subItem : item.getSubItemList()) {
					// A newline is added only once the string is no longer blank, so the first
					// name has no leading line break.
					if(!Util.isBlank(subItemStr)) {
						subItemStr = UiHelper.concat(subItemStr, "\n");
					}
					subItemStr = UiHelper.newBuilder(subItemStr).append(subItem.getItemName()).toString();
				}
				TextView subItemTxt = LiveEasyUtil.createTextViewWithSetup(context, subItemStr,
						AppConfig.fontSizeMedium, Color.rgb(139, 127, 139), Typeface.NORMAL);
				subItemTxt.setGravity(Gravity.TOP);
				subItemTxt.setPadding(padding * 2, 0, padding * 2, 0);
				// This id is what the row's bottom line anchors to when sub items are shown.
				subItemTxt.setId(id + 20000);
				RelativeLayout.LayoutParams subItemTxtParam = new RelativeLayout.LayoutParams(nameColumnWidth, LayoutParams.WRAP_CONTENT);
				subItemTxtParam.addRule(RelativeLayout.BELOW, id);
				orderItemLayout.addView(subItemTxt, subItemTxtParam);
			}
			
			ImageView line = new ImageView(context);
			line.setBackgroundColor(0xffffffff);
			RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - 2
					* padding, getIntPixel(1));
			lineParams.topMargin = padding;
			// The bottom line goes below the sub-item block for set menus and below the name
			// otherwise, so it always ends the tallest left-hand cell.
			lineParams.addRule(RelativeLayout.BELOW, item.isSetMenuItem() ? id + 20000 : id);
			orderItemLayout.addView(line, lineParams);
			
			
			// The top padding spaces each row from the previous row's white line.
			orderItemLayout.setPadding(0, padding, 0, 0);
			
			return orderItemLayout;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every activity result goes to PayPalClubPayment with this order's id, and the listener
		// passed to it is this activity's context cast to FbPaymentResultListener.
		PayPalClubPayment.payFBResult(requestCode, resultCode, data, order.getOrderId(), context, (FbPaymentResultListener) context);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
        // Stops the PayPal service on every destroy, even for orders where onCreate never started
        // it.
        stopService(new Intent(this, PayPalService.class));
	}

	@Override
	public void submitServerResult(int result, String orderId) {
		// Passes the server-side payment result and order id to PayPalClubPayment, with this
		// activity as the target.
		PayPalClubPayment.submitFBServerResult(this, result, orderId);
	}
	
	@Override
	public void reloadLang() {
		// On a language reload, txtTitle is set to the club food ordering string again.
		txtTitle.setText(getString(R.string.club_food_ordering));
	}
	

}
