/*
 * Enrolment screen for one club activity: the user picks one registered member from a drop-down
 * list, types up to five non-member names, and sets adult or child for each person. onCreate reads
 * the activity from a JSON intent extra, builds the bottom button and an empty scroll area, then
 * starts a task with the session id. populateForm fills that area with views placed by absolute
 * top margins and attaches every listener. Spinner listeners write adult/child codes into
 * selectedMember and memberTypes. submitOrder turns those codes and the name fields into a
 * BookingActivity with a computed fee. It passes the order to the confirmation screen through the
 * static LoginBase.order, so populateForm must run before the submit button does anything.
 */
package com.syralio.liveEasy.club;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityBookingEnrollTask;
import unnamed.ActivityInfo;
import unnamed.AppConfig;
import unnamed.BookingActivity;
import com.google.gson.Gson;
import unnamed.LiveEasyUtil;
import unnamed.LoginSession;
import unnamed.MemberEntry;
import unnamed.UiHelper;
import unnamed.Util;

/**
 * Builds on the app's login base screen; layout, padding, btnH, bmpArrow, context, txtTitle and
 * getIntPixel come from there and are not declared in this class.
 */
public class ActivityBookingEnroll extends LoginBase{
    /**
     * Drop-down of the user's members, laid over the form just below the member block; it starts
     * hidden and is toggled by a transparent overlay.
     */
    public ListView memberListView;
    /**
     * Child of the ScrollView; every form view is added to it with an absolute top margin, so
     * their order in the layout does not depend on sibling rules.
     */
    public RelativeLayout contentLayout;
    /**
     * Free-text name inputs for the five non-member rows; submitOrder reads them into memberNames
     * by position, so nameField1 pairs with memberTypes[0].
     */
    public EditText nameField1,nameField2,nameField3,nameField4,nameField5;
    /**
     * The member being enrolled; it starts as an empty placeholder and is replaced by the tapped
     * list entry, so submitOrder can tell "nothing chosen" by a blank memberId.
     */
    public MemberEntry selectedMember;
    public List<MemberEntry> members;
    public ActivityInfo activity;
    public TextView selectedNameView, selectedIdView, nameView;
    public ImageView memberTypeIcon;
    public ImageView submitButton;
    public Spinner memberTypeSpinner1,memberTypeSpinner2,memberTypeSpinner3,memberTypeSpinner4,memberTypeSpinner5,principalTypeSpinner;
    /**
     * One code per non-member row, indexed by row number minus one: 1 means adult and 2 means
     * child. A row whose spinner listener never fired keeps the default 0, which the fee code
     * treats like child.
     */
    public final byte[] memberTypes=new byte[5];//include those not selected record
    /**
     * Filled only in submitOrder, one slot per name field, and paired with memberTypes by index.
     */
    public final String []memberNames = new String[5];
    /**
     * Pixel height of the member block, taken from the scaled background bitmap; the block, each
     * list row and the list's total height are derived from it.
     */
    public int rowHeight;
    /**
     * Copied from the static login session when the screen is created and passed to the background
     * task.
     */
    public String sessionId;

