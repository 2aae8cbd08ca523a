/*
 * Builds a contact row into a parent RelativeLayout: a phone label, a call button and the phone
 * number fill the left half, and an opening-hours label with today's hours fills the right half.
 * The row's width and height come from onMeasure and its vertical offset from onLayout, so
 * addContactViews should run after both. The button and the number share PhoneClickListener to
 * place the call.
 */
package com.syralio.liveEasy.main.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.syralio.liveEasy.R;

import unnamed.AppConfig;
import unnamed.AppLanguage;
import unnamed.LiveEasyUtil;
import unnamed.LoginSession;
import unnamed.UiHelper;

public class MsoWidget extends AppCompatImageView{

    public Context context;
    public RelativeLayout parentLayout;
    /**
     * Size from the last measure specs; height is used as the height of every label in the row.
     */
    public int width, height;
    public int margin;
    /**
     * Vertical position from the last onLayout; each added view is offset by it.
     */
    public int top;


    public MsoWidget(Context context, RelativeLayout aptContactParentLayout) {
        super(context);
        this.context = context;
        parentLayout = aptContactParentLayout;
    }

    public void addContactViews(){
        margin = dpToPx(5);

        // Id 9001 lets the number label anchor itself to the right of this label.
        TextView telLabel = UiHelper.createTextViewWithSetup(context, context.getString(R.string.mso_tel) + " ", AppConfig.spacingMediumLarge, Color.BLACK, 1, Gravity.CENTER, 9001);
        RelativeLayout.LayoutParams telLabelParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, height);
        telLabelParam.topMargin = top;
        telLabelParam.leftMargin = margin * 10;
        parentLayout.addView(telLabel, telLabelParam);
        // Measuring with zero (unspecified) specs gives the label's natural width, which is
        // subtracted from the number label's width below.
        telLabel.measure(0, 0);
        int telLabelWidth = telLabel.getMeasuredWidth();

        Bitmap callLimBtn = LiveEasyUtil.loadBitmap(context, R.drawable.btn_index_mso_tel_contact);
        // Both dimensions go through widthTo640Px, so width and height are scaled by the same
        // factor.
        int callLimBtnWidth = LiveEasyUtil.widthTo640Px(callLimBtn.getWidth());
        int callLimBtnHeight = LiveEasyUtil.widthTo640Px(callLimBtn.getHeight());

        ImageView callContactBtnImage = new ImageView(context);
        callContactBtnImage.setBackground(new BitmapDrawable(getResources(), callLimBtn));
        callContactBtnImage.setOnClickListener(new PhoneClickListener());
        RelativeLayout.LayoutParams callLimBtnParam = new RelativeLayout.LayoutParams(callLimBtnWidth, callLimBtnHeight);
        // Centres the button vertically in the row and then shifts it 5 px down: with height 80
        // and a button 40 high it sits at top + 25. It has no left margin or rule, so it sits at
        // the parent's left edge.
        callLimBtnParam.topMargin = top + ((height - callLimBtnHeight) / 2) + 5;
        parentLayout.addView(callContactBtnImage, callLimBtnParam);

        TextView limTel = UiHelper.createTextViewWithSetup(context, LoginSession.propertyTextSecondary, AppConfig.spacingMediumLarge, Color.BLACK, 0, Gravity.LEFT | Gravity.CENTER_VERTICAL, 9002);
        limTel.setOnClickListener(new PhoneClickListener());
        // The number fills the rest of the left half: with width 640, label width 120, button
        // width 40 and margin 8, it is 320 - 120 - 40 - 16 = 144 px wide.
        RelativeLayout.LayoutParams limTelParam = new RelativeLayout.LayoutParams(width / 2 - telLabelWidth - callLimBtnWidth - margin*2, height);
        limTelParam.addRule(RelativeLayout.RIGHT_OF, 9001);
        limTelParam.topMargin = top;
        parentLayout.addView(limTel, limTelParam);

        TextView time = UiHelper.createTextViewWithSetup(context, context.getString(R.string.opening_hrs) + " ", AppConfig.spacingSmall, Color.BLACK, 1, Gravity.CENTER, 9003);
        RelativeLayout.LayoutParams timeParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, height);
        timeParam.topMargin = top;
        // The opening-hours part starts four margins past the middle of the row.
        timeParam.leftMargin = (width/2) + (margin * 4);
        parentLayout.addView(time, timeParam);

        String currentTime = "";
        // Traditional Chinese and Simplified Chinese get their own hours text; any other app
        // language uses the English one.
        if(LiveEasyUtil.appLang == AppLanguage.AppLangZht)
            currentTime = LoginSession.todayOpenHrZht;
        else if(LiveEasyUtil.appLang == AppLanguage.AppLangZhs)
            currentTime = LoginSession.todayOpenHrZhs;
        else
            currentTime = LoginSession.todayOpenHrEn;

        TextView timeOp = UiHelper.createTextViewWithSetup(context, currentTime, AppConfig.spacingSmall, Color.BLACK, 0, Gravity.CENTER, 9004);
        RelativeLayout.LayoutParams timeOpParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, height);
        timeOpParam.addRule(RelativeLayout.RIGHT_OF, 9003);
        timeOpParam.topMargin = top;
        timeOpParam.rightMargin = (margin * 3);
        parentLayout.addView(timeOp, timeOpParam);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        this.top = top;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    public int dpToPx(int dp) {
        return (int) (dpToPxFloat(dp) + 0.5);
    }

    public float dpToPxFloat(int dp) {
        return LiveEasyUtil.scaleByLargeScreen(context, LiveEasyUtil.density, dp);
    }

    /**
     * Both the button and the number text dial propertyTextSecondary as it is at click time, not as it was
     * when the views were built.
     */
    public class PhoneClickListener implements OnClickListener {
        @Override
        public void onClick(View view) {
            // Logs the tap before dialling.
            LiveEasyUtil.logClick("Member", "click MSO phone");
            String phoneNumber = LoginSession.propertyTextSecondary;
            LiveEasyUtil.callContact(context, phoneNumber);
        }
    }
}
