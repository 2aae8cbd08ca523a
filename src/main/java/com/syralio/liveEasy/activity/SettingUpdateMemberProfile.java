/*
 * Builds a form that lets a logged-in member change the mobile number and email held in
 * LoginSession, then replaces that form with a confirmation panel. onCreate lays out a label, an
 * area-code spinner, a phone field, a current-email line and two email fields inside a scroll view
 * that sits between the title and the save button, and wires the RelativeLayout rules through
 * numeric view ids in the 3000–3010 range. The save handler checks the phone first and the emails
 * only once the phone passes, puts an error border on the first field that fails, and on success
 * starts UpdateMemberProfileTask with the session values. showUpdatedSuccess reuses contentLayout,
 * saveButton and layout, so it needs onCreate to have run first.
 */
package com.syralio.liveEasy.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.syralio.liveEasy.R;
import com.syralio.widget.ClearableEditText;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppConfig;
import unnamed.LiveEasyUtil;
import unnamed.LoginSession;
import unnamed.UiHelper;
import unnamed.UpdateMemberProfileTask;
import unnamed.Util;

/**
 * The screen is rebuilt in code rather than inflated, so every position depends on the numeric ids
 * given to the views below.
 */
public class SettingUpdateMemberProfile extends LoginBase {

	public TextView mobilePhoneLabel;
	public TextView emailLabel;
	
	public EditText phoneEdit;
	public ClearableEditText emailEdit;
	public ClearableEditText reEmailEdit;
	public Spinner areaCodeSpinner;
	
	public TextView saveButton;
	public ScrollView scrollView;
	public RelativeLayout contentLayout;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// These are assigned before super.onCreate, so any use of them during the base class setup
		// already sees this screen's values.
		isLogin = false;
		titleStr = (String)getText(R.string.update_member_profile);
		btnBackClass = null;
		super.onCreate(savedInstanceState);
		
		// The content padding is four units at the top and bottom and three at the sides, each
		// unit being the base padding value.
		int pTopBottom = padding * 4;
		int pLeftRight = padding * 3;
		
		imgLogo.setVisibility(View.GONE);
		layout.removeView(txtUnit);
		
		// content container
		contentLayout = new RelativeLayout(this);
		contentLayout.setPadding(pLeftRight, pTopBottom, pLeftRight, pTopBottom);
		RelativeLayout.LayoutParams contentLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		scrollView = new ScrollView(this);
		scrollView.addView(contentLayout, contentLp);
		
