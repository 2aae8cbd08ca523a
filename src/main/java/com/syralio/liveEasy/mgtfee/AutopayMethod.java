/*
 * Lets the user turn on automatic management-fee payment for the property named in the launching
 * intent, as permanent or for one year only. onCreate builds a scrolling form: a message,
 * headings, an inflated layout with two checkboxes, and terms text that opens a web page. Tapping
 * a checkbox sets autopayStatus to 1 and type to 1 (permanent) or 2 (one year), then opens a
 * confirm dialog. Confirming sends CreateAutopayTask the session id, property id, status and type
 * as strings. On success, or when the user leaves with back, the screen opens AutopaySetting and
 * finishes. On failure it shows an alert that finishes the screen.
 */
package com.syralio.liveEasy.mgtfee;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;
import com.syralio.liveEasy.mgtfee.task.CreateAutopayDelegate;
import com.syralio.liveEasy.mgtfee.task.CreateAutopayTask;
import com.syralio.liveEasy.widget.WebInfoWidget;

import unnamed.AppConfig;
import unnamed.LoginSession;
import unnamed.LiveEasyUtil;

public class AutopayMethod extends LoginBase implements CreateAutopayDelegate {
	public static final String TAG = "AutopayMethod";
	public ProgressDialog progress;
	public View autopay_method_LayoutView;
	public String propertyId, s_id;
	/**
	 * autopayStatus is 1 after a choice and 0 after leaving; type is 1 for permanent, 2 for one
	 * year and 0 after leaving. Both are sent as text to CreateAutopayTask.
	 */
	public int autopayStatus, type;
	public View autopayMethod;
	public TextView autopay_message, tnc, enableAutopay, agreedTerms, selectAutopay;
	/**
	 * View ids for the form; each view is placed below the one before it by these ids.
	 */
	public short AUTOPAY_MSG_ID = 4176, TNC_ID = 4177, TXT_ENABLE_AUTOPAY_ID = 4178, TXT_SELECT_AUTOPAY_ID = 4179, LAYOUT_AUTOPAY_METHOD = 4180, TXT_TERMS_ID = 4181;
	
	public Dialog dialog;
	
	public TextView txtConfirm;
	public ImageView imgConfirmArrow;
	
	public CheckBox permanentAutopay, oneYearAutopay;
	
	public CheckBox txtPermanentAutopay, txtOneYearAutopay;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		isLogin = false;
 		isMain = false;
 		titleStr = getString(R.string.mgt_fee);
 		btnBackClass = null;
 		
 		propertyId = getIntent().getStringExtra("propertyId");
 		
 		progress = new ProgressDialog(this);
		
 		Resources res = getResources();
 		Drawable check = res.getDrawable(R.drawable.mgt_tick, null);
 		
 		System.out.println("propertyId: "+propertyId);
 		System.out.println(autopayStatus);
 		System.out.println(type);
 		s_id = LoginSession.sessionId;
 		
 		// One Dialog is created here and reused; openDialogBox reloads its content each time it
 		// opens.
 		dialog = new Dialog(this);
 		
		super.onCreate(savedInstanceState);
		
