/*
 * Shows a confirmation screen after an unlock. onCreate hides the header's unit, logo and back
 * views and centres a text view with an image drawn above it. It then starts a two-second timer
 * that vibrates the device and closes the activity. Once the screen is created, nothing but that
 * timer ends it.
 */
package com.syralio.liveEasy.virtualKeyBLE;

import android.app.Service;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;

import unnamed.AppConfig;
import unnamed.LiveEasyUtil;
import androidx.core.content.ContextCompat;

public class VirtualKeyUnlockSuccessful extends LoginBase {

	public TextView text;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		System.out.println("onCreate");
		// These fields are assigned before super.onCreate, so anything the base setup reads from
		// them already holds this screen's values.
		isLogin =false ; 
		isMain = false;
		titleStr = getString(R.string.virtual_key);
		btnBackClass = null;
		super.onCreate(savedInstanceState);
		txtUnit.setVisibility(View.GONE);
		imgLogo.setVisibility(View.GONE);
		imgBack.setVisibility(View.GONE);
		
		// setCompoundDrawables draws the image at the bounds it already has. Without setBounds the
		// box would be zero-sized and the image would not show; here it is 200 by 200 pixels.
		Drawable img = ContextCompat.getDrawable(context, R.drawable.img_successful);
		img.setBounds(0, 0, 200, 200);
		 
		text = LiveEasyUtil.createTextView(this, context.getText(R.string.unlock_successfully),
				AppConfig.iconSizeXL, 0xFF666666, Typeface.NORMAL);
		text.setGravity(Gravity.CENTER);
		text.setCompoundDrawables(null, img, null, null);
		text.setCompoundDrawablePadding(5 * padding);

		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		layout.addView(text, lp);
		
		// Vibrates on each tick and closes the screen after two seconds
		CountDownTimer cdt = new CountDownTimer(2000,1000) {
			public void onTick(long millisUntilFinished) {
				Vibrator vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
				// Each pulse lasts 400 ms, shorter than the 1000 ms tick interval, so pulses do
				// not overlap. A 2000 ms timer ticks once on start and again about a second later.
				vibrator.vibrate(400);
			}
			public void onFinish() {
				finish();
			}
		};
		cdt.start();
		
	}

	@Override
	public void reloadLang() {

	}

}
