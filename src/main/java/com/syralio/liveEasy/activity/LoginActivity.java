/*
 * Builds the login screen in code and passes a checked phone-and-password login to LoginTask.
 * onCreate lays out a scrolling form inside the base class's rootLayout. It stacks the upper rows
 * with the running pageState offset and ties the lower views together through fixed ids and
 * RelativeLayout rules, then adds a bottom bar with settings and FAQ links. It also acts once on a
 * deep-link URI from the launching intent. Until the terms are accepted, it lays a terms pane over
 * everything; release() later removes that pane's two views. reloadLang fills in the localized
 * texts, including labels created empty, and sends a logged-in user on to Main.
 */
package com.syralio.liveEasy.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.addMember.AddMemberFinalStep;
import com.syralio.liveEasy.forgetPassword.ForgetPassword;
import com.syralio.liveEasy.main.Main;
import com.syralio.liveEasy.registerAccount.RegisterPage;
import com.syralio.liveEasy.sso.ThePointLinkUp;
import com.syralio.liveEasy.sso.ThePointRegWebView;
import com.syralio.liveEasy.widget.OnlineImage;
import com.syralio.liveEasy.widget.PopupWebView;
import com.syralio.widget.ClearableEditText;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import unnamed.TncPane;
import unnamed.AppConfig;
import unnamed.TncCopyrightClickListener;
import unnamed.DisagreeClickListener;
import unnamed.LinkUpAgreeToggleListener;
import unnamed.LiveEasyUtil;
import unnamed.LoginSession;
import unnamed.LoginTask;
import unnamed.PrivacyClickListener;
import unnamed.ProceedClickListener;
import unnamed.TaskHandle;
import unnamed.TncAgreeToggleListener;
import unnamed.TncDisclaimerClickListener;
import unnamed.UiHelper;
import unnamed.Util;
import androidx.core.content.ContextCompat;
import androidx.core.app.ActivityCompat;

/**
 * Implements TaskHandle so that TncPane and LoginTask can both be handed this activity. isDone and
 * cancel are fixed stubs here, while release takes the terms overlay down.
 */
public class LoginActivity extends Base implements TaskHandle {

	/**
	 * reloadLang sets the text of every one of these without null checks, so onCreate must have
	 * built all of them before it runs.
	 */
	public TextView loginButton, settingButton, autoLoginLabel, linkUpButton, forgetPasswordLabel, registerNowLabel, moreLabel, faqView, registerView;

	/**
	 * Static, so the spinner listener and every instance share one reference. onCreate replaces it
	 * with a fresh EditText each time the activity is created.
	 */
	public static EditText mobileInput;
	/**
	 * The text of the selected entry, with the plus sign removed, becomes the country code that
	 * the login button passes to attemptLogin.
	 */
	public Spinner countryCodeSpinner;
	/**
	 * Static like mobileInput and replaced on every onCreate. The login click handler reads its
	 * text, and reloadLang resets its hint.
	 */
	public static ClearableEditText passwordInput;

	/**
	 * Its selected state starts from the stored auto-login setting and is flipped by taps.
	 */
	public ImageView autoLoginIcon;
	/**
	 * Both are created with empty text, and reloadLang is the only code in this class that fills
	 * them.
	 */
	public TextView bindNoticeTitle, bindNoticeText;

	/**
	 * Fixed view ids that serve as anchors for RelativeLayout rules. The scroll view's ABOVE rule
	 * refers to id_SettingButton before the setting button is added, which works because sibling
	 * rules are resolved by id when the layout is measured.
	 */
	final private static int
		id_MobileInput         = 1001,
		id_PasswordInput       = 1002,
		id_AutoLoginIcon       = 1003,
		id_LoginButton         = 1004,
		id_LinkUpButton        = 1005,
		id_BindNoticeLabel     = 1006,
		id_RegisterNowArea     = 1007,
		id_SettingButton       = 1000;

	/**
	 * Built with the no-argument constructor, so it is bound to the looper of the thread that
	 * constructs the activity.
	 */
	public Handler mainHandler = new Handler();

