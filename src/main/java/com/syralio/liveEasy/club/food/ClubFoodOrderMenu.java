/*
 * Shows the food menu: a basket counter panel, a header, and a list of the menu's categories.
 * reloadLang refreshes the title and basket count, clears the list and starts a
 * ClubFoodOrderMenuTask with the login session id, and the menu it yields reaches
 * onOrderMenuSelected through the ClubFoodOrderMenuListener interface. That callback saves the
 * menu id to shared preferences, stores the discount and categories, and rebuilds the list.
 * Tapping a category opens ClubFoodOrderMealList with that category as JSON, and tapping a
 * non-zero basket count opens ClubFoodOrderMyBasket with the menu id and discount.
 */
package com.syralio.liveEasy.club.food;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;
import com.syralio.liveEasy.club.food.object.ClubFoodOrderCategory;
import com.syralio.liveEasy.club.food.object.ClubFoodOrderMenuObject;

import java.util.ArrayList;

import unnamed.AppConfig;
import unnamed.BasketDao;
import unnamed.ClubFoodOrderMenuListener;
import unnamed.ClubFoodOrderMenuTask;
import com.google.gson.Gson;
import unnamed.LiveEasyUtil;
import unnamed.LoginSession;
import unnamed.UiHelper;
import unnamed.Util;

public class ClubFoodOrderMenu extends LoginBase implements ClubFoodOrderMenuListener {

    public ArrayList<ClubFoodOrderCategory> categories;
    /**
     * Set by onOrderMenuSelected; until the first menu arrives it keeps the int default 0, which
     * is then what the basket screen receives.
     */
    public int menuId;
    public ListView listView;
    public TextView basketCount;
    public String sessionId;
    /**
     * Copied from the selected menu object and forwarded to the basket screen with menuId.
     */
    public int discountPercent;

    /**
     * menuContext and menuContextOf both return the activity's context field; leaveMenuBasket runs
     * backLeaveBasket for the back arrow's listener.
     */
    public static Context menuContext(ClubFoodOrderMenu x) { return x.context; }
    public static void leaveMenuBasket(ClubFoodOrderMenu x) { x.backLeaveBasket(); }

    public static Context menuContextOf(ClubFoodOrderMenu x) {
        return x.context;
    }

    /**
     * The category travels as Gson JSON under "catJson", the key ClubFoodOrderMealList reads back
     * in its onCreate.
     */
    public void openMealList(final ClubFoodOrderCategory category) {
        Intent i = new Intent(ClubFoodOrderMenu.this, ClubFoodOrderMealList.class);
        String catJson = new Gson().toJson(category);
        i.putExtra("catJson", catJson);
        startActivity(i);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is reported as handled; other keys return what super.onKeyDown returns.
        switch(keyCode)
        {
            case KeyEvent.KEYCODE_BACK:
                // reset the flag when leaving with the back key
                AppConfig.overlayShown = false;
                backLeaveBasket();
                break;
            default:
                // Keys other than back fall through to the base activity unchanged.
                return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    @Override
    public void onOrderMenuSelected(final ClubFoodOrderMenuObject menuObject) {
        menuId = menuObject.getMenuId();
        Context ctx = this.context;
        String menuIdStr = String.valueOf(menuId);
        // The menu id is saved as a string under "menu_id" in the private "pref" file, and commit
        // writes it synchronously before the list is rebuilt.
        SharedPreferences.Editor editor = ctx.getSharedPreferences("pref", Context.MODE_PRIVATE).edit();
        editor.putString("menu_id", menuIdStr);
        editor.commit();
        discountPercent = menuObject.getDiscountPercent();
        categories = menuObject.getCategories();
        UiHelper.newBuilder("categories.size(): ").append(categories.size()).toString();
        // Removes the list from any earlier call, so a second menu result replaces the list
        // instead of stacking another one below the header.
        if (listView != null) { layout.removeView(listView); }
        listView = new ListView(ClubFoodOrderMenu.this);
        listView.setBackgroundColor(0xffefe8ef);
        listView.setDividerHeight(0);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                UiHelper.concat("item clicked: ", position);
                // Indexes the callback's menuObject categories, which is the same list just stored
                // in the categories field that the adapter draws.
                openMealList(menuObject.getCategories().get(position));
            }
        });
        RelativeLayout.LayoutParams listViewParams = new RelativeLayout.LayoutParams(
                LiveEasyUtil.screenWidth - padding * 2,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        // Positions the list under the header with id 5611 that onCreate adds.
        listViewParams.addRule(RelativeLayout.BELOW, 5611);
        listViewParams.leftMargin = padding;
        listViewParams.bottomMargin = padding * 2;
        layout.addView(listView, listViewParams);
        CategoryAdapter adapter = new CategoryAdapter();
        listView.setAdapter(adapter);
    }

