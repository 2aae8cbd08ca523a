/*
 * Builds in code a scrolling two-step form for adding a member account: an email field, then title
 * radios, English names, an optional Chinese name, a password pair, a terms checkbox, and save and
 * cancel buttons. onCreate reads a "token" extra from the launching intent. A non-blank token
 * starts a TokenCheckTask; a blank one shows a dialog that cannot be dismissed any other way and
 * closes the screen. setUserInfo and selectTitle are static and work on static fields and views,
 * so onCreate must have created those views before either runs. validSubmit checks the fields in a
 * fixed order and stops at the first failure, while submitRegistration reads the fields and passes
 * them with the token to UpdateLoginCredentialTask.
 */
package com.syralio.liveEasy.addMember;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.Base;
import com.syralio.liveEasy.widget.PopupWebView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.AddMemberClickListener;
import unnamed.AddMemberStepClickListener;
import unnamed.AgreeToggleListener;
import unnamed.AppConfig;
import unnamed.AddMemberCancelClickListener;
import unnamed.LiveEasyUtil;
import unnamed.MrsSelectListener;
import unnamed.SaveClickListener;
import unnamed.TokenCheckTask;
import unnamed.UiHelper;
import unnamed.UpdateLoginCredentialTask;
import unnamed.Util;

/**
 * The static fields belong to the class, not to one screen, so each onCreate replaces the views
 * held in them. setUserInfo and selectTitle read whatever the latest onCreate stored there.
 */
public class AddMemberFinalStep extends Base {

    /**
     * Values held for setUserInfo's posted runnable. That runnable reads these fields when it
     * runs, not the values passed in, so the latest call's values are the ones shown. chineseName
     * is also passed as the last argument of submitRegistration.
     */
    public static String titleCode = "";
    public static String engLastName = "";
    public static String engFirstName = "";
    public static String chineseName = "";
    /**
     * Title is kept in each radio's selected flag, not in a separate field. The bitmap shown is
     * changed alongside it, and submitRegistration and validSubmit read only isSelected.
     */
    public static ImageView mrRadio, mrsRadio, msRadio;
    /**
     * Decoded once per onCreate. selectTitle swaps these two images onto the radios, so both must
     * exist before any title is selected.
     */
    public static Bitmap unselectedBitmap, selectedBitmap;

    /**
     * The form inputs that validSubmit checks and submitRegistration reads. confirmPasswordInput
     * is only compared with passwordInput and is never sent.
     */
    public static EditText emailInput, lastNameInput, firstNameInput, chineseNameInput, passwordInput, confirmPasswordInput;
    /**
     * validSubmit refuses to pass until this view's selected flag is set. The toggle is handled by
     * AgreeToggleListener, which is given both checkbox icons.
     */
    public static ImageView agreeCheck;

    /**
     * Base spacing unit from getIntPixel(10). Widths are derived from it: fields are screenWidth -
     * padding*3 and step panels are screenWidth - padding*2. With screenWidth 720 and padding 20,
     * that gives 660 and 680.
     */
    public int padding;
    public ScrollView scrollView;
    public RelativeLayout contentLayout;
    /**
     * Read from the intent extra in onCreate. It decides whether the token check runs and is
     * always the first argument to UpdateLoginCredentialTask.
     */
    public String token;
    /**
     * emailErrorView starts INVISIBLE and is made visible only by validSubmit when the email check
     * fails.
     */
    public TextView tncLinkView,emailErrorView;

