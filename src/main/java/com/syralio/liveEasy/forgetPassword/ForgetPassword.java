/*
 * Builds a two-step password-reset screen entirely in code, with no layout XML, and puts it in a
 * ScrollView under the base activity's root layout. Step one takes an area code and a mobile
 * number of up to 8 digits and has a send button. Step two takes a verification code and has a
 * verify button. The click listeners receive this activity and the mobile error label, while
 * sendSmsCode and resetPassword start background tasks and startResendCountdown locks step one's
 * controls for two minutes. The two input fields are static, so every instance shares them until
 * onDestroy clears the ones it created.
 */
package com.syralio.liveEasy.forgetPassword;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.Base;
import com.syralio.widget.ClearableEditText;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppConfig;
import unnamed.ForgotPasswordClickListener;
import unnamed.InputLengthSpinnerListener;
import unnamed.LiveEasyUtil;
import unnamed.SmsAuthCodeTask;
import unnamed.UiHelper;
import unnamed.VerifyClickListener;
import unnamed.CheckSmsAuthTask;

public class ForgetPassword extends Base {
    /**
     * Pixel sizes from getIntPixel(10) and getIntPixel(5), assigned in onCreate and used for every
     * margin and padding below, so they must be set before any view is laid out.
     */
    public int padding, smallSpacing;
    public RelativeLayout contentLayout;
    public ScrollView scrollView;
    public Spinner areaCodeSpinner;
    /**
     * Static, so the last-created ForgetPassword instance overwrites them and other classes can
     * read them without a reference to the activity; onDestroy only clears them when they still
     * belong to the instance being destroyed.
     */
    public static EditText mobileInput, codeInput;
    public TextView sendSmsButton, codeErrorView;

    @Override
    public void onCreate(Bundle bundle) {
        // These base fields are assigned before super.onCreate, so they already hold this screen's
        // values while the base class runs its setup.
        showLoginBackground = false;
        btnBackClass = null;
        titleText = getString(R.string.forget_password);
        super.onCreate(bundle);
        // rightLogo is touched only after super.onCreate has run.
        rightLogo.setVisibility(View.INVISIBLE);

        padding = getIntPixel(10);
        smallSpacing = getIntPixel(5);

        contentLayout = new RelativeLayout(this);
        RelativeLayout.LayoutParams contentLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        RelativeLayout.LayoutParams params;
        scrollView = new ScrollView(this);
        // Every widget is added to contentLayout, and that single child of the ScrollView is what
        // lets the two steps scroll together on short screens.
        scrollView.addView(contentLayout, contentLayoutParams);
//END OF SETUP CONTENT LAYOUT

        Bitmap spinnerBackgroundBitmap = LiveEasyUtil.loadBitmap(this, R.drawable.selectbox_mobile_area_code);
        int spinnerHeight = getIntPixel(50);
        int spinnerWidth = LiveEasyUtil.scaleWidthToHeight(spinnerBackgroundBitmap, spinnerHeight);
        int buttonHeight = getIntPixel(50);

//SETUP 1st STEP Layout
        RelativeLayout.LayoutParams scrollViewParams = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Places the scroll view below the sibling in rootLayout whose id is 1000.
        scrollViewParams.addRule(RelativeLayout.BELOW, 1000);

        GradientDrawable step1BackgroundDrawable = new GradientDrawable();
        step1BackgroundDrawable.setColor(0xfff8f8e0);
        step1BackgroundDrawable.setCornerRadius(25);
        step1BackgroundDrawable.setStroke(2, 0xfff1f1f1);

        RelativeLayout step1Layout = new RelativeLayout(context);
        step1Layout.setBackground(step1BackgroundDrawable);
        step1Layout.setId(View.generateViewId());
        step1Layout.setPadding(0, padding, 0, padding);
        // Cards are the screen width minus two paddings, and centred. If padding came to 30 px on
        // a 1080 px screen, the card would be 1020 px wide, leaving 30 px on each side.
        params = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - (padding * 2), RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.topMargin = padding;
        // The card holds only the "1." marker and the instruction. The mobile label, spinner,
        // input and button are placed in contentLayout below the card, not inside it.
        contentLayout.addView(step1Layout, params);

//ADD "1." Label
        TextView step1Label = LiveEasyUtil.createTextViewWithSetup(context, "1.", AppConfig.iconSizeXXL, 0xffb78100, Typeface.NORMAL);
        step1Label.setPadding(padding, 0, 0, 0);
        step1Label.setId(View.generateViewId());

        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_BASELINE);
        step1Layout.addView(step1Label, params);

//ADD Instruction Label
        TextView step1InstructionLabel = LiveEasyUtil.createTextViewWithSetup(context, getString(R.string.enter_mobile_to_receive_verifaction_code), AppConfig.iconSizeXL, 0xffb78100, Typeface.NORMAL);
        step1InstructionLabel.setGravity(Gravity.CENTER_VERTICAL);
        step1InstructionLabel.setPadding(padding, 0, padding, 0);
        step1InstructionLabel.setId(View.generateViewId());

