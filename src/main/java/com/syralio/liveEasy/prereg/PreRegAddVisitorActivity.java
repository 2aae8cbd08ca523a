/*
 * Shows one new-visitor input form inside a scroll view, with a confirm bar pinned to the bottom
 * of the inherited layout. onCreate builds the confirm bar, then the scroll host, then calls
 * preparePreRegFormContent, which adds a PreRegNewVisitorRelativeLayout into sLayout, so sLayout
 * must exist before that call. Tapping the bar runs onPressConfirmAddVisitor. It asks the form to
 * validate, serializes the entered VisitorObj to JSON with Gson and returns it to the caller as an
 * activity result before finishing. Touches on the background hide the soft keyboard.
 */
package com.syralio.liveEasy.prereg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;
import com.syralio.liveEasy.prereg.object.VisitorObj;

import unnamed.AppConfig;
import com.google.gson.Gson;
import unnamed.LiveEasyUtil;
import unnamed.UiHelper;

public class PreRegAddVisitorActivity extends LoginBase {
    /**
     * Fixed view ids; of these, only PRE_REG_BTN_RES_ID is set on a view in this class.
     */
    public static final short MAX_VISITOR_NUM_PROMPT_RES_ID = 7107;
    public static final short NEW_VISITOR_SECTION_HDR_BOX_ID = 7108;
    public static final short ADD_VISITOR_BUTTON_RES_ID = 7109;
    public static final short ADD_BUTTON_TEXT_RES_ID = 7110;
    public static final short VISITOR_LIST_VIEW_RES_ID = 7111;
    public static final short PRE_REG_BTN_RES_ID = 7803;
    public static final short VISITOR_LIST_VIEW_DYM_RES_ID_START = 7500;
    public static final short MY_PREREG_RES_ID = 7801;

    public TextView txtPreRegBooking;
    public TextView txtMyApplication;
    public TextView txtBookingCount;
    public ImageView addVisitorIv;
    public int inputDateTextBoxWidth = 0;

    public RelativeLayout sLayout;//scrolling host view

    public TextView inputDateStartTv;
    public TextView inputTimeStartTv;
    public TextView inputDateEndTv;

    /**
     * Holds the form built in prepareNewVisitorInputSection; onPressConfirmAddVisitor reads both
     * the validation result and the entered visitor from it.
     */
    public PreRegNewVisitorRelativeLayout newVisitorInputView;

    public static final String TAG="PreRegAddVisitor";

    public Bitmap humanIconBitmap;
    public Bitmap btnSelect1;
    public Bitmap btnSelect2;
    public Bitmap addButtonBitmap;
    public Bitmap minusButtonBitmap;

    public VisitorObj visitorObject;
    /**
     * Builds the input form and adds its view at the top of sLayout with a bottom margin of twice
     * the inherited padding, e.g. a padding of 15 gives 30 px below the form.
     */
    private void prepareNewVisitorInputSection()
    {

        newVisitorInputView = new PreRegNewVisitorRelativeLayout(this,null,1);//1 is the mode
        RelativeLayout.LayoutParams newVisitorSectionParams = UiHelper.createParamsWithRule(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, RelativeLayout.ALIGN_PARENT_TOP);
        newVisitorSectionParams.bottomMargin = 2*padding;
        sLayout.addView(newVisitorInputView.getNewVisitorView(0, padding), newVisitorSectionParams);
    }
      private void preparePreRegFormContent()
      {
            prepareNewVisitorInputSection();

      };




