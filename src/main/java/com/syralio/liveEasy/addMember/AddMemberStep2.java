/*
 * Builds the second step of adding a member account: a form for area code, mobile number and an
 * email entered twice, laid out in code inside a ScrollView under the base screen's header. The
 * Next button checks the fields in a fixed order: mobile, then email, then the confirmation. If
 * the login session has both a member id and a session id, it runs AddMemberTask with the session
 * id, area code, mobile, email, language code and the member id from the intent. showSmsSent
 * clears the form and shows the number the SMS went to, reading the areaCode and mobileNumber
 * fields stored at submit time, then rewires the same button to open Main.
 */
package com.syralio.liveEasy.addMember;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;
import com.syralio.liveEasy.main.Main;
import com.syralio.widget.ClearableEditText;

import java.util.ArrayList;
import java.util.List;

import unnamed.AddMemberTask;
import unnamed.AppConfig;
import unnamed.LiveEasyUtil;
import unnamed.LoginSession;
import unnamed.UiHelper;
import unnamed.Util;

/**
 * Extends LoginBase; layout, padding, btnH, context, txtUnit, imgUnit, imgBack, imgLogo and
 * alertWithNoTitle used below are inherited rather than declared here.
 */
public class AddMemberStep2 extends LoginBase {

    /**
     * Holds every form view; showSmsSent empties it and refills it with the confirmation views, so
     * view ids inside it can be reused there.
     */
    public RelativeLayout formLayout;


    public Spinner areaCodeSpinner;
    public ClearableEditText mobileInput;
    public ClearableEditText emailInput;
    public ClearableEditText reconfirmEmailInput;

    public TextView mobileLabel,emailLabel;
    /**
     * Filled from the intent extra, which getStringExtra returns as null when absent; it is turned
     * into "" before submit so trim() can be called on it.
     */
    public String newMemberId = "";

    /**
     * Stored without the leading "+" only when a submit passes validation; showSmsSent rebuilds
     * the displayed number from it.
     */
    public String areaCode = "";
    /**
     * Set together with areaCode just before the task runs; until then both are "", so showSmsSent
     * would show only "+".
     */
    public String mobileNumber = "";

    public ScrollView scrollView;
    public TextView nextButton;

    /**
     * Ten units via getIntPixel, set in onCreate and reused by showSmsSent for its spacing.
     */
    public int margin;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // These base-class fields are assigned before super.onCreate so they are already in place
        // when the inherited setup runs.
        isLogin = false;
        isMain = false;
        titleStr = getString(R.string.add_member_account);
        btnBackClass = null;
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        newMemberId = intent.getStringExtra("newMemberId");

        // Horizontal inset is 3 paddings and vertical 4, applied inside formLayout so the fields
        // do not touch the scroll edges.
        float xBlank =  3 * padding;
        float yBlank =  4 * padding;
        RelativeLayout.LayoutParams params;

        txtUnit.setVisibility(View.GONE);
        imgUnit.setVisibility(View.GONE);

        // formLayout
        formLayout = new RelativeLayout(this);
        formLayout.setPadding((int)(xBlank), (int)(yBlank), (int)(xBlank), (int)(yBlank));
        params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        scrollView = new ScrollView(this);
        scrollView.addView(formLayout, params);

        // The scroll area is the screen width less one padding per side, shifted right by
        // leftMargin to centre it.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                LiveEasyUtil.screenWidth - padding * 2,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Sits between the view with id 1003 and id 3006, which is the Next button given that id
        // further down; changing the button id breaks this vertical span.
        layoutParams.addRule(RelativeLayout.BELOW, 1003);
        layoutParams.addRule(RelativeLayout.ABOVE, 3006);
        layoutParams.leftMargin = padding;
        layoutParams.bottomMargin = padding;

        layout.addView(scrollView, layoutParams);


        Bitmap imgPassword = Util.decodeRawResource(this, R.drawable.ico_password);
        int imgPasswordW = LiveEasyUtil.widthTo640Px(imgPassword.getWidth());
        int imgPasswordH = LiveEasyUtil.scaleHeightToWidth(imgPassword, imgPasswordW);