		// The scroll view is screen width minus two paddings wide and fills the gap below the
		// title and above id 3006. That id is the save button, which is added later. The rule
		// still works because RelativeLayout resolves its anchors at layout time, not when a view
		// is added.
		RelativeLayout.LayoutParams scrollViewParams = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - padding * 2, ViewGroup.LayoutParams.MATCH_PARENT);
		scrollViewParams.addRule(RelativeLayout.BELOW, TITLE_RES_ID);
		scrollViewParams.addRule(RelativeLayout.ABOVE, 3006);
		scrollViewParams.leftMargin = scrollViewParams.bottomMargin = padding;
		layout.addView(scrollView, scrollViewParams);
		
		
		
		Bitmap tempBmp = Util.decodeRawResource(this, R.drawable.ico_password);
		LiveEasyUtil.scaleHeightToWidth(tempBmp, LiveEasyUtil.widthTo640Px(tempBmp.getWidth()));
		
		// The spinner's size comes from its background bitmap. spinnerH is also used as the height
		// of the phone and email fields, so every input row has the same height.
		Bitmap spinnerBg = LiveEasyUtil.loadBitmap(this, R.drawable.selectbox_mobile_area_code);
		int spinnerW = LiveEasyUtil.widthToPx(spinnerBg.getWidth());
		int spinnerH = LiveEasyUtil.scaleHeightToWidth(spinnerBg, spinnerW);
		
		int margin = getIntPixel(5);
		
		// mobile number label
		mobilePhoneLabel = LiveEasyUtil.createTextViewWithSetup(context, getString(R.string.mobile_phone_num), AppConfig.fontSizeMediumLarge, 0xFF5C5343, Typeface.NORMAL);
		RelativeLayout.LayoutParams mobileLabelParams = UiHelper.setIdAndCreateParams(mobilePhoneLabel, 3000, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mobileLabelParams.topMargin = margin * 3;
		contentLayout.addView(mobilePhoneLabel, mobileLabelParams);
		
		// area code spinner
		List<String> areaCodeList = new ArrayList<>();
		areaCodeList.add("+852");	// HK
		areaCodeList.add("+853");	// Macau
		areaCodeList.add("+86");	// China
		areaCodeList.add("+886");	// Taiwan
		// Spinner positions are indexes into areaCodeList. The length rules in onItemSelected
		// depend on this order of four entries.
		areaCodeSpinner = new Spinner(this);
		ArrayAdapter<String> spinnerDataAdapter = new ArrayAdapter<>(this, R.layout.hs_spinner_item, areaCodeList);
		spinnerDataAdapter.setDropDownViewResource(R.layout.hs_spinner_dropdown_item);
		areaCodeSpinner.setAdapter(spinnerDataAdapter);
		areaCodeSpinner.setBackgroundColor(Color.TRANSPARENT);
		areaCodeSpinner.setPadding(2, 0, 0, 0);
		
		areaCodeSpinner.setId(3009);
		areaCodeSpinner.setBackground(new BitmapDrawable(getResources(), spinnerBg));
		areaCodeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Replacing the filter array also drops the 8-digit cap set when the field was
				// built. For example, picking "+86" (position 2) lets up to 11 digits in. The null
				// checks let a selection event that arrives before phoneEdit is assigned do
				// nothing.
				if (phoneEdit != null && (position == 0 || position == 1)) {
					phoneEdit.setFilters(new InputFilter[] {new InputFilter.LengthFilter(8)});
				}
				else if (phoneEdit != null && position == 2) {
					phoneEdit.setFilters(new InputFilter[] {new InputFilter.LengthFilter(11)});
				}
				else if (phoneEdit != null && position == 3) {
					phoneEdit.setFilters(new InputFilter[] {new InputFilter.LengthFilter(9)});
				}
				
				// When the session already has a mobile number, the selected text is greyed if
				// this code matches the stored prefix once the "+" is removed. For example, a
				// prefix of "852" matches "+852". getChildAt(0) is the spinner's visible item
				// view.
				if ( !Util.isBlank(LoginSession.decryptMobileNum()) && areaCodeList.get(position).replace("+", "").trim().equalsIgnoreCase(LoginSession.mobilePrefix.trim()) ) {
					((TextView)parent.getChildAt(0)).setTextColor(0xFFA2A2A2);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
		});
		// The spinner goes below label 3000, and the phone field goes below the same label and to
		// the right of 3009, so the two share one row.
		RelativeLayout.LayoutParams areaCodeParams = new RelativeLayout.LayoutParams(spinnerW, spinnerH);
		areaCodeParams.topMargin = padding;
		areaCodeParams.addRule(RelativeLayout.BELOW, 3000);
		contentLayout.addView(areaCodeSpinner, areaCodeParams);
		
		// mobile number
		phoneEdit = new EditText(this);
		phoneEdit.setTextSize(AppConfig.fontSizeMediumLarge);
		phoneEdit.setTextColor(0xFF5C5343);
		phoneEdit.setTypeface(null, Typeface.NORMAL);
		phoneEdit.setId(3001);
		phoneEdit.setBackgroundColor(Color.WHITE);
		phoneEdit.setTypeface(null, Typeface.NORMAL);
		phoneEdit.setInputType(InputType.TYPE_CLASS_TEXT);
		phoneEdit.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		phoneEdit.setPadding(padding * 2, 0, padding * 2, 0);
		phoneEdit.setBackgroundResource(R.drawable.round_border);
		phoneEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		phoneEdit.setHintTextColor(Color.LTGRAY);
		phoneEdit.setHint(getString(R.string.enter_mobile_num));
		phoneEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		// The starting cap of 8 fits position 0, which the spinner selects by default until
		// onItemSelected applies the rule for the actual choice.
		phoneEdit.setFilters(new InputFilter[] {new InputFilter.LengthFilter(8)});
		RelativeLayout.LayoutParams phoneParams = UiHelper.createParamsWithRule(ViewGroup.LayoutParams.MATCH_PARENT, spinnerH, RelativeLayout.BELOW, 3000);
		phoneParams.addRule(RelativeLayout.RIGHT_OF, 3009);
		phoneParams.leftMargin = phoneParams.topMargin = padding;
		contentLayout.addView(phoneEdit, phoneParams);
		
		// Set area code spinner as non-selectable
		if ( !Util.isBlank(LoginSession.mobilePrefix) && !Util.isBlank(LoginSession.decryptMobileNum()) ) {
			for(int i=0; i<areaCodeList.size(); i++) {
				if ( areaCodeList.get(i).replace("+", "").trim().equalsIgnoreCase(LoginSession.mobilePrefix.trim()) ) {
					areaCodeSpinner.setSelection(i);
					areaCodeSpinner.setEnabled(false);
					break;
				}
			}
			areaCodeSpinner.setEnabled(false);
			phoneEdit.setText(LoginSession.decryptMobileNum());
			phoneEdit.setTextColor(0xFFA2A2A2);
			phoneEdit.setEnabled(false);
		}
		
		
		// email label
		emailLabel = LiveEasyUtil.createTextViewWithSetup(context, getString(R.string.email), AppConfig.fontSizeMediumLarge, 0xFF5C5343, Typeface.NORMAL);
		RelativeLayout.LayoutParams emailLabelParams = UiHelper.setIdAndCreateParams(emailLabel, 3002, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		emailLabelParams.addRule(RelativeLayout.BELOW, 3001);
		emailLabelParams.topMargin = margin * 7;
		contentLayout.addView(emailLabel, emailLabelParams);
		
		if ( !Util.isBlank(LoginSession.email) ) {
			// current email
			TextView currentEmail = LiveEasyUtil.createTextViewWithSetup(context, getString(R.string.current_email) + (LiveEasyUtil.isEnglish() ? " " : "") + LoginSession.email, AppConfig.fontSizeMediumLarge, 0xFF5C5343, Typeface.NORMAL);
			RelativeLayout.LayoutParams currentEmailLp = UiHelper.setIdAndCreateParams(currentEmail, 3010, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			currentEmailLp.addRule(RelativeLayout.BELOW, 3002);
			currentEmailLp.topMargin = padding;
			contentLayout.addView(currentEmail, currentEmailLp);
		}
		
		// email
		emailEdit = new ClearableEditText(this);
		emailEdit.setTextSize(AppConfig.fontSizeMediumLarge);
		emailEdit.setTextColor(0xFF5C5343);
		emailEdit.setTypeface(null, Typeface.NORMAL);
		emailEdit.setId(3003);
		emailEdit.setBackgroundColor(Color.WHITE);
		emailEdit.setTypeface(null, Typeface.NORMAL);
		emailEdit.setInputType(InputType.TYPE_CLASS_TEXT);
		emailEdit.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		emailEdit.setPadding(padding * 2, 0, padding * 2, 0);
		emailEdit.setBackgroundResource(R.drawable.round_border);
		emailEdit.setInputType(InputType.TYPE_CLASS_TEXT);
		emailEdit.setHintTextColor(Color.LTGRAY);
		emailEdit.setHint(getString(R.string.enter_email));
		emailEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		RelativeLayout.LayoutParams emailLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, spinnerH);
		emailLp.addRule(RelativeLayout.BELOW, (Util.isBlank(LoginSession.email) ? 3002 : 3010));
		emailLp.topMargin = padding;
		contentLayout.addView(emailEdit, emailLp);
		
		
		// re-enter email
		reEmailEdit = new ClearableEditText(this);
		reEmailEdit.setTextSize(AppConfig.fontSizeMediumLarge);
		reEmailEdit.setTextColor(0xFF5C5343);
		reEmailEdit.setTypeface(null, Typeface.NORMAL);
		reEmailEdit.setId(3005);
		reEmailEdit.setBackgroundColor(Color.WHITE);
		reEmailEdit.setTypeface(null, Typeface.NORMAL);
		reEmailEdit.setInputType(InputType.TYPE_CLASS_TEXT);
		reEmailEdit.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		reEmailEdit.setPadding(padding * 2, 0, padding * 2, 0);
		reEmailEdit.setBackgroundResource(R.drawable.round_border);
		reEmailEdit.setInputType(InputType.TYPE_CLASS_TEXT);
		reEmailEdit.setHintTextColor(Color.LTGRAY);
		reEmailEdit.setHint(getString(R.string.enter_re_email));
		// Only the last field uses DONE. The fields before it use NEXT, so the keyboard moves
		// through them in order.
		reEmailEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
		RelativeLayout.LayoutParams reEmailLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, spinnerH);
		reEmailLp.addRule(RelativeLayout.BELOW, 3003);
		reEmailLp.topMargin = margin * 2;
		contentLayout.addView(reEmailEdit, reEmailLp);
		
		
		// save button
		saveButton = LiveEasyUtil.createTextViewWithSetup(this, getString(R.string.save), AppConfig.marginLarge, Color.WHITE, Typeface.BOLD);
		saveButton.setGravity(Gravity.CENTER);
		saveButton.setBackgroundColor(0xFF358CC5);
		// This id is the anchor that the scroll view's ABOVE rule refers to.
		saveButton.setId(3006);
		saveButton.setPadding(0, 0, 0, 0);
		saveButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// pass becomes true only on the branch where every check succeeds. errorEdit keeps
				// the one field that gets the red border.
				boolean pass = false;
				EditText errorEdit = null;
				
				// The old border is cleared first, so a field that has since been corrected loses
				// its earlier mark.
				if (phoneEdit != null) {
					LiveEasyUtil.setErrorBorder(phoneEdit, scrollView, false);
				}
				
				// The phone fails if it is blank or if Util.isValidPhoneNumber rejects it for the
				// selected code without "+". For example, "+853" is passed as "853".
				if ( (phoneEdit != null &&
					( UiHelper.isBlank(phoneEdit) || !Util.isValidPhoneNumber(phoneEdit.getText().toString(), areaCodeSpinner.getSelectedItem().toString().replace("+", ""))) )
					) {
					alertWithNoTitle(getString(R.string.please_input) + (LiveEasyUtil.isEnglish() ? " " : "") + getString(R.string.valid) + (LiveEasyUtil.isEnglish() ? " " : "") + getString(R.string.mobile_phone_num));
					errorEdit = phoneEdit;
				}
				else {					
					LiveEasyUtil.setErrorBorder(emailEdit, scrollView, false);
					LiveEasyUtil.setErrorBorder(reEmailEdit, scrollView, false);
					
					if ( (UiHelper.isBlank(emailEdit) && UiHelper.isBlank(reEmailEdit) ) || Util.isValidEmail(emailEdit.getText().toString()) ) {	// both empty OR filled correctly
						
						if (!UiHelper.isBlank(emailEdit) && UiHelper.isBlank(reEmailEdit) ) {	// did not enter the second one
							alertWithNoTitle(getString(R.string.enter_re_email));
							errorEdit = reEmailEdit;
						}
						else if ( !UiHelper.isBlank(emailEdit) && !UiHelper.textEquals(reEmailEdit, emailEdit.getText().toString()) ) {	// both are entered but do not match
							alertWithNoTitle(getString(R.string.email_not_match));
							errorEdit = reEmailEdit;
						}
						else {
							pass = true;
						}
					}
					else {
						alertWithNoTitle(getString(R.string.please_input) + (LiveEasyUtil.isEnglish() ? " " : "") + getString(R.string.valid) + (LiveEasyUtil.isEnglish() ? " " : "") + getString(R.string.email));
						errorEdit = emailEdit;
					}
				}
				
				// mark the invalid field
				if (errorEdit != null) {
					LiveEasyUtil.setErrorBorder(errorEdit, scrollView, true);
				}
				
				
				if (pass) {
					// The request needs both the member id and the session id. If either is blank,
					// a generic error dialog is shown instead.
					String userId = LoginSession.memberId;
					String sessionId = LoginSession.sessionId;
					
					if (Util.isBlank(userId) || Util.isBlank(sessionId)) {
						LiveEasyUtil.createAlertDialogWithTitle(context, R.string.error, R.string.msg_internet_error, R.string.ok).show();
					}
					else {
						// Each value falls back to the session when its view is missing or, for
						// the email, blank. So with both email fields empty, LoginSession.email is
						// sent unchanged.
						String areaCode = (areaCodeSpinner != null) ? areaCodeSpinner.getSelectedItem().toString().replace("+", "") : LoginSession.mobilePrefix;
						String mobileNum = (phoneEdit != null) ? phoneEdit.getText().toString() : LoginSession.decryptMobileNum();
						String email = !UiHelper.isBlank(emailEdit) ? emailEdit.getText().toString() : LoginSession.email;
						
						// If the area code or mobile number is blank at this point, no request is
						// made and no message is shown.
						if ( !Util.isBlank(areaCode) && !Util.isBlank(mobileNum) ) {
							// The task receives its values in this order: session id, mobile
							// number, email, area code, member id.
							new UpdateMemberProfileTask(SettingUpdateMemberProfile.this).execute(sessionId, mobileNum.trim(), email.trim(), areaCode.trim(), userId);
						}
					}
				}
			}
		});
		// The button is screen width minus four paddings wide, with a two-padding left margin, and
		// is pinned to the bottom of the root layout.
		RelativeLayout.LayoutParams saveButtonParams = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - padding * 4, btnH);
		saveButtonParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		saveButtonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		saveButtonParams.leftMargin = padding * 2;
		saveButtonParams.bottomMargin = padding * 2;
		layout.addView(saveButton, saveButtonParams);
		
		
		// Tapping a container while the keyboard is open hides the keyboard. Returning false
		// leaves the event unconsumed, so scrolling and other handling still happen. The same
		// listener is set on all three containers, so whichever one receives the tap closes the
		// keyboard.
		layout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
				if (imm.isAcceptingText()) { // when keyboard is opened
					if (((Activity) context).getWindow().getCurrentFocus() != null) {
						UiHelper.hideKeyboard((Activity) context, imm, 0);
					}
				}
				
				return false;
			}
		});
		contentLayout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
				if (imm.isAcceptingText()) { // when keyboard is opened
					if (((Activity) context).getWindow().getCurrentFocus() != null) {
						UiHelper.hideKeyboard((Activity) context, imm, 0);
					}
				}
				
				return false;
			}
		});
		scrollView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
				if (imm.isAcceptingText()) { // when keyboard is opened
					if (((Activity) context).getWindow().getCurrentFocus() != null) {
						UiHelper.hideKeyboard((Activity) context, imm, 0);
					}
				}
				
				return false;
			}
		});
	}

	@Override
	public void reloadLang() {
	}
	
	/**
	 * The form is emptied and the save button removed. The emptied scroll view stays in layout,
	 * and the new panel is added after it in the same area below the title.
	 */
	public void showUpdatedSuccess() {
		contentLayout.removeAllViews();
		layout.removeView(saveButton);
		
		Bitmap tempBmp = Util.decodeRawResource(this, R.drawable.img_successful);
		int thumbW = LiveEasyUtil.widthTo640Px(tempBmp.getWidth());
		int thumbH = LiveEasyUtil.scaleHeightToWidth(tempBmp, thumbW);
		
		RelativeLayout layoutContent = new RelativeLayout(this);
		layoutContent.setBackgroundColor(0xFFF5F5F5);
		layoutContent.setPadding(padding * 2, padding * 3, padding * 2, padding * 3);
		
		// Success Image
		ImageView imgSuccess = new ImageView(this);
		imgSuccess.setImageBitmap(tempBmp);
		imgSuccess.setId(3007);
		RelativeLayout.LayoutParams successParams = new RelativeLayout.LayoutParams(thumbW, thumbH);
		// The image is centred with id 3007. The title is anchored above it and the message below
		// it, so the text frames the image.
		successParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		successParams.topMargin = padding * 6;
		layoutContent.addView(imgSuccess, successParams);
		
		// margin, height, width
		int m = padding * 2;
		int height = ViewGroup.LayoutParams.WRAP_CONTENT;
		int width = ViewGroup.LayoutParams.WRAP_CONTENT;
		
		// updated title
		TextView txtSuccess = LiveEasyUtil
				.createTextViewWithSetup(this, getString(R.string.updated), AppConfig.fontSizeXLarge, 0xFF717174, Typeface.NORMAL);
		txtSuccess.setId(3008);
		txtSuccess.setGravity(Gravity.CENTER_HORIZONTAL);
		RelativeLayout.LayoutParams successTextParams = UiHelper
				.createParamsWithTwoRules(width, height, RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.ABOVE, 3007);
		successTextParams.topMargin = m;
		layoutContent.addView(txtSuccess, successTextParams);

		// updated message
		TextView txtMessage = LiveEasyUtil.createTextViewWithSetup(this,getString(R.string.your_profile_has_been_updated),
				AppConfig.fontSizeMediumLarge, 0xFF717174, Typeface.NORMAL);
		txtMessage.setId(3008);
		txtMessage.setGravity(Gravity.CENTER_HORIZONTAL);
		RelativeLayout.LayoutParams txtMessageParams = UiHelper
				.createParamsWithTwoRules(width, height,
						RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.BELOW, 3007);
		txtMessageParams.topMargin = m;
		layoutContent.addView(txtMessage, txtMessageParams);
		
		// set layoutContent params
		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams
				(LiveEasyUtil.screenWidth - padding * 2, ViewGroup.LayoutParams.MATCH_PARENT);
		lp1.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lp1.addRule(RelativeLayout.BELOW, TITLE_RES_ID);
		lp1.topMargin = lp1.bottomMargin = lp1.leftMargin = padding;
		layout.addView(layoutContent, lp1);
	}

}
