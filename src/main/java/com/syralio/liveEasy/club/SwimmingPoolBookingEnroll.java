/*
 * Builds the screen where a signed-in user enrols people in a swimming-pool booking: one club
 * member chosen from a drop-down list, plus guests typed by name, each tagged adult or child.
 * onCreate reads the booking activity from the intent as JSON, creates the bottom next button and
 * an empty scrollable formLayout, then starts SwimmingPoolBookingEnrollTask with the session id.
 * buildForm fills formLayout from a member list and wires the next button, so it must run after
 * onCreate. The spinner and list listeners write into the shared selectedMember and
 * nonMemberTypes. submitEnroll reads those values and the name fields, totals the fee, and either
 * hands the order to SwimmingPoolBookingConfirm or shows a dialog.
 */
package com.syralio.liveEasy.club;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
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

import unnamed.ActivityInfo;
import unnamed.AppConfig;
import com.google.gson.Gson;
import unnamed.LiveEasyUtil;
import unnamed.LoginSession;
import unnamed.MemberEntry;
import unnamed.BookingActivity;
import unnamed.SwimmingPoolBookingEnrollTask;
import unnamed.UiHelper;
import unnamed.Util;

/**
 * The fields hold the form's views plus the state its listeners share. buildForm creates and
 * positions the views, the listeners change selectedMember and nonMemberTypes, and submitEnroll
 * reads them back.
 */
public class SwimmingPoolBookingEnroll extends LoginBase{
	public ImageView nextButton;
	/**
	 * Assigned in buildForm from its argument. MemberAdapter reads this field to count and draw
	 * the rows of the drop-down list.
	 */
	public List<MemberEntry>members;
	public String sessionId;
	public ListView memberListView;
	public ActivityInfo activity;
	public RelativeLayout formLayout;
	public SpannableString memberNameSpan;
	public TextView memberNameView, selectedNameView, selectedIdView;
	/**
	 * Scaled height of the member-row background bitmap. buildForm sets it before the adapter is
	 * attached, and MemberAdapter reuses it so list rows match the row they drop down from.
	 */
	public int rowHeight;
	public ImageView memberTypeIcon, nonMemberBackground1, nonMemberBackground2,
	nonMemberBackground3, nonMemberBackground4, nonMemberBackground5;
	public Spinner memberTypeSpinner, nonMemberTypeSpinner1, nonMemberTypeSpinner2,
	nonMemberTypeSpinner3, nonMemberTypeSpinner4, nonMemberTypeSpinner5;
	/**
	 * Guest types for rows 1 to 5, stored at indexes 0 to 4 and written only through
	 * setNonMemberType. Every slot starts at 0 until its spinner reports a choice, and
	 * submitEnroll charges the child fee for any value other than 1.
	 */
	public final byte nonMemberTypes[]=new byte[5];
	/**
	 * Refilled from the five name fields on each submitEnroll call. A row counts as a guest only
	 * when its name is not blank.
	 */
	public final String nonMemberNames[]=new String[5];
	public EditText nonMemberName1, nonMemberName2, 
	nonMemberName3, nonMemberName4, nonMemberName5;
	/**
	 * Starts as the empty entry made in onCreate and is replaced by the member tapped in the list.
	 * submitEnroll treats it as an order only once it carries a non-blank memberId.
	 */
	public MemberEntry selectedMember;
	/**
	 * Lays out every view with absolute top margins inside formLayout. It uses formLayout,
	 * nextButton, layout and context, so onCreate must already have run. The argument becomes
	 * this.members and is captured by the list click listener.
	 */
	public void buildForm(List<MemberEntry>members){
		// yOffset is the running top margin of the member section. xOffset is negative and pulls
		// the type column left. xOffset2 is the left inset of the guest name column.
		int yOffset=padding, xOffset=this.getIntPixel(-50), xOffset2=this.getIntPixel(15);
		TextView headerNonMember=LiveEasyUtil.createTextViewWithSetup(this,getText(R.string.activity_member_enroll),
				AppConfig.fontSizeLarge,0xff717174,Typeface.BOLD);
		headerNonMember.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		headerNonMember.setBackgroundColor(0xffc4c3bc);
		headerNonMember.setPadding(padding*2, 0, 0, 0);
		// The section header spans the full screen width and is one button height tall. Each
		// following row starts btnH lower.
		RelativeLayout.LayoutParams headerNonMemberParams=new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth, btnH);
		headerNonMemberParams.setMargins(0, yOffset, 0, 0);
		formLayout.addView(headerNonMember,headerNonMemberParams);
		// Rows are stacked by adding each row's height to yOffset rather than by relative rules,
		// so resizing one row means updating every offset after it.
		yOffset=yOffset+btnH;
		ImageView nonMemberBackground=new ImageView(this);
		nonMemberBackground.setBackgroundColor(0xffefebe8);
		nonMemberBackground.setScaleType(ImageView.ScaleType.FIT_XY);
		RelativeLayout.LayoutParams nonMemberBackgroundParams=new RelativeLayout.LayoutParams(
				LiveEasyUtil.screenWidth, btnH);
		nonMemberBackgroundParams.setMargins(0, yOffset, 0, 0);
		formLayout.addView(nonMemberBackground,nonMemberBackgroundParams);
		Bitmap bmpNonMember=Util.decodeRawResource(this, R.drawable.club_ico_select_member);
		// Height and width are scaled by different helpers; the resulting icon width is also used
		// as the left margin of the description text beside it.
		int memberIconHeight=LiveEasyUtil.heightToPx(bmpNonMember.getHeight());
		int memberIconWidth=LiveEasyUtil.widthTo640Px(bmpNonMember.getWidth());
		ImageView imgNonMember=new ImageView(this);
		imgNonMember.setImageBitmap(bmpNonMember);
		RelativeLayout.LayoutParams imgNonMemberParams=new RelativeLayout.LayoutParams(
				memberIconWidth, memberIconHeight);
		// Centres the icon vertically in its row. For example, with btnH 80 and an icon height of
		// 40 the icon sits 20 below the row top.
		imgNonMemberParams.setMargins(0, yOffset+(btnH-memberIconHeight)/2, 0, 0);
		formLayout.addView(imgNonMember,imgNonMemberParams);
		TextView txtNonMember=LiveEasyUtil.createTextViewWithSetup(this,getText(R.string.activity_des),
				AppConfig.fontSizeLarge,0xff717174,Typeface.NORMAL);
		txtNonMember.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		txtNonMember.setBackgroundColor(0xffefebe8);
		RelativeLayout.LayoutParams txtNonMemberParams=new RelativeLayout.LayoutParams(
				LiveEasyUtil.screenWidth, btnH);
		// The description text begins right after the icon, so the icon and text share one row
		// without overlapping.
		txtNonMemberParams.setMargins(memberIconWidth, yOffset, 0, 0);
		formLayout.addView(txtNonMember,txtNonMemberParams);
		
		
		
