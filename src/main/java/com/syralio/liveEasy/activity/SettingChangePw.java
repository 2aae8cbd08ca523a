/*
 * Builds a change-password form on top of the inherited LoginBase layout and checks the three
 * password fields when the save button is pressed. When every check passes and LoginSession holds
 * a member id and a session id, it starts a ChangePasswordTask. The form sits in a scroll view
 * placed below the title and above the save button (id 3006), and each row is stacked below the
 * previous one through fixed ids from 3000 to 3008. showSuccessView swaps the form and the button
 * for a confirmation panel with an image and two lines of text.
 */
package com.syralio.liveEasy.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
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
import com.syralio.widget.ClearableEditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.AppConfig;
import unnamed.ChangePasswordTask;
import unnamed.LiveEasyUtil;
import unnamed.LoginSession;
import unnamed.UiHelper;
import unnamed.Util;

public class SettingChangePw extends LoginBase {

	/**
	 * Holds the labels, inputs and icons. It is padded, wrapped in scrollView, and emptied by
	 * showSuccessView.
	 */
	public RelativeLayout contentLayout;

	/**
	 * Sits between the title bar and the save button. It is passed to setErrorBorder whenever a
	 * field is marked or cleared.
	 */
	public ScrollView scrollView;

	public TextView currentPwLabel;
	public TextView newPwLabel;
	public TextView confirmPwLabel;

	/**
	 * These inputs have ids 3001, 3003 and 3005. The label that follows each one is anchored BELOW
	 * that id, so changing an id breaks the stacking.
	 */
	public ClearableEditText currentPwInput;
	public ClearableEditText newPwInput;
	public ClearableEditText confirmPwInput;

	public TextView remarkLabel;

	/**
	 * A plain TextView that acts as the button, with id 3006. The scroll view is anchored ABOVE
	 * this id, and showSuccessView removes it from the layout.
	 */
	public TextView saveButton;

	/**
	 * Clears the form rows and removes the save button from the base layout. It then adds a grey
	 * panel below the title, with the success image in the centre, the completed title above it
	 * and the message below it.
	 */
	public void showSuccessView() {
		this.contentLayout.removeAllViews();
		this.layout.removeView(saveButton);
		final Bitmap bitmap = Util.decodeRawResource(this, R.drawable.img_successful);
        final int imageWidth = LiveEasyUtil.widthTo640Px(bitmap.getWidth());
        final int imageHeight = LiveEasyUtil.scaleHeightToWidth(bitmap, imageWidth);

		// No other view in this class uses 3007; the others use 3000 to 3006 and 3008. The title
		// and message can therefore anchor to the image by this id.
		int nextId = 3007;
		RelativeLayout successLayout = new RelativeLayout(this);
		successLayout.setBackgroundColor(0xFFF5F5F5);
		successLayout.setPadding(padding * 2, padding * 3, padding * 2, padding * 3);
		final ImageView imageView = new ImageView(this);
		imageView.setImageBitmap(bitmap);
		imageView.setId(nextId);
		RelativeLayout.LayoutParams imageViewLp = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
		// Both the title and the message hang off the centred image, so all three stay grouped
		// around the middle of the panel. The image's top margin is six paddings.
		imageViewLp.addRule(RelativeLayout.CENTER_IN_PARENT);
		imageViewLp.topMargin = padding * 6;
		successLayout.addView(imageView, imageViewLp);

		final TextView title = LiveEasyUtil.createTextView(this, getString(R.string.completed), AppConfig.titleTextSize, 0xFF717174, Typeface.NORMAL);
		// These generated ids are unique, but no rule refers to them. Only the image id is used as
		// an anchor.
		title.setId(View.generateViewId());
		title.setGravity(Gravity.CENTER_HORIZONTAL);
		RelativeLayout.LayoutParams titleLayoutParams = 
				new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		titleLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		titleLayoutParams.addRule(RelativeLayout.ABOVE, imageView.getId());
		titleLayoutParams.topMargin = padding * 2;
		successLayout.addView(title, titleLayoutParams);
		

		final TextView message = LiveEasyUtil.createTextView(this, getString(R.string.your_password_has_been_changed), AppConfig.normalTextSize, 0xFF717174, Typeface.NORMAL);
		message.setId(View.generateViewId());
		message.setGravity(Gravity.CENTER_HORIZONTAL);
		RelativeLayout.LayoutParams messageLayoutParams = 
				new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		messageLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		messageLayoutParams.addRule(RelativeLayout.BELOW, imageView.getId());
		messageLayoutParams.topMargin = padding * 2;
		successLayout.addView(message, messageLayoutParams);


		// The panel is screen width minus two paddings, with a one-padding left margin, which
		// matches where onCreate places the scroll view. It is anchored below the base layout's
		// TITLE_RES_ID.
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
				LiveEasyUtil.screenWidth - padding * 2, RelativeLayout.LayoutParams.MATCH_PARENT);
		rlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		rlp.addRule(RelativeLayout.BELOW, TITLE_RES_ID);
		rlp.topMargin = this.padding;
		rlp.bottomMargin = this.padding;
		rlp.leftMargin = this.padding;
		this.layout.addView(successLayout, rlp);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// These inherited fields are assigned before super.onCreate. After that call, this.layout,
		// padding, imgLogo and txtUnit are used as already built.
		this.isLogin = false;
		this.titleStr = (String)getText(R.string.change_password);
		this.btnBackClass = null;
		
