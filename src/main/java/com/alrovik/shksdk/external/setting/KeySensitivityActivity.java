/*
 * Shows five sensitivity levels and marks the one that matches the stored sensitivity value.
 * onCreate gives each level row its own click listener, fills the title and the five labels from
 * text keys made of a prefix plus LiveEasyUtil.languageCode, and then calls updateLevelIcons.
 * refreshLevel is a static entry point that runs updateLevelIcons again for a given activity.
 */
package com.alrovik.shksdk.external.setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import unnamed.LiveEasyUtil;
import unnamed.BackClickListener;
import unnamed.ClassHierarchy;
import unnamed.LayoutRes;
import unnamed.SensitivityLevel1ClickListener;
import unnamed.SensitivityLevel2ClickListener;
import unnamed.SensitivityLevel3ClickListener;
import unnamed.SensitivityLevel4ClickListener;
import unnamed.SensitivityLevel5ClickListener;
import unnamed.UiHelper;
import unnamed.ViewIds;

public class KeySensitivityActivity extends Activity {

    public ImageView level1Icon;
    public ImageView level2Icon;
    public ImageView level3Icon;
    public ImageView level4Icon;
    public ImageView level5Icon;

    /**
     * Static so a caller holding only the activity can redraw the check marks.
     */
    public static void refreshLevel(KeySensitivityActivity activity) {
        activity.updateLevelIcons();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(LayoutRes.key_sensitivity);
        // The application context is stored, which outlives this activity.
        LiveEasyUtil.appContext = this.getApplicationContext();
        this.findViewById(ViewIds.ib_common_action_bar_btn_left).setOnClickListener(new BackClickListener(this));
        this.findViewById(ViewIds.lo_key_sensitivity_level1).setOnClickListener(new SensitivityLevel1ClickListener(this));
        this.findViewById(ViewIds.lo_key_sensitivity_level2).setOnClickListener(new SensitivityLevel2ClickListener(this));
        this.findViewById(ViewIds.lo_key_sensitivity_level3).setOnClickListener(new SensitivityLevel3ClickListener(this));
        this.findViewById(ViewIds.lo_key_sensitivity_level4).setOnClickListener(new SensitivityLevel4ClickListener(this));
        this.findViewById(ViewIds.lo_key_sensitivity_level5).setOnClickListener(new SensitivityLevel5ClickListener(this));
        this.level1Icon = (ImageView) this.findViewById(ViewIds.iv_key_sensitivity_level1);
        this.level2Icon = (ImageView) this.findViewById(ViewIds.iv_key_sensitivity_level2);
        this.level3Icon = (ImageView) this.findViewById(ViewIds.iv_key_sensitivity_level3);
        this.level4Icon = (ImageView) this.findViewById(ViewIds.iv_key_sensitivity_level4);
        this.level5Icon = (ImageView) this.findViewById(ViewIds.iv_key_sensitivity_level5);
        TextView titleView = this.findViewById(ViewIds.tv_common_action_bar_title);
        // Each label key is a fixed prefix followed by LiveEasyUtil.languageCode, passed to
        // appendAndSetText together with the target view.
        UiHelper.appendAndSetText(UiHelper.newBuilder("key_sensitivity_title_"), LiveEasyUtil.languageCode, titleView);
        TextView level1Label = this.findViewById(ViewIds.tv_key_sensitivity_level1);
        UiHelper.appendAndSetText(UiHelper.newBuilder("key_sensitivity_level1_"), LiveEasyUtil.languageCode, level1Label);
        TextView level2Label = this.findViewById(ViewIds.tv_key_sensitivity_level2);
        UiHelper.appendAndSetText(UiHelper.newBuilder("key_sensitivity_level2_"), LiveEasyUtil.languageCode, level2Label);
        TextView level3Label = this.findViewById(ViewIds.tv_key_sensitivity_level3);
        UiHelper.appendAndSetText(UiHelper.newBuilder("key_sensitivity_level3_"), LiveEasyUtil.languageCode, level3Label);
        TextView level4Label = this.findViewById(ViewIds.tv_key_sensitivity_level4);
        UiHelper.appendAndSetText(UiHelper.newBuilder("key_sensitivity_level4_"), LiveEasyUtil.languageCode, level4Label);
        TextView level5Label = this.findViewById(ViewIds.tv_key_sensitivity_level5);
        // The level 5 label is built with prepare and render rather than appendAndSetText.
        // Its key is "key_sensitivity_level5_" plus LiveEasyUtil.languageCode.
        String level5Text = ClassHierarchy.prepare(UiHelper.newBuilder("key_sensitivity_level5_").append(LiveEasyUtil.languageCode).toString());
        level5Label.setText(ClassHierarchy.render(level5Text));
        // Runs last, after all five icon fields are assigned.
        this.updateLevelIcons();
    }

    // Shows the check mark of the level matching the stored sensitivity
    public final void updateLevelIcons() {
        // Stored values map to levels as 7.0 to 1, 10.0 to 2, 13.5 to 3, 15.0 to 4 and 16.5 to 5;
        // exact float equality works because each of these is exactly representable in binary.
        if (LiveEasyUtil.getSensitivity() == 7.0F) {
            this.level1Icon.setVisibility(View.VISIBLE);
            this.level2Icon.setVisibility(View.GONE);
            this.level3Icon.setVisibility(View.GONE);
            this.level4Icon.setVisibility(View.GONE);
        } else if (LiveEasyUtil.getSensitivity() == 10.0F) {
            this.level1Icon.setVisibility(View.GONE);
            this.level2Icon.setVisibility(View.VISIBLE);
            this.level3Icon.setVisibility(View.GONE);
            this.level4Icon.setVisibility(View.GONE);
        } else if (LiveEasyUtil.getSensitivity() == 13.5F) {
            this.level1Icon.setVisibility(View.GONE);
            this.level2Icon.setVisibility(View.GONE);
            this.level3Icon.setVisibility(View.VISIBLE);
            this.level4Icon.setVisibility(View.GONE);
        } else if (LiveEasyUtil.getSensitivity() == 15.0F) {
            this.level1Icon.setVisibility(View.GONE);
            this.level2Icon.setVisibility(View.GONE);
            this.level3Icon.setVisibility(View.GONE);
            this.level4Icon.setVisibility(View.VISIBLE);
        } else {
            // For 16.5 only the level 5 icon shows; for any other value no icon is changed and the
            // method returns early, leaving the previous marks as they were.
            if (LiveEasyUtil.getSensitivity() == 16.5F) {
                this.level1Icon.setVisibility(View.GONE);
                this.level2Icon.setVisibility(View.GONE);
                this.level3Icon.setVisibility(View.GONE);
                this.level4Icon.setVisibility(View.GONE);
                this.level5Icon.setVisibility(View.VISIBLE);
            }
            return;
        }

        // Reached only from levels 1 to 4, each of which hides the level 5 icon here.
        this.level5Icon.setVisibility(View.GONE);
    }
}
