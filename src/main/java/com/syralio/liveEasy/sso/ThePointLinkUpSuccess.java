/*
 * Shows the screen that follows a successful SSO binding, built entirely in code on the rootLayout
 * provided by Base. A bordered description box is centred on screen, and the success image is
 * stacked above it through the box's view id 3003. A full-width continue button sits at the bottom
 * and closes the screen. When a non-blank sessionId exists, a logout button is placed directly
 * above the continue button through its id 3005. The fields assigned before super.onCreate are
 * read by Base, and the views used afterwards (backButton, rightLogo, rootLayout) are touched only
 * after that call.
 */
package com.syralio.liveEasy.sso;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.Base;
import com.syralio.liveEasy.activity.LoginBase;

import unnamed.AppConfig;
import unnamed.LiveEasyUtil;
import unnamed.LoginSession;
import unnamed.UiHelper;
import unnamed.Util;

public class ThePointLinkUpSuccess extends Base {
    public TextView descText;
    public TextView continueButton;

    public TextView logoutButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        showLoginBackground = false;

        titleText = "";

        btnBackClass = null;
        super.onCreate(savedInstanceState);
        backButton.setVisibility(View.GONE);
        rightLogo.setVisibility(View.GONE);

        // getIntPixel(5) is the base unit for all spacing here, and extraSpace is four units. For
        // example, if it returns 10, the box gets 40 side padding and 20 vertical padding, and the
        // image-to-box gap is 40.
        int padding = getIntPixel(5);
        int extraSpace = 4 * padding;

        Bitmap bmpDesc = Util.decodeRawResource(this, R.drawable.img_successful);
        // The ImageView size is derived from the raw bitmap: the width is converted first, then
        // the height is computed from the bitmap and that width.
        int imageW = LiveEasyUtil.widthTo640Px(bmpDesc.getWidth());
        int imageH = LiveEasyUtil.scaleHeightToWidth(bmpDesc, imageW);

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.WHITE);
        gradientDrawable.setCornerRadius(0);
        // A white fill with square corners and a 1-pixel grey outline frames the description text.
        gradientDrawable.setStroke(1, 0xff898989);

        descText = LiveEasyUtil.createTextViewWithSetup(this, getString(R.string.success_sso_bound_desc),
            AppConfig.fontSizeMediumLarge, 0xff5c5343, Typeface.NORMAL);
        descText.setBackground(gradientDrawable);
        descText.setGravity(Gravity.CENTER);
        descText.setPadding(extraSpace, 2 * padding, extraSpace, 2 * padding);
        // The image's ABOVE rule refers to id 3003, so changing this id detaches the image from
        // the box.
        descText.setId(3003);

        // The width leaves three padding units on each side of the centred box. For example, with
        // a screen of 1080 and padding 10, the width is 1080 - 60 = 1020.
        RelativeLayout.LayoutParams paramText = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - 6 * padding, ViewGroup.LayoutParams.WRAP_CONTENT);
        paramText.addRule(RelativeLayout.CENTER_IN_PARENT);
        paramText.topMargin = extraSpace;
        rootLayout.addView(descText, paramText);

        ImageView imageView = new ImageView(this);
        imageView.setImageBitmap(bmpDesc);

        // The image is centred horizontally and placed above view 3003, with extraSpace between
        // the image and the box.
        RelativeLayout.LayoutParams paramTop =
            UiHelper.createParamsWithTwoRules(imageW, imageH,
                RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.ABOVE, 3003);
        paramTop.bottomMargin = extraSpace;
        rootLayout.addView(imageView, paramTop);

        continueButton = LiveEasyUtil.createTextViewWithSetup(this, getString(R.string.success_continue),
            AppConfig.fontSizeLarge, Color.WHITE, Typeface.BOLD);
        // The logout button positions itself with ABOVE 3005, so this id must stay in step with
        // that rule.
        continueButton.setId(3005);
        continueButton.setGravity(Gravity.CENTER);
        continueButton.setBackgroundColor(0xff828282);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only this activity is finished; no result or extra is returned.
                ThePointLinkUpSuccess.this.finish();
            }
        });

        // The button is a fixed 40-unit height, anchored to the bottom of the parent, with two
        // padding units below it.
        RelativeLayout.LayoutParams paramsBottom = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - 6 * padding, getIntPixel(40));
        paramsBottom.addRule(RelativeLayout.CENTER_HORIZONTAL);
        paramsBottom.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        paramsBottom.bottomMargin = 2 * padding;
        rootLayout.addView(continueButton, paramsBottom);

        // Logout is offered only when sessionId is non-null and not blank. Otherwise continue is
        // the only way off this screen.
        if (LoginSession.sessionId != null && !Util.isBlank(LoginSession.sessionId)) {
            logoutButton = LiveEasyUtil.createTextViewWithSetup(this, getString(R.string.logout),
                AppConfig.fontSizeLarge, Color.WHITE, Typeface.BOLD);
            logoutButton.setId(3006);
            logoutButton.setGravity(Gravity.CENTER);
            logoutButton.setBackgroundColor(0xff358cc5);
            logoutButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Login state is cleared first, and then contextBackLogin is called with the
                    // same context.
                    LoginBase.clearLogin(context);
                    LoginBase.contextBackLogin(context);
                }
            });


            // This uses the same width and height as the continue button, so the two buttons line
            // up in one column.
            RelativeLayout.LayoutParams paramsBottom2 = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - 6 * padding, getIntPixel(40));
            paramsBottom2.addRule(RelativeLayout.CENTER_HORIZONTAL);
            paramsBottom2.addRule(RelativeLayout.ABOVE, 3005);
            paramsBottom2.bottomMargin = 2 * padding;
            rootLayout.addView(logoutButton, paramsBottom2);
        }
    }

    @Override
    public void reloadLang() {

    }
}
