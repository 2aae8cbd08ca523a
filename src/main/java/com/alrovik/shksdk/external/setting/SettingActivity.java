/*
 * Shows a settings list with a header title and two rows, and sends every tap through one onClick.
 * That handler opens the colour list or the sensitivity screen with a slide-left animation, and
 * for any other view, including the header's back button, closes with a slide-right one.
 */
package com.alrovik.shksdk.external.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import unnamed.AnimRes;
import unnamed.LayoutRes;
import unnamed.LiveEasyUtil;
import unnamed.UiHelper;
import unnamed.ViewIds;

/**
 * The lock SDK's settings: links to the flash colour table and to the key sensitivity.
 */
public class SettingActivity extends Activity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(LayoutRes.setting);
        // Only the application context is stored here; the texts use the language code already
        // held in LiveEasyUtil, which this screen does not set.
        LiveEasyUtil.appContext = this.getApplicationContext();
        this.findViewById(ViewIds.ib_common_action_bar_btn_left).setOnClickListener(this);
        this.findViewById(ViewIds.lo_setting_color_setting).setOnClickListener(this);
        this.findViewById(ViewIds.lo_setting_change_key_sensitivity).setOnClickListener(this);
        UiHelper.appendAndSetText(UiHelper.newBuilder("setting_title_"), LiveEasyUtil.languageCode,
                (TextView) this.findViewById(ViewIds.tv_common_action_bar_title));
        UiHelper.appendAndSetText(UiHelper.newBuilder("setting_lbl_color_setting_"), LiveEasyUtil.languageCode,
                (TextView) this.findViewById(ViewIds.tv_setting_color_setting));
        UiHelper.appendAndSetText(UiHelper.newBuilder("key_sensitivity_title_"), LiveEasyUtil.languageCode,
                (TextView) this.findViewById(ViewIds.tv_setting_change_key_sensitivity));
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        // Views are told apart by id; the else branch covers the header's left button and any view
        // not matched above.
        if (view.getId() == ViewIds.lo_setting_color_setting) {
            intent = new Intent(this, ColorSettingListActivity.class);
        } else if (view.getId() == ViewIds.lo_setting_change_key_sensitivity) {
            intent = new Intent(this, KeySensitivityActivity.class);
        } else {
            this.onBackPressed();
            return;
        }
        this.startActivity(intent);
        // Applied right after startActivity so that it replaces the default transition of the
        // screen just opened.
        this.overridePendingTransition(AnimRes.slide_left_in, AnimRes.slide_left_out);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.overridePendingTransition(AnimRes.slide_right_in, AnimRes.slide_right_out);
    }
}
