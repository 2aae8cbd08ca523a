/*
 * Shows the food basket screen: it lays out the basket header, the item list, the delivery choice
 * with the price summary, and the checkout, edit and add-items buttons. onCreate builds every view
 * and then calls loadBasketItems, which reads the basket rows through BasketDao into basketItems
 * and sets a BasketItemAdapter that draws one row per item. selectDeliveryType switches the two
 * radio images, stores the choice on order and then calls calPrice, which has order work out the
 * gross, discount and total and writes them into the three price views. Checkout and edit pass
 * order to the next screen as Gson JSON along with discountPercent.
 */
package com.syralio.liveEasy.club.food;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;
import com.syralio.liveEasy.club.food.object.ClubFoodOrderDaoObject;
import com.syralio.liveEasy.club.food.object.ClubFoodOrderOrder;

import java.util.ArrayList;

import unnamed.AppConfig;
import unnamed.BasketClickListener;
import unnamed.BasketDao;
import unnamed.DeliveryClickListener;
import com.google.gson.Gson;
import unnamed.LiveEasyUtil;
import unnamed.LoginSession;
import unnamed.UiHelper;
import unnamed.Util;

public class ClubFoodOrderMyBasket extends LoginBase {
	/**
	 * The three static accessors all return the same inherited context; they let the click
	 * listeners and the adapter reach it from inner classes.
	 */
	public static Context getEditContext(ClubFoodOrderMyBasket basket) {
		return basket.context;
	}

	public static Context getMenuContext(ClubFoodOrderMyBasket basket) {
		return basket.context;
	}

	public static Context getAdapterContext(ClubFoodOrderMyBasket basket) {
		return basket.context;
	}

	/**
	 * Pixel sizes computed in onCreate; nameWidth, qtyWidth and priceWidth are the three list
	 * columns and must add up to the content width.
	 */
	public int smallButtonHeight, qtyWidth, priceWidth, nameWidth, rowHeight;
	public TextView discountLabel, subtotalView, discountFeeView, totalView;
	public ArrayList<ClubFoodOrderDaoObject> basketItems;
	public ListView listView;
	public int discountPercent;
	public RelativeLayout deliveryPanel;
	public ClubFoodOrderOrder order;
	public ImageView pickupRadio, deliveryRadio;
	public Bitmap radioOnBitmap, radioOffBitmap;

	/**
	 * Opens a BasketDao for the current basket id, copies its items, closes the database, then
	 * sets a fresh adapter so the list redraws from the new data. listView must already exist,
	 * which is why onCreate calls this last.
	 */
	private void loadBasketItems() {
		BasketDao basketDao = new BasketDao(this, LiveEasyUtil.getBasketId(this));
		basketItems = basketDao.getBasketItems();
		basketDao.database.close();
		listView.setAdapter(new BasketItemAdapter());
	}

	/**
	 * Has order recompute its prices from the current items and discount, then writes gross,
	 * discount fee and total into the three price views, each prefixed by the currency unit and a
	 * space. The price views and basketItems must already exist.
	 */
	private void calPrice() {
		order.calPrice(basketItems, discountPercent);
		subtotalView.setText(getString(R.string.f_b_basket_price_unit) + " " + String.valueOf(order.getGrossPrice()));
		discountFeeView.setText(getString(R.string.f_b_basket_price_unit) + " " + String.valueOf(order.calDiscountFee()));
		totalView.setText(getString(R.string.f_b_basket_price_unit) + " " + String.valueOf(order.getTotalPrice()));
	}

	// --------------------------------------------------------------------
	// Content
	// --------------------------------------------------------------------

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Inherited screen flags and the title are set before super.onCreate runs.
		needRediectMain = true;
		isLogin = false;
		isMain = false;
		isClubFoodOrder = true;
		titleStr = getString(R.string.club_food_ordering);
		btnBackClass = null;
		super.onCreate(savedInstanceState);
		smallButtonHeight = getIntPixel(25);
		qtyWidth = getIntPixel(38);
		priceWidth = getIntPixel(105);
		// The name column takes what is left after both margins and the other two columns; e.g.
		// screen 720, padding 10, qty 57 and price 158 gives 720 - 20 - 57 - 158 = 485.
		nameWidth = LiveEasyUtil.screenWidth - padding * 2 - qtyWidth - priceWidth;
		order = new ClubFoodOrderOrder();
		order.setMenuId(getIntent().getIntExtra("menuId", 0));
		// With no extra the discount is 0, so the pickup label gets no discount suffix and the
		// discount rows stay hidden.
		discountPercent = getIntent().getIntExtra("discountPercent", 0);