    /**
     * Builds every view by hand inside contentLayout, which sits inside scrollView. Each view is
     * placed with a BELOW rule pointing at the view above, so a view's id must be set before a
     * later view refers to it. After the layout is built, it starts the token check or the
     * invalid-token dialog, then installs touch listeners that hide the keyboard.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // These Base fields are assigned before super.onCreate so they are already in place when
        // that call runs.
        showLoginBackground = false;
        btnBackClass = null;
        titleText = getString(R.string.add_member_account);

        // rightLogo and rootLayout are only used after this call.
        super.onCreate(savedInstanceState);

        rightLogo.setVisibility(View.INVISIBLE);
        padding = getIntPixel(10);
        getIntPixel(50);

        contentLayout = new RelativeLayout(this);
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        // The scroll view wraps one RelativeLayout, because a ScrollView takes a single direct
        // child. All form rows are siblings inside contentLayout.
        scrollView = new ScrollView(this);
        scrollView.addView(contentLayout, contentParams);

        int btnH = getIntPixel(40);
        int btnOffset = getIntPixel(5);
        int textboxH = getIntPixel(35);

        // scroll view layout in the root layout
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.BELOW, 1000);

        // step-1 background
        GradientDrawable back = new GradientDrawable();
        back.setColor(0xFFF8F8E0);
        back.setCornerRadius(25);
        back.setStroke(2, 0xFFF1F1F1);

        // The step-1 panel holds only the "1." number and its description. The email label and
        // input are siblings below it in contentLayout, not children of the panel.
        RelativeLayout model_1st = new RelativeLayout(context);
        model_1st.setBackground(back);
        model_1st.setId(View.generateViewId());
        model_1st.setPadding(0, padding, 0, padding);

        RelativeLayout.LayoutParams paramsModel1st = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - padding * 2, RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsModel1st.addRule(RelativeLayout.CENTER_HORIZONTAL);
        paramsModel1st.topMargin = padding;
        contentLayout.addView(model_1st, paramsModel1st);

        // step-1, text-1
        TextView text1 = LiveEasyUtil.createTextViewWithSetup(context, "1.", AppConfig.iconSizeXXL, 0xFFB78100, Typeface.NORMAL);
        text1.setPadding(padding, 0, 0, 0);
        text1.setId(View.generateViewId());
        RelativeLayout.LayoutParams text1Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        text1Params.addRule(RelativeLayout.ALIGN_BASELINE);
        model_1st.addView(text1, text1Params);

        // step-1, text-2
        TextView text2 = LiveEasyUtil.createTextViewWithSetup(context, getString(R.string.enter_registration_email_desc), AppConfig.iconSizeXL, 0xFFB78100, Typeface.NORMAL);
        text2.setGravity(Gravity.CENTER_VERTICAL);
        text2.setPadding(padding, 0, padding, 0);
        text2.setId(View.generateViewId());
        // The description sits RIGHT_OF the number with MATCH_PARENT width, so it fills the rest
        // of the panel row and wraps there.
        RelativeLayout.LayoutParams text2Params = UiHelper.createParamsWithRule(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.CENTER_VERTICAL);
        text2Params.addRule(RelativeLayout.RIGHT_OF, text1.getId());
        model_1st.addView(text2, text2Params);

        // step-1, label-1
        TextView label1 = LiveEasyUtil.createTextViewWithSetup(context, getString(R.string.mso_email_address), AppConfig.fontSizeMediumLarge, Color.BLACK, Typeface.NORMAL);
        label1.setGravity(Gravity.CENTER_VERTICAL);
        label1.setPadding(0, padding, padding, 0);
        label1.setId(View.generateViewId());
        // Label, input, and error rows all use screenWidth - padding*3 and CENTER_HORIZONTAL,
        // which lines up their left edges.
        RelativeLayout.LayoutParams label1Params = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - padding * 3, RelativeLayout.LayoutParams.WRAP_CONTENT);
        label1Params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        label1Params.addRule(RelativeLayout.BELOW, model_1st.getId());
        label1Params.topMargin = padding;
        contentLayout.addView(label1, label1Params);

        // step-1, textbox-1
        emailInput = LiveEasyUtil.createEditText(this, null, AppConfig.fontSizeLarge, 0xFFA4A4A4, Typeface.NORMAL);
        emailInput.setId(View.generateViewId());
        emailInput.setBackgroundColor(Color.WHITE);
        emailInput.setTypeface(null, Typeface.NORMAL);
        emailInput.setInputType(InputType.TYPE_CLASS_TEXT);
        emailInput.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        emailInput.setPadding(padding, 0, padding, 0);
        emailInput.setBackgroundResource(R.drawable.round_border);
        emailInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // The length filter stops typed or pasted text past 30 characters, so a longer address
        // cannot be entered at all.
        emailInput.setFilters(new InputFilter[] {new InputFilter.LengthFilter(30)});
        emailInput.setHint(getString(R.string.enter_registration_email));

        RelativeLayout.LayoutParams emailInputParams = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - padding * 3, textboxH);
        emailInputParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        emailInputParams.addRule(RelativeLayout.BELOW, label1.getId());
        emailInputParams.topMargin = padding;
        contentLayout.addView(emailInput, emailInputParams);

        // email error message, shown when the email is invalid
        emailErrorView = LiveEasyUtil.createTextViewWithSetup(context, getString(R.string.error_invalid_email), AppConfig.iconSizeLarge, Color.RED, Typeface.NORMAL);
        emailErrorView.setGravity(Gravity.CENTER_VERTICAL);
        emailErrorView.setPadding(0, 0, padding, padding);
        emailErrorView.setId(View.generateViewId());
        // INVISIBLE, not GONE, keeps the error row's space reserved. The step-2 panel placed below
        // it therefore does not shift when the message appears.
        emailErrorView.setVisibility(View.INVISIBLE);

        RelativeLayout.LayoutParams emailErrorParams = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - padding * 3, RelativeLayout.LayoutParams.WRAP_CONTENT);
        emailErrorParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        emailErrorParams.addRule(RelativeLayout.BELOW, emailInput.getId());
        emailErrorParams.topMargin = padding;
        contentLayout.addView(emailErrorView, emailErrorParams);


        // step-2 layout
        GradientDrawable back2 = new GradientDrawable();
        back2.setColor(0xFFF8F8E0);
        back2.setCornerRadius(25);
        back2.setStroke(2, 0xFFF1F1F1);

        // Second panel, built the same way as the first but with its own GradientDrawable
        // instance.
        RelativeLayout model_2nd = new RelativeLayout(context);
        model_2nd.setBackground(back2);
        model_2nd.setId(View.generateViewId());
        model_2nd.setPadding(0, padding, 0, padding);

        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - padding * 2, RelativeLayout.LayoutParams.MATCH_PARENT);
        params2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The step-2 panel hangs below the email error row. Its rows (title label onward) are
        // siblings in contentLayout placed BELOW this panel's id.
        params2.addRule(RelativeLayout.BELOW, emailErrorView.getId());
        contentLayout.addView(model_2nd, params2);

        // step-2, text-1
        TextView text3 = LiveEasyUtil.createTextViewWithSetup(context, "2.", AppConfig.iconSizeXXL, 0xFFB78100, Typeface.NORMAL);
        text3.setGravity(Gravity.CENTER);
        text3.setPadding(padding, 0, 0, 0);
        text3.setId(View.generateViewId());
        RelativeLayout.LayoutParams text3Params = UiHelper.createParamsWithRule(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.ALIGN_BASELINE);
        text3Params.addRule(RelativeLayout.BELOW, emailErrorView.getId());
        model_2nd.addView(text3, text3Params);

        // step-2, text-2
        TextView text4 = LiveEasyUtil.createTextViewWithSetup(context, getString(R.string.enter_member_profile_desc), AppConfig.iconSizeXL, 0xFFB78100, Typeface.NORMAL);
        text4.setGravity(Gravity.CENTER_VERTICAL);
        text4.setPadding(padding, 0, padding, 0);
        text4.setId(View.generateViewId());
        RelativeLayout.LayoutParams text4Params = UiHelper.createParamsWithRule(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.CENTER_VERTICAL);
        text4Params.addRule(RelativeLayout.RIGHT_OF, text3.getId());
        model_2nd.addView(text4, text4Params);

        // step-2, label-1
        TextView label2 = LiveEasyUtil.createTextViewWithSetup(context, getString(R.string.title), AppConfig.fontSizeMediumLarge, Color.BLACK, Typeface.NORMAL);
        label2.setGravity(Gravity.CENTER_VERTICAL);
        label2.setPadding(0, padding, padding, 0);
        label2.setId(View.generateViewId());
        RelativeLayout.LayoutParams label2Params = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - padding * 3, RelativeLayout.LayoutParams.WRAP_CONTENT);
        label2Params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        label2Params.addRule(RelativeLayout.BELOW, model_2nd.getId());
        label2Params.topMargin = padding;
        contentLayout.addView(label2, label2Params);

        // step-2, selection-title-1
        // 1. Mr, 2. Mrs, 3. Ms
        unselectedBitmap = Util.decodeRawResource(this, R.drawable.radio_btn_1);
        selectedBitmap = Util.decodeRawResource(this, R.drawable.radio_btn_2);

        int radioHeight = LiveEasyUtil.heightToPx(unselectedBitmap.getHeight());
        int radioWidth = LiveEasyUtil.widthTo640Px(unselectedBitmap.getWidth());

        // radioLayout is a horizontal LinearLayout, which places children left to right in the
        // order added: Mr radio, Mr label, Mrs radio, Mrs label, Ms radio, Ms label. Sizes and
        // margins from the RelativeLayout params carry over, but their BELOW and RIGHT_OF rules do
        // not steer placement here.
        LinearLayout radioLayout = new LinearLayout(this);
        radioLayout.setId(View.generateViewId());
        radioLayout.setOrientation(LinearLayout.HORIZONTAL);
        RelativeLayout.LayoutParams radioParams = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - padding * 3, LinearLayout.LayoutParams.WRAP_CONTENT);
        radioParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        radioParams.addRule(RelativeLayout.BELOW, label2.getId());

        // Mr. Radio
        mrRadio = new ImageView(this);
        // Mr starts selected, so a title is already chosen before the user taps anything.
        // submitRegistration then sends code 1 unless this changes.
        mrRadio.setImageBitmap(selectedBitmap);
        mrRadio.setId(2014);
        mrRadio.setSelected(true);
        mrRadio.setPadding(0, 0, 0, 0);
        // The radio and its label each get their own listener instance of the same class, so
        // tapping either is handled the same way.
        mrRadio.setOnClickListener(new AddMemberClickListener(this));
        RelativeLayout.LayoutParams mrIconParams = new RelativeLayout.LayoutParams(radioWidth, radioHeight);
        mrIconParams.addRule(RelativeLayout.BELOW, label2.getId());
        mrIconParams.topMargin = btnOffset;
        radioLayout.addView(mrRadio, mrIconParams);

        // Mr. Label
        TextView mrlabel = LiveEasyUtil.createTextViewWithSetup(this, getString(R.string.mr), AppConfig.fontSizeMediumLarge, 0xFF4B4B4B, Typeface.BOLD);
        mrlabel.setGravity(Gravity.CENTER_VERTICAL);
        mrlabel.setId(2018);
        mrlabel.setPadding(0, 0, padding, 0);
        mrlabel.setOnClickListener(new AddMemberClickListener(this));
        RelativeLayout.LayoutParams mrLabelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, radioHeight);
        mrLabelParams.addRule(RelativeLayout.RIGHT_OF, mrRadio.getId());
        mrLabelParams.topMargin = mrLabelParams.leftMargin = btnOffset;
        radioLayout.addView(mrlabel, mrLabelParams);

        // Mrs. Radio
        mrsRadio = new ImageView(this);
        mrsRadio.setImageBitmap(unselectedBitmap);
        mrsRadio.setId(2015);
        mrsRadio.setSelected(false);
        mrsRadio.setPadding(0, 0, 0, 0);
        // Mrs uses MrsSelectListener for both radio and label, while Mr and Ms use different
        // listener classes.
        mrsRadio.setOnClickListener(new MrsSelectListener(this));
        RelativeLayout.LayoutParams mrsIconParams = new RelativeLayout.LayoutParams(radioWidth, radioHeight);
        mrsIconParams.addRule(RelativeLayout.RIGHT_OF, mrRadio.getId());
        mrsIconParams.topMargin = btnOffset;
        radioLayout.addView(mrsRadio, mrsIconParams);

        // Mrs. Label
        TextView mrslabel = LiveEasyUtil.createTextViewWithSetup(this, getString(R.string.mrs), AppConfig.fontSizeMediumLarge, 0xFF4B4B4B, Typeface.BOLD);
        mrslabel.setGravity(Gravity.CENTER_VERTICAL);
        mrslabel.setId(2019);
        mrslabel.setPadding(0, 0, padding, 0);
        mrslabel.setOnClickListener(new MrsSelectListener(this));
        RelativeLayout.LayoutParams mrsLabelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, radioHeight);
        mrsLabelParams.addRule(RelativeLayout.RIGHT_OF, mrsRadio.getId());
        mrsLabelParams.topMargin = mrsLabelParams.leftMargin = btnOffset;
        radioLayout.addView(mrslabel, mrsLabelParams);

        // Ms. Radio
        msRadio = new ImageView(this);
        msRadio.setImageBitmap(unselectedBitmap);
        msRadio.setId(2016);
        msRadio.setSelected(false);
        msRadio.setPadding(0, 0, 0, 0);
        msRadio.setOnClickListener(new AddMemberStepClickListener(this));
        RelativeLayout.LayoutParams msIconParams = new RelativeLayout.LayoutParams(radioWidth, radioHeight);
        msIconParams.addRule(RelativeLayout.RIGHT_OF, mrRadio.getId());
        msIconParams.topMargin = btnOffset;
        radioLayout.addView(msRadio, msIconParams);

        // Ms. Label
        TextView mslabel = LiveEasyUtil.createTextViewWithSetup(this, getString(R.string.ms), AppConfig.fontSizeMediumLarge, 0xFF4B4B4B, Typeface.BOLD);
        mslabel.setGravity(Gravity.CENTER_VERTICAL);
        mslabel.setId(2020);
        mslabel.setPadding(0, 0, padding, 0);
        mslabel.setOnClickListener(new AddMemberStepClickListener(this));
        RelativeLayout.LayoutParams msLabelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, radioHeight);
        msLabelParams.addRule(RelativeLayout.RIGHT_OF, msRadio.getId());
        msLabelParams.topMargin = msLabelParams.leftMargin = btnOffset;
        radioLayout.addView(mslabel, msLabelParams);

        // The radio row is added after all six children, and label3 is placed BELOW its id.
        contentLayout.addView(radioLayout, radioParams);

        //2-2
        TextView label3 = LiveEasyUtil.createTextViewWithSetup(context, getString(R.string.enter_english_name), AppConfig.fontSizeMediumLarge, Color.BLACK, Typeface.NORMAL);
        label3.setGravity(Gravity.CENTER_VERTICAL);
        label3.setPadding(0, padding, padding, 0);
        label3.setId(View.generateViewId());
        RelativeLayout.LayoutParams label3Params = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - padding * 3, RelativeLayout.LayoutParams.WRAP_CONTENT);
        label3Params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        label3Params.addRule(RelativeLayout.BELOW, radioLayout.getId());
        label3Params.topMargin = padding;
        contentLayout.addView(label3, label3Params);

        // Last name
        lastNameInput = LiveEasyUtil.createEditText(this, null, AppConfig.fontSizeLarge, 0xFF888888, Typeface.NORMAL);
        lastNameInput.setId(View.generateViewId());
        lastNameInput.setBackgroundColor(Color.WHITE);
        lastNameInput.setTypeface(null, Typeface.NORMAL);
        lastNameInput.setInputType(InputType.TYPE_CLASS_TEXT);
        lastNameInput.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        lastNameInput.setPadding(padding, 0, padding, 0);
        lastNameInput.setBackgroundResource(R.drawable.round_border);
        lastNameInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        lastNameInput.setFilters(new InputFilter[] {new InputFilter.LengthFilter(30)});
        lastNameInput.setHint(getString(R.string.last_name));
        // This second setImeOptions replaces the DONE set a few lines above, so the keyboard shows
        // Next on the last-name field.
        lastNameInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);

        RelativeLayout.LayoutParams lastNameParams = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - padding * 3, textboxH);
        lastNameParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lastNameParams.addRule(RelativeLayout.BELOW, label3.getId());
        lastNameParams.topMargin = padding;
        contentLayout.addView(lastNameInput, lastNameParams);

        // First name
        firstNameInput = LiveEasyUtil.createEditText(this, null, AppConfig.fontSizeLarge, 0xFF888888, Typeface.NORMAL);
        firstNameInput.setId(View.generateViewId());
        firstNameInput.setBackgroundColor(Color.WHITE);
        firstNameInput.setTypeface(null, Typeface.NORMAL);
        firstNameInput.setInputType(InputType.TYPE_CLASS_TEXT);
        firstNameInput.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        firstNameInput.setPadding(padding, 0, padding, 0);
        firstNameInput.setBackgroundResource(R.drawable.round_border);
        firstNameInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        firstNameInput.setFilters(new InputFilter[] {new InputFilter.LengthFilter(30)});
        firstNameInput.setHint(getString(R.string.first_name));

        RelativeLayout.LayoutParams firstNameParams = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - padding * 3, textboxH);
        firstNameParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        firstNameParams.addRule(RelativeLayout.BELOW, lastNameInput.getId());
        firstNameParams.topMargin = padding;
        contentLayout.addView(firstNameInput, firstNameParams);

        //2-3
        TextView label4 = LiveEasyUtil.createTextViewWithSetup(context, getString(R.string.enter_chinese_name), AppConfig.fontSizeMediumLarge, Color.BLACK, Typeface.NORMAL);
        label4.setGravity(Gravity.CENTER_VERTICAL);
        label4.setPadding(0, padding, padding, 0);
        label4.setId(View.generateViewId());
        RelativeLayout.LayoutParams label4Params = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - padding * 3, RelativeLayout.LayoutParams.WRAP_CONTENT);
        label4Params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        label4Params.addRule(RelativeLayout.BELOW, firstNameInput.getId());
        label4Params.topMargin = padding;
        contentLayout.addView(label4, label4Params);

        // Chinese name
        chineseNameInput = LiveEasyUtil.createEditText(this, null, AppConfig.fontSizeLarge, 0xFF888888, Typeface.NORMAL);
        chineseNameInput.setId(View.generateViewId());
        chineseNameInput.setBackgroundColor(Color.WHITE);
        chineseNameInput.setTypeface(null, Typeface.NORMAL);
        chineseNameInput.setInputType(InputType.TYPE_CLASS_TEXT);
        chineseNameInput.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        chineseNameInput.setPadding(padding, 0, padding, 0);
        chineseNameInput.setBackgroundResource(R.drawable.round_border);
        chineseNameInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        chineseNameInput.setFilters(new InputFilter[] {new InputFilter.LengthFilter(30)});
        // The hint marks the field optional. validSubmit accepts it blank and checks its
        // characters only when something was typed.
        chineseNameInput.setHint(getString(R.string.optional));

        RelativeLayout.LayoutParams chineseNameParams = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - padding * 3, textboxH);
        chineseNameParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        chineseNameParams.addRule(RelativeLayout.BELOW, label4.getId());
        chineseNameParams.topMargin = padding;
        contentLayout.addView(chineseNameInput, chineseNameParams);

        // step-2, label-password
        TextView labelPwd = LiveEasyUtil.createTextViewWithSetup(context, getString(R.string.password), AppConfig.fontSizeMediumLarge, Color.BLACK, Typeface.NORMAL);
        labelPwd.setGravity(Gravity.CENTER_VERTICAL);
        labelPwd.setPadding(0, padding, padding, 0);
        labelPwd.setId(View.generateViewId());
        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - padding * 3, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params3.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params3.addRule(RelativeLayout.BELOW, chineseNameInput.getId());
        params3.topMargin = padding;
        contentLayout.addView(labelPwd, params3);

        // step-2, inputBox password
        passwordInput = LiveEasyUtil.createEditText(this, null, AppConfig.fontSizeLarge, 0xFF888888, Typeface.NORMAL);
        passwordInput.setId(View.generateViewId());
        passwordInput.setBackgroundColor(Color.WHITE);
        passwordInput.setTypeface(null, Typeface.NORMAL);
        // The password variation masks the characters. The 20-character filter matches the upper
        // limit that validSubmit checks, and the 8-character minimum is only enforced there.
        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordInput.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        passwordInput.setPadding(padding, 0, padding, 0);
        passwordInput.setBackgroundResource(R.drawable.round_border);
        passwordInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        passwordInput.setFilters(new InputFilter[] {new InputFilter.LengthFilter(20)});
        passwordInput.setHint(getString(R.string.enter_your_password));

        RelativeLayout.LayoutParams passwordInputParams = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - padding * 3, textboxH);
        passwordInputParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        passwordInputParams.addRule(RelativeLayout.BELOW, labelPwd.getId());
        passwordInputParams.topMargin = padding;
        contentLayout.addView(passwordInput, passwordInputParams);

        // step-2, inputbox confirm password
        confirmPasswordInput = LiveEasyUtil.createEditText(this, null, AppConfig.fontSizeLarge, 0xFF888888, Typeface.NORMAL);
        confirmPasswordInput.setId(View.generateViewId());
        confirmPasswordInput.setBackgroundColor(Color.WHITE);
        confirmPasswordInput.setTypeface(null, Typeface.NORMAL);
        confirmPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        confirmPasswordInput.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        confirmPasswordInput.setPadding(padding, 0, padding, 0);
        confirmPasswordInput.setBackgroundResource(R.drawable.round_border);
        confirmPasswordInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        confirmPasswordInput.setFilters(new InputFilter[] {new InputFilter.LengthFilter(20)});
        confirmPasswordInput.setHint(getString(R.string.confirm_your_password));

        RelativeLayout.LayoutParams confirmPasswordInputParams = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - padding * 3, textboxH);
        confirmPasswordInputParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        confirmPasswordInputParams.addRule(RelativeLayout.BELOW, passwordInput.getId());
        confirmPasswordInputParams.topMargin = padding;
        contentLayout.addView(confirmPasswordInput, confirmPasswordInputParams);

        // step-2, remindView
        TextView remindView = LiveEasyUtil.createTextViewWithSetup(context, getString(R.string.msg_8_20_characters) + "\n" + getString(R.string.update_member_reminder), AppConfig.fontSizeMediumLarge, 0xFF950101, Typeface.NORMAL);
        remindView.setGravity(Gravity.CENTER_VERTICAL);
        remindView.setPadding(0, 0, padding, padding);
        remindView.setId(View.generateViewId());
        RelativeLayout.LayoutParams remindViewParams = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - padding * 3, RelativeLayout.LayoutParams.WRAP_CONTENT);
        remindViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        remindViewParams.addRule(RelativeLayout.BELOW, confirmPasswordInput.getId());
        remindViewParams.topMargin = padding;
        contentLayout.addView(remindView, remindViewParams);

        Bitmap checkboxUnselectedIcon = LiveEasyUtil.loadBitmap(this, R.drawable.btn_agree_sso_account_1);
        Bitmap checkboxSelectedIcon = LiveEasyUtil.loadBitmap(this, R.drawable.btn_agree_sso_account_2);
        // Integer arithmetic multiplies before dividing, so a 60-pixel-wide icon becomes 60*7/6 =
        // 70. A 50-pixel icon gives 350/6 = 58, with the remainder dropped.
        int checkboxWidth = LiveEasyUtil.widthTo640Px(checkboxUnselectedIcon.getWidth() * 7/6); // enlarge 7/6
        int checkboxHeight = LiveEasyUtil.heightToPx(checkboxUnselectedIcon.getHeight());

        agreeCheck = new ImageView(this);
        agreeCheck.setImageBitmap(checkboxUnselectedIcon);
        agreeCheck.setBackgroundColor(Color.TRANSPARENT);
        agreeCheck.setId(View.generateViewId());
        agreeCheck.setOnClickListener(new AgreeToggleListener(this, checkboxSelectedIcon, checkboxUnselectedIcon));

        RelativeLayout.LayoutParams agreeCheckParams = new RelativeLayout.LayoutParams(checkboxWidth, checkboxHeight);
        agreeCheckParams.addRule(RelativeLayout.BELOW, remindView.getId());
        agreeCheckParams.topMargin = padding;
        // Integer math again: padding 10 gives 15 and padding 15 gives 22, which sets the checkbox
        // a little further in than the fields.
        agreeCheckParams.leftMargin = padding*3/2;
        contentLayout.addView(agreeCheck, agreeCheckParams);

        // tnc link click text
        tncLinkView = LiveEasyUtil.createTextViewWithSetup(this, LiveEasyUtil.fromHtml(getString(R.string.bound_desc)), AppConfig.fontSizeLarge, 0xFF4B4B4B, Typeface.NORMAL);
        tncLinkView.setGravity(Gravity.CENTER_VERTICAL);
        tncLinkView.setPadding(padding, 0, padding, padding);
        tncLinkView.setId(View.generateViewId());
        // Opens the terms page in PopupWebView through a "url" extra. The page address is the
        // configured domain plus a path whose two %s slots are filled with a fixed page name and
        // the current language code, so each language loads its own page.
        tncLinkView.setOnClickListener(v -> {
            Intent intent = new Intent(context, PopupWebView.class);
            String url = AppConfig.buildDomainUrl("http://") + "/liveEasy/mobile/%s_%s.html";
            intent.putExtra("url", String.format(url, "active_account_tnc", LiveEasyUtil.getLangCode()));
            context.startActivity(intent);
        });

        // Width leaves room for the checkbox to its left. With screenWidth 720, padding 20 and
        // checkbox 70, the text gets 720 - 80 - 70 = 570.
        RelativeLayout.LayoutParams tncLinkViewParams = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - padding * 4 - checkboxWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
        tncLinkViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        tncLinkViewParams.addRule(RelativeLayout.BELOW, remindView.getId());
        tncLinkViewParams.addRule(RelativeLayout.RIGHT_OF, agreeCheck.getId());
        tncLinkViewParams.topMargin = padding;
        contentLayout.addView(tncLinkView, tncLinkViewParams);

        // step-2, submit
        TextView submitBtn = LiveEasyUtil.createTextViewWithSetup(this, getString(R.string.save), AppConfig.marginLarge, Color.WHITE, Typeface.BOLD);
        submitBtn.setGravity(Gravity.CENTER);
        submitBtn.setBackgroundColor(0xFF358CC5);
        submitBtn.setId(View.generateViewId());
        submitBtn.setPadding(0, 0, 0, 0);
        // The save action lives in SaveClickListener, which is given this activity. validSubmit
        // and submitRegistration are the public methods here for checking and sending the form.
        submitBtn.setOnClickListener(new SaveClickListener(this));

        RelativeLayout.LayoutParams submitParams = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - padding * 3, btnH);
        submitParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        submitParams.addRule(RelativeLayout.BELOW, tncLinkView.getId());
        submitParams.topMargin = btnOffset * 2;
        submitParams.bottomMargin = btnOffset * 2;
        contentLayout.addView(submitBtn, submitParams);

        // cancel button
        TextView cancelBtn = LiveEasyUtil.createTextViewWithSetup(this, getString(R.string.cancel), AppConfig.marginLarge, Color.WHITE, Typeface.BOLD);
        cancelBtn.setGravity(Gravity.CENTER);
        cancelBtn.setBackgroundColor(0xFF358CC5);
        cancelBtn.setId(View.generateViewId());
        cancelBtn.setPadding(0, 0, 0, 0);
        // Cancel handling is delegated to AddMemberCancelClickListener with this activity.
        cancelBtn.setOnClickListener(new AddMemberCancelClickListener(this));

        RelativeLayout.LayoutParams cancelParams = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - padding * 3, btnH);
        cancelParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        cancelParams.addRule(RelativeLayout.BELOW, submitBtn.getId());
        cancelParams.bottomMargin = btnOffset * 2;
        contentLayout.addView(cancelBtn, cancelParams);

        // The scroll view is attached to rootLayout only after all content is built, placed by the
        // params set up earlier.
        rootLayout.addView(scrollView, params);

        // getting extra data
        Intent intent = getIntent();
        token = intent.getStringExtra("token");
        String debug = "token: ";
        debug = UiHelper.newBuilder(debug).append(token).toString();

        // Only a non-blank token starts TokenCheckTask, which receives both this activity and the
        // token.
        if (!Util.isBlank(token)) {
            TokenCheckTask task = new TokenCheckTask(this);
            task.execute(token);
        }
        else {
            // setCancelable(false) blocks back presses and outside taps, so OK is the only way
            // out. It cancels the dialog and finishes the activity, and the form cannot be used
            // without a token.
            AlertDialog alertDialog = new AlertDialog.Builder(context).create();
            alertDialog.setCancelable(false);
            alertDialog.setMessage(getString(R.string.verfication_invalid));
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, context.getText(R.string.ok),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            finish();
                        }
                    });
            alertDialog.show();
        }


        // background touch event
        rootLayout.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
                // The cast assumes context is this activity.
                if (imm.isAcceptingText() && (( Activity) context).getWindow().getCurrentFocus() != null) {
                    UiHelper.hideKeyboard(( Activity) context, imm, 0);
                }
                return false;
            }
        });

        // Repeated on contentLayout so touches that land on the form's empty areas also hide the
        // keyboard.
        contentLayout.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
                if (imm.isAcceptingText() && (( Activity) context).getWindow().getCurrentFocus() != null) {
                    UiHelper.hideKeyboard(( Activity) context, imm, 0);
                }
                return false;
            }
        });

        // Repeated on the scroll view itself, so starting a scroll gesture also hides the
        // keyboard.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
                if (imm.isAcceptingText() && (( Activity) context).getWindow().getCurrentFocus() != null) {
                    UiHelper.hideKeyboard(( Activity) context, imm, 0);
                }
                return false;
            }
        });
    }

    /**
     * Nothing is reloaded here. All texts are set once in onCreate, so a language change takes
     * effect only when the screen is rebuilt.
     */
    @Override
    public void reloadLang(){

    }

