/*
 * Shows a success screen after a member is added: a heading, a message and an image stacked in a
 * centred block, with a button below that opens LoginActivity. The button clears any activities
 * above an existing LoginActivity and finishes this screen.
 */
package com.syralio.liveEasy.addMember;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import com.syralio.liveEasy.activity.LoginActivity;

import unnamed.AppConfig;
import unnamed.LiveEasyUtil;
import unnamed.UiHelper;
import unnamed.Util;

/**
 * Inherits rootLayout, backButton, rightLogo, context and getIntPixel from Base.
 */
public class AddMemberSuccessful extends Base {
    public int margin,gap;
    public int buttonHeight;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the base setup sees them.
        showLoginBackground = false;
        titleText = getString(R.string.add_member_account);
        super.onCreate(savedInstanceState);
        // Sizes are in getIntPixel units: a 40-unit button, a 5-unit gap and a 10-unit margin.
        buttonHeight = getIntPixel(40);
        gap = getIntPixel(5);
        margin = getIntPixel(10);
        // INVISIBLE rather than GONE, so the header keeps its spacing while the buttons can't be
        // used.
        backButton.setVisibility(View.INVISIBLE);
        rightLogo.setVisibility(View.INVISIBLE);


        Bitmap bitmap = Util.decodeRawResource(this, R.drawable.img_successful);
        // The image width is scaled from the bitmap, and the height keeps the bitmap's aspect
        // ratio for that width.
        int width = LiveEasyUtil.widthTo640Px(bitmap.getWidth());
        int height = LiveEasyUtil.scaleHeightToWidth(bitmap, width);

        RelativeLayout layout = new RelativeLayout(this);
        layout.setId(View.generateViewId());
        layout.setPadding(gap*2, gap*3, gap*2, gap*3);


        // The content panel is the screen width less two gaps and sits below the inherited view
        // with id 1000.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                LiveEasyUtil.screenWidth - gap * 2,
                ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.addRule(RelativeLayout.BELOW, 1000);
        layoutParams.leftMargin = gap;
        layoutParams.topMargin = gap;
        layoutParams.bottomMargin = gap;
        rootLayout.addView(layout, layoutParams);

        // Groups the heading, message and image so they can be positioned as one block.
        RelativeLayout alignCenterLayout = new RelativeLayout(this);
        alignCenterLayout.setId(View.generateViewId());
        alignCenterLayout.setPadding(gap*2, gap*3, gap*2, gap*3);


        TextView txt = LiveEasyUtil.createTextViewWithSetup(this, getString(R.string.successful), AppConfig.marginXLarge, 0xFF717174, Typeface.BOLD);
        txt.setId(View.generateViewId());
        RelativeLayout.LayoutParams layoutParams0 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams0.addRule(RelativeLayout.CENTER_HORIZONTAL);
        alignCenterLayout.addView(txt, layoutParams0);

        TextView msgTxt = LiveEasyUtil.createTextViewWithSetup(this, getString(R.string.member_activated_msg), AppConfig.fontSizeMediumLarge, 0xFF717174, Typeface.NORMAL);
        msgTxt.setId(View.generateViewId());
        msgTxt.setPadding(0, margin * 2, 0, margin);
        msgTxt.setGravity(Gravity.CENTER_HORIZONTAL);
        RelativeLayout.LayoutParams layoutParams1 = UiHelper.createParamsWithRule(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.CENTER_HORIZONTAL
        );
        layoutParams1.addRule(RelativeLayout.BELOW, txt.getId());
        alignCenterLayout.addView(msgTxt, layoutParams1);

        ImageView bg = new ImageView(this);
        bg.setImageBitmap(bitmap);
        bg.setId(View.generateViewId());
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(
                width,height);
        // CENTER_IN_PARENT centres the image horizontally, while BELOW keeps it under the message.
        layoutParams2.addRule(RelativeLayout.CENTER_IN_PARENT);
        layoutParams2.addRule(RelativeLayout.BELOW, msgTxt.getId());
        layoutParams2.topMargin = gap * 2;
        alignCenterLayout.addView(bg, layoutParams2);

        TextView toLoginBtn = LiveEasyUtil.createTextViewWithSetup(this, getString(R.string.go_to_login), AppConfig.marginLarge, Color.WHITE, Typeface.BOLD);
        toLoginBtn.setId(View.generateViewId());
        toLoginBtn.setGravity(Gravity.CENTER);
        toLoginBtn.setBackgroundColor(-13267771);
        toLoginBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(context, LoginActivity.class);
                // CLEAR_TOP goes back to an existing LoginActivity and drops the screens above it,
                // and finish removes this one too.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });


        int leftRightPadding = gap * 2;
        // The button is the screen width less two gaps, with one gap margin on each side and 40
        // units tall.
        RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(
                LiveEasyUtil.screenWidth - leftRightPadding,
                buttonHeight);

        layoutParams3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams3.leftMargin = gap;
        layoutParams3.rightMargin = gap;
        layoutParams3.topMargin = gap * 2;
        layoutParams3.bottomMargin = gap;

        RelativeLayout buttonLayout = new RelativeLayout(this);
        buttonLayout.setId(View.generateViewId());
        buttonLayout.addView(toLoginBtn, layoutParams3);

        RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams(
                LiveEasyUtil.screenWidth - gap * 2,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        // RelativeLayout resolves BELOW by id whatever the add order, so this rule works even
        // though alignCenterLayout is added after buttonLayout.
        layoutParams4.addRule(RelativeLayout.BELOW, alignCenterLayout.getId());
        layoutParams4.addRule(RelativeLayout.CENTER_VERTICAL);

        layout.addView(buttonLayout, layoutParams4);

        RelativeLayout.LayoutParams layoutParams5 = new RelativeLayout.LayoutParams(
                LiveEasyUtil.screenWidth - gap * 2,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        layoutParams5.addRule(RelativeLayout.BELOW, 1000);

        layout.addView(alignCenterLayout, layoutParams5);
    }

    @Override
    public void reloadLang() {

    }
}
