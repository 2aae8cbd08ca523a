/*
 * Builds and runs a visitor pre-registration form screen on top of LoginBase, with every view
 * created in code and placed inside RelativeLayouts through BELOW and RIGHT_OF rules keyed on
 * fixed ids. onCreate adds a "my application" button with an active-booking badge, then a scroll
 * view. preparePreRegFormContent fills that scroll view with the visit type, date, time,
 * first-visitor and visitor-list sections, and onCreate then adds the terms toggle and submit
 * button under them. The first visitor is typed into an inline form held in newVisitorInputView;
 * further visitors come back from PreRegAddVisitorActivity as JSON, and the inline form is then
 * replaced by rows built from visitorObjectList. Submitting validates dates, time, visitors and
 * the terms toggle in a fixed order, then hands a body from PreRegWebAPI to SubmitPreRegTask.
 * State shared across handlers includes selectedVisitingType, visitorObjectList,
 * newVisitorInputView and the static start-date box read by TimePickerFragment.
 */
package com.syralio.liveEasy.prereg;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;
import com.syralio.liveEasy.main.Main;
import com.syralio.liveEasy.prereg.object.PreRegCustomTimePickerDialog;
import com.syralio.liveEasy.prereg.object.PreRegWebAPI;
import com.syralio.liveEasy.prereg.object.VisitorObj;
import com.syralio.liveEasy.prereg.task.GetPreRegNumberTask;
import com.syralio.liveEasy.prereg.task.LoadPreRegListTask;
import com.syralio.liveEasy.prereg.task.SubmitPreRegTask;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import unnamed.AppConfig;
import com.google.gson.Gson;
import unnamed.LiveEasyUtil;
import unnamed.LoginSession;
import unnamed.UiHelper;
import unnamed.Util;

public class PreRegVisitingMain extends LoginBase {

    /**
     * Header row holding the visitor count, the maximum-visitors prompt and the add button. It is
     * removed and rebuilt whenever the inline first-visitor form is added or removed, because its
     * BELOW rule depends on which of the two is above it.
     */
    public RelativeLayout visitorListHeaderLayout = null;
    public ImageView addVisitorIv;
    public Bitmap addButtonBitmap;
    public Bitmap humanIconBitmap;
    /**
     * Visitors that will be submitted. updateVisitorListUI creates it when it is still null. The
     * add button stops at 10 entries only on the path where the inline form is gone.
     */
    public ArrayList<VisitorObj> visitorObjectList;
    /**
     * sv scrolls the whole form and sLayout is its single child. Every form section is added to
     * sLayout and placed by a BELOW rule on the id of the section above it.
     */
    public ScrollView sv = null;
    public RelativeLayout sLayout;

    public ImageView imgBookingCount;
    public TextView txtBookingCount;

    public TextView totalVisitorNumTv;
    /**
     * Shared parser for the date box text. The pickers write month and day without zero padding,
     * and SimpleDateFormat still parses these because the "/" separators delimit each number
     * field.
     */
    public SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");

    public ImageView visitingTypeOnceSelIv;
    public ImageView visitingTypeConstantSelIv;
    public ImageView visitingTypeClubSelIv;
    /**
     * Static so that the static nested TimePickerFragment can read the chosen start date. Each run
     * of prepareVisitingDateInputSection replaces it with the newest box.
     */
    public static TextView inputDateStartTv;
    public TextView inputDateEndTv;
    public TextView inputTimeStartTv;
    /**
     * Width in pixels shared by both date boxes and the time box. It is computed in
     * prepareVisitingDateInputSection, so the time section has to be built after the date section.
     */
    public int inputDateTextBoxWidth = 0;
    public int editH;

    public RelativeLayout visitorListUILayout;
    public WebView webView;

    public Bitmap minusButtonBitmap;

    public TextView txtMyApplication;
    public TextView txtPreRegBooking;
    public ImageView tncBtn;
    public TextView txtTnc;
    /**
     * Last count passed to updateActivePreReg. The badge is shown only while this value is above
     * zero.
     */
    public int mCurrentActiveBookingCnt = 0;

    public static final String TAG = "PreRegVisitingMain";
    /**
     * Visit type codes kept in selectedVisitingType and passed unchanged to
     * PreRegWebAPI.getSubmitPreRegBody. Only VISIT_TYPE_PERIODIC shows and checks the end date.
     */
    public static final int VISIT_TYPE_ONCE = 1;
    public static final int VISIT_TYPE_PERIODIC = 2;
    public static final int VISIT_TYPE_CLUB = 3;
    /**
     * Request code for PreRegAddVisitorActivity. onActivityResult also expects this same value as
     * the result code before it reads the returned visitor.
     */
    public static final int REQUEST_ADD_VISITOR = 1;

    /**
     * Within the shown code this is written only by handleVisitorCBPressed and is never read.
     */
    public int selectedTitle = 1;
    public int selectedVisitingType = VISIT_TYPE_ONCE;

    public Bitmap btnSelect1;
    public Bitmap btnSelect2;

    /**
     * Inline form for the first visitor. It is non-null while the form is on screen, set to null
     * by handleRemoveInputVisitorSection, and created again by onPressRemoveVisitor when the list
     * becomes empty.
     */
    public PreRegNewVisitorRelativeLayout newVisitorInputView;

    /* hardcoded resource id */
    public static final short MY_PREREG_RES_ID = 5801;
    /**
     * The sections are chained to each other by RelativeLayout rules that name these ids, so
     * changing a value means updating every rule that refers to it.
     */
    public static final short PRE_REG_TIME_INPUT_BOX_ID = 5104;
    public static final short PRE_REG_VISITOR_ICON_RES_ID = 5801;
    public static final short PRE_REG_CALENDAR_ICON_RES_ID = 5099;
    public static final short PRE_REG_DATE_INPUT_BOX_ID = 5100;
    public static final short TXT_VISIT_DATE_TITLE_BOX_ID = 5093;
    public static final short VISITOR_TYPE_SEL_SECTION_BOX_ID = 5098;
    public static final short PRE_REG_CLOCK_ICON_RES_ID = 5102;                // ico_order_time
    public static final short TXT_VISIT_TIME_TITLE_BOX_ID = 5103;
    public static final short TXT_VISIT_TIME_TITLE_RES_ID = 5101;
    public static final short MAX_VISITOR_NUM_PROMPT_RES_ID = 5107;
    public static final short TOTAL_VISITOR_NUM_PROMPT_RES_ID = 5106;
    public static final short NEW_VISITOR_SECTION_HDR_BOX_ID = 5108;
    public static final short ADD_VISITOR_BUTTON_RES_ID = 5109;
    public static final short ADD_BUTTON_TEXT_RES_ID = 5110;
    public static final short VISITOR_LIST_VIEW_RES_ID = 5111;
    public static final short PRE_REG_BTN_RES_ID = 5803;
    public static final short TXT_VISIT_DATE_TITLE_RES_ID = 5092;
    public static final short FIRST_SEPARATOR_RES_ID = 5094;
    public static final short INPUT_VIIST_DATE_START_RES_ID = 5095;
    public static final short INPUT_VIIST_DATE_TO_TXT_RES_ID = 5096;
    public static final short INPUT_VIIST_DATE_END_RES_ID = 5097;
    public static final short TXT_VISIT_TYPE_ONCE_RES_ID = 5087;
    public static final short TXT_VISIT_TYPE_CONSTANT_RES_ID = 5089;
    public static final short TXT_VISIT_TYPE_CLUB_RES_ID = 5091;
    public static final short SEL_VISIT_TYPE_ONCE_RES_ID = 5086;
    public static final short SEL_VISIT_TYPE_CONSTANT_RES_ID = 5088;
    public static final short SEL_VISIT_TYPE_CLUB_RES_ID = 5090;
    public static final short INPUT_VIIST_TIME_START_RES_ID = 5105;
    public static final short PRE_REG_VISITOR_TYPE_TITLE_BOX_ID = 5085;
    public static final short TXT_VISIT_TYPE_TITLE_RES_ID = 5804;
    /**
     * First id for the generated visitor rows. Each row takes four consecutive ids, so n visitors
     * use 6500 through 6500+4n-1, for example 6500 to 6539 for ten visitors.
     */
    public static final short VISITOR_LIST_VIEW_DYM_RES_ID_START = 6500;

    /**
     * Dialog fragment that shows PreRegCustomTimePickerDialog and writes the chosen time into
     * mResultText. The three-argument constructor is used when the screen opens the picker. The
     * empty constructor leaves every field null, and onCreateDialog then fills them from the
     * activity and the saved state.
     */
    public static class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {
        public TextView mResultText;
        public Context context;
        /**
         * Boxed Boolean so that a null value can mean "not yet known" after re-creation. It is
         * passed straight to the custom dialog.
         */
        public Boolean checkTime;

        public TimePickerFragment(TextView textView, Context context, Boolean checkTime){
            mResultText = textView;
            this.context = context;
            this.checkTime = checkTime;
        }

