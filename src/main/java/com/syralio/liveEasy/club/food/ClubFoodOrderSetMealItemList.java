/*
 * Shows the choices of one set-meal option group, passed in as JSON, as a tappable list. The user
 * toggles items, and once the count is within the group's limits the picked codes go back to the
 * caller. onCreate decodes the group and seeds selectedCodes and selectedCount from auto-selected
 * items. It then builds the title, the description, the list and the Apply button. selectedCodes
 * (codes joined by commas) and selectedCount are the shared selection state: the click listener
 * edits them, SetMealItemAdapter.getView reads them to paint rows, and Apply checks selectedCount
 * against the group's minimum and maximum before calling setResult.
 */
package com.syralio.liveEasy.club.food;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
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
import com.syralio.liveEasy.club.food.object.ClubFoodOrderSetMealItem;
import com.syralio.liveEasy.club.food.object.ClubFoodOrderType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.AppConfig;
import com.google.gson.Gson;
import unnamed.LiveEasyUtil;
import unnamed.UiHelper;
import unnamed.Util;

public class ClubFoodOrderSetMealItemList  extends LoginBase {
    /**
     * Option group decoded from the "typeJson" extra; its minimum and maximum quantities bound the
     * selection.
     */
    public ClubFoodOrderType orderType;
    /**
     * Read from the "typePosition" extra (-1 if absent) and sent back unchanged with the result.
     */
    public int typePosition;

    public ListView listView;

    /**
     * The same list object that orderType.getSetMealItemList() returns; adapter positions and
     * click positions index into it.
     */
    public ArrayList<ClubFoodOrderSetMealItem> setMealItems;
    /**
     * Row backgrounds: selectedBitmap for picked rows, normalBitmap for the others.
     */
    public Bitmap selectedBitmap;
    public Bitmap normalBitmap;

    /**
     * Height shared by every row's text view.
     */
    public int itemHeight;

    /**
     * Codes of picked items joined by commas, e.g. "A,B", and empty when nothing is picked;
     * selectedCount is kept alongside as the number of picks.
     */
    public String selectedCodes;
    public int selectedCount;


