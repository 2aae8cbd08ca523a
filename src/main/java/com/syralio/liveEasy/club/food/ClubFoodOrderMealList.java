/*
 * Shows the meals of one food category, which arrives as JSON in the "catJson" intent extra and is
 * parsed in onCreate before the layout is built. onCreate adds a title bar with id 5610, and
 * showCategory then places a ListView below it. When the category has items, showCategory also
 * starts a CatItemListTask on a new thread, and onCategoriesLoaded swaps in the fetched items and
 * refreshes the MealItemAdapter. Tapping a row opens ClubFoodOrderMealDetail only when the current
 * time falls inside that meal's service hours.
 */
package com.syralio.liveEasy.club.food;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.Typeface;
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
import com.syralio.liveEasy.club.food.object.ClubFoodOrderCatItem;
import com.syralio.liveEasy.club.food.object.ClubFoodOrderCategory;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import unnamed.AppConfig;
import unnamed.CatItemListTask;
import unnamed.FoodCategoryCallback;
import com.google.gson.Gson;
import unnamed.LiveEasyUtil;
import unnamed.UiHelper;

public class ClubFoodOrderMealList extends LoginBase implements FoodCategoryCallback {

    /**
     * Backs MealItemAdapter; it starts as the category's own list and is replaced wholesale by
     * onCategoriesLoaded.
     */
    public ArrayList<ClubFoodOrderCatItem> items;
    public ListView listView;
    public MealItemAdapter adapter;
    /**
     * Set in onCreate from the "catJson" extra; its code is passed to CatItemListTask and to the
     * detail screen.
     */
    public ClubFoodOrderCategory category;

    /**
     * Static accessor for the activity's context field, used by MealItemAdapter.getView to load
     * the row background.
     */
    public static Context contextOf(ClubFoodOrderMealList x) {
        return x.context;
    }

    /**
     * Passes the meal to the detail screen as Gson JSON under "mealJson", with the current
     * category's code under "catCode".
     */
    public void openMealDetail(ClubFoodOrderCatItem item) {
        Intent it = new Intent(this, ClubFoodOrderMealDetail.class);
        it.putExtra("mealJson", new Gson().toJson(item));
        it.putExtra("catCode", category.getCode());
        startActivity(it);
    }