        /**
         * Leaves the fields unset. onCreateDialog fills them with the activity, the time box found
         * by id and, if one was saved, the stored checkTime.
         */
        public TimePickerFragment(){
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            // Only checkTime is saved. The text view and the context are looked up again in
            // onCreateDialog rather than stored.
            if (checkTime != null) outState.putBoolean("checkTime", checkTime);
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // These three lines recover the state for a fragment built with the empty constructor.
            // Fields that were already set by the three-argument constructor are left as they are.
            if (context == null) context = getActivity();
            // Finds the time box through its fixed id in the hosting activity, so that id must
            // stay unique on the screen.
            if (mResultText == null) mResultText = (TextView) getActivity().findViewById(INPUT_VIIST_TIME_START_RES_ID);
            if (checkTime == null && savedInstanceState != null && savedInstanceState.containsKey("checkTime")) checkTime = savedInstanceState.getBoolean("checkTime");
            // The dialog opens at the current hour with the minute rounded up to a 5-minute step
            // index from 0 to 11.
            Calendar cal = Calendar.getInstance();

            int hour = cal.get(Calendar.HOUR_OF_DAY);
            // For 14:07, 7/5.0 = 1.4, which ceil turns into step 2 (10 minutes). For 14:56, 56/5.0
            // = 11.2 rounds to 12, which is above 11 and wraps to step 0, while the hour stays at
            // 14.
            double minuteSteps = cal.get(Calendar.MINUTE) / 5.0;
            int minute = (int) Math.ceil(minuteSteps);
            if(minute>11) minute=0;
            System.out.println("Dminute: "+minuteSteps);
            System.out.println("minute: "+minute);
            System.out.println("hour: "+hour);
            System.out.println("inputDateStartTv.getText().toString()"+inputDateStartTv.getText().toString());
            // Passes the start date text and checkTime to the custom dialog. This reads the static
            // inputDateStartTv, so the date section must already exist when the picker opens.
            return new PreRegCustomTimePickerDialog(context, this, hour, minute, DateFormat.is24HourFormat(context), inputDateStartTv.getText().toString(), checkTime);

        }

        @Override
        public void onTimeSet(TimePicker timePicker, int hourOfDay, int minuteStep) {
            // minuteStep is a step index, so it is multiplied by 5. Example: hour 14 with step 3 gives "14
            // : 15". Keep the spaced format, because that text is sent on submit.
            String timeStr = String.format("%02d : %02d", hourOfDay, minuteStep * 5);
            System.out.println("timeStr: "+timeStr);
            mResultText.setText(timeStr);
        }


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // These fields are assigned before super.onCreate so that they are already in place when
        // the base class's onCreate runs.
        isLogin = false;
        isMain = false;
        titleStr = getString(R.string.pre_reg_service);
        btnBackClass = Main.class;
        super.onCreate(savedInstanceState);

        // margin is a small spacing in pixels, and editH is the height of the date and time boxes,
        // both taken from getIntPixel.
        int margin = getIntPixel(5);
        editH = getIntPixel(35);
        Util.decodeRawResource(this, R.drawable.btn_arrow);
        Bitmap myApplicationBitmap = Util.decodeRawResource(this, R.drawable.resident_card_btn_my_application);
        Bitmap bookingCountBitmap = LiveEasyUtil.loadBitmap(context, R.drawable.bkg_number_of_records);
        // Sizes are scaled from the raw bitmap dimensions through LiveEasyUtil helpers. The badge
        // and the button are sized separately so that the badge can overlap the button.
        int bookingCountW = LiveEasyUtil.widthTo640Px(bookingCountBitmap.getWidth());
        int bookingCountH = LiveEasyUtil.heightToPx(bookingCountBitmap.getHeight());
        int myApplicationW = LiveEasyUtil.widthTo640Px(myApplicationBitmap.getWidth());
        int myApplicationH = LiveEasyUtil.heightToPx(myApplicationBitmap.getHeight());