	@Override
	public void onCreate(final Bundle savedInstanceState) {
        // Both are assigned before super.onCreate, so they already hold these values while the
        // base class's onCreate runs.
        showLoginBackground = true;
        btnBackClass = null;
		super.onCreate(savedInstanceState);

        // Clears the global demo flag each time the login screen is built.
        AppConfig.isDemoMode = false;

		// Each bitmap is loaded once here and reused later, for example by the auto-login toggle,
		// which swaps between the first two.
		Bitmap
			autoLoginIcon1Bm       = LiveEasyUtil.loadBitmap(this, R.drawable.ico_select_autologin_1),
			autoLoginIcon2Bm       = LiveEasyUtil.loadBitmap(this, R.drawable.ico_select_autologin_2),
			faqIconBm              = LiveEasyUtil.loadBitmap(this, R.drawable.btn_faq),
			settingIconBm          = LiveEasyUtil.loadBitmap(this, R.drawable.login_btn_setting),
			mobileIconBm           = LiveEasyUtil.loadBitmap(this, R.drawable.login_ico_mobile),
			passwordIconBm         = LiveEasyUtil.loadBitmap(this, R.drawable.login_ico_password),
			bindNoticeBm           = LiveEasyUtil.loadBitmap(this, R.drawable.login_alert_notes),
			ssoBannerBm            = LiveEasyUtil.loadBitmap(this, R.drawable.btn_sso_banner_login),
			moreIntroBm            = LiveEasyUtil.loadBitmap(this, R.drawable.btn_more_intro),
			thePointLogoBm         = LiveEasyUtil.loadBitmap(this, R.drawable.the_point_logo),
			nameNoteBm             = LiveEasyUtil.loadBitmap(this, R.drawable.btn_note_for_login_name),
			forgetPasswordIconBm   = LiveEasyUtil.loadBitmap(this, R.drawable.login_ico_forget_pwd),
			countryCodeSpinnerIconBm
		                           = LiveEasyUtil.loadBitmap(this, R.drawable.login_select_area_code);

		// Shared row height and spacing, converted by getIntPixel from 50 and 5. Most margins
		// below are multiples of commonPadding.
		final int
			commonHeight           = this.getIntPixel(50),
			commonPadding          = this.getIntPixel(5);

		// Each size comes from a bitmap's own dimensions, mapped to the screen by LiveEasyUtil.
		// Worked numbers: with screenWidth 1080 and commonPadding 10, registerNowIconPadding is 50
		// and loginButtonWidth is 1080 - 50 = 1030. With screenHeight 1920 and a 100-pixel intro
		// bitmap, moreIntoHeight is 1920 * 100 / 1334 = 143.93, plus 0.5 and truncated to 144, so
		// the 0.5 rounds to the nearest pixel. forgetPasswordLayoutHeight makes room for the logo
		// row, the register-now row and one padding.
		int countryCodeSpinnerIconWidth     = LiveEasyUtil.scaleWidthToHeight(countryCodeSpinnerIconBm, commonHeight),
			mobileIconWidth                 = LiveEasyUtil.widthTo640Px(mobileIconBm.getWidth()),
			mobileIconHeight                = LiveEasyUtil.scaleHeightToWidth(mobileIconBm, mobileIconWidth),
			autoLoginIconWidth              = LiveEasyUtil.widthTo640Px(autoLoginIcon1Bm.getWidth()),
			autoLoginIconHeight             = LiveEasyUtil.heightToPx(autoLoginIcon1Bm.getHeight()),
			bindNoticeIconPadding           = commonPadding,
			bindNoticeWidth                 = LiveEasyUtil.widthTo640Px(bindNoticeBm.getWidth()) + bindNoticeIconPadding * 2,
			bindNoticeHeight                = LiveEasyUtil.scaleHeightToWidth(bindNoticeBm, bindNoticeWidth) + bindNoticeIconPadding * 2,
			ssoBannerHeight                 = LiveEasyUtil.scaleHeightToWidth(ssoBannerBm, LiveEasyUtil.widthToPx(ssoBannerBm.getWidth() * 1.2F)),

			thePointLogoWidth               = LiveEasyUtil.widthTo640Px(thePointLogoBm.getWidth()),
			thePointLogoHeight              = LiveEasyUtil.scaleHeightToWidth(thePointLogoBm, thePointLogoWidth),
			registerNowAreaHeight           = this.getIntPixel(40),
			registerNowAreaWidth            = LiveEasyUtil.screenWidth,
			registerNowPadding              = commonPadding,
			registerNowIconPadding          = registerNowPadding * 5,

			moreIntoWidth                   = LiveEasyUtil.widthToPx(moreIntroBm.getWidth()),
			// intro banner height scaled against a 1334 px design height
			moreIntoHeight                  = (int) (LiveEasyUtil.screenHeight * (float) moreIntroBm.getHeight() / 1334.0F + 0.5),

			nameNoteWidth                   = LiveEasyUtil.widthToPx(nameNoteBm.getWidth() * 5 / 4),
			nameNoteHeight                  = LiveEasyUtil.scaleHeightToWidth(nameNoteBm, nameNoteWidth),
			forgetPasswordIconWidth         = LiveEasyUtil.widthToPx(forgetPasswordIconBm.getWidth()),
			forgetPasswordLayoutHeight      = thePointLogoHeight + registerNowAreaHeight + commonPadding,

			forgetPasswordIconHeight        = LiveEasyUtil.scaleHeightToWidth(forgetPasswordIconBm, forgetPasswordIconWidth),
			loginButtonWidth                = registerNowAreaWidth - registerNowIconPadding,
			faqIconSize                     = LiveEasyUtil.widthToPx(faqIconBm.getWidth() * 1.4F);

        // formLayout holds every form row and sits inside the scroll view, so the whole form
        // scrolls as one when it does not fit.
        RelativeLayout formLayout = new RelativeLayout(this);
        // A touch on the form's empty space hides the soft keyboard. This happens only when the
        // input method is accepting text and some view in the window holds focus.
        formLayout.setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm =  (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
                if (imm.isAcceptingText()) {
                    if (((Activity) context).getWindow().getCurrentFocus() != null)
                        UiHelper.hideKeyboard((Activity) context, imm, 0);
                }

                // Returning false leaves the touch unconsumed.
                return false;
            }
        });

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(formLayout, params);

        // The scroll area stops above the setting button, which is aligned to the bottom of
        // rootLayout, so the form never scrolls under the bottom bar.
        params = UiHelper.createParamsWithRule(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, RelativeLayout.ABOVE, id_SettingButton);
        rootLayout.addView(scrollView, params);

		////////////////////////////////////////////////////

		pageState += LiveEasyUtil.heightToPx(270.0F);

        // The list order fixes the positions used by onItemSelected below: 0 is +852, 1 is +853, 2
        // is +86 and 3 is +886.
        List<String> spinnerList = new ArrayList<>();
        spinnerList.add("+852");
        spinnerList.add("+853");
        spinnerList.add("+86");
        spinnerList.add("+886");

        Spinner countryCodeSPN = new Spinner(this);
        ArrayAdapter dataAdapter = new ArrayAdapter<>(this, R.layout.hs_spinner_item, spinnerList);
        // The two layouts style the closed spinner and its dropdown rows separately.
        dataAdapter.setDropDownViewResource(R.layout.hs_spinner_dropdown_item);
        countryCodeSPN.setAdapter(dataAdapter);
        countryCodeSPN.setBackgroundColor(Color.TRANSPARENT);
        countryCodeSPN.setPadding(2, 0, 0, 0);
        countryCodeSpinner = countryCodeSPN;
        // The spinner needs a generated id because mobileInput's RIGHT_OF rule points at it.
        countryCodeSpinner.setId(View.generateViewId());
        countryCodeSpinner.setBackground(new BitmapDrawable(this.getResources(), countryCodeSpinnerIconBm));
        // Each selection replaces mobileInput's filters with a single length cap: positions 0 and
        // 1 allow 8 characters, 2 allows 11 and 3 allows 9. For example, picking +86 lets an
        // 11-digit number be typed. mobileInput is assigned further down in onCreate, and the null
        // checks keep the callback from touching it while it is still unset.
        countryCodeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                                       long id) {
                // mobile number length depends on the selected area code
                if(mobileInput != null && (position == 0 || position == 1))
                    mobileInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(8) });
                else if(mobileInput != null && position == 2)
                    mobileInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
                else if(mobileInput != null && position == 3)
                    mobileInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(9) });
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
                // With nothing selected the listener only logs, so the last length cap stays in
                // force.
                System.out.println("spinner selected item: onNothingSelected");
            }
        });
        // Overrides the 2-pixel left padding set above. The mobile icon is drawn at the same top
        // margin over the spinner's left side, and this padding keeps the area code text clear of
        // it.
        countryCodeSpinner.setPadding(mobileIconWidth, 0, 0, 0);

        params = new LayoutParams(countryCodeSpinnerIconWidth, commonHeight);
        // pageState is a running top offset carried by the base class. By this point it already
        // includes the 270-unit gap added above, and the spinner, mobile field, help button and
        // icon all share this top margin.
        params.topMargin = pageState;
        formLayout.addView(countryCodeSpinner, params);

		////////////////////////////////////////////////////

		mobileInput = new EditText(this);
		mobileInput.setTextSize(AppConfig.fontSizeMediumLarge);
		mobileInput.setTextColor(Color.GRAY);
        mobileInput.setTypeface(null, Typeface.NORMAL);
		// The numeric input type brings up a number keyboard, while the spinner listener caps the
		// digit count.
		mobileInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		mobileInput.setId(id_MobileInput);
		mobileInput.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		mobileInput.setPadding(commonPadding * 3, 0, commonPadding, 0);
		mobileInput.setBackgroundColor(Color.WHITE);
		mobileInput.setHintTextColor(Color.LTGRAY);
		mobileInput.setHint(R.string.mobile_no);
        // The field takes the screen width left over after the spinner and uses RIGHT_OF to sit
        // beside it. For example, a 1080-pixel screen and a 200-pixel spinner give it 880 pixels.
        params = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - countryCodeSpinnerIconWidth, commonHeight);
        params.addRule(RelativeLayout.RIGHT_OF, countryCodeSpinner.getId());
		params.topMargin = pageState;
		formLayout.addView(mobileInput, params);

		ImageButton noteBtn = new ImageButton(this);
		noteBtn.setBackground(new BitmapDrawable(this.getResources(), nameNoteBm));
		// The help button opens the how_to_use page in PopupWebView. The full_webview extra is
		// sent only as a present key with an empty value.
		noteBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent it = new Intent(context, PopupWebView.class);
				it.putExtra("url", AppConfig.getLiveEasyPageUrl("how_to_use"));
                it.putExtra("full_webview", "");
				context.startActivity(it);
			}
		});

		params = new RelativeLayout.LayoutParams(nameNoteWidth, nameNoteHeight);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// The top margin centres the button on the mobile row. With mobileIconHeight 60 and
		// nameNoteHeight 40, it sits 10 pixels below pageState.
		params.setMargins(0, pageState + (mobileIconHeight - nameNoteHeight) / 2, commonPadding, 0);
		formLayout.addView(noteBtn, params);

		ImageView mobileIcon = new ImageView(this);
		mobileIcon.setImageBitmap(mobileIconBm);
		params = new RelativeLayout.LayoutParams(mobileIconWidth, mobileIconHeight);
		params.setMargins(commonPadding, pageState, 0, 0);
		formLayout.addView(mobileIcon, params);

		// Moves past the mobile row. The 4-pixel divider is placed by its BELOW rule, and the
		// following += 4 keeps pageState in step with it.
		pageState += commonHeight;

		ImageView divider1 = new ImageView(this);
		divider1.setBackgroundColor(Color.LTGRAY);
		params = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth, 4);
		params.addRule(RelativeLayout.BELOW, mobileInput.getId());
		formLayout.addView(divider1, params);

		pageState += 4;

		passwordInput = new ClearableEditText(this);
		passwordInput.setTextSize(AppConfig.fontSizeMediumLarge);
		passwordInput.setTextColor(Color.GRAY);
        passwordInput.setTypeface(null, Typeface.NORMAL);
		// The password variation of the text class makes the field mask its characters.
		passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		passwordInput.setId(id_PasswordInput);
		passwordInput.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		// The left padding leaves room for passwordIcon, which is drawn over the field's left edge
		// at the same top margin.
		passwordInput.setPadding(commonPadding * 2 + mobileIconWidth, 0, commonPadding, 0);
		passwordInput.setBackgroundColor(Color.WHITE);
		passwordInput.setHintTextColor(Color.LTGRAY);
		passwordInput.setHint(R.string.password);
		// This row uses mobileIconHeight rather than commonHeight, so its height matches its icon.
		params = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth, mobileIconHeight);
		params.topMargin = pageState;
		formLayout.addView(passwordInput, params);

		ImageView passwordIcon = new ImageView(this);
		passwordIcon.setImageBitmap(passwordIconBm);
		params = new RelativeLayout.LayoutParams(mobileIconWidth, mobileIconHeight);
		params.setMargins(commonPadding, pageState, 0, 0);
		formLayout.addView(passwordIcon, params);

		pageState += mobileIconHeight;

		autoLoginIcon = new ImageView(this);
		// The bitmap and the selected state are both read from the stored auto-login setting, so
		// the toggle starts out consistent with it.
		autoLoginIcon.setImageBitmap(LiveEasyUtil.isAutoLogin(this.context) ? autoLoginIcon2Bm : autoLoginIcon1Bm);
		autoLoginIcon.setSelected(LiveEasyUtil.isAutoLogin(this.context));
		autoLoginIcon.setBackgroundColor(Color.TRANSPARENT);
		autoLoginIcon.setId(id_AutoLoginIcon);
		// A tap only flips the view's selected state and swaps between the two bitmaps. Nothing in
		// this class writes the setting back from this toggle.
		autoLoginIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				autoLoginIcon.setSelected(!autoLoginIcon.isSelected());
				autoLoginIcon.setImageBitmap(autoLoginIcon.isSelected() ? autoLoginIcon2Bm : autoLoginIcon1Bm);
			}
		});
		params = new RelativeLayout.LayoutParams(autoLoginIconWidth, autoLoginIconHeight);
		// The icon, its label and the forget-password label share this top margin, so the three
		// line up on one row below the password field.
		params.topMargin = pageState + commonPadding * 3;
		params.leftMargin = commonPadding * 5 / 2;
		formLayout.addView(autoLoginIcon, params);

		autoLoginLabel = LiveEasyUtil.createTextView(this
				, this.getString(R.string.auto_login)
				, AppConfig.fontSizeMediumLarge, Color.BLACK, Typeface.NORMAL
		);
		autoLoginLabel.setGravity(Gravity.CENTER_VERTICAL);
		// The label is one padding taller than the icon and is placed RIGHT_OF it through
		// id_AutoLoginIcon.
		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, autoLoginIconHeight + commonPadding);
		params.addRule(RelativeLayout.RIGHT_OF, id_AutoLoginIcon);
		params.topMargin = pageState + commonPadding * 3;
		params.leftMargin = commonPadding * 2;
		formLayout.addView(autoLoginLabel, params);

		////////////////////////////////////////////////////////////////////////////////////////////////////////////

		final String labelStr = this.context.getString(R.string.forget_password);
		Spannable spaLabel = Spannable.Factory.getInstance().newSpannable(labelStr);

		// The underline covers the whole string, from index 0 to its length, so the label reads as
		// a link.
		spaLabel.setSpan(new UnderlineSpan(), 0, labelStr.length(), 0);

		forgetPasswordLabel = LiveEasyUtil.createTextView(this, spaLabel, AppConfig.fontSizeMediumLarge, Color.BLACK, Typeface.NORMAL);
		forgetPasswordLabel.setGravity(Gravity.CENTER_VERTICAL);
		// A generated id is needed because forgetPasswordIcon's LEFT_OF rule points at this label.
		forgetPasswordLabel.setId(View.generateViewId());
		forgetPasswordLabel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ForgetPassword.class);
				// With FLAG_ACTIVITY_CLEAR_TOP, if ForgetPassword is already in the task, the
				// activities above it are cleared instead of a second copy being stacked.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

				context.startActivity(intent);
			}
		});
		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, autoLoginIconHeight + commonPadding * 3);

		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.topMargin = pageState + commonPadding * 3;
		params.rightMargin = commonPadding * 3;
		formLayout.addView(forgetPasswordLabel, params);

		////////////////////////////////////////////////////////////////////////////////////////////////////////////

		ImageView forgetPasswordIcon = new ImageView(this);
		// The icon sits LEFT_OF the forget-password label, so it follows the label's width
		// whatever the language. Its top margin is 2 units lower than the label's.
		forgetPasswordIcon.setImageBitmap(forgetPasswordIconBm);
		forgetPasswordIcon.setBackgroundColor(Color.TRANSPARENT);
		params = new RelativeLayout.LayoutParams(forgetPasswordIconWidth, forgetPasswordIconHeight);
		params.topMargin = pageState + commonPadding * 3 + this.getIntPixel(2);
		params.addRule(RelativeLayout.LEFT_OF, forgetPasswordLabel.getId());
		params.rightMargin = commonPadding;
		formLayout.addView(forgetPasswordIcon, params);

		//////////////////////////////////////////////////////////////////////////////////

        pageState = UiHelper.sumOf(autoLoginIconHeight + commonPadding * 3, autoLoginIconHeight, commonPadding * 2, pageState);

		loginButton = LiveEasyUtil.createTextView(this
				, this.getString(R.string.login)
				, AppConfig.fontSizeLarge, Color.WHITE, Typeface.BOLD
		);
		loginButton.setId(id_LoginButton);
		loginButton.setGravity(Gravity.CENTER);
		loginButton.setBackgroundColor(0xFF358CC5);
		// The click strips the plus sign from the spinner text, so "+853" becomes "853". It then
		// hands the raw mobile and password text to attemptLogin, which does all of the checking.
		loginButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                System.out.println("--- Login button pressed ---");
                String spinnerCountryCode = countryCodeSpinner.getSelectedItem().toString().replace("+", "");
				String mobile = mobileInput.getText().toString(),
						password = passwordInput.getText().toString();

				attemptLogin(spinnerCountryCode, mobile, password);
			}
		});
		// The button is loginButtonWidth wide and centred horizontally, leaving equal gaps at each
		// side.
		params = new RelativeLayout.LayoutParams(loginButtonWidth, mobileIconHeight);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.topMargin = pageState;
		formLayout.addView(loginButton, params);

		pageState += autoLoginIconHeight + commonPadding * 2;

        // A box below the login button that holds the logo, the link-up button, the register-now
        // label and the more label. Its children are placed by rules relative to one another
        // rather than by pageState.
        RelativeLayout registerNowArea = new RelativeLayout(this);
        registerNowArea.setBackgroundColor(Color.WHITE);
		registerNowArea.setId(id_RegisterNowArea);
		params = new RelativeLayout.LayoutParams(loginButtonWidth, forgetPasswordLayoutHeight);
		params.topMargin = 2 * commonPadding;
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.BELOW, id_LoginButton);
		formLayout.addView(registerNowArea, params);

		////////////////////////////////////////////////////////////////////

		GradientDrawable linkUpAreaGD = new GradientDrawable();
		linkUpAreaGD.setColor(Color.WHITE); // background color
		linkUpAreaGD.setCornerRadius(20);       // border corner radius
		linkUpAreaGD.setStroke(5, 0xFF916A2C);  // border width & color

		linkUpButton = LiveEasyUtil.createTextView(this
				, this.getString(R.string.link_up_the_point)
				, AppConfig.fontSizeMediumLarge, 0xFF916A2C, Typeface.NORMAL
		);
		linkUpButton.setId(id_LinkUpButton);
		linkUpButton.setGravity(Gravity.CENTER);
		linkUpButton.setBackground(linkUpAreaGD);
		linkUpButton.setPadding(4 * commonPadding, commonPadding * 3 / 2, 4 * commonPadding, commonPadding * 2);
		// The click logs the tap and opens the link through openSsoLink. If no activity can handle
		// that link, the ActivityNotFoundException is caught and an ACTION_VIEW intent for a fixed
		// market URI is started instead.
		linkUpButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LiveEasyUtil.logClick("SSO", "Link Up (non-login)");

				try {
					LiveEasyUtil.openSsoLink(context);
				}
				catch (ActivityNotFoundException anf) {
					context.startActivity(
							new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.pointapp"))
					);
				}
			}
		});
		// The right margin of moreIntoWidth minus four paddings keeps the button clear of
		// moreLabel, which is aligned to the same right edge. The top and bottom margins centre it
		// on the logo height: with a logo 80 high and a row 40 high, 20 plus two paddings go above
		// and 20 plus one padding go below.
		params = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth * 4 / 7, registerNowAreaHeight);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.rightMargin = moreIntoWidth - commonPadding * 4;
		params.topMargin = (thePointLogoHeight - registerNowAreaHeight) / 2 + commonPadding * 2;
		params.bottomMargin = (thePointLogoHeight - registerNowAreaHeight) / 2 + commonPadding;
		registerNowArea.addView(linkUpButton, params);

		ImageView thePointLogoIcon = new ImageView(this);
		thePointLogoIcon.setImageBitmap(thePointLogoBm);
		thePointLogoIcon.setBackgroundColor(Color.TRANSPARENT);
		params = new RelativeLayout.LayoutParams(thePointLogoWidth, thePointLogoHeight);
		// The logo sits LEFT_OF the link-up button, so it moves with that button's position.
		params.addRule(RelativeLayout.LEFT_OF, id_LinkUpButton);
		params.topMargin = 2 * commonPadding;
        params.rightMargin = 2 * commonPadding;
		registerNowArea.addView(thePointLogoIcon, params);

		////////////////////////////////////////////////////////////////////

		registerNowLabel = LiveEasyUtil.createTextView(this
				, ""
				, AppConfig.iconSizeMediumLarge, 0xFF916A2C, Typeface.NORMAL
		);
		// The label is created with empty text. reloadLang later sets it with only the
		// register-now part underlined.
		registerNowLabel.setBackgroundColor(Color.TRANSPARENT);
		registerNowLabel.setPadding(commonPadding, commonPadding / 2, commonPadding, commonPadding);
		registerNowLabel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LiveEasyUtil.logClick("SSO", "Register Now (non-login)");
				Intent intent = new Intent(context, ThePointRegWebView.class);
				// CLEAR_TOP brings back an existing ThePointRegWebView in the task instead of
				// stacking a new one.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

				context.startActivity(intent);
			}
		});
		// These params centre the label below the link-up button. They are passed, together with
		// registerNowArea and registerNowLabel, to UiHelper.addViewToLayout inside moreLabel's
		// text expression. The builder that call returns gets the more string and " >" appended,
		// and the result is moreLabel's starting text.
		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.BELOW, id_LinkUpButton);

		moreLabel = LiveEasyUtil.createTextView(this
				, UiHelper.addViewToLayout(registerNowArea, registerNowLabel, params).append(this.getString(R.string.more)).append(" >").toString()
				, AppConfig.spacingLarge, Color.WHITE, Typeface.NORMAL
		);
		moreLabel.setGravity(Gravity.CENTER);
		moreLabel.setBackground(new BitmapDrawable(this.getResources(), moreIntroBm));
		// A negative top padding of 3 units pulls the text upward over the bitmap background.
		moreLabel.setPadding(0, -this.getIntPixel(3), 0, 0);
		moreLabel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LiveEasyUtil.logClick("SSO", "MORE (non-login)");
				Intent intent = new Intent(context, OnlineImage.class);
				AppConfig.getLiveEasyBaseUrl();
				// With language code en, for example, the extra is the base URL followed by
				// images/introduction_en.png. The sso extra is sent as Y.
				intent.putExtra( "image_url"
						, AppConfig.getLiveEasyBaseUrl() + "images/introduction_"
								+ LiveEasyUtil.getLangCode() + ".png"
				);
				intent.putExtra("sso", "Y");

				context.startActivity(intent);
			}
		});
		// moreLabel is aligned to the right of registerNowArea with the same top margin as the
		// logo, so the two top edges line up.
		params = new RelativeLayout.LayoutParams(moreIntoWidth, moreIntoHeight);
		params.topMargin = 2 * commonPadding;
        params.rightMargin = 2 * commonPadding;
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		registerNowArea.addView(moreLabel, params);

		//////////////////////////////////////////////////////////////////////////////////////////////////////////////
		//////// ADD MEMBER CODE ////////////
        Bitmap addMemberIcon = Util.decodeRawResource(this, R.drawable.login_addmember_icon);
        // Each half of the row below registerNowArea is half the screen minus two paddings wide:
        // on a 1080-pixel screen with padding 10 that is 520. The height keeps the icon's aspect
        // ratio at that width.
        int addMemberWidth = LiveEasyUtil.screenWidth / 2 - commonPadding * 2;
        int addMemberheight = LiveEasyUtil.scaleHeightToWidth(addMemberIcon, addMemberWidth);
        ImageView addMemberImage = new ImageView(this);
        addMemberImage.setBackground(new BitmapDrawable(this.getResources(), addMemberIcon));
        addMemberImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens RegisterPage with no flags, so it is stacked above the login screen.
                Intent intent = new Intent(context, RegisterPage.class);
                context.startActivity(intent);
            }
        });
        // Aligned to the right parent edge, so the add-member image fills the right half of the
        // row.
        params  = new RelativeLayout.LayoutParams(addMemberWidth, addMemberheight);
        params.addRule(RelativeLayout.BELOW, id_RegisterNowArea);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.topMargin = 2 * commonPadding;
        params.rightMargin = 2 * commonPadding;
        formLayout.addView(addMemberImage, params);

        registerView = LiveEasyUtil.createTextView( this, this.getString(R.string.register), AppConfig.spacingLarge, Color.BLACK, Typeface.NORMAL);
        registerView.setGravity(Gravity.CENTER_HORIZONTAL);

        // Same width and right alignment as the add-member image, but one padding lower. The
        // register caption is therefore drawn inside the image's top edge.
        params = new RelativeLayout.LayoutParams( addMemberWidth, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW, id_RegisterNowArea);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.topMargin = commonPadding * 3;
        params.rightMargin = 2 * commonPadding;
        formLayout.addView(registerView, params);

        ////////////////////////////////////////////////////////////////////////////////////

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams( addMemberWidth, addMemberheight);
        // The bind-notice pane is the same size as the add-member image. It has no horizontal
        // rule, so it takes the left half of the row below registerNowArea.
        final RelativeLayout bindNoticePane = new RelativeLayout(this);

        ScrollView bindNoticeScroll = new ScrollView(this);
        // Nested scrolling lets this inner scroll view scroll its own content inside the outer
        // form scroll view.
        bindNoticeScroll.setNestedScrollingEnabled(true);
        bindNoticeScroll.addView(bindNoticePane, layoutParams);

        LayoutParams bindNoticeScrollParams  = UiHelper.createParamsWithRule(addMemberWidth, addMemberheight, RelativeLayout.BELOW, id_RegisterNowArea);
        bindNoticeScrollParams.topMargin = 2 * commonPadding;

        formLayout.addView(bindNoticeScroll, bindNoticeScrollParams);

		ImageView bindNoticeIcon = new ImageView(this);
		// id_BindNoticeLabel anchors the title, placed RIGHT_OF this icon, and the body text,
		// placed BELOW it.
		bindNoticeIcon.setId(id_BindNoticeLabel);
		bindNoticeIcon.setImageBitmap(bindNoticeBm);
		bindNoticeIcon.setBackgroundColor(Color.WHITE);
		bindNoticeIcon.setPadding(bindNoticeIconPadding, bindNoticeIconPadding, bindNoticeIconPadding, bindNoticeIconPadding);
		bindNoticeIcon.setAlpha(0.7f);
		params = new RelativeLayout.LayoutParams(bindNoticeWidth, bindNoticeHeight);
		params.setMargins(2 * commonPadding, 0, 0, 0);

		bindNoticePane.addView(bindNoticeIcon, params);

		///////////////////////////

		bindNoticeTitle = LiveEasyUtil.createTextView(
				this, "", AppConfig.fontSizeMediumLarge, 0xFF4A4A4A, Typeface.NORMAL
		);
		bindNoticeTitle.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		bindNoticeTitle.setBackgroundColor(Color.WHITE);
		bindNoticeTitle.setPadding(  this.getIntPixel(10), 0, 0, 0);
		bindNoticeTitle.setAlpha(0.7f);
		// The title runs from the icon to the right edge and matches the icon's height, so the two
		// line up as one header.
		params = new RelativeLayout.LayoutParams( LayoutParams.MATCH_PARENT, bindNoticeHeight);
		params.addRule(RelativeLayout.RIGHT_OF, id_BindNoticeLabel);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.setMargins(0, 0, 0, 0);

		bindNoticePane.addView(bindNoticeTitle, params);

		///////////////////////////

		bindNoticeText = LiveEasyUtil.createTextView(
				this, "", AppConfig.fontSizeMediumLarge, 0xFF4A4A4A, Typeface.NORMAL
		);
		bindNoticeText.setGravity(Gravity.LEFT);
		bindNoticeText.setPadding(commonPadding, 0, commonPadding, 0);
		bindNoticeText.setBackgroundColor(Color.WHITE);
		bindNoticeText.setAlpha(0.7f);
		// The body spans the pane below the icon. It wraps its content, which the inner scroll
		// view can then scroll.
		params = new RelativeLayout.LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(2 * commonPadding, 0, 0, 0);
		params.addRule(RelativeLayout.BELOW, id_BindNoticeLabel);

		bindNoticePane.addView(bindNoticeText, params);

		//////////////////////////////////////////////////////////////////////////////////////////

		settingButton = LiveEasyUtil.createTextView(this
				, this.getString(R.string.setting)
				, AppConfig.fontSizeXLarge, Color.BLACK, Typeface.BOLD
		);
		// This id is the target of the scroll view's ABOVE rule, so the form area ends where this
		// bottom-right button begins.
		settingButton.setId(id_SettingButton);
		settingButton.setGravity(Gravity.CENTER_VERTICAL);
		settingButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The settings button and the settings icon both open Setting.
				startActivity(new Intent(context, Setting.class));
			}
		});
		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, mobileIconHeight);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.setMargins(0, 0, commonPadding * 7, commonPadding * 2);
		rootLayout.addView(settingButton, params);

		ImageView settingIcon = new ImageView(this);
		settingIcon.setImageBitmap(settingIconBm);
		settingIcon.setBackgroundColor(Color.TRANSPARENT);

		settingIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(context, Setting.class));
			}
		});

		params = new RelativeLayout.LayoutParams(mobileIconWidth, mobileIconHeight);
		params.addRule(RelativeLayout.LEFT_OF, id_SettingButton);
		// ALIGN_PARENT_BOTTOM is a yes-or-no rule, and RelativeLayout treats any nonzero value as
		// true. Passing id_SettingButton therefore just aligns the icon to the parent bottom, and
		// the same holds for the FAQ icon's rule below.
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, id_SettingButton);
		params.setMargins(0, 0, commonPadding * 2, commonPadding * 2);
		rootLayout.addView(settingIcon, params);

		ImageView faqIconView = new ImageView(this);
		faqIconView.setImageBitmap(faqIconBm);
		faqIconView.setBackgroundColor(Color.TRANSPARENT);
        faqIconView.setId(View.generateViewId());
		faqIconView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Both FAQ views go through the static openFaq, which calls this instance's
				// showFaq.
				openFaq(LoginActivity.this);
			}
		});

		params = new RelativeLayout.LayoutParams(faqIconSize, faqIconSize);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, id_SettingButton);
        // The extra bottom margin centres the square icon on a row that is mobileIconHeight high.
        // With a row of 60 and an icon of 40, that adds 10 pixels.
        params.setMargins(commonPadding * 3, 0, 0, commonPadding * 2 + (mobileIconHeight - faqIconSize) / 2);

        rootLayout.addView(faqIconView, params);

		faqView = LiveEasyUtil.createTextView(this
				, this.getString(R.string.faq)
				, AppConfig.fontSizeXLarge, 0xFF627341, Typeface.BOLD
		);
		faqView.setId(View.generateViewId());
        faqView.setGravity(Gravity.CENTER_VERTICAL);
		faqView.setPadding(commonPadding * 2, 0, 0, 0);
		faqView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openFaq(LoginActivity.this);
			}
		});
		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, mobileIconHeight);
		// The FAQ label needs the generated id of the icon so it can sit RIGHT_OF it.
		params.addRule(RelativeLayout.RIGHT_OF, faqIconView.getId());
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.setMargins(0, 0, 0, commonPadding * 2);
        rootLayout.addView(faqView, params);

		// Clears both fields every time the screen is built.
		mobileInput.setText("");
		passwordInput.setText("");

        Uri intentUri = getIntent().getData();
        // A deep link is handled only when no session exists. When the user is logged in,
        // reloadLang forwards the URI to Main instead.
        if (intentUri != null && !LoginSession.isLoggedIn()) {
            // The data is cleared here so the link is acted on only once. attemptLogin and
            // reloadLang also read getIntent().getData(), and from now on they see null.
            getIntent().setData(null);
            String intentUriHost = intentUri.getHost();
            // The sso host marks the terms as accepted before the check further down, so no terms
            // overlay is built. The whole URI is then forwarded to ThePointLinkUp.
            if ("sso".equalsIgnoreCase(intentUriHost)) {
                AppConfig.tncAccepted = true;
                Intent intent = new Intent(context, ThePointLinkUp.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setData(intentUri);

                context.startActivity(intent);
            }
            else if ("addm".equalsIgnoreCase(intentUriHost)) {
                Intent intent = new Intent( context, AddMemberFinalStep.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The token is the URI path without its leading slash. For example, "/abc123"
                // gives "abc123", and an empty path gives "".
                String memberToken = intentUri.getPath().length() > 0 ? intentUri.getPath().substring(1) : "";
                intent.putExtra("token", memberToken);
                startActivity(intent);
            }
        }

        // terms and conditions pane over the login form; release() removes its two views
        if (!AppConfig.tncAccepted) {
            // TncPane receives this activity for both of its constructor arguments.
            final TncPane ah = new TncPane(this, this);
            RelativeLayout tncContainer = rootLayout;
            // Auto-login is switched off while the terms are still outstanding.
            LiveEasyUtil.setAutoLogin(ah.context, false);
            LiveEasyUtil.updateLocale(ah.context);
            // The callback's isDone decides whether a disagree button is shown, and with it
            // whether one button or two share the bottom row.
            ah.canDisagree = ah.callback.isDone();
            UiHelper.newBuilder("canDisagree: ").append(ah.canDisagree).toString();
            int tncPadding = ah.toPixel(5);
            int tncButtonWidth;
            // With two buttons, the width comes from UiHelper.computeQuotient applied to the
            // padding, 3, the screen width and 2. A single button spans the screen minus two
            // paddings: 1080 - 20 = 1060.
            if (ah.canDisagree) {
                tncButtonWidth = UiHelper.computeQuotient(tncPadding, 3, LiveEasyUtil.screenWidth, 2);
            } else {
                tncButtonWidth = LiveEasyUtil.screenWidth - tncPadding * 2;
            }
            int tncButtonHeight = ah.toPixel(40);

            // A full-screen ImageButton behind the panel. An ImageButton is clickable by default,
            // so it takes the touches that would otherwise reach the login form.
            ImageButton tncBackground = new ImageButton(ah.context);
            tncBackground.setBackgroundColor(0xFFDBD3CC);
            tncBackground.setPadding(tncPadding, 0, tncPadding, 0);
            tncContainer.addView(tncBackground, new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth, LayoutParams.MATCH_PARENT));

            ah.tncPanel = new RelativeLayout(ah.context);
            ah.tncPanel.setBackgroundColor(0xFFDBD3CC);
            ah.tncPanel.setPadding(tncPadding, 0, tncPadding, 0);
            params = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth, LayoutParams.MATCH_PARENT);
            // tncBackground and this panel are the last two children added to rootLayout, and
            // release removes exactly those last two.
            tncContainer.addView(ah.tncPanel, params);

            params = new RelativeLayout.LayoutParams(tncButtonWidth, tncButtonHeight);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.bottomMargin = tncPadding * 3;
            // Without a disagree option, the single proceed button is centred. Otherwise proceed
            // sits at the left and disagree at the right.
            if (!ah.canDisagree) {
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            } else {
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.leftMargin = tncPadding;
            }
            TextView proceedButton = LiveEasyUtil.createTextView(ah.context, ah.context.getText(R.string.proceed), AppConfig.fontSizeXLarge, Color.WHITE, Typeface.BOLD);
            // The ids from 1600 to 1610 are used only by rules among tncPanel's children.
            proceedButton.setId(1600);
            proceedButton.setBackgroundColor(0xFF92887F);
            proceedButton.setGravity(Gravity.CENTER);
            // Proceed and disagree each get a listener that holds the pane.
            proceedButton.setOnClickListener(new ProceedClickListener(ah));
            ah.tncPanel.addView(proceedButton, params);

            if (ah.canDisagree) {
                params = new RelativeLayout.LayoutParams(tncButtonWidth, tncButtonHeight);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.bottomMargin = tncPadding * 3;
                params.rightMargin = tncPadding;
                TextView disagreeButton = LiveEasyUtil.createTextView(ah.context, ah.context.getText(R.string.disagree), AppConfig.fontSizeXLarge, Color.WHITE, Typeface.BOLD);
                disagreeButton.setGravity(Gravity.CENTER);
                disagreeButton.setBackgroundColor(0xFF92887F);
                disagreeButton.setOnClickListener(new DisagreeClickListener(ah));
                ah.tncPanel.addView(disagreeButton, params);
            }

            Bitmap liveLogoBm = LiveEasyUtil.loadBitmap(ah.context, R.drawable.logo_live);
            int liveLogoWidth = LiveEasyUtil.widthTo640Px(liveLogoBm.getWidth());
            int liveLogoHeight = LiveEasyUtil.scaleHeightToWidth(liveLogoBm, liveLogoWidth);
            ImageView liveLogo = new ImageView(ah.context);
            liveLogo.setImageBitmap(liveLogoBm);
            liveLogo.setId(1601);
            params = new RelativeLayout.LayoutParams(liveLogoWidth, liveLogoHeight);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.topMargin = tncPadding * 2;
            ah.tncPanel.addView(liveLogo, params);

            TextView tncTitle = LiveEasyUtil.createTextView(ah.context, ah.context.getText(R.string.tnc), AppConfig.fontSizeXLarge, Color.WHITE, Typeface.NORMAL);
            tncTitle.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            tncTitle.setPadding(tncPadding * 3, 0, 0, 0);
            tncTitle.setBackgroundColor(0xFFB5A89F);
            tncTitle.setId(1602);
            params = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth, ah.toPixel(45));
            params.addRule(RelativeLayout.BELOW, 1601);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.setMargins(tncPadding, tncPadding * 2, tncPadding, 0);
            ah.tncPanel.addView(tncTitle, params);

            Bitmap agreeIcon3Bm = LiveEasyUtil.loadBitmap(ah.context, R.drawable.btn_agree_sso_account_3);
            Bitmap agreeIcon4Bm = LiveEasyUtil.loadBitmap(ah.context, R.drawable.btn_agree_sso_account_4);
            // The icon width is 7/5 of the bitmap width before mapping. A 100-pixel bitmap is
            // mapped as 140.
            int agreeIconWidth = LiveEasyUtil.widthTo640Px(agreeIcon3Bm.getWidth() * 7 / 5);
            int agreeIconHeight = LiveEasyUtil.heightToPx(agreeIcon3Bm.getHeight());
            ah.tncAgreeIcon = new ImageView(ah.context);
            ah.tncAgreeIcon.setImageBitmap(agreeIcon3Bm);
            ah.tncAgreeIcon.setBackgroundColor(Color.TRANSPARENT);
            ah.tncAgreeIcon.setId(1603);
            // The listener is given both bitmaps so it can swap the icon between them. The link-up
            // agree icon below gets its own listener built the same way.
            ah.tncAgreeIcon.setOnClickListener(new TncAgreeToggleListener(ah, agreeIcon4Bm, agreeIcon3Bm));
            params = UiHelper.createParamsWithRule(agreeIconWidth, agreeIconHeight, RelativeLayout.BELOW, 1602);
            params.leftMargin = tncPadding * 3;
            params.topMargin = tncPadding * 4;
            ah.tncPanel.addView(ah.tncAgreeIcon, params);

            ah.tncAgreementLabel = LiveEasyUtil.createTextView(ah.context, ah.context.getString(R.string.tnc_agreement), AppConfig.fontSizeMediumLarge, Color.BLACK, Typeface.NORMAL);
            ah.tncAgreementLabel.setGravity(Gravity.CENTER_VERTICAL);
            // The helper assigns id 1604 to the label and returns params for it, which the
            // disclaimer link's BELOW rule then refers to.
            params = UiHelper.setIdAndCreateParams(ah.tncAgreementLabel, 1604, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.RIGHT_OF, 1603);
            params.addRule(RelativeLayout.BELOW, 1602);
            params.leftMargin = tncPadding * 2;
            params.rightMargin = tncPadding * 3;
            params.topMargin = ah.toPixel(4) + tncPadding * 3;
            ah.tncPanel.addView(ah.tncAgreementLabel, params);

            String disclaimerStr = ah.context.getString(R.string.txt_disclaimer);
            Spannable disclaimerSpa = Spannable.Factory.getInstance().newSpannable(disclaimerStr);
            // Each of the three legal links is fully underlined, sits RIGHT_OF the agree icon and
            // falls BELOW the link before it.
            disclaimerSpa.setSpan(new UnderlineSpan(), 0, disclaimerStr.length(), 0);
            TextView disclaimerLabel = LiveEasyUtil.createTextView(ah.context, disclaimerSpa, AppConfig.fontSizeMediumLarge, Color.BLACK, Typeface.NORMAL);
            disclaimerLabel.setId(1606);
            disclaimerLabel.setOnClickListener(new TncDisclaimerClickListener(ah));
            params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.RIGHT_OF, 1603);
            params.addRule(RelativeLayout.BELOW, 1604);
            params.leftMargin = tncPadding * 2;
            params.rightMargin = tncPadding * 3;
            params.topMargin = tncPadding * 2;
            ah.tncPanel.addView(disclaimerLabel, params);

            String privacyStr = ah.context.getString(R.string.txt_privacy);
            Spannable privacySpa = Spannable.Factory.getInstance().newSpannable(privacyStr);
            privacySpa.setSpan(new UnderlineSpan(), 0, privacyStr.length(), 0);
            TextView privacyLabel = LiveEasyUtil.createTextView(ah.context, privacySpa, AppConfig.fontSizeMediumLarge, Color.BLACK, Typeface.NORMAL);
            privacyLabel.setId(1607);
            privacyLabel.setOnClickListener(new PrivacyClickListener(ah));
            params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.RIGHT_OF, 1603);
            params.addRule(RelativeLayout.BELOW, 1606);
            params.leftMargin = tncPadding * 2;
            params.rightMargin = tncPadding * 3;
            params.topMargin = tncPadding * 2;
            ah.tncPanel.addView(privacyLabel, params);

            String copyrightStr = ah.context.getString(R.string.txt_copyright);
            Spannable copyrightSpa = Spannable.Factory.getInstance().newSpannable(copyrightStr);
            copyrightSpa.setSpan(new UnderlineSpan(), 0, copyrightStr.length(), 0);
            TextView copyrightLabel = LiveEasyUtil.createTextView(ah.context, copyrightSpa, AppConfig.fontSizeMediumLarge, Color.BLACK, Typeface.NORMAL);
            copyrightLabel.setId(1608);
            copyrightLabel.setOnClickListener(new TncCopyrightClickListener(ah));
            params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.RIGHT_OF, 1603);
            params.addRule(RelativeLayout.BELOW, 1607);
            params.leftMargin = tncPadding * 2;
            params.rightMargin = tncPadding * 3;
            params.topMargin = tncPadding * 2;
            ah.tncPanel.addView(copyrightLabel, params);

            TextView tncDesc = UiHelper.createTextViewWithSetup(ah.context, ah.context.getString(R.string.tnc_desc), AppConfig.fontSizeMediumLarge, Color.BLACK, 0, Gravity.CENTER_VERTICAL, 1605);
            params = UiHelper.createParamsWithTwoRules(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.BELOW, 1608);
            params.leftMargin = tncPadding * 3;
            params.rightMargin = tncPadding * 3;
            params.topMargin = tncPadding * 8;
            ah.tncPanel.addView(tncDesc, params);

            ImageView linkUpAgreeIcon = new ImageView(ah.context);
            linkUpAgreeIcon.setImageBitmap(agreeIcon3Bm);
            linkUpAgreeIcon.setBackgroundColor(Color.TRANSPARENT);
            linkUpAgreeIcon.setId(1609);
            linkUpAgreeIcon.setOnClickListener(new LinkUpAgreeToggleListener(ah, linkUpAgreeIcon, agreeIcon4Bm, agreeIcon3Bm));
            params = UiHelper.createParamsWithRule(agreeIconWidth, agreeIconHeight, RelativeLayout.BELOW, 1605);
            params.leftMargin = tncPadding * 3;
            params.topMargin = tncPadding * 3;
            ah.tncPanel.addView(linkUpAgreeIcon, params);

            TextView linkUpAgreementLabel = UiHelper.createTextViewWithSetup(ah.context, ah.context.getString(R.string.link_up_the_point_agreement), AppConfig.fontSizeMediumLarge, Color.BLACK, 0, Gravity.CENTER_VERTICAL,
                    1610);
            params = UiHelper.createParamsWithRule(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, RelativeLayout.RIGHT_OF, 1609);
            params.addRule(RelativeLayout.BELOW, 1605);
            params.leftMargin = tncPadding * 2;
            params.rightMargin = tncPadding * 3;
            params.topMargin = ah.toPixel(2) + tncPadding * 2;
            ah.tncPanel.addView(linkUpAgreementLabel, params);
            // Records rootLayout as the pane's container.
            ah.container = tncContainer;

            LiveEasyUtil.updateLocale(this.context);

            // The phone-state permission is requested under code 100, and
            // onRequestPermissionsResult handles the answer.
            if (ContextCompat.checkSelfPermission(this.context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions((Activity) this.context, new String[]{Manifest.permission.READ_PHONE_STATE}, 100);
            }
        }
    }

	public LoginActivity() {
		new Executor() {
            @Override
            public void execute(Runnable command) {
                mainHandler.post(command);
            }
        };
	}

    /**
     * Static entry point used by both FAQ listeners. It only calls showFaq on the given activity.
     */
    public static void openFaq(LoginActivity loginActivity) {
        loginActivity.showFaq();
    }

	/**
	 * TaskHandle query that always returns false.
	 */
	@Override
	public boolean isDone() {
		return false;
	}

	/**
	 * TaskHandle cancel request, which does nothing here.
	 */
	@Override
	public void cancel() {

	}

	/**
	 * Gates the login on a device id, then checks the mobile number and then the password, and
	 * starts LoginTask only when all three pass.
	 */
	public void attemptLogin(String spinnerCountryCode, String mobile, String password) {
        String deviceId = LiveEasyUtil.getDeviceId(this.context);
        // With a blank device id, the method asks for the phone-state permission if it has not
        // been granted and returns without any message. The user must tap login again after
        // granting it.
        if(Util.isBlank(deviceId)) {
			if (ContextCompat.checkSelfPermission(this.context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions((Activity) this.context, new String[]{Manifest.permission.READ_PHONE_STATE}, 100);
			}
            return;
        }

		// Holds the message of the first check that failed.
		CharSequence errorText = null;

		// The mobile number is checked first, so when both fields are bad only the mobile error is
		// shown. Values from the login click handler already have no plus sign, so this replace
		// leaves them unchanged.
		if (Util.isBlank(mobile) || !Util.isValidPhoneNumber(mobile, spinnerCountryCode.replace("+", ""))) {
			errorText = this.getText(R.string.invalid_mobile_no);
		}
		else if (Util.isBlank(password)) {
			errorText = this.getText(R.string.error_pls_input_password);
		}
		else {
			// Passes the launching intent's data, which is null after onCreate has consumed a deep
			// link. The task is run with the country code, mobile number, password and device id
			// in that order.
			new LoginTask(this, this.getIntent().getData())
                    .execute(spinnerCountryCode, mobile, password, deviceId);
            return;
		}

        // Reached only when a check fails, and shows the single chosen message.
        LiveEasyUtil.createAlertDialog(this, errorText, R.string.ok).show();
	}

	@Override
	public void release() {
		// Marks the terms as accepted so a later onCreate skips the overlay.
		AppConfig.tncAccepted = true;
        // Removes the last two children of rootLayout, which onCreate added as the terms
        // background and panel. If no overlay exists, this would remove the two FAQ views instead.
        for (int i = 0; i < 2; i++) {
            rootLayout.removeViewAt(rootLayout.getChildCount() - 1);
        }
		// The start time is marked once the overlay is gone.
		LiveEasyUtil.markStartTime();
	}

	public final void showFaq() {
		// Logs the tap, then opens the faq_login page in PopupWebView.
		LiveEasyUtil.logClick("General", "FAQ");
		Intent intent = new Intent(context, PopupWebView.class);
		intent.putExtra("url", AppConfig.getLiveEasyPageUrl("faq_login"));
		context.startActivity(intent);
	}


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case 100: {
                // Code 100 covers both permission requests. The method returns when the permission
                // was granted, or when the system would still show a rationale. The dialog
                // therefore appears only after a denial that the system will not ask about again.
                if ((grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) || ActivityCompat.shouldShowRequestPermissionRationale((Activity) this.context, Manifest.permission.READ_PHONE_STATE))
                    return;

                AlertDialog aDialog = new AlertDialog.Builder(this.context).create();
                aDialog.setMessage(this.context.getString(R.string.without_imei_permission));
                aDialog.setCancelable(false);
                aDialog.setButton(DialogInterface.BUTTON_POSITIVE, this.context.getString(R.string.go_permission_setting), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens this package's app-details settings page, where the permission can
                        // be turned on.
                        Intent it = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", context.getPackageName(), null));
                        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(it);

                    }
                });
                // The negative button only closes the dialog.
                aDialog.setButton(DialogInterface.BUTTON_NEGATIVE, this.context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                aDialog.show();
            }
        }
    }

	/**
	 * Resets every localized text; bindNoticeTitle, bindNoticeText and registerNowLabel receive
	 * their first text here.
	 */
	@Override
	public void reloadLang() {
        loginButton.setText(this.getString(R.string.login));
        settingButton.setText(this.getString(R.string.setting));
		mobileInput.setHint(this.getString(R.string.username));
		passwordInput.setHint(this.getString(R.string.password));
		autoLoginLabel.setText(this.getString(R.string.auto_login));
		bindNoticeTitle.setText(R.string.bind_mobile_notice_title);
		bindNoticeText.setText(R.string.bind_mobile_notice);
		moreLabel.setText(this.getString(R.string.more));
		linkUpButton.setText(this.getString(R.string.link_up_the_point));
        autoLoginLabel.setText(this.getString(R.string.auto_login));
        forgetPasswordLabel.setText(LiveEasyUtil.underline(this.getString(R.string.login_forget_password)));
        faqView.setText(this.getString(R.string.faq));
		registerView.setText(R.string.register);

		// Only the register-now part is underlined. For example, if not_the_point_member has 10
		// characters, notMemberText is 11 with the space, and the underline runs from index 11 to
		// the end.
		String notMemberText = this.getString(R.string.not_the_point_member) + " ";
		String text = UiHelper.concat(notMemberText, this.getString(R.string.reg_now));
		Spannable spaLabel = Spannable.Factory.getInstance().newSpannable(text);

		spaLabel.setSpan(new UnderlineSpan(), notMemberText.length(), text.length(), 0);
		registerNowLabel.setText(spaLabel);

        // With a session already present, the user is sent to Main, carrying along any intent data
        // that is left. CLEAR_TOP is set, and finish removes the login screen from the back stack.
        if ( LoginSession.isLoggedIn()) {
            Uri intentUri = this.getIntent().getData();
            String dataLog = "data: " + intentUri;
            if (intentUri != null) {
                UiHelper.newBuilder("data.getPath: ").append(intentUri.getPath()).toString();
            }

            Intent intent = new Intent(context, Main.class);
            if (intentUri != null) {
                intent.setData(intentUri);
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
            ((Activity) context).finish();
        }
    }
}