		TextView txt;
		RelativeLayout.LayoutParams rlp;

		// Basket
		txt = LiveEasyUtil.createTextViewWithSetup(this, getString(R.string.f_b_my_basket), AppConfig.fontSizeXLarge, 0xFFFFFFFF, Typeface.BOLD);
		txt.setBackgroundColor(0xFF8B7F8B);
		txt.setGravity(Gravity.CENTER);
		// Ids 8801 to 8807 anchor the RelativeLayout rules below, so changing one means changing
		// every rule that names it.
		txt.setId(8801);
		rlp = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - padding * 2, btnH);
		rlp.addRule(RelativeLayout.BELOW, 1004);
		rlp.setMargins(padding, padding, 0, 0);
		layout.addView(txt, rlp);

		// Checkout
		txt = LiveEasyUtil.createTextViewWithSetup(this, getString(R.string.f_b_checkout), AppConfig.fontSizeXLarge, 0xFFFFFFFF, Typeface.BOLD);
		txt.setGravity(Gravity.CENTER);
		txt.setBackgroundColor(0xFF358CC5);
		txt.setId(8802);
		txt.setPadding(0, 0, 0, 0);
		// The arrow image, not the checkout text, holds the click listener; it shares the text's
		// layout params, so it covers the same bottom strip.
		ImageView iv = new ImageView(this);
		iv.setBackground(new BitmapDrawable(getResources(), bmpArrow));
		iv.setId(8802);
		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// A delivery type of 0 counts as not chosen, so an alert asks for one instead of
				// opening checkout; in English a space separates the two strings.
				if (order.getDeliveryType() == 0) {
					alertWithNoTitle(getString(R.string.please_select) + (LiveEasyUtil.isEnglish() ? " " : "") + getString(R.string.f_b_delivery_type));

				} else {

					final Gson jsonParser = new Gson();
					Intent it = new Intent(context, ClubFoodOrderMyBasketCheckout.class);
					// The whole order goes to checkout as a JSON string under "orderJson", with
					// the discount passed again as a separate int.
					it.putExtra("orderJson", jsonParser.toJson(order));
					it.putExtra("discountPercent", discountPercent);
					startActivity(it);

				}

			}
		});
		rlp = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - padding * 2, btnH);
		rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		rlp.setMargins(padding, 0, 0, padding * 2);
		layout.addView(txt, rlp);
		layout.addView(iv, rlp);

		// Background panel between header and checkout
		iv = new ImageView(this);
		iv.setBackgroundColor(0xFFE2DBE2);
		rlp = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - padding * 2, ViewGroup.LayoutParams.MATCH_PARENT);
		rlp.addRule(RelativeLayout.BELOW, 8801);
		rlp.addRule(RelativeLayout.ABOVE, 8802);
		rlp.setMargins(padding, 0, 0, padding);
		layout.addView(iv, rlp);

		// Your Order
		txt = LiveEasyUtil.createTextViewWithSetup(this, getString(R.string.f_b_your_order), AppConfig.fontSizeLarge, 0xFF5E525E, Typeface.BOLD);
		txt.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		txt.setPadding(padding * 2, 0, 0, 0);
		txt.setId(8803);
		rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, smallButtonHeight);
		rlp.addRule(RelativeLayout.BELOW, 8801);
		rlp.setMargins(padding, padding, 0, 0);
		layout.addView(txt, rlp);

		// Edit
		final GradientDrawable bkgBorder = new GradientDrawable();
		bkgBorder.setColor(android.graphics.Color.TRANSPARENT); // background
		bkgBorder.setCornerRadius(0f);
		bkgBorder.setStroke(2, 0xFFFFFFFF); // border
		final TextView editBtn = LiveEasyUtil.createTextViewWithSetup(context, getString(R.string.f_b_edit_order), AppConfig.fontSizeLarge, 0xFF358BC4, Typeface.BOLD);
		editBtn.setBackground(bkgBorder);
		editBtn.setGravity(Gravity.CENTER);
		editBtn.setId(8804);
		editBtn.setPadding(padding, 0, padding, 0);
		editBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				final Gson jsonParser = new Gson();
				Intent it = new Intent(getEditContext(ClubFoodOrderMyBasket.this), ClubFoodOrderMyBasketEdit.class);
				it.putExtra("orderJson", jsonParser.toJson(order));
				it.putExtra("discountPercent", discountPercent);
				startActivity(it);

			}
		});
		// The edit button is pinned to the right edge, and add-items is placed to its left through
		// LEFT_OF 8804; both are priceWidth wide.
		rlp = new RelativeLayout.LayoutParams(priceWidth, smallButtonHeight);
		rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rlp.addRule(RelativeLayout.BELOW, 8801);
		rlp.setMargins(0, padding, padding * 3, 0);
		layout.addView(editBtn, rlp);

		// Add items
		final TextView addBtn = LiveEasyUtil.createTextViewWithSetup(context, getString(R.string.f_b_add_items), AppConfig.fontSizeLarge, 0xFF358BC4, Typeface.BOLD);
		addBtn.setBackground(bkgBorder);
		addBtn.setGravity(Gravity.CENTER);
		addBtn.setPadding(padding, 0, padding, 0);
		addBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent it = new Intent(getMenuContext(ClubFoodOrderMyBasket.this), ClubFoodOrderMenu.class);
				startActivity(it);
				// Finishing here after starting the menu removes this basket screen from the back
				// stack.
				ClubFoodOrderMyBasket.this.finish();

			}
		});
		rlp = new RelativeLayout.LayoutParams(priceWidth, smallButtonHeight);
		rlp.addRule(RelativeLayout.LEFT_OF, 8804);
		rlp.addRule(RelativeLayout.BELOW, 8801);
		rlp.setMargins(0, padding, padding * 2, 0);
		layout.addView(addBtn, rlp);

		// orderHead
		txt = UiHelper.createTextViewWithSetup(context, getString(R.string.f_b_basket_qty), AppConfig.fontSizeLarge, 0xFF8B7F8B, Typeface.BOLD, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 8805);
		rlp = new RelativeLayout.LayoutParams(qtyWidth, smallButtonHeight);
		rlp.addRule(RelativeLayout.BELOW, 8804);
		// The assignment inside the call sets topMargin to padding; the left margin skips padding
		// plus the name column, so the Qty header sits over the quantity column.
		rlp.setMargins(padding + nameWidth, rlp.topMargin = padding, 0, 0);
		layout.addView(txt, rlp);

		// separator orders
		iv = new ImageView(this);
		iv.setBackgroundColor(0xFFFFFFFF);
		// One-pixel white rule under the Qty header; the list is anchored below the header and
		// starts one pixel lower to clear it.
		rlp = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - padding * 2, getIntPixel(1));
		rlp.addRule(RelativeLayout.BELOW, 8805);
		rlp.setMargins(padding, 0, 0, 0);
		layout.addView(iv, rlp);

		// deliveryPanel

		final Bitmap mainBkg = Util.decodeRawResource(this, R.drawable.club_food_bkg_basket);
		// bkgH is the background bitmap's height when scaled to the content width; the whole
		// delivery panel is that tall.
		final int bkgH = LiveEasyUtil.scaleHeightToWidth(mainBkg, LiveEasyUtil.screenWidth - padding * 2);
		// The bottom half of the panel (two rows) is the price area. The rest, less two paddings,
		// holds the options: bkgH 400 and padding 10 give rowHeight 100 and panelH 400 - 200 - 20
		// = 180, split into thirds of 60.
		rowHeight = bkgH / 4;
		// height of the delivery options area above the price panel
		final int panelH = bkgH - rowHeight * 2 - padding * 2;

		deliveryPanel = new RelativeLayout(this);
		deliveryPanel.setBackground(new BitmapDrawable(getResources(), mainBkg));
		deliveryPanel.setId(8806);

		// Type
		txt = LiveEasyUtil.createTextViewWithSetup(this, getString(R.string.f_b_delivery_type), AppConfig.fontSizeMediumLarge, 0xFF5E525E, Typeface.BOLD);
		txt.setPadding(padding * 3, 0, 0, 0);
		txt.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		// The "delivery type" title fills the first third of the options area on the left half.
		rlp = new RelativeLayout.LayoutParams((LiveEasyUtil.screenWidth - padding * 2) / 2, panelH / 3);
		deliveryPanel.addView(txt, rlp);

		// pickUp
		radioOffBitmap = Util.decodeRawResource(this, R.drawable.radio_btn_1);
		radioOnBitmap = Util.decodeRawResource(this, R.drawable.radio_btn_2);
		// Radio buttons are drawn at 1.5 times the converted bitmap size; a converted height of 40
		// gives 60.
		final int radioH = LiveEasyUtil.heightToPx(radioOffBitmap.getHeight()) * 3 / 2;
		final int radioW = LiveEasyUtil.widthTo640Px(radioOffBitmap.getWidth()) * 3 / 2;
		pickupRadio = new ImageView(this);
		pickupRadio.setImageBitmap(radioOffBitmap);
		pickupRadio.setSelected(false);
		pickupRadio.setOnClickListener(new BasketClickListener(this));
		rlp = new RelativeLayout.LayoutParams(radioW, radioH);
		// Pickup sits in the second third (top margin panelH / 3), and its label's left padding
		// clears the radio width.
		rlp.topMargin = panelH / 3;
		rlp.leftMargin = padding * 2;
		deliveryPanel.addView(pickupRadio, rlp);

		String s = getString(R.string.f_b_pick_up);
		// A positive discount adds a second line to the pickup label: with 10 it reads the pickup
		// text, a newline, then "(10", the percent-off string and ")".
		if (discountPercent > 0) {
			StringBuilder b = new StringBuilder();
			b.append(s);
			b.append("\n(");
			b.append(String.valueOf(discountPercent));
			b.append(getString(R.string.f_b_percent_off));
			b.append(")");
			s = b.toString();
		}
		txt = LiveEasyUtil.createTextViewWithSetup(this, s, AppConfig.fontSizeMedium, 0xFF5E525E, Typeface.BOLD);
		txt.setPadding(padding * 3 + radioW, 0, padding * 2, 0);
		txt.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		rlp = new RelativeLayout.LayoutParams((LiveEasyUtil.screenWidth - padding * 2) / 2, padding + radioH);
		rlp.topMargin = panelH / 3;
		deliveryPanel.addView(txt, rlp);

		// deliveryToMe
		deliveryRadio = new ImageView(this);
		deliveryRadio.setImageBitmap(radioOffBitmap);
		deliveryRadio.setSelected(false);
		deliveryRadio.setOnClickListener(new DeliveryClickListener(this));
		rlp = new RelativeLayout.LayoutParams(radioW, radioH);
		// Delivery sits in the last third plus one padding, below the pickup row.
		rlp.topMargin = panelH * 2 / 3 + padding;
		rlp.leftMargin = padding * 2;
		deliveryPanel.addView(deliveryRadio, rlp);

		s = getString(R.string.f_b_delivery_to);
		// The property name is added in brackets after the delivery text.
		s = UiHelper.concat(s, UiHelper.newBuilder(" (").append(LoginSession.getPropertyName()).append(")").toString());
		SpannableString spanString = new SpannableString(s);
		// The span runs from the end of the plain delivery text to the end of the string, so only
		// the bracketed property part is grey; with a 10-character label it covers index 10 to the
		// end.
		spanString.setSpan(new ForegroundColorSpan(0xFF8B7F8B), getString(R.string.f_b_delivery_to).length(), s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		txt = LiveEasyUtil.createTextViewWithSetup(this, spanString, AppConfig.fontSizeMedium, 0xFF5E525E, Typeface.BOLD);
		txt.setPadding(padding * 3 + radioW, 0, padding * 2, 0);
		txt.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		rlp = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - padding * 2, padding + radioH);
		rlp.topMargin = panelH * 2 / 3 + padding;
		deliveryPanel.addView(txt, rlp);

		// Main deliveryPanel
		rlp = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - padding * 2, bkgH);
		// The delivery panel sits right above the checkout bar, bkgH tall, and the list fills the
		// space between the Qty header and this panel.
		rlp.addRule(RelativeLayout.ABOVE, 8802);
		rlp.setMargins(padding, 0, 0, padding);
		layout.addView(deliveryPanel, rlp);

		// Price Panel
		RelativeLayout priceView = new RelativeLayout(this);
		priceView.setBackgroundColor(0);
		priceView.setId(8807);

		// subtotal
		s = getString(R.string.f_b_subtotal);
		txt = LiveEasyUtil.createTextViewWithSetup(this, s, AppConfig.fontSizeMedium, 0xFF5E525E, Typeface.BOLD);
		txt.setEllipsize(TextUtils.TruncateAt.END);
		txt.setMaxLines(1);
		txt.setPadding(padding * 2, 0, 0, 0);
		txt.setGravity(Gravity.LEFT | Gravity.BOTTOM);
		// Each price row splits the width into a left label half and a right value half; subtotal
		// and discount take half a row each and the total takes a full row.
		rlp = new RelativeLayout.LayoutParams((LiveEasyUtil.screenWidth - padding * 2) / 2, rowHeight / 2);

		// addViewToLayout adds the subtotal label to priceView, and the rest of the chain builds
		// the text for the value view placed next.
		subtotalView = LiveEasyUtil.createTextViewWithSetup(this, UiHelper.addViewToLayout(priceView, txt, rlp).append(getString(R.string.f_b_basket_price_unit)).append(" ").append(String.valueOf(order.getGrossPrice())).toString(), AppConfig.fontSizeMedium, 0xFF5E525E, Typeface.BOLD);
		subtotalView.setEllipsize(TextUtils.TruncateAt.END);
		subtotalView.setMaxLines(1);
		subtotalView.setPadding(0, 0, padding * 2, 0);
		subtotalView.setGravity(Gravity.RIGHT | Gravity.BOTTOM);
		rlp = new RelativeLayout.LayoutParams((LiveEasyUtil.screenWidth - padding * 2) / 2, rowHeight / 2);
		rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		// discount

		discountLabel = LiveEasyUtil.createTextViewWithSetup(this, UiHelper.addViewToLayout(priceView, subtotalView, rlp).append(String.valueOf(discountPercent)).append(getString(R.string.f_b_percent_off)).toString(), AppConfig.fontSizeMedium, 0xFF5E525E, Typeface.BOLD);
		discountLabel.setEllipsize(TextUtils.TruncateAt.END);
		discountLabel.setMaxLines(1);
		discountLabel.setPadding(padding * 2, 0, 0, 0);
		discountLabel.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		discountLabel.setVisibility(View.GONE);
		rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, rowHeight / 2);
		// The discount row starts just above the midpoint of the first row, a small offset that
		// pulls it up against the subtotal line.
		rlp.topMargin = rowHeight / 2 - getIntPixel(3);

		discountFeeView = LiveEasyUtil.createTextViewWithSetup(this, UiHelper.addViewToLayout(priceView, discountLabel, rlp).append(getString(R.string.f_b_basket_price_unit)).append(" ").append(String.valueOf(order.calDiscountFee())).toString(), AppConfig.fontSizeMedium, 0xFF5E525E, Typeface.BOLD);
		discountFeeView.setEllipsize(TextUtils.TruncateAt.END);
		discountFeeView.setMaxLines(1);
		discountFeeView.setPadding(0, 0, padding * 2, 0);
		discountFeeView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		// The discount amount is hidden along with its label until pickup is chosen with a
		// positive discount.
		discountFeeView.setVisibility(View.GONE);
		rlp = new RelativeLayout.LayoutParams((LiveEasyUtil.screenWidth - padding * 2) / 2, rowHeight / 2);
		rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rlp.topMargin = rowHeight / 2 - getIntPixel(3);
		priceView.addView(discountFeeView, rlp);

		// total
		txt = LiveEasyUtil.createTextViewWithSetup(this, getString(R.string.f_b_total), AppConfig.fontSizeXLarge, 0xFF5E525E, Typeface.BOLD);
		txt.setEllipsize(TextUtils.TruncateAt.END);
		txt.setMaxLines(1);
		txt.setPadding(padding * 2, 0, 0, 0);
		txt.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		rlp = new RelativeLayout.LayoutParams((LiveEasyUtil.screenWidth - padding * 2) / 2, rowHeight);
		rlp.topMargin = rowHeight;

		// The first total is rounded up with Math.ceil, so 12.3 shows as 13.0; later updates from
		// calPrice write getTotalPrice unrounded.
		totalView = LiveEasyUtil.createTextViewWithSetup(this, UiHelper.addViewToLayout(priceView, txt, rlp).append(getString(R.string.f_b_basket_price_unit)).append(" ").append(String.valueOf(Math.ceil(order.getTotalPrice()))).toString(), AppConfig.fontSizeXLarge, 0xFF5E525E, Typeface.BOLD);
		totalView.setEllipsize(TextUtils.TruncateAt.END);
		totalView.setMaxLines(1);
		totalView.setPadding(0, 0, padding * 2, 0);
		totalView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		rlp = new RelativeLayout.LayoutParams((LiveEasyUtil.screenWidth - padding * 2) / 2, rowHeight);
		rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rlp.topMargin = rowHeight;
		priceView.addView(totalView, rlp);

		// price panel
		rlp = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - padding * 2, rowHeight * 2);
		rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 8806);
		deliveryPanel.addView(priceView, rlp);

		// List
		listView = new ListView(this);
		listView.setBackgroundColor(0);
		rlp = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - padding * 2, ViewGroup.LayoutParams.MATCH_PARENT);
		rlp.addRule(RelativeLayout.BELOW, 8805);
		rlp.addRule(RelativeLayout.ABOVE, 8806);
		rlp.topMargin = getIntPixel(1);
		rlp.leftMargin = padding;
		layout.addView(listView, rlp);

		// Items are loaded only after listView exists, since loadBasketItems sets its adapter.
		loadBasketItems();

	}

	/**
	 * Builds each row from scratch on every call and ignores convertView; each row has name,
	 * quantity and line-price columns, an optional set-meal line, and a separator.
	 */
	public class BasketItemAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return basketItems.size();
		}

		@Override
		public Object getItem(int position) {
			// An empty basket returns null instead of indexing the list.
			if (basketItems.size() == 0)
				return null;
			return basketItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			// Row view ids start at 10000 plus the position and the set-meal line uses 20000 more
			// (row 0 gives 10000 and 30000), so the separator rule can name either one.
			final int basketItemId = position + 10000;
			RelativeLayout layout = new RelativeLayout(getAdapterContext(ClubFoodOrderMyBasket.this));
			// English names when the app is in English, otherwise traditional Chinese, otherwise
			// simplified Chinese.
			final String nameStr = LiveEasyUtil.isEnglish() ? basketItems.get(position).getNameEn() : (LiveEasyUtil.isTraditionalChinese() ? basketItems.get(position).getNameZht() : basketItems.get(position).getNameZhs());
			TextView txt = LiveEasyUtil.createTextViewWithSetup(context, nameStr, AppConfig.fontSizeMediumLarge, 0xFF5E525E, Typeface.BOLD);
			txt.setGravity(Gravity.CENTER_VERTICAL);
			txt.setPadding(padding * 2, 0, padding * 2, 0);
			txt.setId(basketItemId);
			RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(nameWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
			layout.addView(txt, rlp);

			// Quantity is shown after a multiplication sign, e.g. ×3.
			txt = LiveEasyUtil.createTextViewWithSetup(context, UiHelper.newBuilder("\u00D7").append(String.valueOf(basketItems.get(position).getQty())).toString(), AppConfig.fontSizeMediumLarge, 0xFF5E525E, Typeface.BOLD);
			txt.setGravity(Gravity.CENTER);
			rlp = new RelativeLayout.LayoutParams(qtyWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
			rlp.leftMargin = nameWidth;
			layout.addView(txt, rlp);

			// The line price is unit price times quantity; 25 and 3 show as 75 after the currency
			// unit.
			txt = LiveEasyUtil.createTextViewWithSetup(context, getString(R.string.f_b_basket_price_unit) + " " + String.valueOf(basketItems.get(position).getPrice() * basketItems.get(position).getQty()), AppConfig.fontSizeMediumLarge, 0xFF5E525E, Typeface.BOLD);
			txt.setGravity(Gravity.CENTER);
			txt.setPadding(0, 0, padding, 0);
			rlp = new RelativeLayout.LayoutParams(priceWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
			rlp.leftMargin = nameWidth + qtyWidth;
			layout.addView(txt, rlp);

			// Set meals open their own BasketDao on each draw to read their component items by the
			// basket item's id, and close it right away.
			if (basketItems.get(position).getType().equalsIgnoreCase(ClubFoodOrderDaoObject.TYPE_SET_MEAL)) {
				BasketDao basketDao = new BasketDao(context, LiveEasyUtil.getBasketId(context));
				ArrayList<ClubFoodOrderDaoObject> setMealItems = basketDao.getSetMealItems(basketItems.get(position).getId());
				basketDao.database.close();
				String setMealStr = "";
				for (ClubFoodOrderDaoObject smObj : setMealItems) {
					// A newline is added only once the string already holds text, so items are
					// joined without a leading break: A then B gives "A\nB".
					setMealStr=!Util.isBlank(setMealStr)?UiHelper.concat(setMealStr, "\n"):setMealStr;
					setMealStr = UiHelper.newBuilder(setMealStr).append(LiveEasyUtil.isEnglish() ? smObj.getNameEn() : (LiveEasyUtil.isTraditionalChinese() ? smObj.getNameZht() : smObj.getNameZhs())).toString();
				}
				txt = LiveEasyUtil.createTextViewWithSetup(context, setMealStr, AppConfig.fontSizeMedium, 0xFF8B7F8B, Typeface.NORMAL);
				txt.setGravity(Gravity.TOP);
				txt.setPadding(padding * 2, 0, padding * 2, 0);
				txt.setId(basketItemId + 20000);
				rlp = new RelativeLayout.LayoutParams(nameWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
				rlp.addRule(RelativeLayout.BELOW, basketItemId);
				layout.addView(txt, rlp);
			}

			ImageView iv = new ImageView(context);
			iv.setBackgroundColor(0xFFFFFFFF);
			rlp = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - padding * 2, getIntPixel(1));
			rlp.topMargin = padding;
			// The separator goes under the set-meal line when there is one, otherwise under the
			// name, so rows of any height get their rule at the bottom.
			rlp.addRule(RelativeLayout.BELOW, (basketItems.get(position).getType().equalsIgnoreCase(ClubFoodOrderDaoObject.TYPE_SET_MEAL)) ? basketItemId + 20000 : basketItemId);
			layout.addView(iv, rlp);

			layout.setPadding(0, padding, 0, 0);
			return layout;

		}
	}

	/**
	 * Resets the title, drops the adapter and reloads the items so names are read again in the new
	 * language, then refreshes the prices.
	 */
	@Override
	public void reloadLang() {
		txtTitle.setText(getString(R.string.club_food_ordering));
		if (listView != null) {
			listView.setAdapter(null);
			loadBasketItems();
		}
		calPrice();
	}

	/**
	 * type 1 selects pickup and type 2 selects delivery. Any other value keeps the current type but
	 * still refreshes the discount rows and the prices.
	 */
	public static void selectDeliveryType(ClubFoodOrderMyBasket basket, int type) {
		if (type == 1) { // pickUp
			basket.pickupRadio.setImageBitmap(basket.radioOnBitmap);
			basket.deliveryRadio.setImageBitmap(basket.radioOffBitmap);
			basket.pickupRadio.setSelected(true);
			basket.deliveryRadio.setSelected(false);
			basket.order.setDeliveryType(ClubFoodOrderOrder.TYPE_PICKUP);
		} else if (type == 2) {
			basket.deliveryRadio.setImageBitmap(basket.radioOnBitmap);
			basket.pickupRadio.setImageBitmap(basket.radioOffBitmap);
			basket.deliveryRadio.setSelected(true);
			basket.pickupRadio.setSelected(false);
			basket.order.setDeliveryType(ClubFoodOrderOrder.TYPE_DELIVERY);
		}
		// The discount rows show only for pickup with a positive discount; delivery or a zero
		// discount hides them, and calPrice then refreshes all three prices.
		if (basket.order.getDeliveryType() == ClubFoodOrderOrder.TYPE_PICKUP && basket.discountPercent > 0) {
			basket.discountLabel.setVisibility(View.VISIBLE);
			basket.discountFeeView.setVisibility(View.VISIBLE);
		} else {
			basket.discountLabel.setVisibility(View.GONE);
			basket.discountFeeView.setVisibility(View.GONE);
		}
		basket.calPrice();
	}
}
