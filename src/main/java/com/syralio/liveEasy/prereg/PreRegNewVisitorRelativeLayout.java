/*
 * Builds a pre-registration visitor entry form entirely in code, then reads and checks what the
 * user typed. getNewVisitorView must run first: it stores padding, creates rootLayout and calls
 * prepareUI. prepareUI adds the header to rootLayout and fills inputFormRL section by section, and
 * the sections are chained with BELOW rules on the fixed view ids. The three title images share
 * selectedTitle with handleUIChangeOnTitleSelected, which swaps the two radio bitmaps and finds
 * the images through the Activity, so the layout must already be attached. validateVisitorInput
 * checks the fields in a fixed order, and getInputVisitorObj copies the current values and
 * selected title into a VisitorObj.
 */
package com.syralio.liveEasy.prereg;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;
import com.syralio.liveEasy.prereg.object.VisitorObj;

import unnamed.UiHelper;
import unnamed.AppConfig;
import unnamed.Util;
import unnamed.LiveEasyUtil;

public class PreRegNewVisitorRelativeLayout {
    public static final String TAG = "PreRegNewVisitorRL";

    /**
     * Null until getNewVisitorView runs, so clearViews, getRootLayout and getRootLayoutResourceId
     * are only meaningful after a build; each build replaces it with a new RelativeLayout.
     */
    public RelativeLayout rootLayout;

    /**
     * btnSelect2 marks the chosen title and btnSelect1 the other two, both at build time and in
     * handleUIChangeOnTitleSelected; both bitmaps are decoded again on every build.
     */
    public Bitmap btnSelect1;
    public Bitmap btnSelect2;

    /**
     * References from the last build; handleUIChangeOnTitleSelected does not use these fields and
     * looks the images up again by id.
     */
    public ImageView titleMrSelIv, titleMrsSelIv, titleMissSelIv;

    /**
     * Created in prepareInputNameCompanionSection; getInputFieldTrimmed tolerates a null field,
     * but getInputVisitorObj reads the surname and mobile fields directly and needs them built.
     */
    public EditText inputSurnameET = null;
    public EditText inputCompanionNumET = null;
    public EditText inputMobileNumberET = null;

    public RelativeLayout headerRL;
    public RelativeLayout inputFormRL;
    public Spinner spTitle = null;
    public ScrollView sv = null;

    public int fromPage = 0;

    /**
     * Fixed view ids used both by the RelativeLayout rules (BELOW, RIGHT_OF, ALIGN_LEFT,
     * ALIGN_TOP) and by findViewById in handleUIChangeOnTitleSelected; they must stay distinct
     * from each other and from other ids in the same window, or rules and lookups resolve to the
     * wrong view.
     */
    public static final short ROOT_LAYOUT_RES_ID = 6019;
    public static final short SECTION_HEADER_TITLE_RES_ID = 6000;
    public static final short SECTION_HEADER_TITLE_BOX_ID = 6001;
    public static final short TITLE_SMALL_PRINT_BOX_ID = 6002;
    public static final short INPUT_FORM_SECTION_BOX_ID = 6003;
    public static final short SEL_TITLE_MR_CHECKBOX_ID = 6004;
    public static final short SEL_TITLE_MR_RES_ID = 6005;
    public static final short SEL_TITLE_MRS_CHECKBOX_ID = 6006;
    public static final short TXT_TITLE_MRS_RES_ID = 6007;
    public static final short TXT_TITLE_MISS_RES_ID = 6008;
    public static final short SEL_TITLE_MISS_CHECKBOX_ID = 6009;
    public static final short TITLE_TYPE_SECTION_BOX_ID = 6010;
    public static final short INPUT_NAME_COMPAN_SECTION_BOX_ID = 6011;
    public static final short COMPANION_TITLE_RES_ID = 6012;
    public static final short SURNAME_TITLE_RES_ID = 6013;
    public static final short INPUT_SURNAME_RES_ID = 6014;
    public static final short INPUT_COMPANION_NUM_RES_ID = 6015;
    public static final short TXT_SMS_QR_PROMPT_RES_ID = 6016;
    public static final short TXT_LOCAL_MOBILE_RES_ID = 6017;
    public static final short INPUT_MOBILE_NUM_RES_ID = 6018;