    @Override
    public void onCreate(Bundle savedInstanceState) {

        // These base-class fields are assigned before super.onCreate, so anything the base
        // onCreate reads from them already sees this screen's values.
        isLogin = false;
        isMain = false;
        titleStr = getString(R.string.pre_reg_service);
        btnBackClass = null;
        super.onCreate(savedInstanceState);

        String preRegApplicationStr = getIntent().getStringExtra("preRegList");

        int paddingLayoutParams = getIntPixel(5);
        int btnHeight = getIntPixel(40);

        txtPreRegBooking = LiveEasyUtil.createTextViewWithSetup(this,getString(R.string.confirm), AppConfig.marginLarge, Color.WHITE, Typeface.BOLD);
        txtPreRegBooking.setGravity(Gravity.CENTER);
        txtPreRegBooking.setBackgroundColor(0xFF358CC5);
        txtPreRegBooking.setId(PRE_REG_BTN_RES_ID);
        txtPreRegBooking.setPadding(0,0,0,0);

        // The arrow image gets the same id and the same layout params as the text, and is added
        // after it. It is therefore drawn over the label in the same rectangle, and it is the view
        // that receives the taps.
        ImageView confirmBg = new ImageView(this);
        confirmBg.setBackground(new BitmapDrawable(getResources(), bmpArrow));
        confirmBg.setId(PRE_REG_BTN_RES_ID);
        confirmBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPressConfirmAddVisitor();
            }
        });
        // Width leaves paddingLayoutParams on each side; with a 1080 px screen and a 15 px padding
        // the bar is 1050 px wide and starts 15 px from the left.
        RelativeLayout.LayoutParams preRegBookingBtnParams = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - 2 * paddingLayoutParams, btnHeight);
        preRegBookingBtnParams.addRule(RelativeLayout.CENTER_HORIZONTAL);//horiontal-centre
        preRegBookingBtnParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        preRegBookingBtnParams.leftMargin = paddingLayoutParams;
        preRegBookingBtnParams.topMargin = paddingLayoutParams;
        preRegBookingBtnParams.bottomMargin = paddingLayoutParams*2;
        layout.addView(txtPreRegBooking,preRegBookingBtnParams);
        layout.addView(confirmBg,preRegBookingBtnParams);

        // The scroll view hosts sLayout, which receives the form; its margins match the bar's,
        // with a doubled bottom margin.
        ScrollView sv = new ScrollView(this);
        sLayout = new RelativeLayout(this);
        RelativeLayout.LayoutParams scrollViewLayoutParam = new RelativeLayout.LayoutParams( LiveEasyUtil.screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        scrollViewLayoutParam.setMargins(paddingLayoutParams, paddingLayoutParams, paddingLayoutParams, paddingLayoutParams*2);//left,up,right,bottom
        scrollViewLayoutParam.addRule(RelativeLayout.BELOW, 1004);
        RelativeLayout.LayoutParams sLayoutLayoutParam = new RelativeLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        sv.addView(sLayout,sLayoutLayoutParam);
        layout.addView(sv, scrollViewLayoutParam);

        // Must run after sLayout is created, because the form is added into it.
        preparePreRegFormContent();
        //set on touch lister to hide keyboard
        layout.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Hides the keyboard only when the input method is taking text and some view in
                // the window has focus; returning false leaves the touch unconsumed, so other
                // handling of it still happens.
                InputMethodManager imm=(InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);

                if(imm.isAcceptingText() && ((Activity)context).getWindow().getCurrentFocus()!=null)
                {
                    UiHelper.hideKeyboard((Activity)context,imm,0);
                }

                return false;
            }
        });
        sLayout.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Same keyboard check, attached to sLayout so that touches on the form area are
                // handled too.
                InputMethodManager imm=(InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);

                if(imm.isAcceptingText() && ((Activity)context).getWindow().getCurrentFocus()!=null)
                {
                    UiHelper.hideKeyboard((Activity)context,imm,0);
                }

                return false;
            }
        });

    }


    /**
     * Does nothing when validation fails, which leaves the user on the form. On success the
     * visitor goes back as JSON under the "visitorObjJson" extra, with the result code set to
     * PreRegVisitingMain.REQUEST_ADD_VISITOR, so the caller must test for that code rather than
     * RESULT_OK.
     */
    public void onPressConfirmAddVisitor()
    {
        if(newVisitorInputView.validateVisitorInput())
        {
            VisitorObj targetVisitorObjToAdd = newVisitorInputView.getInputVisitorObj();
            Intent returnIntent;
            // The explicit target class only labels the result data; setResult does not start
            // PreRegVisitingMain.
            returnIntent = new Intent(PreRegAddVisitorActivity.this, PreRegVisitingMain.class);
            String visitorObjJson = new Gson().toJson(targetVisitorObjToAdd);
            final String logMsg = "visitorObjJson string is "+ visitorObjJson;

            returnIntent.putExtra("visitorObjJson", visitorObjJson);
            setResult(PreRegVisitingMain.REQUEST_ADD_VISITOR,returnIntent);
            finish();
        }
    }

    /**
     * Empty, so nothing on this screen is rebuilt when the language changes.
     */
    @Override
    public void reloadLang() {

    }
}
