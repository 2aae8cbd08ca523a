/*
 * Builds, entirely in code, a form where a logged-in user applies for a resident card, then checks
 * the input and sends it to a background submit task. onCreate lays out every view inside a
 * RelativeLayout, tying rows together through the numeric id constants at the end of the class, so
 * each row's position depends on the id of the row above it. Shared state links the handlers: the
 * selected flags on the radio images, mType set by selectType, and residentBitmap set by
 * onActivityResult are all read later by submit. reloadLang resets the texts and starts two tasks;
 * the list task reports back through processFinishLoadMyApplicationList, which shows a count
 * badge. A tap on the upload picture asks for camera and storage permission first, and
 * onRequestPermissionsResult opens the picker once permission is granted.
 */
package com.syralio.liveEasy.residenceCard;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;
import com.syralio.liveEasy.main.Main;
import com.syralio.liveEasy.residenceCard.object.ResidentCardJson;
import com.syralio.liveEasy.residenceCard.object.ResidentCardObject;
import com.syralio.liveEasy.residenceCard.task.ResidentCardMyApplicationListDelegate;
import com.syralio.liveEasy.residenceCard.task.ResidentCardMyApplicationListTask;
import com.syralio.liveEasy.residenceCard.task.ResidentCardServiceTask;
import com.syralio.liveEasy.residenceCard.task.ResidentCardSubmitTask;
import com.syralio.liveEasy.widget.WebInfoWidget;

import java.io.FileNotFoundException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import unnamed.AppConfig;
import unnamed.ImagePicker;
import unnamed.LiveEasyUtil;
import unnamed.LoginSession;
import androidx.core.content.ContextCompat;
import androidx.core.app.ActivityCompat;
import unnamed.UiHelper;
import unnamed.Util;

/**
 * Screen activity for a resident card application. It implements the delegate interface so that
 * the application-list task it starts in reloadLang can return its list to
 * processFinishLoadMyApplicationList.
 */
public class ResidenceCardApply extends LoginBase implements ResidentCardMyApplicationListDelegate {

	/**
	 * Log tag, used when the date of birth cannot be split into month and day.
	 */
	public static final String TAG = "ResidenceCardApply";
	/**
	 * Instance flag that starts false, so the points-to-note widget is built during the first
	 * onCreate of each new activity instance and the flag is then set to true.
	 */
	public boolean showPointToNotice = false;
	/**
	 * Holds the form rows inside the ScrollView. Its children find their positions only through
	 * BELOW and RIGHT_OF rules that name sibling ids.
	 */
	public RelativeLayout sLayout;
	/**
	 * Passed to setErrorBorder in validSubmit together with each field being marked or cleared.
	 */
	public ScrollView sv;
	/**
	 * Picture chosen in the picker. It stays null until onActivityResult gets an image, and submit
	 * hands it to the card object even when it is null.
	 */
	public Bitmap residentBitmap;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// These base-class fields are set before super.onCreate, so they already hold these values
		// while that call runs.
		isLogin = false;
		isMain = false;
		titleStr = getString(R.string.res_card_applicaiton);
		btnBackClass = Main.class;
		super.onCreate(savedInstanceState);

		// Fixed heights in pixels: one for the submit button and one for every single-line input
		// box.
		int buttonHeight = getIntPixel(40);
		int editHeight = getIntPixel(35);

		// Row spacing derived from the base padding. For example, a padding of 5 gives 20 between
		// rows and 15 at the sides.
		int passVerSpace = padding * 4;
		int passHorSpace = padding * 3;

		Bitmap img = Util.decodeRawResource(this, R.drawable.home_services_upload_photo);

		// btnSelect2 is the image for a chosen option and btnSelect1 the image for an unchosen
		// one. The selectGender and selectType methods swap between the two.
		btnSelect1 = Util.decodeRawResource(this, R.drawable.radio_btn_1);
		btnSelect2 = Util.decodeRawResource(this, R.drawable.radio_btn_2);

		// The radio image is drawn at 1.5 times its scaled size. The multiply comes before the
		// integer divide, so a scaled width of 31 gives 93 / 2 = 46.
		int selectImgWidth =  LiveEasyUtil.widthTo640Px(btnSelect1.getWidth()) * 3 / 2;
		int selectImgHeight = LiveEasyUtil.scaleHeightToWidth(btnSelect1, selectImgWidth) * 3/2;

		// Size of the upload picture. It also sets the size and offset of the hint text laid over
		// that picture.
		int imgWidth = LiveEasyUtil.widthTo640Px(img.getWidth());
		int imgHeight = LiveEasyUtil.scaleHeightToWidth(img, imgWidth);

		// Submit Button
		txtSubmit = LiveEasyUtil.createTextViewWithSetup(this, getString(R.string.submit), AppConfig.marginLarge,
				Color.WHITE, Typeface.BOLD);
		// The submit text and the arrow image use the same id and one shared LayoutParams object,
		// so they fill the same rectangle at the bottom of the screen.
		txtSubmit.setGravity(Gravity.CENTER);
		txtSubmit.setBackgroundColor(0xff358cc5);
		txtSubmit.setId(SUBMIT_BTN_RES_ID);
		txtSubmit.setPadding(0, 0, 0, 0);

