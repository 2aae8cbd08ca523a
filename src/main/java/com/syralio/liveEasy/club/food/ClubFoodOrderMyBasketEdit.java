/*
 * Shows the club food-order basket for editing: item rows with quantity fields and delete buttons
 * sit above a price summary and an apply button. onCreate reads the order JSON and the discount
 * percent from the intent and builds the fixed layout. It then loads the basket rows from
 * BasketDao into basketItems, which the adapter renders. Quantity edits and removals change only
 * basketItems and the comma-separated deletedIds, and each one recomputes the totals through
 * order.calPrice. Only saveBasket, run by the apply button, writes those changes to the database
 * before closing the screen.
 */
package com.syralio.liveEasy.club.food;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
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
import unnamed.BasketDao;
import com.google.gson.Gson;
import unnamed.LiveEasyUtil;
import unnamed.UiHelper;
import unnamed.Util;

public class ClubFoodOrderMyBasketEdit extends LoginBase {
    /**
     * Column widths in pixels, shared by the header row and every list cell. nameWidth is whatever
     * remains of the row after qtyWidth, priceWidth and the side padding, and onCreate sets all
     * three.
     */
    public int nameWidth;
    public int qtyWidth;
    public int priceWidth;
    /**
     * Height of the "your order" and quantity header labels above the list.
     */
    public int rowHeight;
    public ListView listView;
    /**
     * In-memory copy of the stored basket rows. List positions index straight into it, and edits
     * stay here until saveBasket writes them.
     */
    public ArrayList<ClubFoodOrderDaoObject> basketItems;
    public TextView grossView;
    public TextView discountView;
    public TextView totalView;
    /**
     * Ids of rows removed on this screen, joined by commas, such as "7,12". It stays unset until
     * the first removal, and saveBasket deletes each listed id.
     */
    public String deletedIds;
    public RelativeLayout backgroundLayout;
    /**
     * A quarter of the scaled background height. The summary area is twice this tall: subtotal and
     * discount share its top half and the total fills its bottom half.
     */
    public int summaryHeight;
    /**
     * Parsed from the intent. calPrice recomputes its gross, discount and total figures whenever
     * the basket changes.
     */
    public ClubFoodOrderOrder order;
    /**
     * Read from the intent, with 0 when absent. It is passed to calPrice, and only a value above 0
     * can make the discount row visible.
     */
    public int discountPercent;

    /**
     * Reads the rows for the current basket id and closes the database before binding a fresh
     * adapter, so the list shows what is stored and not any unsaved edits. It needs listView to
     * exist, which is why onCreate calls it last.
     */
    public final void loadBasketItems() {
        BasketDao basketDao = new BasketDao(this, LiveEasyUtil.getBasketId(this));
        basketItems = basketDao.getBasketItems();
        basketDao.database.close();
        BasketAdapter basketAdapter = new BasketAdapter();
        listView.setAdapter(basketAdapter);
    }

    /**
     * Recomputes the order from the current basketItems first and only then reads the three
     * figures, so the views never show amounts from before the latest edit. discountView gets new
     * text even while it is hidden.
     */
    public final void updateTotals() {
        order.calPrice(basketItems, discountPercent);
        grossView.setText(getString(R.string.f_b_basket_price_unit) + " " + order.getGrossPrice());
        discountView.setText(getString(R.string.f_b_basket_price_unit) + " " + order.calDiscountFee());
        totalView.setText(getString(R.string.f_b_basket_price_unit) + " " + order.getTotalPrice());
    }

    /**
     * Runs on a language change. It rebuilds the list so item and set-meal names are picked again
     * in the new language, then refreshes the totals. listView is checked for null because
     * onCreate creates it late.
     */
    @Override
    public void reloadLang() {
        this.txtTitle.setText(getString(R.string.club_food_ordering));
        if (listView != null) {
            listView.setAdapter(null);
            listView.setAdapter(new BasketAdapter());
        }
        updateTotals();
    }