    /**
     * The base-class flags are assigned before super.onCreate, so they already hold these values
     * while the base class sets up the title and layout.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        needRediectMain=true;
        isLogin=false;
        isMain=false;
        titleStr =getString(R.string.activity_booking);
        btnBackClass =null;
        super.onCreate(savedInstanceState);
        // Read once here; a later change to LoginSession.sessionId does not reach this screen.
        sessionId=LoginSession.sessionId;
        UiHelper.newBuilder("s_id: ").append(sessionId).toString();

        // The chosen activity arrives as JSON in the intent extra. Gson gives null for a missing
        // extra, and submitOrder later reads the fee fields from the result.
        String actJson=getIntent().getStringExtra("activityJson");
        this.activity=new ActivityInfo();
        this.activity =new Gson().fromJson(actJson, ActivityInfo.class);
        String actJsonLog = "actJson" + actJson;
        // Placeholder so that the principal spinner listener and submitOrder have an object to
        // work on before any member is tapped.
        selectedMember = new MemberEntry();

        /* Bottom menu */
        TextView nextButton = LiveEasyUtil.createTextViewWithSetup(this,getString(R.string.next),AppConfig.fontSizeButton,-1, Typeface.BOLD);
        // Plain blue text button; the arrow image below is laid exactly on top of it and is the
        // view that gets the click listener.
        nextButton.setGravity(Gravity.CENTER);
        nextButton.setBackgroundColor(0xFF358CC5);
        // The id is used by the scroll area's ABOVE rule, which keeps the form from running under
        // the button.
        nextButton.setId(1939);
        nextButton.setPadding(0, 0, 0, 0);
        submitButton = new ImageView(this);
        submitButton.setBackground(new BitmapDrawable(getResources(), bmpArrow));
        submitButton.setId(1939);
        // Both bottom views share these params, so they get the same size and position: full width
        // minus side padding, btnH tall, and raised by twice the padding from the bottom.
        RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - padding*2,btnH);
        buttonParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        buttonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        buttonParams.leftMargin=padding;
        buttonParams.bottomMargin=padding*2;

        layout.addView(nextButton, buttonParams);
        // Added after the text button, so this image is drawn above it and receives taps;
        // submitOrder is wired to it in populateForm.
        layout.addView(submitButton, buttonParams);
        ScrollView scrollView = new ScrollView(this);
        contentLayout = new RelativeLayout(this);
        // The scroll area spans the screen width and is held between view 1004 and the bottom
        // button by the two rules below; its content height is set by whatever populateForm adds.
        RelativeLayout.LayoutParams scrollListParams = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
        scrollListParams.setMargins(padding,0,padding,padding);
        scrollListParams.addRule(RelativeLayout.BELOW, 1004);
        scrollListParams.addRule(RelativeLayout.ABOVE, 1939);//above the next button
        RelativeLayout.LayoutParams scrollLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        scrollView.addView(contentLayout, scrollLayoutParams);
        layout.addView(scrollView,scrollListParams);

        // Only the frame is built here; the member section and non-member rows are created later
        // by populateForm, which needs the member list.
        new ActivityBookingEnrollTask(this).execute(sessionId);

    }

    /**
     * Row numbers start at 1, matching the five spinners, and are stored at index recordNo-1.
     * Negative numbers or numbers above five are logged and ignored.
     */
    public final void setMemberType(int recordNo, byte memberType){
        if(recordNo<0 ||recordNo>memberTypes.length){
            Log.e("ActivityBookingEnroll","invalid recordNo: "+recordNo);
            return;
        }
        memberTypes[recordNo-1]=memberType;
    }
    /**
     * Two-part label used in place of the plain name label when the chosen member is the
     * principal; it is built in populateForm and reused by the list click handler.
     */
    public SpannableString styledLabel;

    /**
     * Builds the whole form as a column of views, each placed by a running y offset. The order is:
     * enrol header, hint row with icon, member block, a gap, non-member header, then the five name
     * rows. Listeners, the member list and touch handling are attached at the end. It must run
     * once, after onCreate, because it creates every view the listeners and submitOrder use.
     */
    public void populateForm(List<MemberEntry> members){
        // Running top margin in pixels; each section adds its own height. For example, with
        // padding 10 and btnH 90, the header is at 10, the hint row at 100 and the member block at
        // 190.
        int contentY=padding;

        // Density-scaled horizontal offsets: negativeX pulls the type column left of the
        // three-quarter mark, and offsetX indents the non-member labels and name inputs.
        int negativeX = getIntPixel(-50);
        int offsetX = getIntPixel(15);
        //Member Part
        TextView bookingTypeLabelView =LiveEasyUtil.createTextViewWithSetup(this,getText(R.string.activity_member_enroll),AppConfig.fontSizeLarge,0xFF717174,Typeface.BOLD);
        bookingTypeLabelView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        bookingTypeLabelView.setBackgroundColor(0xFFC4C3BC);
        bookingTypeLabelView.setPadding(padding*2, 0, 0, 0);
        // Full-width bar one button-height tall; contentY then moves past it to the hint row.
        RelativeLayout.LayoutParams rowBookingTypeParams =new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth,btnH);
        rowBookingTypeParams.setMargins(0,contentY,0,0);
        contentLayout.addView(bookingTypeLabelView, rowBookingTypeParams);
        contentY+=btnH;

        // Plain coloured strip behind the icon and hint text of the second row.
        ImageView groupByView = new ImageView(this);
        groupByView.setBackgroundColor(0xFFEFEBE8);
        groupByView.setScaleType(ImageView.ScaleType.FIT_XY);
        RelativeLayout.LayoutParams rowParams =new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth,btnH);
        rowParams.setMargins(0,contentY,0,0);
        contentLayout.addView(groupByView, rowParams);

        Bitmap selectMemberIcon = Util.decodeRawResource(this,R.drawable.club_ico_select_member);
        // Icon size is scaled from the bitmap's own pixel size, so the icon keeps its intended
        // size on different screens.
        int selectImgHeight = LiveEasyUtil.heightToPx(selectMemberIcon.getHeight());
        int selectImgWidth = LiveEasyUtil.widthTo640Px(selectMemberIcon.getWidth());

        ImageView selectView = new ImageView(this);
        selectView.setImageBitmap(selectMemberIcon);
        RelativeLayout.LayoutParams selectParams =new RelativeLayout.LayoutParams(selectImgWidth,selectImgHeight);
        // Centres the icon vertically in the row. For example, btnH 90 and an icon 40 tall give a
        // top offset of 25.
        selectParams.setMargins(0,contentY + (btnH - selectImgHeight) / 2, 0, 0);
        contentLayout.addView(selectView, selectParams);

        TextView memberBookingLabelView =LiveEasyUtil.createTextViewWithSetup(this,getText(R.string.activity_des),AppConfig.fontSizeLarge,0xFF717174,Typeface.NORMAL);
        memberBookingLabelView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        memberBookingLabelView.setBackgroundColor(0xFFEFEBE8);
        RelativeLayout.LayoutParams rowMemberBookingParams =new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth,btnH);
        // The hint text starts where the icon ends, using the icon's scaled width as its left
        // margin.
        rowMemberBookingParams.setMargins(selectImgWidth,contentY,0,0);
        contentLayout.addView(memberBookingLabelView, rowMemberBookingParams);

        contentY+=btnH;
        Bitmap nonMemberFieldBmp = LiveEasyUtil.loadBitmap(this,R.drawable.club_non_member_field);
        Bitmap bkgSelectMember = LiveEasyUtil.loadBitmap(this,R.drawable.club_bkg_select_member);
        Bitmap memberTypeBmp = LiveEasyUtil.loadBitmap(this,R.drawable.club_member_type_field);
        int nonMemberFieldHeight = LiveEasyUtil.heightToPx(nonMemberFieldBmp.getHeight());
        // The member block height comes from its background bitmap, and the block's three text
        // lines each get a third of it.
        rowHeight = LiveEasyUtil.heightToPx(bkgSelectMember.getHeight());
        int memberTypeHeight = LiveEasyUtil.heightToPx(memberTypeBmp.getHeight());
        int memberTypeWidth = LiveEasyUtil.heightToPx(memberTypeBmp.getWidth());
        // Widths and heights for the non-member rows are scaled from 640-wide design values. The
        // name input is the field height minus three paddings, which leaves room above and below
        // inside each field background.
        double memberNameWidth = (LiveEasyUtil.widthTo640Px(400-offsetX));
        double fieldPadding = padding * 3;
        // For example, a field 80 tall with padding 10 gives 80 - 30 = 50 for the name input.
        double memberNameHeight = (nonMemberFieldHeight - fieldPadding);
        double memberTypeWidth1 = (LiveEasyUtil.widthTo640Px(205.0f));
        double memberTypeHeight1 = (LiveEasyUtil.heightToPx(20.0f));
        double memberNameMarginLeft = (LiveEasyUtil.widthTo640Px(10.0f));


        // Background of the member block; the list overlay later opens right below this block.
        ImageView bkgSelectMemberView = new ImageView(this);
        bkgSelectMemberView.setBackgroundColor(0xFFDBD3CC);
        bkgSelectMemberView.setImageBitmap(bkgSelectMember);
        bkgSelectMemberView.setScaleType(ImageView.ScaleType.FIT_XY);
        RelativeLayout.LayoutParams rowParamsMember =new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth -padding*2,rowHeight);
        rowParamsMember.setMargins(0, contentY,0,0);
        contentLayout.addView(bkgSelectMemberView, rowParamsMember);

        // Label text is the name caption, a line break, and the principal word in brackets.
        String memberNameString = getString(R.string.facility_member_name)+"\n("+getString(R.string.activity_principal)+")";
        styledLabel = new SpannableString(memberNameString);
        // The spans split at the end of the name caption: the caption keeps full size in grey, and
        // the bracketed principal part is drawn at 0.8 size in orange.
        styledLabel.setSpan(new RelativeSizeSpan(1f), 0, getString(R.string.facility_member_name).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE); // set size
        styledLabel.setSpan(new RelativeSizeSpan(0.8f), getString(R.string.facility_member_name).length(), memberNameString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE); // set size
        styledLabel.setSpan(new ForegroundColorSpan(0xFFABACAD), 0, getResources().getString(R.string.facility_member_name).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);//set color
        styledLabel.setSpan(new ForegroundColorSpan(0xFFFF8A00), getResources().getString(R.string.facility_member_name).length(), memberNameString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);//set color

        // Id 1936 is the anchor for the value column: the name, id and type values are placed
        // RIGHT_OF it. Swapping in the two-line styled label can widen it and move that column.
        nameView =LiveEasyUtil.createTextViewWithSetup(this, getString(R.string.facility_member_name),
                AppConfig.fontSizeLarge, 0xFFABACAD, Typeface.NORMAL);
        nameView.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams rowNameParams =UiHelper.setIdAndCreateParams(nameView, 1936,
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Top third of the member block; the id row starts rowHeight/3 lower and the type row at
        // two thirds.
        rowNameParams.setMargins(padding * 2, contentY, 0, 0);
        contentLayout.addView(nameView, rowNameParams);


        selectedNameView = LiveEasyUtil.createTextViewWithSetup(this,"",AppConfig.fontSizeLarge,0xFF717174,Typeface.NORMAL);
        selectedNameView.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
        // Empty until a member is tapped; it sits right of the name label on the block's top
        // third.
        RelativeLayout.LayoutParams rowSelectedNameParams =new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,rowHeight/3);
        rowSelectedNameParams.setMargins(padding*4, contentY, 0,0);
        rowSelectedNameParams.addRule(RelativeLayout.RIGHT_OF, 1936);
        contentLayout.addView(selectedNameView, rowSelectedNameParams);//axis x = x1 + nameView width

        TextView idView = LiveEasyUtil.createTextViewWithSetup(this, getString(R.string.facility_member_id), AppConfig.fontSizeLarge, 0xFFABACAD, Typeface.NORMAL);
        idView.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
        idView.setId(1937);
        RelativeLayout.LayoutParams rowIdParams =new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,rowHeight/3);
        // Second third of the member block.
        rowIdParams.setMargins(padding*2,contentY + rowHeight/3, 0,0);
        contentLayout.addView(idView, rowIdParams);
        selectedIdView = LiveEasyUtil.createTextViewWithSetup(this,"",AppConfig.fontSizeLarge,0xFF717174,Typeface.NORMAL);
        selectedIdView.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams rowSelectedIdParams =new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,rowHeight/3);

        rowSelectedIdParams.setMargins(padding*4, contentY + rowHeight/3, 0,0);
        rowSelectedIdParams.addRule(RelativeLayout.RIGHT_OF, 1936);
        contentLayout.addView(selectedIdView, rowSelectedIdParams);


        TextView typeLabelView = LiveEasyUtil.createTextViewWithSetup(this, getString(R.string.type), AppConfig.fontSizeLarge, 0xFFABACAD, Typeface.NORMAL);
        typeLabelView.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
        typeLabelView.setId(1938);
        RelativeLayout.LayoutParams rowTypeParams =new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,rowHeight/3);
        // Third third of the member block, where the type icon and principal spinner share a
        // position.
        rowTypeParams.setMargins(padding*2, contentY + rowHeight*2/3, 0,0);
        contentLayout.addView(typeLabelView, rowTypeParams);
        // Frame image behind the principal type spinner; both are hidden until a member is picked
        // and then shown together.
        memberTypeIcon = new ImageView(this);
        memberTypeIcon.setBackground(new BitmapDrawable(getResources(), memberTypeBmp));
        memberTypeIcon.setVisibility(View.GONE);
        RelativeLayout.LayoutParams rowTypeIconParams =new RelativeLayout.LayoutParams(memberTypeWidth,memberTypeHeight);
        rowTypeIconParams.setMargins(padding * 4, contentY + rowHeight * 2 / 3, 0, 0);
        rowTypeIconParams.addRule(RelativeLayout.RIGHT_OF, 1936);
        contentLayout.addView(memberTypeIcon, rowTypeIconParams);

        //Transparent button to list
        ImageView memberRowOverlay = new ImageView(this);
        // Transparent view the size of the whole member block, added after the block's labels so
        // it sits on top and takes taps on any part of the block.
        memberRowOverlay.setBackgroundColor(0);
        memberRowOverlay.setScaleType(ImageView.ScaleType.FIT_XY);
        memberRowOverlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap flips the drop-down between shown and hidden.
                memberListView.setVisibility(memberListView.getVisibility() == View.GONE? View.VISIBLE: View.GONE);
            }
        });

        RelativeLayout.LayoutParams memberRowOverlayParams =new RelativeLayout.LayoutParams(
                LiveEasyUtil.screenWidth -padding*2,rowHeight);
        memberRowOverlayParams.setMargins(0, contentY,0, 0);
        contentLayout.addView(memberRowOverlay, memberRowOverlayParams);

        //Member Type spinner
        List<String> memberTypeList=new ArrayList<String>();
        // Index 0 is adult and index 1 is child. Every spinner maps its selection to a code by
        // comparing the shown text with the adult string.
        memberTypeList.add(getString(R.string.activity_adult));
        memberTypeList.add(getString(R.string.activity_child));
        // Type spinner for the chosen member; it stays hidden until a member is picked from the
        // list.
        principalTypeSpinner =createSpinner(memberTypeList);
        principalTypeSpinner.setVisibility(View.GONE);
        principalTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                UiHelper.newBuilder("spinner selected item: ").append(memberTypeSpinner1.getSelectedItem()).append(", position: ").append(position).toString();
                // Adult text maps to 1 and anything else to 2. The value is written to whatever
                // object selectedMember holds at that moment.
                selectedMember.memberType=getResources().getString(R.string.activity_adult).equals(principalTypeSpinner.getSelectedItem())? (byte)1:(byte)2;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Same size and position as memberTypeIcon, so the spinner draws inside the icon frame.
        RelativeLayout.LayoutParams rowtypeSpinnerMemberParams =new RelativeLayout.LayoutParams(memberTypeWidth,memberTypeHeight);
        rowtypeSpinnerMemberParams.setMargins(padding * 4, contentY + rowHeight * 2 / 3, 0, 0);
        rowtypeSpinnerMemberParams.addRule(RelativeLayout.RIGHT_OF, 1936);
        contentLayout.addView(principalTypeSpinner, rowtypeSpinnerMemberParams);

        contentY+=rowHeight;
        // The list overlay opens at this y, right under the member block, and covers the
        // non-member section while shown.
        int memberListY = contentY;
        // Gap of twice the padding between the member block and the non-member header.
        contentY+=padding*2;

        //NonMember Part
        TextView nonMemberTitleLabelView =LiveEasyUtil.createTextViewWithSetup(this,getText(R.string.activity_non_member_enroll),AppConfig.fontSizeLarge,0xFF717174,Typeface.BOLD);
        // Second section header, styled like the first one.
        nonMemberTitleLabelView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        nonMemberTitleLabelView.setPadding(padding*2, 0, 0, 0);
        nonMemberTitleLabelView.setBackgroundColor(0xFFC4C3BC);
        RelativeLayout.LayoutParams rowNonMemberTitleParams =new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth,btnH);
        rowNonMemberTitleParams.setMargins(0,contentY,0,0);
        contentLayout.addView(nonMemberTitleLabelView, rowNonMemberTitleParams);
        contentY+=btnH;


        //rectangle for non-member list
        ImageView bookingLabelBkg = new ImageView(this);
        // One shaded rectangle, six field-heights tall, behind the column headers and all five
        // name rows.
        bookingLabelBkg.setBackgroundColor(0xFFDBD3CC);
        RelativeLayout.LayoutParams rowBookingParams =new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth,nonMemberFieldHeight*6);
        rowBookingParams.setMargins(0,contentY,0,0);
        contentLayout.addView(bookingLabelBkg, rowBookingParams);

        //Name label
        TextView nameLabelView =LiveEasyUtil.createTextViewWithSetup(this,getString(R.string.name),AppConfig.fontSizeLarge,0xFFABACAD,Typeface.NORMAL);
        // Column header over the name inputs, nudged down by the small fixed gap
        // memberTypeHeight1.
        nameLabelView.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams rowNameLabelParams =new RelativeLayout.LayoutParams((int)memberNameWidth,(int)memberNameHeight);
        rowNameLabelParams.setMargins(offsetX,(int)(contentY + memberTypeHeight1 + 0.5),0,0);
        contentLayout.addView(nameLabelView, rowNameLabelParams);

        //Member type
        TextView typeLabelView1 =LiveEasyUtil.createTextViewWithSetup(this,getString(R.string.type),AppConfig.fontSizeLarge,0xFFABACAD,Typeface.NORMAL);
        // Column header over the type spinners; it shares the spinners' x so the column lines up.
        typeLabelView1.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams rowTypeLabelParams =new RelativeLayout.LayoutParams((int)memberTypeWidth1,(int)memberNameHeight);
        // The type column starts at three quarters of the screen width, then moves left by
        // negativeX. For example, a 720-pixel screen puts it at 540 minus the scaled 50.
        rowTypeLabelParams.setMargins(LiveEasyUtil.screenWidth*3/4 + negativeX, (int)(contentY + memberTypeHeight1 + 0.5),0,0);
        contentLayout.addView(typeLabelView1, rowTypeLabelParams);

        //top of the first name row
        int rowY = (int)(contentY + memberNameHeight);

        //Name1 field
        ImageView field2 = new ImageView(this);
        // Field background for row 1; rowY is one name-input height below the section top, and
        // each field is drawn memberTypeHeight1 lower than that.
        field2.setBackground(new BitmapDrawable(getResources(), nonMemberFieldBmp));
        RelativeLayout.LayoutParams rowParamsField2 =new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth-padding*2,nonMemberFieldHeight);
        // Positions are kept as doubles and rounded by adding 0.5 before the int cast. For
        // example, 212.6 becomes 213.
        double field2Y = rowY + memberTypeHeight1;
        rowParamsField2.setMargins(0,(int)(field2Y+0.5),0,0);
        contentLayout.addView(field2, rowParamsField2);

        //Name1field
        nameField1 =LiveEasyUtil.newEditText(context,null,AppConfig.fontSizeXLarge,-5526355,0);
        // The input has a clear background so the field bitmap behind it shows through; the Done
        // action closes the keyboard rather than moving to the next field.
        nameField1.setBackgroundColor(0);
        nameField1.setInputType(InputType.TYPE_CLASS_TEXT);
        nameField1.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        nameField1.setPadding((int)(memberNameMarginLeft),0,0,0);
        nameField1.setImeOptions(EditorInfo.IME_ACTION_DONE);
        RelativeLayout.LayoutParams rowNameField1Params =new RelativeLayout.LayoutParams((int)memberNameWidth,(int)memberNameHeight);
        // Shifted down by half the padding removed from its height, so the input is centred in its
        // field. For example, a field at 200 with fieldPadding 30 puts the input at 215.
        rowNameField1Params.setMargins(offsetX, (int) (field2Y + fieldPadding / 2.0 + 0.5), 0, 0);
        contentLayout.addView(nameField1, rowNameField1Params);

        //Spinner 1
        memberTypeSpinner1 =createSpinner(memberTypeList);
        // Row 1 type spinner; its choice is stored at memberTypes[0] through setMemberType(1,
        // ...). Rows 2 to 5 repeat this with their own row number.
        memberTypeSpinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                UiHelper.newBuilder("spinner selected item: ").append(memberTypeSpinner1.getSelectedItem()).append(", position: ").append(position).toString();
                // setMemberType takes the 1-based row number, so this writes memberTypes[0].
                setMemberType(1, getResources().getString(R.string.activity_adult).equals(memberTypeSpinner1.getSelectedItem())? (byte)1:(byte)2);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        RelativeLayout.LayoutParams rowspinner1Field1Params =new RelativeLayout.LayoutParams((int)memberTypeWidth1,(int)memberNameHeight);
        rowspinner1Field1Params.setMargins(LiveEasyUtil.screenWidth*3/4 + negativeX, (int) (field2Y + fieldPadding / 2.0 + 0.5), 0, 0);
        contentLayout.addView(memberTypeSpinner1, rowspinner1Field1Params);

        // Moves rowY down by one field height to the next row; after rows 1 to 3 it points at row
        // 4.
        rowY+=nonMemberFieldHeight;

        //Name2 field
        ImageView field3 = new ImageView(this);
        field3.setBackground(new BitmapDrawable(getResources(), nonMemberFieldBmp));
        RelativeLayout.LayoutParams rowParamsField3 =new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth-padding*2,nonMemberFieldHeight);
        double field3Y = rowY + memberTypeHeight1;
        rowParamsField3.setMargins(0,(int)(field3Y+0.5),0,0);
        contentLayout.addView(field3, rowParamsField3);

        //Name2 field
        nameField2 =LiveEasyUtil.newEditText(context,null,AppConfig.fontSizeXLarge,-5526355,0);
        nameField2.setBackgroundColor(0);
        nameField2.setInputType(InputType.TYPE_CLASS_TEXT);
        nameField2.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        nameField2.setPadding((int)(memberNameMarginLeft),0,0,0);
        nameField2.setImeOptions(EditorInfo.IME_ACTION_DONE);
        RelativeLayout.LayoutParams rowNameField2Params =new RelativeLayout.LayoutParams((int)memberNameWidth,(int)memberNameHeight);
        rowNameField2Params.setMargins(offsetX, (int) (field3Y + fieldPadding / 2.0 + 0.5), 0, 0);
        contentLayout.addView(nameField2, rowNameField2Params);

        //Spinner 2
        memberTypeSpinner2 =createSpinner(memberTypeList);
        memberTypeSpinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                UiHelper.newBuilder("spinner selected item: ").append(memberTypeSpinner2.getSelectedItem()).append(", position: ").append(position).toString();
                setMemberType(2, getResources().getString(R.string.activity_adult).equals(memberTypeSpinner2.getSelectedItem())? (byte)1:(byte)2);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        RelativeLayout.LayoutParams rowspinner1Field2Params =new RelativeLayout.LayoutParams((int)memberTypeWidth1,(int)memberNameHeight);
        rowspinner1Field2Params.setMargins(LiveEasyUtil.screenWidth*3/4 + negativeX, (int) (field3Y + fieldPadding / 2.0 + 0.5), 0, 0);
        contentLayout.addView(memberTypeSpinner2, rowspinner1Field2Params);

        rowY+=nonMemberFieldHeight;

        //Name3 field
        ImageView field4 = new ImageView(this);
        field4.setBackground(new BitmapDrawable(getResources(), nonMemberFieldBmp));
        RelativeLayout.LayoutParams rowParamsField4 =new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth-padding*2,nonMemberFieldHeight);
        double field4Y = rowY + memberTypeHeight1;
        rowParamsField4.setMargins(0,(int)(field4Y+0.5),0,0);
        contentLayout.addView(field4, rowParamsField4);

        //Name3 field
        nameField3 =LiveEasyUtil.newEditText(context,null,AppConfig.fontSizeXLarge,-5526355,0);
        nameField3.setBackgroundColor(0);
        nameField3.setInputType(InputType.TYPE_CLASS_TEXT);
        nameField3.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        nameField3.setPadding((int)(memberNameMarginLeft),0,0,0);
        nameField3.setImeOptions(EditorInfo.IME_ACTION_DONE);
        RelativeLayout.LayoutParams rowNameField3Params =new RelativeLayout.LayoutParams((int)memberNameWidth,(int)memberNameHeight);
        rowNameField3Params.setMargins(offsetX, (int)(field4Y + fieldPadding / 2.0 + 0.5), 0, 0);
        contentLayout.addView(nameField3, rowNameField3Params);

        //Spinner 3
        memberTypeSpinner3 =createSpinner(memberTypeList);
        memberTypeSpinner3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                UiHelper.newBuilder("spinner selected item: ").append(memberTypeSpinner3.getSelectedItem()).append(", position: ").append(position).toString();
                setMemberType(3, getResources().getString(R.string.activity_adult).equals(memberTypeSpinner3.getSelectedItem())? (byte)1:(byte)2);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        RelativeLayout.LayoutParams rowspinner1Field3Params =new RelativeLayout.LayoutParams((int)memberTypeWidth1,(int)memberNameHeight);
        rowspinner1Field3Params.setMargins(LiveEasyUtil.screenWidth*3/4 + negativeX, (int) (field4Y + fieldPadding / 2.0 + 0.5), 0, 0);
        contentLayout.addView(memberTypeSpinner3, rowspinner1Field3Params);

        // Row 4 uses this value; rowY is not advanced after row 4, and row 5 instead adds one
        // field height in its own position formula.
        rowY+=nonMemberFieldHeight;

        //Name4 field
        ImageView field5 = new ImageView(this);
        field5.setBackground(new BitmapDrawable(getResources(), nonMemberFieldBmp));
        RelativeLayout.LayoutParams rowParamsField5 =new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth-padding*2,nonMemberFieldHeight);
        double field5Y = rowY + memberTypeHeight1;
        rowParamsField5.setMargins(0,(int)(field5Y+0.5),0,0);
        contentLayout.addView(field5, rowParamsField5);

        //Name4 field
        nameField4 =LiveEasyUtil.newEditText(context,null,AppConfig.fontSizeXLarge,-5526355,0);
        nameField4.setBackgroundColor(0);
        nameField4.setInputType(InputType.TYPE_CLASS_TEXT);
        nameField4.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        nameField4.setPadding((int)(memberNameMarginLeft),0,0,0);
        nameField4.setImeOptions(EditorInfo.IME_ACTION_DONE);
        RelativeLayout.LayoutParams rowNameField4Params =new RelativeLayout.LayoutParams((int)memberNameWidth,(int)memberNameHeight);
        rowNameField4Params.setMargins(offsetX, (int)(field5Y + fieldPadding / 2.0 + 0.5), 0, 0);
        contentLayout.addView(nameField4, rowNameField4Params);

        //Spinner 4
        memberTypeSpinner4 =createSpinner(memberTypeList);
        memberTypeSpinner4.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                UiHelper.newBuilder("spinner selected item: ").append(memberTypeSpinner4.getSelectedItem()).append(", position: ").append(position).toString();
                setMemberType(4, getResources().getString(R.string.activity_adult).equals(memberTypeSpinner4.getSelectedItem())? (byte)1:(byte)2);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        RelativeLayout.LayoutParams rowspinner1Field4Params =new RelativeLayout.LayoutParams((int)memberTypeWidth1,(int)memberNameHeight);
        rowspinner1Field4Params.setMargins(LiveEasyUtil.screenWidth*3/4 + negativeX, (int) (field5Y + fieldPadding / 2.0 + 0.5), 0, 0);
        contentLayout.addView(memberTypeSpinner4, rowspinner1Field4Params);

        //Name5 field
        ImageView field6 = new ImageView(this);
        field6.setBackground(new BitmapDrawable(getResources(), nonMemberFieldBmp));
        RelativeLayout.LayoutParams rowParamsField6 =new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth-padding*2,nonMemberFieldHeight);
        // Row 5 is one field height below row 4. For example, with fields 80 tall, rows 1 to 5
        // begin at 0, 80, 160, 240 and 320 past the first row's top.
        double field6Y = rowY + nonMemberFieldHeight + memberTypeHeight1;
        rowParamsField6.setMargins(0,(int)(field6Y+0.5),0,0);
        contentLayout.addView(field6, rowParamsField6);

        //Name5 field
        nameField5 =LiveEasyUtil.newEditText(context,null,AppConfig.fontSizeXLarge,-5526355,0);
        nameField5.setBackgroundColor(0);
        nameField5.setInputType(InputType.TYPE_CLASS_TEXT);
        nameField5.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        nameField5.setPadding((int)(memberNameMarginLeft),0,0,0);
        nameField5.setImeOptions(EditorInfo.IME_ACTION_DONE);
        RelativeLayout.LayoutParams rowNameField5Params =new RelativeLayout.LayoutParams((int)memberNameWidth,(int)memberNameHeight);
        rowNameField5Params.setMargins(offsetX, (int)(field6Y + fieldPadding / 2.0 + 0.5), 0, 0);
        contentLayout.addView(nameField5, rowNameField5Params);

        //Spinner 5
        memberTypeSpinner5 =createSpinner(memberTypeList);
        memberTypeSpinner5.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                UiHelper.newBuilder("spinner selected item: ").append(memberTypeSpinner5.getSelectedItem()).append(", position: ").append(position).toString();
                setMemberType(5, getResources().getString(R.string.activity_adult).equals(memberTypeSpinner5.getSelectedItem())? (byte)1:(byte)2);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        RelativeLayout.LayoutParams rowspinner1Field5Params =new RelativeLayout.LayoutParams((int)memberTypeWidth1,(int)memberNameHeight);
        rowspinner1Field5Params.setMargins(LiveEasyUtil.screenWidth*3/4 + negativeX, (int) (field6Y + fieldPadding / 2.0 + 0.5), 0, 0);
        contentLayout.addView(memberTypeSpinner5, rowspinner1Field5Params);

        // The submit listener is attached only here, so the bottom arrow does nothing until
        // populateForm has run.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitOrder();
            }
        });

        // White fill with a thin dark border for the drop-down list, drawn without row dividers;
        // the adapter draws its own separators.
        GradientDrawable normalSelect = new GradientDrawable();
        normalSelect.setColor(0xFFFFFFFF);
        normalSelect.setCornerRadius(0);
        normalSelect.setStroke(2, 0xFF5C5343);

        // Kept in the field so the adapter and list click handler read the same list that
        // populateForm received.
        this.members=members;
        memberListView =new ListView(this);
        memberListView.setBackground(normalSelect);
        memberListView.setDividerHeight(0);
        memberListView.setVisibility(View.GONE);
        // Picking a row fills the member block, shows the type controls and closes the list.
        memberListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UiHelper.concatDiscard("item clicked: ", position);
                // selectedMember is the same object as the list entry, so the type and status set
                // below change that entry in members as well.
                selectedMember =members.get(position);
                // The current principal spinner value is copied over at pick time, because the
                // spinner's own listener only fires when the selection changes.
                selectedMember.memberType=getResources().getString(R.string.activity_adult).equals(principalTypeSpinner.getSelectedItem())? (byte)1:(byte)2;
                selectedMember.status=1;
                selectedNameView.setText(members.get(position).name);
                selectedIdView.setText(members.get(position).memberId);
                // Principal members get the two-part styled caption; others get the plain name
                // caption, which also resets the label after an earlier principal pick.
                nameView.setText(members.get(position).principal==1?styledLabel:getString(R.string.facility_member_name));
                memberTypeIcon.setVisibility(View.VISIBLE);
                principalTypeSpinner.setVisibility(View.VISIBLE);
                memberListView.setVisibility(View.GONE);
            }
        });
        // The list is sized to show every member at once, one rowHeight per entry, with no
        // scrolling inside it; an empty list gives zero height.
        RelativeLayout.LayoutParams listViewParam = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - padding * 2, rowHeight * members.size());
        // Placed from the content top using the y saved after the member block, so it covers what
        // lies below that block.
        listViewParam.topMargin = memberListY;
        contentLayout.addView(memberListView, listViewParam);//add selected member list
        MemberAdapter adapter = new MemberAdapter();
        memberListView.setAdapter(adapter);

        // A touch anywhere on the screen closes the drop-down and hides the soft keyboard if a
        // view has focus.
        layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (memberListView.getVisibility() == View.VISIBLE) {
                    memberListView.setVisibility(View.GONE);
                }
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Here the keyboard is hidden only when the input method reports it is taking
                // text; the content-area listener below skips that check.
                if (imm.isAcceptingText()) {

                    if (getWindow().getCurrentFocus() != null) {
                        imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
                    }
                }
                // Returning false leaves the touch unconsumed, so the touched view still gets its
                // normal click and focus handling.
                return false;
            }
        });
        contentLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (memberListView.getVisibility() == View.VISIBLE) {
                    memberListView.setVisibility(View.GONE);
                }
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (getWindow().getCurrentFocus() != null) {
                    imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
                }
                return false;
            }
        });
    }

    /**
     * Feeds the drop-down from the activity's members field. Each row shows name and id on two
     * halves of rowHeight, a principal tag when flagged, and a divider.
     */
    public class MemberAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return members.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null for an empty list instead of indexing into it.
            return (members.size() == 0)?null:members.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row view is built on every call; convertView is not reused.
            RelativeLayout layout = new RelativeLayout(context);
            // Id 1936 is local to this row layout, so the value views in the row are placed
            // RIGHT_OF this label, not the one in the member block.
            TextView nameView =UiHelper.createTextViewWithSetup(context, getString(R.string.facility_member_name),AppConfig.fontSizeLarge, 0xFFABACAD, 0, Gravity.LEFT|Gravity.CENTER_VERTICAL, 1936);
            RelativeLayout.LayoutParams nameParams= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, rowHeight /2);
            nameParams.setMargins(padding*2, 0, 0, 0);
            layout.addView(nameView, nameParams);

            //MemberEntry Name
            TextView nameValue = LiveEasyUtil.createTextViewWithSetup(context,members.get(position).name , AppConfig.fontSizeLarge, 0xFF717174, Typeface.NORMAL);
            // Member name on the top half of the row, right of the name caption.
            nameValue.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
            RelativeLayout.LayoutParams titleLayoutParent= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, rowHeight /2);
            titleLayoutParent.setMargins(padding * 4, 0, 0, 0);
            titleLayoutParent.addRule(RelativeLayout.RIGHT_OF, 1936);
            layout.addView(nameValue,titleLayoutParent);

            //Principal
            if(members.get(position).principal==1){
                    // Principal members get a smaller orange tag placed under the name caption, at
                    // rowHeight/4 plus twice the padding from the row top.
                    TextView memberType = LiveEasyUtil.createTextViewWithSetup(context,"("+getString(R.string.activity_principal)+")",AppConfig.fontSizeMedium,0xFFFF8A00,Typeface.NORMAL);
                    memberType.setGravity(Gravity.LEFT|Gravity.TOP);
                    RelativeLayout.LayoutParams memberTypeParams= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, rowHeight /2);
                    memberTypeParams.setMargins(padding * 2, 0+ rowHeight /4+padding*2, 0, 0);
                    layout.addView(memberType, memberTypeParams);
            }

            //MemberEntry ID
            TextView idView = UiHelper.createTextViewWithSetup(context, getString(R.string.facility_member_id), AppConfig.fontSizeLarge, 0xFFABACAD, 0, Gravity.LEFT|Gravity.CENTER_VERTICAL, 1937);
            RelativeLayout.LayoutParams idParams= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, rowHeight /2);
            // Bottom half of the row.
            idParams.setMargins(padding * 2, 0 + rowHeight / 2, 0, 0);
            layout.addView(idView, idParams);

            //MemberEntry ID
            TextView idValue = LiveEasyUtil.createTextViewWithSetup(context,members.get(position).memberId ,  AppConfig.fontSizeLarge, 0xFF717174, Typeface.NORMAL);
            idValue.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
            RelativeLayout.LayoutParams idValueParent= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, rowHeight /2);
            idValueParent.setMargins(padding*4, 0+ rowHeight /2, 0, 0);
            idValueParent.addRule(RelativeLayout.RIGHT_OF, 1936);
            layout.addView(idValue,idValueParent);



            //Partition
            if((position == 0 && members.size() != 1) || position != members.size() -1) {
                // A one-pixel grey line sits at the bottom of each row except the last. With three
                // members, rows 0 and 1 get one and row 2 does not; a single member gets none.
                ImageView partition = new ImageView(context);
                partition.setBackgroundColor(0xFFCCCCCC);
                RelativeLayout.LayoutParams partitionParams = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - padding * 4, getIntPixel(1));
                partitionParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                partitionParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layout.addView(partition, partitionParams);
            }
            return layout;
        }
    }
    /**
     * Builds a borderless spinner from the given labels using the app's own item and drop-down
     * layouts; the list passed in gives the order of choices.
     */
    public final Spinner createSpinner(List<String> list){
        Spinner spinner=new Spinner(this);
        ArrayAdapter<String> adapter =new ArrayAdapter<String>(this,R.layout.hs_spinner_item,list);
        adapter.setDropDownViewResource(R.layout.hs_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setBackgroundColor(0);
        spinner.setPadding(2,0,0,0);
        return spinner;
    }

    /**
     * Builds the order from the screen state. The picked member's fee goes first, then a fee for
     * each non-blank non-member name by its type. If no member with an id is picked, it shows a
     * dialog and starts nothing.
     */
    public void submitOrder(){

        BookingActivity bookingActivity = new BookingActivity();
        float fee = 0;
        boolean hasActivityRecord = false;

        // A member counts as picked only with a non-blank id; the initial placeholder entry does
        // not pass this check.
        if(selectedMember != null && !Util.isBlank(selectedMember.memberId)){
            hasActivityRecord = true;
            List<MemberEntry> memberEntries = new ArrayList<>();
            memberEntries.add(selectedMember);
            bookingActivity.members = memberEntries;
            // Type 1 charges the member adult fee; any other code, including 0, charges the member
            // child fee.
            fee+=selectedMember.memberType==1?activity.memberAdultFee:activity.memberChildFee;
        }
        // The name fields are read at submit time, so edits made after a type was chosen are
        // included.
        memberNames[0] = nameField1.getText().toString();
        memberNames[1] = nameField2.getText().toString();
        memberNames[2] = nameField3.getText().toString();
        memberNames[3] = nameField4.getText().toString();
        memberNames[4] = nameField5.getText().toString();

        List<MemberEntry> nonMembers = new ArrayList<>();
        // Rows are matched by index, so a name in field 3 gets memberTypes[2]. Blank names are
        // skipped whatever their type.
        for(int i=0;i < memberNames.length && i < memberTypes.length ;i++){
            UiHelper.newBuilder("nonMemberName: ").append(memberNames[i]).append(", nonMemberType: ").append(memberTypes[i]).toString();
            if(!Util.isBlank(memberNames[i])) {
                nonMembers.add(new MemberEntry(memberNames[i], memberTypes[i]));
            }
        }
        bookingActivity.nonMembers = nonMembers;
        // For example, an adult member plus names in rows 1 and 2 set to adult and child gives
        // memberAdultFee + nonMemberAdultFee + nonMemberChildFee.
        for(MemberEntry nonMember:bookingActivity.nonMembers){
            if(!Util.isBlank(nonMember.name)){
                fee+=nonMember.memberType==1?activity.nonMemberAdultFee:activity.nonMemberChildFee;
            }
        }
        bookingActivity.fee=fee;
        bookingActivity.activity = activity;
        // Without a picked member, the dialog shows the activity hint text with an OK button that
        // only closes it, and the built order is discarded.
        if(!hasActivityRecord) {
            AlertDialog errorDialog = new AlertDialog.Builder(context).create();
            errorDialog.setMessage(context.getText(R.string.activity_des));
            errorDialog.setButton(AlertDialog.BUTTON_POSITIVE, context.getText(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {}
            });

            errorDialog.show();
            return;
        }
        Intent i = new Intent(this, ActivityBookingConfirm.class);
        // The order is passed to the confirmation screen through this static field, not the
        // intent, and is set before that screen starts.
        LoginBase.order = bookingActivity;
        startActivity(i);
    }

    /**
     * Called when the app language changes; only the title is re-read from resources, and the form
     * labels keep their old text.
     */
    @Override
    public void reloadLang() {
        txtTitle.setText(getString(R.string.activity_booking));
    }


}
