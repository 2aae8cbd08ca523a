/*
 * Runs a handover booking form: the activity reads a chosen slot, date, time and car-park flag
 * from its starting intent and builds the whole form in code, from RelativeLayouts tied together
 * by numeric view ids. A tap on the bottom arrow validates the input and opens
 * HandoverReservationPreview with a filled HandoverReservationObject. The form has an owner
 * section, where two radio images switch between private-owner and company mode through
 * setOwnershipMode, and a section of up to three contact persons with a name and three phone
 * numbers each. Owner name and phone are copied into contact #1 as they are typed. buildContent
 * must run after the intent extras are read, because hasCarPark decides whether the vehicle
 * licence field exists, and both later methods that touch that field check the same flag.
 */
package com.syralio.liveEasy.handover;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;
import com.syralio.liveEasy.handover.object.HandoverReservationObject;

import unnamed.AppConfig;
import unnamed.LiveEasyUtil;
import unnamed.UiHelper;
import unnamed.Util;

/**
 * Uses members it does not declare (padding, btnH, layout, context, bmpArrow, UNIT_RES_ID,
 * txtTitle, getIntPixel, alertWithNoTitle), which it inherits through LoginBase. Most margins and
 * insets on this screen are multiples of padding, so changing that inherited value rescales the
 * whole form.
 */
public class HandoverReservationDetail extends LoginBase {
    /**
     * Both radio bitmaps are loaded once in buildContent and then swapped between the two radio
     * ImageViews by setOwnershipMode. They stay null until buildContent has run, so
     * setOwnershipMode must not be called earlier.
     */
    public Bitmap bmpSelected;
    public Bitmap bmpUnselected;

    /**
     * Shows the label of the bottom button but has no click listener of its own; the ivNext image
     * created in onCreate is laid over it with the same layout params and carries the click that
     * starts validation.
     */
    public TextView nextButton;
    /**
     * validateAndProceed scrolls this view so the first field that fails a check comes into view.
     */
    public ScrollView scrollView;
    /**
     * Single child of scrollView that holds both section headers, both sections and the remark
     * row, each placed with a BELOW rule against the view before it.
     */
    public RelativeLayout contentLayout;
    /**
     * Screen width minus one padding on each side, e.g. 720 - 2 * 10 = 700 px; the headers,
     * sections and scroll view all use this width.
     */
    public int contentWidth;

    /**
     * Labels are kept as fields for two later uses: validateAndProceed scrolls to their getTop(),
     * and buildContent subtracts their measured widths when it sizes the inputs beside them.
     */
    public TextView ownerLabel, ownerNameLabel, ownerTelLabel, companyLabel, vehicleLicenseLabel, privateLabel,
        companyRegNameLabel, infoLabel1, infoNameLabel1, infoTelLabel1, infoTelLabel2, infoTelLabel3,
        infoLabel2, infoNameLabel2, secondTelLabel1, secondTelLabel2, secondTelLabel3,
        infoLabel3, infoNameLabel3, thirdTelLabel1, thirdTelLabel2, thirdTelLabel3;
    /**
     * Its top, measured height and bottom are the scroll targets for errors in contact #1, #2 and
     * #3.
     */
    public RelativeLayout infoSection;
    /**
     * Holds the remark text with the clickable hotline span built at the end of buildContent.
     */
    public TextView remarkView;

    /**
     * The selected state of these two views, not their bitmaps, is what validateAndProceed reads
     * to decide between owner mode and company mode.
     */
    public ImageView ownerRadio, companyRadio;
    /**
     * Owner-mode fields (name, phone), the company-mode field and the optional licence field;
     * vehicleLicenseInput stays null when hasCarPark is false.
     */
    public EditText ownerNameInput, ownerTelInput, companyNameInput, vehicleLicenseInput;
    /**
     * Contact #1 name and three phone fields; the name and first phone are required, while phones
     * 2 and 3 are checked only when filled.
     */
    public EditText infoNameInput1, infoTelInput1, infoTelInput1_2, infoTelInput1_3;
    /**
     * Contact #2 fields; all are optional, but once any is filled the name and the earlier phones
     * must be filled too.
     */
    public EditText infoNameInput2, infoTelInput2_1, infoTelInput2_2, infoTelInput2_3;
    /**
     * Contact #3 fields, under the same rules as contact #2, plus the rule that contact #3 may not
     * have a name while contact #2 has none.
     */
    public EditText infoNameInput3, infoTelInput3_1, infoTelInput3_2, infoTelInput3_3;

    /**
     * Slot, date, date code and time come from the starting intent and are copied unchanged into
     * the reservation in validateAndProceed.
     */
    public String slotId;
    public String reservationDate;
    public String reservationDateCode;
    public String reservationTime;
    /**
     * Read from the intent before buildContent; when false, the licence label and input are never
     * created.
     */
    public boolean hasCarPark;

