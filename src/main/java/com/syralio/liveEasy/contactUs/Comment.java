/*
 * Builds and runs a contact form: the user picks a title with three image radio buttons, fills in
 * last name, first name, email, contact number and either a comment or a complaint, may attach a
 * picture, and sends it through ContactUsTask with the current session id. onCreate builds every
 * view in code inside a scroll view and positions them with RelativeLayout rules that refer to
 * numeric view ids. The arrow button checks the fields in a fixed order and stops at the first
 * failure. Picking an image passes through a permission check, onRequestPermissionsResult and
 * onActivityResult, which stores the picture in pickedImage for the next submission.
 */
package com.syralio.liveEasy.contactUs;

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
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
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
import com.syralio.liveEasy.main.Main;

import java.io.FileNotFoundException;

import unnamed.ContactRequest;
import unnamed.ContactUsTask;
import unnamed.AppConfig;
import unnamed.UiHelper;
import unnamed.LoginSession;
import unnamed.ImagePicker;
import androidx.core.content.ContextCompat;
import androidx.core.app.ActivityCompat;
import unnamed.LiveEasyUtil;
import unnamed.Util;

/**
 * Extends LoginBase, whose layout, padding, context, bmpArrow and txtTitle fields are used here;
 * every view field below is filled in by onCreate and is null before it runs.
 */
public class Comment extends LoginBase
{
	//==============================================================
	// DEFINITION
	//==============================================================
	private static final int PICK_IMAGE_REQUEST = 4220;

	//==============================================================
	//VARIABLES
	//==============================================================

	public ScrollView scrollView;
	public RelativeLayout contentLayout;

	/**
	 * Kept as fields so that reloadLang can reset their text after a language change.
	 */
	public TextView headerLabel,titleLabel,mrLabel,mrsLabel,msLabel,
					lastNameLabel,firstNameLabel,emailLabel,contactNoLabel,commentLabel,complaintLabel,
					uploadLabel,pickImageText;
	/**
	 * The radios are plain ImageViews; submission reads their selected flag, not their bitmap, and
	 * setSelectedRadio keeps the two in step.
	 */
	public ImageView mrRadio,mrsRadio,msRadio,uploadPhoto;
	/**
	 * Decoded once in onCreate and shared by all three radios.
	 */
	public Bitmap radioOffBitmap,radioOnBitmap;
	public TextView submitButton;
	public EditText lastNameInput,firstNameInput,emailInput,contactNoInput,commentEdit,complaintEdit;

	/**
	 * Null until an image is picked; it is placed in ContactRequest.image as it is, so a
	 * submission without a pick sends null.
	 */
	public Bitmap pickedImage;

	//==============================================================
	//METHODS
	//==============================================================
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// These inherited settings are assigned before super.onCreate so they are already in place
		// when the inherited setup runs.
		isLogin = false;
		isMain = false;
		titleStr = getString(R.string.contact_us);
		btnBackClass = Main.class;

		super.onCreate(savedInstanceState);

		// Sizes used below: with padding 10, padding2X is 20, padding3X is 30 and padding4X is 40.
		int viewButtonHeight = getIntPixel(40);
		int inputHeight = getIntPixel(35);
		int padding2X = padding * 2;
		int padding3X = padding * 3;
		int padding4X = padding * 4;

		// The camera bitmap sets the size of the upload area, and the two radio bitmaps are kept
		// for setSelectedRadio.
		Bitmap cameraBitmap = Util.decodeRawResource(this, R.drawable.home_services_upload_photo);
		radioOffBitmap = Util.decodeRawResource(this, R.drawable.radio_btn_1);
		radioOnBitmap = Util.decodeRawResource(this, R.drawable.radio_btn_2);

		// Radios are drawn at one and a half times the scaled bitmap size; the multiply comes
		// before the integer divide, so a scaled height of 21 gives 63 / 2 = 31.
		int radioHeight = LiveEasyUtil.heightToPx(radioOffBitmap.getHeight()) * 3 / 2;
		int radioWidth = LiveEasyUtil.widthTo640Px(radioOffBitmap.getWidth()) * 3 / 2;

		int uploadHeight = LiveEasyUtil.heightToPx(cameraBitmap.getHeight());
		int uploadWidth = LiveEasyUtil.widthTo640Px(cameraBitmap.getWidth());

