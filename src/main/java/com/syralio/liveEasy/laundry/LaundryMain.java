/*
 * Builds a scrolling laundry information screen in code: an introductory text, a centered image, a
 * button, and a remarks heading with its body text. These are stacked in a RelativeLayout through
 * a chain of fixed view ids. Tapping the button opens another installed app by package name, or
 * its store listing when that app is missing. reloadLang rewrites every visible string for the
 * current language, so it relies on onCreate having created those views first. A prompt dialog is
 * shown at the end of each onCreate.
 */
package com.syralio.liveEasy.laundry;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;
import com.syralio.liveEasy.main.Main;

import unnamed.AppConfig;
import unnamed.LiveEasyUtil;
import unnamed.UiHelper;

public class LaundryMain extends LoginBase {

    /**
     * These views are kept as fields so reloadLang can reset their text after a language change;
     * they are null until onCreate runs.
     */
    public TextView wewashButton;
    public TextView facilityText;
    public TextView remarkText;
    public TextView descText;
    public RelativeLayout contentLayout;
    public ScrollView scrollView;

    @Override
    @SuppressWarnings("all")
    public void onCreate(Bundle savedInstanceState) {
        // These base-class fields are assigned before super.onCreate, so they already hold this
        // screen's values while the base onCreate runs; the inherited layout and padding used
        // below are read only after it returns.
        isLogin = false;
        isMain = false;
        titleStr = getString(R.string.laundry_service);
        btnBackClass = Main.class;
        super.onCreate(savedInstanceState);

        // Button height is a 40-unit size converted to pixels by getIntPixel.
        int buttonHeight = getIntPixel(40);

        contentLayout = new RelativeLayout(this);
        RelativeLayout.LayoutParams _contentLayout
                = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // contentLayout is the scroll view's single child, and every content view below is added
        // to it rather than to the screen layout.
        scrollView = new ScrollView(this);
        scrollView.addView(contentLayout, _contentLayout);
        scrollView.setBackgroundColor(-657931);

        // Width is screen width minus two paddings and the left margin is one padding, so the
        // scroll area is inset evenly; e.g. screenWidth 720 and padding 10 give a 700 px box
        // starting at x 10. It is placed below the sibling with id 1004 in the inherited layout.
        RelativeLayout.LayoutParams _scrollView
                = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - (padding * 2), RelativeLayout.LayoutParams.MATCH_PARENT);
        _scrollView.addRule(RelativeLayout.BELOW, 1004);
        _scrollView.topMargin = padding;
        _scrollView.bottomMargin = padding;
        _scrollView.leftMargin = padding;
        layout.addView(scrollView, _scrollView);

        Bitmap weWashBmp = LiveEasyUtil.loadBitmap(context, R.drawable.catering_wewash_app);
        // The image width is scaled by widthTo640Px and its height is recomputed from the bitmap
        // for that width; these two values size the ImageView.
        final int newBmpWidth = LiveEasyUtil.widthTo640Px(weWashBmp.getWidth());
        int newBmpHeight = LiveEasyUtil.scaleHeightToWidth(weWashBmp, newBmpWidth);

