/*
 * Shows one club food menu item passed in as JSON, lets the user pick components for a set meal
 * and set a quantity, keeps a running total, and writes the choice into a local SQLite basket
 * before returning to the menu. onCreate parses the item and builds every view in code. Component
 * picking happens in another activity, and its result (request code 1) comes back through
 * onActivityResult, which stores the chosen codes on the matching ClubFoodOrderType and redraws
 * the list. The selected code lists, quantity and totalPrice are shared state: refreshTotalPrice
 * derives totalPrice from them, and the add-to-basket handler checks minimum selections and
 * divides totalPrice back into a unit price. Plain meals skip selection and are priced as unit
 * price times quantity.
 */
package com.syralio.liveEasy.club.food;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils.TruncateAt;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;
import com.syralio.liveEasy.club.food.object.ClubFoodOrderCatItem;
import com.syralio.liveEasy.club.food.object.ClubFoodOrderDaoObject;
import com.syralio.liveEasy.club.food.object.ClubFoodOrderSetMealItem;
import com.syralio.liveEasy.club.food.object.ClubFoodOrderType;

import java.util.ArrayList;
import java.util.Arrays;

import unnamed.BasketDao;
import unnamed.AppConfig;
import com.google.gson.Gson;
import unnamed.LiveEasyUtil;
import unnamed.MealListItemClickListener;
import unnamed.MealQuantityClickListener;
import unnamed.QtyDecreaseClickListener;
import unnamed.UiHelper;
import unnamed.Util;

/**
 * Activity built on LoginBase; layout, padding, btnH, context and txtTitle used below are not
 * declared here and come from the base class.
 */
public class ClubFoodOrderMealDetail extends LoginBase {
	public ImageView imageView;
	/**
	 * Item parsed from the mealJson extra; its type decides whether groups, validation and
	 * component rows are used at all.
	 */
	public ClubFoodOrderCatItem catItem;
	public RelativeLayout contentLayout;
	/**
	 * Component groups of a set meal, assigned only when the item is a set meal; each group
	 * carries its own list of selected item codes.
	 */
	public ArrayList<ClubFoodOrderType> typeList;
	public TypeListAdapter mealAdapter ;
	public ListView mealListView;
	public ScrollView scrollView;
	public TextView addToBasketButton;
	public TextView quantityText;
	public TextView totalPriceText;
	/**
	 * Number of portions; starts at 1 in onCreate and multiplies the summed price in
	 * refreshTotalPrice.
	 */
	public int quantity;
	public int itemType;
	/**
	 * Unrounded total for all portions as last computed by refreshTotalPrice; the display rounds
	 * it up, but the basket stores totalPrice / quantity.
	 */
	public double totalPrice;
	/**
	 * Code of the parent category from the launching intent, saved as parentCode of the basket
	 * row.
	 */
	public String catCode;