		RelativeLayout contentLayout = new RelativeLayout(this);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);			
		ScrollView scrollView = new ScrollView(this);
		scrollView.setBackgroundColor(0xffffffff);
		scrollView.addView(contentLayout, params);
		params = new LayoutParams(LiveEasyUtil.screenWidth, LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.BELOW, 1004);
		params.topMargin = params.bottomMargin = padding;
		layout.addView(scrollView, params);
		
		autopay_message = LiveEasyUtil.createTextView(this, getString(R.string.autopay_message), 17f, Color.GRAY, Typeface.NORMAL);
		autopay_message.setGravity(Gravity.LEFT);
		autopay_message.setBackgroundColor(0xffffffff);
		autopay_message.setId(AUTOPAY_MSG_ID);
		params = new LayoutParams(LiveEasyUtil.screenWidth, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.BELOW, 1004);
		params.topMargin = 5 * padding;
		params.leftMargin = 5 *padding;
		contentLayout.addView(autopay_message, params);
		
		enableAutopay = LiveEasyUtil.createTextView(this, getString(R.string.enable_autopay), 17f, Color.BLACK, Typeface.BOLD);
		enableAutopay.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		enableAutopay.setId(TXT_ENABLE_AUTOPAY_ID);
		params = new LayoutParams(LiveEasyUtil.screenWidth, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.BELOW, AUTOPAY_MSG_ID);
		params.topMargin = 5 * padding;
		params.leftMargin = 5 *padding;
		contentLayout.addView(enableAutopay, params);
		
		selectAutopay = LiveEasyUtil.createTextView(this, context.getText(R.string.autopay_option), 14f, Color.GRAY, Typeface.NORMAL);
		selectAutopay.setId(TXT_SELECT_AUTOPAY_ID);
		selectAutopay.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		params = new LayoutParams(LiveEasyUtil.screenWidth, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.BELOW, TXT_ENABLE_AUTOPAY_ID);
		params.topMargin = 3 * padding;
		params.leftMargin = 5 *padding;
		contentLayout.addView(selectAutopay, params);
		
		autopayMethod = LayoutInflater.from(context).inflate(R.layout.auto_payment_method_updated, null);
		autopayMethod.setId(LAYOUT_AUTOPAY_METHOD);
		
		permanentAutopay = (CheckBox) autopayMethod.findViewById(R.id.permanentAutopay);
		oneYearAutopay = (CheckBox) autopayMethod.findViewById(R.id.oneYearAutopay);
		// The one-year label is two lines: the option name, a newline, then the remark.
		String oneYearOnlyTxt = getString(R.string.one_year_only)+"\n"+getString(R.string.one_year_only_remark);
		SpannableString newLineTxt = new SpannableString(oneYearOnlyTxt);
		// The spans start at the length of the option name, i.e. at the newline. If the name has 8
		// characters, indices 8 to the end (newline plus remark) are drawn at 80% size in gray,
		// and the name keeps normal styling.
		newLineTxt.setSpan(new RelativeSizeSpan(0.8f), getString(R.string.one_year_only).length(), oneYearOnlyTxt.length(), 0);
		newLineTxt.setSpan(new ForegroundColorSpan(Color.GRAY), getString(R.string.one_year_only).length(), oneYearOnlyTxt.length(), 0);
		oneYearAutopay.setText(newLineTxt);
		
		permanentAutopay.setEnabled(true);
		oneYearAutopay.setEnabled(true);
		
		// A checkbox toggles its own checked state before onClick runs. The dialog's Yes, close
		// and back handlers then set both boxes explicitly.
		oneYearAutopay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				autopayStatus = 1;
				type = 2;
				openDialogBox(1, 2);
			}
		});
		permanentAutopay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				autopayStatus = 1;
				type = 1;
				openDialogBox(1, 1);	
			}
		});
		
		params = new LayoutParams(LiveEasyUtil.screenWidth, getIntPixel(150));
		params.addRule(RelativeLayout.BELOW, TXT_SELECT_AUTOPAY_ID);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.topMargin = 3 * padding;
		params.leftMargin = 5 * padding;
		params.rightMargin = 5 * padding;
		contentLayout.addView(autopayMethod, params);
		
		tnc = LiveEasyUtil.createTextView(this, getString(R.string.tnc_title), 17f, Color.BLACK, Typeface.BOLD);
		tnc.setGravity(Gravity.LEFT);
		tnc.setBackgroundColor(0xffffffff);
		tnc.setId(TNC_ID);
		params = new LayoutParams(LiveEasyUtil.screenWidth, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.BELOW, LAYOUT_AUTOPAY_METHOD);
		params.topMargin = 5 * padding;
		params.leftMargin = 5 *padding;
		contentLayout.addView(tnc, params);
		
		agreedTerms = LiveEasyUtil.createTextView(this, context.getText(R.string.autopay_successful_terms_and_condition), 14f, Color.BLACK, Typeface.NORMAL);
		agreedTerms.setId(TXT_TERMS_ID);
		agreedTerms.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				goInfo();
			}
		});
		
		params = new LayoutParams(LiveEasyUtil.screenWidth, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.BELOW, TNC_ID);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.topMargin = 3 * padding;
		params.leftMargin = 5 * padding;
		params.rightMargin = 5 * padding;
		
		contentLayout.addView(agreedTerms, params);
		
		// The toolbar back button resets the choice to 0 and returns to AutopaySetting, the same
		// as the hardware back key in onKeyDown.
		imgBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				autopayStatus = 0;
				type = 0;
				
				Intent intent = new Intent(context, AutopaySetting.class);
				
				AutopayMethod.this.startActivity(intent);
				finish();
			}
		});		
		
	}
	
	
	@Override
	public void createAutopayFail(String message) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(message);
    	builder.setPositiveButton(getString(R.string.CONFIRM), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
    	builder.show();
		
	}
	
	@Override
	public void createAutopaySuccess() {
		
		Intent intent = new Intent(context, AutopaySetting.class);
		
		AutopayMethod.this.startActivity(intent);
		finish();
	}
	
	/**
	 * Sends the current field values, so autopayStatus and type must be set before this call; the
	 * Yes handler sets them just before calling it.
	 */
	public void goAutopayTask(){
		new CreateAutopayTask(this, this).execute(s_id, propertyId, String.valueOf(autopayStatus), String.valueOf(type));
	}
	
	/**
	 * The static userId and directUrl are set before buildLayout, which builds the terms page over
	 * this screen's layout. Any exception is caught, and the screen is left as it was.
	 */
	public void goInfo() {
		try {
			WebInfoWidget widget = new WebInfoWidget(context);
			WebInfoWidget.userId = "false";
			WebInfoWidget.directUrl = AppConfig.getLiveEasyPageUrl("mgt_payment_tnc");
			widget.buildLayout(layout);
		} catch (Exception e) {
			String m = "e:" + e;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so the base class does not handle it after this
		// screen has already moved to AutopaySetting.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			autopayStatus = 0;
			type = 0;
			Intent intent = new Intent(context, AutopaySetting.class);
			this.startActivity(intent);
			finish();
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void reloadLang() {
		
	}
	
	/**
	 * The type parameter hides the field of the same name, so the handlers below write the field
	 * through AutopayMethod.this.type. Only mode 1 is passed here; any other mode makes Yes just
	 * dismiss.
	 */
	public void openDialogBox(final int mode, final int type){
		// Setting the content again gives new views each time, so the listeners below are attached
		// to that showing's views.
		dialog.setContentView(R.layout.autopay_cancel_dialogbox);
		
		TextView autopayMessage = dialog.findViewById(R.id.autopay_message);
		// The message's %s is replaced with the chosen option's name. A type other than 1 or 2
		// leaves the layout's own text.
		if(type==1){
			autopayMessage.setText(getString(R.string.autopay_setting_enable_message).replace("%s", getString(R.string.permanent)));
		}else if(type==2){
			autopayMessage.setText(getString(R.string.autopay_setting_enable_message).replace("%s", getString(R.string.one_year_only)));
		}
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT)); 
		dialog.setCanceledOnTouchOutside(false);
		
		TextView autopayYes = dialog.findViewById(R.id.autopay_yes);
		ImageButton autopayClose = dialog.findViewById(R.id.autopay_closeDialog);
		
		dialog.show();
		
		// Closing unchecks both boxes but leaves autopayStatus and type as the checkbox listener
		// set them.
		autopayClose.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				oneYearAutopay.setChecked(false);
				permanentAutopay.setChecked(false);
				dialog.dismiss();
			}
		});
		
		autopayYes.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The tapped box is checked and the other unchecked, so the form shows the option
				// that was sent.
				if(mode==1){
					if(type==1){
						permanentAutopay.setChecked(true);
						oneYearAutopay.setChecked(false);
						autopayStatus = 1;
						AutopayMethod.this.type=1;
						goAutopayTask();
					}else if(type == 2){
						permanentAutopay.setChecked(false);
						oneYearAutopay.setChecked(true);
						autopayStatus = 1;
						AutopayMethod.this.type=2;
						goAutopayTask();
					}
				}
				
				dialog.dismiss();
			}
		});
		
		DialogInterface.OnKeyListener listener = new DialogInterface.OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// The back key in the dialog unchecks both boxes, resets the choice to 0 and
				// dismiss the dialog. It returns true so the activity's onKeyDown does not also
				// leave the screen.
				if(keyCode ==  KeyEvent.KEYCODE_BACK){
					
					permanentAutopay.setChecked(false);
					oneYearAutopay.setChecked(false);
					autopayStatus = 0;
					AutopayMethod.this.type=0;
					dialog.dismiss();
					return true;
				}
				return false;
			}
		};
		
		dialog.setOnKeyListener(listener);
		
	}
	
	
}