        params = UiHelper.createParamsWithRule(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.CENTER_VERTICAL);
        // RIGHT_OF needs the step label's id, which is why that id was generated before this rule.
        params.addRule(RelativeLayout.RIGHT_OF, step1Label.getId());
        step1Layout.addView(step1InstructionLabel, params);

//ADD Mobile No. Label
        TextView mobileNoLabel = LiveEasyUtil.createTextViewWithSetup(context, getString(R.string.mobile_number), AppConfig.fontSizeMediumLarge, Color.BLACK, Typeface.NORMAL);
        mobileNoLabel.setGravity(Gravity.CENTER_VERTICAL);
        mobileNoLabel.setPadding(0, padding, padding, 0);
        mobileNoLabel.setId(View.generateViewId());

        // Labels and buttons are one padding narrower than the card. With padding at 30 px on a
        // 1080 px screen that gives 990 px, which is 15 px inside the card edge on each side.
        params = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - (padding * 3), RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.BELOW, step1Layout.getId());
        params.topMargin = padding;
        contentLayout.addView(mobileNoLabel, params);

//ADD area code spinner
        List<String> spinnerList = new ArrayList<>();
        spinnerList.add("+852");
        spinnerList.add("+853");
        spinnerList.add("+86");
        spinnerList.add("+886");

        // Spinner shows the first entry, "+852", until the user picks another, because a Spinner
        // selects position 0 by default.
        Spinner spinner = new Spinner(this);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.hs_spinner_item, spinnerList);
        adapter.setDropDownViewResource(R.layout.hs_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setBackgroundColor(Color.TRANSPARENT);
        spinner.setPadding(2, 0, 0, 0);
        (areaCodeSpinner = spinner).setId(View.generateViewId());
        areaCodeSpinner.setBackground(new BitmapDrawable(getResources(), spinnerBackgroundBitmap));
        // The listener is handed this activity, so it can reach the shared fields when the
        // selected area code changes.
        areaCodeSpinner.setOnItemSelectedListener(new InputLengthSpinnerListener(this));
        params = new RelativeLayout.LayoutParams(spinnerWidth, spinnerHeight);
        // padding / 2 is integer division, so a padding of 25 gives a margin of 37 and a padding
        // of 30 gives 45. The same value is used as the input's right margin, so the row is inset
        // equally on both sides.
        params.leftMargin = padding + (padding / 2);
        params.topMargin = padding;
        params.addRule(RelativeLayout.BELOW, mobileNoLabel.getId());
        contentLayout.addView(areaCodeSpinner, params);

//Add Mobile No. Input
        mobileInput = new ClearableEditText(this);
        mobileInput.setTextSize(AppConfig.fontSizeMediumLarge);
        mobileInput.setTextColor(0xff5c5343);
        mobileInput.setTypeface(null, Typeface.NORMAL);
        mobileInput.setId(View.generateViewId());
        mobileInput.setBackgroundColor(Color.WHITE);
        mobileInput.setTypeface(null, Typeface.NORMAL);
        mobileInput.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        mobileInput.setPadding(smallSpacing * 2, 0, smallSpacing * 2, 0);
        mobileInput.setBackgroundResource(R.drawable.round_border);
        mobileInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        mobileInput.setHintTextColor(Color.LTGRAY);
        mobileInput.setHint(getString(R.string.mobile_no));
        mobileInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        // TYPE_CLASS_NUMBER brings up a numeric keyboard, and the length filter stops input at 8
        // characters. Pasted or typed text beyond that is cut off rather than rejected with an
        // error.
        mobileInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, spinnerHeight);
        params.addRule(RelativeLayout.BELOW, mobileNoLabel.getId());
        // The input is MATCH_PARENT but anchored RIGHT_OF the spinner, so it fills only the space
        // between the spinner and its right margin. It uses spinnerHeight so both controls line up
        // in one row.
        params.addRule(RelativeLayout.RIGHT_OF, areaCodeSpinner.getId());
        params.topMargin = padding;
        params.leftMargin = smallSpacing;
        params.rightMargin = padding + (padding / 2);
        contentLayout.addView(mobileInput, params);

        final TextView mobileNoErrorLabel = LiveEasyUtil.createTextViewWithSetup(context, getString(R.string.invalid_mobile_no), AppConfig.fontSizeMediumLarge, Color.RED, Typeface.NORMAL);
        mobileNoErrorLabel.setGravity(Gravity.CENTER_VERTICAL);
        mobileNoErrorLabel.setId(View.generateViewId());
        // INVISIBLE rather than GONE keeps the label's space in the layout. The send button, which
        // is anchored below it, therefore does not move when the error is shown.
        mobileNoErrorLabel.setVisibility(View.INVISIBLE);

        params = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - (padding * 3), RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.BELOW, mobileInput.getId());
        params.topMargin = padding;
        contentLayout.addView(mobileNoErrorLabel, params);


        sendSmsButton = LiveEasyUtil.createTextViewWithSetup(this, getString(R.string.send_sms), AppConfig.marginLarge, Color.WHITE, Typeface.BOLD);
        sendSmsButton.setGravity(Gravity.CENTER);
        sendSmsButton.setBackgroundColor(0xff358cc5);
        sendSmsButton.setId(View.generateViewId());
        sendSmsButton.setPadding(0, 0, 0, 0);
        // The send listener gets the mobile error label directly, since that label is a local
        // variable and is not reachable through any field.
        sendSmsButton.setOnClickListener(new ForgotPasswordClickListener(this, mobileNoErrorLabel));
        params = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - (padding * 3), buttonHeight);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.BELOW, mobileNoErrorLabel.getId());
        params.topMargin = padding * 2;
        contentLayout.addView(sendSmsButton, params);
