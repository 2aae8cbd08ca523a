/*
 * Shows a two-column grid of six image tiles inside a scroll view. onCreate loads the bitmaps into
 * a TreeMap keyed 1 to 6 and sizes every tile from the first image. addBitmapButtons then places
 * each bitmap by its key, with odd keys in the left column and even keys in the right, two per
 * row.
 */
package com.syralio.liveEasy.leisure;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;
import com.syralio.liveEasy.main.Main;

import java.util.Map;
import java.util.TreeMap;

import unnamed.LiveEasyUtil;

public class LeisureMain extends LoginBase {

    /**
     * Keys are 1-based grid positions, and TreeMap iterates them in ascending order.
     */
    public Map<Integer, Bitmap> bitmaps;
    public ScrollView scrollView;
    public RelativeLayout buttonLayout;
    /**
     * These sizes are shared by every tile, so all images are drawn at the first image's size.
     */
    public int buttonWidth, buttonHeight;

    public void addBitmapButtons() {
        // This is the gap between the columns: the width left in the scroll view after two tiles.
        // It becomes negative, and the columns overlap, if two tiles are wider than that width.
        int leftMargin = LiveEasyUtil.screenWidth - padding * 2 - buttonWidth * 2;
        for (Map.Entry<Integer, Bitmap> entry : bitmaps.entrySet()) {
            Integer key = entry.getKey();
            Bitmap bitmap = entry.getValue();
            ImageView button = new ImageView(this);
            button.setBackground(new BitmapDrawable(getResources(), bitmap));
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);

            // The row is (key - 1) / 2 with integer division. Example with buttonHeight 200,
            // padding 10, buttonWidth 320 and screenWidth 720: the gap is 60, key 4 is row 1 at
            // top 210 and left 380, and key 5 is row 2 at top 420 and left 0.
            params.topMargin = ((key - 1) / 2) * (buttonHeight + padding);
            // Odd keys keep leftMargin 0; the right column starts one tile width plus the gap in,
            // so its right edge meets the container's edge.
            if (key % 2 == 0) {
                params.leftMargin = buttonWidth + leftMargin;
            }
            buttonLayout.addView(button, params);
        }
    }

    @SuppressWarnings("all")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        isLogin = false;
        isMain = false;
        titleStr = getString(R.string.leisure_information);
        btnBackClass = Main.class;
        super.onCreate(savedInstanceState);

        buttonLayout = new RelativeLayout(this);
        RelativeLayout.LayoutParams _buttonLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        scrollView = new ScrollView(this);
        scrollView.addView(buttonLayout, _buttonLayout);

        RelativeLayout.LayoutParams _scrollView = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - padding * 2, RelativeLayout.LayoutParams.MATCH_PARENT);
        _scrollView.addRule(RelativeLayout.BELOW, 1004);
        // Equal margins, together with a width of screen width minus two paddings, center the
        // scroll view horizontally.
        _scrollView.topMargin = _scrollView.bottomMargin = _scrollView.leftMargin = _scrollView.rightMargin = padding;
        layout.addView(scrollView, _scrollView);

        Bitmap travelImage = LiveEasyUtil.loadBitmap(context, R.drawable.leisure_btn_travel);
        Bitmap foodImage = LiveEasyUtil.loadBitmap(context, R.drawable.leisure_btn_food);
        Bitmap festivalImage = LiveEasyUtil.loadBitmap(context, R.drawable.leisure_btn_festival);
        Bitmap musicImage = LiveEasyUtil.loadBitmap(context, R.drawable.leisure_btn_music);
        Bitmap kidsImage = LiveEasyUtil.loadBitmap(context, R.drawable.leisure_btn_kids);
        Bitmap greenImage = LiveEasyUtil.loadBitmap(context, R.drawable.leisure_btn_green);

        bitmaps = new TreeMap<>();
        bitmaps.put(1, travelImage);
        bitmaps.put(2, foodImage);
        bitmaps.put(3, festivalImage);
        bitmaps.put(4, musicImage);
        bitmaps.put(5, kidsImage);
        bitmaps.put(6, greenImage);

        // These sizes are set before addBitmapButtons, which reads them.
        buttonWidth = LiveEasyUtil.widthTo640Px(travelImage.getWidth());
        buttonHeight = LiveEasyUtil.scaleHeightToWidth(travelImage, buttonWidth);

        addBitmapButtons();
    }

    @Override
    public void reloadLang() {
        txtTitle.setText(getString(R.string.leisure_information));
    }
}
