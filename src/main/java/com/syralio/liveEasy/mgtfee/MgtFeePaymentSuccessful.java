/*
 * Shows the confirmation screen after a management-fee payment, built entirely in code. It shows a
 * success image, a thank-you message, the payment reference and a bordered panel offering autopay
 * as either permanent or one year only. Ticking either option opens a confirmation dialog.
 * Confirming it stores the choice in autopayStatus and type and starts CreateAutopayTask, which
 * calls back through CreateAutopayDelegate. On success the app moves to MgtFeeBalance; on failure
 * it shows an alert that closes this screen. The panel is hidden only when both the isSiteAutopay
 * and isAutopay extras are true.
 */
package com.syralio.liveEasy.mgtfee;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.Typeface;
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

import unnamed.LoginSession;
import unnamed.AppConfig;
import unnamed.LiveEasyUtil;
import unnamed.UiHelper;

/**
 * Receives the result of the autopay request through createAutopaySuccess and createAutopayFail,
 * passing itself as the delegate in goAutopayTask.
 */
public class MgtFeePaymentSuccessful extends LoginBase implements
		CreateAutopayDelegate {
	public static final String TAG = "MgtFeePaymentSuccessful";

	/**
	 * View ids set on the generated views so that the RelativeLayout BELOW rules in onCreate can
	 * position one view under another.
	 */
	public final int IMG_SUCCESSFUL_ID = 4200;
	public final int TXT_MSG_ID = 4201;
	public final int TXT_REF_ID = 4202;
	public final int LAYOUT_BOTTOM_ID = 4203;
	public final int TXT_ENABLE_AUTOPAY_ID = 4203;
	public final int TXT_SELECT_AUTOPAY_ID = 4204;
	public final int LAYOUT_AUTOPAY_METHOD = 4205;
	public final int TXT_TNC_ID = 4206;
	public final int TXT_TERMS_ID = 4207;
		
	public TextView enableAutopay;
	public TextView selectAutopay;
	public TextView tnc;
	public TextView agreedTerms;
	public CheckBox permanentAutopay;
	public CheckBox oneYearAutopay;
	public View autopayMethod;
	
	/**
	 * Both flags are read from intent extras and default to false when absent; the autopay panel
	 * is hidden only when both are true.
	 */
	public boolean isSiteAutopay;
	public boolean isAutopay;
	
	public String mgtFeeRefNo;
	public String propertyId;
	public String s_id;
	
	/**
	 * Shared state read by goAutopayTask. The checkbox clicks and the dialog's confirm button set
	 * autopayStatus to 1 and type to 1 (permanent) or 2 (one year); the dialog's back-key handler
	 * resets both to 0.
	 */
	public int autopayStatus;
	public int type;
	/**
	 * A single Dialog, created before super.onCreate and reused by every openDialogBox call, which
	 * replaces its content view each time.
	 */
	public Dialog dialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		this.isLogin = false;
		this.isMain = false;
		titleStr = getString(R.string.mgt_fee);
		btnBackClass = null;
		dialog = new Dialog(this);
		super.onCreate(savedInstanceState);
		// Takes the session id when the screen is created; goAutopayTask sends this copy rather
		// than reading LoginSession again.
		s_id = LoginSession.sessionId;
		
		Intent mIntent = getIntent();
		isSiteAutopay = mIntent.getBooleanExtra("isSiteAutopay", false);
		isAutopay = mIntent.getBooleanExtra("isAutopay", false);
		
		mIntent = getIntent();
		mgtFeeRefNo = mIntent.getStringExtra("ref_no_en");
		propertyId = mIntent.getStringExtra("propertyId");

		RelativeLayout scrollLayout = new RelativeLayout(this);

		LayoutParams scrollLayoutParams = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

		/* Scroll Layout */
		ScrollView sv = new ScrollView(this);
		sv.setBackgroundColor(Color.WHITE);
		sv.addView(scrollLayout, scrollLayoutParams);

		// The scroll view spans the screen width and sits below the view with id 1004 in the
		// inherited layout, with one padding of space above and below.
		LayoutParams svParams = new LayoutParams(LiveEasyUtil.screenWidth,
				LayoutParams.FILL_PARENT);
		// below the header
		svParams.addRule(RelativeLayout.BELOW, 1004);
		svParams.bottomMargin = svParams.topMargin = padding;
		layout.addView(sv, svParams);

		Bitmap bitmap = LiveEasyUtil.loadBitmap(context, R.drawable.img_successful);
		int newWidth = LiveEasyUtil.widthTo640Px(bitmap.getWidth());
		LiveEasyUtil.scaleHeightToWidth(bitmap, newWidth);
		
		// img successful
		ImageView img_successful = new ImageView(this);
		img_successful.setId(IMG_SUCCESSFUL_ID);
		img_successful.setBackgroundColor(Color.WHITE);
		img_successful.setImageBitmap(bitmap);

		LayoutParams tvParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tvParams.addRule(RelativeLayout.BELOW, 1004);
		tvParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		tvParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		tvParams.topMargin = padding * 4;
		scrollLayout.addView(img_successful, tvParams);

		// TXT_MSG
		TextView tv_msg = LiveEasyUtil.createTextView(this, getString(R.string.thankq_payment_completed_mgtfee),
				18.0f, Color.BLACK, Typeface.NORMAL);
		tv_msg.setId(TXT_MSG_ID);
		tv_msg.setGravity(Gravity.CENTER_HORIZONTAL);

		LayoutParams tvmsgParams = UiHelper.createParamsWithTwoRules(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 
				RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.BELOW, IMG_SUCCESSFUL_ID); 
		tvmsgParams.topMargin = padding * 4;
		
		// adds tv_msg to the layout and starts the reference text
		TextView tv_ref = LiveEasyUtil.createTextView(this,
				UiHelper.addViewToLayout(scrollLayout, tv_msg, tvmsgParams).append(
						getString(R.string.ref_mgtfee)).append(mgtFeeRefNo)
						.toString(), 15, 0xFF767676, Typeface.NORMAL);
		tv_ref.setGravity(Gravity.CENTER_HORIZONTAL);
		tv_ref.setId(TXT_REF_ID);

		tvmsgParams = UiHelper.createParamsWithTwoRules(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 
				RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.BELOW, TXT_MSG_ID); 
		tvmsgParams.topMargin = padding * 5;				
		scrollLayout.addView(tv_ref, tvmsgParams);
		
		

		/*
		 * Create Autopay
		 */
		
		
		RelativeLayout layoutBottom = new RelativeLayout(this);
		layoutBottom.setBackgroundColor(Color.WHITE);
		layoutBottom.setId(LAYOUT_BOTTOM_ID);
		layoutBottom.setBackgroundResource(R.drawable.textborder_gray);
		// The panel is narrower than the screen by four paddings and is centred, leaving two
		// paddings on each side. For example, a screenWidth of 640 with padding 10 gives a width
		// of 600.
		LayoutParams layoutBottomParam = new LayoutParams(LiveEasyUtil.screenWidth - (padding*4),
				LayoutParams.WRAP_CONTENT);
		layoutBottomParam.addRule(RelativeLayout.BELOW, TXT_REF_ID);
		layoutBottomParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layoutBottomParam.topMargin = padding * 5;
		layoutBottomParam.bottomMargin = padding * 5;
		scrollLayout.addView(layoutBottom, layoutBottomParam);
		
		// enable Autopay
		enableAutopay = LiveEasyUtil.createTextView(this, getString(R.string.enable_autopay),
				17, Color.BLACK, Typeface.BOLD);
		enableAutopay.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		enableAutopay.setPadding(20, 0, 0, 0);
		enableAutopay.setId(TXT_ENABLE_AUTOPAY_ID);
		
		LayoutParams enableAutopayParam = new LayoutParams(LayoutParams.WRAP_CONTENT,
	            LayoutParams.WRAP_CONTENT);
		enableAutopayParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		enableAutopayParam.setMargins(0, padding * 5, 0, 0);
		
		layoutBottom.addView(enableAutopay, enableAutopayParam);
		
		// select autopay option
		selectAutopay = LiveEasyUtil.createTextView(this,
				context.getText(R.string.autopay_option), 14, 0xFF767676,
				Typeface.NORMAL);
		selectAutopay.setId(TXT_SELECT_AUTOPAY_ID);
		selectAutopay.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		selectAutopay.setPadding(20, 0, 0, 0);
	
		LayoutParams selectAutopayParams = UiHelper.createParamsWithRule(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT,
				RelativeLayout.BELOW, TXT_ENABLE_AUTOPAY_ID);
		selectAutopayParams.setMargins(0, padding * 3, 0, 0);
		layoutBottom.addView(selectAutopay, selectAutopayParams);
		
		// INVISIBLE rather than GONE keeps the panel's space in the scroll layout even while it is
		// hidden.
		if (isSiteAutopay && isAutopay) {
			layoutBottom.setVisibility(View.INVISIBLE);
		}else {
			layoutBottom.setVisibility(View.VISIBLE);
		}
		
		// add autopay method
		
		autopayMethod = LayoutInflater.from(context).inflate(R.layout.auto_payment_method_updated, null);
		
		autopayMethod.setId(LAYOUT_AUTOPAY_METHOD);

		permanentAutopay = (CheckBox) autopayMethod.findViewById(R.id.permanentAutopay);
		oneYearAutopay = (CheckBox) autopayMethod.findViewById(R.id.oneYearAutopay);
		
		TextView oneYearOnly = new TextView(this);
		oneYearOnly.setText(getString(R.string.one_year_only));
		
		TextView oneYearOnlyRemark = new TextView(this);
		oneYearOnlyRemark.setText(getString(R.string.one_year_only_remark));
		
		// The one-year checkbox label has two lines: the option name, a newline, then the remark.
		StringBuilder oneYearText = new StringBuilder();
		oneYearText.append(oneYearOnly.getText() ).append( "\n" ).append( oneYearOnlyRemark.getText() );
		SpannableString spannableString = new SpannableString(oneYearText.toString());
		// Both spans start at the end of the option name and run to the end of the text, so the
		// newline and the remark become 80% size and gray. For example, a 13-character name and a
		// 20-character remark give a total of 34 characters and a span from 13 to 34.
		spannableString.setSpan(new RelativeSizeSpan(0.8f), oneYearOnly.length(), oneYearText.length(), 0);
		spannableString.setSpan(new ForegroundColorSpan(Color.GRAY), oneYearOnly.length(), oneYearText.length(), 0);
		oneYearAutopay.setText(spannableString);
		
		permanentAutopay.setEnabled(true);
		oneYearAutopay.setEnabled(true);
		
		// The click toggles the checkbox first and only then asks for confirmation. The dialog's
		// buttons then set the final checked state of both boxes.
		oneYearAutopay.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	autopayStatus = 1;
            	type = 2;
                openDialogBox(1,2);

            }
        });
		
		permanentAutopay.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	autopayStatus = 1;
            	type = 1;
                openDialogBox(1,1);
            }
        });
		
		// The option block is 150 units tall, converted with getIntPixel, and twelve paddings
		// narrower than the screen, centred below the option prompt.
		LayoutParams layoutAutopayMethod = new LayoutParams(LiveEasyUtil.screenWidth - (padding*12), this.getIntPixel(150));
		layoutAutopayMethod.addRule(RelativeLayout.BELOW, TXT_SELECT_AUTOPAY_ID);
		layoutAutopayMethod.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layoutAutopayMethod.setMargins(0, padding*3, 0	, 0);
		layoutBottom.addView(autopayMethod, layoutAutopayMethod);
		
		
		/*
		 * TERMS TITLE
		 */
		tnc = LiveEasyUtil.createTextView(this, getString(R.string.tnc_title), 17,
				Color.BLACK, Typeface.BOLD);
		tnc.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		tnc.setPadding(20, 0, 0, 0);
		LayoutParams tncParam = UiHelper.setIdAndCreateParams(tnc, TXT_TNC_ID,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tncParam.addRule(RelativeLayout.BELOW, LAYOUT_AUTOPAY_METHOD);
		tncParam.setMargins(0, padding * 5, 0, 0);
		layoutBottom.addView(tnc, tncParam);
		
		/*
		 * Terms and Conditions
		 */
		agreedTerms = LiveEasyUtil.createTextView(this,
				context.getText(R.string.autopay_successful_terms_and_condition),
				14, Color.BLACK, Typeface.NORMAL);
		agreedTerms.setId(TXT_TERMS_ID);
		agreedTerms.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		agreedTerms.setPadding(20, 0, 0, 50);
		// Tapping the terms text opens the management-payment terms page in an embedded web view.
		agreedTerms.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				goInfo();
			}
		});
		LayoutParams agreedTermParams = new LayoutParams(
				LiveEasyUtil.screenWidth - (padding*4), LayoutParams.WRAP_CONTENT);
	
		
		agreedTermParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// The text is pinned both to the bottom of the panel and below the terms title; its bottom
		// padding of 50 leaves space under the last line.
		agreedTermParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		agreedTermParams.addRule(RelativeLayout.BELOW, TXT_TNC_ID);
		agreedTermParams.setMargins(0, padding*3, 0, 0);
		layoutBottom.addView(agreedTerms, agreedTermParams);
		
	}
	@Override
	public void reloadLang() {
		
	}

	@Override
	public void createAutopayFail(String msg) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

		alertDialogBuilder.setMessage(msg);
		alertDialogBuilder.setPositiveButton(getString(R.string.CONFIRM),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						finish();
					}
				});

		alertDialogBuilder.show();
		
	}

	@Override
	public void createAutopaySuccess() {
		// Forwards the same propertyId and ref_no_en values this screen received. It then calls
		// finish so that Back does not return to the payment confirmation.
		Intent myIntent = new Intent(context,MgtFeeBalance.class);
		
		myIntent.putExtra("propertyId", propertyId);
		myIntent.putExtra("ref_no_en", mgtFeeRefNo);
		this.context.startActivity(myIntent);

		finish();
	}
	
	/**
	 * Sends four strings: the session id, the property id, autopayStatus and type. Because the
	 * current field values are used, callers set them before calling this.
	 */
	public void goAutopayTask() {
		new CreateAutopayTask(this, this).execute(s_id, this.propertyId,
				String.valueOf(this.autopayStatus), String.valueOf(this.type));
	}
	
	/**
	 * WebInfoWidget takes its user id and target address from static fields, so they are set
	 * before buildLayout draws the page into the inherited layout. Any exception thrown while
	 * building is caught and the screen is left as it was.
	 */
	public void goInfo() {
		try {
			WebInfoWidget info = new WebInfoWidget(this.context);
			WebInfoWidget.userId = "false";
			WebInfoWidget.directUrl = AppConfig
					.getLiveEasyPageUrl("mgt_payment_tnc");
			info.buildLayout(layout);
		} catch (Exception e) {
			String err = "e:" + e;
		}

	}
	/**
	 * The parameter type is the requested status (both callers pass 1) and typeNo picks the
	 * option: 1 is permanent and 2 is one year. Because the parameter shadows the field, the
	 * listeners write MgtFeePaymentSuccessful.this.type.
	 */
	public void openDialogBox(final int type, final int typeNo) {
		// Resetting the content view on each call means the views below are found again and given
		// new listeners that capture this call's arguments.
		dialog.setContentView(R.layout.autopay_cancel_dialogbox);
    	TextView messageView = dialog.findViewById(R.id.autopay_message);
		String autopayMessage = null;
		// The %s in the shared message template is replaced with the chosen option's name. Any
		// other typeNo leaves the message view with the text from the layout.
		if (typeNo == 1) {			
			autopayMessage = getString(R.string.autopay_setting_enable_message);
			messageView.setText(autopayMessage.replace("%s", getString(R.string.permanent)));
		}else if (typeNo == 2) {		
			autopayMessage = getString(R.string.autopay_setting_enable_message);
			messageView.setText(autopayMessage.replace("%s", getString(R.string.one_year_only)));
		}
		
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));    //remove xml background
        // With outside touches ignored, the dialog ends only through the close button, the confirm
        // button or the back key.
        dialog.setCanceledOnTouchOutside(false);
        TextView yes = dialog.findViewById(R.id.autopay_yes);
        ImageButton closeDialog = dialog.findViewById(R.id.autopay_closeDialog);
        dialog.show();
        
        
        // Closing unticks both boxes but leaves autopayStatus and type as the checkbox click set
        // them.
        closeDialog.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
            	oneYearAutopay.setChecked(false);
        		permanentAutopay.setChecked(false);
            	dialog.dismiss();
            }
        });
        
        yes.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {

            	// A request is sent only when type is 1. The chosen box is ticked and the other
            	// cleared, the fields are set again, and then the task is started. For any other
            	// type the dialog just closes.
            	if (type == 1) {
            		if (typeNo == 1) {            			
            			permanentAutopay.setChecked(true);
            			oneYearAutopay.setChecked(false);
            			autopayStatus = 1;
            			MgtFeePaymentSuccessful.this.type = 1;
            			goAutopayTask();
            		}else if (typeNo == 2) {
            			permanentAutopay.setChecked(false);
            			oneYearAutopay.setChecked(true);
            			autopayStatus = 1;
            			MgtFeePaymentSuccessful.this.type = 2;
            			goAutopayTask();
            		}	
				}
            	dialog.dismiss();
            }
        });
        
     // set up a on key listener
        DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
             public boolean onKey(DialogInterface dialog,
                     int keyCode, KeyEvent event) {
                 // When the back button is pressed...
                 if (keyCode == KeyEvent.KEYCODE_BACK) {
                     oneYearAutopay.setChecked(false);
             		 permanentAutopay.setChecked(false);
             		 
             		 autopayStatus = 0;
                     MgtFeePaymentSuccessful.this.type = 0;
                     // dismiss the dialog
                     dialog.dismiss();
                     // and consume the event
                     return true;
                 } else {
                     // Other keys are left to the dialog's normal handling.
                     return false; // If the event isn't one you want to know about, leave.
                 }
             }
         };
         dialog.setOnKeyListener(keylistener);
	}

}