    public static void removeItem(ClubFoodOrderMyBasketEdit
                                          clubFoodOrderMyBasketEdit, int index) {
        // The id is read before the row is removed, because removal shifts the list. The first
        // removal stores the bare id and later ones append ",id": removing ids 7 and then 12
        // leaves "7,12".
        clubFoodOrderMyBasketEdit.deletedIds = Util.isBlank(clubFoodOrderMyBasketEdit.deletedIds) ?
                String.valueOf(clubFoodOrderMyBasketEdit.basketItems.get(index).getId()) :
                clubFoodOrderMyBasketEdit.deletedIds + "," + String.valueOf(clubFoodOrderMyBasketEdit.basketItems.get(index).getId());
        clubFoodOrderMyBasketEdit.basketItems.remove(index);
        // The adapter is replaced rather than notified because each row's listeners captured their
        // position when the row was built. After a removal the rows below move up one place, and
        // only rebuilding every cell gives them matching positions.
        if (clubFoodOrderMyBasketEdit.listView != null) {
            clubFoodOrderMyBasketEdit.listView.setAdapter(null);
            BasketAdapter basketAdapter = clubFoodOrderMyBasketEdit.new BasketAdapter();
            clubFoodOrderMyBasketEdit.listView.setAdapter(basketAdapter);
        }
        clubFoodOrderMyBasketEdit.updateTotals();
    }

