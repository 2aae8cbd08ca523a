/*
 * Builds a contact screen entirely in code. It has a header label, a scrollable panel with
 * address, opening hours and contact details, and a bottom bar whose tap opens Comment. The
 * address and hours texts are picked from LoginSession by LiveEasyUtil.appLang, with English used
 * for any language other than the two Chinese ones. Views are chained by fixed integer ids through
 * RelativeLayout rules, each block placed below an id from the block before it. Phone and email
 * taps go through inner listeners, which get the activity's context from the static contextFor
 * helpers.
 */
package com.syralio.liveEasy.contactUs;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;
import com.syralio.liveEasy.main.Main;

import unnamed.AppConfig;
import unnamed.AppLanguage;
import unnamed.LiveEasyUtil;
import unnamed.LoginSession;
import unnamed.UiHelper;
import unnamed.Util;

public class ContactUs extends LoginBase {

	public TextView submitButton;
	public TextView infoLabel;
	public ScrollView scrollView;
	public RelativeLayout contentLayout;

	
	public TextView addressLabel, addressValue;
	public TextView openingHoursLabel, weekdayLabel, weekdayHours, saturdayLabel, saturdayHours, sundayLabel,
	sundayHours, closedNotice;
	public TextView contactInfoLabel, telLabel, telNumber, faxLabel, faxNumber, emailLabel, emailAddress;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate, so the base onCreate runs with these flags, this title and
		// this back target.
		isLogin = false; isMain = false;
		titleStr = getString(R.string.contact_us);
		btnBackClass = Main.class;
		super.onCreate(savedInstanceState);
		// h is the height shared by the header and the bottom bar.
		int h = getIntPixel(40);
		int baseP = padding;
		int padding4 = baseP*4;
		int padding3 = baseP*3;

		// images
		Bitmap btnArrow = Util.decodeRawResource(this, R.drawable.btn_arrow);
		Bitmap ivAddress = Util.decodeRawResource(this, R.drawable.ico_address);
		Bitmap ivOpeningHours = Util.decodeRawResource(this, R.drawable.ico_opening_hours);
		Bitmap ivContactInfo = Util.decodeRawResource(this, R.drawable.ico_contact_info);
		// All three icons use the size of the address bitmap, scaled and then enlarged by a
		// quarter. For example, 32 px becomes 40.
		int iconHeight = LiveEasyUtil.heightToPx(ivAddress.getHeight()) * 5 / 4;
		int iconWidth = LiveEasyUtil.widthTo640Px(ivAddress.getWidth()) * 5 / 4;
		
		// layout ID
		int ID_INFO_LABEL = 4101;
		int ID_SUBMIT_BUTTON = 4102;
		int ID_ICON_ADDRESS = 4103;
		int ID_ADDRESS = 4104;
		int ID_ICON_OPENING_HOURS = 4105;
		int ID_WEEKDAY = 4106;
		int ID_CONTACT_INFO = 4107;
		int ID_TEL_LABEL = 4109;
		int ID_FAX_LABEL = 4110;
		int ID_EMAIL = 4111;
		int ID_WEEKDAY_HOURS = 4112;
		int ID_SATURDAY_HOURS = 4113;
		int ID_SUNDAY_HOURS = 4114;

		int top = padding;
		
		// top header
		infoLabel = LiveEasyUtil.createTextViewWithSetup(this, getString(R.string.mso_info), AppConfig.fontSizeXLarge, 0xFF655067, Typeface.BOLD);
		infoLabel.setBackgroundColor(0xFFC8B8BB);
		infoLabel.setId(ID_INFO_LABEL);
		infoLabel.setGravity(Gravity.CENTER_VERTICAL);
		infoLabel.setPadding(padding3, 0, 0, 0);
		LayoutParams infolp = new LayoutParams(LiveEasyUtil.screenWidth - padding*2, h);
		infolp.addRule(RelativeLayout.BELOW, R.id.titleBar);
		// Top and left margins both equal padding, matching a width that leaves one padding on
		// each side.
		infolp.topMargin = infolp.leftMargin = top;
		layout.addView(infoLabel, infolp);
		
