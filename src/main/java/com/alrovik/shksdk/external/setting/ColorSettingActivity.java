/*
 * Edits one named color of the stored color scheme with three seek bars and saves the result when
 * the user goes back. onCreate reads the name from the "color_name" extra, finds its hex in the
 * map from LiveEasyUtil.getColorSettings, and splits it into red, green and blue to set the bars
 * and labels. Each bar change rebuilds colorHex from all three components and repaints the preview
 * box. onBackPressed puts colorHex back into the map and writes the whole map as JSON under
 * "color_setting_list".
 */
package com.alrovik.shksdk.external.setting;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alrovik.shksdk.internal.view.seekbar.BubbleSeekBar;

import java.util.HashMap;

import unnamed.AnimRes;
import unnamed.LiveEasyUtil;
import unnamed.CloseColorSettingListener;
import com.google.gson.Gson;
import unnamed.LayoutRes;
import unnamed.ResetClickListener;
import unnamed.UiHelper;
import unnamed.ViewIds;

public class ColorSettingActivity extends Activity {

    public BubbleSeekBar seekBarRed;
    public BubbleSeekBar seekBarGreen;
    public BubbleSeekBar seekBarBlue;
    public TextView redValueText;
    public TextView greenValueText;
    public TextView blueValueText;
    public int red;
    public int green;
    public int blue;
    public View colorBox;
    public String colorName;
    public String colorHex;
    public HashMap<String, String> colorMap;

    @Override
    public void onBackPressed() {
        // Only the edited entry is replaced; the other entries are saved just as they were loaded.
        this.colorMap.put(this.colorName, this.colorHex);
        String json = (new Gson()).toJson(this.colorMap);
        SharedPreferences.Editor editor = LiveEasyUtil.getPrefs().edit();
        editor.putString("color_setting_list", json);
        // apply() writes the preference in the background without blocking the return.
        editor.apply();
        super.onBackPressed();
        this.overridePendingTransition(AnimRes.slide_right_in, AnimRes.slide_right_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(LayoutRes.color_setting);
        this.colorName = this.getIntent().getStringExtra("color_name");
        this.colorMap = LiveEasyUtil.getColorSettings();
        this.colorHex = this.colorMap.get(this.colorName);
        // Parsed through Long so an 8-digit value with alpha still fits before the int cast;
        // "#1E90FF" becomes 0x1E90FF, giving red 30, green 144 and blue 255.
        int rgb = (int) Long.parseLong(this.colorHex.replace("#", ""), 16);
        // Each shift moves one byte to the bottom and & 0xff keeps just that byte, so any alpha
        // byte is dropped.
        this.red = rgb >> 16 & 0xff;
        this.green = rgb >> 8 & 0xff;
        this.blue = rgb >> 0 & 0xff;
        this.findViewById(ViewIds.ib_common_action_bar_btn_left).setOnClickListener(new CloseColorSettingListener(this));
        ((TextView) this.findViewById(ViewIds.tv_common_action_bar_title)).setText(this.colorName);
        this.colorBox = this.findViewById(ViewIds.v_color_setting_box);
        this.colorBox.setBackgroundColor(Color.parseColor(this.colorHex));
        this.seekBarRed = (BubbleSeekBar) this.findViewById(ViewIds.sb_color_setting_r);
        this.redValueText = (TextView) this.findViewById(ViewIds.tv_color_setting_r_value);
        this.seekBarGreen = (BubbleSeekBar) this.findViewById(ViewIds.sb_color_setting_g);
        this.greenValueText = (TextView) this.findViewById(ViewIds.tv_color_setting_g_value);
        this.seekBarBlue = (BubbleSeekBar) this.findViewById(ViewIds.sb_color_setting_b);
        this.blueValueText = (TextView) this.findViewById(ViewIds.tv_color_setting_b_value);
        // The listener is attached only after these setProgress calls, so the starting values are
        // not reported to it.
        this.seekBarRed.setProgress((float) this.red);
        this.redValueText.setText(String.valueOf(this.red));
        this.seekBarGreen.setProgress((float) this.green);
        this.greenValueText.setText(String.valueOf(this.green));
        this.seekBarBlue.setProgress((float) this.blue);
        this.blueValueText.setText(String.valueOf(this.blue));
        this.seekBarRed.setOnProgressChangedListener(this.progressListener);
        this.seekBarGreen.setOnProgressChangedListener(this.progressListener);
        this.seekBarBlue.setOnProgressChangedListener(this.progressListener);
        this.findViewById(ViewIds.btn_color_setting_reset).setOnClickListener(new ResetClickListener(this));
    }

    // Two-digit lowercase hex of a color component
    public final String toHexComponent(int component) {
        // Single-digit hex gets a leading zero, so 10 gives "0a" and 255 gives "ff".
        String hex = Integer.toHexString(component);
        return hex.length() < 2 ? UiHelper.concat("0", hex) : hex;
    }

    public BubbleSeekBar.OnProgressChangedListener progressListener = new BubbleSeekBar.OnProgressChangedListener() {
        public void onProgressChanged(BubbleSeekBar bar, int progress, float progressFloat, boolean changed) {
            // The bar is found by its view id; its progress replaces one component and the other
            // two keep their last values.
            if (bar.getId() == ViewIds.sb_color_setting_r) {
                ColorSettingActivity.this.red = progress;
                ColorSettingActivity.this.redValueText.setText(String.valueOf(ColorSettingActivity.this.red));
            } else if (bar.getId() == ViewIds.sb_color_setting_g) {
                ColorSettingActivity.this.green = progress;
                ColorSettingActivity.this.greenValueText.setText(String.valueOf(ColorSettingActivity.this.green));
            } else if (bar.getId() == ViewIds.sb_color_setting_b) {
                ColorSettingActivity.this.blue = progress;
                ColorSettingActivity.this.blueValueText.setText(String.valueOf(ColorSettingActivity.this.blue));
            }

            // Red 30, green 144 and blue 255 give "#1e90ff"; this value reaches storage only in
            // onBackPressed.
            ColorSettingActivity.this.colorHex =
                    UiHelper.newBuilder("#").append(ColorSettingActivity.this.toHexComponent(ColorSettingActivity.this.red))
                            .append(ColorSettingActivity.this.toHexComponent(ColorSettingActivity.this.green))
                            .append(ColorSettingActivity.this.toHexComponent(ColorSettingActivity.this.blue)).toString();
            ColorSettingActivity.this.colorBox.setBackgroundColor(Color.parseColor(ColorSettingActivity.this.colorHex));
        }

        public void getProgressOnActionUp(BubbleSeekBar bar, int progress, float progressFloat) {
        }

        public void getProgressOnFinally(BubbleSeekBar bar, int progress, float progressFloat, boolean changed) {
        }
    };
}
