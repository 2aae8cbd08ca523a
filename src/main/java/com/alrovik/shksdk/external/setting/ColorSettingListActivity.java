/*
 * Lists the ten editable colors, each with a round swatch, and opens ColorSettingActivity for the
 * one tapped. onCreate sends every row's click to this activity and keeps each swatch's
 * GradientDrawable background so it can be recolored. onClick turns the row id into the short key
 * used in the color map and passes it as the "color_name" extra. onResume reloads the map and
 * repaints all ten swatches, so they show the stored colors each time the list comes back into
 * view.
 */
package com.alrovik.shksdk.external.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;

import unnamed.AnimRes;
import unnamed.LiveEasyUtil;
import unnamed.ColorSettingBackListener;
import unnamed.LayoutRes;
import unnamed.UiHelper;
import unnamed.ViewIds;

public class ColorSettingListActivity extends Activity implements View.OnClickListener {

    public GradientDrawable redSwatch;
    public GradientDrawable greenSwatch;
    public GradientDrawable blueSwatch;
    public GradientDrawable orangeSwatch;
    public GradientDrawable seekBarSwatch;
    public GradientDrawable hcSwatch;
    public GradientDrawable epSwatch;
    public GradientDrawable msgSwatch;
    public GradientDrawable dsbSwatch;
    public GradientDrawable whiteSwatch;
    public Context context;
    public HashMap<String, String> colorMap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.color_setting_list);
        // Kept for building the Intent in onClick.
        this.context = this;
        this.findViewById(ViewIds.ib_common_action_bar_btn_left).setOnClickListener(new ColorSettingBackListener(this));
        // All ten rows share this activity as their listener, and onClick tells them apart by view
        // id.
        this.findViewById(ViewIds.lo_color_setting_r).setOnClickListener(this);
        this.findViewById(ViewIds.lo_color_setting_g).setOnClickListener(this);
        this.findViewById(ViewIds.lo_color_setting_b).setOnClickListener(this);
        this.findViewById(ViewIds.lo_color_setting_o).setOnClickListener(this);
        this.findViewById(ViewIds.lo_color_setting_sb).setOnClickListener(this);
        this.findViewById(ViewIds.lo_color_setting_hc).setOnClickListener(this);
        this.findViewById(ViewIds.lo_color_setting_ep).setOnClickListener(this);
        this.findViewById(ViewIds.lo_color_setting_msg).setOnClickListener(this);
        this.findViewById(ViewIds.lo_color_setting_dsb).setOnClickListener(this);
        this.findViewById(ViewIds.lo_color_setting_white).setOnClickListener(this);
        // Each swatch's background must be a GradientDrawable, or the cast throws
        // ClassCastException.
        this.redSwatch = (GradientDrawable) this.findViewById(ViewIds.iv_color_setting_r).getBackground();
        this.greenSwatch = (GradientDrawable) this.findViewById(ViewIds.iv_color_setting_g).getBackground();
        this.blueSwatch = (GradientDrawable) this.findViewById(ViewIds.iv_color_setting_b).getBackground();
        this.orangeSwatch = (GradientDrawable) this.findViewById(ViewIds.iv_color_setting_o).getBackground();
        this.seekBarSwatch = (GradientDrawable) this.findViewById(ViewIds.iv_color_setting_sb).getBackground();
        this.hcSwatch = (GradientDrawable) this.findViewById(ViewIds.iv_color_setting_hc).getBackground();
        this.epSwatch = (GradientDrawable) this.findViewById(ViewIds.iv_color_setting_ep).getBackground();
        this.msgSwatch = (GradientDrawable) this.findViewById(ViewIds.iv_color_setting_msg).getBackground();
        this.dsbSwatch = (GradientDrawable) this.findViewById(ViewIds.iv_color_setting_dsb).getBackground();
        this.whiteSwatch = (GradientDrawable) this.findViewById(ViewIds.iv_color_setting_white).getBackground();
        TextView titleView = this.findViewById(ViewIds.tv_common_action_bar_title);
        // The title text key is "setting_lbl_color_setting_" followed by LiveEasyUtil.languageCode.
        UiHelper.appendAndSetText(UiHelper.newBuilder("setting_lbl_color_setting_"), LiveEasyUtil.languageCode, titleView);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The slide-right animation mirrors the slide-left used when opening the editor.
        this.overridePendingTransition(AnimRes.slide_right_in, AnimRes.slide_right_out);
    }

    @Override
    public void onClick(View view) {
        // The Intent is built before the id is checked because every branch starts the same
        // editor.
        Intent intent = new Intent(this.context, ColorSettingActivity.class);
        String name;
        // Each row id maps to the key the color map uses, the same keys that onResume reads.
        if (view.getId() == ViewIds.lo_color_setting_r) {
            name = "R";
        } else if (view.getId() == ViewIds.lo_color_setting_g) {
            name = "G";
        } else if (view.getId() == ViewIds.lo_color_setting_b) {
            name = "B";
        } else if (view.getId() == ViewIds.lo_color_setting_o) {
            name = "O";
        } else if (view.getId() == ViewIds.lo_color_setting_sb) {
            name = "SB";
        } else if (view.getId() == ViewIds.lo_color_setting_hc) {
            name = "HC";
        } else if (view.getId() == ViewIds.lo_color_setting_ep) {
            name = "EP";
        } else if (view.getId() == ViewIds.lo_color_setting_msg) {
            name = "MSG";
        } else if (view.getId() == ViewIds.lo_color_setting_dsb) {
            name = "DSB";
        } else if (view.getId() == ViewIds.lo_color_setting_white) {
            // The white row uses the key "WTE", matching the key read in onResume.
            name = "WTE";
        } else {
            // Any other id opens the editor with no "color_name" extra.
            this.startActivity(intent);
            this.overridePendingTransition(AnimRes.slide_left_in, AnimRes.slide_left_out);
            return;
        }

        intent.putExtra("color_name", name);
        this.startActivity(intent);
        this.overridePendingTransition(AnimRes.slide_left_in, AnimRes.slide_left_out);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on every resume rather than once in onCreate, so the swatches follow the stored
        // map after returning from the editor.
        this.colorMap = LiveEasyUtil.getColorSettings();
        // Each key must be present with a value Color.parseColor accepts, since parseColor throws
        // IllegalArgumentException for an unknown color string.
        this.redSwatch.setColor(Color.parseColor(this.colorMap.get("R")));
        this.greenSwatch.setColor(Color.parseColor(this.colorMap.get("G")));
        this.blueSwatch.setColor(Color.parseColor(this.colorMap.get("B")));
        this.orangeSwatch.setColor(Color.parseColor(this.colorMap.get("O")));
        this.seekBarSwatch.setColor(Color.parseColor(this.colorMap.get("SB")));
        this.hcSwatch.setColor(Color.parseColor(this.colorMap.get("HC")));
        this.epSwatch.setColor(Color.parseColor(this.colorMap.get("EP")));
        this.msgSwatch.setColor(Color.parseColor(this.colorMap.get("MSG")));
        this.dsbSwatch.setColor(Color.parseColor(this.colorMap.get("DSB")));
        this.whiteSwatch.setColor(Color.parseColor(this.colorMap.get("WTE")));
    }
}