    /**
     * Writes this screen's edits and leaves it. Each removed id deletes its basket row and the
     * set-meal rows whose refId points at it. Every remaining row then gets its current qty, and
     * the database is closed before any navigation.
     */
    public final void saveBasket() {
        BasketDao basketDao = new BasketDao(this, LiveEasyUtil.getBasketId(this));
        if (!Util.isBlank(deletedIds)) {
            // removeItem is the only writer of deletedIds and it joins integer ids with commas, so
            // each piece parses as an int.
            String[] deleteList = deletedIds.split(",");
            for (int i = 0; i < deleteList.length; i++) {
                int id = Integer.parseInt(deleteList[i]);
                String whereClause = UiHelper.concat("id = ", id);
                basketDao.database.delete("ClubFoodOderBasketDao",
                        whereClause, null);
                whereClause = "refId = " + id;
                basketDao.database.delete("ClubFoodOderSetMealItem",
                        whereClause, null);
            }
        }
        // Rows whose quantity did not change are rewritten too, and each update matches on the row
        // id alone.
        for (ClubFoodOrderDaoObject item : basketItems) {
            ContentValues values = new ContentValues();
            values.put("qty", item.getQty());
            String whereClause = "id = " + item.getId();
            basketDao.database.update("ClubFoodOderBasketDao",
                    values, whereClause, null);
        }
        basketDao.database.close();

        if (basketItems.size() == 0) {
            // basket is empty, go back to the menu
            Intent intent = new Intent(context, ClubFoodOrderMenu.class);
            // FLAG_ACTIVITY_CLEAR_TOP brings forward a menu instance already on the back stack and
            // closes the activities above it.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        // Runs in both cases, so when items remain the user returns to the previous screen.
        finish();
    }

    /**
     * Builds every row directly from basketItems. The recycled view argument is never used, so
     * each getView call creates a complete new cell.
     */
    public class BasketAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return basketItems.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns null for an empty basket instead of indexing into it.
            return basketItems.size() == 0 ? null : basketItems.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row position doubles as the item id.
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            // View ids are offset from the position so that views in one cell can refer to each
            // other in relative rules. For position 2 the name gets 30002, the set-meal text 70002
            // and the delete button 110002.
            final int basicId = position + 30000;
            // The delete icon is decoded for each row, and its size, converted by LiveEasyUtil,
            // sets the size of the button's layout box.
            Bitmap bitDelete = Util.decodeRawResource(contextOf(ClubFoodOrderMyBasketEdit.this),
                    R.drawable.btn_delete_food_item);
            int btnDelHeight = LiveEasyUtil.heightToPx(bitDelete.getHeight());
            int btnDelWidth = LiveEasyUtil.widthTo640Px(bitDelete.getWidth());

            RelativeLayout cellOuterLayout;
            cellOuterLayout = new RelativeLayout(context);
            String name = null;
            // Names are chosen in this order: English, otherwise traditional Chinese, otherwise
            // simplified Chinese. The set-meal lines below follow the same order.
            if (LiveEasyUtil.isEnglish()) {
                name = basketItems.get(position).getNameEn();
            } else {
                if (LiveEasyUtil.isTraditionalChinese()) {
                    name = basketItems.get(position).getNameZht();
                } else {
                    name = basketItems.get(position).getNameZhs();
                }
            }
            TextView txtName = LiveEasyUtil.createTextViewWithSetup(context, name,
                    AppConfig.fontSizeMediumLarge, 0xFF5E525E, Typeface.BOLD);
            txtName.setGravity(Gravity.CENTER_VERTICAL);
            txtName.setPadding(padding * 2, 0, padding * 2, 0);
            txtName.setId(basicId);
            cellOuterLayout.addView(txtName,
                    new RelativeLayout.LayoutParams(nameWidth,
                            RelativeLayout.LayoutParams.WRAP_CONTENT));
            // The line total is unit price times quantity, so 3 of an item priced 12 shows 36
            // after the price unit.
            final TextView txtPrice = LiveEasyUtil.createTextViewWithSetup(context,
                    getString(R.string.f_b_basket_price_unit) + " " +
                            basketItems.get(position).getPrice() *
                                    basketItems.get(position).getQty(),
                    AppConfig.fontSizeMediumLarge, 0xFF5E525E, Typeface.BOLD);
            txtPrice.setGravity(Gravity.CENTER);
            txtPrice.setPadding(0, 0, padding, 0);
            RelativeLayout.LayoutParams layoutParamsPrice = new
                    RelativeLayout.LayoutParams(priceWidth,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Columns run from left to right: the name starts at 0, the quantity box at padding +
            // nameWidth and the price at nameWidth + qtyWidth.
            layoutParamsPrice.leftMargin = nameWidth + qtyWidth;
            cellOuterLayout.addView(txtPrice, layoutParamsPrice);
            final EditText editQty = LiveEasyUtil.createEditText(context,
                    String.valueOf(basketItems.get(position).getQty()),
                    AppConfig.fontSizeMediumLarge, 0xFF888888,
                    0);
            editQty.setBackgroundColor(Color.WHITE);
            editQty.setTypeface(null, Typeface.NORMAL);
            editQty.setInputType(InputType.TYPE_CLASS_NUMBER);
            editQty.setGravity(Gravity.CENTER);
            editQty.setPadding(0, 0, 0, 0);
            editQty.setBackgroundResource(R.drawable.round_border);
            editQty.setImeOptions(EditorInfo.IME_ACTION_DONE);
            // Numeric input with a two-character limit keeps entered quantities to at most two
            // digits.
            editQty.setFilters(new InputFilter[]{new InputFilter.LengthFilter
                    (2)});
            editQty.setTag(position);
            editQty.setOnEditorActionListener(new TextView
                    .OnEditorActionListener() {

                @Override
                public boolean onEditorAction(TextView v, int actionId,
                                              KeyEvent event) {
                    // Only the Done action is handled here. Other actions return false and get
                    // their default handling.
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        InputMethodManager imm = (InputMethodManager)
                                getSystemService
                                        (Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getWindowToken(),
                                0);
                        // There are three cases. A positive number is stored and the line total
                        // redrawn. Zero removes the row through removeItem, which rebuilds the
                        // list. A blank field gets the stored quantity back. The totals are
                        // refreshed in every case.
                        if (!UiHelper.isBlank(editQty) && Integer.parseInt
                                (editQty.getText().toString()) > 0) {
                            basketItems.get(position).setQty(Integer.parseInt
                                    (editQty.getText().toString()));
                            txtPrice.setText(getString(R.string
                                    .f_b_basket_price_unit) + " "
                                    + basketItems.get(position).getPrice() *
                                    basketItems.get(position).getQty());
                        } else if (!UiHelper.isBlank(editQty) && Integer
                                .parseInt(editQty.getText().toString()) == 0) {
                            removeItem(ClubFoodOrderMyBasketEdit.this, position);
                            refreshTotals(ClubFoodOrderMyBasketEdit.this);
                            return true;
                        } else {
                            editQty.setText(String.valueOf(basketItems.get
                                    (position).getQty()));
                            txtPrice.setText(getString(R.string
                                    .f_b_basket_price_unit) + " "
                                    + basketItems.get(position).getPrice() *
                                    basketItems.get(position).getQty());
                        }
                        refreshTotals(ClubFoodOrderMyBasketEdit.this);
                        return true;
                    }
                    return false;
                }
            });
            // The quantity box is four fifths of its column, and integer division rounds down: a
            // qtyWidth of 76 px gives 60 px.
            RelativeLayout.LayoutParams layoutParamsQty = new
                    RelativeLayout.LayoutParams(qtyWidth * 4 / 5, getIntPixel
                    (34));
            layoutParamsQty.topMargin = getIntPixel(3);
            layoutParamsQty.leftMargin = padding + nameWidth;
            cellOuterLayout.addView(editQty, layoutParamsQty);
            // Type "S", in either case, marks a set meal. Its component rows are read from the
            // database for this cell and listed one per line under the name.
            if (basketItems.get(position).getType().equalsIgnoreCase("S")) {
                BasketDao basketDao = new BasketDao(context, LiveEasyUtil
                        .getBasketId(context));
                ArrayList<ClubFoodOrderDaoObject> items = basketDao
                        .getSetMealItems(basketItems.get(position).getId());
                basketDao.database.close();
                String strSetMeal = "";
                for (ClubFoodOrderDaoObject setMeal : items) {
                    // The newline goes only between entries, so a meal with parts A and B reads
                    // "A\nB" with no trailing line.
                    if (!Util.isBlank(strSetMeal)) {
                        strSetMeal = UiHelper.concat(strSetMeal, "\n");
                    }
                    strSetMeal = UiHelper.newBuilder(strSetMeal).append(LiveEasyUtil.isEnglish() ? setMeal.getNameEn() : LiveEasyUtil.isTraditionalChinese() ? setMeal.getNameZht() : setMeal.getNameZhs()).toString();
                }

                TextView txtSetMeal = LiveEasyUtil.createTextViewWithSetup(context,
                        strSetMeal, AppConfig.fontSizeMedium,
                        0xFF8B7F8B, Typeface.NORMAL);
                txtSetMeal.setGravity(Gravity.TOP);
                txtSetMeal.setPadding(padding * 2, 0, padding * 2, 0);
                txtSetMeal.setId(basicId + 40000);
                RelativeLayout.LayoutParams layoutParamsSetMeal = new
                        RelativeLayout.LayoutParams(nameWidth,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParamsSetMeal.addRule(RelativeLayout.BELOW, basicId);
                cellOuterLayout.addView(txtSetMeal, layoutParamsSetMeal);
            }
            ImageView imgDelete = new ImageView(context);
            imgDelete.setImageBitmap(bitDelete);
            imgDelete.setPadding(0, 0, padding * 3, padding);
            final int imgDelId = basicId + 80000;
            imgDelete.setId(imgDelId);
            imgDelete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // The icon uses the same removeItem path as typing 0 into the quantity box.
                    removeItem(ClubFoodOrderMyBasketEdit.this, position);
                }
            });
            RelativeLayout.LayoutParams layoutParamsDelete = new
                    RelativeLayout
                            .LayoutParams(btnDelWidth + padding * 3, btnDelHeight + padding);
            // The button sits under the set-meal text when there is one and under the name
            // otherwise, pinned to the cell's right and bottom edges.
            layoutParamsDelete.addRule(RelativeLayout.BELOW, basicId +
                    (basketItems.get(position).getType().equalsIgnoreCase
                            ("S") ? 40000 : 0));
            layoutParamsDelete.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParamsDelete.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            cellOuterLayout.addView(imgDelete, layoutParamsDelete);
            ImageView imgLineHorizontal = new ImageView(context);
            imgLineHorizontal.setBackgroundColor(Color.WHITE);
            RelativeLayout.LayoutParams layoutParamsHorLine = new
                    RelativeLayout
                            .LayoutParams(LiveEasyUtil.screenWidth - padding * 2,
                            getIntPixel(1));
            // The white separator hangs below the delete button, which is the lowest view in the
            // cell.
            layoutParamsHorLine.addRule(RelativeLayout.BELOW, imgDelId);
            cellOuterLayout.addView(imgLineHorizontal, layoutParamsHorLine);
            cellOuterLayout.setPadding(0, padding, 0, 0);
            return cellOuterLayout;
        }
    }

    /**
     * Static forwarders like this one let the inner listeners reach the activity's methods.
     */
    public static void refreshTotals(ClubFoodOrderMyBasketEdit
                                             clubFoodOrderMyBasketEdit) {
        clubFoodOrderMyBasketEdit.updateTotals();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // These flags and the title are assigned before super.onCreate, so they are already set
        // while the base class's own creation runs.
        this.needRediectMain = true;
        isLogin = false;
        this.isMain = false;
        this.isClubFoodOrder = true;
        titleStr = getString(R.string.club_food_ordering);
        btnBackClass = null;
        super.onCreate(savedInstanceState);
        Bitmap basketBkg = Util.decodeRawResource(this, R.drawable
                .club_food_bkg_basket_1);
        // The background's height is scaled to the content width. With a height of 400,
        // summaryHeight is 100, the summary area is 200 tall, subtotal and discount rows are 50
        // each and the total row is 100.
        int orderBackgroundHeight =
                LiveEasyUtil.scaleHeightToWidth(basketBkg,
                        LiveEasyUtil.screenWidth - padding * 2);
        summaryHeight = orderBackgroundHeight / 4;
        rowHeight = getIntPixel(25);
        qtyWidth = getIntPixel(38);
        priceWidth = getIntPixel(105);
        // For example, a 720 px screen with padding 10, qtyWidth 76 and priceWidth 210 leaves 720
        // - 20 - 76 - 210 = 414 for names.
        nameWidth = LiveEasyUtil.screenWidth - padding * 2 - qtyWidth -
                priceWidth;
        // The caller must supply the order as JSON under "orderJson", because the summary views
        // below read its prices and delivery type straight away.
        String strOrder = getIntent().getStringExtra("orderJson");
        order = new ClubFoodOrderOrder();
        order = new Gson().fromJson(strOrder, ClubFoodOrderOrder.class);
        this.discountPercent = getIntent().getIntExtra("discountPercent", 0);

        TextView title = LiveEasyUtil.createTextViewWithSetup(this,
                getString(R.string.f_b_my_basket), AppConfig
                        .fontSizeXLarge, Color.WHITE, Typeface.BOLD);
        title.setBackgroundColor(0xFF8B7F8B);
        title.setGravity(Gravity.CENTER);
        title.setId(8901);
        RelativeLayout.LayoutParams layoutParamsTitle = new
                RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - padding * 2,
                btnH);
        // The title is anchored below the view with id 1004 and becomes the top anchor (8901) for
        // the header and the panel.
        layoutParamsTitle.addRule(RelativeLayout.BELOW, 1004);
        layoutParamsTitle.setMargins(padding, padding, 0, 0);
        layout.addView(title, layoutParamsTitle);
        TextView txtBtnApplyChange = LiveEasyUtil.createTextViewWithSetup
                (this,
                        getString(R.string.f_b_apply_change), AppConfig
                                .fontSizeXLarge, Color.WHITE, 1);
        txtBtnApplyChange.setGravity(Gravity.CENTER);
        txtBtnApplyChange.setBackgroundColor(0xFF358CC5);
        txtBtnApplyChange.setId(8902);
        txtBtnApplyChange.setPadding(0, 0, 0, 0);
        // The apply button is pinned to the bottom, and the panel, background and summary are all
        // placed above it through id 8902.
        txtBtnApplyChange.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                applyChanges(ClubFoodOrderMyBasketEdit.this);
            }
        });
        RelativeLayout.LayoutParams layoutParamsTxtBtnApplyChange = new
                RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - padding * 2, btnH);
        layoutParamsTxtBtnApplyChange.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParamsTxtBtnApplyChange.setMargins(padding, 0, 0, padding * 2);
        layout.addView(txtBtnApplyChange, layoutParamsTxtBtnApplyChange);
        // This tinted panel stretches from the title down to the apply button and sits behind the
        // list and header.
        ImageView imgLineHorizontal = new ImageView(this);
        imgLineHorizontal.setBackgroundColor(0xFFE2DBE2);
        RelativeLayout.LayoutParams layoutParamsHorizontal = new
                RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - padding * 2,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParamsHorizontal.addRule(RelativeLayout.BELOW, 8901);
        layoutParamsHorizontal.addRule(RelativeLayout.ABOVE, 8902);
        layoutParamsHorizontal.setMargins(padding, 0, 0, padding);
        layout.addView(imgLineHorizontal, layoutParamsHorizontal);
        TextView txtYourOrder = LiveEasyUtil.createTextViewWithSetup(this,
                getString(R.string.f_b_your_order), AppConfig.fontSizeLarge,
                0xFF5E525E, Typeface.BOLD);
        txtYourOrder.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        txtYourOrder.setPadding(padding * 2, 0, 0, 0);
        txtYourOrder.setId(8903);
        RelativeLayout.LayoutParams layoutParamsTxtYourOrder = new
                RelativeLayout.LayoutParams(RelativeLayout.LayoutParams
                .WRAP_CONTENT,
                rowHeight);
        layoutParamsTxtYourOrder.addRule(RelativeLayout.BELOW, 8901);
        layoutParamsTxtYourOrder.setMargins(padding, padding, 0, 0);
        layout.addView(txtYourOrder, layoutParamsTxtYourOrder);
        TextView txtQty = UiHelper.createTextViewWithSetup(context, getString(R.string.f_b_basket_qty), AppConfig.fontSizeLarge, 0xFF8B7F8B, 1,
                Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 8904);
        RelativeLayout.LayoutParams layoutParamsTxtQty = new RelativeLayout.LayoutParams(qtyWidth, rowHeight);
        layoutParamsTxtQty.addRule(RelativeLayout.BELOW, 8901);
        layoutParamsTxtQty.setMargins(padding + nameWidth, padding, 0, 0);
        layout.addView(txtQty, layoutParamsTxtQty);
        ImageView imgLineHorizontal2 = new ImageView(this);
        imgLineHorizontal2.setBackgroundColor(Color.WHITE);
        RelativeLayout.LayoutParams layoutParamsHorizontal2 = new
                RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - padding * 2,
                getIntPixel(1));
        layoutParamsHorizontal2.addRule(RelativeLayout.BELOW, 8904);
        layoutParamsHorizontal2.setMargins(padding, 0, 0, 0);
        layout.addView(imgLineHorizontal2, layoutParamsHorizontal2);
        // The background is placed above the apply button at the image's scaled height.
        // summaryLayout uses the same anchor at half that height, so the totals sit over the lower
        // half of the image.
        backgroundLayout = new RelativeLayout(this);
        backgroundLayout.setBackground(new BitmapDrawable(getResources(),
                basketBkg));
        backgroundLayout.setId(8905);
        RelativeLayout.LayoutParams layoutParamsBackground = new
                RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - padding * 2, orderBackgroundHeight);
        layoutParamsBackground.addRule(RelativeLayout.ABOVE, 8902);
        layoutParamsBackground.setMargins(padding, 0, 0, padding);
        layout.addView(backgroundLayout, layoutParamsBackground);
        RelativeLayout summaryLayout = new RelativeLayout(this);
        summaryLayout.setBackgroundColor(Color.TRANSPARENT);
        summaryLayout.setId(8806);
        TextView txtSubTotal = LiveEasyUtil.createTextViewWithSetup
                (this, getString(R.string.f_b_subtotal), AppConfig
                                .fontSizeMedium,
                        0xFF5E525E, 1);
        txtSubTotal.setEllipsize(TextUtils.TruncateAt.END);
        txtSubTotal.setMaxLines(1);
        txtSubTotal.setPadding(padding * 2, 0, 0, 0);
        txtSubTotal.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        // addViewToLayout places the subtotal label in summaryLayout. The amount text is then
        // built by appending the price unit and gross price to what the call returns. The discount
        // and total rows repeat this pattern.
        grossView = LiveEasyUtil.createTextViewWithSetup(this, UiHelper.addViewToLayout(
                summaryLayout, txtSubTotal, new RelativeLayout
                        .LayoutParams(UiHelper.computeQuotient(padding, 2, LiveEasyUtil.screenWidth, 2),
                        summaryHeight / 2))
                .append(getString(R.string.f_b_basket_price_unit))
                .append(" ").append(String.valueOf(order.getGrossPrice()))
                .toString(), AppConfig
                .fontSizeMedium, 0xFF5E525E, Typeface.BOLD);
        grossView.setEllipsize(TextUtils.TruncateAt.END);
        grossView.setMaxLines(1);
        grossView.setPadding(0, 0, padding * 2, 0);
        grossView.setGravity(Gravity.RIGHT | Gravity.BOTTOM);
        RelativeLayout.LayoutParams layoutParamsGrossView = new
                RelativeLayout.LayoutParams(UiHelper.computeQuotient(padding, 2, LiveEasyUtil.screenWidth, 2),
                summaryHeight / 2);
        layoutParamsGrossView.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        summaryLayout.addView(grossView, layoutParamsGrossView);
        String name2 = getString(R.string.f_b_pick_up);
        // With a discount of 10 the label becomes the pick-up text, " (10", the percent-off text
        // and ")". Without a discount it is the pick-up text alone.
        TextView txtDiscount = LiveEasyUtil.createTextViewWithSetup(this,
                this.discountPercent > 0 ? UiHelper.buildString(name2, " (").append(String.valueOf(discountPercent))
                        .append(getString(R.string.f_b_percent_off)).append(")").toString() : name2,
                AppConfig.fontSizeMedium,
                0xFF5E525E, Typeface.BOLD);
        txtDiscount.setEllipsize(TextUtils.TruncateAt.END);
        txtDiscount.setMaxLines(1);
        txtDiscount.setPadding(padding * 2, 0, 0, 0);
        txtDiscount.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        // Both discount views start hidden and are shown further down only when the order
        // qualifies.
        txtDiscount.setVisibility(View.GONE);
        RelativeLayout.LayoutParams layoutParamsDiscount = new
                RelativeLayout.LayoutParams(UiHelper.computeQuotient(padding, 2, LiveEasyUtil.screenWidth, 2),
                summaryHeight / 2);
        // The discount row starts 3 scaled pixels above the middle of the summary, just under the
        // subtotal row.
        layoutParamsDiscount.topMargin = summaryHeight / 2 - getIntPixel(3);
        this.discountView = LiveEasyUtil.createTextViewWithSetup(this, UiHelper.addViewToLayout(summaryLayout,
                txtDiscount, layoutParamsDiscount).append(getString(R.string
                .f_b_basket_price_unit)).append(" ")
                .append(String.valueOf(order.calDiscountFee())).toString(), AppConfig.fontSizeMedium, 0xFF5E525E, Typeface.BOLD);
        discountView.setEllipsize(TextUtils.TruncateAt.END);
        discountView.setMaxLines(1);
        discountView.setPadding(0, 0, padding * 2, 0);
        discountView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        discountView.setVisibility(View.GONE);
        RelativeLayout.LayoutParams layoutParamsDiscountView = new
                RelativeLayout.LayoutParams(UiHelper.computeQuotient(padding, 2, LiveEasyUtil.screenWidth, 2),
                summaryHeight / 2);
        layoutParamsDiscountView.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParamsDiscountView.topMargin = summaryHeight / 2 -
                getIntPixel(3);
        summaryLayout.addView(discountView, layoutParamsDiscountView);
        TextView txtTotal = LiveEasyUtil.createTextViewWithSetup(this,
                getString(R.string.f_b_total), AppConfig.fontSizeXLarge,
                0xFF5E525E, Typeface.BOLD);
        txtTotal.setEllipsize(TextUtils.TruncateAt.END);
        txtTotal.setMaxLines(1);
        txtTotal.setPadding(padding * 2, 0, 0, 0);
        txtTotal.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams layoutParamsTxtTotal = new
                RelativeLayout.LayoutParams(UiHelper.computeQuotient(padding, 2, LiveEasyUtil.screenWidth, 2),
                summaryHeight);
        layoutParamsTxtTotal.topMargin = summaryHeight;
        totalView = LiveEasyUtil.createTextViewWithSetup
                (this, UiHelper.addViewToLayout(summaryLayout, txtTotal,
                        layoutParamsTxtTotal).append(getString(R
                        .string.f_b_basket_price_unit)).append(" ").append(String.valueOf(order.getTotalPrice())).toString(),
                AppConfig.fontSizeXLarge, 0xFF5E525E, 1);
        totalView.setEllipsize(TextUtils.TruncateAt.END);
        totalView.setMaxLines(1);
        totalView.setPadding(0, 0, padding * 2, 0);
        totalView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams layoutParamsTotalView = new
                RelativeLayout.LayoutParams(UiHelper.computeQuotient(padding, 2, LiveEasyUtil.screenWidth, 2),
                summaryHeight);
        layoutParamsTotalView.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParamsTotalView.topMargin = summaryHeight;
        summaryLayout.addView(totalView, layoutParamsTotalView);
        RelativeLayout.LayoutParams layoutParamsTxtTrans = new
                RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth -
                padding * 2, summaryHeight * 2);
        layoutParamsTxtTrans.addRule(RelativeLayout.ABOVE, 8902);
        layoutParamsTxtTrans.setMargins(padding, 0, 0, padding);
        layout.addView(summaryLayout, layoutParamsTxtTrans);
        // The discount row is shown only for pick-up orders with a positive percent.
        if (order.getDeliveryType() == ClubFoodOrderOrder.TYPE_PICKUP && this
                .discountPercent > 0) {
            txtDiscount.setVisibility(View.VISIBLE);
            this.discountView.setVisibility(View.VISIBLE);
        }
        listView = new ListView(this);
        listView.setBackgroundColor(0xFFE2DBE2);
        // A height of -1 is MATCH_PARENT, and the rules below bound the list between the quantity
        // header (8904) and the summary (8806).
        RelativeLayout.LayoutParams layoutParamsListView = new
                RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - padding * 2, -1);
        layoutParamsListView.addRule(RelativeLayout.BELOW, 8904);
        layoutParamsListView.addRule(RelativeLayout.ABOVE, 8806);
        layoutParamsListView.setMargins(padding, getIntPixel(1), 0, 0);
        layout.addView(listView, layoutParamsListView);
        // Runs last because it binds the adapter to the listView created just above.
        loadBasketItems();
    }

    public static void applyChanges(ClubFoodOrderMyBasketEdit
                                            clubFoodOrderMyBasketEdit) {
        clubFoodOrderMyBasketEdit.saveBasket();
    }

    /**
     * Gives the adapter the base class's context, which it uses to decode the delete icon.
     */
    public static Context contextOf(ClubFoodOrderMyBasketEdit
                                            clubFoodOrderMyBasketEdit) {
        return clubFoodOrderMyBasketEdit.context;
    }
}