		yOffset=yOffset+btnH;
		Bitmap bmpMemberField=LiveEasyUtil.loadBitmap(this, R.drawable.club_non_member_field);
		Bitmap bmpBackground=LiveEasyUtil.loadBitmap(this, R.drawable.club_bkg_select_member);
		Bitmap bmpMemberTypeField=LiveEasyUtil.loadBitmap(this,R.drawable.club_member_type_field);
		int memberFieldHeight=LiveEasyUtil.heightToPx(bmpMemberField.getHeight());
		// rowHeight comes from the member-row background bitmap and sets the height of the member
		// row, the drop-down list rows and the list's total height.
		rowHeight=LiveEasyUtil.heightToPx(bmpBackground.getHeight());
		int memberTypeFieldHeight=LiveEasyUtil.heightToPx(bmpMemberTypeField.getHeight());
		int memberTypeFieldWidth=LiveEasyUtil.heightToPx(bmpMemberTypeField.getWidth());

		// The widths are given in units of a 640-wide design and converted. Name fields get the
		// left part of the row and type spinners a 205-unit column.
		double nameFieldWidth=LiveEasyUtil.widthTo640Px(400-xOffset2);
		// The local padding is declared a few lines below, so padding here is still the inherited
		// field. With memberFieldHeight 90 and padding 10 a name field is 60 tall, leaving 15
		// above and 15 below inside its 90-tall background.
		double nameFieldHeight=memberFieldHeight-padding*3;
		double typeFieldWidth=LiveEasyUtil.widthTo640Px(205);
		double typeFieldHeight=nameFieldHeight;
		// vertical gap above each row of the non-member section; shadows the inherited field
		double padding=LiveEasyUtil.heightToPx(20);
		// Inner left padding given to each guest EditText so typed text does not touch the field
		// image edge.
		int extraX=LiveEasyUtil.widthTo640Px(10);
		
		ImageView memberBkg=new ImageView(this);
		memberBkg.setBackgroundColor(0xffdbd3cc);
		memberBkg.setImageBitmap(bmpBackground);
		memberBkg.setScaleType(ImageView.ScaleType.FIT_XY);
		RelativeLayout.LayoutParams memberBkgParams=new RelativeLayout.LayoutParams(
				LiveEasyUtil.screenWidth-this.padding*2, rowHeight);
		memberBkgParams.setMargins(0, yOffset, 0, 0);
		formLayout.addView(memberBkg, memberBkgParams);
		
		
		// Label for a principal member: the member-name label, a line break, then the principal
		// marker in parentheses.
		String memberNameStr=getString(R.string.facility_member_name)+"\n("+getString(R.string.activity_principal)+")";
		memberNameSpan=new SpannableString(memberNameStr);
		// The first part keeps normal size and grey colour; the rest, from the line break to the
		// end, is shrunk to 0.8 and coloured orange. The span offsets depend on the label being at
		// the very start of memberNameStr.
		memberNameSpan.setSpan(new RelativeSizeSpan((float)1), 0, this.getString(R.string.facility_member_name).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		memberNameSpan.setSpan(new RelativeSizeSpan((float)0.8), this.getString(R.string.facility_member_name).length(), memberNameStr.length(),
			    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		memberNameSpan.setSpan(new ForegroundColorSpan(0xffabacad), 0, this.getResources().getString(R.string.facility_member_name).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		memberNameSpan.setSpan(new ForegroundColorSpan(0xffff8a00), this.getResources().getString(R.string.facility_member_name).length(), memberNameStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// The view starts with the plain label. The list click swaps in memberNameSpan only when
		// the picked member has principal == 1.
		memberNameView=LiveEasyUtil.createTextViewWithSetup(this,getString(R.string.facility_member_name),
				AppConfig.fontSizeLarge,0xffabacad,Typeface.NORMAL);
		memberNameView.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);

		// Registers id 1936 on memberNameView. The selected name, selected id, type icon and type
		// spinner all use RIGHT_OF 1936, so their x position follows this label's width, which
		// grows when the principal span is shown.
		RelativeLayout.LayoutParams txtMemberNameParams = UiHelper.setIdAndCreateParams(
				memberNameView, 1936, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		txtMemberNameParams.setMargins(this.padding*2, yOffset, 0, 0);
		formLayout.addView(memberNameView,txtMemberNameParams);
		
		// Stays empty until a member is picked from the list.
		selectedNameView=LiveEasyUtil.createTextViewWithSetup(this, "", 
				AppConfig.fontSizeLarge,0xff717174,Typeface.NORMAL);
		selectedNameView.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		RelativeLayout.LayoutParams selectedNameParam=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				rowHeight/3);
		selectedNameParam.setMargins(this.padding*4, yOffset, 0, 0);
		selectedNameParam.addRule(RelativeLayout.RIGHT_OF, 1936);
		formLayout.addView(selectedNameView,selectedNameParam);
		
		TextView memberId = LiveEasyUtil.createTextViewWithSetup(this, getString(R.string.facility_member_id), 
				AppConfig.fontSizeLarge,0xffabacad,Typeface.NORMAL);
		memberId.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		memberId.setId(1937);
		RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				rowHeight/3);
		// Second band, at rowHeight/3 below the row top.
		params.setMargins(this.padding*2, yOffset+rowHeight/3, 0, 0);
		formLayout.addView(memberId,params);
		
		selectedIdView=LiveEasyUtil.createTextViewWithSetup(this, "", 
				AppConfig.fontSizeLarge,0xff717174,Typeface.NORMAL);
		selectedIdView.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		RelativeLayout.LayoutParams selectedIdParam=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				rowHeight/3);
		selectedIdParam.setMargins(this.padding*4, yOffset+rowHeight/3, 0, 0);
		selectedIdParam.addRule(RelativeLayout.RIGHT_OF, 1936);
		formLayout.addView(selectedIdView,selectedIdParam);
		
		TextView txt_type = LiveEasyUtil.createTextViewWithSetup(this, getString(R.string.type), 
				AppConfig.fontSizeLarge,0xffabacad,Typeface.NORMAL);
		txt_type.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		txt_type.setId(1938);
		RelativeLayout.LayoutParams txt_typeParam=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				rowHeight/3);
		// Third band, at two thirds of rowHeight.
		txt_typeParam.setMargins(this.padding*2, yOffset+rowHeight*2/3, 0, 0);
		formLayout.addView(txt_type,txt_typeParam);
		