//END OF ---------------SETUP 1st STEP LAYOUT-----------------------

//SETUP 2nd STEP Layout
        GradientDrawable step2BackgroundDrawable = new GradientDrawable();
        step2BackgroundDrawable.setColor(0xfff8f8e0);
        step2BackgroundDrawable.setCornerRadius(25);
        step2BackgroundDrawable.setStroke(2, 0xfff1f1f1);

        RelativeLayout step2Layout = new RelativeLayout(context);
        step2Layout.setBackground(step2BackgroundDrawable);
        step2Layout.setId(View.generateViewId());
        step2Layout.setPadding(0, padding, 0, padding);
        // Unlike step one's card, step two's card asks for MATCH_PARENT height. It is anchored
        // below the send button with a 9 × smallSpacing top gap, which visibly separates the two
        // steps.
        params = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - (padding * 2), RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.BELOW, sendSmsButton.getId());
        params.topMargin = smallSpacing * 9;
        contentLayout.addView(step2Layout, params);

//ADD "2." Label
        TextView step2Label = LiveEasyUtil.createTextViewWithSetup(context, "2.", AppConfig.iconSizeXXL, 0xffb78100, Typeface.NORMAL);
        step2Label.setGravity(Gravity.CENTER);
        step2Label.setPadding(padding, 0, 0, 0);
        step2Label.setId(View.generateViewId());

        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_BASELINE);
        step2Layout.addView(step2Label, params);

//ADD Instruction Label
        TextView step2InstructionLabel = LiveEasyUtil.createTextViewWithSetup(context, getString(R.string.enter_verification_code_to_reset_password), AppConfig.iconSizeXL, 0xffb78100, Typeface.NORMAL);
        step2InstructionLabel.setGravity(Gravity.CENTER_VERTICAL);
        step2InstructionLabel.setPadding(padding, 0, padding, 0);
        step2InstructionLabel.setId(View.generateViewId());

        params = UiHelper.createParamsWithRule(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.CENTER_VERTICAL);
        params.addRule(RelativeLayout.RIGHT_OF, step2Label.getId());
        step2Layout.addView(step2InstructionLabel, params);