        Bitmap selectbox = LiveEasyUtil.loadBitmap(this, R.drawable.selectbox_mobile_area_code);

        // One 40-unit row height is shared by the spinner and all three inputs; the spinner width
        // comes from the select-box bitmap for that height, so its background image keeps its
        // proportions.
        int height = getIntPixel(40);
        int width = LiveEasyUtil.scaleWidthToHeight(selectbox, height);

        margin = getIntPixel(10);

        // infoTitle
        TextView layoutInfoTitle = LiveEasyUtil.createTextViewWithSetup(context, getString(R.string.please_fill_member_info),
                AppConfig.fontSizeMediumLarge, -10726589, Typeface.NORMAL);
        // A generated id is enough here because only mobileLabel refers to it, via the BELOW rule.
        int infoTitleId = View.generateViewId();
        layoutInfoTitle.setId(infoTitleId);
        params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        params.topMargin = margin;
        formLayout.addView(layoutInfoTitle, params);

        mobileLabel = LiveEasyUtil.createTextViewWithSetup(context, getString(R.string.mobile_number),AppConfig.fontSizeMediumLarge,-10726589,  Typeface.NORMAL);
        // Id 3000 is the anchor both the spinner and the mobile input are placed below.
        params = UiHelper.setIdAndCreateParams(mobileLabel, 3000,
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW, infoTitleId);
        params.topMargin = margin*2;
        formLayout.addView(mobileLabel, params);

        // The order of this list is a contract with the selection listener, which maps positions 0
        // to 3 to digit limits.
        List<String> areaCodes = new ArrayList<String>();
        areaCodes.add("+852");
        areaCodes.add("+853");
        areaCodes.add("+86");
        areaCodes.add("+886");


