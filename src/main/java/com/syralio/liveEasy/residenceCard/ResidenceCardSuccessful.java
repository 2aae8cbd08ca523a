/*
 * Shows a success screen: a message above a success image, and two equal-width buttons along the
 * bottom. The title and message come from the intent extras "titleStr" and "successMsg". They are
 * read before super.onCreate, so titleStr is already set when that call runs. Home goes through
 * backMain, while My Application opens the application list and closes this screen.
 */
package com.syralio.liveEasy.residenceCard;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;
import com.syralio.liveEasy.main.Main;

import unnamed.AppConfig;
import unnamed.LiveEasyUtil;
import unnamed.UiHelper;
import unnamed.Util;

	public class ResidenceCardSuccessful extends LoginBase {
	
		public final static short IMG_SUCCESSFUL_RES_ID = 6200,
		HOME_RES_ID = 6201,
		SUCCESSFUL_RES_ID = 6202,
		MSG_RES_ID = 6203;

		public TextView txtHome, txtMyApplication;
		@Override public void onCreate(Bundle savedInstanceState){
			// These are assigned before super.onCreate, which runs with these values already in
			// place.
			isLogin = false; isMain = false;
			btnBackClass = Main.class;
			hiddenBack = true;
			
			Intent intent = getIntent();
			String successMsg = intent.getStringExtra("successMsg");
			titleStr = intent.getStringExtra("titleStr");

			super.onCreate(savedInstanceState);
			
			Bitmap decodeBitmap = Util.decodeRawResource(this, R.drawable.img_successful);
			final int iconWidth = LiveEasyUtil.widthTo640Px(decodeBitmap.getWidth());
			final int iconHeight = LiveEasyUtil.scaleHeightToWidth(decodeBitmap, iconWidth);

			txtHome = LiveEasyUtil.createTextViewWithSetup(this, getString(R.string.home), AppConfig.fontSizeXLarge, Color.WHITE, Typeface.BOLD);
			txtHome.setGravity(Gravity.CENTER);
			txtHome.setBackgroundColor(0xFF358CC5);
			txtHome.setId(HOME_RES_ID);
			txtHome.setPadding(0,0,0,0);
			txtHome.setOnClickListener(new View.OnClickListener(){
				@Override public void onClick(View v){
					backMain();
				}
			});
			// Both buttons use the same width and a leftMargin of padding, and the second one sits
			// RIGHT_OF this one. Together they form one row, padding*2 above the bottom edge.
			RelativeLayout.LayoutParams parHome = new RelativeLayout.LayoutParams(UiHelper.computeQuotient(padding, 3, LiveEasyUtil.screenWidth, 2),btnH);
			parHome.addRule(RelativeLayout.ALIGN_LEFT);
			parHome.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			parHome.leftMargin = padding;
			parHome.bottomMargin = padding*2;
			layout.addView(txtHome, parHome);
			
			txtMyApplication = LiveEasyUtil.createTextViewWithSetup(this, getString(R.string.my_application), AppConfig.fontSizeXLarge, Color.WHITE, Typeface.BOLD);
			txtMyApplication.setGravity(Gravity.CENTER);
			txtMyApplication.setBackgroundColor(0xFF358CC5);
			txtMyApplication.setPadding(0,0,0,0);
			txtMyApplication.setOnClickListener(new View.OnClickListener(){
				@Override public void onClick(View v){
					// FLAG_ACTIVITY_CLEAR_TOP closes every activity above an existing
					// ResidenceCardMyApplication in the task instead of stacking a new one on top.
					// The "come_from" extra marks the origin as "success".
					Intent intent = new Intent(context, ResidenceCardMyApplication.class);  
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);  
					intent.putExtra("come_from", "success");
					startActivity(intent);
					// finish removes this screen, so pressing Back from the list does not return
					// to it.
					finish(); 
				}
			});
			RelativeLayout.LayoutParams parMyApplication = new RelativeLayout.LayoutParams(UiHelper.computeQuotient(padding, 3, LiveEasyUtil.screenWidth, 2),btnH);
			parMyApplication.addRule(RelativeLayout.RIGHT_OF,HOME_RES_ID);
			parMyApplication.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			parMyApplication.leftMargin = padding;
			parMyApplication.bottomMargin = padding*2;
			layout.addView(txtMyApplication, parMyApplication);

			

			RelativeLayout centerLayout = new RelativeLayout(this);
			centerLayout.setBackgroundColor(0xFFF5F5F5);
			centerLayout.setPadding(padding*2, padding*3, padding*2, padding*3);
			ImageView imgView = new ImageView(this);
			imgView.setImageBitmap(decodeBitmap);
			imgView.setId(SUCCESSFUL_RES_ID);
			RelativeLayout.LayoutParams imgViewParams = new RelativeLayout.LayoutParams(iconWidth, iconHeight);
			imgViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			// The image is centred in centerLayout and then pushed down by padding*6. The message
			// is laid out ABOVE it, so the message sits over the image whatever its length.
			imgViewParams.topMargin = padding*6;
			centerLayout.addView(imgView, imgViewParams);

			TextView txtMsg = LiveEasyUtil.createTextViewWithSetup(this, successMsg, AppConfig.fontSizeMediumLarge, 0xFF717174, Typeface.NORMAL); 
			txtMsg.setId(MSG_RES_ID);
			txtMsg.setGravity(Gravity.CENTER_HORIZONTAL);
			RelativeLayout.LayoutParams txtMsgParams = UiHelper.createParamsWithTwoRules(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.ABOVE, SUCCESSFUL_RES_ID);
			
			txtMsgParams.topMargin = padding*2;
			centerLayout.addView(txtMsg, txtMsgParams);
			
			// The centre block fills the space between the view with id 1004 and the Home button,
			// inset by padding on each side.
			RelativeLayout.LayoutParams centerParams = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth-padding*2, RelativeLayout.LayoutParams.WRAP_CONTENT);
			centerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			centerParams.addRule(RelativeLayout.BELOW, 1004);
			centerParams.addRule(RelativeLayout.ABOVE, HOME_RES_ID);
			centerParams.topMargin = padding;
			centerParams.bottomMargin = padding;
			centerParams.leftMargin = padding;
			layout.addView(centerLayout, centerParams);
			

		}

		/**
		 * Does nothing here: the title and message come from extras, and the button labels keep
		 * the text set in onCreate.
		 */
		@Override public void reloadLang(){
			
		}
	}