    public final void submitRegistration() {
        int title = 3;
        if (mrRadio.isSelected()) title = 1;
        else if (mrsRadio.isSelected()) title = 2;

        String email = emailInput.getText().toString();
        String lastName = lastNameInput.getText().toString();
        String firstName = firstNameInput.getText().toString();
        String cname = chineseNameInput.getText().toString();
        String password = passwordInput.getText().toString();

        UpdateLoginCredentialTask task = new UpdateLoginCredentialTask(this);
        // Argument order is token, email, title, password, first name, last name, Chinese name
        // from the input, then the static chineseName. UpdateLoginCredentialTask receives them in
        // this order.
        task.execute(token, email.trim(), String.valueOf(title).trim(), password.trim(), firstName.trim(), lastName.trim(), cname.trim(),chineseName);
    }

    /**
     * Keeps the three radios exclusive for index 1 to 3, and any other index returns at once with
     * nothing changed. Indexes 1 and 2 set Mr and Mrs, then fall through to clear Ms at the end.
     * Index 3 clears Mr and Mrs, selects Ms and returns early. For example, selectTitle(2) leaves
     * only Mrs selected.
     */
    public static void selectTitle(int index) {
        if (index == 1) {
            mrRadio.setImageBitmap(selectedBitmap);
            mrRadio.setSelected(true);
            mrsRadio.setImageBitmap(unselectedBitmap);
            mrsRadio.setSelected(false);
        }
        else if (index == 2) {
            mrRadio.setImageBitmap(unselectedBitmap);
            mrRadio.setSelected(false);
            mrsRadio.setImageBitmap(selectedBitmap);
            mrsRadio.setSelected(true);
        }
        else if (index == 3) {
            mrRadio.setImageBitmap(unselectedBitmap);
            mrRadio.setSelected(false);
            mrsRadio.setImageBitmap(unselectedBitmap);
            mrsRadio.setSelected(false);
            msRadio.setImageBitmap(selectedBitmap);
            msRadio.setSelected(true);
            // This early return is needed, because otherwise the tail below would unselect the Ms
            // radio just selected.
            return;
        }
        else return;
        msRadio.setImageBitmap(unselectedBitmap);
        msRadio.setSelected(false);
    }