		memberTypeIcon=new ImageView(this);
		memberTypeIcon.setBackground(new BitmapDrawable(this.getResources(),bmpMemberTypeField));
		// Hidden until a member is picked; the list click makes it and the type spinner visible
		// together.
		memberTypeIcon.setVisibility(View.GONE);
		RelativeLayout.LayoutParams memberTypeIconParam=new RelativeLayout.LayoutParams(memberTypeFieldWidth, memberTypeFieldHeight);
		memberTypeIconParam.setMargins(this.padding*4, yOffset+rowHeight*2/3, 0, 0);
		memberTypeIconParam.addRule(RelativeLayout.RIGHT_OF, 1936);
		formLayout.addView(memberTypeIcon,memberTypeIconParam);
		
		// transparent overlay over the member row that toggles the member list
		ImageView memberClickMask=new ImageView(this);
		memberClickMask.setBackgroundColor(0x00000000);
		memberClickMask.setScaleType(ImageView.ScaleType.FIT_XY);
		// The mask is added after the row's labels, so it lies above them and takes taps anywhere
		// on the row. Each tap opens the list if it is hidden and closes it otherwise.
		memberClickMask.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(memberListView.getVisibility()==View.GONE){
					memberListView.setVisibility(View.VISIBLE);
				}else{
					memberListView.setVisibility(View.GONE);
				}
				
			}
		});
		RelativeLayout.LayoutParams memberClickMaskParams=new RelativeLayout.LayoutParams(
				LiveEasyUtil.screenWidth-this.padding*2, rowHeight);
		memberClickMaskParams.setMargins(0, yOffset, 0, 0);
		formLayout.addView(memberClickMask,memberClickMaskParams);
		
		// One shared list backs every type spinner, with adult at position 0 and child at position
		// 1. Changing it changes every spinner.
		List<String> values = new ArrayList<String>();
		values.add(getString(R.string.activity_adult));
		values.add(getString(R.string.activity_child));
		
		// Added after the mask, so once visible it sits above the mask and receives its own taps.
		memberTypeSpinner = createSpinner(values);
		memberTypeSpinner.setVisibility(View.GONE);
		// selectedMember is created in onCreate, so this write always has an entry even before
		// anything is picked. The list click copies the spinner's current value into the newly
		// picked entry as well, so the two stay in step.
		memberTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				UiHelper.newBuilder("spinner selected item: ").append(nonMemberTypeSpinner1.getSelectedItem())
						.append(", position: ").append(position).toString();
				// 1 = adult, 2 = child
				selectedMember.memberType=getResources().getString(R.string.activity_adult).equals(
						memberTypeSpinner.getSelectedItem())?1:2;
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		RelativeLayout.LayoutParams memberTypeSpinnerParam=new RelativeLayout.LayoutParams(memberTypeFieldWidth, memberTypeFieldHeight);
		memberTypeSpinnerParam.setMargins(this.padding*4, yOffset+rowHeight*2/3, 0, 0);
		memberTypeSpinnerParam.addRule(RelativeLayout.RIGHT_OF, 1936);
		formLayout.addView(memberTypeSpinner,memberTypeSpinnerParam);
	
		
		
		// yOffset now points just below the member row. The drop-down list is later placed here so
		// it opens directly under that row.
		yOffset=yOffset+rowHeight;
		// The guest section begins two paddings below the member row.
		int otherMemberTop=yOffset+this.padding*2;
		TextView headerOtherMember=LiveEasyUtil.createTextViewWithSetup(this,getText(R.string.other_member_enroll),
				AppConfig.fontSizeLarge,0xff717174,Typeface.BOLD);
		headerOtherMember.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		headerOtherMember.setPadding(this.padding*2, 0, 0, 0);
		headerOtherMember.setBackgroundColor(0xffc4c3bc);
		RelativeLayout.LayoutParams otherMemberTitleParams=new RelativeLayout.LayoutParams(
				LiveEasyUtil.screenWidth, btnH);
		otherMemberTitleParams.setMargins(0, otherMemberTop, 0, 0);
		formLayout.addView(headerOtherMember, otherMemberTitleParams);
		// oyOffset is the running top of the guest section, separate from yOffset, which the list
		// position still needs.
		int oyOffset=otherMemberTop+btnH;
		ImageView otherMemberBackground=new ImageView(this);
		otherMemberBackground.setBackgroundColor(0xffdbd3cc);
		RelativeLayout.LayoutParams otherMemberBackgroundParams=new RelativeLayout.LayoutParams(
				LiveEasyUtil.screenWidth, memberFieldHeight*6);
		otherMemberBackgroundParams.setMargins(0, oyOffset, 0, 0);
		formLayout.addView(otherMemberBackground, otherMemberBackgroundParams);
		TextView nameHeaderView = LiveEasyUtil.createTextViewWithSetup(
				this, getString(R.string.name), AppConfig.fontSizeLarge,0xffabacad,Typeface.NORMAL);
		nameHeaderView.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		RelativeLayout.LayoutParams nameHeaderParams = new RelativeLayout.LayoutParams((int)nameFieldWidth, 
				(int)nameFieldHeight);
		// Adding 0.5 before the int cast rounds the double offset to the nearest pixel instead of
		// truncating it.
		nameHeaderParams.setMargins(xOffset2, (int)(oyOffset+padding+0.5), 0, 0);
		formLayout.addView(nameHeaderView, nameHeaderParams);
		
		
		TextView typeNameView=LiveEasyUtil.createTextViewWithSetup(
				this, getString(R.string.type), AppConfig.fontSizeLarge,0xffabacad,Typeface.NORMAL);
		typeNameView.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		RelativeLayout.LayoutParams typeNameParam = new RelativeLayout.LayoutParams((int)typeFieldWidth, 
				(int)typeFieldHeight);
		// The type column starts at three quarters of the screen width shifted by the negative
		// xOffset. For a 720-wide screen that is 540 plus xOffset.
		typeNameParam.setMargins(LiveEasyUtil.screenWidth*3/4+xOffset, (int)(oyOffset+padding+0.5), 0, 0);
		formLayout.addView(typeNameView, typeNameParam);
		
		// The first guest row begins right below the header row, which is nameFieldHeight tall.
		oyOffset=oyOffset+(int)nameFieldHeight;
		nonMemberBackground1=new ImageView(this);
		nonMemberBackground1.setBackground(new BitmapDrawable(this.getResources(),bmpMemberField));
		RelativeLayout.LayoutParams nonMemberBackgroundParams1=new RelativeLayout.LayoutParams(
				LiveEasyUtil.screenWidth-this.padding*2, memberFieldHeight);
		// The row background is placed one local padding below oyOffset. For example, with
		// oyOffset 400 and a local padding of 20 it starts at 420.
		nonMemberBackgroundParams1.setMargins(0, (int)(oyOffset+padding+0.5), 0, 0);
		formLayout.addView(nonMemberBackground1, nonMemberBackgroundParams1);
		// Uses the inherited context field. The text starts empty and the field's own background
		// is cleared, so only the row bitmap shows.
		nonMemberName1=LiveEasyUtil.newEditText(context, null, AppConfig.fontSizeXLarge, 0xffabacad, 0);
		nonMemberName1.setBackgroundColor(0x00000000);
		nonMemberName1.setInputType(InputType.TYPE_CLASS_TEXT);
		nonMemberName1.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		nonMemberName1.setPadding(extraX, 0, 0, 0);
		// The keyboard shows a Done action for single-line name entry.
		nonMemberName1.setImeOptions(EditorInfo.IME_ACTION_DONE);
		
		RelativeLayout.LayoutParams nonMemberName1Params=new RelativeLayout.LayoutParams(
				(int)nameFieldWidth, (int)nameFieldHeight);
		// The field sits 1.5 * this.padding below its background top. Continuing the example with
		// this.padding 10, it starts at (int)(400 + 20 + 15 + 0.5) = 435, which centres the
		// 60-tall field in the 90-tall background.
		nonMemberName1Params.setMargins(xOffset2, (int)(oyOffset+padding+this.padding*3.0/2.0+0.5), 0, 0);
		formLayout.addView(nonMemberName1, nonMemberName1Params);
		
		// Each spinner gets its own adapter over the shared values list.
		nonMemberTypeSpinner1=createSpinner(values);
	    nonMemberTypeSpinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				UiHelper.newBuilder("spinner selected item: ").append(nonMemberTypeSpinner1.getSelectedItem())
						.append(", position: ").append(position).toString();
				// Row 1 stores into nonMemberTypes[0]: 1 when the shown item equals the adult
				// string, 2 otherwise.
				setNonMemberType(1, getResources().getString(R.string.activity_adult).equals(nonMemberTypeSpinner1.getSelectedItem())?
					       (byte)1:(byte)2);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
	    RelativeLayout.LayoutParams nonMemberTypeSpinnerParams1=new RelativeLayout.LayoutParams(
				(int)typeFieldWidth, (int)nameFieldHeight);
	    nonMemberTypeSpinnerParams1.setMargins(LiveEasyUtil.screenWidth*3/4+xOffset, (int)(oyOffset+padding+this.padding*3.0/2.0+0.5), 0, 0);
		formLayout.addView(nonMemberTypeSpinner1, nonMemberTypeSpinnerParams1);
		
		// Each following guest row starts one field height lower.
		oyOffset=oyOffset+memberFieldHeight;
		nonMemberBackground2=new ImageView(this);
		nonMemberBackground2.setBackground(new BitmapDrawable(this.getResources(),bmpMemberField));
		RelativeLayout.LayoutParams nonMemberBackgroundParams2=new RelativeLayout.LayoutParams(
				LiveEasyUtil.screenWidth-this.padding*2, memberFieldHeight);
		nonMemberBackgroundParams2.setMargins(0, (int)(oyOffset+padding+0.5), 0, 0);
		formLayout.addView(nonMemberBackground2, nonMemberBackgroundParams2);
		nonMemberName2=LiveEasyUtil.newEditText(context, null, AppConfig.fontSizeXLarge, 0xffabacad, 0);
		nonMemberName2.setBackgroundColor(0x00000000);
		nonMemberName2.setInputType(InputType.TYPE_CLASS_TEXT);
		nonMemberName2.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		nonMemberName2.setPadding(extraX, 0, 0, 0);
		nonMemberName2.setImeOptions(EditorInfo.IME_ACTION_DONE);
		
		RelativeLayout.LayoutParams nonMemberName2Params=new RelativeLayout.LayoutParams(
				(int)nameFieldWidth, (int)nameFieldHeight);
		nonMemberName2Params.setMargins(xOffset2, (int)(oyOffset+padding+this.padding*3.0/2.0+0.5), 0, 0);
		formLayout.addView(nonMemberName2, nonMemberName2Params);
		

		nonMemberTypeSpinner2=createSpinner(values);
		nonMemberTypeSpinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				UiHelper.newBuilder("spinner selected item: ").append(nonMemberTypeSpinner2.getSelectedItem())
						.append(", position: ").append(position).toString();
				// Row 2 stores into nonMemberTypes[1], using the same adult/child rule.
				setNonMemberType(2, getResources().getString(R.string.activity_adult).equals(nonMemberTypeSpinner2.getSelectedItem())?
					       (byte)1:(byte)2);
			}
		
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
	  		RelativeLayout.LayoutParams nonMemberTypeSpinnerParams2=new RelativeLayout.LayoutParams(
				(int)typeFieldWidth, (int)nameFieldHeight);
	  		nonMemberTypeSpinnerParams2.setMargins(LiveEasyUtil.screenWidth*3/4+xOffset, (int)(oyOffset+padding+this.padding*3.0/2.0+0.5), 0, 0);
		formLayout.addView(nonMemberTypeSpinner2, nonMemberTypeSpinnerParams2);
		
		oyOffset=oyOffset+memberFieldHeight;
		
		nonMemberBackground3=new ImageView(this);
		nonMemberBackground3.setBackground(new BitmapDrawable(this.getResources(),bmpMemberField));
		RelativeLayout.LayoutParams nonMemberBackgroundParams3=new RelativeLayout.LayoutParams(
				LiveEasyUtil.screenWidth-this.padding*2, memberFieldHeight);
		nonMemberBackgroundParams3.setMargins(0, (int)(oyOffset+padding+0.5), 0, 0);
		formLayout.addView(nonMemberBackground3, nonMemberBackgroundParams3);
		nonMemberName3=LiveEasyUtil.newEditText(context, null, AppConfig.fontSizeXLarge, 0xffabacad, 0);
		nonMemberName3.setBackgroundColor(0x00000000);
		nonMemberName3.setInputType(InputType.TYPE_CLASS_TEXT);
		nonMemberName3.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		nonMemberName3.setPadding(extraX, 0, 0, 0);
		nonMemberName3.setImeOptions(EditorInfo.IME_ACTION_DONE);
		
		RelativeLayout.LayoutParams nonMemberName3Params=new RelativeLayout.LayoutParams(
				(int)nameFieldWidth, (int)nameFieldHeight);
		nonMemberName3Params.setMargins(xOffset2, (int)(oyOffset+padding+this.padding*3.0/2.0+0.5), 0, 0);
		formLayout.addView(nonMemberName3, nonMemberName3Params);
		
		nonMemberTypeSpinner3=createSpinner(values);

		nonMemberTypeSpinner3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				UiHelper.newBuilder("spinner selected item: ").append(nonMemberTypeSpinner3.getSelectedItem())
						.append(", position: ").append(position).toString();
				// Row 3 stores into nonMemberTypes[2].
				setNonMemberType(3, getResources().getString(R.string.activity_adult).equals(nonMemberTypeSpinner3.getSelectedItem())?
					       (byte)1:(byte)2);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		RelativeLayout.LayoutParams nonMemberTypeSpinnerParams3=new RelativeLayout.LayoutParams(
				(int)typeFieldWidth, (int)nameFieldHeight);
		nonMemberTypeSpinnerParams3.setMargins(LiveEasyUtil.screenWidth*3/4+xOffset, (int)(oyOffset+padding+this.padding*3.0/2.0+0.5), 0, 0);
		formLayout.addView(nonMemberTypeSpinner3, nonMemberTypeSpinnerParams3);
		
		oyOffset=oyOffset+memberFieldHeight;
		nonMemberBackground4=new ImageView(this);
		nonMemberBackground4.setBackground(new BitmapDrawable(this.getResources(),bmpMemberField));
		RelativeLayout.LayoutParams nonMemberBackgroundParams4=new RelativeLayout.LayoutParams(
				LiveEasyUtil.screenWidth-this.padding*2, memberFieldHeight);
		nonMemberBackgroundParams4.setMargins(0, (int)(oyOffset+padding+0.5), 0, 0);
		formLayout.addView(nonMemberBackground4, nonMemberBackgroundParams4);
		nonMemberName4=LiveEasyUtil.newEditText(context, null, AppConfig.fontSizeXLarge, 0xffabacad, 0);
		nonMemberName4.setBackgroundColor(0x00000000);
		nonMemberName4.setInputType(InputType.TYPE_CLASS_TEXT);
		nonMemberName4.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		nonMemberName4.setPadding(extraX, 0, 0, 0);
		nonMemberName4.setImeOptions(EditorInfo.IME_ACTION_DONE);
		
		RelativeLayout.LayoutParams nonMemberName4Params=new RelativeLayout.LayoutParams(
				(int)nameFieldWidth, (int)nameFieldHeight);
		nonMemberName4Params.setMargins(xOffset2, (int)(oyOffset+padding+this.padding*3.0/2.0+0.5), 0, 0);
		formLayout.addView(nonMemberName4, nonMemberName4Params);
		
		nonMemberTypeSpinner4=createSpinner(values);

		nonMemberTypeSpinner4.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				UiHelper.newBuilder("spinner selected item: ").append(nonMemberTypeSpinner4.getSelectedItem())
						.append(", position: ").append(position).toString();
				// Row 4 stores into nonMemberTypes[3].
				setNonMemberType(4, getResources().getString(R.string.activity_adult).equals(nonMemberTypeSpinner4.getSelectedItem())?
					       (byte)1:(byte)2);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		RelativeLayout.LayoutParams nonMemberTypeSpinnerParams4=new RelativeLayout.LayoutParams(
				(int)typeFieldWidth, (int)nameFieldHeight);
		nonMemberTypeSpinnerParams4.setMargins(LiveEasyUtil.screenWidth*3/4+xOffset, (int)(oyOffset+padding+this.padding*3.0/2.0+0.5), 0, 0);
		formLayout.addView(nonMemberTypeSpinner4, nonMemberTypeSpinnerParams4);
		
		nonMemberBackground5=new ImageView(this);
		nonMemberBackground5.setBackground(new BitmapDrawable(this.getResources(),bmpMemberField));
		RelativeLayout.LayoutParams nonMemberBackgroundParams5=new RelativeLayout.LayoutParams(
				LiveEasyUtil.screenWidth-this.padding*2, memberFieldHeight);
		// oyOffset is not advanced after row 4, so row 5 adds memberFieldHeight here instead. This
		// gives the same position as advancing it.
		nonMemberBackgroundParams5.setMargins(0, (int)(oyOffset+memberFieldHeight+padding+0.5), 0, 0);
		formLayout.addView(nonMemberBackground5, nonMemberBackgroundParams5);
		nonMemberName5=LiveEasyUtil.newEditText(context, null, AppConfig.fontSizeXLarge, 0xffabacad, 0);
		nonMemberName5.setBackgroundColor(0x00000000);
		nonMemberName5.setInputType(InputType.TYPE_CLASS_TEXT);
		nonMemberName5.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		nonMemberName5.setPadding(extraX, 0, 0, 0);
		nonMemberName5.setImeOptions(EditorInfo.IME_ACTION_DONE);
		
		RelativeLayout.LayoutParams nonMemberName5Params=new RelativeLayout.LayoutParams(
				(int)nameFieldWidth, (int)nameFieldHeight);
		nonMemberName5Params.setMargins(xOffset2, (int)(oyOffset+memberFieldHeight+padding+this.padding*3.0/2.0+0.5), 0, 0);
		formLayout.addView(nonMemberName5, nonMemberName5Params);
		
		nonMemberTypeSpinner5=createSpinner(values);

		nonMemberTypeSpinner5.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				UiHelper.newBuilder("spinner selected item: ").append(nonMemberTypeSpinner5.getSelectedItem())
						.append(", position: ").append(position).toString();
				// Row 5 stores into nonMemberTypes[4].
				setNonMemberType(5, getResources().getString(R.string.activity_adult).equals(nonMemberTypeSpinner5.getSelectedItem())?
					       (byte)1:(byte)2);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		RelativeLayout.LayoutParams nonMemberTypeSpinnerParams5=new RelativeLayout.LayoutParams(
				(int)typeFieldWidth, (int)nameFieldHeight);
		nonMemberTypeSpinnerParams5.setMargins(LiveEasyUtil.screenWidth*3/4+xOffset, (int)(oyOffset+memberFieldHeight+padding+this.padding*3.0/2.0+0.5), 0, 0);
		formLayout.addView(nonMemberTypeSpinner5, nonMemberTypeSpinnerParams5);
		
		// only the first three non-member rows are shown
		nonMemberBackground4.setVisibility(View.INVISIBLE);
		// Rows 4 and 5 are made INVISIBLE, so they keep their space and their views. submitEnroll
		// still reads their name fields.
		nonMemberBackground5.setVisibility(View.INVISIBLE);
		nonMemberName4.setVisibility(View.INVISIBLE);
		nonMemberName5.setVisibility(View.INVISIBLE);
		nonMemberTypeSpinner4.setVisibility(View.INVISIBLE);
		nonMemberTypeSpinner5.setVisibility(View.INVISIBLE);
		// nextButton is created in onCreate. Tapping it runs submitEnroll, which reads whatever
		// the form holds at that moment.
		nextButton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				submitEnroll();
			}
		});
		
		// White fill with a 2-pixel dark border gives the drop-down list its outline.
		GradientDrawable gdc=new GradientDrawable();
		gdc.setColor(0xffffffff);
		gdc.setCornerRadius(0);
		gdc.setStroke(2, 0xff5c5343);
		
		// Set before the adapter is attached, because MemberAdapter reads the field rather than
		// the argument.
		this.members=members;
		memberListView=new ListView(this);
		memberListView.setBackground(gdc);
		memberListView.setDividerHeight(0);
		// The list starts hidden. The row mask toggles it, and a member pick or a touch on the
		// layout hides it.
		memberListView.setVisibility(View.GONE);
		memberListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				UiHelper.concat("item clicked: ", position);
				// members here is the captured argument, which is the same list stored in
				// this.members.
				selectedMember=members.get(position);
				// The picked entry takes the type currently shown in the member spinner, which is
				// adult unless the user changed it earlier.
				selectedMember.memberType=getResources().getString(R.string.activity_adult).equals(
						memberTypeSpinner.getSelectedItem())?1:2;
				// Sets status to 1 on the picked member entry itself.
				selectedMember.status=1;
				selectedNameView.setText(members.get(position).name);
				selectedIdView.setText(members.get(position).memberId);
				// Principal members get the two-line span label; any other value restores the
				// plain label.
				if(members.get(position).principal==1){
					memberNameView.setText(memberNameSpan);
				}else{
					memberNameView.setText(getString(R.string.facility_member_name));
				}
				memberTypeIcon.setVisibility(View.VISIBLE);
				// The type controls appear only after a pick, so a type can be set only for a
				// chosen member.
				memberTypeSpinner.setVisibility(View.VISIBLE);
				memberListView.setVisibility(View.GONE);
			}
		});
		RelativeLayout.LayoutParams memberListViewParam=new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth-this.padding*2,
				this.members.size()*rowHeight);
		// Added after the mask and the spinner, so when visible the list lies above the guest
		// section it overlaps.
		memberListViewParam.topMargin=yOffset;
		formLayout.addView(memberListView,memberListViewParam);
		MemberAdapter memberAdapter=new MemberAdapter();
		memberListView.setAdapter(memberAdapter);
		