	/**
	 * Page flags and title are assigned before super.onCreate, so they already hold these values
	 * while the base onCreate runs. The item is also parsed beforehand, and everything after
	 * super.onCreate builds views from catItem.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		needRediectMain = true;
		isLogin = false;
		isMain = false;
		isClubFoodOrder = true;
		titleStr = getString(R.string.club_food_ordering);
		btnBackClass = null;

		quantity = 1;
		catCode = getIntent().getStringExtra("catCode");

		String mealJsonStr = getIntent().getStringExtra("mealJson");
		// The mealJson extra must hold a serialized ClubFoodOrderCatItem; Gson returns null for a
		// null string, and catItem is dereferenced on the next line.
		catItem = new Gson().fromJson(mealJsonStr, ClubFoodOrderCatItem.class);
		itemType = catItem.getItemType();
		if (itemType == ClubFoodOrderCatItem.TYPE_SET_MEAL) {
			typeList = catItem.getTypeList();
		}
		UiHelper.concatDiscard("mealJson", mealJsonStr);

		super.onCreate(savedInstanceState);

		addToBasketButton = LiveEasyUtil.createTextViewWithSetup(this, getString(R.string.f_b_add_basket),
				AppConfig.fontSizeXLarge, Color.WHITE, Typeface.BOLD);
		addToBasketButton.setGravity(Gravity.CENTER);
		addToBasketButton.setBackgroundColor(0xFF358CC5);
		// Fixed view ids tie the RelativeLayout rules together: 7801 button, 7802 image, 7803 name
		// block, 7804 component block, 7805 quantity row, 7806 total row, 7807 name text, 7808
		// plus button, 7809 quantity text.
		addToBasketButton.setId(7801);
		addToBasketButton.setPadding(0, 0, 0, 0);
		addToBasketButton.setOnClickListener(new View.OnClickListener() {
			// The button is disabled while the tap is handled and re-enabled at the end on every
			// path, including after a validation alert.
			@Override
			public void onClick(View v) {
				addToBasketButton.setEnabled(false);
				boolean isOrderable = true;
				String errorMsg = "";
				// Only set meals are validated. Each group whose selected code count is below its
				// minimum adds a prompt line, made of the f_b_choose text and the group's name in
				// the current language, with a separating space only in English.
				if (itemType == ClubFoodOrderCatItem.TYPE_SET_MEAL) {
					for (ClubFoodOrderType type : typeList) {
						if (type.getSelectedItemCodeArray().size() < type.getMinQty()) {
							errorMsg = UiHelper.concat(UiHelper.newBuilder(UiHelper.newBuilder(errorMsg).append(getString(R.string.f_b_choose)).append(LiveEasyUtil.isEnglish() ? " " : "").toString()).append(LiveEasyUtil.isEnglish() ? type.getNameEn() : LiveEasyUtil.isTraditionalChinese() ? type.getNameZht() : type.getNameZhs()).toString(), "\n");
						}
					}
				}
				// Any prompt blocks the order, and the single alert lists every group still short
				// of its minimum.
				if (!Util.isBlank(errorMsg)) {
					alertWithNoTitle(errorMsg);
					isOrderable = false;
				}

				if (isOrderable) {
					ClubFoodOrderDaoObject foodItemObj = new ClubFoodOrderDaoObject();
					foodItemObj.setCode(catItem.getCode());
					foodItemObj.setParentCode(catCode);
					foodItemObj.setNameEn(catItem.getCatItemNameEn());
					foodItemObj.setNameZht(catItem.getCatItemNameZht());
					foodItemObj.setNameZhs(catItem.getCatItemNameZhs());
					// The stored price is per unit and unrounded: with two portions and a total of
					// 40.6, the row gets 20.3 and qty 2, not the rounded figure shown on screen.
					foodItemObj.setPrice(totalPrice/quantity);
					foodItemObj.setQty(quantity);
					// Maps the catalogue item type to the basket's own type constant; anything
					// that is not a set meal is stored as a plain meal.
					foodItemObj.setType(itemType == ClubFoodOrderCatItem.TYPE_SET_MEAL ? ClubFoodOrderDaoObject.TYPE_SET_MEAL : ClubFoodOrderDaoObject.TYPE_MEAL);

					BasketDao bk = new BasketDao(ClubFoodOrderMealDetail.this, LiveEasyUtil.getBasketId(ClubFoodOrderMealDetail.this));
					ContentValues contentValues = new ContentValues();
					contentValues.put("code", foodItemObj.getCode());
					contentValues.put("parentCode", foodItemObj.getParentCode());
					contentValues.put("type", foodItemObj.getType());
					contentValues.put("nameEn", foodItemObj.getNameEn());
					contentValues.put("nameZht", foodItemObj.getNameZht());
					contentValues.put("nameZhs", foodItemObj.getNameZhs());
					contentValues.put("price", foodItemObj.getPrice());
					contentValues.put("qty", foodItemObj.getQty());
					// With CONFLICT_REPLACE, a row that clashes with a table constraint is deleted
					// and replaced instead of the insert failing.
					bk.database.insertWithOnConflict("ClubFoodOderBasketDao", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);

					if (itemType == ClubFoodOrderCatItem.TYPE_SET_MEAL) {
						// the id of the basket row just inserted links the chosen set meal items to it
						Cursor cursor = bk.database.query("ClubFoodOderBasketDao", null, null, null, null, null, null, null);
						// moveToLast and getInt(0) take the first column of the last row the
						// unordered query returns; a value of 0 or below skips writing components.
						cursor.moveToLast();
						int refId = cursor.getInt(0);
						cursor.close();
						if (refId > 0) {
							// Writes one component row per selected code that matches an item of
							// its group (ignoring case), with the group code as parentCode and the
							// basket row id as refId. Selected codes with no matching item write
							// nothing.
							for(ClubFoodOrderType type : typeList) {
								for (ClubFoodOrderSetMealItem item : type.getSetMealItemList()) {
									for (String selectedCode : type.getSelectedItemCodeArray()) {
										if (selectedCode.equalsIgnoreCase(item.getCode())) {
											ClubFoodOrderDaoObject selectedFoodItemObj = new ClubFoodOrderDaoObject();
											selectedFoodItemObj.setRefId(refId);
											selectedFoodItemObj.setCode(item.getCode());
											selectedFoodItemObj.setParentCode(type.getCode()) ;
											selectedFoodItemObj.setNameEn(item.getItemNameEn());
											selectedFoodItemObj.setNameZht(item.getItemNameZht());
											selectedFoodItemObj.setNameZhs(item.getItemNameZhs());

											ContentValues selectedContentValues = new ContentValues();
											selectedContentValues.put("refId", selectedFoodItemObj.getRefId());
											selectedContentValues.put("code", selectedFoodItemObj.getCode());
											selectedContentValues.put("parentCode", selectedFoodItemObj.getParentCode());
											selectedContentValues.put("nameEn", selectedFoodItemObj.getNameEn());
											selectedContentValues.put("nameZht", selectedFoodItemObj.getNameZht());
											selectedContentValues.put("nameZhs", selectedFoodItemObj.getNameZhs());
											bk.database.insertWithOnConflict("ClubFoodOderSetMealItem", null, selectedContentValues, SQLiteDatabase.CONFLICT_REPLACE);
										}
									}
								}
							}
						}
					}
					// After the database is closed, the menu is brought forward with
					// FLAG_ACTIVITY_CLEAR_TOP, which finishes activities above an existing menu
					// instance, and this screen finishes itself.
					bk.database.close();
					Intent intent = new Intent(context, ClubFoodOrderMenu.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
				}
				addToBasketButton.setEnabled(true);
			}
		});
		// The button spans the screen less one padding on each side and sits padding*2 above the
		// bottom.
		int addToBasketWidth = LiveEasyUtil.screenWidth - padding * 2;
		int addToBasketHeight = btnH;
		RelativeLayout.LayoutParams addToBasketRelParam = new RelativeLayout.LayoutParams(addToBasketWidth, addToBasketHeight);
		addToBasketRelParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		addToBasketRelParam.leftMargin = padding;
		addToBasketRelParam.bottomMargin = padding * 2;
		layout.addView(addToBasketButton, addToBasketRelParam);

		contentLayout = new RelativeLayout(this);
		RelativeLayout.LayoutParams relParam2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		scrollView = new ScrollView(this);
		scrollView.addView(contentLayout, relParam2);

		int scrollViewWidth = LiveEasyUtil.screenWidth - padding * 2;
		RelativeLayout.LayoutParams scrollViewRelParam = new RelativeLayout.LayoutParams(scrollViewWidth, RelativeLayout.LayoutParams.FILL_PARENT);
		// The scroll view fills the space between the view with id 1004 and the add-to-basket
		// button, so the button stays fixed while the content scrolls.
		scrollViewRelParam.addRule(RelativeLayout.BELOW, 1004);
		scrollViewRelParam.addRule(RelativeLayout.ABOVE, 7801);
		scrollViewRelParam.topMargin = padding;
		scrollViewRelParam.bottomMargin = padding;
		scrollViewRelParam.leftMargin = padding;
		layout.addView(scrollView, scrollViewRelParam);

		Bitmap btnPlus = LiveEasyUtil.loadBitmap(context, R.drawable.btn_add);
		Bitmap btnMinus = LiveEasyUtil.loadBitmap(context, R.drawable.btn_subtract);

		int plusMinusBtnHeight = LiveEasyUtil.heightToPx(btnPlus.getHeight());
		int plusMinusBtnWidth = LiveEasyUtil.widthTo640Px(btnPlus.getWidth());

		// The image view starts with 0x0 params. They are replaced only when a bitmap is shown;
		// otherwise the view is hidden and keeps the empty size.
		imageView = new ImageView(this);
		imageView.setBackgroundColor(Color.TRANSPARENT);
		imageView.setId(7802);
		RelativeLayout.LayoutParams imageViewRelParam = new RelativeLayout.LayoutParams(0, 0);

		// Height of the name, description and price block.
		int shopImgViewHeight = getIntPixel(100);

		RelativeLayout shopNameLayout = new RelativeLayout(this);
		shopNameLayout.setBackgroundColor(0xFFE2DBE2);
		shopNameLayout.setId(7803);
		// Name and description follow the app language: English, else Traditional Chinese, else
		// Simplified Chinese.
		TextView shopName = LiveEasyUtil.createTextViewWithSetup(this, LiveEasyUtil.isEnglish() ? catItem.getCatItemNameEn() : LiveEasyUtil.isTraditionalChinese() ?  catItem.getCatItemNameZht() : catItem.getCatItemNameZhs(), AppConfig.fontSizeXLarge, 0xFF5E525E, Typeface.BOLD);
		shopName.setPadding(padding*2, padding, padding*2, 0);
		shopName.setGravity(Gravity.TOP);
		shopName.setId(7807);
		RelativeLayout.LayoutParams shopNameRelParam1 = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - (padding) * 2, RelativeLayout.LayoutParams.WRAP_CONTENT);
		shopNameLayout.addView(shopName, shopNameRelParam1);

		TextView shopDesc = LiveEasyUtil.createTextViewWithSetup(this, LiveEasyUtil.isEnglish() ? catItem.getDescEn() : LiveEasyUtil.isTraditionalChinese() ?  catItem.getDescZht() : catItem.getDescZhs(), AppConfig.fontSizeMediumLarge, 0xFF5E525E, Typeface.NORMAL);
		shopDesc.setEllipsize(TruncateAt.END);
		shopDesc.setPadding(padding*2, 0, padding*2, 0);
		shopDesc.setGravity(Gravity.TOP);
		shopDesc.setBackgroundColor(Color.TRANSPARENT);
		RelativeLayout.LayoutParams shopDescRelParam1 = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - (padding) * 2, RelativeLayout.LayoutParams.WRAP_CONTENT);
		shopDescRelParam1.addRule(RelativeLayout.BELOW, 7807);
		shopNameLayout.addView(shopDesc, shopDescRelParam1);

		TextView unitPriceLabel = LiveEasyUtil.createTextViewWithSetup(this, getString(R.string.f_b_unit_price), AppConfig.fontSizeLarge, 0xFF5E525E, Typeface.BOLD);
		unitPriceLabel.setEllipsize(TruncateAt.END);
		unitPriceLabel.setMaxLines(1);
		unitPriceLabel.setPadding(padding*2, 0, 0, padding);
		unitPriceLabel.setGravity(Gravity.BOTTOM|Gravity.LEFT);
		RelativeLayout.LayoutParams unitPriceLabelRelParam1 = new RelativeLayout.LayoutParams(UiHelper.computeQuotient(padding, 2, LiveEasyUtil.screenWidth, 2), RelativeLayout.LayoutParams.WRAP_CONTENT);
		unitPriceLabelRelParam1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		shopNameLayout.addView(unitPriceLabel, unitPriceLabelRelParam1);

		// The labelled price here is shown as the item gives it; the computed total appears
		// separately in the total row.
		TextView itemRealPrice = LiveEasyUtil.createTextViewWithSetup(this, getString(R.string.f_b_basket_price_unit) + " " + catItem.getLabeledPrice(), AppConfig.fontSizeLarge, 0xFF5E525E, Typeface.BOLD);
		itemRealPrice.setEllipsize(TruncateAt.END);
		itemRealPrice.setMaxLines(1);
		itemRealPrice.setPadding(0, 0, padding*2, padding);
		itemRealPrice.setGravity(Gravity.BOTTOM|Gravity.RIGHT);
		RelativeLayout.LayoutParams itemRealPriceRelParam1 = new RelativeLayout.LayoutParams(UiHelper.computeQuotient(padding, 2, LiveEasyUtil.screenWidth, 2), RelativeLayout.LayoutParams.WRAP_CONTENT);
		itemRealPriceRelParam1.rightMargin = padding;
		itemRealPriceRelParam1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		itemRealPriceRelParam1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		shopNameLayout.addView(itemRealPrice, itemRealPriceRelParam1);

		int shopNameLayoutWidth = LiveEasyUtil.screenWidth - padding * 2;
		RelativeLayout.LayoutParams shopNameLayoutParam = new RelativeLayout.LayoutParams(shopNameLayoutWidth, shopImgViewHeight);
		shopNameLayoutParam.bottomMargin = padding;

		RelativeLayout mealLayout = new RelativeLayout(this);
		mealLayout.setBackgroundColor(0xFFE2DBE2);
		mealLayout.setId(7804);


		TextView selectMealLabel = LiveEasyUtil.createTextViewWithSetup(this, getString(R.string.please_select), AppConfig.fontSizeXLarge, 0xFF5E525E, Typeface.BOLD);
		selectMealLabel.setEllipsize(TruncateAt.END);
		selectMealLabel.setMaxLines(1);
		selectMealLabel.setPadding(padding*2, 0, 0, padding);
		selectMealLabel.setGravity(Gravity.BOTTOM|Gravity.LEFT);
		RelativeLayout.LayoutParams selectMealLabelRelParam1 = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - padding*2, getIntPixel(50));
		mealLayout.addView(selectMealLabel, selectMealLabelRelParam1);

		// Dividers use the block's background colour so rows look separated by gaps, and bottom
		// padding of btnH leaves room under the last row.
		mealListView = new ListView(this);
		ColorDrawable mealListDivider = new ColorDrawable(0xFFE2DBE2);
		mealListView.setDivider(mealListDivider);
		mealListView.setDividerHeight(padding);
		mealListView.setPadding(0, 0, 0, btnH);
		// The initial list height is derived from padding, btnH and the number of groups;
		// onActivityResult later replaces it with the sum of measured row heights.
		int mealViewHeight = UiHelper.computeIndex(padding, btnH, catItem.getTypeList().size(), btnH);
		RelativeLayout.LayoutParams mealViewRelParam1 = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - padding*2, mealViewHeight);
		mealViewRelParam1.topMargin = getIntPixel(50);
		mealLayout.addView(mealListView, mealViewRelParam1);


		RelativeLayout.LayoutParams mealLayoutParam = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - padding*2, RelativeLayout.LayoutParams.WRAP_CONTENT);
		mealLayoutParam.addRule(RelativeLayout.BELOW, 7803);
		mealLayoutParam.bottomMargin = padding;
		RelativeLayout mealQuantityLayout = new RelativeLayout(this);
		mealQuantityLayout.setBackgroundColor(0xFFE2DBE2);
		mealQuantityLayout.setId(7805);
		TextView mealQuantityLabel = LiveEasyUtil.createTextViewWithSetup(this, getString(R.string.f_b_basket_qty), AppConfig.fontSizeMediumLarge, 0xFF5E525E, Typeface.BOLD);
		mealQuantityLabel.setEllipsize(TruncateAt.END);
		mealQuantityLabel.setMaxLines(1);
		mealQuantityLabel.setPadding(padding*2, 0, 0, 0);
		mealQuantityLabel.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
		mealQuantityLayout.addView(mealQuantityLabel, new RelativeLayout.LayoutParams(UiHelper.computeQuotient(padding, 2, LiveEasyUtil.screenWidth, 2), btnH));

		ImageView plusButton = new ImageView(this);
		plusButton.setBackground(new BitmapDrawable(getResources(), btnPlus));
		plusButton.setId(7808);
		// Both quantity buttons hand this activity to listener classes; the public quantity and
		// quantityText fields and refreshTotalPrice are reachable from them.
		plusButton.setOnClickListener(new MealQuantityClickListener(this));
		RelativeLayout.LayoutParams plusButtonParam = UiHelper.createParamsWithRule(plusMinusBtnWidth, plusMinusBtnHeight, RelativeLayout.ALIGN_PARENT_RIGHT);
		// Equal top and bottom margins centre the button in the btnH-high row: with btnH 80 and a
		// 50-pixel button, each margin is 15.
		plusButtonParam.setMargins(0, (btnH - plusMinusBtnHeight)/2 , padding*2, (btnH - plusMinusBtnHeight)/2);
		mealQuantityLayout.addView(plusButton, plusButtonParam);

		quantityText = LiveEasyUtil.createTextViewWithSetup(this, String.valueOf(quantity), AppConfig.fontSizeMediumLarge, 0xFF5E525E, Typeface.BOLD);
		quantityText.setEllipsize(TruncateAt.END);
		quantityText.setMaxLines(1);
		quantityText.setPadding(0, 0, 0, 0);
		quantityText.setGravity(Gravity.CENTER);
		quantityText.setId(7809);
		// Plus sits at the right edge, the quantity text (twice a button wide) to its left, and
		// minus to the left of the text, so the three read minus, count, plus.
		RelativeLayout.LayoutParams quantityTextParam = new RelativeLayout.LayoutParams(plusMinusBtnWidth * 2, btnH);
		quantityTextParam.addRule(RelativeLayout.LEFT_OF, 7808);
		mealQuantityLayout.addView(quantityText, quantityTextParam);

		ImageView minusButton = new ImageView(this);
		minusButton.setBackground(new BitmapDrawable(getResources(), btnMinus));
		minusButton.setOnClickListener(new QtyDecreaseClickListener(this));
		RelativeLayout.LayoutParams minusButtonParam = new RelativeLayout.LayoutParams(plusMinusBtnWidth, plusMinusBtnHeight);
		minusButtonParam.addRule(RelativeLayout.LEFT_OF, 7809);
		minusButtonParam.setMargins(padding*2, (btnH - plusMinusBtnHeight)/2 , 0, (btnH - plusMinusBtnHeight)/2);
		mealQuantityLayout.addView(minusButton, minusButtonParam);

		int mealQuantityLayoutWidth = LiveEasyUtil.screenWidth - padding * 2;
		int mealQuantityLayoutHeight = btnH;
		RelativeLayout.LayoutParams mealQuantityLayoutParam = new RelativeLayout.LayoutParams(mealQuantityLayoutWidth, mealQuantityLayoutHeight);
		mealQuantityLayoutParam.bottomMargin = padding;

		RelativeLayout mealTotalPriceLayout = new RelativeLayout(this);
		mealTotalPriceLayout.setBackgroundColor(0xFFE2DBE2);
		mealTotalPriceLayout.setId(7806);
		TextView mealTotalPriceLabel = LiveEasyUtil.createTextViewWithSetup(this, getString(R.string.f_b_total), AppConfig.fontSizeXLarge, 0xFF5E525E, Typeface.BOLD);
		mealTotalPriceLabel.setEllipsize(TruncateAt.END);
		mealTotalPriceLabel.setMaxLines(1);
		mealTotalPriceLabel.setPadding(padding*2, 0, 0, 0);
		mealTotalPriceLabel.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
		mealTotalPriceLayout.addView(mealTotalPriceLabel, new RelativeLayout.LayoutParams(UiHelper.computeQuotient(padding, 2, LiveEasyUtil.screenWidth, 2), btnH));

		totalPriceText = LiveEasyUtil.createTextViewWithSetup(this, "", AppConfig.fontSizeXLarge, 0xFF5E525E, Typeface.BOLD);
		totalPriceText.setEllipsize(TruncateAt.END);
		totalPriceText.setMaxLines(1);
		totalPriceText.setPadding(0, 0, padding*2, 0);
		totalPriceText.setGravity(Gravity.CENTER_VERTICAL|Gravity.RIGHT);
		RelativeLayout.LayoutParams totalPriceParam = new RelativeLayout.LayoutParams(UiHelper.computeQuotient(padding, 2, LiveEasyUtil.screenWidth, 2), btnH);
		totalPriceParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		mealTotalPriceLayout.addView(totalPriceText, totalPriceParam);

		// The total row is anchored below the quantity row (7805), which in turn is anchored below
		// either the component block or the name block, as chosen next.
		RelativeLayout.LayoutParams barParam = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - padding*2, btnH);
		barParam.addRule(RelativeLayout.BELOW, 7805);
		barParam.bottomMargin = padding;

		// Set meals get the group adapter and its click listener; other items hide the component
		// block and anchor the quantity row to the name block instead.
		if (itemType == ClubFoodOrderCatItem.TYPE_SET_MEAL) {
			mealQuantityLayoutParam.addRule(RelativeLayout.BELOW, 7804);
			mealListView.setOnItemClickListener(new MealListItemClickListener(this));
			mealAdapter= new TypeListAdapter();
			mealListView.setAdapter(mealAdapter);
		}
		else {
			mealLayout.setVisibility(View.GONE);
			mealQuantityLayoutParam.addRule(RelativeLayout.BELOW, 7803);
		}
		// Runs after totalPriceText exists and typeList is set, so the total row shows the
		// starting price for quantity 1.
		refreshTotalPrice();

		// The image is shown only when the item reports one and a bitmap can be loaded; only then
		// is the name block anchored under the image.
		if (catItem.isImageAvail() && catItem.getBitmap(context) != null) {
			shopNameLayoutParam.addRule(RelativeLayout.BELOW, 7802);
			Bitmap bitmap = catItem.getBitmap(this);
			int imgHeight = LiveEasyUtil.heightToPx(bitmap.getHeight());
			int imgWidth = LiveEasyUtil.widthTo640Px(bitmap.getWidth());

			int targetSize = LiveEasyUtil.screenWidth - padding * 2;
			String heightLog = "bmpH: " + imgHeight;
			String widthLog = "bmpW: " + imgWidth;
			String targetSizeLog = "targetSize: " + targetSize;


			// Taller images are capped in height at two thirds of the target; other images are
			// capped in width at the full target. With a target of 600, a 500-pixel-tall portrait
			// becomes 400 tall and an 800-wide landscape becomes 600 wide, while smaller images
			// keep their size. The integer expression multiplies before dividing, so 601*2/3 is
			// 400.
			if (imgHeight > imgWidth) {
				if (imgHeight > targetSize * 2/3) {
					bitmap =  Bitmap.createScaledBitmap(bitmap, LiveEasyUtil.scaleWidthToHeight(bitmap, targetSize*2/3), targetSize*2/3, false);
					imgHeight = targetSize*2/3;
					imgWidth = bitmap.getWidth();
				}
			}
			else {
				if (imgWidth > targetSize ) {
					bitmap =  Bitmap.createScaledBitmap(bitmap, targetSize, LiveEasyUtil.scaleHeightToWidth(bitmap, targetSize), false);
					imgHeight = bitmap.getHeight();
					imgWidth = targetSize;
				}
			}
			String scaledHeightLog = "bmpH2: " + imgHeight;
			String scaledWidthLog = "bmpW2: " + imgWidth;

			imageView.setBackground(new BitmapDrawable(getResources(), bitmap));
			imageViewRelParam = new RelativeLayout.LayoutParams(imgWidth, imgHeight);
			imageViewRelParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
			imageViewRelParam.bottomMargin = padding;
			imageView.setLayoutParams(imageViewRelParam);
		}
		else {
			imageView.setVisibility(View.GONE);
		}

		// Children are added in anchor order: image, name block, component block, quantity row,
		// total row.
		contentLayout.addView(imageView, imageViewRelParam);
		contentLayout.addView(shopNameLayout, shopNameLayoutParam);
		contentLayout.addView(mealLayout, mealLayoutParam);
		contentLayout.addView(mealQuantityLayout, mealQuantityLayoutParam);
		contentLayout.addView(mealTotalPriceLayout, barParam);
	}

	/**
	 * Both static accessors return the inherited context of the given activity; the adapter uses
	 * the second one to create its rows.
	 */
	public static Context contextOf(ClubFoodOrderMealDetail detail) {
		return detail.context;
	}