    /**
     * padding is the base spacing unit, set by getNewVisitorView before any view is built; most
     * margins and paddings below are 1 or 2 times it. editH is the height shared by all three text
     * fields, set in prepareUI.
     */
    public int padding;
    public int editH;

    /**
     * Cast to LoginBase for getIntPixel and alerts and to Activity for findViewById, so the
     * Context passed in must be both; anything else fails with a ClassCastException at the first
     * such cast.
     */
    public Context context;

    /**
     * 1 is Mr, 2 is Mrs and 3 is Miss, matching the numbers the three click listeners pass.
     */
    public int selectedTitle = 1;

    /**
     * Only stores its arguments; no views exist until getNewVisitorView is called.
     */
    public PreRegNewVisitorRelativeLayout(Context context, ScrollView sv, int fromPage) {

        this.context = context;
        this.sv = sv;

        this.fromPage = fromPage;
    }


    /**
     * The header bar goes straight into rootLayout at the top, not into inputFormRL; its title row
     * has a fixed height from getIntPixel(34) and a left indent of twice padding.
     */
    private void prepareHeader() {
        TextView title = UiHelper.createTextViewWithSetup(this.context, context.getString(R.string.visitor_info), AppConfig.fontSizeLarge, 0xFF3F3F3F, Typeface.BOLD, Gravity.CENTER_VERTICAL, SECTION_HEADER_TITLE_RES_ID);
        title.setPadding(2*padding,0,0,0);

        RelativeLayout.LayoutParams titleBoxLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ((LoginBase) this.context).getIntPixel(34));
        titleBoxLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        titleBoxLp.addRule(RelativeLayout.CENTER_VERTICAL);

        headerRL = new RelativeLayout(this.context);
        headerRL.setId(SECTION_HEADER_TITLE_BOX_ID);
        headerRL.setBackgroundColor(0xFFC8C1C9);
        headerRL.addView(title, titleBoxLp);