// Runs for touches that reach the outer layout itself. It closes the open list and hides the soft
// keyboard.
layout.setOnTouchListener(new View.OnTouchListener(){

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(memberListView.getVisibility()==View.VISIBLE){
					memberListView.setVisibility(View.GONE);
				}
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);   
				// hideSoftInputFromWindow needs a window token, so the keyboard is hidden only
				// when some view has focus.
				if (imm.isAcceptingText()&&getWindow().getCurrentFocus()!=null) {   
					imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
				}
				// Returning false leaves the touch unconsumed, so normal handling continues.
				return false;
			}
		});
		// Same behaviour for touches on the form area, except that it hides the keyboard whenever
		// a view has focus, without checking isAcceptingText.
		formLayout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(memberListView.getVisibility()==View.VISIBLE){
					memberListView.setVisibility(View.GONE);
				}
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);  
				if (getWindow().getCurrentFocus()!=null) {     
					imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
				}
				return false;
			}
		});

	}

	/**
	 * Builds a BookingActivity from the form. A picked member with a non-blank memberId is
	 * required; guest names alone never produce an order. The fee is the member fee plus one fee
	 * per named guest.
	 */
	public void submitEnroll(){
		boolean hasOrder=false;
		BookingActivity order=new BookingActivity();
		float cost=0;
		// The placeholder from onCreate counts only once a list pick has given selectedMember a
		// non-blank memberId.
		if(selectedMember!=null&&!Util.isBlank(selectedMember.memberId)){
			ArrayList<MemberEntry> ml = new ArrayList<MemberEntry>();
			ml.add(selectedMember);
			order.members=ml;
			hasOrder=true;
			// Type 1 takes the member adult fee and any other type the member child fee.
			cost+=selectedMember.memberType==1?activity.memberAdultFee:activity.memberChildFee;
		}
		// All five fields are read, including the hidden rows 4 and 5.
		nonMemberNames[0]=nonMemberName1.getText().toString();
		nonMemberNames[1]=nonMemberName2.getText().toString();
		nonMemberNames[2]=nonMemberName3.getText().toString();
		nonMemberNames[3]=nonMemberName4.getText().toString();
		nonMemberNames[4]=nonMemberName5.getText().toString();
		ArrayList<MemberEntry> nonMemberList = new ArrayList<MemberEntry>();
		// Both arrays have five slots, so i runs from 0 to 4 and pairs each name with the type of
		// the same row.
		for(int i=0;(i<nonMemberNames.length&&i<nonMemberTypes.length);i++){
			UiHelper.newBuilder("nonMemberName: ").append(nonMemberNames[i])
					.append(", nonMemberType: ").append(nonMemberTypes[i]).toString();
			// Blank names are skipped. A row with a chosen type but no name adds no guest and no
			// fee.
			if(!Util.isBlank(nonMemberNames[i])) {
				MemberEntry m = new MemberEntry(nonMemberNames[i], 
						nonMemberTypes[i]);
				nonMemberList.add(m);
			}
		}
		order.nonMembers = nonMemberList;
		for(MemberEntry m : order.nonMembers) {
			// Each guest adds the non-member adult fee for type 1, otherwise the child fee. For
			// example, an adult member plus guests typed adult and child costs memberAdultFee +
			// nonMemberAdultFee + nonMemberChildFee, and a guest whose spinner never reported
			// keeps type 0 and is charged as a child.
			if(!Util.isBlank(m.name)) cost += m.memberType == 1 ? activity.nonMemberAdultFee : activity.nonMemberChildFee;
		}
		order.fee=cost;
		order.activity=activity;
		// Guests are priced even when there is no member, but without a member the order is
		// dropped and the dialog is shown instead.
		if(hasOrder){
			Intent intent=new Intent(this, SwimmingPoolBookingConfirm.class);
			// The order is handed over through the static LoginBase.order, not the intent, so it
			// must be set before startActivity.
			LoginBase.order=order;
			this.startActivity(intent);
		}else{
			// The dialog's only button does nothing beyond closing the dialog.
			AlertDialog alertDialog = new AlertDialog.Builder(context).create();
			alertDialog.setMessage(context.getText(R.string.activity_des));
			alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getText(R.string.ok), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							return;
						}
			});
			alertDialog.show();
		}		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// These inherited fields are assigned before super.onCreate, so any use of them inside the
		// inherited onCreate already sees these values.
		needRediectMain=true;
		isLogin=false;
		isMain=false;
		titleStr=this.getString(R.string.swimming_pool_booking);
		btnBackClass=null;
		super.onCreate(savedInstanceState);
		sessionId = LoginSession.sessionId;
		UiHelper.newBuilder("s_id: ").append(sessionId).toString();
		String actJson=getIntent().getStringExtra("activityJson");
		activity=new ActivityInfo();
        // The activityJson extra is needed: with no extra, Gson returns null, and submitEnroll
        // reads the fees from activity. The ActivityInfo created on the line before is always
        // replaced.
        activity=new Gson().fromJson(actJson, ActivityInfo.class);
		String actJsonTrace="actJson"+actJson;
		// Non-null placeholder so the member spinner listener has an entry to write into before
		// any member is picked.
		selectedMember=new MemberEntry();
		TextView txtNext=LiveEasyUtil.createTextViewWithSetup(this,getString(R.string.next),
				AppConfig.marginLarge, 0xffffffff,Typeface.BOLD);
		txtNext.setGravity(Gravity.CENTER);
		txtNext.setBackgroundColor(0xff358cc5);
		txtNext.setId(1939);
		txtNext.setPadding(0, 0, 0, 0);
		nextButton=new ImageView(this);
		nextButton.setBackground(new BitmapDrawable(this.getResources(),bmpArrow));
		// The text and the arrow image share id 1939 and one LayoutParams object. The image is
		// added last, so it draws over the text, and either view can be the target of the scroll
		// view's ABOVE 1939 rule.
		nextButton.setId(1939);
		RelativeLayout.LayoutParams nextBtnParams=new RelativeLayout.LayoutParams(
				LiveEasyUtil.screenWidth-padding*2, btnH);
		nextBtnParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		nextBtnParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// The left and bottom margins both start at padding, and the bottom margin is then
		// doubled. For padding 10 that gives left 10 and bottom 20.
		nextBtnParams.bottomMargin=nextBtnParams.leftMargin=padding;
		nextBtnParams.bottomMargin+=padding;
		layout.addView(txtNext,nextBtnParams);
		layout.addView(nextButton,nextBtnParams);

		ScrollView scrollview=new ScrollView(this);
		formLayout=new RelativeLayout(this);
		RelativeLayout.LayoutParams scrollviewParams = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth,RelativeLayout.LayoutParams.WRAP_CONTENT);
		scrollviewParams.setMargins(padding, 0, padding, padding);
		// The scroll view fills the space between the view with id 1004 and the next button.
		scrollviewParams.addRule(RelativeLayout.BELOW, 1004);
		scrollviewParams.addRule(RelativeLayout.ABOVE,1939);
		RelativeLayout.LayoutParams formLayoutParams=new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
		scrollview.addView(formLayout,formLayoutParams);
		layout.addView(scrollview,scrollviewParams);
		
		// The task receives only the session id. buildForm needs formLayout and nextButton, both
		// of which exist by this point.
		SwimmingPoolBookingEnrollTask task = new SwimmingPoolBookingEnrollTask(this);
		task.execute(new String[]{sessionId});

	}
	
	/**
	 * Draws each drop-down row from members. Each row has two halves of rowHeight/2, so a row is
	 * rowHeight tall and matches the list height set in buildForm.
	 */
	public class MemberAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return members.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns null when the list is empty; otherwise it returns the entry at position.
			return members.size()==0?null:members.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup group) {
			// A new row layout is built on every call, and the recycled view argument is not
			// reused.
			RelativeLayout layout=new RelativeLayout(context);
			TextView txt_memberName=UiHelper.createTextViewWithSetup(
					context, getString(R.string.facility_member_name), AppConfig.fontSizeLarge, 0xffabacad,0,Gravity.LEFT|Gravity.CENTER_VERTICAL,1936);
			RelativeLayout.LayoutParams memberNameParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
					rowHeight/2);
			memberNameParams.setMargins(padding*2, 0, 0, 0);
			layout.addView(txt_memberName,memberNameParams);
			
			TextView txtSelectedName=LiveEasyUtil.createTextViewWithSetup(context, members.get(position).name, 
					AppConfig.fontSizeLarge,0xff717174,Typeface.NORMAL);
			txtSelectedName.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
			RelativeLayout.LayoutParams txtSelectedNameParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
					rowHeight/2);
			txtSelectedNameParams.setMargins(padding*4, 0, 0, 0);
			txtSelectedNameParams.addRule(RelativeLayout.RIGHT_OF, 1936);
			layout.addView(txtSelectedName,txtSelectedNameParams);
			
			if(members.get(position).principal==1){
				TextView txtPrincipal=LiveEasyUtil.createTextViewWithSetup(context, "("+getString(R.string.activity_principal)+")", 
						AppConfig.fontSizeMedium,0xffff8a00,Typeface.NORMAL);
				txtPrincipal.setGravity(Gravity.TOP|Gravity.LEFT);
				RelativeLayout.LayoutParams txtPrincipalParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
						rowHeight/2);
				// The principal marker sits between the two halves, rowHeight/4 plus two paddings
				// from the row top.
				txtPrincipalParams.setMargins(padding*2, 0+(rowHeight/4)+padding*2, 0, 0);
				layout.addView(txtPrincipal,txtPrincipalParams);
			}
			TextView txt_memberId=UiHelper.createTextViewWithSetup(
					context, getString(R.string.facility_member_id), AppConfig.fontSizeLarge, 0xffabacad,0,Gravity.LEFT|Gravity.CENTER_VERTICAL,1937);
			RelativeLayout.LayoutParams memberIdParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
					rowHeight/2);
			// The member id line starts at the lower half of the row.
			memberIdParams.setMargins(padding*2, rowHeight/2, 0, 0);
			layout.addView(txt_memberId,memberIdParams);
			
			TextView txtSelectedId=LiveEasyUtil.createTextViewWithSetup(context, members.get(position).memberId, 
					AppConfig.fontSizeLarge,0xff717174,Typeface.NORMAL);
			txtSelectedId.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
			RelativeLayout.LayoutParams txtSelectedIdParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
					rowHeight/2);
			txtSelectedIdParams.setMargins(padding*4, rowHeight/2, 0, 0);
			txtSelectedIdParams.addRule(RelativeLayout.RIGHT_OF, 1936);
			layout.addView(txtSelectedId,txtSelectedIdParams);
			
			// divider under every row except the last
			if(!(position==0&&members.size()==1)&&position!=members.size()-1){
				ImageView splitLineImageView=new ImageView(context);
				splitLineImageView.setBackgroundColor(0xffcccccc);
				RelativeLayout.LayoutParams splitLineParam=new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth-padding*4,getIntPixel(1));
				splitLineParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
				splitLineParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				layout.addView(splitLineImageView,splitLineParam);
			}
			return layout;
		}

	}

	@Override
	public void reloadLang() {
		// Only the title is refreshed here; the other form labels keep the text they were created
		// with.
		this.txtTitle.setText(getString(R.string.swimming_pool_booking));
		
	}
	
	// recordNo is 1-based
    public final void setNonMemberType( int recordNo, byte nonMemberType){
    	// recordNo 3 writes index 2. A recordNo of 0 or 6 is logged and ignored, and the array is
    	// left unchanged.
    	if(recordNo<=0 || recordNo>nonMemberTypes.length){
    		Log.e("SPBEnroll","invalid recordNo: "+recordNo);
    		return;
    	}
    	nonMemberTypes[recordNo-1]=nonMemberType;
    }
    
	/**
	 * Wraps the given list in an ArrayAdapter with the app's spinner item and drop-down layouts
	 * and a transparent background. Callers add their own listener and layout parameters.
	 */
	public final Spinner createSpinner(List<String> values) {
		Spinner spinner = new Spinner(this);
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
				R.layout.hs_spinner_item, values);
		dataAdapter.setDropDownViewResource(R.layout.hs_spinner_dropdown_item);
		spinner.setAdapter(dataAdapter);
		spinner.setBackgroundColor(Color.TRANSPARENT);
		spinner.setPadding(2, 0, 0, 0);
		return spinner;
	}
	
}