//ADD Verify Code Label
        TextView verifyCodeLabel = LiveEasyUtil.createTextViewWithSetup(context, getString(R.string.verification_code), AppConfig.fontSizeMediumLarge, Color.BLACK, Typeface.NORMAL);
        verifyCodeLabel.setGravity(Gravity.CENTER_VERTICAL);
        verifyCodeLabel.setPadding(0, padding, padding, 0);
        verifyCodeLabel.setId(View.generateViewId());

        params = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - (padding * 3), RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.BELOW, step2Layout.getId());
        params.topMargin = padding;
        // Anchored below the step-two card in contentLayout, mirroring how the mobile label sits
        // below the step-one card.
        contentLayout.addView(verifyCodeLabel, params);

        codeInput = LiveEasyUtil.createEditText(this, null, AppConfig.fontSizeLarge, Color.GRAY, Typeface.NORMAL);
        codeInput.setId(View.generateViewId());
        codeInput.setBackgroundColor(Color.WHITE);
        codeInput.setTypeface(null, Typeface.NORMAL);
        codeInput.setInputType(InputType.TYPE_CLASS_TEXT);
        codeInput.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        codeInput.setPadding(padding, 0, padding, 0);
        codeInput.setBackgroundResource(R.drawable.round_border);
        codeInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // The code field accepts free text up to 30 characters, not only digits, and
        // IME_ACTION_DONE puts a done key on the keyboard because it is the last field.
        codeInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
        codeInput.setHint(getString(R.string.verification_code));
        codeInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        params = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - (padding * 3), spinnerHeight);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.BELOW, verifyCodeLabel.getId());
        params.topMargin = padding;
        contentLayout.addView(codeInput, params);

        codeErrorView = LiveEasyUtil.createTextViewWithSetup(context, getString(R.string.ver_code_incorrect), AppConfig.fontSizeMediumLarge, Color.RED, Typeface.NORMAL);
        codeErrorView.setGravity(Gravity.CENTER_VERTICAL);
        codeErrorView.setId(View.generateViewId());
        // This label starts INVISIBLE so its space is kept and the verify button below it stays in
        // place when it appears.
        codeErrorView.setVisibility(View.INVISIBLE);

        params = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - (padding * 3), RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.BELOW, codeInput.getId());
        params.topMargin = padding;
        contentLayout.addView(codeErrorView, params);

        final TextView verifyButton = LiveEasyUtil.createTextViewWithSetup(this, getString(R.string.verify), AppConfig.marginLarge, Color.WHITE, Typeface.BOLD);
        verifyButton.setGravity(Gravity.CENTER);
        verifyButton.setBackgroundColor(0xff358cc5);
        verifyButton.setId(View.generateViewId());
        verifyButton.setPadding(0, 0, 0, 0);
        // The verify listener is also given the mobile error label, not codeErrorView.
        // codeErrorView stays reachable through its public field.
        verifyButton.setOnClickListener(new VerifyClickListener(this, mobileNoErrorLabel));

        params = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - (padding * 3), buttonHeight);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.BELOW, codeErrorView.getId());
        params.topMargin = padding * 2;
        // The bottom margin leaves space below the last button, so it does not sit against the end
        // of the scroll area.
        params.bottomMargin = smallSpacing * 2;
        contentLayout.addView(verifyButton, params);