        descText = LiveEasyUtil.createTextViewWithSetup(this, getString(R.string.laundry_desc),
                AppConfig.fontSizeMediumLarge, -10263709, Typeface.NORMAL);
        descText.setGravity(Gravity.CENTER);
        // Id 9821 is the anchor the image below refers to; descText has no BELOW rule, so it sits
        // at the top of contentLayout.
        RelativeLayout.LayoutParams _descText = UiHelper.setIdAndCreateParams(descText, 9821, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        _descText.setMargins(padding * 2, padding * 4, padding * 2, 0);
        contentLayout.addView(descText, _descText);

        View weWashView = new ImageView(this);
        weWashView.setBackground(new BitmapDrawable(getResources(), weWashBmp));
        // Ids 9821 to 9825 form a chain where each view is placed BELOW the previous one, so
        // changing an id without the rule that points to it breaks the vertical order.
        weWashView.setId(9822);
        RelativeLayout.LayoutParams _weWashView = new RelativeLayout.LayoutParams(newBmpWidth, newBmpHeight);
        _weWashView.addRule(RelativeLayout.CENTER_HORIZONTAL);
        _weWashView.addRule(RelativeLayout.BELOW, 9821);
        _weWashView.topMargin = padding * 8;
        contentLayout.addView(weWashView, _weWashView);

        wewashButton = LiveEasyUtil.createTextViewWithSetup(this, getString(R.string.laundry_wewash),
                AppConfig.marginLarge, Color.WHITE, Typeface.NORMAL);
        wewashButton.setId(9823);
        wewashButton.setBackgroundColor(-13267771);
        wewashButton.setGravity(Gravity.CENTER);
        // Opens the other app directly if it is installed, otherwise its store listing.
        wewashButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final String appPackageName = "hk.com.itehk.sunshine.wewash";
                PackageManager pm = getPackageManager();
                // A non-null launch intent means the package is installed and has a launchable
                // activity.
                if (pm.getLaunchIntentForPackage(appPackageName) != null) {
                    Intent intent = pm.getLaunchIntentForPackage(appPackageName);
                    startActivity(intent);

                } else {
                    try {
                        // The market URI is handled by a store app when one is present; if nothing
                        // can handle it, ActivityNotFoundException is thrown and the catch opens
                        // the same listing as a web page instead.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                    }
                }
            }
        });

        // The button leaves ten paddings on each side; with screenWidth 720 and padding 10 it is
        // 520 px wide, centered horizontally below the image.
        RelativeLayout.LayoutParams _wewashButton
                = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - padding * 20, buttonHeight);
        _wewashButton.addRule(RelativeLayout.CENTER_HORIZONTAL);
        _wewashButton.addRule(RelativeLayout.BELOW, 9822);
        _wewashButton.topMargin = padding * 8;

        // addViewToLayout is the call that adds wewashButton to contentLayout, and its returned
        // builder is then extended with the localized heading and a colon to form this label's
        // text. reloadLang rebuilds the label from a fresh StringBuilder instead.
        facilityText = LiveEasyUtil.createTextViewWithSetup(this, UiHelper.addViewToLayout(contentLayout, wewashButton, _wewashButton).append(getString(R.string.facility_remarks)).append(":").toString(),
                AppConfig.fontSizeMediumLarge, -10263709, Typeface.BOLD);
        facilityText.setGravity(Gravity.LEFT);
        RelativeLayout.LayoutParams _facilityText = UiHelper.setIdAndCreateParams(facilityText, 9824, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        _facilityText.addRule(RelativeLayout.BELOW, 9823);
        _facilityText.setMargins(padding * 2, padding * 4, padding * 2, 0);
        contentLayout.addView(facilityText, _facilityText);

        remarkText = LiveEasyUtil.createTextViewWithSetup(this, getString(R.string.laundry_remark),
                AppConfig.fontSizeMediumLarge, -10263709, Typeface.NORMAL);
        remarkText.setGravity(Gravity.LEFT);
        RelativeLayout.LayoutParams _remarkText = UiHelper.setIdAndCreateParams(remarkText, 9825, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        _remarkText.addRule(RelativeLayout.BELOW, 9824);
        // There is no top margin, so the remark body follows directly under its heading.
        _remarkText.setMargins(padding * 2, 0, padding * 2, 0);
        contentLayout.addView(remarkText, _remarkText);

        //prompt msg
        alertWithNoTitle(getString(R.string.laundry_msg));

    }

    /**
     * Resets the title and each stored text view from the current string resources; the view
     * fields are null until onCreate has created them.
     */
    @Override
    public void reloadLang() {
        txtTitle.setText(getString(R.string.laundry_service));
        descText.setText(getString(R.string.laundry_desc));
        wewashButton.setText(getString(R.string.laundry_wewash));
        facilityText.setText(new StringBuilder().append(getString(R.string.facility_remarks)).append(":").toString());
        remarkText.setText(getString(R.string.laundry_remark));
    }
}
