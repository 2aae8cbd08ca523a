/*
 * Shows the activity categories as a scrolling menu of image tiles and opens ActivityBookingList
 * for the chosen one. onCreate fills two parallel lists, tile images and title strings, where
 * index 0 is the all-categories tile, and then calls buildMenu. buildMenu places tile 0 full width
 * on top and the other tiles two per row below it. A tap sends a "typeId" and the category title
 * through openBookingList.
 */
package com.syralio.liveEasy.club;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppConfig;
import unnamed.LiveEasyUtil;
import unnamed.UiHelper;
import unnamed.Util;

public class ActivityBookingMenu extends LoginBase {
    /**
     * Parallel lists: entry i of iconResIds is drawn with title entry i of titleResIds. They must
     * be the same length, since buildMenu reads both using the indices of iconResIds.
     */
    public List<Integer> iconResIds, titleResIds;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        needRediectMain = true;
        isLogin = false;
        isMain = false;

        titleStr = getString(R.string.activity_booking);
        btnBackClass = null;
        super.onCreate(savedInstanceState);

        iconResIds = new ArrayList<>();
        iconResIds.add(R.drawable.club_btn_activities_allcategory);
        iconResIds.add(R.drawable.club_btn_activities_interest);
        iconResIds.add(R.drawable.club_btn_activities_sports);
        iconResIds.add(R.drawable.club_btn_activities_special);
        iconResIds.add(R.drawable.club_btn_activities_food);

        titleResIds = new ArrayList<>();
        titleResIds.add(R.string.activity_name_all);
        titleResIds.add(R.string.activity_name_interest);
        titleResIds.add(R.string.activity_name_sport);
        titleResIds.add(R.string.activity_name_special);
        titleResIds.add(R.string.activity_name_food);

        // buildMenu needs both lists filled, so it is called last.
        buildMenu();
    }

    /**
     * typeId and actType become the extras that ActivityBookingList reads to request its data and
     * to title its header.
     */
    public void openBookingList(String typeId, String actType) {
        Intent intent = new Intent(this, ActivityBookingList.class);
        intent.putExtra("typeId", typeId);
        intent.putExtra("actType", actType);
        startActivity(intent); // enter activity
    }

    public void buildMenu() {
        // Tiles are positioned inside menuLayout by absolute topMargin, so topY and topY1 track the next
        // free row.
        RelativeLayout menuLayout = new RelativeLayout(this);

        // integrate list
        RelativeLayout.LayoutParams scrollContentParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        ScrollView listSV = new ScrollView(this);
        // menuLayout sits inside a ScrollView so the tiles can run past the screen height; the
        // ScrollView itself goes below id 1004.
        listSV.addView(menuLayout, scrollContentParams);

        RelativeLayout.LayoutParams lp = UiHelper.createParamsWithRule(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.BELOW, 1004);
        lp.topMargin = lp.bottomMargin = padding;
        layout.addView(listSV, lp);

        // build menu
        RelativeLayout.LayoutParams imgParam;
        int topY = getIntPixel(0), parity;

        // [ 1 list ]
        int width = LiveEasyUtil.screenWidth - padding * 2;
        int height = 0;

        Bitmap allActivityBk = Util.decodeRawResource(this, iconResIds.get(0));
        // If the image cannot be decoded, height stays 0 and the tile takes no space.
        if(allActivityBk != null)
            height = LiveEasyUtil.scaleHeightToWidth(allActivityBk, width);

        TextView headerOfList = LiveEasyUtil.createTextViewWithSetup(this, getString(titleResIds.get(0)), AppConfig.fontSizeLarge, Color.WHITE, Typeface.BOLD);
        headerOfList.setBackground(new BitmapDrawable(getResources(), allActivityBk));
        headerOfList.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        headerOfList.setPadding(0, 0, 0, padding * 4);
        headerOfList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The all-categories tile sends an empty typeId.
                openBookingList("", getString(titleResIds.get(0)));
            }
        });
        imgParam = new RelativeLayout.LayoutParams(width, height);
        imgParam.topMargin = topY;
        imgParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        menuLayout.addView(headerOfList, imgParam);
        topY += height + padding;

        // [ 2 list ]
        int top1LeftW = UiHelper.computeQuotient(padding, 4, LiveEasyUtil.screenWidth, 2);

        int topY1 = topY;
        // Tiles 1 to 4 alternate sides: odd i goes left, and even i goes right and closes the row.
        // Example: i=1 (left) and i=2 (right) share topY1, then topY1 grows by tile 2's height
        // plus padding before i=3.
        for (int i = 1; i < iconResIds.size(); i++) {

            // image
            Bitmap tileBk = Util.decodeRawResource(this, iconResIds.get(i));
            if(tileBk != null)
                height = LiveEasyUtil.scaleHeightToWidth(tileBk, top1LeftW);

            TextView button = LiveEasyUtil.createTextViewWithSetup(this, getString(titleResIds.get(i)), AppConfig.fontSizeLarge, Color.WHITE, Typeface.BOLD);
            button.setBackground(new BitmapDrawable(getResources(), tileBk));
            button.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            button.setPadding(0, 0, 0, padding * 2);
            // The loop index is stored as the typeId and the title resource id as a second tag, so
            // the listener reads both from the view rather than from i. Example: tile 3 sends "3"
            // and the string for titleResIds.get(3).
            button.setTag(R.string.activity, i);
            button.setTag(R.string.activity_name, titleResIds.get(i));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openBookingList(v.getTag(R.string.activity).toString(),
                            getString(Integer.parseInt(v.getTag(R.string.activity_name).toString())));
                }
            });

            parity = i % 2;
            imgParam = new RelativeLayout.LayoutParams(top1LeftW, height);
            imgParam.topMargin = topY1;

            if (parity == 0) { // right
                imgParam.rightMargin = padding;
                imgParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                // The row advance uses the right tile's height; a left tile only moves topY1
                // through its right neighbour.
                topY1 += height + padding;
            } else { // left
                imgParam.leftMargin = padding;
                imgParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            }
            menuLayout.addView(button, imgParam);

        }
    }

    @Override
    public void reloadLang() {
        // Only the title is updated; tile labels keep the text they were built with.
        txtTitle.setText(getString(R.string.activity_booking));
    }
}