		// The header spans the screen width less one padding on each side, and the scroll view is
		// placed below its id 4201.
		headerLabel = LiveEasyUtil.createTextView(this,getString(R.string.mso_comment),AppConfig.headerTextSize,0xff655067,Typeface.BOLD);
		headerLabel.setBackgroundColor(0xffC8B8BB);
		headerLabel.setId(4201);
		headerLabel.setGravity(Gravity.CENTER_VERTICAL);
		headerLabel.setPadding(padding3X,0,0,0);
		RelativeLayout.LayoutParams headerLabelLP = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - padding2X, viewButtonHeight);
		headerLabelLP.addRule(RelativeLayout.BELOW,1004);
		headerLabelLP.leftMargin = padding;
		headerLabelLP.topMargin = padding;
		layout.addView(headerLabel,headerLabelLP);

		// The submit label has no click handler of its own; rightButton is added after it with the
		// same layout params and the same id 4202, so it is drawn on top and receives the taps.
		submitButton = LiveEasyUtil.createTextView(this,getString(R.string.submit),AppConfig.buttonTextSize,0xffffffff,Typeface.BOLD);
		submitButton.setGravity(Gravity.CENTER);
		submitButton.setBackgroundColor(0xff358CC5);
		submitButton.setId(4202);
		submitButton.setPadding(0,0,0,0);

		ImageView rightButton = new ImageView(this);
		rightButton.setBackground(new BitmapDrawable(getResources(), bmpArrow));
		rightButton.setId(4202);
		rightButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Every error border is cleared first, so a field that failed on an earlier tap is
				// not still marked after it is corrected.
				LiveEasyUtil.setErrorBorder(lastNameInput,scrollView,false);
				LiveEasyUtil.setErrorBorder(firstNameInput,scrollView,false);
				LiveEasyUtil.setErrorBorder(emailInput,scrollView,false);
				LiveEasyUtil.setErrorBorder(contactNoInput,scrollView,false);
				LiveEasyUtil.setErrorBorder(commentEdit,scrollView,false);
				LiveEasyUtil.setErrorBorder(complaintEdit,scrollView,false);

				boolean isOk = true;

				// The else-if chain reports only the first failing field per tap, in this order:
				// last name, email, contact number, then comment or complaint. First name is never
				// checked.
				if(mrRadio.isSelected() || mrsRadio.isSelected() || msRadio.isSelected())
				{
					if(UiHelper.isBlank(lastNameInput))
					{
						// A space joins the string parts only when LiveEasyUtil.isEnglish() is
						// true; for other languages the parts run together.
						alertWithNoTitle(getString(R.string.please_input) +((LiveEasyUtil.isEnglish())?" ":"") + getString(R.string.last_name));
						LiveEasyUtil.setErrorBorder(lastNameInput,scrollView,true);
						isOk = false;
					}
					else if(UiHelper.isBlank(emailInput) || !Util.isValidEmail(emailInput.getText().toString()))
					{
						alertWithNoTitle(getString(R.string.please_input) +((LiveEasyUtil.isEnglish())?" ":"") + getString(R.string.valid)+((LiveEasyUtil.isEnglish())?" ":"") + getString(R.string.email));
						LiveEasyUtil.setErrorBorder(emailInput,scrollView,true);
						isOk = false;
					}
					else if(!UiHelper.isBlank(contactNoInput) && !UiHelper.isValidDigitsNumber(contactNoInput))
					{
						alertWithNoTitle(getString(R.string.please_input) +((LiveEasyUtil.isEnglish())?" ":"") + getString(R.string.valid)+((LiveEasyUtil.isEnglish())?" ":"") + getString(R.string.contact_no));
						LiveEasyUtil.setErrorBorder(contactNoInput,scrollView,true);
						isOk = false;
					}
					else if(UiHelper.isBlank(commentEdit) && UiHelper.isBlank(complaintEdit))
					{
						alertWithNoTitle(getString(R.string.error_pls_input_comment));
						LiveEasyUtil.setErrorBorder(commentEdit,scrollView,true);
						LiveEasyUtil.setErrorBorder(complaintEdit,scrollView,true);
						isOk = false;
					}
				}
				else
				{
					// With no title selected, nothing is sent and no alert is shown. mrRadio
					// starts selected and each radio handler selects exactly one, so this branch
					// is not reached through those handlers.
					isOk = false;
				}
				if(isOk){
					// Title code placed in the request: 1 for Mr, 2 for Mrs, and 3 otherwise,
					// which is Ms.
					int title =1;
					if(mrRadio.isSelected()){
						title = 1;
					}else if(mrsRadio.isSelected()){
						title = 2;
					}else{
						title = 3;
					}

					// Field texts are copied as strings at this moment, so later edits do not
					// change a request that has already been built.
					ContactRequest param = new ContactRequest();
					param.title = title;
					param.lastName = lastNameInput.getText().toString();
					param.firstName = firstNameInput.getText().toString();
					param.contactNo = contactNoInput.getText().toString();
					param.email = emailInput.getText().toString();
					param.comment = commentEdit.getText().toString();
					param.complaint = complaintEdit.getText().toString();
					param.image = pickedImage;

					String sessionId = LoginSession.sessionId;
					String sessionLog = "s_id: "+sessionId;
					// The task receives this activity and the request, and the session id is
					// passed as the execute argument. Each tap that passes validation creates and
					// executes a new task.
					new ContactUsTask(Comment.this,param).execute(sessionId);
				}
			}
		});
		// submitButton and rightButton share these params, so both fill the same bottom strip, 2 *
		// padding above the bottom edge.
		RelativeLayout.LayoutParams arrowLP = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - padding2X, viewButtonHeight);
		arrowLP.addRule(RelativeLayout.CENTER_HORIZONTAL);
		arrowLP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		arrowLP.leftMargin = padding;
		arrowLP.bottomMargin = 2 * padding;
		layout.addView(submitButton,arrowLP);
		layout.addView(rightButton,arrowLP);

		// contentLayout holds every form field and is the only child of the scroll view.
		contentLayout = new RelativeLayout(this);
		contentLayout.setPadding(padding3X, padding4X, padding3X, padding4X);
		RelativeLayout.LayoutParams contentLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);

		scrollView = new ScrollView(this);
		scrollView.setBackgroundColor(0xffE0DBE1);
		scrollView.addView(contentLayout, contentLP);

		// The scroll view fills the space between the header (BELOW 4201) and the bottom button
		// (ABOVE 4202).
		RelativeLayout.LayoutParams scrollViewLP = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - padding2X, RelativeLayout.LayoutParams.MATCH_PARENT);
		scrollViewLP.addRule(RelativeLayout.BELOW, headerLabel.getId());
		scrollViewLP.addRule(RelativeLayout.ABOVE, rightButton.getId());
		scrollViewLP.leftMargin = padding;
		scrollViewLP.bottomMargin = padding;
		layout.addView(scrollView,scrollViewLP);

		titleLabel = LiveEasyUtil.createTextView(this,getString(R.string.title),AppConfig.normalTextSize,0xffABACAD,Typeface.BOLD);
		titleLabel.setGravity(Gravity.CENTER_VERTICAL);
		// titleLabel uses id 4203, which every radio and label in the title row refers to with
		// BELOW.
		RelativeLayout.LayoutParams titleLabelLP = UiHelper.setIdAndCreateParams(titleLabel, 4203, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		contentLayout.addView(titleLabel, titleLabelLP);

		// mrRadio starts selected and shows the "on" bitmap, so a title is chosen unless the user
		// changes it.
		mrRadio = new ImageView(this);
		mrRadio.setImageBitmap(radioOnBitmap);
		mrRadio.setId(4207);
		mrRadio.setSelected(true);
		mrRadio.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				setSelectedRadio(1);
			}
		});
		// The title row is built left to right: mrsRadio and msRadio are RIGHT_OF the previous
		// label (4204, 4205), each label is RIGHT_OF its own radio, and all of them are BELOW
		// 4203.
		RelativeLayout.LayoutParams mrRadioLP = new RelativeLayout.LayoutParams(radioWidth, radioHeight);
		mrRadioLP.addRule(RelativeLayout.BELOW,4203);
		mrRadioLP.topMargin = padding;
		contentLayout.addView(mrRadio,mrRadioLP);

		mrLabel = LiveEasyUtil.createTextView(this, getString(R.string.mr), AppConfig.normalTextSize,0xff636363, Typeface.BOLD);
		mrLabel.setGravity(Gravity.CENTER_VERTICAL);
		// Labels take the radio height so that their vertically centred text lines up with the
		// radio image.
		RelativeLayout.LayoutParams mrLabelLP = UiHelper.setIdAndCreateParams(mrLabel, 4204, RelativeLayout.LayoutParams.WRAP_CONTENT, radioHeight);
		mrLabelLP.addRule(RelativeLayout.BELOW,4203);
		mrLabelLP.addRule(RelativeLayout.RIGHT_OF,mrRadio.getId());
		mrLabelLP.topMargin = padding;
		mrLabelLP.leftMargin = padding;
		contentLayout.addView(mrLabel, mrLabelLP);

		mrsRadio = new ImageView(this);
		mrsRadio.setImageBitmap(radioOffBitmap);
		mrsRadio.setId(4208);
		mrsRadio.setSelected(false);
		mrsRadio.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				setSelectedRadio(2);
			}
		});
		RelativeLayout.LayoutParams mrsRadioLP = new RelativeLayout.LayoutParams(radioWidth, radioHeight);
		mrsRadioLP.addRule(RelativeLayout.BELOW, 4203);
		mrsRadioLP.addRule(RelativeLayout.RIGHT_OF, 4204);
		mrsRadioLP.leftMargin = padding3X;
		mrsRadioLP.topMargin = padding;
		contentLayout.addView(mrsRadio,mrsRadioLP);

		mrsLabel = LiveEasyUtil.createTextView(this,getString(R.string.mrs),AppConfig.normalTextSize,0xff636363,Typeface.BOLD);
		mrsLabel.setGravity(Gravity.CENTER_VERTICAL);
		RelativeLayout.LayoutParams mrsLabelLP = UiHelper.setIdAndCreateParams(mrsLabel, 4205, RelativeLayout.LayoutParams.WRAP_CONTENT, radioHeight);
		mrsLabelLP.addRule(RelativeLayout.BELOW, 4203);
		mrsLabelLP.addRule(RelativeLayout.RIGHT_OF, mrsRadio.getId());
		mrsLabelLP.topMargin = padding;
		mrsLabelLP.leftMargin = padding;
		contentLayout.addView(mrsLabel,mrsLabelLP);

		msRadio = new ImageView(this);
		msRadio.setImageBitmap(radioOffBitmap);
		msRadio.setId(4209);
		msRadio.setSelected(false);
		msRadio.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				setSelectedRadio(3);
			}
		});

		RelativeLayout.LayoutParams msRadioLP = new RelativeLayout.LayoutParams(radioWidth, radioHeight);
		msRadioLP.addRule(RelativeLayout.BELOW, 4203);
		msRadioLP.addRule(RelativeLayout.RIGHT_OF, 4205);
		msRadioLP.leftMargin = padding3X;
		msRadioLP.topMargin = padding;
		contentLayout.addView(msRadio,msRadioLP);

		msLabel = LiveEasyUtil.createTextView(this, getString(R.string.ms), AppConfig.normalTextSize,0xff636363, Typeface.BOLD);
		msLabel.setGravity(Gravity.CENTER_VERTICAL);
		RelativeLayout.LayoutParams msLabelLP = UiHelper.setIdAndCreateParams(msLabel, 4206, RelativeLayout.LayoutParams.WRAP_CONTENT, radioHeight);
		msLabelLP.addRule(RelativeLayout.BELOW, 4203);
		msLabelLP.addRule(RelativeLayout.RIGHT_OF, msRadio.getId());
		msLabelLP.topMargin = padding;
		msLabelLP.leftMargin = padding;
		contentLayout.addView(msLabel,msLabelLP);

		// From here on, each label is placed BELOW the previous input's id and each input BELOW
		// its own label, so changing one id breaks the vertical chain. lastNameLabel hangs off
		// mrRadio (4207).
		lastNameLabel = LiveEasyUtil.createTextView(this, getString(R.string.last_name), AppConfig.normalTextSize,0xffABACAD, Typeface.BOLD);
		lastNameLabel.setGravity(Gravity.CENTER_VERTICAL);
		RelativeLayout.LayoutParams lastNameLabelLP = UiHelper.setIdAndCreateParams(lastNameLabel, 4210, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lastNameLabelLP.addRule(RelativeLayout.BELOW, 4207);
		lastNameLabelLP.topMargin = padding4X;
		contentLayout.addView(lastNameLabel,lastNameLabelLP);

		lastNameInput = LiveEasyUtil.createEditText(this,null,AppConfig.normalTextSize,Color.GRAY,Typeface.NORMAL);
		lastNameInput.setId(4215);
		lastNameInput.setBackgroundColor(0xFFFFFFFF);
		lastNameInput.setTypeface(null,Typeface.NORMAL);
		lastNameInput.setInputType(InputType.TYPE_CLASS_TEXT);
		lastNameInput.setGravity( Gravity.CENTER_VERTICAL| Gravity.LEFT);
		lastNameInput.setPadding(2*padding,0,2*padding,0);
		lastNameInput.setBackgroundResource(R.drawable.round_border);
		lastNameInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
		// Last name and first name are each capped at 30 characters by LengthFilter.
		lastNameInput.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(30) });
		// Inputs are screenWidth - 6 * padding wide: with screenWidth 640 and padding 10 that is
		// 580.
		RelativeLayout.LayoutParams lastNameInputLP = new RelativeLayout.LayoutParams((LiveEasyUtil.screenWidth - 2 * padding3X), inputHeight);
		lastNameInputLP.addRule(RelativeLayout.BELOW, 4210);
		lastNameInputLP.topMargin = padding;
		contentLayout.addView(lastNameInput,lastNameInputLP);


		firstNameLabel = LiveEasyUtil.createTextView(this, getString(R.string.first_name), AppConfig.normalTextSize,0xffABACAD, Typeface.BOLD);
		firstNameLabel.setGravity(Gravity.CENTER_VERTICAL);
		RelativeLayout.LayoutParams firstNameLabelLP = UiHelper.setIdAndCreateParams(firstNameLabel, 4211, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		firstNameLabelLP.addRule(RelativeLayout.BELOW, 4215);
		firstNameLabelLP.topMargin = padding4X;
		contentLayout.addView(firstNameLabel,firstNameLabelLP);

		firstNameInput = LiveEasyUtil.createEditText(this,null,AppConfig.normalTextSize,Color.GRAY,Typeface.NORMAL);
		firstNameInput.setId(4216);
		firstNameInput.setBackgroundColor(0xFFFFFFFF);
		firstNameInput.setTypeface(null,Typeface.NORMAL);
		firstNameInput.setInputType(InputType.TYPE_CLASS_TEXT);
		firstNameInput.setGravity(Gravity.CENTER_VERTICAL| Gravity.LEFT);
		firstNameInput.setPadding(2*padding,0,2*padding,0);
		firstNameInput.setBackgroundResource(R.drawable.round_border);
		firstNameInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
		firstNameInput.setHintTextColor(Color.LTGRAY);
		firstNameInput.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(30) });
		RelativeLayout.LayoutParams firstNameInputLP = new RelativeLayout.LayoutParams((LiveEasyUtil.screenWidth - 2 * padding3X), inputHeight);
		firstNameInputLP.addRule(RelativeLayout.BELOW, 4211);
		firstNameInputLP.topMargin = padding;
		contentLayout.addView(firstNameInput,firstNameInputLP);


		emailLabel = LiveEasyUtil.createTextView(this,getString(R.string.email),AppConfig.normalTextSize,0xffABACAD,Typeface.BOLD);
		emailLabel.setGravity(Gravity.CENTER_VERTICAL);
		RelativeLayout.LayoutParams emailLabelLP = UiHelper.setIdAndCreateParams(emailLabel, 4212, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		emailLabelLP.addRule(RelativeLayout.BELOW,4216);
		emailLabelLP.topMargin = padding4X;
		contentLayout.addView(emailLabel,emailLabelLP);

		emailInput = LiveEasyUtil.createEditText(this,null,AppConfig.normalTextSize,Color.GRAY,Typeface.NORMAL);
		emailInput.setId(4217);
		emailInput.setBackgroundColor(0xFFFFFFFF);
		emailInput.setTypeface(null,Typeface.NORMAL);
		// Email has no length filter and plain text input; its format is checked only on submit,
		// by Util.isValidEmail.
		emailInput.setInputType(InputType.TYPE_CLASS_TEXT);
		emailInput.setGravity(Gravity.CENTER_VERTICAL| Gravity.LEFT);
		emailInput.setPadding(2*padding,0,2*padding,0);
		emailInput.setBackgroundResource(R.drawable.round_border);
		emailInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
		emailInput.setHintTextColor(Color.LTGRAY);
		RelativeLayout.LayoutParams emailInputLP = new RelativeLayout.LayoutParams((LiveEasyUtil.screenWidth - 2 * padding3X), inputHeight);
		emailInputLP.addRule(RelativeLayout.BELOW, 4212);
		emailInputLP.topMargin = padding;
		contentLayout.addView(emailInput,emailInputLP);


		contactNoLabel = LiveEasyUtil.createTextView(this, getString(R.string.contact_no), AppConfig.normalTextSize,0xffABACAD, Typeface.BOLD);
		contactNoLabel.setGravity(Gravity.CENTER_VERTICAL);
		RelativeLayout.LayoutParams contactNoLabelLP = UiHelper.setIdAndCreateParams(contactNoLabel, 4213, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		contactNoLabelLP.addRule(RelativeLayout.BELOW, 4217);
		contactNoLabelLP.topMargin = padding4X;
		contentLayout.addView(contactNoLabel,contactNoLabelLP);

		contactNoInput = LiveEasyUtil.createEditText(this,null,AppConfig.normalTextSize,Color.GRAY,Typeface.NORMAL);
		contactNoInput.setId(4218);
		contactNoInput.setBackgroundColor(0xFFFFFFFF);
		contactNoInput.setTypeface(null,Typeface.NORMAL);
		// A number keypad, IME_ACTION_NEXT and a limit of 11 characters set by the filter below.
		contactNoInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		contactNoInput.setGravity(Gravity.CENTER_VERTICAL| Gravity.LEFT);
		contactNoInput.setPadding(2*padding,0,2*padding,0);
		contactNoInput.setBackgroundResource(R.drawable.round_border);
		contactNoInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		contactNoInput.setHintTextColor(Color.LTGRAY);
		contactNoInput.setFilters(new InputFilter[] {new InputFilter.LengthFilter(11)});


		RelativeLayout.LayoutParams contactNoInputLP = new RelativeLayout.LayoutParams((LiveEasyUtil.screenWidth - 2 * padding3X), inputHeight);
		contactNoInputLP.addRule(RelativeLayout.BELOW, 4213);
		contactNoInputLP.topMargin = padding;
		contentLayout.addView(contactNoInput,contactNoInputLP);

		// Fills in the number from the login session when it is not blank. InputFilter also
		// applies to setText, so a stored number longer than 11 characters is cut to its first 11.
		if(!Util.isBlank(LoginSession.decryptMobileNum())){
			contactNoInput.setText(LoginSession.decryptMobileNum());
		}

		commentLabel = LiveEasyUtil.createTextView(this, getString(R.string.mso_comment), AppConfig.normalTextSize,0xffABACAD, Typeface.BOLD);
		commentLabel.setGravity(Gravity.CENTER_VERTICAL);
		RelativeLayout.LayoutParams commentLabelLP = UiHelper.setIdAndCreateParams(commentLabel, 4214, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		commentLabelLP.addRule(RelativeLayout.BELOW, 4218);
		commentLabelLP.topMargin = padding4X;
		contentLayout.addView(commentLabel,commentLabelLP);

		commentEdit = LiveEasyUtil.createEditText(this,null,AppConfig.normalTextSize,Color.GRAY, Typeface.NORMAL);
		commentEdit.setId(4219);
		commentEdit.setBackgroundColor(0xFFFFFFFF);
		commentEdit.setTypeface(null,Typeface.NORMAL);
		commentEdit.setGravity(Gravity.TOP | Gravity.LEFT);
		commentEdit.setPadding(padding2X, padding2X, padding2X, padding2X);
		commentEdit.setBackgroundResource(R.drawable.round_border);
		commentEdit.setHint(getString(R.string.cs_hint_text));
		commentEdit.setHintTextColor(Color.LTGRAY);
		// setMaxLines limits how many lines the box shows; it does not limit text length.
		commentEdit.setMaxLines(20);
		// Only one of comment and complaint can be filled in
		commentEdit.addTextChangedListener(new TextWatcher(){
			@Override
	        public void afterTextChanged(Editable s) {
				// Any text in the comment disables the complaint box and greys it, and deleting
				// all of the text enables it again. The complaint watcher does the reverse, so
				// only one of the two boxes can be typed into at a time.
				if(s.length()>0){
					complaintEdit.setEnabled(false);
					complaintEdit.setBackgroundColor(0xfff1f1f1);
				}else{
					complaintEdit.setEnabled(true);
					complaintEdit.setBackgroundColor(0xffffffff);
				}
	        }

	        @Override
	        public void beforeTextChanged(CharSequence s, int start,
	        int count, int after) {
	        }

	        @Override
	        public void onTextChanged(CharSequence s, int start,
	        int before, int count) {
	        }
		});
		// The box is four input heights tall; for example, an inputHeight of 50 gives 200.
		RelativeLayout.LayoutParams commentEditLP = new RelativeLayout.LayoutParams(((LiveEasyUtil.screenWidth - 2 * padding3X)), (inputHeight * 4));
		commentEditLP.addRule(RelativeLayout.BELOW, 4214);
		commentEditLP.topMargin = padding;
		contentLayout.addView(commentEdit,commentEditLP);


		complaintLabel = LiveEasyUtil.createTextView(this,getString(R.string.mso_complaint), AppConfig.normalTextSize,0xffABACAD, Typeface.BOLD);
		complaintLabel.setGravity(Gravity.CENTER_VERTICAL);
		// Unlike the fixed ids above, the complaint views get generated ids, and later views refer
		// to them through getId() rather than a literal.
		complaintLabel.setId(View.generateViewId());
		RelativeLayout.LayoutParams complaintLabelLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		complaintLabelLP.addRule(RelativeLayout.BELOW, commentEdit.getId());
		complaintLabelLP.topMargin = padding4X;
		contentLayout.addView(complaintLabel,complaintLabelLP);

		complaintEdit = LiveEasyUtil.createEditText(this, null, AppConfig.normalTextSize, Color.GRAY, Typeface.NORMAL);
		complaintEdit.setId(View.generateViewId());
		complaintEdit.setBackgroundColor(0xffffffff);
		complaintEdit.setTypeface(null, Typeface.NORMAL);
		complaintEdit.setGravity(Gravity.TOP | Gravity.LEFT);
		complaintEdit.setPadding(padding2X, padding2X, padding2X, padding2X);
		complaintEdit.setBackgroundResource(R.drawable.round_border);
		complaintEdit.setHint(getString(R.string.complaint_hint_text));
		complaintEdit.setHintTextColor(Color.LTGRAY);
		complaintEdit.setMaxLines(20);
		// Mirrors the comment watcher: any complaint text disables and greys commentEdit.
		complaintEdit.addTextChangedListener(new TextWatcher() {
			 @Override
		        public void afterTextChanged(Editable s) {
				 if(s.length()>0){
						commentEdit.setEnabled(false);
						commentEdit.setBackgroundColor(0xfff1f1f1);
					}else{
						commentEdit.setEnabled(true);
						commentEdit.setBackgroundColor(0xffffffff);
					}
		        }

		        @Override
		        public void beforeTextChanged(CharSequence s, int start,
		        int count, int after) {
		        }

		        @Override
		        public void onTextChanged(CharSequence s, int start,
		        int before, int count) {
		        }
			});

		RelativeLayout.LayoutParams complaintEditLP = new RelativeLayout.LayoutParams(((LiveEasyUtil.screenWidth - 2 * padding3X)), (inputHeight * 4));
		complaintEditLP.addRule(RelativeLayout.BELOW, complaintLabel.getId());
		complaintEditLP.topMargin = padding;
		contentLayout.addView(complaintEdit, complaintEditLP);

		// The upload label is placed below complaintEdit through its generated id and uses the
		// fixed id 4222 for the views under it.
		uploadLabel=LiveEasyUtil.createTextView(this,getString(R.string.upload_image_optional),AppConfig.normalTextSize,0xffABACAD, Typeface.BOLD);
		uploadLabel.setGravity(Gravity.CENTER_VERTICAL);
		RelativeLayout.LayoutParams uploadLabelLP = UiHelper.setIdAndCreateParams(uploadLabel, 4222, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		uploadLabelLP.addRule(RelativeLayout.BELOW, complaintEdit.getId());
		uploadLabelLP.topMargin = padding2X;
		contentLayout.addView(uploadLabel,uploadLabelLP);

		pickImageText = LiveEasyUtil.createTextView(this,getString(R.string.pick_image_intent_text),AppConfig.smallTextSize,Color.GRAY,Typeface.NORMAL);
		pickImageText.setGravity(Gravity.CENTER_HORIZONTAL);
		// The hint text lies over the camera image, since both sit BELOW 4222. It is inset by one
		// padding and pushed down two thirds of the image height, for example 60 for an image
		// height of 90.
		RelativeLayout.LayoutParams pickImageTextLP = new RelativeLayout.LayoutParams((uploadWidth - 2 * padding), RelativeLayout.LayoutParams.MATCH_PARENT);
		pickImageTextLP.addRule(RelativeLayout.BELOW,4222 );
		pickImageTextLP.leftMargin = padding;
		pickImageTextLP.topMargin = uploadHeight * 2/3;
		contentLayout.addView(pickImageText,pickImageTextLP);

		uploadPhoto = new ImageView(this);
		uploadPhoto.setBackground(new BitmapDrawable(context.getResources(), cameraBitmap));
		uploadPhoto.setId(4221);
		// On API 23 and later, camera and external-storage write permissions are both required. If
		// either is missing, both are requested with code 100 and the picker is opened later from
		// onRequestPermissionsResult instead of here.
		uploadPhoto.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
							if (ContextCompat.checkSelfPermission(getPermissionContext(Comment.this), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
									ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
								ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
								return;
							}
						}
						openImagePicker(Comment.this);
					}
				}
		);

		// The upload area uses the scaled camera bitmap size, without the 3/2 factor applied to
		// the radios.
		RelativeLayout.LayoutParams uploadPhotoLP = new RelativeLayout.LayoutParams(uploadWidth,uploadHeight);
		uploadPhotoLP.addRule(RelativeLayout.BELOW, 4222);
		uploadPhotoLP.topMargin = padding;
		contentLayout.addView(uploadPhoto,uploadPhotoLP);


		// Touching the outer layout hides the soft keyboard when it is accepting text and a view
		// has focus; returning false lets the touch go on to other handlers.
		layout.setOnTouchListener(new View.OnTouchListener()
				{
					@Override
					public boolean onTouch(View v, MotionEvent event)
					{
						InputMethodManager imm = (InputMethodManager) getInputContext(Comment.this).getSystemService(Activity.INPUT_METHOD_SERVICE);
						if (imm.isAcceptingText() && ((Activity) context).getWindow().getCurrentFocus() != null)
						{
							UiHelper.hideKeyboard((Activity) context, imm, 0);
						}
						return false;
					}
				}
		);

		// The same keyboard hiding applies to touches on the form area.
		contentLayout.setOnTouchListener(new View.OnTouchListener()
				{
					@Override
					public boolean onTouch(View v, MotionEvent event)
					{
						InputMethodManager imm = (InputMethodManager) getTouchContext(Comment.this).getSystemService(Activity.INPUT_METHOD_SERVICE);
						if (imm.isAcceptingText() && ((Activity) context).getWindow().getCurrentFocus() != null)
						{
							UiHelper.hideKeyboard((Activity) context, imm, 0);
						}
						return false;
					}
				}
		);
	}

	/**
	 * Starts the chooser intent built by ImagePicker for a result, which arrives in
	 * onActivityResult under PICK_IMAGE_REQUEST. It is called both by the upload click and by the
	 * permission callback.
	 */
	public static void openImagePicker(Comment comment) {
		Intent chooseImageIntent = ImagePicker.createChooserIntent(comment.context);
		comment.startActivityForResult(chooseImageIntent,PICK_IMAGE_REQUEST);
	}

	/**
	 * Only code 100, the one used by the upload click, is handled. Only grantResults[0], the
	 * CAMERA entry of that request, decides whether the picker opens.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		switch (requestCode)
		{
			case 100:
			{
				if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED))
				{
					openImagePicker(this);
				}
				else
				{
					// When shouldShowRequestPermissionRationale is false for CAMERA, a dialog
					// offers to open this app's settings page; its negative button just closes the
					// dialog.
					if (!ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.CAMERA))
					{
						AlertDialog alertDialog = new AlertDialog.Builder(context).create();
						alertDialog.setMessage(context.getString(R.string.without_camera_permission));
						alertDialog.setCancelable(false);
						alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.go_setting), new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								Intent myAppSettings = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getSettingsContext(Comment.this).getPackageName(), null));
								// FLAG_ACTIVITY_NEW_TASK opens the settings screen in a task of
								// its own.
								myAppSettings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(myAppSettings);
							}
						});
						alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.no_thx), new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
							}
						});
						alertDialog.show();
					}
				}

				break;
			}
			default:
		}
	}

	/**
	 * Each of these four helpers returns the inherited context field; they differ only in where
	 * they are called from.
	 */
	public static Context getInputContext(Comment comment)
	{
		return comment.context;
	}

	public static Context getTouchContext(Comment comment)
	{
		return comment.context;
	}

	public static Context getSettingsContext(Comment comment)
	{
		return comment.context;
	}

	public static Context getPermissionContext(Comment comment)
	{
		return comment.context;
	}

	/**
	 * Sets the bitmap and the selected flag of all three radios so that exactly one is on: 1 is
	 * Mr, 2 is Mrs and 3 is Ms. Any other value changes nothing.
	 */
	public final void setSelectedRadio(int selected)
	{
		if(selected == 1){
			mrRadio.setImageBitmap(radioOnBitmap);
			mrRadio.setSelected(true);
			mrsRadio.setImageBitmap(radioOffBitmap);
			mrsRadio.setSelected(false);
			msRadio.setImageBitmap(radioOffBitmap);
			msRadio.setSelected(false);
		}else if(selected == 2){
			mrRadio.setImageBitmap(radioOffBitmap);
			mrRadio.setSelected(false);
			mrsRadio.setImageBitmap(radioOnBitmap);
			mrsRadio.setSelected(true);
			msRadio.setImageBitmap(radioOffBitmap);
			msRadio.setSelected(false);
		}else if(selected == 3){
			mrRadio.setImageBitmap(radioOffBitmap);
			mrRadio.setSelected(false);
			mrsRadio.setImageBitmap(radioOffBitmap);
			mrsRadio.setSelected(false);
			msRadio.setImageBitmap(radioOnBitmap);
			msRadio.setSelected(true);
		}

	}

	/**
	 * A FileNotFoundException is logged and leaves pickedImage holding any earlier pick. When an
	 * image is present, the hint text is removed and the image is set as the source of
	 * uploadPhoto, on top of its camera background.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == PICK_IMAGE_REQUEST) {
			try {
				pickedImage = ImagePicker.getImageFromResult(this,resultCode, data);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			if(pickedImage != null){
				pickImageText.setVisibility(View.GONE);
				uploadPhoto.setImageBitmap(pickedImage);
			}
		}else{
			super.onActivityResult(requestCode,resultCode,data);
		}
	}

	@Override
	public void onDestroy() {
		// Temporary files from ImagePicker are removed before the activity is torn down.
		ImagePicker.deleteTempFiles();
		super.onDestroy();
	}

	/**
	 * Resets texts after a language change. The "optional" hints for first name and contact number
	 * are set only here, not in onCreate.
	 */
	@Override
	public void reloadLang() {
		txtTitle.setText(getString(R.string.contact_us));
		headerLabel.setText(getString(R.string.mso_comment));
		submitButton.setText(getString(R.string.submit));
		titleLabel.setText(getString(R.string.title));
		mrLabel.setText(getString(R.string.mr));
		mrsLabel.setText(getString(R.string.mrs));
		msLabel.setText(getString(R.string.ms));
		lastNameLabel.setText(getString(R.string.last_name));
		firstNameLabel.setText(getString(R.string.first_name));
		emailLabel.setText(getString(R.string.email));
		contactNoLabel.setText(getString(R.string.contact_no));
		commentLabel.setText(getString(R.string.mso_comment));
		firstNameInput.setHint(getString(R.string.optional));
		contactNoInput.setHint(getString(R.string.optional));
	}
}