        areaCodeSpinner = new Spinner(this);
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.hs_spinner_item,areaCodes);
        dataAdapter.setDropDownViewResource(R.layout.hs_spinner_dropdown_item);
        areaCodeSpinner.setAdapter(dataAdapter);
        areaCodeSpinner.setBackgroundColor(Color.TRANSPARENT);
        areaCodeSpinner.setPadding(2,0,0,0);

        // Fixed id so the mobile input can use RIGHT_OF with it.
        areaCodeSpinner.setId(3009);
        areaCodeSpinner.setBackground(new BitmapDrawable(getResources(), selectbox));

        // limit the mobile number length by the selected area code
        areaCodeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Example: choosing "+86" (position 2) swaps in an 11-character limit; "+852"
                    // or "+853" give 8, "+886" gives 9. setFilters replaces the whole filter
                    // array, so the old limit does not stack with the new one.
                    if(mobileInput!=null && (position==0 || position==1))
                        mobileInput.setFilters(new InputFilter[] {new InputFilter.LengthFilter(8)});
                    else if(mobileInput!=null && (position==2))
                        mobileInput.setFilters(new InputFilter[] {new InputFilter.LengthFilter(11)});
                    else if(mobileInput!=null && (position==3))
                        mobileInput.setFilters(new InputFilter[] {new InputFilter.LengthFilter(9)});
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });


        params = new RelativeLayout.LayoutParams(
                width,
                height);
        params.topMargin = padding;
        params.addRule(RelativeLayout.BELOW, 3000);
        formLayout.addView(areaCodeSpinner, params);


        mobileInput = new ClearableEditText(this);
        mobileInput.setTextSize(AppConfig.fontSizeMediumLarge);
        mobileInput.setTextColor(-10726589);
        mobileInput.setTypeface(null, Typeface.NORMAL);
        // Id 3001 anchors the SMS notice label that follows.
        mobileInput.setId(3001);
        mobileInput.setBackgroundColor(Color.WHITE);

        mobileInput.setTypeface(null, Typeface.NORMAL);

        mobileInput.setInputType(InputType.TYPE_CLASS_TEXT);
        mobileInput.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        mobileInput.setPadding(padding*2, 0, padding*2, 0);
        mobileInput.setBackgroundResource(R.drawable.round_border);
        // This later call overrides the TYPE_CLASS_TEXT set a few lines up, so the keyboard
        // offered is numeric.
        mobileInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        mobileInput.setHintTextColor(Color.LTGRAY);
        mobileInput.setHint(getString(R.string.mobile_no));
        mobileInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        //if user is using hkg
        mobileInput.setFilters(new InputFilter[] {new InputFilter.LengthFilter(8)});

        // MATCH_PARENT together with RIGHT_OF the spinner makes the input fill whatever width is
        // left on the spinner's row.
        params = UiHelper.createParamsWithRule(ViewGroup.LayoutParams.MATCH_PARENT, height,
                RelativeLayout.BELOW, 3000);
        params.addRule(RelativeLayout.RIGHT_OF, areaCodeSpinner.getId());
        params.topMargin = params.leftMargin = padding;
        formLayout.addView(mobileInput, params);

        TextView validSmsWillSentLabel = LiveEasyUtil.createTextViewWithSetup(context, getString(R.string.valid_sms_will_sent), AppConfig.fontSizeMediumLarge, -7012095, Typeface.NORMAL);
        // Id 3011 is the anchor for the email label below it.
        params = UiHelper.setIdAndCreateParams(validSmsWillSentLabel, 3011,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW, 3001);
        params.topMargin = margin;
        formLayout.addView(validSmsWillSentLabel, params);

        emailLabel = LiveEasyUtil.createTextViewWithSetup(context, getString(R.string.email), AppConfig.fontSizeMediumLarge, -10726589, Typeface.NORMAL);
        params = UiHelper.setIdAndCreateParams(emailLabel, 3002,
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW, 3011);
        // Seven margins of space separate the mobile block from the email block.
        params.topMargin = margin*7;
        formLayout.addView(emailLabel, params);


        //emailInput
        emailInput = new ClearableEditText(this);
        emailInput.setTextSize(AppConfig.fontSizeMediumLarge);
        emailInput.setTextColor(-10726589);
        emailInput.setTypeface(null, Typeface.NORMAL);
        // Ids 3002, 3003 and 3005 form a BELOW chain: label, email, confirmation, then the email
        // notice (3012).
        emailInput.setId(3003);
        emailInput.setBackgroundColor(Color.WHITE);

        emailInput.setTypeface(null, Typeface.NORMAL);

        emailInput.setInputType(InputType.TYPE_CLASS_TEXT);
        emailInput.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        emailInput.setPadding(padding*2, 0, padding*2, 0);
        emailInput.setBackgroundResource(R.drawable.round_border);
        emailInput.setInputType(InputType.TYPE_CLASS_TEXT);
        emailInput.setHintTextColor(Color.LTGRAY);
        emailInput.setHint(getString(R.string.email));
        emailInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);

        params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                height);
        params.addRule(RelativeLayout.BELOW, 3002);
        params.topMargin = padding;
        formLayout.addView(emailInput, params);


        //reconfirmEmailInput
        reconfirmEmailInput = new ClearableEditText(this);
        reconfirmEmailInput.setTextSize(AppConfig.fontSizeMediumLarge);
        reconfirmEmailInput.setTextColor(-10726589);
        reconfirmEmailInput.setTypeface(null, Typeface.NORMAL);
        reconfirmEmailInput.setId(3005);
        reconfirmEmailInput.setBackgroundColor(Color.WHITE);

        reconfirmEmailInput.setTypeface(null, Typeface.NORMAL);

        reconfirmEmailInput.setInputType(InputType.TYPE_CLASS_TEXT);
        reconfirmEmailInput.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        reconfirmEmailInput.setPadding(padding*2, 0, padding*2, 0);
        reconfirmEmailInput.setBackgroundResource(R.drawable.round_border);
        reconfirmEmailInput.setInputType(InputType.TYPE_CLASS_TEXT);
        reconfirmEmailInput.setHintTextColor(Color.LTGRAY);
        reconfirmEmailInput.setHint(getString(R.string.reconfirm_email_address));
        // DONE instead of NEXT because this is the last field in the form.
        reconfirmEmailInput.setImeOptions(EditorInfo.IME_ACTION_DONE);

        params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                height);
        params.addRule(RelativeLayout.BELOW, 3003);
        params.topMargin = margin * 2;
        formLayout.addView(reconfirmEmailInput, params);

        TextView validEmailWillSentLabel = LiveEasyUtil.createTextViewWithSetup(context, getString(R.string.valid_email_desc), AppConfig.fontSizeMediumLarge, -7012095, Typeface.NORMAL);
        params = UiHelper.setIdAndCreateParams(validEmailWillSentLabel, 3012,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW, 3005);
        params.topMargin = margin;
        formLayout.addView(validEmailWillSentLabel, params);

        nextButton = LiveEasyUtil.createTextViewWithSetup(this, getString(R.string.next), AppConfig.marginLarge, Color.WHITE, Typeface.BOLD);
        nextButton.setGravity(Gravity.CENTER);
        nextButton.setBackgroundColor(-13267771);
        // Id 3006 is what the ScrollView's ABOVE rule points at, keeping the form above the
        // button.
        nextButton.setId(3006);
        nextButton.setPadding(0, 0, 0, 0);

        nextButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // isOk gates each later stage; as soon as one check fails, the fields after it are
                // not examined and their old borders are left as they are.
                boolean isOk = true;
                if (mobileInput != null) {
                    // The error border is cleared first, so a field fixed since the last tap loses
                    // its highlight when it now passes.
                    LiveEasyUtil.setErrorBorder(mobileInput, scrollView, false);
                    // The "+" is stripped from the chosen code before validation; for example
                    // "+886" is passed as "886" along with the typed digits.
                    if (UiHelper.isBlank(mobileInput) || !Util.isValidPhoneNumber(mobileInput.getText().toString(),areaCodeSpinner.getSelectedItem().toString().replace("+",""))) {
                        // The message joins three strings, with spaces added only for English.
                        alertWithNoTitle(getString(R.string.please_input) + ((LiveEasyUtil.isEnglish())?" ":"") + getString(R.string.valid) + ((LiveEasyUtil.isEnglish())?" ":"") + getString(R.string.mobile_phone_num));
                        LiveEasyUtil.setErrorBorder(mobileInput, scrollView, true);
                        isOk = false;
                    }
                }
                // the email fields are only checked once the mobile number is valid
                if (isOk) {
                    // Both email borders are reset together, since either one may have been marked
                    // on an earlier tap.
                    LiveEasyUtil.setErrorBorder(emailInput, scrollView, false);
                    LiveEasyUtil.setErrorBorder(reconfirmEmailInput, scrollView, false);

                    if (UiHelper.isBlank(emailInput) || !Util.isValidEmail(emailInput.getText().toString())) {
                        alertWithNoTitle((getString(R.string.please_input) + ((LiveEasyUtil.isEnglish()) ? " " : "") + getString(R.string.valid) + ((LiveEasyUtil.isEnglish()) ? " " : "") + getString(R.string.email)));
                        LiveEasyUtil.setErrorBorder(emailInput, scrollView, true);
                        isOk = false;
                    } else {

                        // The confirmation is checked only after the first email is valid; a blank
                        // confirmation gets the same "valid email" message.
                        if (UiHelper.isBlank(reconfirmEmailInput)) {
                            alertWithNoTitle(getString(R.string.please_input) + ((LiveEasyUtil.isEnglish()) ? " " : "") + getString(R.string.valid) + ((LiveEasyUtil.isEnglish()) ? " " : "") + getString(R.string.email));
                            LiveEasyUtil.setErrorBorder(reconfirmEmailInput, scrollView, true);
                            isOk = false;
                        } else {
                            String email = emailInput.getText().toString();
                            // A non-blank confirmation that differs from the first email gets its
                            // own message.
                            if (!UiHelper.textEquals(reconfirmEmailInput, email)) {
                                alertWithNoTitle(getString(R.string.enter_re_email));
                                LiveEasyUtil.setErrorBorder(reconfirmEmailInput, scrollView, true);
                                isOk = false;
                            }
                        }
                    }
                }

                if(isOk) {
                    // The session values are static fields read at tap time; memberId only gates
                    // the request and is not among the task arguments.
                    String memberId = LoginSession.memberId;
                    String sessionId = LoginSession.sessionId;

                    if (!Util.isBlank(memberId) && !Util.isBlank(sessionId)) {
                        // Stored into the fields, not locals, so showSmsSent can display the
                        // number later.
                        areaCode = areaCodeSpinner.getSelectedItem().toString().replace("+","");
                        mobileNumber = mobileInput.getText().toString();

                        String emailAddress = emailInput.getText().toString();


                        if (Util.isBlank(newMemberId)){
                            newMemberId = "";
                        }

                        AddMemberTask addMemberTask = new AddMemberTask(AddMemberStep2.this);
                        // The task takes its arguments in this fixed order: session id, area code,
                        // mobile, email, language code, new member id, each trimmed.
                        addMemberTask.execute(new String[] {
                                sessionId, areaCode.trim(), mobileNumber.trim(), emailAddress.trim(), LiveEasyUtil.getLangCode(), newMemberId.trim() });

                    } else {
                        // Reached when the session lacks either id.
                        LiveEasyUtil.createAlertDialogWithTitle(context, R.string.error, R.string.msg_internet_error, R.string.ok).show();
                    }
                }

            }
        });

        // Button width is the screen less eight paddings, with four on the left, so it sits
        // centred; btnH is the inherited button height.
        params = new RelativeLayout.LayoutParams(
                LiveEasyUtil.screenWidth - padding * 8,
                btnH);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.leftMargin = padding * 4;
        params.bottomMargin = padding * 2;
        layout.addView(nextButton, params);

        // Touching the background hides the soft keyboard, but only when the IME is accepting text
        // and some view holds focus. Returning false lets the touch carry on to normal handling.
        layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if(imm.isAcceptingText()) {
                    if(((Activity)context).getWindow().getCurrentFocus()!=null)
                        UiHelper.hideKeyboard((Activity)context, imm, 0);
                }
                return false;
            }
        });

        // Same keyboard-hiding handler on the form itself, since touches there do not reach the
        // outer layout's listener.
        formLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if(imm.isAcceptingText()) {
                    if(((Activity)context).getWindow().getCurrentFocus()!=null)
                        UiHelper.hideKeyboard((Activity)context, imm, 0);
                }
                return false;
            }
        });

        // The third copy covers the scroll container, so taps on its empty area also dismiss the
        // keyboard.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if(imm.isAcceptingText()) {
                    if(((Activity)context).getWindow().getCurrentFocus()!=null)
                        UiHelper.hideKeyboard((Activity)context, imm, 0);
                }
                return false;
            }
        });

    }

    /**
     * Turns the form into the SMS-sent result in place, without starting another activity. It
     * relies on areaCode, mobileNumber, margin, formLayout and nextButton having been set by
     * onCreate and a submit.
     */
    public void showSmsSent()
    {
        RelativeLayout.LayoutParams params;

        imgBack.setVisibility(View.GONE);
        imgLogo.setVisibility(View.GONE);

        // Removing the inputs frees ids 3000, 3010 and 3011 for the new views; the input fields
        // still point at the detached views.
        formLayout.removeAllViews();

        nextButton.setText(getString(R.string.go_to_main));

        // Replaces the validation listener, so further taps only navigate. CLEAR_TOP removes
        // screens above an existing Main before this one finishes.
        nextButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(context, Main.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });


        Bitmap imgRemark = LiveEasyUtil.loadBitmap(this, R.drawable.ico_remark);
        // The remark icon size is computed here because the notice title's left padding needs its
        // width.
        int imgRemarkWidth = LiveEasyUtil.widthToPx(imgRemark.getWidth());
        int imgRemarkHeight = LiveEasyUtil.scaleHeightToWidth(imgRemark, imgRemarkWidth);


        GradientDrawable reSendTitleBg = new GradientDrawable();
        reSendTitleBg.setColor(0xFFF8F8E0);
        reSendTitleBg.setCornerRadius(25);
        reSendTitleBg.setStroke(2, 0xFFF8F8E0);

        GradientDrawable reSendBg = new GradientDrawable();
        reSendBg.setColor(0xFFF1F1F1);
        reSendBg.setCornerRadius(25);
        reSendBg.setStroke(2, 0xFFF1F1F1);

        // Example: area code "852" and number "91234567" give "+85291234567".
        String phoneText = UiHelper.newBuilder("+").append(areaCode).append(mobileNumber).toString();
        // The string resource must contain "%s"; otherwise indexOf below returns -1 and setSpan
        // rejects the negative start.
        String txt = getString(R.string.valid_sms_sent_successfully).replace("%s", phoneText);
        SpannableString ss = new SpannableString(txt);
        // All three spans cover the inserted number, wherever the message puts it.
        int phoneStart = txt.indexOf(phoneText);
        int phoneEnd = phoneStart + phoneText.length();
        ss.setSpan(new ForegroundColorSpan(0xFFE05F01), phoneStart,phoneEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new RelativeSizeSpan(1.3f), phoneStart,phoneEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new StyleSpan(Typeface.BOLD), phoneStart,phoneEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        TextView reSendTitle = LiveEasyUtil.createTextViewWithSetup(context, ss, AppConfig.iconSizeXL, 0xFFB78100, Typeface.NORMAL);
        reSendTitle.setBackground(reSendTitleBg);
        reSendTitle.setGravity(Gravity.CENTER_HORIZONTAL);
        // Reuses id 3000, whose old owner was removed above, so the error text can be placed BELOW
        // it.
        reSendTitle.setId(3000);
        reSendTitle.setPadding(margin, margin*2, margin, margin*2);

        params = new RelativeLayout.LayoutParams(
                LiveEasyUtil.screenWidth - margin * 2,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.topMargin = margin;
        formLayout.addView(reSendTitle, params);


        // This helper call also sets the id (3011), which the notice box below uses to position
        // itself.
        TextView txtError = UiHelper.createTextViewWithSetup(context, getString(R.string.process_not_complete), AppConfig.iconSizeXL, Color.RED, Typeface.BOLD, Gravity.CENTER, 3011);
        params = new RelativeLayout.LayoutParams(
                LiveEasyUtil.screenWidth - margin * 2,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.BELOW, 3000);
        params.topMargin = margin * 3;
        params.bottomMargin = margin * 3;
        formLayout.addView(txtError, params);


        RelativeLayout reSendNoticeLayout = new RelativeLayout(context);
        reSendNoticeLayout.setBackground(reSendBg);
        // Id 3010 is passed to the title's layout-params helper below.
        reSendNoticeLayout.setId(3010);
        params = new RelativeLayout.LayoutParams(
                LiveEasyUtil.screenWidth - margin * 2,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.BELOW, 3011);
        params.bottomMargin = margin;
        formLayout.addView(reSendNoticeLayout, params);


        TextView reSendNoticeTitle = LiveEasyUtil.createTextViewWithSetup(context, getString(R.string.reminder), AppConfig.fontSizeLarge, -10726589, Typeface.NORMAL);
        reSendNoticeTitle.setGravity(Gravity.LEFT);
        // Left padding is the icon width plus two margins, so the text starts to the right of the
        // icon drawn in the same box.
        reSendNoticeTitle.setPadding(margin*2+imgRemarkWidth, margin*2, margin*2, margin*2);

        params = UiHelper.createParamsWithTwoRules(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.CENTER_HORIZONTAL,
                RelativeLayout.CENTER_VERTICAL, 3010);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        reSendNoticeLayout.addView(reSendNoticeTitle, params);

        ImageView reSendImgRemark = new ImageView(this);
        reSendImgRemark.setBackground(new BitmapDrawable(getResources(), imgRemark));
        params = new RelativeLayout.LayoutParams(imgRemarkWidth, imgRemarkHeight);
        // The icon sits one margin in from the box's top-left corner, inside the title's extra
        // left padding.
        params.leftMargin = params.topMargin = margin;
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        reSendNoticeLayout.addView(reSendImgRemark, params);
    }

    @Override
    public void reloadLang() {

    }
}