    /**
     * Static accessor that the inner adapter uses to reach the activity's context field.
     */
    public static Context getActivityContext(ClubFoodOrderSetMealItemList activity) {
        return activity.context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // These base-class fields are assigned before super.onCreate, so they already hold these
        // values when the base onCreate runs.
        needRediectMain = true;
        isLogin = false;
        isMain = false;
        isClubFoodOrder = true;

        titleStr = getString(R.string.club_food_ordering);
        btnBackClass = null;

        String typeJson = getIntent().getStringExtra("typeJson");

        orderType = new ClubFoodOrderType();
        // The ClubFoodOrderType created on the line above is replaced at once by the Gson result.
        orderType = new Gson().fromJson(typeJson, ClubFoodOrderType.class);

        setMealItems = new ArrayList<>();
        setMealItems = orderType.getSetMealItemList();

        selectedCodes = "";
        selectedCount = 0;

        typePosition = getIntent().getIntExtra("typePosition", -1);

        // Auto-selected items start out picked: items A (auto), B and C (auto) give selectedCodes
        // "A,C" and selectedCount 2.
        for (ClubFoodOrderSetMealItem item : setMealItems) {
            if (item.isAutoSelect()) {
                selectedCodes = Util.isBlank(selectedCodes) ? item.getCode() : selectedCodes + "," + item.getCode();
                selectedCount++;
            }
        }

        UiHelper.concatDiscard("typeJson", typeJson);

        // Bitmaps and views are built only after super.onCreate, because they use the inherited
        // context, padding, btnH and layout fields.
        super.onCreate(savedInstanceState);

        selectedBitmap = LiveEasyUtil.loadBitmap(context, R.drawable.club_food_bkg_level3_list_tick);
        normalBitmap = LiveEasyUtil.loadBitmap(context, R.drawable.club_food_bkg_level3_list);
        // Row height is derived from selectedBitmap and the row width screenWidth - padding * 2,
        // so every row matches the list width.
        itemHeight = LiveEasyUtil.scaleHeightToWidth(selectedBitmap, LiveEasyUtil.screenWidth - padding * 2);

        // Title is the "choose" string, then a space only in English, then the group name in
        // English, traditional Chinese or simplified Chinese, following the current language.
        String titleTextStr = UiHelper.newBuilder(new StringBuilder().append(getString(R.string.f_b_choose))
                .append(LiveEasyUtil.isEnglish() ? " " : "")
                .toString())
                .append(LiveEasyUtil.isEnglish() ? orderType.getNameEn()
                : (LiveEasyUtil.isTraditionalChinese() ? orderType.getNameZht()
                : orderType.getNameZhs()))
                .toString();

        TextView titleText = LiveEasyUtil.createTextViewWithSetup(this, titleTextStr, AppConfig.fontSizeXLarge, Color.WHITE, Typeface.BOLD);
        titleText.setBackgroundColor(0xff8b7f8b);
        titleText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        titleText.setPadding(padding * 2, 0, 0, 0);
        titleText.setId(8801);
        RelativeLayout.LayoutParams titleTextParam = new RelativeLayout.LayoutParams(
                LiveEasyUtil.screenWidth - padding * 2, btnH);
        // The title sits under the view with id 1004. Ids 8801 to 8803 let later views position
        // themselves against this title, the Apply button and the description.
        titleTextParam.addRule(RelativeLayout.BELOW, 1004);
        titleTextParam.setMargins(padding, padding, 0, 0);
        layout.addView(titleText, titleTextParam);

        // Apply button
        TextView applyText = LiveEasyUtil.createTextViewWithSetup(this, getString(R.string.f_b_apply), AppConfig.fontSizeXLarge, Color.WHITE, Typeface.BOLD);
        applyText.setGravity(Gravity.CENTER);
        applyText.setBackgroundColor(0xff358cc5);
        applyText.setId(8802);
        applyText.setPadding(0, 0, 0, 0);

        // Apply checks the maximum first, then the minimum. With min 2 and max 3, a count of 4
        // shows the max message and 1 shows the min message. A count of 2 or 3 returns the codes
        // and typePosition with RESULT_OK and closes the screen.
        applyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedCount > orderType.getMaxQty()) {
                    alertWithNoTitle(getString(R.string.f_b_max_item).replace("%s", String.valueOf(orderType.getMaxQty())));
                } else if (selectedCount < orderType.getMinQty()) {
                    alertWithNoTitle(getString(R.string.f_b_desc).replace("%s", String.valueOf(orderType.getMinQty())));
                } else {
                    Intent returnIntent = new Intent(ClubFoodOrderSetMealItemList.this, ClubFoodOrderMealDetail.class);
                    returnIntent.putExtra("selectedItemCode", selectedCodes);
                    returnIntent.putExtra("typePosition", typePosition);

                    setResult(RESULT_OK, returnIntent);
                    finish();
                }
            }
        });

        RelativeLayout.LayoutParams applyTextParam = new RelativeLayout.LayoutParams(
                LiveEasyUtil.screenWidth - padding * 2, btnH);
        applyTextParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        applyTextParam.leftMargin = padding;
        applyTextParam.bottomMargin= padding * 2;
        layout.addView(applyText, applyTextParam);

        // A plain colored block filling the space between the title and Apply; the description and
        // the list are drawn over it.
        ImageView itemBkgImg = new ImageView(this);
        itemBkgImg.setBackgroundColor(0xffe2dbe2);

        RelativeLayout.LayoutParams ivParam = new RelativeLayout.LayoutParams(
                LiveEasyUtil.screenWidth - padding * 2,
                ViewGroup.LayoutParams.MATCH_PARENT);
        ivParam.addRule(RelativeLayout.BELOW, 8801);
        ivParam.addRule(RelativeLayout.ABOVE, 8802);
        ivParam.leftMargin = ivParam.bottomMargin = ivParam.topMargin = padding;

        layout.addView(itemBkgImg, ivParam);

        // Description
        String desc = "";

        // Builds two lines, the minimum message, a newline, then the maximum message, each with %s
        // replaced by its number.
        desc = UiHelper.newBuilder(desc)
                .append(getString(R.string.f_b_desc).replace("%s", String.valueOf(orderType.getMinQty()))).toString();
        desc = UiHelper.newBuilder(desc).append("\n").toString();
        desc = UiHelper.newBuilder(desc).append(getString(R.string.f_b_max_item).replace("%s", String.valueOf(orderType.getMaxQty()))).toString();
        TextView description = LiveEasyUtil.createTextViewWithSetup(this, desc, AppConfig.fontSizeXLarge, 0xff5e525e, Typeface.BOLD);
        description.setBackgroundColor(0xffe2dbe2);
        description.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        description.setPadding(padding * 2, 0, 0, 0);
        description.setId(8803);
        RelativeLayout.LayoutParams descParam = new RelativeLayout.LayoutParams(
                LiveEasyUtil.screenWidth - padding * 2, btnH * 2);
        descParam.addRule(RelativeLayout.BELOW, 8801);
        descParam.topMargin = padding;
        descParam.leftMargin = padding;
        descParam.setMargins(padding, padding, 0, 0);
        layout.addView(description, descParam);
        // list view
        listView = new ListView(this);
        listView.setBackgroundColor(0xffefe8ef);

        listView.setDividerHeight(0);
        // A row view's saveEnabled flag serves as its picked marker. When it is true a tap unpicks
        // the item; otherwise the tap picks it.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                UiHelper.concatDiscard("item clicked: ", position);

                ClubFoodOrderSetMealItem clickItem = setMealItems.get(position);
                //  Update item view
                View itemView = getItemView(position, listView);

                if (itemView.isSaveEnabled()) {
                    // Selected -> Unselect selected item
                    if (!Util.isBlank(selectedCodes)) {
                        // Removes the clicked code and joins the rest again: "A,B,C" minus B gives
                        // "A,C". List.remove drops only the first match, so a code that appears
                        // twice loses one copy.
                        String[] codes = selectedCodes.split(",");
                        List<String> selectedStr = new ArrayList<>();
                        Collections.addAll(selectedStr, codes);
                        selectedStr.remove(clickItem.getCode());
                        codes = selectedStr.toArray(new String[selectedStr.size()]);

                        if (codes.length == 0) {
                            selectedCodes = "";
                        } else {
                            for (int i = 0; i < codes.length; i++) {
                                selectedCodes = (i == 0) ? codes[i] : selectedCodes + "," + codes[i];
                            }
                        }
                    }

                    // Keeps the count from going below zero.
                    if (selectedCount > 0) {
                        selectedCount--;
                    }

                    itemView.setBackground(new BitmapDrawable(context.getResources(), normalBitmap));
                    itemView.setSaveEnabled(false);
                } else {
                    // Unselect -> select item
                    selectedCodes = Util.isBlank(selectedCodes) ? clickItem.getCode() :
                            selectedCodes + "," + clickItem.getCode();
                    selectedCount++;

                    itemView.setBackground(new BitmapDrawable(context.getResources(), selectedBitmap));
                    itemView.setSaveEnabled(true);
                }
            }
        });

        RelativeLayout.LayoutParams listviewParam = new RelativeLayout.LayoutParams(
                LiveEasyUtil.screenWidth - padding * 2, ViewGroup.LayoutParams.MATCH_PARENT);
        listviewParam.addRule(RelativeLayout.BELOW, 8803);
        // The list is held between the description and Apply, so it scrolls inside that space.
        listviewParam.addRule(RelativeLayout.ABOVE, 8802);
        listviewParam.leftMargin = listviewParam.bottomMargin = padding;

        layout.addView(listView, listviewParam);

        SetMealItemAdapter adapter = new SetMealItemAdapter();
        listView.setAdapter(adapter);
    }


    /**
     * For a visible position, returns the on-screen child by offsetting from the first visible
     * position. With first visible 5 and 4 children the visible range is 5 to 8, so position 7 is
     * child 2. Any other position gets a newly built adapter view that is not attached to the
     * list.
     */
    public View getItemView(int position, ListView listview) {
        View v;
        int firstVisiblePos = listview.getFirstVisiblePosition();
        int lastVisiblePos = firstVisiblePos + listview.getChildCount() - 1;
        if (position < firstVisiblePos || position > lastVisiblePos) {
            v = listview.getAdapter().getView(position, null, listview);
        } else {
            v = listview.getChildAt(position - firstVisiblePos);
        }
        return v;
    }

    @Override
    public void reloadLang() {
        // Only the screen title is refreshed on a language change; the row and description texts
        // keep the language they were built in.
        txtTitle.setText(getString(R.string.club_food_ordering));
    }

    /**
     * Adapter over setMealItems; getView builds a new row on each call and does not use
     * convertView.
     */
    public class SetMealItemAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return setMealItems.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null for an empty list instead of indexing into it.
            if (setMealItems.size() == 0) {
                return null;
            }
            return setMealItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RelativeLayout layout = new RelativeLayout(getActivityContext(ClubFoodOrderSetMealItemList.this));
            layout.setBackgroundColor(Color.TRANSPARENT);

            // Each row starts unpicked. The loop below switches it to the picked background and
            // flag when its code matches an entry of selectedCodes, ignoring case.
            layout.setBackground(new BitmapDrawable(context.getResources(), normalBitmap));
            layout.setSaveEnabled(false);

            String[] codes = selectedCodes.split(",");
            for (int i = 0; i < codes.length; i++) {
                if (codes[i].equalsIgnoreCase(setMealItems.get(position).getCode())) {
                    layout.setBackground(new BitmapDrawable(context.getResources(), selectedBitmap));
                    layout.setSaveEnabled(true);
                    break;
                } else if (i == codes.length){
                    layout.setBackground(new BitmapDrawable(context.getResources(), normalBitmap));
                    layout.setSaveEnabled(false);
                    break;
                }

            }

            // Item name is chosen by language in the same way as the title.
            String itemName = LiveEasyUtil.isEnglish() ? setMealItems.get(position).getItemNameEn()
                    : (LiveEasyUtil.isTraditionalChinese() ? setMealItems.get(position).getItemNameZht()
                    : setMealItems.get(position).getItemNameZhs());

            TextView itemText = LiveEasyUtil.createTextViewWithSetup(context, itemName, AppConfig.fontSizeLarge, 0xff5e525e, Typeface.NORMAL);
            itemText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            itemText.setPadding(padding * 8, 0, padding * 3, 0);

            RelativeLayout.LayoutParams itemTextParam = new RelativeLayout.LayoutParams(
                    LiveEasyUtil.screenWidth - padding * 2, itemHeight);

            layout.addView(itemText, itemTextParam);

            return layout;
        }
    }
}