    /**
     * Returns true only when every check passes, and stops at the first failure with an alert and
     * a red border on the offending field. Borders from an earlier attempt are cleared first, so
     * only the current failure is marked. Order: email, title present, last name, first name,
     * Chinese name, password present, confirm present, match, length, terms, then allowed
     * characters.
     */
    public final boolean validSubmit(){

        LiveEasyUtil.setErrorBorder(emailInput, null, false);
        LiveEasyUtil.setErrorBorder(lastNameInput, null, false);
        LiveEasyUtil.setErrorBorder(firstNameInput, null, false);
        LiveEasyUtil.setErrorBorder(chineseNameInput, null, false);
        LiveEasyUtil.setErrorBorder(passwordInput, null, false);
        LiveEasyUtil.setErrorBorder(confirmPasswordInput, null, false);
        // A failing email skips every other check. The error row is shown instead of an alert, and
        // the content is scrolled to the scroll view's own top coordinate.
        if (!UiHelper.isBlank(emailInput)&& Util.isValidEmail(emailInput.getText().toString())) {
            emailErrorView.setVisibility(View.INVISIBLE);
            // If none of the three radios is selected, no alert is shown and the method falls
            // through to return false.
            if (mrRadio.isSelected() || mrsRadio.isSelected() || msRadio.isSelected()) {
                if (UiHelper.isBlank(lastNameInput)) {
                    alertWithNoTitle(getString(R.string.please_input_last_name));
                    LiveEasyUtil.setErrorBorder(lastNameInput, null, true);
                    return false;
                } else if(!UiHelper.isBlank(lastNameInput) && !Pattern.matches("[a-zA-Z ]+", lastNameInput.getText().toString())){
                    alertWithNoTitle(getString(R.string.error_input_english));
                    LiveEasyUtil.setErrorBorder(lastNameInput, null, true);
                    return false;}
                else if (UiHelper.isBlank(firstNameInput)) {
                    alertWithNoTitle(getString(R.string.please_input_first_name));
                    LiveEasyUtil.setErrorBorder(firstNameInput, null, true);
                    return false;
                } else if (!UiHelper.isBlank(firstNameInput) && !Pattern.matches("[a-zA-Z ]+", firstNameInput.getText().toString())) {
                    alertWithNoTitle(getString(R.string.error_input_english));
                    LiveEasyUtil.setErrorBorder(firstNameInput, null, true);
                    return false;
                } else if (UiHelper.isBlank(chineseNameInput) || (!UiHelper.isBlank(chineseNameInput) && chineseNameInput.getText().toString().matches("[\\u4e00-\\u9fa5]+"))) {
                    if (UiHelper.isBlank(passwordInput)) {
                        alertWithNoTitle(getString(R.string.please_input_password));
                        LiveEasyUtil.setErrorBorder(passwordInput, null, true);
                        return false;
                    } else if (UiHelper.isBlank(confirmPasswordInput)) {
                        alertWithNoTitle(getString(R.string.enter_confirm_password));
                        LiveEasyUtil.setErrorBorder(confirmPasswordInput, null, true);
                        return false;
                    } else if (!passwordInput.getText().toString().equals(confirmPasswordInput.getText().toString())) {
                        alertWithNoTitle(getString(R.string.please_confirm_password_correct));
                        LiveEasyUtil.setErrorBorder(passwordInput, null, true);
                        return false;
                    } else if ((passwordInput.getText().toString().length() < 8) || (passwordInput.getText().toString().length() > 20)) {
                        alertWithNoTitle(getString(R.string.enter_correct_password_format));
                        LiveEasyUtil.setErrorBorder(passwordInput, null, true);
                        return false;
                    } else if (!agreeCheck.isSelected()) {
                        alertWithNoTitle(getString(R.string.please_read_agree_tnc));
                        return false;
                    } else {
                        //check if password input is digits and letters only
                        boolean goodPassword=true;
                        char[] password = passwordInput.getText().toString().toCharArray();
                        Pattern digit = Pattern.compile("\\d{1}");
                        Pattern letter=Pattern.compile("[a-zA-Z]{1}");
                        for(char c:password){
                            Matcher digitMatcher = digit.matcher(String.valueOf(c));
                            Matcher letterMatcher = letter.matcher(String.valueOf(c));
                            if(digitMatcher.matches()||letterMatcher.matches()) {
                                ;}
                            else{
                                goodPassword=false;
                                break;}
                        }
                        if(goodPassword){return true;}
                        else{
                            alertWithNoTitle(getString(R.string.please_confirm_password_correct));
                            LiveEasyUtil.setErrorBorder(passwordInput, null, true);
                            return false;
                        }
                    }
                } else {
                    alertWithNoTitle(getString(R.string.error_input_chinese));
                    LiveEasyUtil.setErrorBorder(chineseNameInput, null, true);
                    return false;
                }
            }

        } else {
            LiveEasyUtil.setErrorBorder(emailInput, null, true);
            emailErrorView.setVisibility(View.VISIBLE);
            scrollView.scrollTo(0, scrollView.getTop());
        }
        return false;
    }