    /**
     * Opens the basket store for the current basket id, counts its entries, and closes the
     * database before updating the counter text.
     */
    public void refreshBasketCount() {
        BasketDao basketDao = new BasketDao(ClubFoodOrderMenu.this, LiveEasyUtil.getBasketId(this));
        int basketCountItem = basketDao.count();
        basketDao.database.close();
        basketCount.setText(String.valueOf(basketCountItem));
        // The basket screen can only be opened from here while the basket holds at least one
        // entry; menuId and discountPercent are read when the counter is tapped, so they reflect
        // the latest menu.
        if (basketCountItem > 0) {
            basketCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent itShowBasket = new Intent(menuContextOf(ClubFoodOrderMenu.this), ClubFoodOrderMyBasket.class);
                    itShowBasket.putExtra("menuId", menuId);
                    itShowBasket.putExtra("discountPercent", discountPercent);
                    startActivity(itShowBasket);
                }
            });
        }
    }

    @Override
    public void reloadLang() {
        txtTitle.setText(getString(R.string.club_food_ordering));
        refreshBasketCount();
        // Clearing the adapter blanks the old rows while the task fetches the menu again for the
        // current session.
        if (listView != null) { listView.setAdapter(null); }
        sessionId = LoginSession.sessionId;
        // The activity is passed for both constructor arguments, and as the
        // ClubFoodOrderMenuListener it is where onOrderMenuSelected is called with the loaded
        // menu.
        ClubFoodOrderMenuTask task = new ClubFoodOrderMenuTask(this, this);
        task.execute(sessionId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        needRediectMain = true;
        isLogin = false;
        isMain = false;
        isClubFoodOrder = true;
        titleStr = getString(R.string.club_food_ordering);
        // Unlike the meal list, which sets btnBackClass to null, this screen names
        // ClubFoodOrderMain as its back target.
        btnBackClass = ClubFoodOrderMain.class;

        super.onCreate(savedInstanceState);

        Bitmap basketBmp = Util.readBitmapFromAssets(this, "club_food_bkg_myorder.png");
        int basketW = LiveEasyUtil.widthTo640Px(basketBmp.getWidth());
        int basketH = LiveEasyUtil.heightToPx(basketBmp.getHeight());
        RelativeLayout basket = new RelativeLayout(this);
        basket.setBackground(new BitmapDrawable(getResources(), basketBmp));
        // Id 5610 lets the header below anchor to this basket panel, which itself sits below the
        // view with id 1004.
        basket.setId(5610);
        RelativeLayout.LayoutParams param0Basket = new RelativeLayout.LayoutParams(basketW, basketH);
        param0Basket.addRule(RelativeLayout.BELOW, 1004);
        param0Basket.setMargins(padding, padding, 0, 0);
        layout.addView(basket, param0Basket);

        // The counter starts at "0" and is kept in basketCount so refreshBasketCount can update it
        // and attach its click handler.
        TextView btnBasket = basketCount = LiveEasyUtil.createTextViewWithSetup(ClubFoodOrderMenu.this, "0", AppConfig.marginLarge, Color.WHITE,
                Typeface.BOLD);
        btnBasket.setGravity(Gravity.CENTER);
        // Integer arithmetic: with padding 5 the top padding is 5 * 5 / 2 = 12, pushing the count
        // down inside the basket image.
        btnBasket.setPadding(0, padding * 5 / 2, 0, 0);
        RelativeLayout.LayoutParams param0BasketCount = new RelativeLayout.LayoutParams(
                LiveEasyUtil.widthTo640Px(103.0F), basketH);
        param0BasketCount.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        param0BasketCount.setMargins(0, padding * 2, padding * 2, padding * 2);
        basket.addView(btnBasket, param0BasketCount);

        TextView txtMyClubs = LiveEasyUtil.createTextViewWithSetup(ClubFoodOrderMenu.this,
                getString(R.string.f_b_main_menu), AppConfig.fontSizeXLarge, Color.WHITE, Typeface.BOLD);
        txtMyClubs.setBackgroundColor(0xff8b7f8b);
        txtMyClubs.setGravity(Gravity.CENTER);
        // Id 5611 is what onOrderMenuSelected's list uses to sit below this header.
        txtMyClubs.setId(5611);
        RelativeLayout.LayoutParams param0txtMyClubs = new RelativeLayout.LayoutParams(
                LiveEasyUtil.screenWidth - padding * 2, btnH);
        param0txtMyClubs.addRule(RelativeLayout.BELOW, 5610);
        param0txtMyClubs.topMargin = param0txtMyClubs.leftMargin = padding;
        layout.addView(txtMyClubs, param0txtMyClubs);
        // The on-screen back arrow leaves through backLeaveBasket like the back key, but it does
        // not reset AppConfig.overlayShown.
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                leaveMenuBasket(ClubFoodOrderMenu.this);
            }
        });
    }

    /**
     * Reads the activity's categories field on each call, so it must only be attached after
     * onOrderMenuSelected has filled that field.
     */
    public class CategoryAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return categories.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null for an empty category list instead of throwing on get(position).
            return (categories.size() == 0) ? null : categories.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Bitmap bitmapRaw = LiveEasyUtil.loadBitmap(menuContext(ClubFoodOrderMenu.this), R.drawable.club_food_bkg_cat_list);
            int listItemHeight = LiveEasyUtil.heightToPx(bitmapRaw.getHeight());

            RelativeLayout list = new RelativeLayout(context);
            RelativeLayout.LayoutParams param0list;
            TextView buttonMyClub;

            String catName = "";

            list.setBackground(new BitmapDrawable(context.getResources(), bitmapRaw));
            // Picks the English, Traditional Chinese or, for any other language, Simplified
            // Chinese category name.
            if (LiveEasyUtil.isEnglish()) {
                catName = categories.get(position).getCatNameEn();
            } else if (LiveEasyUtil.isTraditionalChinese()) {
                catName = categories.get(position).getCatNameZht();
            } else {
                catName = categories.get(position).getCatNameZhs();
            }
            buttonMyClub = LiveEasyUtil.createTextViewWithSetup(context, catName,
                    AppConfig.fontSizeXLarge, 0xff5e525e, Typeface.NORMAL);
            buttonMyClub.setGravity(Gravity.CENTER_VERTICAL);
            buttonMyClub.setSingleLine();
            buttonMyClub.setEllipsize(TextUtils.TruncateAt.END);
            buttonMyClub.setPadding(
                    padding * 2,
                    0,
                    padding * 2,
                    0);
            // The single name view spans the full row height, and the vertical-center gravity set
            // above centers its one ellipsized line.
            param0list = new RelativeLayout.LayoutParams(
                    LiveEasyUtil.screenWidth - padding * 2,
                    listItemHeight);
            list.addView(buttonMyClub, param0list);

            return list;
        }
    }
}