    /**
     * Sets the base-class flags, reads the extras, lays out header, button and scroll area, then
     * fills the scroll area through buildContent.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 參數
        isLogin = false;
        // These inherited settings, with isLogin just above, are assigned before super.onCreate so
        // they already hold these values while the base class's onCreate runs; btnBackClass is
        // left null.
        isMain = false;
        titleStr = getString(R.string.handover);
        btnBackClass = null;

        super.onCreate(savedInstanceState);

        // getStringExtra returns null for any missing key, and getBooleanExtra falls back to
        // false, so a missing car-park flag means the form has no licence field.
        slotId = getIntent().getStringExtra("slotId");
        reservationDate = getIntent().getStringExtra("reservationDate");
        reservationTime = getIntent().getStringExtra("reservationTime");
        reservationDateCode = getIntent().getStringExtra("reservationDateCode");
        hasCarPark = getIntent().getBooleanExtra("hasCarPark", false);

        UiHelper.newBuilder("selected slotId: ").append(slotId).toString();
        String dateLog = "reservationDate: " + reservationDate;
        String timeLog = "reservationTime: " + reservationTime;

        // 標題
        TextView txtTitle = LiveEasyUtil.createTextView(
                this,
                getString(R.string.handover_reservation),
                AppConfig.textSizeNormal,
                Color.WHITE,
                Typeface.BOLD);
        // The header text is centred in a bar that spans the width between the side paddings.
        txtTitle.setGravity(Gravity.CENTER);
        txtTitle.setBackgroundColor(0xFF853514);
        // Id 9300 is what the scroll view's BELOW rule points at, so the scroll area starts under
        // this header.
        txtTitle.setId(9300);

        // Full width minus one padding per side and btnH tall; the bar sits below the inherited
        // view with id UNIT_RES_ID.
        RelativeLayout.LayoutParams lpBtn = new RelativeLayout.LayoutParams(
                LiveEasyUtil.screenWidth - 2 * padding,
                btnH
        );
        lpBtn.addRule(RelativeLayout.BELOW, UNIT_RES_ID);
        lpBtn.topMargin = padding;
        lpBtn.leftMargin = padding;

        layout.addView(txtTitle, lpBtn);

        // 按鈕
        nextButton = LiveEasyUtil.createTextView(
                this,
                getString(R.string.next),
                AppConfig.textSizeButton,
                Color.WHITE,
                Typeface.BOLD);
        nextButton.setGravity(Gravity.CENTER);
        nextButton.setBackgroundColor(0xFFDF8B5C);
        // Id 9301 is the anchor for the scroll view's ABOVE rule; ivNext below is given the same
        // id.
        nextButton.setId(9301);
        nextButton.setPadding(0, 0, 0, 0);

        // This arrow image is the tap target for the bottom button, because nextButton itself has
        // no listener.
        ImageView ivNext = new ImageView(this);
        ivNext.setBackground(new BitmapDrawable(getResources(), bmpArrow));
        ivNext.setId(9301);
        // The only way this screen starts validation and moves on to the preview.
        ivNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateAndProceed();
            }
        });

        // A fresh params object is needed here, since the header still holds the first one; this
        // one pins the bar to the bottom with a margin of two paddings.
        lpBtn = new RelativeLayout.LayoutParams(
                LiveEasyUtil.screenWidth - 2 * padding,
                btnH
        );
        lpBtn.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lpBtn.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lpBtn.leftMargin = padding;
        lpBtn.bottomMargin = 2 * padding;

        layout.addView(nextButton, lpBtn);
        // Added after nextButton with the same params, so the arrow takes the same bounds and is
        // drawn over the text bar.
        layout.addView(ivNext, lpBtn);

        // 內容
        contentWidth = LiveEasyUtil.screenWidth - padding * 2;

        contentLayout = new RelativeLayout(this);
        RelativeLayout.LayoutParams lpContent = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
        );

        scrollView = new ScrollView(this);
        // A ScrollView holds a single child, so every form view goes into contentLayout rather
        // than into the ScrollView directly.
        scrollView.addView(contentLayout, lpContent);

        // Content width wide, stretched between the header (BELOW 9300) and the bottom button
        // (ABOVE 9301), with padding on top, bottom and left.
        RelativeLayout.LayoutParams lpScrollView = new RelativeLayout.LayoutParams(
                contentWidth,
                RelativeLayout.LayoutParams.MATCH_PARENT
        );
        lpScrollView.addRule(RelativeLayout.BELOW, 9300);
        lpScrollView.addRule(RelativeLayout.ABOVE, 9301);
        lpScrollView.topMargin = padding;
        lpScrollView.bottomMargin = padding;
        lpScrollView.leftMargin = padding;

        layout.addView(scrollView, lpScrollView);

        // Runs after hasCarPark is read and after scrollView and contentLayout exist, because it
        // adds views to contentLayout and branches on that flag.
        buildContent();

        // Hides the soft keyboard on a touch anywhere on the outer layout, then returns false so
        // the touch is not consumed and normal handling goes on.
        layout.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) getActivityContext(HandoverReservationDetail.this).getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the keyboard only when the IME is taking text and the window has a focused
                // view.
                if (imm.isAcceptingText() && ((Activity) context).getWindow().getCurrentFocus() != null) {
                    UiHelper.hideKeyboard((Activity) context, imm, 0);
                }
                return false;
            }
        });

        // Attaches the same keyboard-hiding check to the scrolled content, for touches that land
        // there.
        contentLayout.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) getTouchContext(HandoverReservationDetail.this).getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isAcceptingText() && ((Activity) context).getWindow().getCurrentFocus() != null) {
                    UiHelper.hideKeyboard((Activity) context, imm, 0);
                }
                return false;
            }
        });
    }

    /**
     * Builds the scroll content from top to bottom: contact header, owner section, contact-person
     * header, the three-contact section, then remark icon and text. Each view is placed by
     * RIGHT_OF or BELOW rules against ids set just before. It assigns the bitmap, label and input
     * fields that every other method reads, so it must complete before those methods run.
     */
    public final void buildContent() {
        // add components
        Bitmap bmpSelectDate = LiveEasyUtil.loadBitmap(this, R.drawable.ico_select_date);
        Bitmap bmpRemark, bmpRemark_2;

        // bmpRemark is used only to size the remark icon; bmpRemark_2 is the image actually drawn.
        bmpRemark = Util.decodeRawResource(this, R.drawable.handover_img_remark);
        bmpRemark_2 = Util.decodeRawResource(this, R.drawable.handover_img_remark_2);

        bmpUnselected = Util.decodeRawResource(this, R.drawable.radio_btn_1);
        bmpSelected = Util.decodeRawResource(this, R.drawable.radio_btn_2);

        // Section header height is this value plus one padding, taken from the date-icon bitmap's
        // height.
        int lH = LiveEasyUtil.heightToPx(bmpSelectDate.getHeight());
        // The radio bitmap is scaled up by half with integer maths: a converted width of 40 gives
        // 40 * 3 / 2 = 60, and 41 gives 123 / 2 = 61. The height is scaled the same way from the
        // ratio for that width.
        int radioWidth = LiveEasyUtil.widthTo640Px(bmpUnselected.getWidth()) * 3 / 2;
        int radioHeight = LiveEasyUtil.scaleHeightToWidth(bmpUnselected, radioWidth) * 3 / 2;
        // Inner inset of both sections, three paddings, e.g. 30 px for padding 10.
        int sidePadding = padding * 3;

        // Height shared by every input and by the contact labels beside them, so label text and
        // input text line up.
        int extButtonHeight = getIntPixel(35);

        // remarkWidth sizes the remark icon and is also added to the left margin of every contact
        // phone input, indenting those inputs by the icon's width.
        int remarkWidth = LiveEasyUtil.widthTo640Px(bmpRemark.getWidth());
        int remarkHeight = LiveEasyUtil.scaleHeightToWidth(bmpRemark, remarkWidth);

        // --- Contact Info ---
        TextView txtContactInfo = LiveEasyUtil.createTextView(
                this,
                getString(R.string.handover_contact_info),
                AppConfig.textSizeNormal,
                0xFF585858,
                Typeface.BOLD);
        txtContactInfo.setBackgroundColor(0xFFF1C4A5);
        txtContactInfo.setGravity(Gravity.CENTER | Gravity.LEFT);
        txtContactInfo.setPadding(sidePadding, 0, sidePadding, 0);
        txtContactInfo.setSingleLine(true);
        txtContactInfo.setEllipsize(TextUtils.TruncateAt.END);
        // Id 9380 is the anchor for ownerSection's BELOW rule.
        txtContactInfo.setId(9380);

        RelativeLayout.LayoutParams lpContactInfo = new RelativeLayout.LayoutParams(
                contentWidth,
                lH + padding
        );

        // Added with no rule, so it sits at the top-left of contentLayout.
        contentLayout.addView(txtContactInfo, lpContactInfo);

        // section
        RelativeLayout ownerSection = new RelativeLayout(this);
        // Id 9378 is what the contact-person header's BELOW rule refers to.
        ownerSection.setId(9378);
        ownerSection.setBackgroundColor(0xFFFCE0CC);
        ownerSection.setPadding(sidePadding, sidePadding, sidePadding, sidePadding);

        // --- Owner label ---
        ownerLabel = LiveEasyUtil.createTextView(
                this,
                getString(R.string.handover_property_owner),
                AppConfig.textSizeNormal,
                0xFFC7A187,
                Typeface.BOLD);
        ownerLabel.setGravity(Gravity.CENTER_VERTICAL);
        // Id 9306; the whole radio row hangs BELOW this label.
        RelativeLayout.LayoutParams lpContent = UiHelper.setIdAndCreateParams(ownerLabel, 9306, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        ownerSection.addView(ownerLabel, lpContent);

        // --- Property Owner ---
        ownerRadio = new ImageView(this);
        ownerRadio.setImageBitmap(bmpSelected);
        ownerRadio.setId(9304);
        // Starts in owner mode, with the same radio state setOwnershipMode(1) gives, so the owner
        // fields are the ones checked first.
        ownerRadio.setSelected(true);
        // Goes through the static helper to setOwnershipMode(1).
        ownerRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyOwnershipMode(HandoverReservationDetail.this, 1);
            }
        });

        lpContent = new RelativeLayout.LayoutParams(
                radioWidth,
                radioHeight
        );
        lpContent.addRule(RelativeLayout.BELOW, 9306); // below owner label
        lpContent.topMargin = padding;
        ownerSection.addView(ownerRadio, lpContent);

        // --- Private label ---
        privateLabel = LiveEasyUtil.createTextView(
                this,
                getString(R.string.handover_private),
                AppConfig.textSizeNormal,
                0xFF7E7E7E,
                Typeface.BOLD);
        privateLabel.setGravity(Gravity.CENTER_VERTICAL);
        // Same height as the radio, so vertical centring lines the label up with the radio image.
        lpContent = UiHelper.setIdAndCreateParams(privateLabel, 9302, RelativeLayout.LayoutParams.WRAP_CONTENT, radioHeight);
        lpContent.addRule(RelativeLayout.BELOW, 9306); // below owner label
        lpContent.addRule(RelativeLayout.RIGHT_OF, 9304);
        lpContent.topMargin = padding;
        lpContent.leftMargin = padding;
        ownerSection.addView(privateLabel, lpContent);

        // --- Company Radio ---
        companyRadio = new ImageView(this);
        // Starts unselected to match the owner-mode default above.
        companyRadio.setImageBitmap(bmpUnselected);
        companyRadio.setId(9305);
        companyRadio.setSelected(false);
        companyRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyOwnershipMode(HandoverReservationDetail.this, 2);
            }
        });

        lpContent = new RelativeLayout.LayoutParams(
                radioWidth,
                radioHeight
        );
        lpContent.addRule(RelativeLayout.BELOW, 9306);
        // The row runs ownerRadio, privateLabel, companyRadio, companyLabel, each RIGHT_OF the one
        // before, all BELOW the owner label.
        lpContent.addRule(RelativeLayout.RIGHT_OF, 9302);
        lpContent.leftMargin = sidePadding;
        lpContent.topMargin = padding;
        ownerSection.addView(companyRadio, lpContent);

        // --- Company Label ---
        companyLabel = LiveEasyUtil.createTextView(
                this,
                getString(R.string.handover_company),
                AppConfig.textSizeNormal,
                0xFF7E7E7E,
                Typeface.BOLD);
        companyLabel.setGravity(Gravity.CENTER_VERTICAL);
        lpContent = UiHelper.setIdAndCreateParams(companyLabel, 9303, RelativeLayout.LayoutParams.WRAP_CONTENT, radioHeight);
        lpContent.addRule(RelativeLayout.BELOW, 9306);
        lpContent.addRule(RelativeLayout.RIGHT_OF, 9305);
        lpContent.leftMargin = padding;
        lpContent.topMargin = padding;
        ownerSection.addView(companyLabel, lpContent);

        ownerNameLabel = LiveEasyUtil.createTextView(
                this,
                getString(R.string.handover_owners_name),
                AppConfig.textSizeNormal,
                0xFFC7A187,
                Typeface.BOLD);
        ownerNameLabel.setGravity(Gravity.CENTER_VERTICAL);

        lpContent = UiHelper.setIdAndCreateParams(ownerNameLabel, 9307, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Hangs below the radio (9304), not the label, so the name field starts under the whole
        // radio row.
        lpContent.addRule(RelativeLayout.BELOW, 9304);
        lpContent.topMargin = 2 * padding;
        ownerSection.addView(ownerNameLabel, lpContent);

        // --- Owner's Name Input ---
        ownerNameInput = LiveEasyUtil.createEditText(
                this,
                null,
                AppConfig.textSizeNormal,
                0xFF888888,
                0
        );
        ownerNameInput.setId(9311);
        ownerNameInput.setBackgroundColor(0xFFFFFFFF);
        ownerNameInput.setTypeface(null, Typeface.NORMAL);
        ownerNameInput.setInputType(InputType.TYPE_CLASS_TEXT);
        ownerNameInput.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

        ownerNameInput.setPadding(2 * padding, 0, 2 * padding, 0);

        // The background resource set after the white colour replaces it, so this input shows the
        // rounded border; whichever background call comes last wins.
        ownerNameInput.setBackgroundResource(R.drawable.round_border);

        ownerNameInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        // Next on the keyboard moves to the owner phone input, id 9312.
        ownerNameInput.setNextFocusForwardId(9312);
        ownerNameInput.setHintTextColor(Color.LTGRAY);
        // Owner name is capped at 30 characters, the same cap as the contact name it is copied
        // into.
        ownerNameInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(30) });

        // Copies the owner's name into contact #1's name on every edit.
        ownerNameInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // infoNameInput1 is only created further down in buildContent, but this callback
                // fires only on edits made after buildContent has returned, so the field is set by
                // then. Each edit replaces the whole contact #1 name, including anything typed
                // there by hand.
                infoNameInput1.setText( ownerNameInput.getText().toString() );
            }
        });

        // Width is the screen width minus both side insets, e.g. 720 - 2 * 30 = 660 px.
        lpContent = new RelativeLayout.LayoutParams(
                LiveEasyUtil.screenWidth - sidePadding*2,
                extButtonHeight
        );
        lpContent.addRule(RelativeLayout.BELOW, 9307);
        lpContent.topMargin = padding;
        ownerSection.addView(ownerNameInput, lpContent);

        // --- Tel. No ---
        ownerTelLabel = LiveEasyUtil.createTextView(
                this,
                getString(R.string.handover_tel_no),
                AppConfig.textSizeNormal,
                0xFFC7A187,
                Typeface.BOLD);
        ownerTelLabel.setGravity(Gravity.CENTER_VERTICAL);
        lpContent = UiHelper.setIdAndCreateParams(ownerTelLabel, 9308, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Sits below the name input, id 9311, with two paddings of space.
        lpContent.addRule(RelativeLayout.BELOW, 9311);
        lpContent.topMargin = 2 * padding;
        ownerSection.addView(ownerTelLabel, lpContent);

        // --- Owner's Tel No. ---
        ownerTelInput = LiveEasyUtil.createEditText(
                this,
                null,
                AppConfig.textSizeNormal,
                0xFF888888,
                0
        );
        ownerTelInput.setId(9312);
        ownerTelInput.setBackgroundColor(0xFFFFFFFF);
        ownerTelInput.setTypeface(null, Typeface.NORMAL);
        // Numeric keyboard and at most 8 characters; the validity check itself is
        // UiHelper.isValidDigitsNumber in validateAndProceed.
        ownerTelInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        ownerTelInput.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

        ownerTelInput.setPadding(2 * padding, 0, 2 * padding, 0);

        ownerTelInput.setBackgroundResource(R.drawable.round_border);

        ownerTelInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        // Next moves focus to id 9314, the vehicle licence input.
        ownerTelInput.setNextFocusForwardId(9314);
        ownerTelInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(8) });
        ownerTelInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Copies the owner phone into contact #1 phone 1 on every edit; that field has the
                // same 8-character cap, so the copied value fits.
                infoTelInput1.setText( ownerTelInput.getText().toString() );
            }
        });

        lpContent = new RelativeLayout.LayoutParams(
                LiveEasyUtil.screenWidth - sidePadding*2,
                extButtonHeight
        );
        lpContent.addRule(RelativeLayout.BELOW, 9308);
        lpContent.topMargin = padding;
        ownerSection.addView(ownerTelInput, lpContent);

        // --- Company Reg. Name ---
        companyRegNameLabel = LiveEasyUtil.createTextView(
                this,
                getString(R.string.handover_company_reg_name),
                AppConfig.textSizeNormal,
                0xFFC7A187,
                Typeface.BOLD);
        companyRegNameLabel.setGravity(Gravity.CENTER_VERTICAL);
        lpContent = UiHelper.setIdAndCreateParams(companyRegNameLabel, 9309, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lpContent.addRule(RelativeLayout.BELOW, 9312);
        lpContent.topMargin = 2 * padding;
        ownerSection.addView(companyRegNameLabel, lpContent);

        // --- Company Reg. Name Input ---
        companyNameInput = LiveEasyUtil.createEditText(
                this,
                null,
                AppConfig.textSizeNormal,
                0xFF888888,
                0
        );
        companyNameInput.setId(9313);
        companyNameInput.setBackgroundColor(0xFFFFFFFF);
        companyNameInput.setTypeface(null, Typeface.NORMAL);
        companyNameInput.setInputType(InputType.TYPE_CLASS_TEXT);
        companyNameInput.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        companyNameInput.setPadding(2 * padding, 0, 2 * padding, 0);
        companyNameInput.setBackgroundResource(R.drawable.round_border);
        // This colour comes after the border resource, so it replaces it and the field shows flat
        // grey until setOwnershipMode(2) enables it.
        companyNameInput.setBackgroundColor(0xFFCCCCCC);
        // Disabled from the start because the screen opens in owner mode.
        companyNameInput.setEnabled(false);

        companyNameInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        // Next also points at id 9314, the licence input.
        companyNameInput.setNextFocusForwardId(9314);
        // A company name may be up to 100 characters, far more than the 30 allowed for names.
        companyNameInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(100) });

        lpContent = new RelativeLayout.LayoutParams(
                LiveEasyUtil.screenWidth - sidePadding*2,
                extButtonHeight
        );
        lpContent.addRule(RelativeLayout.BELOW, 9309);
        lpContent.topMargin = padding;
        ownerSection.addView(companyNameInput, lpContent);

        // The licence field exists only for slots with a car park; reloadLang and
        // validateAndProceed check hasCarPark before touching it, because vehicleLicenseInput is
        // null otherwise.
        if (hasCarPark) {
            // --- Vehicle License label ---
            vehicleLicenseLabel  = LiveEasyUtil.createTextView(
                    this,
                    getString(R.string.handover_vehicle_licence_no),
                    AppConfig.textSizeNormal,
                    0xFFC7A187,
                    Typeface.BOLD);
            vehicleLicenseLabel.setGravity(Gravity.CENTER_VERTICAL);
            lpContent = UiHelper.setIdAndCreateParams(vehicleLicenseLabel, 9310, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Hangs below the company name input (9313), the last field of the section.
            lpContent.addRule(RelativeLayout.BELOW, 9313);
            lpContent.topMargin = 2 * padding;
            ownerSection.addView(vehicleLicenseLabel, lpContent);

            // --- Vehicle License Input ---
            vehicleLicenseInput = LiveEasyUtil.createEditText(
                    this,
                    null,
                    AppConfig.textSizeNormal,
                    0xFF888888,
                    0
            );
            vehicleLicenseInput.setId(9314);
            vehicleLicenseInput.setBackgroundColor(0xFFFFFFFF);
            vehicleLicenseInput.setTypeface(null, Typeface.NORMAL);
            vehicleLicenseInput.setInputType(InputType.TYPE_CLASS_TEXT);
            vehicleLicenseInput.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

            vehicleLicenseInput.setPadding(2 * padding, 0, 2 * padding, 0);

            vehicleLicenseInput.setBackgroundResource(R.drawable.round_border);
            vehicleLicenseInput.setHintTextColor(Color.LTGRAY);

            vehicleLicenseInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            // Next from the licence field jumps to id 9352, contact #1's name.
            vehicleLicenseInput.setNextFocusForwardId(9352);
            // The licence number is capped at 8 characters and is never validated; it is copied as
            // typed.
            vehicleLicenseInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(8) });

            lpContent = new RelativeLayout.LayoutParams(
                    LiveEasyUtil.screenWidth - sidePadding*2,
                    extButtonHeight
            );
            lpContent.addRule(RelativeLayout.BELOW, 9310);
            ownerSection.addView(vehicleLicenseInput, lpContent);
        }

        // The owner section wraps its content, so its height grows by the licence row when
        // hasCarPark is true.
        lpContent = new RelativeLayout.LayoutParams(
                contentWidth,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        lpContent.addRule(RelativeLayout.BELOW, 9380);
        contentLayout.addView(ownerSection, lpContent);

        // --- Contact Person Info ---
        TextView txtContactPersonInfo = LiveEasyUtil.createTextView(
                this,
                getString(R.string.handover_contact_person_info),
                AppConfig.textSizeNormal,
                0xFF585858,
                Typeface.BOLD);
        txtContactPersonInfo.setBackgroundColor(0xFFF1C4A5);
        txtContactPersonInfo.setGravity(Gravity.CENTER | Gravity.LEFT);
        txtContactPersonInfo.setPadding(sidePadding, 0, sidePadding, 0);
        txtContactPersonInfo.setSingleLine(true);
        txtContactPersonInfo.setEllipsize(TextUtils.TruncateAt.END);
        // Id 9381 is the anchor infoSection hangs below; the header itself is BELOW the owner
        // section (9378) with two paddings of space.
        txtContactPersonInfo.setId(9381);

        lpContent = new RelativeLayout.LayoutParams(
                contentWidth,
                lH + padding
        );
        lpContent.addRule(RelativeLayout.BELOW, 9378);
        lpContent.topMargin = 2 * padding;

        contentLayout.addView(txtContactPersonInfo, lpContent);

        // section
        infoSection = new RelativeLayout(this);
        infoSection.setBackgroundColor(0xFFFCE0CC);
        infoSection.setPadding(sidePadding, sidePadding, sidePadding, sidePadding);
        // Id 9379 is what both remark views use for their BELOW rule.
        infoSection.setId(9379);

        // after contact person information
        //첫번째 섹션

        // --- Contact Info. 1 ---
        infoLabel1 = LiveEasyUtil.createTextView(
                this,
                getString(R.string.handover_information) + " #1",
                AppConfig.textSizeNormal,
                0xFF87400F,
                Typeface.BOLD);
        infoLabel1.setGravity(Gravity.CENTER_VERTICAL);
        // Contact #1 heading, id 9350, placed first in the section with no BELOW rule.
        lpContent = UiHelper.setIdAndCreateParams(infoLabel1, 9350, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lpContent.topMargin = padding;
        infoSection.addView(infoLabel1, lpContent);

        // --- Name ---
        infoNameLabel1 = LiveEasyUtil.createTextView(
                this,
                getString(R.string.handover_name),
                AppConfig.textSizeNormal,
                0xFFC7A187,
                Typeface.BOLD);
        infoNameLabel1.setGravity(Gravity.CENTER_VERTICAL);

        // The label is as tall as the input so the two share a row.
        lpContent = UiHelper.setIdAndCreateParams(infoNameLabel1, 9351, RelativeLayout.LayoutParams.WRAP_CONTENT, extButtonHeight);
        lpContent.addRule(RelativeLayout.BELOW, 9350);
        lpContent.topMargin = 2 * padding;
        infoSection.addView(infoNameLabel1, lpContent);

        // --- Name Input ---
        infoNameInput1 = LiveEasyUtil.createEditText(
                this,
                null,
                AppConfig.textSizeNormal,
                0xFF888888,
                0
        );
        infoNameInput1.setId(9352);
        infoNameInput1.setBackgroundColor(0xFFFFFFFF);
        infoNameInput1.setTypeface(null, Typeface.NORMAL);
        infoNameInput1.setInputType(InputType.TYPE_CLASS_TEXT);
        infoNameInput1.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

        infoNameInput1.setPadding(2 * padding, 0, 2 * padding, 0);

        infoNameInput1.setBackgroundResource(R.drawable.round_border);

        infoNameInput1.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        // Next moves to contact #1 phone 1, id 9354.
        infoNameInput1.setNextFocusForwardId(9354);
        infoNameInput1.setHintTextColor(Color.LTGRAY);
        infoNameInput1.setFilters(new InputFilter[] { new InputFilter.LengthFilter(30) });

        // Width is the screen width minus one side inset, the left margin and the label's measured
        // width at the time of this call. For example 720 - 30 - 20 - 100 = 570 px for a 100 px
        // label.
        lpContent = new RelativeLayout.LayoutParams(
                LiveEasyUtil.screenWidth - sidePadding - 2 * padding - infoNameLabel1.getMeasuredWidth(),
                extButtonHeight
        );
        lpContent.addRule(RelativeLayout.BELOW, 9350);
        // Placed beside its label and below the contact heading, so label and input make one row.
        lpContent.addRule(RelativeLayout.RIGHT_OF, 9351);
        lpContent.topMargin = 2 * padding;
        lpContent.leftMargin = 2 * padding;
        infoSection.addView(infoNameInput1, lpContent);

        // --- Tel. No ---
        infoTelLabel1 = LiveEasyUtil.createTextView(
                this,
                getString(R.string.handover_tel_no) + " 1",
                AppConfig.textSizeNormal,
                0xFFC7A187,
                Typeface.BOLD);
        infoTelLabel1.setGravity(Gravity.CENTER_VERTICAL);
        // Each phone label hangs below the previous row's label or input by id, stacking the rows:
        // 9351, 9354, 9356, and so on.
        lpContent = UiHelper.setIdAndCreateParams(infoTelLabel1, 9353, RelativeLayout.LayoutParams.WRAP_CONTENT, extButtonHeight);
        lpContent.addRule(RelativeLayout.BELOW, 9351);
        lpContent.topMargin = 2 * padding;
        infoSection.addView(infoTelLabel1, lpContent);

        // --- Tel. no. input ---
        infoTelInput1 = LiveEasyUtil.createEditText(
                this,
                null,
                AppConfig.textSizeNormal,
                0xFF888888,
                0
        );
        infoTelInput1.setId(9354);
        infoTelInput1.setBackgroundColor(0xFFFFFFFF);
        infoTelInput1.setTypeface(null, Typeface.NORMAL);
        infoTelInput1.setInputType(InputType.TYPE_CLASS_NUMBER);
        infoTelInput1.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

        infoTelInput1.setPadding(2 * padding, 0, 2 * padding, 0);

        infoTelInput1.setBackgroundResource(R.drawable.round_border);

        // Done rather than Next, so the keyboard gives no forward move from this field.
        infoTelInput1.setImeOptions(EditorInfo.IME_ACTION_DONE);
        infoTelInput1.setHintTextColor(Color.LTGRAY);
        // Capped at 8, the same as the owner phone mirrored into it, while the other contact
        // phones allow 11.
        infoTelInput1.setFilters(new InputFilter[] { new InputFilter.LengthFilter(8) });

        lpContent = new RelativeLayout.LayoutParams(
                LiveEasyUtil.screenWidth - sidePadding - 2 * padding - infoTelLabel1.getMeasuredWidth(),
                extButtonHeight
        );
        lpContent.addRule(RelativeLayout.BELOW, 9351);
        lpContent.addRule(RelativeLayout.RIGHT_OF, 9353);
        lpContent.topMargin = 2 * padding;
        // Indented by the remark icon's width as well as two paddings, e.g. 20 + 80 = 100 px for
        // an 80 px icon.
        lpContent.leftMargin = 2 * padding + remarkWidth;
        infoSection.addView(infoTelInput1, lpContent);

        // --- Tel. No ---
        infoTelLabel2 = LiveEasyUtil.createTextView(
                this,
                getString(R.string.handover_tel_no) + " 2",
                AppConfig.textSizeNormal,
                0xFFC7A187,
                Typeface.BOLD);
        infoTelLabel2.setGravity(Gravity.CENTER_VERTICAL);
        lpContent = UiHelper.setIdAndCreateParams(infoTelLabel2, 9355, RelativeLayout.LayoutParams.WRAP_CONTENT, extButtonHeight);
        lpContent.addRule(RelativeLayout.BELOW, 9354);
        lpContent.topMargin = 2 * padding;
        infoSection.addView(infoTelLabel2, lpContent);

        // --- Tel. no. input ---
        infoTelInput1_2 = LiveEasyUtil.createEditText(
                this,
                null,
                AppConfig.textSizeNormal,
                0xFF888888,
                0
        );
        infoTelInput1_2.setId(9356);
        infoTelInput1_2.setBackgroundColor(0xFFFFFFFF);
        infoTelInput1_2.setTypeface(null, Typeface.NORMAL);
        infoTelInput1_2.setInputType(InputType.TYPE_CLASS_NUMBER);
        infoTelInput1_2.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

        infoTelInput1_2.setPadding(2 * padding, 0, 2 * padding, 0);

        infoTelInput1_2.setBackgroundResource(R.drawable.round_border);
        infoTelInput1_2.setImeOptions(EditorInfo.IME_ACTION_DONE);
        infoTelInput1_2.setHintTextColor(Color.LTGRAY);
        // Optional phones allow 11 characters and are validated only when not blank.
        infoTelInput1_2.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });

        lpContent = new RelativeLayout.LayoutParams(
                LiveEasyUtil.screenWidth - sidePadding - 2 * padding - infoTelLabel2.getMeasuredWidth(),
                extButtonHeight
        );
        lpContent.addRule(RelativeLayout.BELOW, 9354);
        lpContent.addRule(RelativeLayout.RIGHT_OF, 9355);
        lpContent.topMargin = 2 * padding;
        lpContent.leftMargin = 2 * padding + remarkWidth;
        infoSection.addView(infoTelInput1_2, lpContent);

        // --- Tel. No ---
        infoTelLabel3 = LiveEasyUtil.createTextView(
                this,
                getString(R.string.handover_tel_no) + " 3",
                AppConfig.textSizeNormal,
                0xFFC7A187,
                Typeface.BOLD);
        infoTelLabel3.setGravity(Gravity.CENTER_VERTICAL);
        lpContent = UiHelper.setIdAndCreateParams(infoTelLabel3, 9357, RelativeLayout.LayoutParams.WRAP_CONTENT, extButtonHeight);
        lpContent.addRule(RelativeLayout.BELOW, 9356);
        lpContent.topMargin = 2 * padding;
        infoSection.addView(infoTelLabel3, lpContent);

        // --- Tel. no. input ---
        infoTelInput1_3 = LiveEasyUtil.createEditText(
                this,
                null,
                AppConfig.textSizeNormal,
                0xFF888888,
                0
        );
        infoTelInput1_3.setId(9358);
        infoTelInput1_3.setBackgroundColor(0xFFFFFFFF);
        infoTelInput1_3.setTypeface(null, Typeface.NORMAL);
        infoTelInput1_3.setInputType(InputType.TYPE_CLASS_NUMBER);
        infoTelInput1_3.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

        infoTelInput1_3.setPadding(2 * padding, 0, 2 * padding, 0);

        infoTelInput1_3.setBackgroundResource(R.drawable.round_border);

        infoTelInput1_3.setImeOptions(EditorInfo.IME_ACTION_DONE);
        infoTelInput1_3.setHintTextColor(Color.LTGRAY);
        infoTelInput1_3.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });

        lpContent = new RelativeLayout.LayoutParams(
                LiveEasyUtil.screenWidth - sidePadding - 2 * padding - infoTelLabel3.getMeasuredWidth(),
                extButtonHeight
        );
        lpContent.addRule(RelativeLayout.BELOW, 9356);
        lpContent.addRule(RelativeLayout.RIGHT_OF, 9357);
        lpContent.topMargin = 2 * padding;
        lpContent.leftMargin = 2 * padding + remarkWidth;
        infoSection.addView(infoTelInput1_3, lpContent);

        //2번째 섹션
        // after 1st information section
        infoLabel2 = LiveEasyUtil.createTextView(
                this,
                getString(R.string.handover_information) + " #2",
                AppConfig.textSizeNormal,
                0xFF87400F,
                Typeface.BOLD);
        infoLabel2.setGravity(Gravity.CENTER_VERTICAL);
        lpContent = UiHelper.setIdAndCreateParams(infoLabel2, 9359, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Contact #2 starts below contact #1's last phone input, 9358.
        lpContent.addRule(RelativeLayout.BELOW, 9358);
        lpContent.topMargin = 2 * padding;
        infoSection.addView(infoLabel2, lpContent);

        // --- Name ---
        infoNameLabel2 = LiveEasyUtil.createTextView(
                this,
                getString(R.string.handover_name),
                AppConfig.textSizeNormal,
                0xFFC7A187,
                Typeface.BOLD);
        infoNameLabel2.setGravity(Gravity.CENTER_VERTICAL);

        lpContent = UiHelper.setIdAndCreateParams(infoNameLabel2, 9360, RelativeLayout.LayoutParams.WRAP_CONTENT, extButtonHeight);
        lpContent.addRule(RelativeLayout.BELOW, 9359);
        lpContent.topMargin = 2 * padding;
        infoSection.addView(infoNameLabel2, lpContent);

        // --- Name Input ---
        infoNameInput2 = LiveEasyUtil.createEditText(
                this,
                null,
                AppConfig.textSizeNormal,
                0xFF888888,
                0
        );
        infoNameInput2.setId(9361);
        infoNameInput2.setBackgroundColor(0xFFFFFFFF);
        infoNameInput2.setTypeface(null, Typeface.NORMAL);
        infoNameInput2.setInputType(InputType.TYPE_CLASS_TEXT);
        infoNameInput2.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

        infoNameInput2.setPadding(2 * padding, 0, 2 * padding, 0);

        // The border drawable is the last background call here, so the white colour above is
        // replaced.
        infoNameInput2.setBackgroundResource(R.drawable.round_border);
        infoNameInput2.setHintTextColor(Color.LTGRAY);

        infoNameInput2.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        // Next moves to contact #2 phone 1, id 9363.
        infoNameInput2.setNextFocusForwardId(9363);
        infoNameInput2.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});

        lpContent = new RelativeLayout.LayoutParams(
                LiveEasyUtil.screenWidth - sidePadding - 2 * padding - infoNameLabel2.getMeasuredWidth(),
                extButtonHeight
        );
        lpContent.addRule(RelativeLayout.BELOW, 9359);
        lpContent.addRule(RelativeLayout.RIGHT_OF, 9360);
        lpContent.topMargin = 2 * padding;
        lpContent.leftMargin = 2 * padding;
        infoSection.addView(infoNameInput2, lpContent);

        // --- Tel. No ---
        secondTelLabel1 = LiveEasyUtil.createTextView(
                this,
                getString(R.string.handover_tel_no) + " 1",
                AppConfig.textSizeNormal,
                0xFFC7A187,
                Typeface.BOLD);
        secondTelLabel1.setGravity(Gravity.CENTER_VERTICAL);
        lpContent = UiHelper.setIdAndCreateParams(secondTelLabel1, 9362, RelativeLayout.LayoutParams.WRAP_CONTENT, extButtonHeight);
        lpContent.addRule(RelativeLayout.BELOW, 9361);
        lpContent.topMargin = 2 * padding;
        infoSection.addView(secondTelLabel1, lpContent);

        // --- Tel. no. input ---
        infoTelInput2_1 = LiveEasyUtil.createEditText(
                this,
                null,
                AppConfig.textSizeNormal,
                0xFF888888,
                0
        );
        infoTelInput2_1.setId(9363);
        infoTelInput2_1.setBackgroundColor(0xFFFFFFFF);
        infoTelInput2_1.setTypeface(null, Typeface.NORMAL);
        infoTelInput2_1.setInputType(InputType.TYPE_CLASS_NUMBER);
        infoTelInput2_1.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

        infoTelInput2_1.setPadding(2 * padding, 0, 2 * padding, 0);

        infoTelInput2_1.setBackgroundResource(R.drawable.round_border);

        infoTelInput2_1.setImeOptions(EditorInfo.IME_ACTION_DONE);
        infoTelInput2_1.setHintTextColor(Color.LTGRAY);
        // Every phone of contacts 2 and 3 allows 11 characters.
        infoTelInput2_1.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });

        lpContent = new RelativeLayout.LayoutParams(
                LiveEasyUtil.screenWidth - sidePadding - 2 * padding - secondTelLabel1.getMeasuredWidth(),
                extButtonHeight
        );
        lpContent.addRule(RelativeLayout.BELOW, 9361);
        lpContent.addRule(RelativeLayout.RIGHT_OF, 9362);
        lpContent.topMargin = 2 * padding;
        lpContent.leftMargin = 2 * padding + remarkWidth;
        infoSection.addView(infoTelInput2_1, lpContent);

        // --- Tel. No ---
        secondTelLabel2 = LiveEasyUtil.createTextView(
                this,
                getString(R.string.handover_tel_no) + " 2",
                AppConfig.textSizeNormal,
                0xFFC7A187,
                Typeface.BOLD);
        secondTelLabel2.setGravity(Gravity.CENTER_VERTICAL);
        lpContent = UiHelper.setIdAndCreateParams(secondTelLabel2, 9364, RelativeLayout.LayoutParams.WRAP_CONTENT, extButtonHeight);
        lpContent.addRule(RelativeLayout.BELOW, 9363);
        lpContent.topMargin = 2 * padding;
        infoSection.addView(secondTelLabel2, lpContent);

        // --- Tel. no. input ---
        infoTelInput2_2 = LiveEasyUtil.createEditText(
                this,
                null,
                AppConfig.textSizeNormal,
                0xFF888888,
                0
        );
        infoTelInput2_2.setId(9365);
        infoTelInput2_2.setBackgroundColor(0xFFFFFFFF);
        infoTelInput2_2.setTypeface(null, Typeface.NORMAL);
        infoTelInput2_2.setInputType(InputType.TYPE_CLASS_NUMBER);
        infoTelInput2_2.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

        infoTelInput2_2.setPadding(2 * padding, 0, 2 * padding, 0);

        infoTelInput2_2.setBackgroundResource(R.drawable.round_border);

        infoTelInput2_2.setImeOptions(EditorInfo.IME_ACTION_DONE);
        infoTelInput2_2.setHintTextColor(Color.LTGRAY);
        infoTelInput2_2.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });

        lpContent = new RelativeLayout.LayoutParams(
                LiveEasyUtil.screenWidth - sidePadding - 2 * padding - secondTelLabel2.getMeasuredWidth(),
                extButtonHeight
        );
        lpContent.addRule(RelativeLayout.BELOW, 9363);
        lpContent.addRule(RelativeLayout.RIGHT_OF, 9364);
        lpContent.topMargin = 2 * padding;
        lpContent.leftMargin = 2 * padding + remarkWidth;
        infoSection.addView(infoTelInput2_2, lpContent);

        // --- Tel. No ---
        secondTelLabel3 = LiveEasyUtil.createTextView(
                this,
                getString(R.string.handover_tel_no) + " 3",
                AppConfig.textSizeNormal,
                0xFFC7A187,
                Typeface.BOLD);
        secondTelLabel3.setGravity(Gravity.CENTER_VERTICAL);
        lpContent = UiHelper.setIdAndCreateParams(secondTelLabel3, 9366, RelativeLayout.LayoutParams.WRAP_CONTENT, extButtonHeight);
        lpContent.addRule(RelativeLayout.BELOW, 9365);
        lpContent.topMargin = 2 * padding;
        infoSection.addView(secondTelLabel3, lpContent);

        // --- Tel. no. input ---
        infoTelInput2_3 = LiveEasyUtil.createEditText(
                this,
                null,
                AppConfig.textSizeNormal,
                0xFF888888,
                0
        );
        infoTelInput2_3.setId(9367);
        infoTelInput2_3.setBackgroundColor(0xFFFFFFFF);
        infoTelInput2_3.setTypeface(null, Typeface.NORMAL);
        infoTelInput2_3.setInputType(InputType.TYPE_CLASS_NUMBER);
        infoTelInput2_3.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

        infoTelInput2_3.setPadding(2 * padding, 0, 2 * padding, 0);
        infoTelInput2_3.setBackgroundResource(R.drawable.round_border);

        infoTelInput2_3.setImeOptions(EditorInfo.IME_ACTION_DONE);
        infoTelInput2_3.setHintTextColor(Color.LTGRAY);
        infoTelInput2_3.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });

        lpContent = new RelativeLayout.LayoutParams(
                LiveEasyUtil.screenWidth - sidePadding - 2 * padding - secondTelLabel3.getMeasuredWidth(),
                extButtonHeight
        );
        lpContent.addRule(RelativeLayout.BELOW, 9365);
        lpContent.addRule(RelativeLayout.RIGHT_OF, 9366);
        lpContent.topMargin = 2 * padding;
        lpContent.leftMargin = 2 * padding + remarkWidth;
        infoSection.addView(infoTelInput2_3, lpContent);

        //3번째 섹션
        // after 2nd
        infoLabel3 = LiveEasyUtil.createTextView(
                this,
                getString(R.string.handover_information) + " #3",
                AppConfig.textSizeNormal,
                0xFF87400F,
                Typeface.BOLD);
        infoLabel3.setGravity(Gravity.CENTER_VERTICAL);
        lpContent = UiHelper.setIdAndCreateParams(infoLabel3, 9368, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Contact #3 starts below contact #2's last phone input, 9367.
        lpContent.addRule(RelativeLayout.BELOW, 9367);
        lpContent.topMargin = 2 * padding;
        infoSection.addView(infoLabel3, lpContent);

        // --- Name ---
        infoNameLabel3 = LiveEasyUtil.createTextView(
                this,
                getString(R.string.handover_name),
                AppConfig.textSizeNormal,
                0xFFC7A187,
                Typeface.BOLD);
        infoNameLabel3.setGravity(Gravity.CENTER_VERTICAL);

        lpContent = UiHelper.setIdAndCreateParams(infoNameLabel3, 9369, RelativeLayout.LayoutParams.WRAP_CONTENT, extButtonHeight);
        lpContent.addRule(RelativeLayout.BELOW, 9368);
        lpContent.topMargin = 2 * padding;
        infoSection.addView(infoNameLabel3, lpContent);

        // --- Name Input ---
        infoNameInput3 = LiveEasyUtil.createEditText(
                this,
                null,
                AppConfig.textSizeNormal,
                0xFF888888,
                0
        );
        infoNameInput3.setId(9370);
        infoNameInput3.setBackgroundColor(0xFFFFFFFF);
        infoNameInput3.setTypeface(null, Typeface.NORMAL);
        infoNameInput3.setInputType(InputType.TYPE_CLASS_TEXT);
        infoNameInput3.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

        infoNameInput3.setPadding(2 * padding, 0, 2 * padding, 0);
        infoNameInput3.setBackgroundResource(R.drawable.round_border);

        infoNameInput3.setImeOptions(EditorInfo.IME_ACTION_DONE);
        infoNameInput3.setHintTextColor(Color.LTGRAY);
        // This call comes after the Done action set above and replaces it, so the keyboard shows
        // Next, which moves to id 9372.
        infoNameInput3.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        infoNameInput3.setNextFocusForwardId(9372);
        infoNameInput3.setFilters(new InputFilter[] { new InputFilter.LengthFilter(30) });

        lpContent = new RelativeLayout.LayoutParams(
                LiveEasyUtil.screenWidth - sidePadding - 2 * padding - infoNameLabel3.getMeasuredWidth(),
                extButtonHeight
        );
        lpContent.addRule(RelativeLayout.BELOW, 9368);
        lpContent.addRule(RelativeLayout.RIGHT_OF, 9369);
        lpContent.topMargin = 2 * padding;
        lpContent.leftMargin = 2 * padding;
        infoSection.addView(infoNameInput3, lpContent);

        // --- Tel. No ---
        thirdTelLabel1 = LiveEasyUtil.createTextView(
                this,
                getString(R.string.handover_tel_no) + " 1",
                AppConfig.textSizeNormal,
                0xFFC7A187,
                Typeface.BOLD);
        thirdTelLabel1.setGravity(Gravity.CENTER_VERTICAL);
        lpContent = UiHelper.setIdAndCreateParams(thirdTelLabel1, 9371, RelativeLayout.LayoutParams.WRAP_CONTENT, extButtonHeight);
        lpContent.addRule(RelativeLayout.BELOW, 9370);
        lpContent.topMargin = 2 * padding;
        infoSection.addView(thirdTelLabel1, lpContent);

        // --- Tel. no. input ---
        infoTelInput3_1 = LiveEasyUtil.createEditText(
                this,
                null,
                AppConfig.textSizeNormal,
                0xFF888888,
                0
        );
        infoTelInput3_1.setId(9372);
        infoTelInput3_1.setBackgroundColor(0xFFFFFFFF);
        infoTelInput3_1.setTypeface(null, Typeface.NORMAL);
        infoTelInput3_1.setInputType(InputType.TYPE_CLASS_NUMBER);
        infoTelInput3_1.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

        infoTelInput3_1.setPadding(2 * padding, 0, 2 * padding, 0);

        infoTelInput3_1.setBackgroundResource(R.drawable.round_border);

        infoTelInput3_1.setImeOptions(EditorInfo.IME_ACTION_DONE);
        infoTelInput3_1.setHintTextColor(Color.LTGRAY);
        infoTelInput3_1.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });

        lpContent = new RelativeLayout.LayoutParams(
                LiveEasyUtil.screenWidth - sidePadding - 2 * padding - infoNameLabel1.getMeasuredWidth(),
                extButtonHeight
        );
        lpContent.addRule(RelativeLayout.BELOW, 9370);
        lpContent.addRule(RelativeLayout.RIGHT_OF, 9371);
        lpContent.topMargin = 2 * padding;
        lpContent.leftMargin = 2 * padding + remarkWidth;
        infoSection.addView(infoTelInput3_1, lpContent);

        // --- Tel. No ---
        thirdTelLabel2 = LiveEasyUtil.createTextView(
                this,
                getString(R.string.handover_tel_no) + " 2",
                AppConfig.textSizeNormal,
                0xFFC7A187,
                Typeface.BOLD);
        thirdTelLabel2.setGravity(Gravity.CENTER_VERTICAL);
        lpContent = UiHelper.setIdAndCreateParams(thirdTelLabel2, 9373, RelativeLayout.LayoutParams.WRAP_CONTENT, extButtonHeight);
        lpContent.addRule(RelativeLayout.BELOW, 9372);
        lpContent.topMargin = 2 * padding;
        infoSection.addView(thirdTelLabel2, lpContent);

        // --- Tel. no. input ---
        infoTelInput3_2 = LiveEasyUtil.createEditText(
                this,
                null,
                AppConfig.textSizeNormal,
                0xFF888888,
                0
        );
        infoTelInput3_2.setId(9374);
        infoTelInput3_2.setBackgroundColor(0xFFFFFFFF);
        infoTelInput3_2.setTypeface(null, Typeface.NORMAL);
        infoTelInput3_2.setInputType(InputType.TYPE_CLASS_NUMBER);
        infoTelInput3_2.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

        infoTelInput3_2.setPadding(2 * padding, 0, 2 * padding, 0);

        infoTelInput3_2.setBackgroundResource(R.drawable.round_border);

        infoTelInput3_2.setImeOptions(EditorInfo.IME_ACTION_DONE);
        infoTelInput3_2.setHintTextColor(Color.LTGRAY);
        infoTelInput3_2.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });

        lpContent = new RelativeLayout.LayoutParams(
                LiveEasyUtil.screenWidth - sidePadding - 2 * padding - infoNameLabel1.getMeasuredWidth(),
                extButtonHeight
        );
        lpContent.addRule(RelativeLayout.BELOW, 9372);
        lpContent.addRule(RelativeLayout.RIGHT_OF, 9373);
        lpContent.topMargin = 2 * padding;
        lpContent.leftMargin = 2 * padding + remarkWidth;
        infoSection.addView(infoTelInput3_2, lpContent);

        // --- Tel. No ---
        thirdTelLabel3 = LiveEasyUtil.createTextView(
                this,
                getString(R.string.handover_tel_no) + " 3",
                AppConfig.textSizeNormal,
                0xFFC7A187,
                Typeface.BOLD);
        thirdTelLabel3.setGravity(Gravity.CENTER_VERTICAL);
        lpContent = UiHelper.setIdAndCreateParams(thirdTelLabel3, 9375, RelativeLayout.LayoutParams.WRAP_CONTENT, extButtonHeight);
        lpContent.addRule(RelativeLayout.BELOW, 9374);
        lpContent.topMargin = 2 * padding;
        infoSection.addView(thirdTelLabel3, lpContent);

        // --- Tel. no. input ---
        infoTelInput3_3 = LiveEasyUtil.createEditText(
                this,
                null,
                AppConfig.textSizeNormal,
                0xFF888888,
                0
        );

        // Id 9376 is the last row of the section; nothing is placed below it.
        infoTelInput3_3.setId(9376);
        infoTelInput3_3.setBackgroundColor(0xFFFFFFFF);
        infoTelInput3_3.setTypeface(null, Typeface.NORMAL);
        infoTelInput3_3.setInputType(InputType.TYPE_CLASS_NUMBER);
        infoTelInput3_3.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

        infoTelInput3_3.setPadding(2 * padding, 0, 2 * padding, 0);
        infoTelInput3_3.setBackgroundResource(R.drawable.round_border);

        infoTelInput3_3.setImeOptions(EditorInfo.IME_ACTION_DONE);
        infoTelInput3_3.setHintTextColor(Color.LTGRAY);
        infoTelInput3_3.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });

        lpContent = new RelativeLayout.LayoutParams(
                LiveEasyUtil.screenWidth - sidePadding - 2 * padding - infoNameLabel1.getMeasuredWidth(),
                extButtonHeight
        );
        lpContent.addRule(RelativeLayout.BELOW, 9374);
        lpContent.addRule(RelativeLayout.RIGHT_OF, 9375);
        lpContent.topMargin = 2 * padding;
        lpContent.leftMargin = 2 * padding + remarkWidth;
        infoSection.addView(infoTelInput3_3, lpContent);

        // before remark
        lpContent = new RelativeLayout.LayoutParams(
                contentWidth,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        lpContent.addRule(RelativeLayout.BELOW, 9381);

        contentLayout.addView(infoSection, lpContent);

        // remark icon
        ImageView bgRemark = new ImageView(this);
        bgRemark.setBackground(new BitmapDrawable(getResources(), bmpRemark_2));
        bgRemark.setId(9384);
        RelativeLayout.LayoutParams lpRemark = new RelativeLayout.LayoutParams(
                remarkWidth,
                remarkHeight
        );
        lpRemark.addRule(RelativeLayout.BELOW, 9379);
        lpRemark.topMargin = padding;
        contentLayout.addView(bgRemark, lpRemark);

        // The hotline number is appended to the remark text and made tappable when it is not
        // blank.
        final String hotline = AppConfig.handoverBookingTel;
        String remarkText = getString(R.string.handover_reservation_remark_2) + hotline;
        Spannable spRemark = new SpannableString(remarkText);
        // remarkSpan does nothing on click and serves as the fallback. When the hotline is blank,
        // remarkSpan_2 is that same no-op span, so the empty tail carries no dialling action.
        // Otherwise it calls the number through LiveEasyUtil.callContact.
        final ClickableSpan remarkSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
            }
        }, remarkSpan_2 = !Util.isBlank(hotline) ? new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                LiveEasyUtil.callContact(getRemarkContext(HandoverReservationDetail.this), hotline);
            }
        } : remarkSpan;
        // The span runs from the end of the remark prefix to the end of the text, so it covers
        // exactly the hotline. For a 20-character prefix and an 8-character number it spans [20,
        // 28).
        spRemark.setSpan(remarkSpan_2, getString(R.string.handover_reservation_remark_2).length(), remarkText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The same range is coloured so the hotline stands out from the prefix.
        spRemark.setSpan(
                new ForegroundColorSpan(0xFF853514),
                getString(R.string.handover_reservation_remark_2).length(),
                remarkText.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );

        remarkView = LiveEasyUtil.createTextView(
                this,
                spRemark,
                AppConfig.textSizeSmall,
                0xFF853514,
                Typeface.BOLD);
        remarkView.setGravity(Gravity.TOP | Gravity.LEFT);
        remarkView.setBackgroundColor(0xFFFFFFFF);
        remarkView.setId(9382);
        remarkView.setPadding(padding, 0, padding, padding);
        // Without LinkMovementMethod, touches on the TextView would never reach the
        // ClickableSpan's onClick.
        remarkView.setMovementMethod(LinkMovementMethod.getInstance());
        // Takes the width left beside the icon, e.g. 720 - 20 - 80 = 620 px, sitting RIGHT_OF the
        // icon (9384) and below the contact section.
        RelativeLayout.LayoutParams lpRemarkContent = new RelativeLayout.LayoutParams(
                LiveEasyUtil.screenWidth - 2 * padding - remarkWidth,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        lpRemarkContent.addRule(RelativeLayout.RIGHT_OF, 9384);
        lpRemarkContent.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lpRemarkContent.addRule(RelativeLayout.BELOW, 9379);
        lpRemarkContent.topMargin = padding;
        contentLayout.addView(remarkView, lpRemarkContent);
    }

    /**
     * Switches between owner mode (1) and company mode (2). It swaps the radio bitmaps and
     * selected flags and enables one group of inputs while greying out the other; any other mode
     * value changes nothing.
     */
    public final void setOwnershipMode(int mode) {
        // Owner mode: name and phone editable, company name greyed out and disabled.
        if(mode == 1) {
            ownerRadio.setImageBitmap(bmpSelected);
            ownerRadio.setSelected(true);
            companyRadio.setImageBitmap(bmpUnselected);
            companyRadio.setSelected(false);
            ownerNameInput.setBackgroundColor(Color.WHITE);
            ownerNameInput.setEnabled(true);
            ownerTelInput.setBackgroundColor(Color.WHITE);
            ownerTelInput.setEnabled(true);

            companyNameInput.setBackgroundColor(Color.LTGRAY);
            companyNameInput.setEnabled(false);
        } else if(mode == 2) {
            ownerRadio.setImageBitmap(bmpUnselected);
            ownerRadio.setSelected(false);
            companyRadio.setImageBitmap(bmpSelected);
            companyRadio.setSelected(true);
            ownerNameInput.setBackgroundColor(Color.LTGRAY);
            ownerNameInput.setEnabled(false);
            ownerTelInput.setBackgroundColor(Color.LTGRAY);
            ownerTelInput.setEnabled(false);

            companyNameInput.setBackgroundColor(Color.WHITE);
            companyNameInput.setEnabled(true);
        }
    }

    /**
     * Called to refresh language-dependent text; buildContent must already have run because it
     * writes to the input fields. Only fields that validation treats as optional get the optional
     * hint; the owner fields and contact #1's name and first phone, which are required, get none.
     */
    @Override
    public void reloadLang() {
        // txtTitle here is the inherited field, not the local header view made in onCreate, whose
        // text is set only once.
        txtTitle.setText(getString(R.string.handover));

        nextButton.setText(getString(R.string.next));

        // The licence input is null without a car park, hence the guard.
        if (hasCarPark) {
            vehicleLicenseInput.setHint(R.string.optional);
        }

        infoTelInput1_2.setHint(R.string.optional);
        infoTelInput1_3.setHint(R.string.optional);
        infoNameInput2.setHint(R.string.optional);
        infoTelInput2_1.setHint(R.string.optional);
        infoTelInput2_2.setHint(R.string.optional);
        infoTelInput2_3.setHint(R.string.optional);
        infoNameInput3.setHint(R.string.optional);
        infoTelInput3_1.setHint(R.string.optional);
        infoTelInput3_2.setHint(R.string.optional);
        infoTelInput3_3.setHint(R.string.optional);

        // Clears focus from the scroll view and whatever child holds it after the texts change.
        scrollView.clearFocus();
    }

    /**
     * Returns the inherited context field; it is used by the outer layout's touch listener to
     * reach the input method service.
     */
    public static Context getActivityContext(HandoverReservationDetail handoverReservationDetail){
        return  handoverReservationDetail.context;
    }

    /**
     * Delegates to setOwnershipMode on the given instance; it is used by both radio click
     * listeners.
     */
    public static void applyOwnershipMode(HandoverReservationDetail handoverReservationDetail, int mode){
        handoverReservationDetail.setOwnershipMode(mode);
    }

    /**
     * Returns the same inherited context as getActivityContext; it is used by the content layout's
     * touch listener.
     */
    public static Context getTouchContext(HandoverReservationDetail handoverReservationDetail){
        return  handoverReservationDetail.context;
    }

    /**
     * Returns the same inherited context; the hotline span uses it to place the call.
     */
    public static Context getRemarkContext(HandoverReservationDetail handoverReservationDetail){
        return  handoverReservationDetail.context;
    }

    /**
     * Checks the form through one else-if chain, so only the first failing rule is reported. For
     * that failure it shows an alert, scrolls near the field and gives the field the error border.
     * When every rule passes, it builds a HandoverReservationObject and opens the preview.
     */
    public void validateAndProceed() {
        // Holds the field that gets the error border; it stays null when everything passes.
        EditText inputToFocus = null;
        boolean proceed = false;

        // reset the error state of the fields that are checked
        if (ownerRadio.isSelected()) {
            LiveEasyUtil.setErrorBorder(ownerNameInput, null, false);
            LiveEasyUtil.setErrorBorder(ownerTelInput, null, false);
        } else {
            LiveEasyUtil.setErrorBorder(companyNameInput, null, false);
        }
        LiveEasyUtil.setErrorBorder(infoNameInput1, null, false);
        LiveEasyUtil.setErrorBorder(infoTelInput1, null, false);
        LiveEasyUtil.setErrorBorder(infoTelInput1_2, null, false);
        LiveEasyUtil.setErrorBorder(infoTelInput1_3, null, false);
        LiveEasyUtil.setErrorBorder(infoTelInput2_1, null, false);
        LiveEasyUtil.setErrorBorder(infoTelInput2_2, null, false);
        LiveEasyUtil.setErrorBorder(infoTelInput2_3, null, false);
        LiveEasyUtil.setErrorBorder(infoTelInput3_1, null, false);
        LiveEasyUtil.setErrorBorder(infoTelInput3_2, null, false);
        LiveEasyUtil.setErrorBorder(infoTelInput3_3, null, false);

        // 프로퍼티 오네르 / 컴패니 네임리
        if(ownerRadio.isSelected() || companyRadio.isSelected()) {
            StringBuilder message = new StringBuilder();
            String separator;

            // Owner mode needs a name; the alert joins the please-input text and the name label
            // with the separator the helper call decides.
            if (ownerRadio.isSelected() && UiHelper.isBlank(ownerNameInput)) {
                separator = UiHelper.appendDetailAndCheck(this, R.string.please_input, message) ? " " : "";
                alertWithNoTitle(message.append(separator).append(getString(R.string.handover_owners_name)).toString());
                // Scrolls to the label's top inside its section so the empty field comes into
                // view.
                scrollView.scrollTo(0, ownerNameLabel.getTop());
                inputToFocus = ownerNameInput;
            } else if (ownerRadio.isSelected() &&
                    (UiHelper.isBlank(ownerTelInput) ||
                            !UiHelper.isValidDigitsNumber(ownerTelInput))) {
                // The owner tel is required and must pass UiHelper.isValidDigitsNumber. The message is
                // built as "please input", then "valid", then the field name, each joined by the
                // separator the previous append returned.
                separator = UiHelper.appendDetailAndCheck(this, R.string.please_input, message) ? " " : "";
                separator = UiHelper.appendDetailAndCheck(message, separator, this, R.string.valid) ? " " : "";
                alertWithNoTitle(message.append(separator).append(getString(R.string.handover_tel_no)).toString());
                scrollView.scrollTo(0, ownerTelLabel.getTop());
                inputToFocus = ownerTelInput;
            } else if (companyRadio.isSelected() && UiHelper.isBlank(companyNameInput)) {
                separator = UiHelper.appendDetailAndCheck(this, R.string.please_input, message) ? " " : "";
                alertWithNoTitle(message.append(separator).append(getString(R.string.handover_company_reg_name)).toString());
                scrollView.scrollTo(0, companyRegNameLabel.getTop());
                inputToFocus = companyNameInput;
            } else if (UiHelper.isBlank(infoNameInput1)) { // information #1 name
                separator = UiHelper.appendDetailAndCheck(this, R.string.please_input, message) ? " " : "";
                // The message pieces are please-input, the information label and "#1 ", and the
                // field label is appended afterwards.
                UiHelper.appendDetailString(message, separator, this, R.string.handover_information, "#1 ");
                alertWithNoTitle(message.append(getString(R.string.handover_name)).toString());
                scrollView.scrollTo(0, infoSection.getTop());
                inputToFocus = infoNameInput1;
            } else if (UiHelper.isBlank(infoTelInput1) || !Util.isValidRegionalNumber(infoTelInput1.getText().toString(), LiveEasyUtil.isSpecialSite())) {
                // Contact #1 tel 1 is held to a stricter rule than the other numbers. It must pass
                // Util.isValidRegionalNumber, and LiveEasyUtil.isSpecialSite() decides both the rule and
                // which message string is shown.
                alertWithNoTitle(getString(LiveEasyUtil.isSpecialSite() ? R.string.please_input_valid_sms_num_c : R.string.please_input_valid_sms_num));
                scrollView.scrollTo(0, infoSection.getTop());
                inputToFocus = infoTelInput1;
            } else if (!UiHelper.isBlank(infoTelInput1_2) && !UiHelper.isValidDigitsNumber(infoTelInput1_2)) {
                separator = UiHelper.appendDetailAndCheck(this, R.string.please_input, message) ? " " : "";
                separator = UiHelper.appendDetailAndCheck(message, separator, this, R.string.valid) ? " " : "";
                UiHelper.appendDetailString(message, separator, this, R.string.handover_information, "#1 ");
                alertWithNoTitle(message.append(getString(R.string.handover_tel_no)).append(" 2").toString());
                scrollView.scrollTo(0, infoSection.getTop());
                inputToFocus = infoTelInput1_2;
            } else if (!UiHelper.isBlank(infoTelInput1_3) && !UiHelper.isValidDigitsNumber(infoTelInput1_3)) {
                separator = UiHelper.appendDetailAndCheck(this, R.string.please_input, message) ? " " : "";
                separator = UiHelper.appendDetailAndCheck(message, separator, this, R.string.valid) ? " " : "";
                UiHelper.appendDetailString(message, separator, this, R.string.handover_information, "#1 ");
                alertWithNoTitle(message.append(getString(R.string.handover_tel_no)).append(" 3").toString());
                scrollView.scrollTo(0, infoSection.getTop());
                inputToFocus = infoTelInput1_3;
            } else if (!UiHelper.isBlank(infoTelInput1_3) && UiHelper.isBlank(infoTelInput1_2)) {
                separator = UiHelper.appendDetailAndCheck(this, R.string.please_input, message) ? " " : "";
                separator = UiHelper.appendDetailAndCheck(message, separator, this, R.string.valid) ? " " : "";
                UiHelper.appendDetailString(message, separator, this, R.string.handover_information, "#1 ");
                alertWithNoTitle(message.append(getString(R.string.handover_tel_no)).append(" 2").toString());
                scrollView.scrollTo(0, infoSection.getTop());
                inputToFocus = infoTelInput1_2;
            } else if (!UiHelper.isBlank(infoNameInput2) && UiHelper.isBlank(infoTelInput2_1)) {
                separator = UiHelper.appendDetailAndCheck(this, R.string.please_input, message) ? " " : "";
                separator = UiHelper.appendDetailAndCheck(message, separator, this, R.string.valid) ? " " : "";
                UiHelper.appendDetailString(message, separator, this, R.string.handover_information, "#2 ");
                alertWithNoTitle(message.append(getString(R.string.handover_tel_no)).append(" 1").toString());
                // Contact #2 errors scroll a third of the way into the section, e.g. top 900 and
                // height 1200 give 900 + 400 = 1300.
                scrollView.scrollTo(0, infoSection.getTop()+ (infoSection.getMeasuredHeight() * 1) / 3);
                inputToFocus = infoTelInput2_1;
            } else if (!UiHelper.isBlank(infoTelInput2_1) && !UiHelper.isValidDigitsNumber(infoTelInput2_1)) {
                separator = UiHelper.appendDetailAndCheck(this, R.string.please_input, message) ? " " : "";
                separator = UiHelper.appendDetailAndCheck(message, separator, this, R.string.valid) ? " " : "";
                UiHelper.appendDetailString(message, separator, this, R.string.handover_information, "#2 ");
                alertWithNoTitle(message.append(getString(R.string.handover_tel_no)).append(" 1").toString());
                scrollView.scrollTo(0, infoSection.getTop()+ (infoSection.getMeasuredHeight() * 1) / 3);
                inputToFocus = infoTelInput2_1;
            } else if (!UiHelper.isBlank(infoTelInput2_2) && !UiHelper.isValidDigitsNumber(infoTelInput2_2)) {
                separator = UiHelper.appendDetailAndCheck(this, R.string.please_input, message) ? " " : "";
                separator = UiHelper.appendDetailAndCheck(message, separator, this, R.string.valid) ? " " : "";
                UiHelper.appendDetailString(message, separator, this, R.string.handover_information, "#2 ");
                alertWithNoTitle(message.append(getString(R.string.handover_tel_no)).append(" 2").toString());
                scrollView.scrollTo(0, infoSection.getTop()+ (infoSection.getMeasuredHeight() * 1) / 3);
                inputToFocus = infoTelInput2_2;
            } else if (!UiHelper.isBlank(infoTelInput2_3) && !UiHelper.isValidDigitsNumber(infoTelInput2_3)) {
                separator = UiHelper.appendDetailAndCheck(this, R.string.please_input, message) ? " " : "";
                separator = UiHelper.appendDetailAndCheck(message, separator, this, R.string.valid) ? " " : "";
                UiHelper.appendDetailString(message, separator, this, R.string.handover_information, "#2 ");
                alertWithNoTitle(message.append(getString(R.string.handover_tel_no)).append(" 3").toString());
                scrollView.scrollTo(0, infoSection.getTop()+ (infoSection.getMeasuredHeight() * 1) / 3);
                inputToFocus = infoTelInput2_3;
            } else if (!UiHelper.isBlank(infoTelInput2_1) && UiHelper.isBlank(infoNameInput2)) {
                separator = UiHelper.appendDetailAndCheck(this, R.string.please_input, message) ? " " : "";
                UiHelper.appendDetailString(message, separator, this, R.string.handover_information, "#2 ");
                alertWithNoTitle(message.append(getString(R.string.handover_name)).toString());
                scrollView.scrollTo(0, infoSection.getTop()+ (infoSection.getMeasuredHeight() * 1) / 3);
                inputToFocus = infoNameInput2;
            } else if (!UiHelper.isBlank(infoTelInput2_2) && UiHelper.isBlank(infoTelInput2_1)) {
                separator = UiHelper.appendDetailAndCheck(this, R.string.please_input, message) ? " " : "";
                separator = UiHelper.appendDetailAndCheck(message, separator, this, R.string.valid) ? " " : "";
                UiHelper.appendDetailString(message, separator, this, R.string.handover_information, "#2 ");
                alertWithNoTitle(message.append(getString(R.string.handover_tel_no)).append(" 1").toString());
                scrollView.scrollTo(0, infoSection.getTop()+ (infoSection.getMeasuredHeight() * 1) / 3);
                inputToFocus = infoTelInput2_1;
            } else if (!UiHelper.isBlank(infoTelInput2_3) && UiHelper.isBlank(infoTelInput2_2)) {
                separator = UiHelper.appendDetailAndCheck(this, R.string.please_input, message) ? " " : "";
                separator = UiHelper.appendDetailAndCheck(message, separator, this, R.string.valid) ? " " : "";
                UiHelper.appendDetailString(message, separator, this, R.string.handover_information, "#2 ");
                alertWithNoTitle(message.append(getString(R.string.handover_tel_no)).append(" 2").toString());
                scrollView.scrollTo(0, infoSection.getTop()+ (infoSection.getMeasuredHeight() * 1) / 3);
                inputToFocus = infoTelInput2_2;
            } else if (!UiHelper.isBlank(infoNameInput3) && UiHelper.isBlank(infoTelInput3_1)) {
                separator = UiHelper.appendDetailAndCheck(this, R.string.please_input, message) ? " " : "";
                separator = UiHelper.appendDetailAndCheck(message, separator, this, R.string.valid) ? " " : "";
                UiHelper.appendDetailString(message, separator, this, R.string.handover_information, "#3 ");
                alertWithNoTitle(message.append(getString(R.string.handover_tel_no)).append(" 1").toString());
                scrollView.scrollTo(0, infoSection.getBottom() );
                inputToFocus = infoTelInput3_1;
            } else if (!UiHelper.isBlank(infoTelInput3_1) && !UiHelper.isValidDigitsNumber(infoTelInput3_1)) {
                separator = UiHelper.appendDetailAndCheck(this, R.string.please_input, message) ? " " : "";
                separator = UiHelper.appendDetailAndCheck(message, separator, this, R.string.valid) ? " " : "";
                UiHelper.appendDetailString(message, separator, this, R.string.handover_information, "#3 ");
                alertWithNoTitle(message.append(getString(R.string.handover_tel_no)).append(" 1").toString());
                scrollView.scrollTo(0, infoSection.getBottom() );
                inputToFocus = infoTelInput3_1;
            } else if (!UiHelper.isBlank(infoTelInput3_2) && !UiHelper.isValidDigitsNumber(infoTelInput3_2)) {
                separator = UiHelper.appendDetailAndCheck(this, R.string.please_input, message) ? " " : "";
                separator = UiHelper.appendDetailAndCheck(message, separator, this, R.string.valid) ? " " : "";
                UiHelper.appendDetailString(message, separator, this, R.string.handover_information, "#3 ");
                alertWithNoTitle(message.append(getString(R.string.handover_tel_no)).append(" 2").toString());
                scrollView.scrollTo(0, infoSection.getBottom() );
                inputToFocus = infoTelInput3_2;
            } else if (!UiHelper.isBlank(infoTelInput3_3) && !UiHelper.isValidDigitsNumber(infoTelInput3_3)) {
                separator = UiHelper.appendDetailAndCheck(this, R.string.please_input, message) ? " " : "";
                separator = UiHelper.appendDetailAndCheck(message, separator, this, R.string.valid) ? " " : "";
                UiHelper.appendDetailString(message, separator, this, R.string.handover_information, "#3 ");
                alertWithNoTitle(message.append(getString(R.string.handover_tel_no)).append(" 3").toString());
                scrollView.scrollTo(0, infoSection.getBottom() );
                inputToFocus = infoTelInput3_3;
            } else if (!UiHelper.isBlank(infoTelInput3_1) && UiHelper.isBlank(infoNameInput3)) {
                separator = UiHelper.appendDetailAndCheck(this, R.string.please_input, message) ? " " : "";
                UiHelper.appendDetailString(message, separator, this, R.string.handover_information, "#3 ");
                alertWithNoTitle(message.append(getString(R.string.handover_name)).toString());
                scrollView.scrollTo(0, infoSection.getBottom() );
                inputToFocus = infoNameInput3;
            } else if (!UiHelper.isBlank(infoTelInput3_2) && UiHelper.isBlank(infoTelInput3_1)) {
                separator = UiHelper.appendDetailAndCheck(this, R.string.please_input, message) ? " " : "";
                separator = UiHelper.appendDetailAndCheck(message, separator, this, R.string.valid) ? " " : "";
                UiHelper.appendDetailString(message, separator, this, R.string.handover_information, "#3 ");
                alertWithNoTitle(message.append(getString(R.string.handover_tel_no)).append(" 1").toString());
                scrollView.scrollTo(0, infoSection.getBottom() );
                inputToFocus = infoTelInput3_1;
            } else if (!UiHelper.isBlank(infoTelInput3_3) && UiHelper.isBlank(infoTelInput3_2)) {
                separator = UiHelper.appendDetailAndCheck(this, R.string.please_input, message) ? " " : "";
                separator = UiHelper.appendDetailAndCheck(message, separator, this, R.string.valid) ? " " : "";
                UiHelper.appendDetailString(message, separator, this, R.string.handover_information, "#3 ");
                alertWithNoTitle(message.append(getString(R.string.handover_tel_no)).append(" 2").toString());
                scrollView.scrollTo(0, infoSection.getBottom() );
                inputToFocus = infoTelInput3_2;
            } else if (!UiHelper.isBlank(infoNameInput3) && UiHelper.isBlank(infoNameInput2)) {
                separator = UiHelper.appendDetailAndCheck(this, R.string.please_input, message) ? " " : "";
                UiHelper.appendDetailString(message, separator, this, R.string.handover_information, "#2 ");
                alertWithNoTitle(message.append(getString(R.string.handover_name)).toString());
                scrollView.scrollTo(0, infoSection.getBottom() );
                inputToFocus = infoNameInput2;
            } else {
                proceed = true;
            }
        }

        // Only the field that failed is marked; at most one border is set per tap.
        if (inputToFocus != null) {
            LiveEasyUtil.setErrorBorder(inputToFocus, null, true);
        }

        if(proceed) {
            // Booking type 1 is owner mode and 2 is company mode, following the radio state.
            int bookingType = 1;
            if(!ownerRadio.isSelected()) bookingType = 2;

            HandoverReservationObject reservation = new HandoverReservationObject();
            reservation.setSlotId(slotId);
            reservation.setBookingType(bookingType);
            // Only the active mode's fields go into the reservation, so text left in disabled
            // inputs is dropped.
            if(ownerRadio.isSelected()) {
                reservation.setOwnerName(ownerNameInput.getText().toString());
                reservation.setTelNo(ownerTelInput.getText().toString());

            }
            if(companyRadio.isSelected()){
                reservation.setCompanyName(companyNameInput.getText().toString());
            }
            // The licence number is sent only when the field exists.
            if(hasCarPark) reservation.setCarRegNo(vehicleLicenseInput.getText().toString());
            reservation.setReservationDate(reservationDate);
            reservation.setReservationDateCode(reservationDateCode);
            reservation.setReservationTime(reservationTime);
            // All three names are set even when blank; the checks below use them to decide which
            // phones to send.
            reservation.setContact1Name(infoNameInput1.getText().toString());
            reservation.setContact2Name(infoNameInput2.getText().toString());
            reservation.setContact3Name(infoNameInput3.getText().toString());

            // Phones go in only for a named contact. Because the chain above rejects numbers
            // without a name and gaps in the phone order, an unnamed contact reaching here has no
            // phones filled.
            if(!Util.isBlank(reservation.getContact1Name())) {
                reservation.setContact1Phone1(infoTelInput1.getText().toString());
                reservation.setContact1Phone2(infoTelInput1_2.getText().toString());
                reservation.setContact1Phone3(infoTelInput1_3.getText().toString());
            }

            if(!Util.isBlank(reservation.getContact2Name())) {
                reservation.setContact2Phone1(infoTelInput2_1.getText().toString());
                reservation.setContact2Phone2(infoTelInput2_2.getText().toString());
                reservation.setContact2Phone3(infoTelInput2_3.getText().toString());
            }

            if(!Util.isBlank(reservation.getContact3Name())) {
                reservation.setContact3Phone1(infoTelInput3_1.getText().toString());
                reservation.setContact3Phone2(infoTelInput3_2.getText().toString());
                reservation.setContact3Phone3(infoTelInput3_3.getText().toString());
            }

            // Hands the reservation to the preview screen as an extra; putExtra accepts the object
            // because its type is Serializable or Parcelable.
            Intent i = new Intent(this, HandoverReservationPreview.class);
            i.putExtra("handoverReservation", reservation);
            startActivity(i);
        }
    }
}