        RelativeLayout.LayoutParams headerRLParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        headerRLParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        rootLayout.addView(headerRL, headerRLParams);

    }

    /**
     * Decodes both radio bitmaps and lays out the three title choices in one row inside
     * titleTypeBox, each image followed by its label through a RIGHT_OF rule on the id of the view
     * before it.
     */
    private void prepareTitleSelecSection() {
        btnSelect1 = Util.decodeRawResource(this.context, R.drawable.radio_btn_1);
        btnSelect2 = Util.decodeRawResource(this.context, R.drawable.radio_btn_2);

        // Integer arithmetic multiplies before dividing: a scaled width of 41 gives 41 * 3 = 123,
        // then 123 / 2 = 61.
        int selectTitleIvW = LiveEasyUtil.widthTo640Px(btnSelect1.getWidth()) * 3/2;
        int selectTitleIvH = LiveEasyUtil.scaleHeightToWidth(btnSelect1, selectTitleIvW) * 3/2;

        // Mr option
        titleMrSelIv = new ImageView(this.context);
        // Mr starts with the selected bitmap, matching selectedTitle being reset to 1 in
        // getNewVisitorView.
        titleMrSelIv.setImageBitmap(btnSelect2);
        titleMrSelIv.setVisibility(View.VISIBLE);
        titleMrSelIv.setId(SEL_TITLE_MR_CHECKBOX_ID);
        titleMrSelIv.setSelected(true);
        titleMrSelIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener only passes a fixed number; both the bitmap swap and the
                // selectedTitle update happen in handleUIChangeOnTitleSelected.
                handleUIChangeOnTitleSelected(1);
            }
        });

        RelativeLayout.LayoutParams selTitleLp1 = new RelativeLayout.LayoutParams(selectTitleIvW, selectTitleIvH);
        selTitleLp1.addRule(RelativeLayout.CENTER_VERTICAL);
        selTitleLp1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        selTitleLp1.leftMargin = 2 * padding;

        TextView titleMrTxt = UiHelper.createTextViewWithSetup(this.context, context.getString(R.string.pr_mr), AppConfig.fontSizeMediumLarge, 0xFF746376, Typeface.BOLD, Gravity.CENTER_VERTICAL, SEL_TITLE_MR_RES_ID);

        RelativeLayout.LayoutParams selTitleTextLp1 = UiHelper.createParamsWithTwoRules(RelativeLayout.LayoutParams.WRAP_CONTENT, selectTitleIvH, RelativeLayout.CENTER_VERTICAL, RelativeLayout.RIGHT_OF, SEL_TITLE_MR_CHECKBOX_ID);
        selTitleTextLp1.leftMargin = 2 * padding;


        // Mrs option
        titleMrsSelIv = new ImageView(this.context);
        titleMrsSelIv.setImageBitmap(btnSelect1);
        titleMrsSelIv.setVisibility(View.VISIBLE);
        titleMrsSelIv.setId(SEL_TITLE_MRS_CHECKBOX_ID);
        titleMrsSelIv.setSelected(true);
        titleMrsSelIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               handleUIChangeOnTitleSelected(2);
            }
        });

        RelativeLayout.LayoutParams selTitleLp2 = new RelativeLayout.LayoutParams(selectTitleIvW, selectTitleIvH);
        // Placed right of the Mr label so the row reads image, label, image, label, image, label.
        selTitleLp2.addRule(RelativeLayout.RIGHT_OF, SEL_TITLE_MR_RES_ID);
        selTitleLp2.leftMargin = padding;

        TextView titleMrsTxt = UiHelper.createTextViewWithSetup(this.context, context.getString(R.string.pr_mrs), AppConfig.fontSizeMediumLarge, 0xFF746376, Typeface.BOLD, Gravity.CENTER_VERTICAL, TXT_TITLE_MRS_RES_ID);

        RelativeLayout.LayoutParams selTitleTextLp2 = UiHelper.createParamsWithTwoRules(RelativeLayout.LayoutParams.WRAP_CONTENT, selectTitleIvH, RelativeLayout.CENTER_VERTICAL, RelativeLayout.RIGHT_OF, SEL_TITLE_MRS_CHECKBOX_ID);

        selTitleTextLp2.leftMargin = padding;

        // Ms option
        titleMissSelIv = new ImageView(this.context);
        titleMissSelIv.setImageBitmap(btnSelect1);
        titleMissSelIv.setVisibility(View.VISIBLE);
        titleMissSelIv.setId(SEL_TITLE_MISS_CHECKBOX_ID);
        titleMissSelIv.setSelected(true);
        titleMissSelIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleUIChangeOnTitleSelected(3);
            }
        });

        RelativeLayout.LayoutParams selTitleLp3 = new RelativeLayout.LayoutParams(selectTitleIvW, selectTitleIvH);
        selTitleLp3.addRule(RelativeLayout.CENTER_VERTICAL);
        selTitleLp3.addRule(RelativeLayout.RIGHT_OF, TXT_TITLE_MRS_RES_ID);
        selTitleLp3.leftMargin = 2 * padding;

        TextView titleMissTxt = UiHelper.createTextViewWithSetup(this.context, context.getString(R.string.pr_ms), AppConfig.fontSizeMediumLarge, 0xFF746376, Typeface.BOLD, Gravity.CENTER_VERTICAL, TXT_TITLE_MISS_RES_ID);

        RelativeLayout.LayoutParams selTitleTextLp3 = UiHelper.createParamsWithTwoRules(RelativeLayout.LayoutParams.WRAP_CONTENT, selectTitleIvH, RelativeLayout.CENTER_VERTICAL, RelativeLayout.RIGHT_OF, SEL_TITLE_MISS_CHECKBOX_ID);
        selTitleTextLp3.leftMargin = padding;

        // Holds the whole choice row; its id is the anchor that prepareInputNameCompanionSection
        // places the name block below.
        RelativeLayout titleTypeBox = new RelativeLayout(this.context);
        titleTypeBox.setId(TITLE_TYPE_SECTION_BOX_ID);

        RelativeLayout.LayoutParams titleTypeBoxLP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleTypeBoxLP.addRule(RelativeLayout.BELOW, TITLE_SMALL_PRINT_BOX_ID);

        titleTypeBox.addView(titleMrSelIv, selTitleLp1);
        titleTypeBox.addView(titleMrTxt, selTitleTextLp1);
        titleTypeBox.addView(titleMrsSelIv, selTitleLp2);
        titleTypeBox.addView(titleMrsTxt, selTitleTextLp2);
        titleTypeBox.addView(titleMissSelIv, selTitleLp3);
        titleTypeBox.addView(titleMissTxt, selTitleTextLp3);

        inputFormRL.addView(titleTypeBox, titleTypeBoxLP);
    }

    /**
     * Adds the small "title" label box to inputFormRL; its id TITLE_SMALL_PRINT_BOX_ID is the
     * anchor the title-choice row is placed below, so this must run before
     * prepareTitleSelecSection.
     */
    private void prepareTitleSmallPrintSection() {
        TextView titleTxt = LiveEasyUtil.createTextViewWithSetup(this.context, context.getString(R.string.title), AppConfig.fontSizeMediumLarge, 0xFFAA99AC, Typeface.BOLD);
        titleTxt.setGravity(Gravity.CENTER_VERTICAL);

        titleTxt.setPadding(padding*2, padding, 0, 0);

        RelativeLayout.LayoutParams txtRLParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        txtRLParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        txtRLParams.addRule(RelativeLayout.CENTER_VERTICAL);

        RelativeLayout titleBox = new RelativeLayout(this.context);
        titleBox.setId(TITLE_SMALL_PRINT_BOX_ID);
        titleBox.addView(titleTxt, txtRLParams);

        RelativeLayout.LayoutParams smallPrintLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        smallPrintLp.addRule(RelativeLayout.BELOW, SECTION_HEADER_TITLE_BOX_ID);
        smallPrintLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        inputFormRL.addView(titleBox, smallPrintLp);
    }


    /**
     * inputFormRL is created first because every section method adds its box into it, and the
     * section calls follow the BELOW chain: small print, title row, then the name, companion and
     * mobile block, each referring to the id of the one before.
     */
    private void prepareUI() {

        // Shared height for all three text fields, taken from LoginBase.getIntPixel(35).
        this.editH = ((LoginBase) context).getIntPixel(35);

        inputFormRL = new RelativeLayout(this.context);
        inputFormRL.setId(INPUT_FORM_SECTION_BOX_ID);
        inputFormRL.setBackgroundColor(0xFFE3D2E5);
        // padding / 2 is integer division, so a padding of 5 gives 2 on each side and a padding of
        // 1 gives 0.
        inputFormRL.setPadding(padding/2,0,padding/2,0);

        prepareHeader();

        prepareTitleSmallPrintSection();

        prepareTitleSelecSection();

        prepareInputNameCompanionSection();

        RelativeLayout.LayoutParams inputBoxLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The whole form sits below the header bar inside rootLayout.
        inputBoxLp.addRule(RelativeLayout.BELOW, SECTION_HEADER_TITLE_BOX_ID);

        rootLayout.addView(inputFormRL, inputBoxLp);

    }

    /**
     * Empties rootLayout but keeps the field references from the last build; before
     * getNewVisitorView rootLayout is null and this throws a NullPointerException.
     */
    public void clearViews() {
        rootLayout.removeAllViews();
    }

    /**
     * Returns the field text trimmed, or "" when the field is null, empty or only whitespace: "
     * ab " gives "ab" and "   " gives "". validateVisitorInput reads all three fields through
     * this.
     */
    public String getInputFieldTrimmed (EditText editText) {
        if (editText != null) {
            String fieldData = editText.getText().toString();

            if (!TextUtils.isEmpty(fieldData)) {
                fieldData = fieldData.trim();
                if (fieldData.length() > 0) {
                    return fieldData;
                }
            }
        }
        return "";
    }



    /**
     * Copies the form into a new VisitorObj. Surname and mobile number are taken exactly as typed,
     * without the trimming that validateVisitorInput applies, and the title is whatever
     * selectedTitle currently holds.
     */
    public VisitorObj getInputVisitorObj() {
        VisitorObj visitorObj = new VisitorObj();

        int companionNum = 0;
        // A blank companion field stays 0, and any exception while parsing also leaves 0, so this
        // method never reports a bad count.
        if (!UiHelper.isBlank(inputCompanionNumET)) {
            try {
                companionNum = Integer.parseInt(inputCompanionNumET.getText().toString());
            } catch (Exception e) {
            }
        }
        visitorObj.setCompanionNum(companionNum);
        visitorObj.setMobileNum(inputMobileNumberET.getText().toString());
        visitorObj.setSurname(inputSurnameET.getText().toString());
        visitorObj.setTitle(selectedTitle);

        return visitorObj;
    }

    /**
     * Entry point that builds the view. padding is stored first because every section method reads
     * it, then a fresh rootLayout is created and filled. Calling it again rebuilds every view and
     * replaces all field references.
     */
    public RelativeLayout getNewVisitorView(int id, int padding) {
        this.padding = padding;

        rootLayout = new RelativeLayout(this.context);
        rootLayout.setId(ROOT_LAYOUT_RES_ID);

        prepareUI();

        // Reset because the Mr image is always built as the selected one, so the stored choice
        // matches what is shown.
        selectedTitle = 1;

        return rootLayout;
    }

    public RelativeLayout getRootLayout() {
        return rootLayout;
    }

    /**
     * Gives ROOT_LAYOUT_RES_ID once built; before getNewVisitorView rootLayout is null and this
     * throws.
     */
    public int getRootLayoutResourceId() {
        return rootLayout.getId();
    }

    /**
     * Finds the three images by id in the Activity's window, so the form must be attached to that
     * Activity, otherwise findViewById returns null and the bitmap calls throw. selectedTitle is
     * set before the switch, so a value outside 1 to 3 is stored while the images stay as they
     * were.
     */
    public void handleUIChangeOnTitleSelected(int titleSelected){
        Activity activity = (Activity) this.context;

        ImageView mrIv = activity.findViewById(SEL_TITLE_MR_CHECKBOX_ID);
        ImageView mrsIV = activity.findViewById(SEL_TITLE_MRS_CHECKBOX_ID);
        ImageView missIV = activity.findViewById(SEL_TITLE_MISS_CHECKBOX_ID);

        selectedTitle = titleSelected;
        switch (titleSelected) {
            case 1:
                mrIv.setImageBitmap(btnSelect2);
                mrsIV.setImageBitmap(btnSelect1);
                missIV.setImageBitmap(btnSelect1);
                break;

            case 2:
                mrIv.setImageBitmap(btnSelect1);
                mrsIV.setImageBitmap(btnSelect2);
                missIV.setImageBitmap(btnSelect1);
                break;

            case 3:
                mrIv.setImageBitmap(btnSelect1);
                mrsIV.setImageBitmap(btnSelect1);
                missIV.setImageBitmap(btnSelect2);
                break;

            default:      //Do nothing.  user should not reach here.
                break;
        }
    }

    // check if field is too long
    // only check if the value is not empty
    public boolean isFieldTooLong (String targetValue, int maxLength) {
        if (Util.isBlank(targetValue)) {
            return false;
        }

        // Example: "abcdef" with maxLength 5 gives 6 > 5, so true; a value of exactly maxLength
        // characters passes.
        return (targetValue.length() > maxLength);
    }

    /**
     * Trimming before the second test means a whitespace-only value is checked by Util.isBlank as
     * the empty string, while "  x " is not reported missing.
     */
    public boolean isMissingAfterTrim(String fieldData) {
        if (Util.isBlank(fieldData)) {
            return true;
        }

        fieldData = fieldData.trim();
        if (Util.isBlank(fieldData)) {
            return true;
        }
        return false;
    }

    /**
     * Lays out the lower block: surname and companion labels side by side at the top, their fields
     * in one row under them, then the SMS/QR prompt, the mobile label and the mobile field stacked
     * below the surname field. The block goes below the title-choice row.
     */
    public void prepareInputNameCompanionSection() {
        int screenW = LiveEasyUtil.screenWidth;

        // Every label and field in this block uses this one width from UiHelper.computeQuotient.
        int halfFieldLength = UiHelper.computeQuotient(padding, 9, screenW, 2);

        TextView surnameTitle = UiHelper.createTextViewWithSetup(this.context, context.getString(R.string.pr_visitor_full_name), AppConfig.fontSizeMediumLarge, 0xFFAA99AC, Typeface.BOLD, Gravity.LEFT, SURNAME_TITLE_RES_ID);

        RelativeLayout.LayoutParams surnameTitleParams = new RelativeLayout.LayoutParams(halfFieldLength, RelativeLayout.LayoutParams.WRAP_CONTENT);
        surnameTitleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        surnameTitleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        surnameTitleParams.leftMargin = 2 * padding;
        surnameTitleParams.topMargin = padding;

        TextView companInputTextTitle = UiHelper.createTextViewWithSetup(this.context, context.getString(R.string.companion_num), AppConfig.fontSizeMediumLarge, 0xFFAA99AC, Typeface.BOLD, Gravity.LEFT, COMPANION_TITLE_RES_ID);

        RelativeLayout.LayoutParams companInputTextTitleParams = UiHelper.createParamsWithTwoRules(halfFieldLength, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.RIGHT_OF, SURNAME_TITLE_RES_ID);

        companInputTextTitleParams.leftMargin = 2 * padding;
        companInputTextTitleParams.rightMargin = padding;
        companInputTextTitleParams.topMargin = padding;

        // Created with TYPE_NULL, then setInputType below replaces it with the real input type;
        // the same holds for the other two fields.
        inputSurnameET = LiveEasyUtil.createEditText(this.context, null, AppConfig.fontSizeMediumLarge, Color.GRAY, InputType.TYPE_NULL);
        inputSurnameET.setId(INPUT_SURNAME_RES_ID);
        inputSurnameET.setBackgroundColor(Color.WHITE);
        inputSurnameET.setTypeface(null, Typeface.NORMAL);
        inputSurnameET.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        inputSurnameET.setPadding(2*padding, padding, padding, padding);
        inputSurnameET.setBackgroundResource(R.drawable.round_border);
        inputSurnameET.setInputType(InputType.TYPE_CLASS_TEXT);
        inputSurnameET.setImeOptions(EditorInfo.IME_ACTION_DONE);

        // Aligned left with its label and, through the ALIGN_TOP rule added after the companion
        // field is set up, top-aligned with the companion field so both share one row.
        RelativeLayout.LayoutParams inputSurnameETLp = new RelativeLayout.LayoutParams(halfFieldLength, editH);
        inputSurnameETLp.addRule(RelativeLayout.ALIGN_LEFT, SURNAME_TITLE_RES_ID);
        inputSurnameETLp.bottomMargin = padding;

        inputCompanionNumET = LiveEasyUtil.createEditText(this.context, null, AppConfig.fontSizeLarge, Color.GRAY, InputType.TYPE_NULL);
        inputCompanionNumET.setId(INPUT_COMPANION_NUM_RES_ID);
        inputCompanionNumET.setBackgroundColor(Color.WHITE);
        inputCompanionNumET.setTypeface(null, Typeface.NORMAL);
        inputCompanionNumET.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        inputCompanionNumET.setPadding(2*padding, padding, padding, padding);
        inputCompanionNumET.setBackgroundResource(R.drawable.round_border);
        inputCompanionNumET.setInputType(InputType.TYPE_CLASS_NUMBER);
        inputCompanionNumET.setImeOptions(EditorInfo.IME_ACTION_DONE);
        inputCompanionNumET.setHintTextColor(Color.LTGRAY);
        inputCompanionNumET.setHint(R.string.optional2);

        RelativeLayout.LayoutParams inputCompanionNumETLp = new RelativeLayout.LayoutParams(halfFieldLength, editH);
        inputCompanionNumETLp.addRule(RelativeLayout.ALIGN_LEFT, COMPANION_TITLE_RES_ID);
        inputCompanionNumETLp.addRule(RelativeLayout.BELOW, COMPANION_TITLE_RES_ID);
        inputCompanionNumETLp.bottomMargin = padding;

        // The rule refers to the companion field by id, so it resolves once both fields are in the
        // same section.
        inputSurnameETLp.addRule(RelativeLayout.ALIGN_TOP, INPUT_COMPANION_NUM_RES_ID);

        TextView prompt = UiHelper.createTextViewWithSetup(this.context, context.getString(R.string.sms_qr_prompt), AppConfig.fontSizeMediumLarge, 0xFF251762, Typeface.BOLD, Gravity.LEFT, TXT_SMS_QR_PROMPT_RES_ID);

        prompt.setPadding(0,2*padding,padding,0);

        RelativeLayout.LayoutParams promptLp = UiHelper.createParamsWithRule(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.ALIGN_LEFT, INPUT_SURNAME_RES_ID);

        promptLp.addRule(RelativeLayout.BELOW, INPUT_SURNAME_RES_ID);

        TextView mobileNumTitle = UiHelper.createTextViewWithSetup(this.context, context.getString(R.string.local_mobile_num), AppConfig.fontSizeMediumLarge, 0xFFAA99AC, Typeface.BOLD, Gravity.LEFT, TXT_LOCAL_MOBILE_RES_ID);

        mobileNumTitle.setPadding(0,0,padding,0);

        RelativeLayout.LayoutParams mobileNumTitleLp = UiHelper.createParamsWithRule(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.ALIGN_LEFT, TXT_SMS_QR_PROMPT_RES_ID);
        mobileNumTitleLp.addRule(RelativeLayout.BELOW, TXT_SMS_QR_PROMPT_RES_ID);

        inputMobileNumberET = LiveEasyUtil.createEditText(this.context, null, AppConfig.fontSizeLarge, Color.GRAY, InputType.TYPE_NULL);
        inputMobileNumberET.setId(INPUT_MOBILE_NUM_RES_ID);
        inputMobileNumberET.setBackgroundColor(Color.WHITE);
        inputMobileNumberET.setTypeface(null, Typeface.NORMAL);
        inputMobileNumberET.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        inputMobileNumberET.setPadding(padding, padding, padding, padding);
        inputMobileNumberET.setBackgroundResource(R.drawable.round_border);
        inputMobileNumberET.setInputType(InputType.TYPE_CLASS_PHONE);
        inputMobileNumberET.setImeOptions(EditorInfo.IME_ACTION_DONE);

        // The length cap is 11 when LiveEasyUtil.isSpecialSite() is true and 8 otherwise; the same
        // flag is passed to Util.isValidRegionalNumber in validateVisitorInput, so the typing
        // limit and the format check follow the same site setting.
        int maxMobileNumLength = LiveEasyUtil.isSpecialSite() ? 11 : 8;
        // setFilters replaces the field's filter array, so this LengthFilter is the only filter on
        // the mobile field and input beyond the cap is not accepted.
        inputMobileNumberET.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxMobileNumLength) });

        RelativeLayout.LayoutParams inputMobileNumberETLp = new RelativeLayout.LayoutParams(halfFieldLength, editH);
        inputMobileNumberETLp.addRule(RelativeLayout.ALIGN_LEFT, TXT_LOCAL_MOBILE_RES_ID);
        inputMobileNumberETLp.addRule(RelativeLayout.BELOW, TXT_LOCAL_MOBILE_RES_ID);
        inputMobileNumberETLp.bottomMargin = padding;

        RelativeLayout inputNameCompanionSection = new RelativeLayout(this.context);
        inputNameCompanionSection.setId(INPUT_NAME_COMPAN_SECTION_BOX_ID);

        RelativeLayout.LayoutParams inputNameCompanionLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Placed below the title-choice row, with a bottom margin of twice padding below the
        // mobile field.
        inputNameCompanionLp.addRule(RelativeLayout.BELOW, TITLE_TYPE_SECTION_BOX_ID);
        inputNameCompanionLp.bottomMargin = padding * 2;

        inputNameCompanionSection.addView(surnameTitle, surnameTitleParams);
        inputNameCompanionSection.addView(companInputTextTitle, companInputTextTitleParams);
        inputNameCompanionSection.addView(inputSurnameET, inputSurnameETLp);
        inputNameCompanionSection.addView(inputCompanionNumET, inputCompanionNumETLp);
        inputNameCompanionSection.addView(prompt, promptLp);
        inputNameCompanionSection.addView(mobileNumTitle, mobileNumTitleLp);
        inputNameCompanionSection.addView(inputMobileNumberET, inputMobileNumberETLp);

        inputFormRL.addView(inputNameCompanionSection, inputNameCompanionLp);
    }

    /**
     * Checks surname, companion count, mobile presence and mobile format in that order and stops
     * at the first failure: it shows an alert, gives that field an error border, scrolls sv and
     * returns false. It returns true only when every check passes.
     */
    public boolean validateVisitorInput() {
        String surnameStr = getInputFieldTrimmed(inputSurnameET);
        String companNumStr = getInputFieldTrimmed(inputCompanionNumET);
        String mobileNumberStr = getInputFieldTrimmed(inputMobileNumberET);

        // Clears error borders left from an earlier attempt, so only the field failing now is
        // marked.
        LiveEasyUtil.setErrorBorder(inputSurnameET, sv,false);
        LiveEasyUtil.setErrorBorder(inputCompanionNumET, sv,false);
        LiveEasyUtil.setErrorBorder(inputMobileNumberET, sv,false);

        if (Util.isBlank(surnameStr)) {
            ((LoginBase) this.context).alertWithNoTitle(this.context.getString(R.string.pr_pls_input_surname));
            LiveEasyUtil.setErrorBorder(inputSurnameET, sv,true);
            if (sv != null){
                // Scrolls sv to the y value of its own bottom edge to bring the lower part of the
                // form into view; skipped when no ScrollView was passed to the constructor.
                sv.scrollTo(0, sv.getBottom());
            }
            return false;
        }

        // A blank companion count is allowed and stays 0; a value that does not parse becomes -1
        // so the range check below rejects it.
        int companionNum = 0;

        if (!Util.isBlank(companNumStr)) {
            try {
                companionNum = Integer.parseInt(companNumStr);
            } catch (NumberFormatException e) {
                companionNum = -1;
            }
        }

        // The accepted range is 0 to 99: "100" and "abc" (parsed as -1) are rejected, "42" and ""
        // pass.
        if (!Util.isBlank(companNumStr) &&
                (companionNum >= 100 ||
                        companionNum < 0)) {
            LiveEasyUtil.createAlertDialogWithTitle(this.context, R.string.error, R.string.wrong_compan_num, R.string.ok).show();
            LiveEasyUtil.setErrorBorder(inputCompanionNumET, sv,true);
            if (sv != null){
                sv.scrollTo(0, sv.getBottom());
            }
            return false;
        }

        // Mobile number is required, unlike the companion count.
        if (Util.isBlank(mobileNumberStr)) {

            ((LoginBase) this.context).alertWithNoTitle(this.context.getString(R.string.pr_pls_input_mobile_num));
            LiveEasyUtil.setErrorBorder(inputMobileNumberET, sv,true);
            if (sv != null){
                sv.scrollTo(0, sv.getBottom());
            }
            return false;
        }

        // Format check with the same site flag that set the length cap on the field.
        if (!Util.isBlank(mobileNumberStr) && !Util.isValidRegionalNumber(mobileNumberStr, LiveEasyUtil.isSpecialSite())) {
            ((LoginBase) this.context).alertWithNoTitle(this.context.getString(R.string.pr_wrong_mobile_num));
            LiveEasyUtil.setErrorBorder(inputMobileNumberET, sv,true);
            if (sv != null){
                sv.scrollTo(0, sv.getBottom());
            }
            return false;
        }

        return true;
    }


}