    /**
     * The list view is added even when the category has no items; only the click listener, adapter
     * and background refresh depend on a non-empty list.
     */
    public void showCategory(ClubFoodOrderCategory category) {
        this.items = category.getItemList();
        UiHelper.newBuilder("catItemList.size(): ").append(this.items.size()).toString();
        listView = new ListView(ClubFoodOrderMealList.this);
        listView.setBackgroundColor(0xffefe8ef);
        listView.setDividerHeight(0);
        RelativeLayout.LayoutParams listViewParams = new RelativeLayout.LayoutParams(
                LiveEasyUtil.screenWidth - padding * 2,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Anchors the list under the title view that onCreate gives id 5610, so onCreate must add
        // that view before calling this method.
        listViewParams.addRule(RelativeLayout.BELOW, 5610);
        listViewParams.leftMargin = padding;
        listViewParams.bottomMargin = padding * 2;
        layout.addView(listView, listViewParams);

        if (items != null && items.size() > 0) {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    String clickMsg = "item clicked: " + position;
                    Calendar calNow = Calendar.getInstance();
                    Calendar calServStart = Calendar.getInstance();
                    Calendar calServEnd = Calendar.getInstance();
                    // Formatting the current time to "HH:mm" and parsing it back drops the date,
                    // so now, start and end all fall on the same parsed day and only the time of
                    // day is compared.
                    SimpleDateFormat dateFormatTime = new SimpleDateFormat("HH:mm", Locale.TRADITIONAL_CHINESE);
                    String nowTime = dateFormatTime.format(calNow.getTime());
                    String servStartTime = items.get(position).getServStartTime();
                    String servEndTime = items.get(position).getServEndTime();
                    try {
                        calNow.setTime(dateFormatTime.parse(nowTime));
                        calServStart.setTime(dateFormatTime.parse(servStartTime));
                        calServEnd.setTime(dateFormatTime.parse(servEndTime));
                        String nowMsg = "now: " + calNow.getTime();
                        String startMsg = "service start: " + calServStart.getTime();
                        String endMsg = "service end: " + calServEnd.getTime();
                        // the meal can only be ordered within its service hours
                        if (calNow.after(calServStart) && calNow.before(calServEnd)) {
                            openMealDetail(items.get(position));
                        } else {
                            alertWithNoTitle(getString(R.string.f_b_no_service));
                        }
                    } catch (ParseException e) {
                        // A start or end time that does not parse as "HH:mm" ends the tap here,
                        // with neither the detail screen nor the alert shown.
                        UiHelper.concat("ParseException: ", position);
                    }
                }
            });
            adapter = new MealItemAdapter();
            listView.setAdapter(adapter);
            // Held in a final local so the anonymous Runnable can pass the activity to the task as
            // its first two arguments.
            final ClubFoodOrderMealList list = this;
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    // The fetched items come back through onCategoriesLoaded, which needs the
                    // adapter set above, so the adapter is created before this thread starts.
                    new CatItemListTask(list, list, items)
                            .execute(ClubFoodOrderMealList.this.category.getCode());
                }
            });
            t.start();
        }
    }

    @Override
    public void onCategoriesLoaded(ArrayList<ClubFoodOrderCatItem> newItems) {
        this.items = newItems;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // These flags and the title are assigned before super.onCreate, and the category is parsed
        // there as well, because the title bar and list below need it once the base layout exists.
        needRediectMain = true;
        isLogin = false;
        isMain = false;
        isClubFoodOrder = true;
        titleStr = getString(R.string.club_food_ordering);
        btnBackClass = null;

        String catJson = getIntent().getStringExtra("catJson");
        category = new ClubFoodOrderCategory();
        // The Gson result replaces the empty category created just above.
        category = new Gson().fromJson(catJson, ClubFoodOrderCategory.class);
        UiHelper.concatDiscard("catJson", catJson);

        super.onCreate(savedInstanceState);

        String catName = "";

        // Picks the English, Traditional Chinese or, for any other language, Simplified Chinese
        // category name.
        if (LiveEasyUtil.isEnglish()) {
            catName = category.getCatNameEn();
        } else if (LiveEasyUtil.isTraditionalChinese()) {
            catName = category.getCatNameZht();
        } else {
            catName = category.getCatNameZhs();
        }

        TextView titleView = LiveEasyUtil.createTextViewWithSetup(ClubFoodOrderMealList.this,
                catName, AppConfig.fontSizeXLarge, Color.WHITE, Typeface.BOLD);
        titleView.setBackgroundColor(0xff8b7f8b);
        titleView.setGravity(Gravity.CENTER);
        // The id 5610 is what showCategory's list uses to position itself below this title, which
        // sits below the view with id 1004.
        titleView.setId(5610);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                LiveEasyUtil.screenWidth - padding * 2, btnH);
        titleParams.addRule(RelativeLayout.BELOW, 1004);
        titleParams.setMargins(padding, padding, 0, 0);
        layout.addView(titleView, titleParams);

        showCategory(category);
    }

    @Override
    public void reloadLang() {
        // Only the title text is refreshed here; the category title and row texts keep the
        // language they were built with.
        txtTitle.setText(getString(R.string.club_food_ordering));
    }

    /**
     * Reads the activity's items field on every call, so replacing that field and calling
     * notifyDataSetChanged is enough to show new data.
     */
    public class MealItemAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null for an empty list instead of throwing on get(position).
            return (items.size() == 0) ? null : items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Bitmap bitmapRaw = LiveEasyUtil.loadBitmap(contextOf(ClubFoodOrderMealList.this), R.drawable.club_food_bkg_item_list);
            int listItemHeight = LiveEasyUtil.heightToPx(bitmapRaw.getHeight());
            RelativeLayout list = new RelativeLayout(context);
            RelativeLayout.LayoutParams param0list;
            ImageView img;
            TextView txtName, txtPrice;

            list.setBackground(new BitmapDrawable(context.getResources(), bitmapRaw));
            // An image is drawn only when the item reports one available and getBitmap returns
            // non-null; otherwise the row shows text only.
            if (items.get(position).isImageAvail() && items.get(position).getBitmap(context) != null) {
                Bitmap bitmapImg = items.get(position).getBitmap(context);
                int imgHeight = listItemHeight - padding * 4;
                // LayoutParams takes width then height, so imgWidth is the image's width and imgHeight
                // is its height. A non-portrait image is sized to a height of listItemHeight minus
                // four paddings.
                int imgWidth = LiveEasyUtil.scaleWidthToHeight(bitmapImg, listItemHeight - padding * 4);
                // portrait images get a fixed width and may enlarge the row
                if (bitmapImg.getHeight() > bitmapImg.getWidth()) {
                    imgWidth = getIntPixel(60);
                    imgHeight = LiveEasyUtil.scaleHeightToWidth(bitmapImg, getIntPixel(60));
                    if (imgHeight > listItemHeight) {
                        // For example, with listItemHeight 120 and padding 5, a portrait image
                        // scaled to height 150 raises listItemHeight to 160, so each text half
                        // below becomes 80 high.
                        listItemHeight = imgHeight + (padding * 2);
                    }
                }
                img = new ImageView(context);
                img.setBackground(new BitmapDrawable(context.getResources(), bitmapImg));
                param0list = new RelativeLayout.LayoutParams(imgWidth, imgHeight);
                // Portrait images sit one padding from the top and two from the left; other images
                // sit two from the top and one from the left.
                if (bitmapImg.getHeight() > bitmapImg.getWidth()) {
                    param0list.topMargin = padding;
                    param0list.leftMargin = padding * 2;
                } else {
                    param0list.topMargin = padding * 2;
                    param0list.leftMargin = padding;
                }
                list.addView(img, param0list);
            }
            String txtCatName = "";

            if (LiveEasyUtil.isEnglish()) {
                txtCatName = items.get(position).getCatItemNameEn();
            } else if (LiveEasyUtil.isTraditionalChinese()) {
                txtCatName = items.get(position).getCatItemNameZht();
            } else {
                txtCatName = items.get(position).getCatItemNameZhs();
            }
            txtName = LiveEasyUtil.createTextViewWithSetup(context, txtCatName,
                    AppConfig.fontSizeMediumLarge, 0xff5e525e, Typeface.NORMAL);
            txtName.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            txtName.setSingleLine();
            txtName.setEllipsize(TextUtils.TruncateAt.END);
            // The left padding of 18 paddings keeps the name clear of the image area at the row's
            // left.
            txtName.setPadding(
                    padding * 18,
                    0,
                    padding * 3,
                    0);
            param0list = new RelativeLayout.LayoutParams(
                    LiveEasyUtil.screenWidth - padding * 2,
                    listItemHeight / 2);
            list.addView(txtName, param0list);
            txtPrice = LiveEasyUtil.createTextViewWithSetup(context,
                    getString(R.string.f_b_basket_price_unit) + " " + String.valueOf(items.get(position).getLabeledPrice()),
                    AppConfig.fontSizeMedium, 0xff5e525e, Typeface.NORMAL);
            txtPrice.setGravity(Gravity.TOP | Gravity.LEFT);
            txtPrice.setSingleLine();
            txtPrice.setEllipsize(TextUtils.TruncateAt.END);
            txtPrice.setPadding(
                    padding * 18,
                    padding,
                    padding * 3,
                    0);
            param0list = new RelativeLayout.LayoutParams(
                    LiveEasyUtil.screenWidth - padding * 2,
                    listItemHeight / 2);
            // The top margin of half the row height puts the price line directly under the name
            // line, which fills the top half.
            param0list.topMargin = listItemHeight / 2;
            list.addView(txtPrice, param0list);
            return list;
        }
    }
}