	public static Context adapterContextOf(ClubFoodOrderMealDetail detail) {
		return detail.context;
	}

	/**
	 * For a set meal, sums the real price of every item in each group whose code matches a
	 * selected code (ignoring case), then multiplies by quantity; a code selected twice counts
	 * twice. Plain meals use the item's real price times quantity. The shown figure is Math.ceil
	 * of the total: items 12.3 and 8.0 with quantity 2 give 40.6 stored and 41.0 displayed.
	 */
	public final void refreshTotalPrice() {
		totalPrice = 0.00;
		String priceText = getString(R.string.f_b_basket_price_unit) + " " + String.valueOf(totalPrice);
		if (itemType == ClubFoodOrderCatItem.TYPE_SET_MEAL) {
			for (ClubFoodOrderType type : typeList) {
				for (ClubFoodOrderSetMealItem item : type.getSetMealItemList()) {
					for (String selectedCode : type.getSelectedItemCodeArray()) {
						if (selectedCode.equalsIgnoreCase(item.getCode())) {
							totalPrice += item.getRealPrice();
						}
					}
				}
			}
			totalPrice = totalPrice *quantity;
			priceText = new StringBuilder().append(getString(R.string.f_b_basket_price_unit)).append(" ").append(String.valueOf(Math.ceil(totalPrice))).toString();
		}
		else {
			totalPrice = catItem.getRealPrice() * quantity;
			priceText = new StringBuilder().append(getString(R.string.f_b_basket_price_unit)).append(" ").append(String.valueOf(Math.ceil(totalPrice))).toString();
		}
		totalPriceText.setText(priceText);
	}