		super.onCreate(savedInstanceState);

        // For example, a padding of 10 gives 40 px of inner padding at the top and bottom and 30
        // px at the sides.
        final int verticalPadding = this.padding * 4;
        final int horizontalPadding = this.padding * 3;
		
		this.imgLogo.setVisibility(View.GONE);
		this.layout.removeView(this.txtUnit);
		
		this.contentLayout = new RelativeLayout(this);
		this.contentLayout.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
		final RelativeLayout.LayoutParams contentLayoutParams = 
				new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 
						RelativeLayout.LayoutParams.MATCH_PARENT);
		this.scrollView = new ScrollView(this);
		this.scrollView.addView(contentLayout, contentLayoutParams);
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
				LiveEasyUtil.screenWidth - this.padding * 2, RelativeLayout.LayoutParams.MATCH_PARENT);
		// The scroll view is anchored ABOVE 3006, the save button, which is added further down.
		// RelativeLayout resolves rules at layout time, so the anchor can be added later.
		rlp.addRule(RelativeLayout.BELOW, TITLE_RES_ID);
		rlp.addRule(RelativeLayout.ABOVE, 3006);
		rlp.leftMargin = rlp.bottomMargin = this.padding;
		this.layout.addView(this.scrollView, rlp);
		//icon
		final Bitmap bitmap = Util.decodeRawResource(this, R.drawable.ico_password);
        final int iconWidth = LiveEasyUtil.widthTo640Px(bitmap.getWidth());
        final int iconHeight = LiveEasyUtil.scaleHeightToWidth(bitmap, iconWidth);
        // The field height is the icon height plus getIntPixel(5) above and below. For example, a
        // 30 px icon with getIntPixel(5) = 8 gives 46 px.
        final int fieldHeight = this.getIntPixel(5) * 2 + iconHeight;
		
		this.currentPwLabel = LiveEasyUtil.createTextView(this.context, this.getString(R.string.current_password), AppConfig.normalTextSize, 0xFF9C9894, Typeface.NORMAL);
		// The label gets id 3000, and both the current-password input and its icon anchor below
		// it.
		RelativeLayout.LayoutParams currentPwLabelLayoutParams = 
				UiHelper.setIdAndCreateParams(this.currentPwLabel, 3000, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				
		this.contentLayout.addView(this.currentPwLabel, currentPwLabelLayoutParams);
		
		this.currentPwInput = new ClearableEditText(this);
		this.currentPwInput.setTextSize(AppConfig.normalTextSize);
		this.currentPwInput.setTextColor(0xFF888888);
		this.currentPwInput.setTypeface(null, Typeface.NORMAL);
		this.currentPwInput.setId(3001);
		this.currentPwInput.setBackgroundColor(0xFFFFFFFF);
		this.currentPwInput.setTypeface(null, Typeface.NORMAL);
		// A later setInputType call adds the password variation and replaces this one, so the
		// field ends up masked.
		this.currentPwInput.setInputType(InputType.TYPE_CLASS_TEXT);
		this.currentPwInput.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		// The left padding leaves room for the icon overlaid at one padding from the left. Text
		// starts at padding*4 + iconWidth.
		this.currentPwInput.setPadding(this.padding * 4 + iconWidth, 0, this.padding * 2, 0);
		this.currentPwInput.setBackgroundResource(R.drawable.round_border);
		this.currentPwInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		this.currentPwInput.setHintTextColor(Color.LTGRAY);
		this.currentPwInput.setHint(this.getString(R.string.enter_current_password));
		// NEXT moves focus to the following field. The confirm field uses DONE instead.
		this.currentPwInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		final RelativeLayout.LayoutParams currentPwInputLayoutParams = 
				new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, fieldHeight);
				
		currentPwInputLayoutParams.addRule(RelativeLayout.BELOW, 3000);
		currentPwInputLayoutParams.topMargin = this.padding;
		this.contentLayout.addView(this.currentPwInput, currentPwInputLayoutParams);
				
		// The icon is also anchored BELOW 3000 and is not inside the input. Its top margin of
		// padding plus half the spare height centres it in the field. For example, padding 10,
		// field 46 and icon 30 give 10 + 8 = 18.
		final ImageView currentPwIv = new ImageView(this.context);
		currentPwIv.setImageBitmap(bitmap);
		final RelativeLayout.LayoutParams currentPwIvLayoutParams = new RelativeLayout.LayoutParams(iconWidth, iconHeight);
		currentPwIvLayoutParams.addRule(RelativeLayout.BELOW, 3000);
		currentPwIvLayoutParams.topMargin = this.padding + (fieldHeight -
				iconHeight) / 2;
		currentPwIvLayoutParams.leftMargin = this.padding;
		this.contentLayout.addView(currentPwIv, currentPwIvLayoutParams);
		//password title 2
		this.newPwLabel = LiveEasyUtil.createTextView(this.context, this.getString(R.string.new_password), AppConfig.normalTextSize, 0xFF9C9894, Typeface.NORMAL);
		RelativeLayout.LayoutParams newPwLp = UiHelper.setIdAndCreateParams(newPwLabel, 3002, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		newPwLp.addRule(RelativeLayout.BELOW, 3001);
		// The gap above each later label is five times getIntPixel(5), wider than the one-padding
		// gap between a label and its input.
		newPwLp.topMargin = this.getIntPixel(5) * 5;
		this.contentLayout.addView(this.newPwLabel, newPwLp);
		//password 2
		this.newPwInput = new ClearableEditText(this);
		this.newPwInput.setTextSize(AppConfig.normalTextSize);
		this.newPwInput.setTextColor(0xFF888888);
		this.newPwInput.setTypeface(null, Typeface.NORMAL);
		this.newPwInput.setId(3003);
		this.newPwInput.setBackgroundColor(0xFFFFFFFF);
		this.newPwInput.setTypeface(null, Typeface.NORMAL);
		this.newPwInput.setInputType(InputType.TYPE_CLASS_TEXT);
		this.newPwInput.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		this.newPwInput.setPadding(this.padding * 4 + iconWidth, 0, this.padding * 2, 0);
		this.newPwInput.setBackgroundResource(R.drawable.round_border);
		this.newPwInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		this.newPwInput.setHintTextColor(Color.LTGRAY);
		this.newPwInput.setHint(this.getString(R.string.enter_new_password));
		this.newPwInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		final RelativeLayout.LayoutParams newPwInputLp = 
				new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, fieldHeight);
		newPwInputLp.addRule(RelativeLayout.BELOW, 3002);
		newPwInputLp.topMargin = this.padding;
		this.contentLayout.addView(this.newPwInput, newPwInputLp);
		final ImageView newPwIv = new ImageView(this.context);
		newPwIv.setImageBitmap(bitmap);
		final RelativeLayout.LayoutParams newPwIvLp = new RelativeLayout.LayoutParams(iconWidth, iconHeight);
		newPwIvLp.addRule(RelativeLayout.BELOW, 3002);
		newPwIvLp.topMargin = this.padding + (fieldHeight -
				iconHeight) / 2;
		newPwIvLp.leftMargin = this.padding;
		this.contentLayout.addView(newPwIv, newPwIvLp);
		//password title
		this.confirmPwLabel = LiveEasyUtil.createTextView(this.context, this.getString(R.string.confirm_password), AppConfig.normalTextSize, 0xFF9C9894, Typeface.NORMAL);
		RelativeLayout.LayoutParams confirmPwLp = UiHelper.setIdAndCreateParams(confirmPwLabel, 3004, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		confirmPwLp.addRule(RelativeLayout.BELOW, 3003);
		confirmPwLp.topMargin = this.getIntPixel(5) * 5;
		this.contentLayout.addView(this.confirmPwLabel, confirmPwLp);
		//password
		this.confirmPwInput = new ClearableEditText(this);
		this.confirmPwInput.setTextSize(AppConfig.normalTextSize);
		this.confirmPwInput.setTextColor(0xFF888888);
		this.confirmPwInput.setTypeface(null, Typeface.NORMAL);
		this.confirmPwInput.setId(3005);
		this.confirmPwInput.setBackgroundColor(0xFFFFFFFF);
		this.confirmPwInput.setTypeface(null, Typeface.NORMAL);
		this.confirmPwInput.setInputType(InputType.TYPE_CLASS_TEXT);
		this.confirmPwInput.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		this.confirmPwInput.setPadding(this.padding * 4 + iconWidth, 0, this.padding * 2, 0);
		this.confirmPwInput.setBackgroundResource(R.drawable.round_border);
		this.confirmPwInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		this.confirmPwInput.setHintTextColor(Color.LTGRAY);
		this.confirmPwInput.setHint(this.getString(R.string.enter_confirm_password));
		this.confirmPwInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
		final RelativeLayout.LayoutParams confirmPwInputLp = 
				new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, fieldHeight);
		confirmPwInputLp.addRule(RelativeLayout.BELOW, 3004);
		confirmPwInputLp.topMargin = this.padding;
		this.contentLayout.addView(this.confirmPwInput, confirmPwInputLp);
		
		final ImageView confirmPwIv = new ImageView(this.context);
		confirmPwIv.setImageBitmap(bitmap);
		RelativeLayout.LayoutParams confirmPwIvLp = new RelativeLayout.LayoutParams(iconWidth, iconHeight);
		confirmPwIvLp.addRule(RelativeLayout.BELOW, 3004);
		confirmPwIvLp.topMargin = this.padding + (fieldHeight - iconHeight) / 2;
		confirmPwIvLp.leftMargin = this.padding;
		this.contentLayout.addView(confirmPwIv, confirmPwIvLp);
		
		// The remark is anchored below the confirm input (3005) and is the last item inside the
		// scroll view.
		this.remarkLabel = LiveEasyUtil.createTextView(this, this.getString(R.string.change_password_remark), AppConfig.normalTextSize, 0xFF9C9894, Typeface.NORMAL);
		RelativeLayout.LayoutParams remarkLp = UiHelper.setIdAndCreateParams(this.remarkLabel, 3008, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		remarkLp.addRule(RelativeLayout.BELOW, 3005);
		remarkLp.topMargin = this.getIntPixel(5) * 5;
		this.contentLayout.addView(this.remarkLabel, remarkLp);

		this.saveButton = LiveEasyUtil.createTextView(this, this.getString(R.string.save), AppConfig.buttonTextSize, 0xFFFFFFFF, Typeface.BOLD);
		this.saveButton.setGravity(Gravity.CENTER);
		this.saveButton.setBackgroundColor(0xFF358CC5);
		this.saveButton.setId(3006);
		this.saveButton.setPadding(0, 0, 0, 0);
		this.saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {		
				// Clearing all three borders first means only the field that fails this time is
				// highlighted.
				LiveEasyUtil.setErrorBorder(currentPwInput, scrollView, false);
				LiveEasyUtil.setErrorBorder(newPwInput, scrollView, false);
				LiveEasyUtil.setErrorBorder(confirmPwInput, scrollView, false);

				boolean success = false;
				EditText errorField = null;

				// The checks run in a fixed order and stop at the first failure. The order is:
				// blank current, blank new, blank confirm, new equal to current, confirm different
				// from new, new length outside 8 to 20, and any character that is not a letter or
				// digit. Each failure shows one alert and records one field to highlight.
				if (UiHelper.isBlank(currentPwInput)) {
					alertWithNoTitle(
						getString(R.string.please_input) + 
						(LiveEasyUtil.isEnglish() ? " " : "") + 
						getString(R.string.current_password));
					errorField = currentPwInput;
				} else if (UiHelper.isBlank(newPwInput)) {
					alertWithNoTitle(
						getString(R.string.please_input) + 
						(LiveEasyUtil.isEnglish() ? " " : "") + 
						getString(R.string.new_password));
					errorField = newPwInput;
				} else if (UiHelper.isBlank(confirmPwInput)) {
					alertWithNoTitle(
						getString(R.string.please_input) + 
						(LiveEasyUtil.isEnglish() ? " " : "") + 
						getString(R.string.confirm_password));
					errorField = confirmPwInput;
				} else if (UiHelper.textEquals(newPwInput, 
						currentPwInput.getText().toString())) {
					alertWithNoTitle(
						getString(R.string.password_not_match));
					errorField = newPwInput;
				} else if (!UiHelper.textEquals(confirmPwInput, 
						newPwInput.getText().toString())) {
					alertWithNoTitle(
						getString(R.string.password_not_match2));
					errorField = newPwInput;
				}else if(newPwInput.getText().toString().length() < 8 
						|| newPwInput.getText().toString().length() > 20){
					alertWithNoTitle(getString(R.string.enter_correct_password_format));
					errorField = newPwInput;
				}else{
					char[] mchar = null;
					Boolean match = true;
									
					
					mchar= newPwInput.getText().toString().toCharArray();
					// Only digits and latin letters are allowed
					for(char ch : mchar){
						Pattern p = Pattern.compile("\\d{1}");
						Matcher m = p.matcher(String.valueOf(ch));		 
					    Pattern p1 = Pattern.compile("[a-zA-Z]{1}");
					    Matcher m1 = p1.matcher(String.valueOf(ch));
			
					    if (!(m.matches()) && !(m1.matches())){
					    	match = false;
					    	break;
					    }					    
					}
					
					if(match){
						success = true;	
					}else{
						alertWithNoTitle(getString(R.string.enter_correct_password_format));
						errorField = newPwInput;
					}					
					
				}
				
				// Whether the form passes depends only on errorField. If any branch recorded a
				// field, success is false and that field is marked; otherwise success is true.
				if (errorField != null) {
					success = false;
					LiveEasyUtil.setErrorBorder(errorField, scrollView, true);
				} else {
					success = true;
				}

				if (success) {
					final String memberId = LoginSession.memberId;
					final String ssid = LoginSession.sessionId;
					// If either id is blank, no request is made and a generic error dialog appears
					// instead.
					if (Util.isBlank(memberId) || 
						Util.isBlank(ssid)) {
						LiveEasyUtil.createAlertDialogWithTitle(context, R.string.error, R.string.msg_internet_error, R.string.ok).show();
					} else {
						// The task receives its arguments in this order: session id, current
						// password, new password, member id.
						new ChangePasswordTask(SettingChangePw.this).execute(
								ssid, 
								currentPwInput.getText().toString(), 
								newPwInput.getText().toString(), 
								memberId);
					}
				}
			}

		});
		RelativeLayout.LayoutParams saveButtonLayoutParams = new RelativeLayout.LayoutParams(
				LiveEasyUtil.screenWidth - this.padding * 8, btnH);
		saveButtonLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		saveButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		saveButtonLayoutParams.leftMargin = this.padding * 4;
		saveButtonLayoutParams.bottomMargin = this.padding * 4;
		this.layout.addView(this.saveButton, saveButtonLayoutParams);
		// Hide the soft keyboard when the background is touched
		this.layout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(final View v, final MotionEvent event) {
				final InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm.isAcceptingText() && 
					((Activity)context).getWindow().getCurrentFocus()!= null) {
					UiHelper.hideKeyboard((Activity)context, imm, 0);
				}
				return false;
			}
		});
		this.contentLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(final View v, final MotionEvent event) {
				final InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm.isAcceptingText() && 
					((Activity)context).getWindow().getCurrentFocus()!= null) {
					UiHelper.hideKeyboard((Activity)context, imm, 0);
				}
				return false;
			}
		});
		
		scrollView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(final View v, final MotionEvent event) {
				final InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm.isAcceptingText() && 
					((Activity)context).getWindow().getCurrentFocus()!= null) {
					UiHelper.hideKeyboard((Activity)context, imm, 0);
				}
				return false;
			}
		});
	}

	/**
	 * Empty, so nothing on this screen is reloaded by reloadLang.
	 */
	@Override
	public void reloadLang() {
	}
}