        //prepare "my application" button
        txtMyApplication = LiveEasyUtil.createTextViewWithSetup(context,
                getString(R.string.pre_reg_record),
                AppConfig.fontSizeSmallButton, Color.WHITE, Typeface.BOLD);
        txtMyApplication.setGravity(Gravity.CENTER_HORIZONTAL);
        txtMyApplication.setBackgroundDrawable(new BitmapDrawable(getResources(), myApplicationBitmap));
        int doubleMargin = margin*2;
        // Top padding pushes the label into the lower part of the button image. With a height of
        // 100 and a margin of 5, the padding is 75 - 10 = 65.
        txtMyApplication.setPadding(0, myApplicationH*3/4 - doubleMargin, 0, 0);
        txtMyApplication.setId(MY_PREREG_RES_ID);
        txtMyApplication.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the list of existing pre-registrations for the current session in a
                // background task.
                new LoadPreRegListTask(PreRegVisitingMain.this, LoginSession.sessionId, false).execute();
            }
        });
        RelativeLayout.LayoutParams myApplicationParams = new RelativeLayout.LayoutParams(myApplicationW, myApplicationH);
        // Placed below the view with id 1004. The booking badge uses the same anchor so that it
        // can be positioned relative to this button.
        myApplicationParams.addRule(RelativeLayout.BELOW, 1004);
        myApplicationParams.topMargin = margin;
        myApplicationParams.leftMargin = margin;
        layout.addView(txtMyApplication, myApplicationParams);

        //prepare active booking counter badge
        imgBookingCount = new ImageView(context);
        imgBookingCount.setImageBitmap(bookingCountBitmap);
        RelativeLayout.LayoutParams bookingCountBkgParams = new RelativeLayout.LayoutParams(bookingCountW, bookingCountH);
        bookingCountBkgParams.addRule(RelativeLayout.BELOW, 1004);
        // The badge sits over the upper right part of the button. With a button width of 200, a
        // height of 100 and a margin of 5, the top is 100/4 - 5 = 20 and the left is 15 + 100 =
        // 115.
        int bookingCountTop = bookingCountBkgParams.topMargin = myApplicationH/4 - margin;
        int bookingCountLeft = bookingCountBkgParams.leftMargin = margin*3 + myApplicationW/2;
        // The badge starts hidden, and updateActivePreReg reveals it only for a positive count.
        layout.addView(imgBookingCount, bookingCountBkgParams);
        imgBookingCount.setVisibility(View.GONE);

        txtBookingCount = LiveEasyUtil.createTextViewWithSetup(context, "0",
                AppConfig.fontSizeMediumLarge, Color.WHITE, Typeface.BOLD);
        txtBookingCount.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams bookingCountTextParams = new RelativeLayout.LayoutParams(bookingCountW, bookingCountH);
        bookingCountTextParams.addRule(RelativeLayout.BELOW, 1004);
        bookingCountTextParams.topMargin = bookingCountTop;
        bookingCountTextParams.leftMargin = bookingCountLeft;
        // The count text uses the same size and position as the badge image so that the number is
        // drawn on top of it.
        layout.addView(txtBookingCount, bookingCountTextParams);
        txtBookingCount.setVisibility(View.GONE);

        //prepare scrollable form
        sv = new ScrollView(this);
        sLayout = new RelativeLayout(this);
        // The scroll view spans the screen width and sits below the "my application" button
        // through MY_PREREG_RES_ID.
        RelativeLayout.LayoutParams svParams = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth, LayoutParams.WRAP_CONTENT);
        svParams.setMargins(margin, margin, margin, doubleMargin);
        svParams.addRule(RelativeLayout.BELOW, MY_PREREG_RES_ID);
        RelativeLayout.LayoutParams sLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        sv.addView(sLayout, sLayoutParams);
        layout.addView(sv, svParams);

        // Must run before the terms toggle and submit button are added, because both are placed
        // below VISITOR_LIST_VIEW_RES_ID. That list container is created by updateVisitorListUI
        // inside this call.
        preparePreRegFormContent();

        //prepare terms and conditions checkbox
        final Bitmap bmpAgreement = LiveEasyUtil.loadBitmap(context, R.drawable.btn_agree_sso_account_1);
        final Bitmap bmpAgreement2 = LiveEasyUtil.loadBitmap(context, R.drawable.btn_agree_sso_account_2);
        int agreementW = LiveEasyUtil.widthTo640Px(bmpAgreement.getWidth()*7/5);
        int agreementH = LiveEasyUtil.heightToPx(bmpAgreement.getHeight());
        tncBtn = new ImageView(context);
        tncBtn.setImageBitmap(bmpAgreement);
        tncBtn.setBackgroundColor(Color.TRANSPARENT);
        tncBtn.setId(View.generateViewId());
        tncBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tncBtn.setSelected(!tncBtn.isSelected());
                if (tncBtn.isSelected()) {
                    tncBtn.setImageBitmap(bmpAgreement2);
                    // Turning the toggle on resets the text to black after submit turned it red.
                    // Turning it off leaves the colour unchanged.
                    txtTnc.setTextColor(Color.BLACK);
                } else {
                    tncBtn.setImageBitmap(bmpAgreement);
                }
            }
        });
        RelativeLayout.LayoutParams tncBtnParams = UiHelper.createParamsWithRule(agreementW, agreementH, RelativeLayout.BELOW, VISITOR_LIST_VIEW_RES_ID);
        tncBtnParams.leftMargin = margin;
        tncBtnParams.topMargin = doubleMargin;
        sLayout.addView(tncBtn, tncBtnParams);

        txtTnc = LiveEasyUtil.createTextViewWithSetup(context, context.getString(R.string.pr_tnc),
                AppConfig.fontSizeMediumLarge, Color.BLACK, Typeface.NORMAL);
        txtTnc.setGravity(Gravity.CENTER_VERTICAL);
        txtTnc.setId(View.generateViewId());
        RelativeLayout.LayoutParams tncTextParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tncTextParams.addRule(RelativeLayout.RIGHT_OF, tncBtn.getId());
        tncTextParams.addRule(RelativeLayout.BELOW, VISITOR_LIST_VIEW_RES_ID);
        tncTextParams.leftMargin = doubleMargin;
        tncTextParams.rightMargin = doubleMargin;
        // Offsets the text slightly lower than the toggle image so that the two line up visually.
        tncTextParams.topMargin = getIntPixel(4) + margin;
        sLayout.addView(txtTnc, tncTextParams);

        //prepare submit button
        txtPreRegBooking = LiveEasyUtil.createTextViewWithSetup(this, getString(R.string.pre_reg_submit),
                AppConfig.fontSizeButton, Color.WHITE, Typeface.BOLD);
        txtPreRegBooking.setGravity(Gravity.CENTER);
        txtPreRegBooking.setBackgroundColor(0xff358cc5);
        txtPreRegBooking.setId(PRE_REG_BTN_RES_ID);
        txtPreRegBooking.setPadding(0, 0, 0, 0);

        // The arrow view is added after the text button with the same layout params and id, so it
        // covers the same area and is drawn on top of it. It carries the only click listener, so
        // taps on the submit area reach handleSubmitButtonPressed through it.
        ImageView submitArrowIv = new ImageView(this);
        submitArrowIv.setBackground(new BitmapDrawable(getResources(), bmpArrow));
        submitArrowIv.setId(PRE_REG_BTN_RES_ID);
        submitArrowIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleSubmitButtonPressed();
            }
        });
        RelativeLayout.LayoutParams submitParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, btnH);
        submitParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        submitParams.addRule(RelativeLayout.BELOW, txtTnc.getId());
        submitParams.topMargin = doubleMargin;
        submitParams.bottomMargin = doubleMargin;
        sLayout.addView(txtPreRegBooking, submitParams);
        sLayout.addView(submitArrowIv, submitParams);

        //hide the soft keyboard when touching outside an input
        layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isAcceptingText() && ((Activity) context).getWindow().getCurrentFocus() != null) {
                    UiHelper.hideKeyboard((Activity) context, imm, 0);
                }
                return false;
            }
        });
        sLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isAcceptingText() && ((Activity) context).getWindow().getCurrentFocus() != null) {
                    UiHelper.hideKeyboard((Activity) context, imm, 0);
                }
                return false;
            }
        });
    }

    @Override
    public void reloadLang() {
        // Starts a background task that requests the pre-registration number for the current
        // session.
        GetPreRegNumberTask getPreRegNumberTask =
                new GetPreRegNumberTask(this, LoginSession.sessionId);
        getPreRegNumberTask.execute();
    }

    /**
     * Replaces the inline form once its visitor has moved into visitorObjectList. The header is
     * rebuilt with afterInputRemoved set to true so that it anchors below the time box, because
     * the form's root id is no longer in the layout.
     */
    private void handleRemoveInputVisitorSection(){
        if(newVisitorInputView != null) {
            newVisitorInputView.clearViews();
            sLayout.removeView(newVisitorInputView.getRootLayout());
            newVisitorInputView = null;
            if (visitorListHeaderLayout != null) {
                sLayout.removeView(visitorListHeaderLayout);
            }
            prepareVisitorListHeader(true);
        }
    }

    /**
     * Builds the two-line row label. The first line formats the surname, the title word and the
     * companion count, and the second line formats the mobile number. Any title other than MR or
     * MRS is shown with the Ms string.
     */
    private String getVisitorListText(VisitorObj visitorObj){
        String visitorSurname = visitorObj.getSurname();
        String mobileNum = visitorObj.getMobileNum();
        String visitorTitle = "";
        if (visitorObj.getTitle() == VisitorObj.TITLE_MR) visitorTitle = getString(R.string.pr_mr);
        else if (visitorObj.getTitle() == VisitorObj.TITLE_MRS) visitorTitle = getString(R.string.pr_mrs);
        else visitorTitle = getString(R.string.pr_ms);

        String firstLine = UiHelper.concat(String.format(getString(R.string.visitor_list_first_line), visitorSurname, visitorTitle, visitorObj.getCompanionNum()),
                "\n",
                String.format(getString(R.string.visitor_list_second_line), mobileNum));

        return firstLine;
    }

    private void handleSubmitButtonPressed(){

        // With zero or one listed visitor and the inline form on screen, the form's entry becomes
        // the whole list. The list is cleared and the form's visitor is added, so pressing submit
        // again does not add a duplicate. If the form fails validation, submission stops.
        if(visitorObjectList.size() == 0 || visitorObjectList.size() == 1) {
            if (newVisitorInputView != null){
                if (newVisitorInputView.validateVisitorInput()) {
                    visitorObjectList.clear();
                    VisitorObj tempVisit = newVisitorInputView.getInputVisitorObj();
                    visitorObjectList.add(tempVisit);
                } else {
                    return;
                }
            }
        }

        // Clears the earlier error borders first, so that after this pass only the field that
        // fails is highlighted.
        LiveEasyUtil.setErrorBorder(inputDateStartTv, sv, false);
        LiveEasyUtil.setErrorBorder(inputDateEndTv, sv, false);
        LiveEasyUtil.setErrorBorder(inputTimeStartTv, sv, false);


        //check visitingDate
        if(Util.isEmptyTextView(inputDateStartTv)){
            ((LoginBase) context).alertWithNoTitle(context.getString(R.string.choose_visit_date));
            LiveEasyUtil.setErrorBorder(inputDateStartTv, sv, true);
            return;
        }
        if(selectedVisitingType == VISIT_TYPE_PERIODIC && Util.isEmptyTextView(inputDateEndTv)){
            ((LoginBase) context).alertWithNoTitle(context.getString(R.string.choose_visit_date));
            LiveEasyUtil.setErrorBorder(inputDateEndTv, sv, true);
            return;
        }
        if(Util.isEmptyTextView(inputTimeStartTv)){
            ((LoginBase) context).alertWithNoTitle(context.getString(R.string.choose_visit_time));
            LiveEasyUtil.setErrorBorder(inputTimeStartTv, sv, true);
            return;
        }

        Date dateStart = null;
        try {
            // Parses the start date text written by the date picker, in the same year/month/day
            // form as the format field.
            dateStart = new SimpleDateFormat("yyyy/MM/dd").parse(inputDateStartTv.getText().toString());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The start date may be today or later. The comparison is by calendar day, so the time of
        // day is ignored.
        if (!isDayLaterOrSame(dateStart, new Date())){
            ((LoginBase) context).alertWithNoTitle(context.getString(R.string.pr_prompt_later_than_today));
            LiveEasyUtil.setErrorBorder(inputDateStartTv, sv, true);
            return;
        }

        // For a periodic visit the end date must fall on a strictly later day than the start date.
        // Equal days are rejected with the wrong-date prompt.
        if(selectedVisitingType == VISIT_TYPE_PERIODIC && !Util.isEmptyTextView(inputDateEndTv)){
            Date dateEnd = null;
            try {
                dateEnd = new SimpleDateFormat("yyyy/MM/dd").parse(inputDateEndTv.getText().toString());
                if (!isDayLater(dateEnd, dateStart)){
                    ((LoginBase) context).alertWithNoTitle(context.getString(R.string.pr_prompt_date_wrong));
                    LiveEasyUtil.setErrorBorder(inputDateEndTv, sv, true);
                    return;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // This is reached when there is no inline form and the list is empty, or when the form was
        // not shown at all.
        if(visitorObjectList.size() == 0){
            LiveEasyUtil.createAlertDialog(this, getText(R.string.pr_pls_input_visitor), R.string.ok)
                    .show();
            return;
        }
        // An unchecked terms toggle turns its text red and stops without an alert. Checking the
        // toggle turns the text black again.
        if(!tncBtn.isSelected()) {
            txtTnc.setTextColor(Color.RED);
            return;
        }

        LiveEasyUtil.logClick("Visitor Preregistration",
                "submit preregistration application");

        //prepare POST request
        String submitPreRegReqBody = PreRegWebAPI.getSubmitPreRegBody(
            LoginSession.sessionId,
            inputDateStartTv.getText().toString(),
            inputDateEndTv.getText().toString(),
            inputTimeStartTv.getText().toString(),
            selectedVisitingType,
            visitorObjectList);
        SubmitPreRegTask submitPreRegTask = new SubmitPreRegTask(this, submitPreRegReqBody);
        submitPreRegTask.execute();
    }

    /**
     * The order of these calls matters. Each section is placed below one built earlier, and the
     * time section reuses the width computed by the date section. The inline form must exist
     * before the header, because prepareVisitorListHeader(false) asks for its root id.
     * updateVisitorListUI then adds the list below the header, and the final call selects the once
     * type, which also hides the end date box.
     */
    private void preparePreRegFormContent(){
        prepareVisitorTypeTitleBox();
        prepareVisitingTypeCheckBoxes();
        prepareVisitingDateTitle();
        prepareVisitingDateInputSection();
        prepareVisitingTimeTitle();
        prepareVisitingTimeInputSection();
        prepareNewVisitorInputSection();
        prepareVisitorListHeader(false);

        updateVisitorListUI();
        updateVisitorNumberUI();
        handleVisitingTypeCBPressed(VISIT_TYPE_ONCE);

    }

    /**
     * Top title row with an icon and text. It is the only section aligned to the top of sLayout,
     * and every other section hangs below it through the id chain.
     */
    private void prepareVisitorTypeTitleBox(){

        Bitmap iconUserBitmap = Util.decodeRawResource(this, R.drawable.ico_select_visitor);
        int iconW = iconUserBitmap.getWidth(), iconH = iconUserBitmap.getHeight();
        iconW = LiveEasyUtil.widthTo640Px(iconW);
        // The icon height follows from the scaled width so that the bitmap keeps its aspect ratio.
        iconH = LiveEasyUtil.scaleHeightToWidth(iconUserBitmap, iconW);

        //prepare prompt
        ImageView imageView = new ImageView(this);
        BitmapDrawable drawable = new BitmapDrawable(getResources(), iconUserBitmap);
        imageView.setBackground(drawable);
        imageView.setId(PRE_REG_VISITOR_ICON_RES_ID);


        RelativeLayout.LayoutParams iconBusinessParams = new RelativeLayout.LayoutParams(iconW, iconH);
        iconBusinessParams.addRule(RelativeLayout.CENTER_VERTICAL);
        iconBusinessParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        final TextView textView = LiveEasyUtil.createTextViewWithSetup(this,
                getString(R.string.pre_reg_sel_visitor_cat),
                AppConfig.fontSizeLarge, 0xff3f3f3f, Typeface.BOLD);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setId(TXT_VISIT_TYPE_TITLE_RES_ID);
        RelativeLayout.LayoutParams params = UiHelper.createParamsWithRule(LayoutParams.WRAP_CONTENT, iconW, RelativeLayout.RIGHT_OF, PRE_REG_VISITOR_ICON_RES_ID);


        RelativeLayout relativeLayout = new RelativeLayout(this);
        // The row can take focus both by key and in touch mode.
        relativeLayout.setFocusable(true);
        relativeLayout.setFocusableInTouchMode(true);
        relativeLayout.setPadding(padding,0,0,0);

        relativeLayout.addView(imageView, iconBusinessParams);
        relativeLayout.addView(textView, params);
        relativeLayout.setId(PRE_REG_VISITOR_TYPE_TITLE_BOX_ID);
        relativeLayout.setBackgroundColor(0xffe4dde5);

        params = UiHelper.createParamsWithRule(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, RelativeLayout.ALIGN_PARENT_TOP);
        sLayout.addView(relativeLayout, params);

    }

    /**
     * Builds one row of three image "radio buttons" with their labels. btnSelect1 is the
     * unselected image and btnSelect2 the selected one, as set by handleVisitingTypeCBPressed.
     */
    private void prepareVisitingTypeCheckBoxes(){

        btnSelect1 = Util.decodeRawResource(this, R.drawable.radio_btn_1);
        btnSelect2 = Util.decodeRawResource(this, R.drawable.radio_btn_2);
        int btn_W = btnSelect1.getWidth();
        btn_W = LiveEasyUtil.widthTo640Px(btn_W);
        // Buttons are drawn 1.5 times their scaled size. With a scaled width of 40, btn_W becomes
        // 60, and the height is scaled the same way.
        btn_W = btn_W*3/2;
        int btn_H = LiveEasyUtil.scaleHeightToWidth(btnSelect1, btn_W);
        btn_H = btn_H * 3/2;

        //prepare visiting type checkboxes
        visitingTypeOnceSelIv = new ImageView(this);
        visitingTypeOnceSelIv.setImageBitmap(btnSelect1);
        visitingTypeOnceSelIv.setVisibility(View.VISIBLE);
        visitingTypeOnceSelIv.setId(SEL_VISIT_TYPE_ONCE_RES_ID);
        visitingTypeOnceSelIv.setSelected(true);
        visitingTypeOnceSelIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleVisitingTypeCBPressed(VISIT_TYPE_ONCE);
            }
        });
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(btn_W, btn_H);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.leftMargin = padding*2;
        params.topMargin = padding;
        params.bottomMargin = padding;

        final TextView txtVisitTypeOnce = LiveEasyUtil.createTextViewWithSetup(this,
                getString(R.string.visit_type_once),
                AppConfig.fontSizeLarge, 0xff3f3f3f, Typeface.BOLD);
        txtVisitTypeOnce.setGravity(Gravity.CENTER);
        txtVisitTypeOnce.setId(TXT_VISIT_TYPE_ONCE_RES_ID);
        RelativeLayout.LayoutParams txtParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, btn_H);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        txtParams.addRule(RelativeLayout.RIGHT_OF, SEL_VISIT_TYPE_ONCE_RES_ID);
        txtParams.topMargin = txtParams.leftMargin = padding;

        visitingTypeConstantSelIv = new ImageView(this);
        visitingTypeConstantSelIv.setImageBitmap(btnSelect1);
        visitingTypeConstantSelIv.setVisibility(View.VISIBLE);
        visitingTypeConstantSelIv.setId(SEL_VISIT_TYPE_CONSTANT_RES_ID);
        visitingTypeConstantSelIv.setSelected(true);
        visitingTypeConstantSelIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleVisitingTypeCBPressed(VISIT_TYPE_PERIODIC);
            }
        });
        RelativeLayout.LayoutParams paramsConstantType = new RelativeLayout.LayoutParams(btn_W, btn_H);
        // The row is chained left to right: once icon, once text, periodic icon right of the once
        // text, periodic text, club icon right of the periodic text, club text.
        paramsConstantType.addRule(RelativeLayout.BELOW, PRE_REG_VISITOR_TYPE_TITLE_BOX_ID);
        paramsConstantType.addRule(RelativeLayout.RIGHT_OF, TXT_VISIT_TYPE_ONCE_RES_ID);
        paramsConstantType.leftMargin = paramsConstantType.topMargin = padding;

        final TextView txtVisitTypeConstant = LiveEasyUtil.createTextViewWithSetup(this,
                getString(R.string.visit_type_constant),
                AppConfig.fontSizeLarge, 0xff3f3f3f, Typeface.BOLD);
        txtVisitTypeConstant.setGravity(Gravity.CENTER);
        txtVisitTypeConstant.setId(TXT_VISIT_TYPE_CONSTANT_RES_ID);
        RelativeLayout.LayoutParams txtParamsConstantType = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, btn_H);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        txtParamsConstantType.addRule(RelativeLayout.RIGHT_OF, SEL_VISIT_TYPE_CONSTANT_RES_ID);
        txtParamsConstantType.topMargin = txtParamsConstantType.leftMargin = padding;

        visitingTypeClubSelIv = new ImageView(this);
        visitingTypeClubSelIv.setImageBitmap(btnSelect1);
        visitingTypeClubSelIv.setVisibility(View.VISIBLE);
        visitingTypeClubSelIv.setId(SEL_VISIT_TYPE_CLUB_RES_ID);
        visitingTypeClubSelIv.setSelected(true);
        visitingTypeClubSelIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleVisitingTypeCBPressed(VISIT_TYPE_CLUB);
            }
        });
        RelativeLayout.LayoutParams paramsClubType = new RelativeLayout.LayoutParams(btn_W, btn_H);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        paramsClubType.addRule(RelativeLayout.RIGHT_OF, TXT_VISIT_TYPE_CONSTANT_RES_ID);
        paramsClubType.leftMargin = paramsClubType.topMargin = padding;

        final TextView txtVisitTypeClub = LiveEasyUtil.createTextViewWithSetup(this,
                getString(R.string.visit_type_club),
                AppConfig.fontSizeLarge, 0xff3f3f3f, Typeface.BOLD);
        txtVisitTypeClub.setGravity(Gravity.CENTER);
        txtVisitTypeClub.setId(TXT_VISIT_TYPE_CLUB_RES_ID);
        RelativeLayout.LayoutParams txtParamsClubType = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, btn_H);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        txtParamsClubType.addRule(RelativeLayout.RIGHT_OF, SEL_VISIT_TYPE_CLUB_RES_ID);
        txtParamsClubType.topMargin = txtParamsClubType.leftMargin = padding;

        RelativeLayout relativeLayout = new RelativeLayout(this);
        relativeLayout.setId(VISITOR_TYPE_SEL_SECTION_BOX_ID);
        relativeLayout.setBackgroundColor(0xfff1e7ef);

        // The section sits below the title row and leaves a gap of 2 * padding before the date
        // title.
        RelativeLayout.LayoutParams sectionParams = UiHelper.createParamsWithRule(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, RelativeLayout.BELOW, PRE_REG_VISITOR_TYPE_TITLE_BOX_ID);
        sectionParams.bottomMargin = padding*2;

        relativeLayout.addView(visitingTypeOnceSelIv, params);
        relativeLayout.addView(txtVisitTypeOnce, txtParams);
        relativeLayout.addView(visitingTypeConstantSelIv, paramsConstantType);
        relativeLayout.addView(txtVisitTypeConstant, txtParamsConstantType);
        relativeLayout.addView(visitingTypeClubSelIv, paramsClubType);
        relativeLayout.addView(txtVisitTypeClub, txtParamsClubType);
        sLayout.addView(relativeLayout, sectionParams);


    }

    /**
     * Date title row with a calendar icon, placed below the visit type section.
     */
    private void prepareVisitingDateTitle(){

        Bitmap iconCalendarBmp = Util.decodeRawResource(this, R.drawable.ico_select_date);
        int iconCalendarWidth = iconCalendarBmp.getWidth(), iconCalendarHeight = iconCalendarBmp.getHeight();
        iconCalendarWidth = LiveEasyUtil.widthTo640Px(iconCalendarWidth);
        iconCalendarHeight = LiveEasyUtil.scaleHeightToWidth(iconCalendarBmp, iconCalendarWidth);

        ImageView imageView = new ImageView(this);
        BitmapDrawable drawable = new BitmapDrawable(getResources(), iconCalendarBmp);
        imageView.setBackground(drawable);
        imageView.setId(PRE_REG_CALENDAR_ICON_RES_ID);

        RelativeLayout.LayoutParams iconBusinessParams = new RelativeLayout.LayoutParams(iconCalendarWidth, iconCalendarHeight);
        iconBusinessParams.addRule(RelativeLayout.CENTER_VERTICAL);
        iconBusinessParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);


        final TextView textView = LiveEasyUtil.createTextViewWithSetup(this,
                getString(R.string.visit_date_title),
                AppConfig.fontSizeLarge, 0xff3f3f3f, Typeface.BOLD);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setId(TXT_VISIT_TYPE_TITLE_RES_ID);

        RelativeLayout.LayoutParams params = UiHelper.createParamsWithRule(LayoutParams.WRAP_CONTENT, iconCalendarHeight, RelativeLayout.RIGHT_OF, PRE_REG_CALENDAR_ICON_RES_ID);

        RelativeLayout relativeLayout = new RelativeLayout(this);

        relativeLayout.setPadding(padding,0,0,0);

        relativeLayout.addView(imageView, iconBusinessParams);
        relativeLayout.addView(textView, params);
        relativeLayout.setId(TXT_VISIT_DATE_TITLE_BOX_ID);
        relativeLayout.setBackgroundColor(0xffe4dde5);

        params = UiHelper.createParamsWithRule(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, RelativeLayout.BELOW, VISITOR_TYPE_SEL_SECTION_BOX_ID);

        sLayout.addView(relativeLayout, params);

    }

    /**
     * One row holding the start date box, the "to" label and the end date box. The label is
     * measured without constraints first so that its width can be subtracted before the two boxes
     * are sized.
     */
    private void prepareVisitingDateInputSection(){

        final TextView toLabel = LiveEasyUtil.createTextViewWithSetup(this,
                getString(R.string.visit_date_to),
                AppConfig.fontSizeLarge, 0xff3f3f3f, Typeface.BOLD);
        toLabel.setGravity(Gravity.CENTER);
        toLabel.setId(INPUT_VIIST_DATE_TO_TXT_RES_ID);
        toLabel.measure(0,0);
        int toLabelWidth = toLabel.getMeasuredWidth();


        RelativeLayout.LayoutParams textLabelParams = UiHelper.createParamsWithRule(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, RelativeLayout.RIGHT_OF, INPUT_VIIST_DATE_START_RES_ID);
        textLabelParams.addRule(RelativeLayout.BELOW, TXT_VISIT_DATE_TITLE_BOX_ID);
        textLabelParams.addRule(RelativeLayout.CENTER_VERTICAL);
        textLabelParams.topMargin = textLabelParams.leftMargin = textLabelParams.rightMargin = padding;

        // Start date box. Its click listener, text watcher and layout follow below, and the end
        // box is built after it in the same method.
        inputDateStartTv = LiveEasyUtil.createTextViewWithSetup(this, "", AppConfig.fontSizeLarge, 0xff888888, Typeface.NORMAL);
        inputDateStartTv.setGravity(Gravity.CENTER);
        inputDateStartTv.setId(INPUT_VIIST_DATE_START_RES_ID);
        inputDateStartTv.setGravity(Gravity.CENTER);
        inputDateStartTv.setBackgroundResource(R.drawable.round_border);
        inputDateStartTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the picker clears error borders on both date boxes. The selectable range
                // runs from now to 90 days ahead.
                LiveEasyUtil.setErrorBorder(inputDateStartTv, sv, false);
                LiveEasyUtil.setErrorBorder(inputDateEndTv, sv, false);
                final Calendar c = Calendar.getInstance();
                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH);
                int day = c.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePickerDialog = new DatePickerDialog(PreRegVisitingMain.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                                // DatePicker months are zero-based, hence month + 1. No zero
                                // padding is added, so a month index of 2 and day 5 produce
                                // ".../3/5".
                                String date = String.valueOf(year) + "/" + String.valueOf(month+1) + "/" + String.valueOf(dayOfMonth);
                                System.out.println("String date: "+date);
                                Date dateStart = null, dateEnd = null;
                                // When an end date is already chosen, it is kept only if it is on
                                // a later day than the new start and no more than six days later.
                                // Otherwise the start is set and the end is cleared.
                                if(!Util.isEmptyText(inputDateEndTv.getText())){
                                    try {
                                        dateStart = format.parse(date.toString());
                                        dateEnd = format.parse(inputDateEndTv.getText().toString());
                                        System.out.println("dateStart: "+dateStart);
                                        System.out.println("dateEnd: "+dateEnd);
                                        if (!isDayLater(dateEnd, dateStart)){
                                            inputDateStartTv.setText(date);
                                            inputDateEndTv.setText("");
                                            return;
                                        }else {
                                            System.out.println("dateStart.getTime(): "+dateStart.getTime());
                                            System.out.println("dateEnd.getTime(): "+dateEnd.getTime());
                                            // 6*24*60*60*1000 = 518,400,000 ms, which still fits
                                            // in int arithmetic before it is widened to long. An
                                            // end date eight days after the start gives a larger
                                            // difference, so the end is cleared.
                                            long sixDays = 6 * 24 * 60 * 60 * 1000;
                                            long sub = dateEnd.getTime() - dateStart.getTime();
                                            if (sub > sixDays) {
                                                inputDateStartTv.setText(date);
                                                inputDateEndTv.setText("");
                                                return;
                                            }
                                        }
                                    } catch (ParseException e) {
                                        // If either text fails to parse, the error is logged and
                                        // both boxes keep their previous values.
                                        Log.e(TAG,e.toString());
                                        return;
                                    }
                                }
                                inputDateStartTv.setText(date);
                            }
                        }, year, month, day);
                datePickerDialog.getDatePicker().setMinDate(c.getTimeInMillis());

                // c is already used for the minimum date, so moving it 90 days forward gives the
                // maximum from the same "now".
                c.add(Calendar.DATE, 90);
                datePickerDialog.getDatePicker().setMaxDate(c.getTimeInMillis());
                datePickerDialog.show();
            }
        });
        // Any change to the start date clears the chosen time, because the time dialog is given
        // the start date text as input.
        inputDateStartTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                inputTimeStartTv.setText("");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Both date boxes share the width left after padding and the label. With a screen width of
        // 720, padding of 10 and a label width of 40, each box is (720 - 80 - 40) / 2 = 300.
        inputDateTextBoxWidth = (LiveEasyUtil.screenWidth-padding*8-toLabelWidth)/2;

        RelativeLayout.LayoutParams inputTxtParams = new RelativeLayout.LayoutParams(inputDateTextBoxWidth, editH);
        inputTxtParams.addRule(RelativeLayout.CENTER_VERTICAL);
        inputTxtParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        inputTxtParams.bottomMargin = inputTxtParams.leftMargin = inputTxtParams.topMargin = padding;
        // These assignments override the chained assignment above, leaving a left margin of
        // padding and top and bottom margins of 2 * padding.
        inputTxtParams.topMargin = padding*2;
        inputTxtParams.bottomMargin = padding*2;

        inputDateEndTv = LiveEasyUtil.createTextViewWithSetup(this, "", AppConfig.fontSizeLarge, 0xff888888, Typeface.NORMAL);
        inputDateEndTv.setGravity(Gravity.CENTER);
        inputDateEndTv.setId(INPUT_VIIST_DATE_END_RES_ID);
        inputDateEndTv.setGravity(Gravity.CENTER);
        inputDateEndTv.setBackgroundResource(R.drawable.round_border);
        inputDateEndTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LiveEasyUtil.setErrorBorder(inputDateStartTv, sv, false);
                LiveEasyUtil.setErrorBorder(inputDateEndTv, sv, false);

                // The end date cannot be picked before a start date exists. An empty start box is
                // marked red instead of opening the picker.
                if (Util.isEmptyTextView(inputDateStartTv)){
                    LiveEasyUtil.setErrorBorder(inputDateStartTv, sv, true);
                    return;
                }

                final Calendar c = Calendar.getInstance();
                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH);
                int day = c.get(Calendar.DAY_OF_MONTH);
                try {
                    Date dateStart = format.parse(inputDateStartTv.getText().toString());
                    // Moves the minimum to the day after the start, using the deprecated Date
                    // getters (year + 1900). Calendar is lenient by default, so day 31 plus 1
                    // rolls over to the 1st of the next month.
                    c.set(dateStart.getYear() + 1900, dateStart.getMonth(), dateStart.getDate() + 1);
                } catch (Exception e){

                }
                DatePickerDialog datePickerDialog = new DatePickerDialog(PreRegVisitingMain.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                                String date = String.valueOf(year) + "/" + String.valueOf(month + 1) + "/" + String.valueOf(dayOfMonth);
                                // Checks the pick again against the current start date: an end
                                // date that is not on a later day triggers an alert, clears the
                                // box and marks it red.
                                if (!Util.isEmptyText(inputDateStartTv.getText())) {
                                    try {
                                        Date dateStart = format.parse(inputDateStartTv.getText().toString());
                                        Date dateEnd = format.parse(date.toString());
                                        System.out.println("dateStart: " + dateStart);
                                        System.out.println("dateEnd: " + dateEnd);
                                        if (!isDayLater(dateEnd, dateStart)) {
                                            ((LoginBase) context).alertWithNoTitle(context.getString(R.string.pr_prompt_date_wrong));
                                            inputDateEndTv.setText("");
                                            LiveEasyUtil.setErrorBorder(inputDateEndTv, sv, true);
                                            return;
                                        }
                                    } catch (ParseException e) {
                                        Log.e(TAG,e.toString());
                                        return;
                                    }
                                }
                                inputDateEndTv.setText(date);
                            }
                        }, year, month, day);
                datePickerDialog.getDatePicker().setMinDate(c.getTimeInMillis());
                // The maximum is the minimum plus 5 days. For start day D, the end range is D+1 to
                // D+6, which matches the six-day limit checked when the start changes.
                c.add(Calendar.DATE, 5);
                datePickerDialog.getDatePicker().setMaxDate(c.getTimeInMillis());
                datePickerDialog.show();
            }
        });

        RelativeLayout.LayoutParams inputDateEndParams = new RelativeLayout.LayoutParams(inputDateTextBoxWidth, editH);
        inputDateEndParams.addRule(RelativeLayout.CENTER_VERTICAL);
        inputDateEndParams.addRule(RelativeLayout.RIGHT_OF, INPUT_VIIST_DATE_TO_TXT_RES_ID);
        inputDateEndParams.rightMargin = inputDateEndParams.bottomMargin = padding;

        RelativeLayout dateInputLayout = new RelativeLayout(this);
        dateInputLayout.setPadding(padding,padding,0,0);
        dateInputLayout.addView(inputDateStartTv, inputTxtParams);
        dateInputLayout.addView(toLabel, textLabelParams);
        dateInputLayout.addView(inputDateEndTv, inputDateEndParams);
        dateInputLayout.setId(PRE_REG_DATE_INPUT_BOX_ID);
        dateInputLayout.setBackgroundColor(0xfff1e7ef);

        RelativeLayout.LayoutParams sLayoutParam = UiHelper.createParamsWithRule(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, RelativeLayout.BELOW, TXT_VISIT_DATE_TITLE_BOX_ID);
        sLayoutParam.bottomMargin = padding*2;
        sLayout.addView(dateInputLayout, sLayoutParam);
    }

    /**
     * Time title row with a clock icon, placed below the date input row.
     */
    private void prepareVisitingTimeTitle(){

        Bitmap iconClockBitmap = Util.decodeRawResource(this, R.drawable.ico_order_time);
        int iconClockWidth = iconClockBitmap.getWidth();
        int iconClockHeight = iconClockBitmap.getHeight();
        iconClockWidth = LiveEasyUtil.widthTo640Px(iconClockWidth);
        iconClockHeight = LiveEasyUtil.scaleHeightToWidth(iconClockBitmap, iconClockWidth);

        ImageView imageView = new ImageView(this);
        BitmapDrawable drawable = new BitmapDrawable(getResources(), iconClockBitmap);
        imageView.setBackground(drawable);
        imageView.setId(PRE_REG_CLOCK_ICON_RES_ID);

        RelativeLayout.LayoutParams iconBusinessParams = new RelativeLayout.LayoutParams(iconClockWidth, iconClockHeight);
        iconBusinessParams.addRule(RelativeLayout.CENTER_VERTICAL);
        iconBusinessParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        final TextView textView = LiveEasyUtil.createTextViewWithSetup(this,
                getString(R.string.visit_time_title),
                AppConfig.fontSizeLarge, 0xff3f3f3f, Typeface.BOLD);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setId(TXT_VISIT_TIME_TITLE_RES_ID);
        textView.setPadding(0,0,0,padding);

        RelativeLayout.LayoutParams params = UiHelper
                .createParamsWithRule(LayoutParams.WRAP_CONTENT, iconClockHeight, RelativeLayout.RIGHT_OF, PRE_REG_CLOCK_ICON_RES_ID);

        RelativeLayout relativeLayout = new RelativeLayout(this);

        relativeLayout.setPadding(padding,0,0,0);

        relativeLayout.addView(imageView, iconBusinessParams);
        relativeLayout.addView(textView, params);
        relativeLayout.setId(TXT_VISIT_TIME_TITLE_BOX_ID);
        relativeLayout.setBackgroundColor(0xffe4dde5);

        params = UiHelper.createParamsWithRule(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, RelativeLayout.BELOW, PRE_REG_DATE_INPUT_BOX_ID);
        sLayout.addView(relativeLayout, params);

    }


    /**
     * Single time box with the same width as the date boxes. Its text is filled by
     * TimePickerFragment.onTimeSet and cleared whenever the start date or the visit type changes.
     */
    private void prepareVisitingTimeInputSection(){

        inputTimeStartTv = LiveEasyUtil.createTextViewWithSetup(this, "", AppConfig.fontSizeLarge, 0xff888888, Typeface.NORMAL);
        inputTimeStartTv.setGravity(Gravity.CENTER);
        inputTimeStartTv.setId(INPUT_VIIST_TIME_START_RES_ID);
        inputTimeStartTv.setGravity(Gravity.CENTER);
        inputTimeStartTv.setBackgroundResource(R.drawable.round_border);
        inputTimeStartTv.setOnClickListener(new View.OnClickListener() {

            DialogFragment newFragment;

            @Override
            public void onClick(View view) {
                // Resetting the background removes any red error border left by a failed submit.
                inputTimeStartTv.setBackgroundResource(R.drawable.round_border);
                // For the once and club types a start date must be chosen before the time dialog
                // opens.
                if ((selectedVisitingType == VISIT_TYPE_ONCE || selectedVisitingType == VISIT_TYPE_CLUB) && Util.isEmptyText(inputDateStartTv.getText())) {
                    ((LoginBase) context).alertWithNoTitle(context.getString(R.string.choose_visit_date));
                    return;
                }
                if (selectedVisitingType == VISIT_TYPE_PERIODIC){
                    Calendar cD = Calendar.getInstance();
                    try {
                        cD.setTime(format.parse(inputDateStartTv.getText().toString()));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    if (cD.equals(Calendar.getInstance())) {
                        newFragment = new TimePickerFragment(inputTimeStartTv, PreRegVisitingMain.this, true);
                        return;
                    }
                    newFragment = new TimePickerFragment(inputTimeStartTv, PreRegVisitingMain.this, false);
                }
                // Shows the dialog through the fragment manager under the tag "timePicker". The
                // fragment writes the chosen time into inputTimeStartTv.
                newFragment = new TimePickerFragment(inputTimeStartTv, PreRegVisitingMain.this, true);
                newFragment.show(getFragmentManager(), "timePicker");
            }
        });

        RelativeLayout.LayoutParams inputTxtParams = new RelativeLayout.LayoutParams(inputDateTextBoxWidth, editH);
        inputTxtParams.addRule(RelativeLayout.CENTER_VERTICAL);
        inputTxtParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        inputTxtParams.bottomMargin = inputTxtParams.leftMargin = inputTxtParams.topMargin = padding;
        inputTxtParams.topMargin = padding*2;
        inputTxtParams.bottomMargin = padding*2;

        RelativeLayout dateInputLayout = new RelativeLayout(this);
        dateInputLayout.setPadding(padding,padding,0,0);
        dateInputLayout.addView(inputTimeStartTv, inputTxtParams);
        dateInputLayout.setId(PRE_REG_TIME_INPUT_BOX_ID);
        dateInputLayout.setBackgroundColor(0xfff1e7ef);

        RelativeLayout.LayoutParams sLayoutParam = UiHelper
                .createParamsWithRule(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, RelativeLayout.BELOW, TXT_VISIT_TIME_TITLE_BOX_ID);
        sLayoutParam.bottomMargin = padding*2;
        sLayout.addView(dateInputLayout, sLayoutParam);
    }

    /**
     * Builds the header above the visitor list. The total-count text and the maximum prompt are
     * stacked on the left, and the add button, with its label laid over it, sits on the right.
     */
    private void prepareVisitorListHeader(boolean afterInputRemoved){

        // Each half of the header gets the width left after five paddings. With a screen width of
        // 720 and padding of 10, the width is (720 - 50) / 2 = 335.
        int headerSectionWidth = (LiveEasyUtil.screenWidth-padding*2-padding*2-padding)/2;
        int totalVisitorNum = (visitorObjectList != null)?visitorObjectList.size():0;
        UiHelper.concatDiscard("totalVisitorNum has size[2] ", totalVisitorNum);
        // The count shown never drops below 1, so an empty list is displayed as one visitor.
        totalVisitorNumTv = LiveEasyUtil.createTextViewWithSetup(this,
                getString(R.string.total_visitor_num, totalVisitorNum==0?1:totalVisitorNum),
                AppConfig.fontSizeLarge, 0xff3f3f3f, Typeface.BOLD);
        totalVisitorNumTv.setGravity(Gravity.LEFT);
        totalVisitorNumTv.setId(TOTAL_VISITOR_NUM_PROMPT_RES_ID);
        totalVisitorNumTv.setPadding(0,0,0,padding);
        RelativeLayout.LayoutParams totalVisitorNumParam =
                new RelativeLayout.LayoutParams(headerSectionWidth, LayoutParams.WRAP_CONTENT);
        totalVisitorNumParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        totalVisitorNumParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        totalVisitorNumParam.topMargin = padding;

        //prepare title
        TextView maxVisitorNumTv = LiveEasyUtil.createTextViewWithSetup(this,
                getString(R.string.max_visitor_num),
                AppConfig.fontSizeMediumLarge, 0xff251762, Typeface.BOLD);
        maxVisitorNumTv.setGravity(Gravity.LEFT);
        maxVisitorNumTv.setId(MAX_VISITOR_NUM_PROMPT_RES_ID);
        maxVisitorNumTv.setPadding(0,0,0,padding);
        RelativeLayout.LayoutParams maxVisitorNumParam =
                new RelativeLayout.LayoutParams(headerSectionWidth, LayoutParams.WRAP_CONTENT);
        maxVisitorNumParam.addRule(RelativeLayout.BELOW, TOTAL_VISITOR_NUM_PROMPT_RES_ID);
        maxVisitorNumParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);


        //prepare add button
        addButtonBitmap = LiveEasyUtil.loadBitmap(context, R.drawable.btn_add_new_visitor);
        int addBtnHeight = LiveEasyUtil.heightToPx(addButtonBitmap.getHeight());
        addVisitorIv = new ImageView(context);
        addVisitorIv.setImageBitmap(addButtonBitmap);
        addVisitorIv.setId(ADD_VISITOR_BUTTON_RES_ID);
        addVisitorIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While the inline form is shown, it must validate before another visitor can be
                // added, because onActivityResult then moves the form's visitor into the list.
                // Once the form is gone, the list is capped at 10.
                if(newVisitorInputView != null){
                    if(newVisitorInputView.validateVisitorInput()){
                        Intent i = new Intent(PreRegVisitingMain.this, PreRegAddVisitorActivity.class);
                        startActivityForResult(i, REQUEST_ADD_VISITOR);
                    }
                }else{
                    if(visitorObjectList.size() >= 10) return; //array is full
                    Intent i = new Intent(PreRegVisitingMain.this, PreRegAddVisitorActivity.class);
                    startActivityForResult(i, REQUEST_ADD_VISITOR);
                }
            }
        });
        String tag = "Add Button : "+headerSectionWidth+" "+addBtnHeight;
        RelativeLayout.LayoutParams addBtnParam =
                new RelativeLayout.LayoutParams(headerSectionWidth, addBtnHeight);
        addBtnParam.addRule(RelativeLayout.RIGHT_OF, MAX_VISITOR_NUM_PROMPT_RES_ID );
        addBtnParam.addRule(RelativeLayout.CENTER_VERTICAL);
        addBtnParam.topMargin = addBtnParam.leftMargin = padding;


        //prepare add button text
        TextView addButtonTextTv = LiveEasyUtil.createTextViewWithSetup(this,
                getString(R.string.add_visitor),
                AppConfig.fontSizeLarge, 0xff3f3f3f, Typeface.BOLD);
        // Integer division runs first. With a width of 335, the left padding is 335 / 10 * 4 = 33
        // * 4 = 132.
        addButtonTextTv.setPadding(headerSectionWidth/10*4, 0,0,0);
        addButtonTextTv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        addButtonTextTv.setId(ADD_BUTTON_TEXT_RES_ID);
        RelativeLayout.LayoutParams addBtnTextParam =
                new RelativeLayout.LayoutParams(headerSectionWidth, LayoutParams.WRAP_CONTENT);
        addBtnTextParam.addRule(RelativeLayout.CENTER_VERTICAL);
        // The label is aligned to the add button's left edge and centred vertically, so it is
        // drawn over the button image.
        addBtnTextParam.addRule(RelativeLayout.ALIGN_LEFT, ADD_VISITOR_BUTTON_RES_ID);
        addBtnTextParam.bottomMargin = padding;


        visitorListHeaderLayout = new RelativeLayout(this);
        visitorListHeaderLayout.setId(NEW_VISITOR_SECTION_HDR_BOX_ID);
        visitorListHeaderLayout.setBackgroundColor(0xffe4dde5);
        visitorListHeaderLayout.setPadding(padding*2,padding*2,padding*2,padding*2);
        RelativeLayout.LayoutParams newVisitorHeaderLayoutParam =
                new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        newVisitorHeaderLayoutParam
                .addRule(RelativeLayout.BELOW, (afterInputRemoved)?PRE_REG_TIME_INPUT_BOX_ID:newVisitorInputView.getRootLayoutResourceId());
        visitorListHeaderLayout.addView(totalVisitorNumTv, totalVisitorNumParam);
        visitorListHeaderLayout.addView(maxVisitorNumTv, maxVisitorNumParam);
        visitorListHeaderLayout.addView(addVisitorIv, addBtnParam);
        visitorListHeaderLayout.addView(addButtonTextTv, addBtnTextParam);


        sLayout.addView(visitorListHeaderLayout, newVisitorHeaderLayoutParam);

    }

    /**
     * Creates the inline first-visitor form and adds its view below the time input box. The header
     * and list are then placed below its root layout.
     */
    private void prepareNewVisitorInputSection(){

        newVisitorInputView = new PreRegNewVisitorRelativeLayout(this, sv, 1);

        RelativeLayout.LayoutParams newVisitorSectionParam = UiHelper.createParamsWithRule(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, RelativeLayout.BELOW, PRE_REG_TIME_INPUT_BOX_ID);
        newVisitorSectionParam.bottomMargin = padding*2;

        sLayout.addView(newVisitorInputView.getNewVisitorView(0, padding),
                newVisitorSectionParam);

    }

    /**
     * Stores the active booking count and shows the badge image and number only when the count is
     * positive. Zero or a negative value hides both.
     */
    public void updateActivePreReg(int num){
        UiHelper.concatDiscard("updateActivePreReg called ", num);
        mCurrentActiveBookingCnt = num;
        if(mCurrentActiveBookingCnt>0){
            imgBookingCount.setVisibility(View.VISIBLE);
            txtBookingCount.setVisibility(View.VISIBLE);
            txtBookingCount.setText(Integer.toString(mCurrentActiveBookingCnt));
        }else{
            imgBookingCount.setVisibility(View.GONE);
            txtBookingCount.setVisibility(View.GONE);
        }
    }

    /**
     * Adds a white strip of height 2 * padding below the view with id aboveId in sLayout.
     */
    private void prepareSeparator(int id, int aboveId){
        RelativeLayout separator = new RelativeLayout(this);
        separator.setId(id);
        separator.setBackgroundColor(Color.WHITE);
        RelativeLayout.LayoutParams separatorLayoutParam = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, padding*2);
        separatorLayoutParam.addRule(RelativeLayout.BELOW, aboveId);
        sLayout.addView(separator, separatorLayoutParam);
    }

    /**
     * Replaces visitorObjectList with two fixed sample visitors, with titles 1 and 2 and companion
     * counts 1 and 2.
     */
    private void testCreateVisitorList(){

        visitorObjectList = new ArrayList<VisitorObj>();
        VisitorObj vObj = new VisitorObj();
        vObj.setCompanionNum(1);
        vObj.setMobileNum("99999999");
        vObj.setSurname("Hello");
        vObj.setTitle(1);
        visitorObjectList.add(vObj);

        VisitorObj vObj2 = new VisitorObj();
        vObj2.setCompanionNum(2);
        vObj2.setMobileNum("88888888");
        vObj2.setSurname("Testing");
        vObj2.setTitle(2);
        visitorObjectList.add(vObj2);

    }

    /**
     * Refreshes the header count using the same floor of 1 as prepareVisitorListHeader. It does
     * nothing until the header text exists.
     */
    private void updateVisitorNumberUI(){
        int totalVisitorNum = (visitorObjectList != null)?visitorObjectList.size():0;
        UiHelper.concatDiscard("totalVisitorNum has size[1] ", totalVisitorNum);
        if(totalVisitorNumTv != null){
            totalVisitorNumTv.setText(getString(R.string.total_visitor_num,
                    totalVisitorNum==0?1:totalVisitorNum));
        }
    }

    /**
     * p is the row index stored in the remove icon's tag. The list is rebuilt after each removal,
     * so every remaining row is tagged again with its new index. An index past the end removes
     * nothing.
     */
    public void onPressRemoveVisitor(int p){

        UiHelper.concatDiscard("onPressRemoveVisitor ", p);

        //remove visitor p
        if(p < visitorObjectList.size()){
            visitorObjectList.remove(p);
            updateVisitorListUI();
            updateVisitorNumberUI();
        }

        //revalidate the views
        if(visitorObjectList.size() == 0){

            if(visitorListHeaderLayout != null) {
                sLayout.removeView(visitorListHeaderLayout);
            }
            prepareNewVisitorInputSection();
            prepareVisitorListHeader(false);
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
       String rest = "onActivityResult resultCode: " + resultCode;
       String reqt = "onActivityResult requestCode: " + requestCode;
        // Both the request code and the result code must equal REQUEST_ADD_VISITOR (1). Any other
        // combination is ignored.
        if(requestCode==REQUEST_ADD_VISITOR && resultCode==REQUEST_ADD_VISITOR)
        {
            String visitorString = data.getStringExtra("visitorObjJson");
            VisitorObj visitorObject = new VisitorObj();
            // The visitor arrives as JSON in the "visitorObjJson" extra. A null result from Gson,
            // which it returns for a null string, skips the update.
            visitorObject = new Gson().fromJson(visitorString, VisitorObj.class);
            if(visitorObject != null){
                // With an empty list, the inline form's visitor goes in first, followed by the new
                // one, and the form is then removed. A form visitor A and a returned visitor B
                // give the list [A, B].
                if (visitorObjectList.size() == 0){
                    VisitorObj tempVisit = newVisitorInputView.getInputVisitorObj();
                    visitorObjectList.add(tempVisit);
                    visitorObjectList.add(visitorObject);
                    if (newVisitorInputView != null) {
                        handleRemoveInputVisitorSection();
                    }
                } else visitorObjectList.add(visitorObject);
                updateVisitorListUI();
                updateVisitorNumberUI();
            }

        }
    }

    /**
     * Looks up the type images, end date box and "to" label by id. The type images are swapped
     * between btnSelect1 and btnSelect2 to show which type is selected.
     */
    public void handleVisitingTypeCBPressed(int selType){
        ImageView visitingTypeOnceSelIv = findViewById(SEL_VISIT_TYPE_ONCE_RES_ID);
        ImageView visitingTypeConstantSelIv = findViewById(SEL_VISIT_TYPE_CONSTANT_RES_ID);
        ImageView visitingTypeClubSelIv = findViewById(SEL_VISIT_TYPE_CLUB_RES_ID);
        TextView inputDateEndTv = findViewById(INPUT_VIIST_DATE_END_RES_ID);
        TextView inputDateToTv = findViewById(INPUT_VIIST_DATE_TO_TXT_RES_ID);
        // Changing to a different type clears the chosen time. Choosing the same type again keeps
        // it.
        if (selectedVisitingType != selType) inputTimeStartTv.setText("");
        selectedVisitingType = selType;
        if(selType == VISIT_TYPE_ONCE){
            visitingTypeOnceSelIv.setImageBitmap(btnSelect2);
            visitingTypeConstantSelIv.setImageBitmap(btnSelect1);
            visitingTypeClubSelIv.setImageBitmap(btnSelect1);
            // INVISIBLE rather than GONE keeps the hidden end box and label taking up space, so
            // the start box layout does not shift. A type value other than 1 to 3 is stored but
            // changes no view.
            inputDateEndTv.setVisibility(View.INVISIBLE);
            inputDateToTv.setVisibility(View.INVISIBLE);
        }else if(selType == VISIT_TYPE_PERIODIC){
            visitingTypeOnceSelIv.setImageBitmap(btnSelect1);
            visitingTypeConstantSelIv.setImageBitmap(btnSelect2);
            visitingTypeClubSelIv.setImageBitmap(btnSelect1);
            inputDateEndTv.setVisibility(View.VISIBLE);
            inputDateToTv.setVisibility(View.VISIBLE);
        }else if (selType == VISIT_TYPE_CLUB){
            visitingTypeOnceSelIv.setImageBitmap(btnSelect1);
            visitingTypeConstantSelIv.setImageBitmap(btnSelect1);
            visitingTypeClubSelIv.setImageBitmap(btnSelect2);
            inputDateEndTv.setVisibility(View.INVISIBLE);
            inputDateToTv.setVisibility(View.INVISIBLE);
        }

    }

    public void handleVisitorCBPressed(int visitorType){
        // Records the selected title code without changing any view.
        selectedTitle = visitorType;
    }

    /**
     * True when date1 falls on a later calendar day than date2, comparing the year first and then
     * the day of year. The time of day is ignored. Day 1 of the next year counts as later than day
     * 365 of the current year, and two times on the same day give false.
     */
    private boolean isDayLater(Date date1, Date date2 ){
        Calendar cA = Calendar.getInstance();
        Calendar cB = Calendar.getInstance();
        cA.setTime(date1);
        cB.setTime(date2);
        return cA.get(Calendar.YEAR) > cB.get(Calendar.YEAR) ||
                cA.get(Calendar.YEAR) == cB.get(Calendar.YEAR) && cA.get(Calendar.DAY_OF_YEAR) > cB.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Adds the same-day case to isDayLater. Because && binds tighter than ||, the expression reads
     * as year later, or same year with a later day, or the same day.
     */
    private boolean isDayLaterOrSame(Date date1, Date date2){
        Calendar cA = Calendar.getInstance();
        Calendar cB = Calendar.getInstance();
        cA.setTime(date1);
        cB.setTime(date2);
        boolean sameDay = cA.get(Calendar.YEAR) == cB.get(Calendar.YEAR) &&
                cA.get(Calendar.DAY_OF_YEAR) == cB.get(Calendar.DAY_OF_YEAR);
        return cA.get(Calendar.YEAR) > cB.get(Calendar.YEAR) ||
                cA.get(Calendar.YEAR) == cB.get(Calendar.YEAR) &&
                        cA.get(Calendar.DAY_OF_YEAR) > cB.get(Calendar.DAY_OF_YEAR) || sameDay;
    }



    /**
     * The container is created once, below the header id. Each call then removes all rows and
     * rebuilds one row per visitor from visitorObjectList. Every row holds a remove icon, a person
     * icon and the two-line text.
     */
    public void updateVisitorListUI(){

        if(visitorObjectList == null)
            visitorObjectList = new ArrayList<VisitorObj>();

        if(visitorListUILayout == null) {
            visitorListUILayout = new RelativeLayout(this);
            visitorListUILayout.setId(VISITOR_LIST_VIEW_RES_ID);
            visitorListUILayout.setBackgroundColor(0xfff1e7ef);
            RelativeLayout.LayoutParams visitorListUIParam =
                    new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            visitorListUIParam.addRule(RelativeLayout.BELOW, NEW_VISITOR_SECTION_HDR_BOX_ID);
            sLayout.addView(visitorListUILayout, visitorListUIParam);
        }

        visitorListUILayout.removeAllViews();
        // each row uses four consecutive ids: remove icon, human icon, text, row
        int highestResId = VISITOR_LIST_VIEW_DYM_RES_ID_START - 1;
        int prevRowId=0;
        for(int i=0;i<visitorObjectList.size();i++){

            VisitorObj visitorObject = visitorObjectList.get(i);
            int removeIconId = highestResId+1;
            int humanIconId = removeIconId+1;
            int visitorTextId = humanIconId+1;
            int visitorRowId = visitorTextId+1;
            highestResId = visitorRowId;
            //handleMinusBtn
            if(minusButtonBitmap == null)
                minusButtonBitmap =
                        LiveEasyUtil.loadBitmap(this, R.drawable.handover_btn_delete_records);


            if(humanIconBitmap == null)
                humanIconBitmap =
                        LiveEasyUtil.loadBitmap(this, R.drawable.ico_visitor_list);

            int minusW = LiveEasyUtil.widthTo640Px(minusButtonBitmap.getWidth());
            int minusH = LiveEasyUtil.heightToPx(minusButtonBitmap.getHeight());

            ImageView removeVisitorIv = new ImageView(this);
            removeVisitorIv.setImageBitmap(minusButtonBitmap);
            removeVisitorIv.setId(removeIconId);
            // The tag carries the row's list index, which the click listener reads back and passes
            // to onPressRemoveVisitor.
            removeVisitorIv.setTag(i);
            removeVisitorIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final int pos = (Integer)view.getTag();
                    onPressRemoveVisitor(pos);
                }
            });

            RelativeLayout.LayoutParams removeIconParam = new RelativeLayout.LayoutParams(minusW, minusH);
            removeIconParam.addRule(RelativeLayout.CENTER_VERTICAL);
            removeIconParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            removeIconParam.leftMargin = padding;

            ImageView humanIconIv = new ImageView(this);
            humanIconIv.setImageBitmap(humanIconBitmap);
            humanIconIv.setId(humanIconId);

            int humanIconW = LiveEasyUtil.widthTo640Px(humanIconBitmap.getWidth());
            int humanIconH = LiveEasyUtil.heightToPx(humanIconBitmap.getHeight());


            RelativeLayout.LayoutParams humanIconParam = UiHelper.createParamsWithTwoRules(humanIconW, humanIconH, RelativeLayout.CENTER_VERTICAL, RelativeLayout.RIGHT_OF, removeIconId);
            humanIconParam.leftMargin = padding;

            TextView visitorListText = LiveEasyUtil.createTextViewWithSetup(this,
                    getVisitorListText(visitorObject),
                    AppConfig.fontSizeLarge, 0xff3f3f3f, Typeface.BOLD);
            visitorListText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            visitorListText.setId(visitorTextId);
            visitorListText.setLineSpacing(padding,1);
            visitorListText.setPadding(padding, padding, padding, padding);
            RelativeLayout.LayoutParams visitorListTextParam =
                    new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                            LayoutParams.WRAP_CONTENT);
            visitorListTextParam.addRule(RelativeLayout.RIGHT_OF, humanIconId);
            visitorListTextParam.addRule(RelativeLayout.CENTER_VERTICAL);

            // The row background bitmap is decoded again for every row. Its height is scaled to
            // keep the aspect ratio at the scaled width.
            Bitmap tempRecordBitmap = Util.decodeRawResource(PreRegVisitingMain.this, R.drawable.bkg_pre_reg_visitor_list);
            int recordWidth = tempRecordBitmap.getWidth();
            int recordHeight = tempRecordBitmap.getHeight();
            recordWidth = LiveEasyUtil.widthTo640Px(recordWidth);
            recordHeight = LiveEasyUtil.scaleHeightToWidth(tempRecordBitmap, recordWidth);

            RelativeLayout mainVisitorList = new RelativeLayout(this);
            mainVisitorList.setId(visitorRowId);
            mainVisitorList.setBackground(new BitmapDrawable(getResources(), tempRecordBitmap));
            RelativeLayout.LayoutParams mainVisitorListParams = new RelativeLayout.LayoutParams(recordWidth, recordHeight);


            // The first row uses a rule naming the header id, and each later row is placed below
            // the previous row's id.
            if(i == 0) {
                mainVisitorListParams.addRule(RelativeLayout.BELOW, NEW_VISITOR_SECTION_HDR_BOX_ID);
            }else{
                // prevRowId is the previous row's id, so each row stacks under the one before it.
                mainVisitorListParams.addRule(RelativeLayout.BELOW, prevRowId);
            }

            mainVisitorList.addView(removeVisitorIv, removeIconParam);
            mainVisitorList.addView(humanIconIv, humanIconParam);
            mainVisitorList.addView(visitorListText, visitorListTextParam);

            visitorListUILayout.addView(mainVisitorList, mainVisitorListParams);
            prevRowId = visitorRowId;

        }
    }
}