		ImageView imgSubmit = new ImageView(this);
		// Added after the text, so the arrow image is drawn on top and takes the taps. Only this
		// view has a click listener that calls submit.
		imgSubmit.setBackground(new BitmapDrawable(getResources(), bmpArrow));
		imgSubmit.setId(SUBMIT_BTN_RES_ID);
		imgSubmit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});

		// Full screen width less one padding on each side. The left margin of one padding,
		// together with CENTER_HORIZONTAL, keeps the button inset from both edges.
		RelativeLayout.LayoutParams lpSubmit = new RelativeLayout.LayoutParams(
				LiveEasyUtil.screenWidth - padding * 2, buttonHeight);
		lpSubmit.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lpSubmit.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lpSubmit.leftMargin = padding;
		lpSubmit.bottomMargin = padding * 2;
		layout.addView(txtSubmit, lpSubmit);
		layout.addView(imgSubmit, lpSubmit);


		// My Application
		Bitmap myAppImg = Util.decodeRawResource(this, R.drawable.resident_card_btn_my_application);
		
		// Background image for the count badge. The same bitmap is shown by imgBookingCount.
		Bitmap bmRecord = LiveEasyUtil.loadBitmap(context, R.drawable.bkg_number_of_records);
		int recordWidth = LiveEasyUtil.widthTo640Px(bmRecord.getWidth());
		int recordHeight = LiveEasyUtil.heightToPx(bmRecord.getHeight());
		int myAppWidth = LiveEasyUtil.widthTo640Px(myAppImg.getWidth());
		int myAppHeight = LiveEasyUtil.scaleHeightToWidth(myAppImg, myAppWidth);

		txtMyApplication = LiveEasyUtil.createTextViewWithSetup(context, getString(R.string.my_application),
				AppConfig.fontSizeXLarge, Color.WHITE, Typeface.BOLD);
		txtMyApplication.setGravity(Gravity.CENTER_HORIZONTAL);
		txtMyApplication.setBackground(new BitmapDrawable(getResources(), myAppImg));
		// Pushes the label down into the lower part of the button image. For example, a height of
		// 80 with padding 5 gives a top padding of 60 - 10 = 50.
		txtMyApplication.setPadding(0, (myAppHeight * 3) / 4 - padding * 2, 0, 0);
		txtMyApplication.setId(MY_APPLICATION_RES_ID);
		txtMyApplication.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the list of the user's applications and passes "apply" as the come_from
				// extra.
				Intent iResidenceListApply = new Intent(context, ResidenceCardMyApplication.class);
				iResidenceListApply.putExtra("come_from", "apply");
				
				startActivity(iResidenceListApply);
			}
		});

		// 1004 is the id of the view placed by the base layout above the content
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(myAppWidth, myAppHeight);
		param.addRule(RelativeLayout.BELOW, 1004);
		param.leftMargin = param.topMargin = padding;
		layout.addView(txtMyApplication, param);

		
		//Booking Count
		imgBookingCount = new ImageView(context);
		imgBookingCount.setImageBitmap(bmRecord);
		RelativeLayout.LayoutParams counterParam = new RelativeLayout.LayoutParams(recordWidth,
				recordHeight);
		counterParam.addRule(RelativeLayout.BELOW, 1004);
		
		// Places the badge over the right half of the My Application button. With a height of 80,
		// a width of 200 and padding 5, the top margin is 20 - 10 = 10 and the left margin is 15 +
		// 100 = 115.
		counterParam.topMargin = myAppHeight / 4 - padding * 2;
		counterParam.leftMargin = padding * 3 + myAppWidth / 2;
		layout.addView(imgBookingCount, counterParam);
		imgBookingCount.setVisibility(View.GONE);
		
		txtBookingCount = LiveEasyUtil.createTextViewWithSetup(context, "0", AppConfig.fontSizeMediumLarge,
				Color.WHITE, Typeface.BOLD);
		txtBookingCount.setGravity(Gravity.CENTER);
		
		RelativeLayout.LayoutParams bookingCountParam = new RelativeLayout.LayoutParams(recordWidth,
				recordHeight);
		bookingCountParam.addRule(RelativeLayout.BELOW, 1004);
		
		bookingCountParam.topMargin = myAppHeight / 4 - padding * 2;
		bookingCountParam.leftMargin = padding * 3 + myAppWidth / 2;
		layout.addView(txtBookingCount, bookingCountParam);
		txtBookingCount.setVisibility(View.GONE);
		

		// The side padding is the same passHorSpace that the input widths below subtract twice, so
		// the inputs fit inside this padding.
		sLayout = new RelativeLayout(this);
		sLayout.setPadding(passHorSpace, passVerSpace, passHorSpace, passVerSpace);
		RelativeLayout.LayoutParams slParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		sv = new ScrollView(this);
		sv.setBackgroundColor(0xffe0dbe1);
		sv.addView(sLayout, slParams);
		// The scroll area is stretched between the My Application button above and the submit
		// button below. Removing either id, or changing it, would break this vertical fit.
		RelativeLayout.LayoutParams svParam = new RelativeLayout.LayoutParams(
				LiveEasyUtil.screenWidth - padding * 2, RelativeLayout.LayoutParams.FILL_PARENT);
		svParam.addRule(RelativeLayout.BELOW, MY_APPLICATION_RES_ID);
		svParam.addRule(RelativeLayout.ABOVE, SUBMIT_BTN_RES_ID);
		svParam.topMargin = svParam.bottomMargin = svParam.leftMargin = padding;
		layout.addView(sv, svParam);

		// The first row of the form shows the property name from the login session. The gender
		// label below is positioned against its id.
		txtUnitTitle = LiveEasyUtil.createTextViewWithSetup(this, LoginSession.getPropertyName(), AppConfig.fontSizeXLarge, Color.BLACK, Typeface.BOLD);
		txtUnitTitle.setGravity(Gravity.CENTER_VERTICAL);
		
		RelativeLayout.LayoutParams unitTitleParam = UiHelper.setIdAndCreateParams(txtUnitTitle, TXT_UNIT_TITLE_RES_ID,
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		sLayout.addView(txtUnitTitle, unitTitleParam);
		
				
		//Gender
		txtGender = LiveEasyUtil.createTextViewWithSetup(this, getString(R.string.gender),
				AppConfig.fontSizeLarge, 0xffabacad, Typeface.BOLD);
		txtGender.setGravity(Gravity.CENTER_VERTICAL);
		RelativeLayout.LayoutParams lpSex = UiHelper
				.setIdAndCreateParams(txtGender, TXT_GENDER_RES_ID,
						RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Each row is placed BELOW the id of the row before it. Inserting or removing a row means
		// updating the next row's rule as well.
		lpSex.addRule(RelativeLayout.BELOW, TXT_UNIT_TITLE_RES_ID);
		lpSex.topMargin = passHorSpace;
		sLayout.addView(txtGender, lpSex);

		// Male Select Btn
		maleSelect = new ImageView(this);
		// Male starts selected and shows the selected image, so gender always holds a value until
		// the user taps the other option.
		maleSelect.setImageBitmap(btnSelect2);
		maleSelect.setId(SELECT_MALE_RES_ID);

		maleSelect.setSelected(true);
		maleSelect.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectGender(ResidentCardObject.TYPE_MALE);
			}
		});
		
		RelativeLayout.LayoutParams lpMaleSelect = new RelativeLayout.LayoutParams(selectImgWidth, selectImgHeight);
		lpMaleSelect.addRule(RelativeLayout.BELOW, TXT_GENDER_RES_ID);
		lpMaleSelect.topMargin = padding;
		sLayout.addView(maleSelect, lpMaleSelect);

		txtMale = LiveEasyUtil.createTextViewWithSetup(this, getString(R.string.mr), AppConfig.fontSizeLarge, 0xff636363,
				Typeface.BOLD);
		txtMale.setGravity(Gravity.CENTER_VERTICAL);
		RelativeLayout.LayoutParams lpMale = UiHelper.setIdAndCreateParams(txtMale,
				TXT_MALE_RES_ID, RelativeLayout.LayoutParams.WRAP_CONTENT, selectImgHeight);
		lpMale.addRule(RelativeLayout.BELOW, TXT_GENDER_RES_ID);
		// The label sits to the right of its radio image and takes the image's height, so
		// CENTER_VERTICAL lines the text up with the image.
		lpMale.addRule(RelativeLayout.RIGHT_OF, SELECT_MALE_RES_ID);
		lpMale.topMargin = lpMale.leftMargin = padding;
		sLayout.addView(txtMale, lpMale);
		
		// Female Select Btn
		femaleSelect = new ImageView(this);
		femaleSelect.setImageBitmap(btnSelect1);
		femaleSelect.setId(SELECT_FEMALE_RES_ID);

		femaleSelect.setSelected(false);
		femaleSelect.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectGender(ResidentCardObject.TYPE_FEMALE);
			}
		});

		RelativeLayout.LayoutParams lpFemaleSelect = new RelativeLayout.LayoutParams(selectImgWidth,
				selectImgHeight);
		lpFemaleSelect.addRule(RelativeLayout.BELOW, TXT_GENDER_RES_ID);
		// The female radio is placed right of the male label rather than the male image, which
		// keeps both pairs on one line.
		lpFemaleSelect.addRule(RelativeLayout.RIGHT_OF, TXT_MALE_RES_ID);
		lpFemaleSelect.leftMargin = passHorSpace;
		lpFemaleSelect.topMargin = padding;
		sLayout.addView(femaleSelect, lpFemaleSelect);

		txtFemale = LiveEasyUtil.createTextViewWithSetup(this, getString(R.string.female), AppConfig.fontSizeLarge,
				0xff636363, Typeface.BOLD);
		txtFemale.setGravity(Gravity.CENTER_VERTICAL);
		RelativeLayout.LayoutParams lpFemale = UiHelper.setIdAndCreateParams(txtFemale,
				TXT_FEMALE_RES_ID, RelativeLayout.LayoutParams.WRAP_CONTENT, selectImgHeight);
		lpFemale.addRule(RelativeLayout.BELOW, TXT_GENDER_RES_ID);
		lpFemale.addRule(RelativeLayout.RIGHT_OF, SELECT_FEMALE_RES_ID);
		lpFemale.topMargin = lpFemale.leftMargin = padding;
		sLayout.addView(txtFemale, lpFemale);
		
		//LastName
		txtLastName = LiveEasyUtil.createTextViewWithSetup(this, getString(R.string.last_eng_name),
				AppConfig.fontSizeLarge, 0xffabacad, Typeface.BOLD);
		txtLastName.setGravity(Gravity.CENTER_VERTICAL);
		RelativeLayout.LayoutParams lpLastName = UiHelper
				.setIdAndCreateParams(txtLastName, TXT_LAST_NAME_RES_ID,
						RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The last-name label is anchored to the male radio image, which is the tallest item in
		// the gender row.
		lpLastName.addRule(RelativeLayout.BELOW, SELECT_MALE_RES_ID);
		lpLastName.topMargin = passVerSpace;
		sLayout.addView(txtLastName, lpLastName);

		// Every input box follows the same setup. The round_border resource applied after
		// setBackgroundColor replaces that white colour as the background.
		editLastName = LiveEasyUtil.createEditText(this, null, AppConfig.fontSizeLarge, Color.GRAY,
				0);
		editLastName.setId(EDIT_LAST_NAME_RES_ID);
		editLastName.setBackgroundColor(Color.WHITE);
		editLastName.setTypeface(null, Typeface.NORMAL);
		editLastName.setInputType(InputType.TYPE_CLASS_TEXT);
		editLastName.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		editLastName.setPadding(padding * 2, 0, padding * 2, 0);
		editLastName.setBackgroundResource(R.drawable.round_border);
		editLastName.setImeOptions(EditorInfo.IME_ACTION_DONE);
		// Input width is the screen width less the side padding counted twice.
		RelativeLayout.LayoutParams lpEditLastName = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - passHorSpace * 2, editHeight);
		lpEditLastName.addRule(RelativeLayout.BELOW, TXT_LAST_NAME_RES_ID);
		lpEditLastName.topMargin = padding;
		sLayout.addView(editLastName, lpEditLastName);
		
		//First Name
		txtFirstName = LiveEasyUtil.createTextViewWithSetup(this,
				getString(R.string.first_eng_name), AppConfig.fontSizeLarge,
				0xffabacad, Typeface.BOLD);
		txtFirstName.setGravity(Gravity.CENTER_VERTICAL);
		RelativeLayout.LayoutParams lpFirstName = UiHelper
				.setIdAndCreateParams(txtFirstName, TXT_FIRST_NAME_RES_ID,
						RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lpFirstName.addRule(RelativeLayout.BELOW, EDIT_LAST_NAME_RES_ID);
		lpFirstName.topMargin = passVerSpace;
		sLayout.addView(txtFirstName, lpFirstName);

		editFirstName = LiveEasyUtil.createEditText(this, null,
				AppConfig.fontSizeLarge, Color.GRAY, 0);
		editFirstName.setId(EDIT_FIRST_NAME_RES_ID);
		editFirstName.setBackgroundColor(Color.WHITE);
		editFirstName.setTypeface(null, Typeface.NORMAL);
		editFirstName.setInputType(InputType.TYPE_CLASS_TEXT);
		editFirstName.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		editFirstName.setPadding(padding * 2, 0, padding * 2, 0);
		editFirstName.setBackgroundResource(R.drawable.round_border);
		editFirstName.setImeOptions(EditorInfo.IME_ACTION_DONE);
		editFirstName.setHintTextColor(Color.LTGRAY);

		RelativeLayout.LayoutParams lpEditFirstName = new RelativeLayout.LayoutParams(
				LiveEasyUtil.screenWidth - passHorSpace * 2, editHeight);
		lpEditFirstName.addRule(RelativeLayout.BELOW, TXT_FIRST_NAME_RES_ID);
		lpEditFirstName.topMargin = padding;
		sLayout.addView(editFirstName, lpEditFirstName);
		
		/* Chinese Name */	
		txtChineseName = LiveEasyUtil.createTextViewWithSetup(this, getString(R.string.chinese_name),
				AppConfig.fontSizeLarge, 0xffabacad, Typeface.BOLD);
		txtChineseName.setGravity(Gravity.CENTER_VERTICAL);
		RelativeLayout.LayoutParams lpChineseName = UiHelper.setIdAndCreateParams(txtChineseName,
				TXT_CHINESE_NAME_RES_ID, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lpChineseName.addRule(RelativeLayout.BELOW, EDIT_FIRST_NAME_RES_ID);
		lpChineseName.topMargin = passVerSpace;
		sLayout.addView(txtChineseName, lpChineseName);

		editChineseName = LiveEasyUtil.createEditText(this, null, AppConfig.fontSizeLarge, Color.GRAY,
				0);
		editChineseName.setId(EDIT_CHINESE_NAME_RES_ID);
		editChineseName.setBackgroundColor(Color.WHITE);
		editChineseName.setTypeface(null, Typeface.NORMAL);
		editChineseName.setInputType(InputType.TYPE_CLASS_TEXT);
		editChineseName.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		editChineseName.setPadding(padding * 2, 0, padding * 2, 0);
		editChineseName.setBackgroundResource(R.drawable.round_border);
		editChineseName.setImeOptions(EditorInfo.IME_ACTION_DONE);
		editChineseName.setHintTextColor(Color.LTGRAY);
		RelativeLayout.LayoutParams lpEditChineseName = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - passHorSpace * 2, editHeight);
		lpEditChineseName.addRule(RelativeLayout.BELOW, TXT_CHINESE_NAME_RES_ID);
		lpEditChineseName.topMargin = padding;
		sLayout.addView(editChineseName, lpEditChineseName);
		
		//Mobile Number
		txtMobileNum = LiveEasyUtil.createTextViewWithSetup(this,
				getString(R.string.mobile_phone_num), AppConfig.fontSizeLarge,
				0xffabacad, Typeface.BOLD);
		txtMobileNum.setGravity(Gravity.CENTER_VERTICAL);
		txtMobileNum.setId(TXT_MOBILE_NUM_RES_ID);
		
		// Mobile and phone numbers share one row, each half the screen less the side padding
		// counted twice. For example, a 640 px screen with passHorSpace 15 gives 320 - 30 = 290 px
		// each.
		RelativeLayout.LayoutParams lpMobileNum = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth / 2- passHorSpace * 2,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lpMobileNum.addRule(RelativeLayout.BELOW, EDIT_CHINESE_NAME_RES_ID);
		lpMobileNum.topMargin = passVerSpace;
		sLayout.addView(txtMobileNum, lpMobileNum);

		editMobileNum = LiveEasyUtil.createEditText(this, null,
				AppConfig.fontSizeLarge, Color.GRAY, 0);
		editMobileNum.setId(EDIT_MOBILE_NUM_RES_ID);
		editMobileNum.setBackgroundColor(Color.WHITE);
		editMobileNum.setTypeface(null, Typeface.NORMAL);
		editMobileNum.setInputType(InputType.TYPE_CLASS_NUMBER);
		editMobileNum.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		editMobileNum.setPadding(padding * 2, 0, padding * 2, 0);
		editMobileNum.setBackgroundResource(R.drawable.round_border);
		editMobileNum.setImeOptions(EditorInfo.IME_ACTION_DONE);
		editMobileNum.setHintTextColor(Color.LTGRAY);
		// Limits input to 11 characters. The number input type keeps the soft keyboard numeric,
		// and validSubmit still checks the digits.
		editMobileNum.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
		RelativeLayout.LayoutParams lpEditMobileNum = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth / 2 - passHorSpace * 2, editHeight);
		lpEditMobileNum.addRule(RelativeLayout.BELOW, TXT_MOBILE_NUM_RES_ID);
		lpEditMobileNum.topMargin = padding;
		sLayout.addView(editMobileNum, lpEditMobileNum);
		
		//Phone Number
		txtPhoneNum = LiveEasyUtil.createTextViewWithSetup(this,
				getString(R.string.phone_num), AppConfig.fontSizeLarge,
				0xffabacad, Typeface.BOLD);
		txtPhoneNum.setGravity(Gravity.CENTER_VERTICAL);
		txtPhoneNum.setId(TXT_PHONE_NUM_RES_ID);
		
		RelativeLayout.LayoutParams lpPhoneNum = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth / 2 - passHorSpace * 2,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lpPhoneNum.addRule(RelativeLayout.RIGHT_OF, TXT_MOBILE_NUM_RES_ID);
		lpPhoneNum.addRule(RelativeLayout.BELOW, EDIT_CHINESE_NAME_RES_ID);
		lpPhoneNum.leftMargin = passHorSpace;
		lpPhoneNum.topMargin = passVerSpace;
		sLayout.addView(txtPhoneNum, lpPhoneNum);

		editPhoneNum = LiveEasyUtil.createEditText(this, null,
				AppConfig.fontSizeLarge, Color.GRAY, 0);
		editPhoneNum.setId(EDIT_PHONE_NUM_RES_ID);
		editPhoneNum.setBackgroundColor(Color.WHITE);
		editPhoneNum.setTypeface(null, Typeface.NORMAL);
		editPhoneNum.setInputType(InputType.TYPE_CLASS_NUMBER);
		editPhoneNum.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		editPhoneNum.setPadding(padding * 2, 0, padding * 2, 0);
		editPhoneNum.setBackgroundResource(R.drawable.round_border);
		editPhoneNum.setImeOptions(EditorInfo.IME_ACTION_DONE);
		editPhoneNum.setHintTextColor(Color.LTGRAY);
		editPhoneNum.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
		RelativeLayout.LayoutParams lpEditPhoneNum = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth / 2 - passHorSpace * 2, editHeight);
		// The phone box takes its top from the mobile box instead of from its own label, so the
		// two boxes stay level even if the labels wrap to different heights.
		lpEditPhoneNum.addRule(RelativeLayout.RIGHT_OF, EDIT_MOBILE_NUM_RES_ID);
		lpEditPhoneNum.addRule(RelativeLayout.ALIGN_TOP, EDIT_MOBILE_NUM_RES_ID);
		lpEditPhoneNum.leftMargin = passHorSpace;
		
		sLayout.addView(editPhoneNum, lpEditPhoneNum);
		
		txtMemberType = LiveEasyUtil.createTextViewWithSetup(this,
				getString(R.string.member_type), AppConfig.fontSizeLarge,
				0xffabacad, Typeface.BOLD);
		txtMemberType.setGravity(Gravity.CENTER_VERTICAL);
		RelativeLayout.LayoutParams lpMemberType = UiHelper.setIdAndCreateParams(txtMemberType,
				TXT_MEMBER_TYPE_RES_ID, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Member type is placed below the mobile box, the left column of the row above.
		lpMemberType.addRule(RelativeLayout.BELOW, EDIT_MOBILE_NUM_RES_ID);
		lpMemberType.topMargin = passVerSpace;
		sLayout.addView(txtMemberType, lpMemberType);
		
		// Starts as 1 to match the owner option being selected at first. selectType stores 1, 2 or
		// 3, and validSubmit compares mType with ResidentCardObject.TYPE_OTHER, so those numbers
		// and the constants must agree.
		mType = 1;
		
		// Owner Select Btn
		ownerSelect = new ImageView(this);
		ownerSelect.setImageBitmap(btnSelect2);
		ownerSelect.setId(SELECT_OWNER_RES_ID);

		ownerSelect.setSelected(true);
		ownerSelect.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectType(ResidentCardObject.TYPE_PRINCIPLE);
			}
		});

		RelativeLayout.LayoutParams lpOwnerSelect = new RelativeLayout.LayoutParams(selectImgWidth, selectImgHeight);
		lpOwnerSelect.addRule(RelativeLayout.BELOW, TXT_MEMBER_TYPE_RES_ID);
		lpOwnerSelect.topMargin = padding;
		sLayout.addView(ownerSelect, lpOwnerSelect);

		txtOwner = LiveEasyUtil.createTextViewWithSetup(this, getString(R.string.owner), AppConfig.fontSizeLarge, 0xff636363,
				Typeface.BOLD);
		txtOwner.setGravity(Gravity.CENTER_VERTICAL);
		RelativeLayout.LayoutParams lpOwner = UiHelper.setIdAndCreateParams(txtOwner,
				TXT_OWNER_RES_ID, RelativeLayout.LayoutParams.WRAP_CONTENT, selectImgHeight);
		lpOwner.addRule(RelativeLayout.BELOW, TXT_MEMBER_TYPE_RES_ID);
		lpOwner.addRule(RelativeLayout.RIGHT_OF, SELECT_OWNER_RES_ID);
		lpOwner.topMargin = lpOwner.leftMargin = padding;
		sLayout.addView(txtOwner, lpOwner);
		
		// Tenant Select Btn
		tenantSelect = new ImageView(this);
		tenantSelect.setImageBitmap(btnSelect1);
		tenantSelect.setId(SELECT_TENANT_RES_ID);

		tenantSelect.setSelected(false);
		tenantSelect.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectType(ResidentCardObject.TYPE_TENANT);
			}
		});

		RelativeLayout.LayoutParams lpTenantSelect = new RelativeLayout.LayoutParams(selectImgWidth,
				selectImgHeight);
		lpTenantSelect.addRule(RelativeLayout.BELOW, TXT_MEMBER_TYPE_RES_ID);
		lpTenantSelect.addRule(RelativeLayout.RIGHT_OF, TXT_OWNER_RES_ID);
		lpTenantSelect.leftMargin = passHorSpace;
		lpTenantSelect.topMargin = padding;
		sLayout.addView(tenantSelect, lpTenantSelect);

		txtTenant = LiveEasyUtil.createTextViewWithSetup(this, getString(R.string.tenant), AppConfig.fontSizeLarge,
				0xff636363, Typeface.BOLD);
		txtTenant.setGravity(Gravity.CENTER_VERTICAL);
		RelativeLayout.LayoutParams lpTenant = UiHelper.setIdAndCreateParams(txtTenant,
				TXT_TENANT_RES_ID, RelativeLayout.LayoutParams.WRAP_CONTENT, selectImgHeight);
		lpTenant.addRule(RelativeLayout.BELOW, TXT_MEMBER_TYPE_RES_ID);
		lpTenant.addRule(RelativeLayout.RIGHT_OF, SELECT_TENANT_RES_ID);
		lpTenant.topMargin = lpTenant.leftMargin = padding;
		sLayout.addView(txtTenant, lpTenant);
				
		// Other Select Btn
		otherSelect = new ImageView(this);
		otherSelect.setImageBitmap(btnSelect1);
		otherSelect.setId(SELECT_OTHER_RES_ID);

		otherSelect.setSelected(false);
		otherSelect.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectType(ResidentCardObject.TYPE_OTHER);
			}
		});

		RelativeLayout.LayoutParams lpOtherSelect = new RelativeLayout.LayoutParams(selectImgWidth, selectImgHeight);
		// The other option starts a second line under the owner radio, with double padding above
		// it.
		lpOtherSelect.addRule(RelativeLayout.BELOW, SELECT_OWNER_RES_ID);
		lpOtherSelect.topMargin = padding*2;
		sLayout.addView(otherSelect, lpOtherSelect);

		txtOther = LiveEasyUtil.createTextViewWithSetup(this, getString(R.string.others), AppConfig.fontSizeLarge, 0xff636363,
				Typeface.BOLD);
		txtOther.setGravity(Gravity.CENTER_VERTICAL);
		RelativeLayout.LayoutParams lpOther = UiHelper.setIdAndCreateParams(txtOther,
				TXT_OTHER_RES_ID, RelativeLayout.LayoutParams.WRAP_CONTENT, selectImgHeight);
		lpOther.addRule(RelativeLayout.BELOW, SELECT_OWNER_RES_ID);
		lpOther.addRule(RelativeLayout.RIGHT_OF, SELECT_OTHER_RES_ID);
		lpOther.leftMargin = padding;
		lpOther.topMargin = padding*2;
		sLayout.addView(txtOther, lpOther);

		// Free text for the other member type. It starts disabled, and only selectType with
		// TYPE_OTHER enables it.
		editOther = LiveEasyUtil.createEditText(this, null,
				AppConfig.fontSizeLarge, Color.GRAY, 0);
		editOther.setId(EDIT_OTHER_RES_ID);
		editOther.setBackgroundColor(Color.WHITE);
		editOther.setTypeface(null, Typeface.NORMAL);
		editOther.setInputType(InputType.TYPE_CLASS_TEXT);
		editOther.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		editOther.setPadding(padding * 2, 0, padding * 2, 0);
		editOther.setBackgroundResource(R.drawable.round_border);
		editOther.setImeOptions(EditorInfo.IME_ACTION_DONE);
		editOther.setHintTextColor(Color.LTGRAY);
		// This grey colour replaces the round border set just above. selectType restores a white
		// colour, not the border, when the field is enabled.
		editOther.setBackgroundColor(0xffcccccc); 
		editOther.setEnabled(false);
	  
		RelativeLayout.LayoutParams lpEditOther = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth / 2 - passHorSpace * 2, editHeight);
		lpEditOther.addRule(RelativeLayout.RIGHT_OF, TXT_OTHER_RES_ID);
		lpEditOther.addRule(RelativeLayout.BELOW, SELECT_OWNER_RES_ID);
		lpEditOther.leftMargin = passHorSpace;
		lpEditOther.topMargin = padding;
		sLayout.addView(editOther, lpEditOther);
		
		// Date of birth
		txtBirth = LiveEasyUtil.createTextViewWithSetup(this,
				getString(R.string.date_of_birth), AppConfig.fontSizeLarge,
				0xffabacad, Typeface.BOLD);
		txtBirth.setGravity(Gravity.CENTER_VERTICAL);
		RelativeLayout.LayoutParams lpBirth = UiHelper.setIdAndCreateParams(txtBirth,
				TXT_DATE_OF_BIRTH_RES_ID, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lpBirth.addRule(RelativeLayout.BELOW, SELECT_OTHER_RES_ID);
		lpBirth.topMargin = passVerSpace;
		sLayout.addView(txtBirth, lpBirth);
		
		// Optional date of birth. validSubmit expects the form MM/dd, and the optional hint is
		// only set in reloadLang.
		editBirth = LiveEasyUtil.createEditText(this, null, AppConfig.fontSizeLarge, Color.GRAY,
				0);
		editBirth.setId(EDIT_DATE_OF_BIRTH_RES_ID);
		editBirth.setBackgroundColor(Color.WHITE);
		editBirth.setTypeface(null, Typeface.NORMAL);
		editBirth.setInputType(InputType.TYPE_CLASS_DATETIME | InputType.TYPE_DATETIME_VARIATION_DATE);
		editBirth.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		editBirth.setPadding(padding * 2, 0, padding * 2, 0);
		editBirth.setBackgroundResource(R.drawable.round_border);
		editBirth.setImeOptions(EditorInfo.IME_ACTION_DONE);
		editBirth.setHintTextColor(Color.LTGRAY); 
	  
		RelativeLayout.LayoutParams lpEditBirth = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - passHorSpace * 2, editHeight);
		lpEditBirth.addRule(RelativeLayout.BELOW, TXT_DATE_OF_BIRTH_RES_ID);
		lpEditBirth.topMargin = padding;
		sLayout.addView(editBirth, lpEditBirth);
		
		// Upload image
		txtImg = LiveEasyUtil.createTextViewWithSetup(this,
				getString(R.string.upload_image), AppConfig.fontSizeLarge,
				0xffabacad, Typeface.BOLD);
		txtImg.setGravity(Gravity.CENTER_VERTICAL);
		RelativeLayout.LayoutParams lpImg = UiHelper.setIdAndCreateParams(txtImg,
				TXT_GALLERY_RES_ID, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lpImg.addRule(RelativeLayout.BELOW, EDIT_DATE_OF_BIRTH_RES_ID);
		lpImg.topMargin = passVerSpace;
		sLayout.addView(txtImg, lpImg);
		
		// Upload image - Text
		txtGallery = LiveEasyUtil.createTextViewWithSetup(this,
				getString(R.string.pick_image_intent_text), AppConfig.fontSizeMedium, Color.GRAY, Typeface.NORMAL);
		txtGallery.setGravity(Gravity.CENTER_HORIZONTAL);
		RelativeLayout.LayoutParams lpGallery = new RelativeLayout.LayoutParams(
				imgWidth - padding * 2, imgHeight * 1 / 3);
		lpGallery.addRule(RelativeLayout.BELOW, TXT_GALLERY_RES_ID);
		lpGallery.leftMargin = padding;
		lpGallery.topMargin = imgHeight * 2 / 3;
		sLayout.addView(txtGallery, lpGallery);
		
		
		// Upload image - Image
		imgGallery = new ImageView(this);
		imgGallery.setBackground(new BitmapDrawable(context.getResources(), img));

		imgGallery.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// From Android 6.0, camera and storage permission are checked at run time. If
				// either is missing, both are requested under CAREMA_STATE and the method returns,
				// and the picker starts later from onRequestPermissionsResult. Older versions go
				// straight to the picker.
				if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ){
                    if( ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
                            ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
                        ActivityCompat.requestPermissions((Activity)context, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, CAREMA_STATE);

                        return;
                    }
                }

                startImagePicker();
			}
		});

		RelativeLayout.LayoutParams lpImgGallery = new RelativeLayout.LayoutParams(imgWidth, imgHeight);
		lpImgGallery.addRule(RelativeLayout.BELOW, TXT_GALLERY_RES_ID);
		lpImgGallery.topMargin = padding;
		sLayout.addView(imgGallery, lpImgGallery);

		// Not show at moment
		txtImg.setVisibility(View.GONE);
		txtGallery.setVisibility(View.GONE);
		imgGallery.setVisibility(View.GONE);
		// End Not show at moment
		
		layout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A touch on the background closes the soft keyboard if a view has focus.
				// Returning false lets the touch go on to the usual handlers.
				InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);   

	            if(imm.isAcceptingText()) {
	                if (((Activity) context).getWindow().getCurrentFocus() != null) {
	                    UiHelper.hideKeyboard((Activity) context, imm, 0);
	                }
	            }
				return false;
			}
		});
		
		// The same keyboard handling is added to the scroll content, because it covers most of the
		// screen and would otherwise take these touches itself.
		sLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);   

	            if(imm.isAcceptingText()) {
	                if (((Activity) context).getWindow().getCurrentFocus() != null) {
	                    UiHelper.hideKeyboard((Activity) context, imm, 0);
	                }
	            }
				return false;
			}
		});

		if (!showPointToNotice) {
			// baseUrl and title are static fields, so they are set before buildLayout reads them.
			// For example, a site code "ABC" gives the page name
			// "abc_resident_card_points_to_note".
			WebInfoWidget pointToNotice = new WebInfoWidget(this);
			WebInfoWidget.baseUrl = LoginSession.liveEasySiteCode.toLowerCase() + "_resident_card_points_to_note";
			WebInfoWidget.title = getString(R.string.points_to_note);
			pointToNotice.buildLayout(layout);
			showPointToNotice = true;
		}
	}

	/**
	 * Sets every label and the optional hints to the current language, then starts two background
	 * tasks with the session id. The list task receives this activity as its delegate for the
	 * badge count.
	 */
	@Override
	public void reloadLang() {
		txtTitle.setText(getString(R.string.res_card_applicaiton));
		txtSubmit.setText(getString(R.string.submit));
		txtGender.setText(getString(R.string.gender));
		txtMale.setText(getString(R.string.male));
		txtFemale.setText(getString(R.string.female));
		txtLastName.setText(getString(R.string.last_eng_name));
		txtFirstName.setText(getString(R.string.first_eng_name));
		txtChineseName.setText(getString(R.string.chinese_name));
		txtPhoneNum.setText(getString(R.string.phone_num));
		txtMobileNum.setText(getString(R.string.mobile_phone_num));
		txtMemberType.setText(getString(R.string.member_type));
		txtBirth.setText(getString(R.string.date_of_birth));
		editChineseName.setHint(getString(R.string.optional));
		editPhoneNum.setHint(getString(R.string.optional));
		editBirth.setHint(getString(R.string.optional));
		
		String sessionId = LoginSession.sessionId;
		
		// THREAD_POOL_EXECUTOR lets the two tasks run at the same time. Plain execute would queue
		// them one after the other on AsyncTask's serial executor.
		new ResidentCardMyApplicationListTask(this, null, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, sessionId);
		
		new ResidentCardServiceTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, sessionId);
		
	}

	/**
	 * Runs only after validSubmit passes. It copies the form into a ResidentCardObject and hands
	 * that object to ResidentCardSubmitTask with the session id.
	 */
	public void submit() {
		if (validSubmit()) {
			LiveEasyUtil.logClick("Resident Card", "submit card application");
			int gender = ResidentCardObject.TYPE_MALE;
			// validSubmit has already rejected the case where neither option is selected, so an
			// unselected male option here means female.
			if (maleSelect.isSelected())
				gender = ResidentCardObject.TYPE_MALE;
			else 
				gender = ResidentCardObject.TYPE_FEMALE;
					
			ResidentCardObject residentCard = new ResidentCardObject();
			residentCard.setGender(gender);
			residentCard.setFirstName(editFirstName.getText().toString());
			residentCard.setLastName(editLastName.getText().toString());
			residentCard.setChineseName(editChineseName.getText().toString());
			residentCard.setPhoneNum(editPhoneNum.getText().toString());
			residentCard.setMobileNum(editMobileNum.getText().toString());
			residentCard.setmType(mType);
			residentCard.setImg(residentBitmap);
			// The other-type text is copied whatever mType is. selectType disables the box but
			// does not clear it.
			residentCard.setTypeOther(editOther.getText().toString());
			
			// Reverses "MM/dd" into day_month, so "03/15" becomes "15_03". Input without a slash
			// gives a single-element array, dob[1] throws, and the birth field stays unset.
			if (!UiHelper.isBlank(editBirth)) {
				try {
					String[] dob = editBirth.getText().toString().split("/");
					residentCard.setBirth(dob[1] + "_" + dob[0]);
				} catch (ArrayIndexOutOfBoundsException e) {
					Log.e(TAG, e.toString());
			    }
			}
			
			String sessionId = LoginSession.sessionId;

			String sessionText = "s_id: " + sessionId;
			
			// Uses plain execute, unlike the tasks in reloadLang, so this task queues on
			// AsyncTask's serial executor.
			new ResidentCardSubmitTask(this, residentCard).execute(sessionId);
		}
	}

	/**
	 * Clears every error border first so that only the field failing now is marked. The checks run
	 * in screen order and stop at the first failure, which shows an alert. The gender and
	 * member-type checks return false without any alert.
	 */
	public boolean validSubmit() {
		LiveEasyUtil.setErrorBorder(editLastName, sv, false);
		LiveEasyUtil.setErrorBorder(editFirstName, sv, false);
		LiveEasyUtil.setErrorBorder(editChineseName, sv, false);
		LiveEasyUtil.setErrorBorder(editPhoneNum, sv, false);
		LiveEasyUtil.setErrorBorder(editMobileNum, sv, false);
		LiveEasyUtil.setErrorBorder(editBirth, sv, false);
		if (mType == ResidentCardObject.TYPE_OTHER) {
			LiveEasyUtil.setErrorBorder(editOther, sv, false);
		}
		
		if (!maleSelect.isSelected() && !femaleSelect.isSelected()) {
			return false;
		}
		
		// Last name must contain only ASCII letters and spaces, at most 30 characters. "Van Der
		// Berg" passes; "O'Neil" and "José" fail.
		if (UiHelper.isBlank(editLastName) || !editLastName.getText().toString().matches("[a-zA-Z ]+") || editLastName.getText().toString().length() > 30) {
			// The message joins "please input" and the field name, with a space only when the
			// language is English.
			alertWithNoTitle(getString(R.string.please_input) + (LiveEasyUtil.isEnglish() ? " " : "") + getString(R.string.last_eng_name));
			LiveEasyUtil.setErrorBorder(editLastName, sv, true);
			return false;
		}
		if (UiHelper.isBlank(editFirstName) || !editFirstName.getText().toString().matches("[a-zA-Z ]+") || editFirstName.getText().toString().length() > 30) {
			alertWithNoTitle(getString(R.string.please_input) + (LiveEasyUtil.isEnglish() ? " " : "") + getString(R.string.first_eng_name));
			LiveEasyUtil.setErrorBorder(editFirstName, sv, true);
			return false;
		}
		
		// Chinese name is optional, but when filled every char must be in one of the listed
		// Unicode blocks. "陳大文" passes and "Chan" fails, since Basic Latin is not listed.
		// Fullwidth "Ｃｈａｎ" passes because it is in the fullwidth-forms block. The loop checks
		// single UTF-16 chars, so a character beyond the Basic Multilingual Plane arrives as
		// surrogate halves, which fail.
		if (!UiHelper.isBlank(editChineseName)) {
			String chineseName = editChineseName.getText().toString();
			char[] chars = chineseName.toCharArray();
			boolean isChinese = true;
			for(int i = 0; i < chineseName.length(); i ++) {
				Character.UnicodeBlock characterBlock = Character.UnicodeBlock.of(chars[i]);
				if (!(characterBlock == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                        || characterBlock == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                        || characterBlock == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                        || characterBlock == Character.UnicodeBlock.GENERAL_PUNCTUATION
                        || characterBlock == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                        || characterBlock == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS)) {
					isChinese = false;
					break;
				}
			}
			if (isChinese == false || editChineseName.getText().toString().length() > 30) {
				alertWithNoTitle(getString(R.string.please_input) + (LiveEasyUtil.isEnglish() ? " " : "") + getString(R.string.valid) + (LiveEasyUtil.isEnglish() ? " " : "") + getString(R.string.chinese_name));
				LiveEasyUtil.setErrorBorder(editChineseName, sv, true);
				return false;
			}
		}
		
		// Phone number is optional and is only checked when something has been entered.
		if (!UiHelper.isBlank(editPhoneNum) && !UiHelper.isValidDigitsNumber(editPhoneNum)) {
			alertWithNoTitle(getString(R.string.please_input) + (LiveEasyUtil.isEnglish() ? " " : "") + getString(R.string.phone_num));
			LiveEasyUtil.setErrorBorder(editPhoneNum, sv, true);
			return false;
		}

		// Mobile number is required. A blank value and a value that is not all digits get
		// different messages.
		if (UiHelper.isBlank(editMobileNum)) {
			alertWithNoTitle(getString(R.string.please_input) + (LiveEasyUtil.isEnglish() ? " " : "") + getString(R.string.mobile_phone_num));
			LiveEasyUtil.setErrorBorder(editMobileNum, sv, true);
			return false;
		}

		if (!UiHelper.isValidDigitsNumber(editMobileNum)) {
			alertWithNoTitle(getString(R.string.please_input) + (LiveEasyUtil.isEnglish() ? " " : "") + getString(R.string.valid) + (LiveEasyUtil.isEnglish() ? " " : "") + getString(R.string.mobile_phone_num));
			LiveEasyUtil.setErrorBorder(editMobileNum, sv, true);
			return false;
		}
		
		// Member type has no alert, because one option is always selected once the screen is
		// built.
		if (!ownerSelect.isSelected() && !tenantSelect.isSelected() && !otherSelect.isSelected() ) {
			return false;
		}
		
		// The other-type text is required only when mType is the other type.
		if (mType == ResidentCardObject.TYPE_OTHER && UiHelper.isBlank(editOther)) {
			alertWithNoTitle(getString(R.string.please_input) + (LiveEasyUtil.isEnglish() ? " " : "") + getString(R.string.others));
			LiveEasyUtil.setErrorBorder(editOther, sv, true);
			return false;
		}

		if (!UiHelper.isBlank(editBirth)) {
			boolean birthValid = false;
			String strDate = editBirth.getText().toString();
			// SimpleDateFormat with no year uses 1970, which is not a leap year. Leniently parsed,
			// "02/29" would roll over to 03/01 and fail the comparison below, so it is accepted
			// directly.
			if (strDate.equals("02/29")) { //Leap Year
				birthValid = true;
			} else {
				// Parse and format again, and require the result to match the input exactly.
				// "02/30" rolls over to "03/02", "13/01" to "01/01", and "3/5" becomes "03/05", so
				// all three fail. Only zero-padded, real month/day values pass.
				SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd");
				Date myDate = null;
				try {
					myDate = dateFormat.parse(strDate);
				} catch (ParseException e) {
					UiHelper.concatDiscard("ParseException: ", strDate);
				}
				// If parsing failed, myDate stays null and birthValid stays false.
				if (myDate != null) {
					String myDateString = dateFormat.format(myDate);
					if(strDate.equals(myDateString)) {
			    	   	birthValid = true;
			       	}
				}
			}
			if (!birthValid)  {
				alertWithNoTitle(getString(R.string.please_input) + (LiveEasyUtil.isEnglish() ? " " : "") + getString(R.string.valid) + (LiveEasyUtil.isEnglish() ? " " : "") + getString(R.string.date_of_birth));
				LiveEasyUtil.setErrorBorder(editBirth, sv, true);
				return false;
			}
		}
		
		return true;
	}

	/**
	 * Swaps the images and selected flags so exactly one gender is chosen. Any other type value
	 * leaves both unchanged.
	 */
	private void selectGender(int type) {
		if (type == ResidentCardObject.TYPE_MALE) {
			maleSelect.setImageBitmap(btnSelect2);
			maleSelect.setSelected(true);
			femaleSelect.setImageBitmap(btnSelect1);
			femaleSelect.setSelected(false);
		} else if (type == ResidentCardObject.TYPE_FEMALE) {
			maleSelect.setImageBitmap(btnSelect1);
			maleSelect.setSelected(false);
			femaleSelect.setImageBitmap(btnSelect2);
			femaleSelect.setSelected(true);
		}
	}
	
	/**
	 * Every call first greys out and disables the other-type box. Only the TYPE_OTHER branch
	 * enables it again, so moving away from other locks the box and keeps its text.
	 */
	private void selectType(int type) {
		editOther.setBackgroundColor(0xffcccccc); 
		editOther.setEnabled(false);
		
		if (type == ResidentCardObject.TYPE_PRINCIPLE) {
			ownerSelect.setImageBitmap(btnSelect2);
			ownerSelect.setSelected(true);
			tenantSelect.setImageBitmap(btnSelect1);
			tenantSelect.setSelected(false);
			otherSelect.setImageBitmap(btnSelect1);
			otherSelect.setSelected(false);
			mType = 1;
		} else if (type == ResidentCardObject.TYPE_TENANT) {
			ownerSelect.setImageBitmap(btnSelect1);
			ownerSelect.setSelected(false);
			tenantSelect.setImageBitmap(btnSelect2);
			tenantSelect.setSelected(true);
			otherSelect.setImageBitmap(btnSelect1);
			otherSelect.setSelected(false);
			mType = 2;
		} else if (type == ResidentCardObject.TYPE_OTHER) {
			ownerSelect.setImageBitmap(btnSelect1);
			ownerSelect.setSelected(false);
			tenantSelect.setImageBitmap(btnSelect1);
			tenantSelect.setSelected(false);
			otherSelect.setImageBitmap(btnSelect2);
			otherSelect.setSelected(true);
			editOther.setEnabled(true);
			editOther.setBackgroundColor(0xffffffff);
			mType = 3;
		}
	}

	/**
	 * The result comes back to onActivityResult under PICK_IMAGE_ID.
	 */
	private void startImagePicker() {
		Intent intent = ImagePicker.createChooserIntent(context);
		startActivityForResult(intent, PICK_IMAGE_ID);
	}

	/**
	 * If getImageFromResult throws, the assignment does not happen and residentBitmap keeps any
	 * picture chosen earlier. Request codes other than PICK_IMAGE_ID are passed to the base class.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		switch (requestCode) {
			case PICK_IMAGE_ID:
				try {
					residentBitmap = ImagePicker.getImageFromResult(this, resultCode, data);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				if (residentBitmap != null) {

					// The hint text is hidden once a picture is shown, so it no longer covers the
					// image.
					txtGallery.setVisibility(View.GONE);

					imgGallery.setImageBitmap(residentBitmap);
				}
				break;
			default:
				super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	@Override
	public void onDestroy() {
		// Temporary files from the picker are removed before the base class tears down the
		// activity.
		ImagePicker.deleteTempFiles();
		super.onDestroy();
	}
	
	/**
	 * Only the first grant result is checked, and it belongs to CAMERA, the first entry in the
	 * request. If it is denied and the system will no longer show a rationale, as after "don't ask
	 * again", a dialog offers to open the app settings. If a rationale can still be shown, nothing
	 * happens.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode){
	        case CAREMA_STATE:
	            if( grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
	                // user has allowed this permission
	            	startImagePicker();
	            }else{
	            	if(!ActivityCompat.shouldShowRequestPermissionRationale((Activity)context, Manifest.permission.CAMERA)){
	                    AlertDialog permissionDialog = new AlertDialog.Builder(context).create();
	                    permissionDialog.setMessage(context.getString(R.string.without_camera_permission));
	                    permissionDialog.setCancelable(false);
	                    permissionDialog.setButton(DialogInterface.BUTTON_POSITIVE,
	                            context.getString(R.string.go_setting), new DialogInterface.OnClickListener() {
	                                @Override
	                                public void onClick(DialogInterface dialog, int which) {
	                                    // Opens this app's details page in system settings, where
	                                    // the user can grant the permission by hand.
	                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
	                                                            Uri.fromParts("package", context.getPackageName(), null));
	                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	                                    startActivity(intent);
	                                }
	                            });
	                    // The negative button has an empty handler. The dialog still closes,
	                    // because AlertDialog buttons dismiss it by default.
	                    permissionDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
	                            context.getString(R.string.no_thx), new DialogInterface.OnClickListener() {
	                                @Override
	                                public void onClick(DialogInterface dialog, int which) {
	                                }
	                            });
	                    permissionDialog.show();
	                }
	    		}
		}
	}

	/**
	 * The list must not be null, and every status must parse as an int, or parseInt throws
	 * NumberFormatException. The badge is only ever made visible here, so a count of zero leaves
	 * any earlier badge showing.
	 */
	@Override
	public void processFinishLoadMyApplicationList(List<ResidentCardJson> list) {
		// Show a badge with the number of applications whose status is 1
		int count = 0;
		for (ResidentCardJson json : list) {
			if (Integer.parseInt(json.getStatus()) == 1) {
				count++;
			}
		}
		if (count > 0) {
			imgBookingCount.setVisibility(View.VISIBLE);
			txtBookingCount.setVisibility(View.VISIBLE);
			txtBookingCount.setText(Integer.toString(count));
		}
	}
	
	/**
	 * View ids for setId. They must be unique within the layout because the RelativeLayout rules
	 * look them up, except SUBMIT_BTN_RES_ID, which is shared on purpose by the two stacked submit
	 * views.
	 */
	public static final short EDIT_LAST_NAME_RES_ID = 5214;
	public static final short EDIT_FIRST_NAME_RES_ID = 5215;
	public static final short EDIT_CHINESE_NAME_RES_ID = 5216;
	public static final short EDIT_PHONE_NUM_RES_ID = 5217;
	public static final short EDIT_MOBILE_NUM_RES_ID = 5218;
	public static final short EDIT_DATE_OF_BIRTH_RES_ID = 5220;
	public static final short EDIT_OTHER_RES_ID = 5229;

	public TextView txtSubmit;

	public TextView txtMyApplication;
	public TextView txtUnitTitle;
	public TextView txtGender;
	public TextView txtMale;
	public ImageView maleSelect;
	public ImageView femaleSelect;
	public TextView txtFemale;
	public TextView txtLastName;
	public EditText editLastName;
	public TextView txtFirstName;
	public EditText editFirstName;
	public TextView txtChineseName;
	public EditText editChineseName;
	public TextView txtPhoneNum;
	public EditText editPhoneNum;
	public TextView txtMobileNum;
	public EditText editMobileNum;
	public TextView txtMemberType;
	public ImageView ownerSelect;
	public TextView txtOwner;
	public ImageView tenantSelect;
	public TextView txtTenant;
	
	public ImageView otherSelect;
	public ImageView imgGallery;
	public TextView txtGallery;
	public TextView txtImg;
	public TextView txtBirth;
	public EditText editBirth;
	public TextView txtOther;
	public EditText editOther;
	/**
	 * btnSelect2 marks a chosen radio option and btnSelect1 an unchosen one.
	 */
	public Bitmap btnSelect1, btnSelect2;
	/**
	 * Member type: 1, 2 or 3 as stored by selectType. It starts at 1 in onCreate.
	 */
	public int mType;

	/**
	 * Count badge views. They are hidden in onCreate and shown by
	 * processFinishLoadMyApplicationList.
	 */
	public ImageView imgBookingCount;
	public TextView txtBookingCount;

	public static final short SUBMIT_BTN_RES_ID = 5201;
	public static final short TXT_GENDER_RES_ID = 5202;
	public static final short TXT_MALE_RES_ID = 5203;
	public static final short TXT_FEMALE_RES_ID = 5204;
	public static final short SELECT_MALE_RES_ID = 5205;	
	public static final short SELECT_FEMALE_RES_ID = 5206;	
	public static final short TXT_LAST_NAME_RES_ID = 5207;
	public static final short TXT_FIRST_NAME_RES_ID = 5208;
	public static final short TXT_CHINESE_NAME_RES_ID = 5209;
	public static final short TXT_PHONE_NUM_RES_ID = 5210;
	public static final short TXT_MOBILE_NUM_RES_ID = 5211;
	public static final short TXT_MEMBER_TYPE_RES_ID = 5212;
	public static final short TXT_DATE_OF_BIRTH_RES_ID = 5213;
	public static final short SELECT_MEMBER_TYPE_RES_ID = 5219;
	public static final short SELECT_OWNER_RES_ID = 5223;
	public static final short SELECT_TENANT_RES_ID = 5224;
	public static final short SELECT_OTHER_RES_ID = 5225;
	public static final short TXT_OWNER_RES_ID = 5226;
	public static final short TXT_TENANT_RES_ID = 5227;
	public static final short TXT_OTHER_RES_ID = 5228;
	
	public static final short MY_APPLICATION_RES_ID = 5230;
	
	public static final short TXT_GALLERY_RES_ID = 5231;
	public static final short IMG_GALLERY_RES_ID = 5232;
	/**
	 * Request code for the camera and storage permission request, matched in
	 * onRequestPermissionsResult.
	 */
	public static final int CAREMA_STATE = 100;
	
	/**
	 * Request code for the picker. startImagePicker and onActivityResult must use the same value.
	 */
	public static final short PICK_IMAGE_ID = 5221;
	
	public static final short TXT_UNIT_TITLE_RES_ID = 5222;
}