	/**
	 * Acts only on request code 1 with RESULT_OK and extras holding selectedItemCode, a
	 * comma-separated list of codes for the group at typePosition. A blank string leaves that
	 * group's selection as it was, but the list is still redrawn, resized and repriced.
	 * typePosition must be a valid index into typeList whenever a non-blank string arrives.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1 && resultCode == RESULT_OK) {
			if (data.getExtras().containsKey("selectedItemCode")) {
				String selectedCodeStr = data.getStringExtra("selectedItemCode");
				int position = data.getIntExtra("typePosition", -1);
				if (itemType == ClubFoodOrderCatItem.TYPE_SET_MEAL && mealListView != null) {
					if (!Util.isBlank(selectedCodeStr)) {
						// Splitting "A1,B2" gives [A1, B2], which replaces the group's whole
						// previous selection.
						ArrayList<String> selectedCodeArray = new ArrayList<String>(Arrays.asList(selectedCodeStr.split(",")));
						typeList.get(position).setSelectedItemCodeArray(selectedCodeArray);
					}
					mealAdapter.notifyDataSetChanged();

					// resize the list so that all rows show inside the scroll view
					int totalHeight = 0;
					// Each row is built fresh and measured with a zero spec, which is
					// MeasureSpec.UNSPECIFIED, so it reports its natural height. Three 60-pixel
					// rows with a 10-pixel divider give 180 + 20 + btnH.
					for (int i = 0; i < mealAdapter.getCount(); i++) {
						View listItem = mealAdapter.getView(i, null, mealListView);
						listItem.measure(0, 0);
						totalHeight += listItem.getMeasuredHeight();
					}
					ViewGroup.LayoutParams params = mealListView.getLayoutParams();
					params.height = totalHeight + (mealListView.getDividerHeight() * (mealAdapter.getCount()-1)) + btnH;
					mealListView.setLayoutParams(params);
					mealListView.requestLayout();
					refreshTotalPrice();
				}
			}
		}
	}

	/**
	 * Adapter over typeList with one row per component group, showing either the chosen items or a
	 * prompt to choose.
	 */
	public class TypeListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return typeList.size();
		}

		/**
		 * Returns null only when the list is empty; on a non-empty list, any position goes
		 * straight to ArrayList.get.
		 */
		@Override
		public Object getItem(int position) {
			return typeList.size()==0 ? null : typeList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Builds a new row on each call and ignores convertView. For a group with selections, each
		 * selected code in order is matched to the first item with that code (ignoring case), and
		 * the names are joined by newlines; codes with no matching item are skipped. key counts
		 * the names already added, so only later ones get a leading newline. A group without
		 * selections shows a single-line, ellipsized prompt made of the f_b_choose text and the
		 * group name.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			RelativeLayout listContainer = new RelativeLayout(ClubFoodOrderMealDetail.adapterContextOf(ClubFoodOrderMealDetail.this));
			listContainer.setBackgroundColor(0xFFC8BCC8);
			if (typeList.get(position).getSelectedItemCodeArray().size() > 0) {
				String itemsStr = "";
				int key = 0;
				for (String selectedCode : typeList.get(position).getSelectedItemCodeArray()) {
					for (ClubFoodOrderSetMealItem item : typeList.get(position).getSetMealItemList()) {
						if (selectedCode.equalsIgnoreCase(item.getCode())) {
							if (key == 0) {
								itemsStr = LiveEasyUtil.isEnglish() ? item.getItemNameEn() : LiveEasyUtil.isTraditionalChinese() ? item.getItemNameZht() : item.getItemNameZhs();
							} else {
								itemsStr = UiHelper.buildString(itemsStr, "\n").append(LiveEasyUtil.isEnglish() ? item.getItemNameEn() : LiveEasyUtil.isTraditionalChinese() ? item.getItemNameZht() : item.getItemNameZhs()).toString();
							}
							key ++;
							break;
						}
					}
				}
				TextView itemName = LiveEasyUtil.createTextViewWithSetup(context, itemsStr, AppConfig.fontSizeLarge, 0xFF007434, Typeface.NORMAL);
				itemName.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
				itemName.setPadding(3*padding, 0, 3*padding, 0);

				RelativeLayout.LayoutParams barParam = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - padding*2, RelativeLayout.LayoutParams.WRAP_CONTENT);
				barParam.topMargin = padding *2;
				barParam.bottomMargin = padding *2;
				listContainer.addView(itemName, barParam);
			}
			else {
				String itemsStr = UiHelper.newBuilder(new StringBuilder().append(getString(R.string.f_b_choose)).append(LiveEasyUtil.isEnglish() ? " " : "").toString()).append(LiveEasyUtil.isEnglish() ? typeList.get(position).getNameEn() : LiveEasyUtil.isTraditionalChinese() ? typeList.get(position).getNameZht() : typeList.get(position).getNameZhs()).toString();
				TextView itemName = LiveEasyUtil.createTextViewWithSetup(context, itemsStr, AppConfig.fontSizeLarge, 0xFF007434, Typeface.NORMAL);
				itemName.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
				itemName.setSingleLine();
				itemName.setEllipsize(TruncateAt.END);
				itemName.setPadding(3*padding, 0, 3*padding, 0);

				RelativeLayout.LayoutParams barParam = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - padding*2, RelativeLayout.LayoutParams.WRAP_CONTENT);
				barParam.topMargin = padding *2;
				barParam.bottomMargin = padding *2;
				listContainer.addView(itemName, barParam);
			}
			return listContainer;
		}
	}

	/**
	 * Resets only the title to the club food ordering string; other texts on this screen keep the
	 * language they were built in.
	 */
	@Override
	public void reloadLang() {
		txtTitle.setText(getString(R.string.club_food_ordering));
	}
}