//END OF ---------------SETUP 2nd STEP LAYOUT-----------------------

        rootLayout.addView(scrollView, scrollViewParams);

        // Touching outside the inputs hides the soft keyboard
        rootLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager inputMethodManager = ((InputMethodManager) getOuterContext(ForgetPassword.this).getSystemService(Context.INPUT_METHOD_SERVICE));
                // The keyboard is hidden only when the input method is accepting text and some
                // view in the window has focus. Touches made while no field is being edited
                // therefore do nothing extra.
                if (inputMethodManager.isAcceptingText()) {
                    Window win = ((Activity) context).getWindow();
                    if (win.getCurrentFocus() != null) {
                        UiHelper.hideKeyboard((Activity) context, inputMethodManager, 0);
                    }
                }
                return false;
            }
        });
        contentLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager inputMethodManager = ((InputMethodManager) getInnerContext(ForgetPassword.this).getSystemService(Context.INPUT_METHOD_SERVICE));
                if (inputMethodManager.isAcceptingText()) {
                    Window win = ((Activity) context).getWindow();
                    if (win.getCurrentFocus() != null) {
                        UiHelper.hideKeyboard((Activity) context, inputMethodManager, 0);
                    }
                }
                return false;
            }
        });
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager inputMethodManager = ((InputMethodManager) getScrollContext(ForgetPassword.this).getSystemService(Context.INPUT_METHOD_SERVICE));
                if (inputMethodManager.isAcceptingText()) {
                    Window win = ((Activity) context).getWindow();
                    if (win.getCurrentFocus() != null) {
                        UiHelper.hideKeyboard((Activity) context, inputMethodManager, 0);
                    }
                }
                return false;
            }
        });
    }

    /**
     * This getter, getOuterContext and getScrollContext all return the same field,
     * password.context. They are static so the anonymous listeners can pass the enclosing instance
     * explicitly.
     */
    public static Context getInnerContext(ForgetPassword password) {
        return password.context;
    }

    public static Context getOuterContext(ForgetPassword password) {
        return password.context;
    }

    public static Context getScrollContext(ForgetPassword password) {
        return password.context;
    }

    /**
     * Each call creates a new CheckSmsAuthTask and passes the number as a one-element String
     * array.
     */
    public final void sendSmsCode(String smsToNumber) {
        new CheckSmsAuthTask(this).execute(new String[]{smsToNumber});
    }

    /**
     * The array order is fixed: the number at index 0 and the code at index 1, in the order the
     * task receives them.
     */
    public final void resetPassword(String smsToNumber, String activationCode) {
        new SmsAuthCodeTask(this).execute(new String[]{smsToNumber, activationCode});
    }

    public void startResendCountdown() {
        // The work runs on a background thread so the two-minute sleep does not block the UI. Each
        // view change is posted back with runOnUiThread because views may only be touched on the
        // UI thread.
        Thread t = new Thread(new Runnable() {
            public void run() {
                // runOnUiThread only calls run() on the object it is given. The wrapping Thread is
                // never started, and Thread.run() calls its Runnable on the UI thread.
                ForgetPassword.this.runOnUiThread(new Thread(new Runnable() {
                    public void run() {
                        areaCodeSpinner.setEnabled(false);
                        // mobileInput is static and can be set to null by onDestroy while this
                        // thread sleeps, so it is checked before each use. areaCodeSpinner and
                        // sendSmsButton are instance fields and are not checked.
                        if (mobileInput != null) {
                            mobileInput.setEnabled(false);
                        }
                        sendSmsButton.setEnabled(false);
                        // The button is disabled and set to 0.5 alpha, so it looks inactive as
                        // well as ignoring clicks.
                        sendSmsButton.setAlpha(0.5f);
                    }
                }));
                // 120000 ms is two minutes. Calling this method again during that time starts a
                // second thread whose own re-enable runs two minutes after that later call.
                SystemClock.sleep(120000);
                ForgetPassword.this.runOnUiThread(new Thread(new Runnable() {
                    public void run() {
                        areaCodeSpinner.setEnabled(true);
                        if (mobileInput != null) {
                            mobileInput.setEnabled(true);
                        }
                        sendSmsButton.setEnabled(true);
                        sendSmsButton.setAlpha(1f);
                    }
                }));
            }

        });
        t.start();
    }

    @Override
    public void onDestroy() {
        // The base teardown runs first, and the static fields are cleared afterwards.
        super.onDestroy();
        // Drop the shared view references owned by this instance so it can be collected.
        if (mobileInput != null && mobileInput.getContext() == this) {
            mobileInput = null;
        }
        if (codeInput != null && codeInput.getContext() == this) {
            codeInput = null;
        }
    }

    @Override
    public void reloadLang() {
    }

}