		// bottom button
		submitButton = LiveEasyUtil.createTextViewWithSetup(this, getString(R.string.mso_submit_comment), AppConfig.fontSizeXLarge, Color.WHITE, Typeface.BOLD);
		submitButton.setGravity(Gravity.CENTER);
		submitButton.setBackgroundColor(0xFF358CC5);
		submitButton.setId(ID_SUBMIT_BUTTON);
		submitButton.setPadding(0, 0, 0, 0);
		LayoutParams submitParams = new LayoutParams(LiveEasyUtil.screenWidth - padding*2, h);
		submitParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		submitParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		submitParams.leftMargin = padding;
		submitParams.bottomMargin = padding*2;
		layout.addView(submitButton, submitParams);
		
		ImageView arrowImage = new ImageView(this);
		arrowImage.setBackground(new BitmapDrawable(getResources(), btnArrow));
		// arrowImage has the same size and rules as submitButton and is added after it, so it is
		// drawn over it. It carries the click handler that opens Comment.
		arrowImage.setId(ID_SUBMIT_BUTTON);
		arrowImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Starts Comment with the activity's context field, obtained through
				// contextForIntent.
				Intent intent = new Intent(contextForIntent(ContactUs.this), Comment.class);
				startActivity(intent);
			}
		});
		LayoutParams arrowlp = new LayoutParams(LiveEasyUtil.screenWidth - padding*2, h);
		arrowlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		arrowlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		arrowlp.leftMargin = padding;
		arrowlp.bottomMargin = padding*2;
		layout.addView(arrowImage, arrowlp);
		

			// scroll view
			contentLayout = new RelativeLayout(this);
			contentLayout.setPadding(padding3, padding4, padding3, padding4);
			LayoutParams contentLP = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			scrollView = new ScrollView(this);
			scrollView.setBackgroundColor(0xFFE0DBE1);
			scrollView.addView(contentLayout, contentLP);
			// -1 is MATCH_PARENT; the BELOW and ABOVE rules then fit the scroll view between the
			// header and the bottom bar.
			RelativeLayout.LayoutParams scrollParams = new LayoutParams(LiveEasyUtil.screenWidth - padding*2, -1);
			scrollParams.addRule(RelativeLayout.BELOW, ID_INFO_LABEL);
			scrollParams.addRule(RelativeLayout.ABOVE, ID_SUBMIT_BUTTON);
			scrollParams.leftMargin = scrollParams.bottomMargin = padding;
			layout.addView(scrollView, scrollParams);
			
				// address
				ImageView addressImage = new ImageView(this);
				addressImage.setBackground(new BitmapDrawable(getResources(), ivAddress));
				addressImage.setId(ID_ICON_ADDRESS);
				LayoutParams ivlpAddress = new LayoutParams(iconWidth, iconHeight);
				contentLayout.addView(addressImage, ivlpAddress);
				addressLabel = LiveEasyUtil.createTextViewWithSetup(this, getString(R.string.mso_address), AppConfig.fontSizeLarge, 0xFFABACAD, Typeface.BOLD);
				addressLabel.setGravity(Gravity.CENTER_VERTICAL);
				// The label's height equals the icon height, and CENTER_VERTICAL lines its text up
				// with the middle of the icon.
				LayoutParams lpAddress = new LayoutParams(LayoutParams.WRAP_CONTENT, iconHeight);
				lpAddress.addRule(RelativeLayout.RIGHT_OF, ID_ICON_ADDRESS);
				lpAddress.leftMargin = padding;
				contentLayout.addView(addressLabel, lpAddress);
				// Traditional and simplified Chinese have their own fields; any other language
				// uses the English address.
				String addressStr = LiveEasyUtil.appLang == AppLanguage.AppLangZht ? LoginSession.msoAddressZht : (LiveEasyUtil.appLang == AppLanguage.AppLangZhs ? LoginSession.msoAddressZhs : LoginSession.msoAddressEn); 
				addressValue = LiveEasyUtil.createTextViewWithSetup(this,addressStr
						, AppConfig.fontSizeLarge, 0xFF636363, Typeface.NORMAL);
				addressValue.setId(ID_ADDRESS);
				// The scroll view is inset by padding and the content by padding3 on each side, so
				// this width fills the row inside it.
				LayoutParams lpAddressValue = new LayoutParams(LiveEasyUtil.screenWidth - padding*2 - padding3*2, LayoutParams.WRAP_CONTENT);
				lpAddressValue.addRule(RelativeLayout.BELOW, ID_ICON_ADDRESS);
				lpAddressValue.topMargin = padding*2;
				contentLayout.addView(addressValue, lpAddressValue);
				
				// openingHours
				ImageView openingHoursImage = new ImageView(this);
				openingHoursImage.setBackground(new BitmapDrawable(getResources(), ivOpeningHours));
				openingHoursImage.setId(ID_ICON_OPENING_HOURS);
				LayoutParams ivlpOpeningHours = new LayoutParams(iconWidth, iconHeight);
				// Opening hours are anchored to the address text, so a long address pushes them
				// down.
				ivlpOpeningHours.addRule(RelativeLayout.BELOW, ID_ADDRESS);
				ivlpOpeningHours.topMargin = padding4;
				contentLayout.addView(openingHoursImage, ivlpOpeningHours);
				openingHoursLabel = LiveEasyUtil.createTextViewWithSetup(this, getString(R.string.mso_opening_hours), AppConfig.fontSizeLarge, 0xFFABACAD, Typeface.BOLD);
				openingHoursLabel.setGravity(Gravity.CENTER_VERTICAL);
				LayoutParams lpOpeningHours = new LayoutParams(LayoutParams.WRAP_CONTENT, iconHeight);
				lpOpeningHours.addRule(RelativeLayout.BELOW, ID_ADDRESS);
				lpOpeningHours.addRule(RelativeLayout.RIGHT_OF, ID_ICON_OPENING_HOURS);
				lpOpeningHours.topMargin = padding4;
				lpOpeningHours.leftMargin = padding;
				contentLayout.addView(openingHoursLabel, lpOpeningHours);
				
				// Each of the three hours strings is chosen by language in the same way as the
				// address.
				final String mso_openingHours_wd = LiveEasyUtil.appLang == AppLanguage.AppLangZht ? LoginSession.msoOpenHourWdZht : (LiveEasyUtil.appLang == AppLanguage.AppLangZhs ? LoginSession.msoOpenHourWdZhs : LoginSession.msoOpenHourWdEn); 
				final String mso_openingHours_Sat = LiveEasyUtil.appLang == AppLanguage.AppLangZht ? LoginSession.msoOpenHourSatZht : (LiveEasyUtil.appLang == AppLanguage.AppLangZhs ? LoginSession.msoOpenHourSatZhs : LoginSession.msoOpenHourSatEn);
				final String mso_openingHours_SunPHHo = LiveEasyUtil.appLang == AppLanguage.AppLangZht ? LoginSession.msoOpenHourSunZht : (LiveEasyUtil.appLang == AppLanguage.AppLangZhs ? LoginSession.msoOpenHourSunZhs : 
						LoginSession.msoOpenHourSunEn);
				// the separate day rows are shown only when all three are set
				if ((Util.isBlank(mso_openingHours_wd))|(Util.isBlank(mso_openingHours_Sat))|(Util.isBlank(mso_openingHours_SunPHHo))) {
					// When any one of the three is blank, a single notice replaces the rows. Its
					// text is chosen by language from msoTextSecondary, msoTextTertiary or
					// msoOpenHourEn.
					closedNotice = LiveEasyUtil.createTextViewWithSetup(this,(LiveEasyUtil.appLang == AppLanguage.AppLangZht ? LoginSession.msoTextSecondary : (LiveEasyUtil.appLang == AppLanguage.AppLangZhs ? LoginSession.msoTextTertiary : 
						LoginSession.msoOpenHourEn))
							, AppConfig.fontSizeLarge, 0xFF636363, Typeface.NORMAL);
					// Given the Sunday hours id so that the contact info block, anchored BELOW
					// ID_SUNDAY_HOURS, sits under this notice too.
					closedNotice.setId(ID_SUNDAY_HOURS);
					LayoutParams lpClosedNotice = new LayoutParams(LiveEasyUtil.screenWidth - padding*2 - padding3*2, LayoutParams.WRAP_CONTENT);
					lpClosedNotice.addRule(RelativeLayout.BELOW, ID_ICON_OPENING_HOURS);
					lpClosedNotice.topMargin = padding*2;
					contentLayout.addView(closedNotice, lpClosedNotice);
				}else {
					weekdayLabel = LiveEasyUtil.createTextViewWithSetup(this, getString(R.string.mso_WD), AppConfig.fontSizeLarge, 0xFF636363, Typeface.NORMAL);
					// weekdayLabel gets no id; the rows below anchor on the hours views instead.
					LayoutParams lpWeekday = UiHelper.createParamsWithRule(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, RelativeLayout.BELOW, ID_ICON_OPENING_HOURS);
					lpWeekday.topMargin = padding*2;
					contentLayout.addView(weekdayLabel, lpWeekday);
					
					weekdayHours = LiveEasyUtil.createTextViewWithSetup(this, mso_openingHours_wd, AppConfig.fontSizeLarge, 0xFF636363, Typeface.NORMAL);
					LayoutParams lpWeekdayHours = UiHelper.setIdAndCreateParams(weekdayHours, ID_WEEKDAY_HOURS, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					lpWeekdayHours.leftMargin = padding;
					lpWeekdayHours.addRule(RelativeLayout.BELOW, ID_ICON_OPENING_HOURS);
					// All three hours views are RIGHT_OF ID_WEEKDAY, and that id is set on
					// sundayLabel further down, so the hours line up in one column to the right of
					// it.
					lpWeekdayHours.addRule(RelativeLayout.RIGHT_OF, ID_WEEKDAY);
					lpWeekdayHours.topMargin = padding*2;
					contentLayout.addView(weekdayHours, lpWeekdayHours);
					
					saturdayLabel = LiveEasyUtil.createTextViewWithSetup(this, getString(R.string.mso_Sat), AppConfig.fontSizeLarge, 0xFF636363, Typeface.NORMAL);
					LayoutParams lpSaturday = UiHelper.createParamsWithRule(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, RelativeLayout.BELOW, ID_WEEKDAY_HOURS);
					contentLayout.addView(saturdayLabel, lpSaturday);
					
					saturdayHours = LiveEasyUtil.createTextViewWithSetup(this, mso_openingHours_Sat, AppConfig.fontSizeLarge, 0xFF636363, Typeface.NORMAL);
					LayoutParams lpSaturdayHours = UiHelper.setIdAndCreateParams(saturdayHours, ID_SATURDAY_HOURS, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					lpSaturdayHours.leftMargin = padding;
					lpSaturdayHours.addRule(RelativeLayout.BELOW, ID_WEEKDAY_HOURS);
					lpSaturdayHours.addRule(RelativeLayout.RIGHT_OF, ID_WEEKDAY);
					contentLayout.addView(saturdayHours, lpSaturdayHours);
					
					sundayLabel = LiveEasyUtil.createTextViewWithSetup(this, getString(R.string.mso_SunPHHo), AppConfig.fontSizeLarge, 0xFF636363, Typeface.NORMAL);
					// Assigns ID_WEEKDAY to the Sunday label, the anchor that the hours column
					// uses.
					LayoutParams lpSunday = UiHelper.setIdAndCreateParams(sundayLabel, ID_WEEKDAY, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					lpSunday.addRule(RelativeLayout.BELOW, ID_SATURDAY_HOURS);
					contentLayout.addView(sundayLabel, lpSunday);
					
					sundayHours = LiveEasyUtil.createTextViewWithSetup(this, mso_openingHours_SunPHHo, AppConfig.fontSizeLarge, 0xFF636363, Typeface.NORMAL);
					LayoutParams lpSundayHours = UiHelper.setIdAndCreateParams(sundayHours, ID_SUNDAY_HOURS, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					lpSundayHours.leftMargin = padding;
					lpSundayHours.addRule(RelativeLayout.BELOW, ID_SATURDAY_HOURS);
					lpSundayHours.addRule(RelativeLayout.RIGHT_OF, ID_WEEKDAY);
					contentLayout.addView(sundayHours, lpSundayHours);
				}
				
				
				// contact info
				ImageView contactInfoImage = new ImageView(this);
				contactInfoImage.setBackground(new BitmapDrawable(getResources(), ivContactInfo));
				contactInfoImage.setId(ID_CONTACT_INFO);
				LayoutParams ivlpContactInfo = new LayoutParams(iconWidth, iconHeight);
				// Anchored to ID_SUNDAY_HOURS, which is carried by sundayHours or by closedNotice,
				// depending on the branch taken above.
				ivlpContactInfo.addRule(RelativeLayout.BELOW, ID_SUNDAY_HOURS);
				ivlpContactInfo.topMargin = padding4;
				contentLayout.addView(contactInfoImage, ivlpContactInfo);
				contactInfoLabel = LiveEasyUtil.createTextViewWithSetup(this, getString(R.string.mso_contact_info), AppConfig.fontSizeLarge, 0xFFABACAD, Typeface.BOLD);
				contactInfoLabel.setGravity(Gravity.CENTER_VERTICAL);
				LayoutParams lpContactInfo = new LayoutParams(LayoutParams.WRAP_CONTENT, iconHeight);
				lpContactInfo.addRule(RelativeLayout.BELOW, ID_SUNDAY_HOURS);
				lpContactInfo.addRule(RelativeLayout.RIGHT_OF, ID_CONTACT_INFO);
				lpContactInfo.topMargin = padding4;
				lpContactInfo.leftMargin = padding;
				
				// This addViewToLayout call adds contactInfoLabel to contentLayout. The tel
				// label's text is built from what the call returns, with the tel string and ": "
				// appended.
				telLabel = LiveEasyUtil.createTextViewWithSetup(this, UiHelper.addViewToLayout(contentLayout, contactInfoLabel, lpContactInfo).append(getString(R.string.mso_tel_no)).append(": ").toString(), AppConfig.fontSizeLarge, 0xFF636363, Typeface.NORMAL);
				LayoutParams lpTelLabel = UiHelper.setIdAndCreateParams(telLabel, ID_TEL_LABEL, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				lpTelLabel.addRule(RelativeLayout.BELOW, ID_CONTACT_INFO);
				lpTelLabel.topMargin = padding*2;
				contentLayout.addView(telLabel, lpTelLabel);
				
				// A blank number shows as empty text; the whole string is underlined.
				SpannableString spannableString = new SpannableString(Util.isBlank(LoginSession.propertyTextSecondary) ? "" : LoginSession.propertyTextSecondary);
				spannableString.setSpan(new UnderlineSpan(), 0, spannableString.length(), 0);
				telNumber = LiveEasyUtil.createTextViewWithSetup(this, spannableString, AppConfig.fontSizeMediumLarge, 0xFF551A8B, Typeface.NORMAL);
				telNumber.setOnClickListener(new PhoneListener());
				// Measured with UNSPECIFIED to get the label's natural width before layout, and
				// the number takes the rest of the row. For example, with a 640 screen, a 100-wide
				// label and padding 10: 640 − 100 − 20 − 30 = 490.
				telLabel.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
				LayoutParams lpTelNumber = new LayoutParams(LiveEasyUtil.screenWidth - telLabel.getMeasuredWidth() - padding*2 - padding3, LayoutParams.WRAP_CONTENT);
				lpTelNumber.addRule(RelativeLayout.BELOW, ID_CONTACT_INFO);
				lpTelNumber.addRule(RelativeLayout.RIGHT_OF, ID_TEL_LABEL);
				lpTelNumber.topMargin = padding*2;
				contentLayout.addView(telNumber, lpTelNumber);
				
				faxLabel = LiveEasyUtil.createTextViewWithSetup(this, getString(R.string.mso_fax_no), AppConfig.fontSizeLarge, 0xFF636363, Typeface.NORMAL);
				LayoutParams lpFaxLabel = UiHelper.setIdAndCreateParams(faxLabel, ID_FAX_LABEL, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				lpFaxLabel.addRule(RelativeLayout.BELOW, ID_TEL_LABEL);
				contentLayout.addView(faxLabel, lpFaxLabel);
				
				// Here ": " goes in front of the number, not at the end of the label as it does
				// for tel and email.
				faxNumber = LiveEasyUtil.createTextViewWithSetup(this, 
						new StringBuilder().append(": ").append(Util.isBlank(LoginSession.msoFax) ? "" : LoginSession.msoFax).toString(), AppConfig.fontSizeMediumLarge, 0xFF636363, Typeface.NORMAL);
				faxLabel.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
				LayoutParams lpFaxNumber = new LayoutParams(LiveEasyUtil.screenWidth - faxLabel.getMeasuredWidth() - padding*2 - padding3, LayoutParams.WRAP_CONTENT);
				lpFaxNumber.addRule(RelativeLayout.BELOW, ID_TEL_LABEL);
				lpFaxNumber.addRule(RelativeLayout.RIGHT_OF, ID_FAX_LABEL);
				
				// This addViewToLayout call adds faxNumber, and its result starts the email
				// label's text.
				emailLabel = LiveEasyUtil.createTextViewWithSetup(this, UiHelper.addViewToLayout(contentLayout, faxNumber, lpFaxNumber).append(getString(R.string.mso_email_address))
						.append(": ").toString(), AppConfig.fontSizeLarge, 0xFF636363, Typeface.NORMAL);
				LayoutParams lpEmailLabel = UiHelper.setIdAndCreateParams(emailLabel, ID_EMAIL, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				lpEmailLabel.addRule(RelativeLayout.BELOW, ID_FAX_LABEL);
				contentLayout.addView(emailLabel, lpEmailLabel);
				
				// A blank email shows as empty, underlined text.
				SpannableString spannableEmail = new SpannableString(!Util.isBlank(LoginSession.msoEmail) ? LoginSession.msoEmail : "");
				spannableEmail.setSpan(new UnderlineSpan(), 0, spannableEmail.length(), 0);
				emailAddress = LiveEasyUtil.createTextViewWithSetup(this, spannableEmail, AppConfig.fontSizeMediumLarge, 0xFF551A8B, Typeface.NORMAL);
				emailAddress.setOnClickListener(new EmailListener());
				emailLabel.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
				LayoutParams lpEmailAddress = new LayoutParams(LiveEasyUtil.screenWidth - emailLabel.getMeasuredWidth() - padding*2 - padding3, LayoutParams.WRAP_CONTENT);
				lpEmailAddress.addRule(RelativeLayout.BELOW, ID_FAX_LABEL);
				lpEmailAddress.addRule(RelativeLayout.RIGHT_OF, ID_EMAIL);
				contentLayout.addView(emailAddress, lpEmailAddress);
	}
	
	public class PhoneListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// The tap is logged before dialling. The raw propertyTextSecondary is passed, not the blank-checked
			// text shown on screen.
			LiveEasyUtil.logClick("Member", "click MSO phone");
			String tel = LoginSession.propertyTextSecondary;
			LiveEasyUtil.callContact(contextForPhone(ContactUs.this), tel);
		}
	}
	
	/**
	 * Opens a mail composer addressed to the raw LoginSession.msoEmail, not the blank-checked text
	 * shown on screen.
	 */
	public class EmailListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			String emailAddress = LoginSession.msoEmail;
			Context context = contextForEmail(ContactUs.this);
			String logMessage = "mail : " + emailAddress;
	        // ACTION_SENDTO with a mailto URI is the intent that mail apps answer.
	        Intent email = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", emailAddress, null));

	        email.putExtra(Intent.EXTRA_SUBJECT, "");
	        email.putExtra(Intent.EXTRA_TEXT, "");
	        // Wraps the intent in a chooser titled with send_mail, with an empty subject and body.
	        context.startActivity(Intent.createChooser(email, context.getString(R.string.send_mail)));
		}
	}

	/**
	 * Each of the three helpers returns the activity's context field; the listeners get their
	 * context through them.
	 */
	public static Context contextForIntent(ContactUs activity) {
		return activity.context;
	}
	
	public static Context contextForPhone(ContactUs activity) {
		return activity.context;
	}
	
	public static Context contextForEmail(ContactUs activity) {
		return activity.context;
	}
	
	/**
	 * Empty; the texts are set only once, in onCreate.
	 */
	@Override
	public void reloadLang() {
	}

}