    /* data returning */
    public static void setUserInfo(String title, String strEngLstName, String strEngFirstName, String strChiName) {
        String strMsg = "strEngLstName: " + strEngLstName;
        strMsg = "strEngFirstName: " + strEngFirstName;

        titleCode = title;
        engLastName = strEngLstName;
        engFirstName = strEngFirstName;

        // The runnable reads the static fields when it runs, not the parameters, so two quick
        // calls both show the later values.
        new Handler(Looper.getMainLooper()).post(() -> {
            //update User info UI result
            int code = Util.isBlank(titleCode) ? 1 : Integer.parseInt(titleCode);
            selectTitle(code);

            lastNameInput.setText(Util.isBlank(engLastName) ? "" : engLastName);
            firstNameInput.setText(Util.isBlank(engFirstName) ? "" : engFirstName);
            // The Chinese name field is filled from the static chineseName, not from the
            // strChiName argument.
            chineseNameInput.setText(Util.isBlank(chineseName) ? "" : chineseName);
            // A name that came back non-blank is locked by disabling its field. Blank names stay
            // editable, and the Chinese name field is never disabled here.
            if (!Util.isBlank(engLastName)) {
                lastNameInput.setEnabled(false);
            }
            if (!Util.isBlank(engFirstName)) {
                firstNameInput.setEnabled(false);
            }
        });

    }

}
