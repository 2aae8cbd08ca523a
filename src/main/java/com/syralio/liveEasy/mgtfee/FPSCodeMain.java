/*
 * Shows a property's management-fee FPS payment code. onCreate reads the code image URL, the
 * property id and the billing period from the launching intent. It builds a scrolling column of a
 * description, the property id, an underlined period label, the code image and an FPS icon. Each
 * view is placed below the previous one by view id. The code image is then loaded from the URL
 * through the shared Picasso instance.
 */
package com.syralio.liveEasy.mgtfee;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;

import com.squareup.picasso.RequestCreator;
import unnamed.UiHelper;
import unnamed.AppConfig;
import unnamed.Util;
import unnamed.PicassoProvider;
import com.squareup.picasso.Picasso;
import unnamed.LiveEasyUtil;

public class FPSCodeMain extends LoginBase {
	public static final String TAG = "FPSCodeMain";
	/**
	 * These ids chain the BELOW rules: description, property id, period, code image, then icon.
	 */
	public static final short FPS_CODE_RES_ID = 0x1A21;
	public static final short TXT_DESC = 0x1A22;
	public static final short TXT_PID = 0x1A23;
	public static final short TXT_PERIOD = 0x1A24;
	public String fpsCodeUrl;
	public String propertyId;
	public String fpsCodePeriod;
	public RelativeLayout sLayout;
	public ScrollView sv;
	public ImageView imgFPSCode;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		isLogin = false;
		isMain = false;
		titleStr = getString(R.string.mgt_fee);
		btnBackClass = null;
		// txtUnit, imgLogo and layout are only used after super.onCreate has run.
		super.onCreate(savedInstanceState);
		
		txtUnit.setVisibility(View.GONE);
		imgLogo.setVisibility(View.GONE);
		
		fpsCodeUrl = getIntent().getStringExtra("fpsCodeUrl");
		propertyId = getIntent().getStringExtra("propertyId");
		fpsCodePeriod = getIntent().getStringExtra("fpsCodePeriod");
		
		// Every text column uses this width, and the code image is a square of the same size.
		int contentWidth = getIntPixel(300);
		sLayout = new RelativeLayout(this);
		RelativeLayout.LayoutParams layoutParams0 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        sv = new ScrollView(this);
        sv.addView(sLayout, layoutParams0);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.BELOW, 1000);
        layoutParams.leftMargin = padding;
        layout.addView(sv, layoutParams);
	        
		TextView tvDesc = UiHelper.createTextViewWithSetup(context, getString(R.string.fps_desc),
				AppConfig.fontSizeMediumLarge, Color.BLACK, 0, 1, TXT_DESC);
		// The description is the top of the column; each later view hangs below it by id.
		RelativeLayout.LayoutParams layoutParams1 = UiHelper.createParamsWithRule(contentWidth,RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.CENTER_HORIZONTAL);
		layoutParams1.topMargin = getIntPixel(50);
		sLayout.addView(tvDesc, layoutParams1);
		
		tvDesc = UiHelper.createTextViewWithSetup(context, getString(R.string.property_id)+": "+propertyId,
				AppConfig.fontSizeMediumLarge, -13337428, 0, 1, TXT_PID);
		layoutParams1 = new RelativeLayout.LayoutParams(contentWidth,RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams1.addRule(RelativeLayout.BELOW, TXT_DESC);
		layoutParams1.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layoutParams1.topMargin = getIntPixel(40);
		sLayout.addView(tvDesc, layoutParams1);
		
		// The underline covers the whole string, from 0 to its length, so the period and fee label
		// read as one underlined line.
		final String str = fpsCodePeriod+" - "+getString(R.string.mgt_fee);
		SpannableString ss = new SpannableString(str);
		UnderlineSpan us = new UnderlineSpan();
    ss.setSpan(us, 0, ss.length(), 0);
		// This helper overload takes spannable text but no id, so gravity and TXT_PERIOD are set
		// on the result separately.
		tvDesc = LiveEasyUtil.createTextViewWithSetup(context, ss, AppConfig.fontSizeMediumLarge, -13337428, Typeface.NORMAL);
		
		tvDesc.setGravity(Gravity.CENTER_HORIZONTAL);
		tvDesc.setId(TXT_PERIOD);
		layoutParams1 = new RelativeLayout.LayoutParams(contentWidth,RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams1.addRule(RelativeLayout.BELOW, TXT_PID);
		layoutParams1.addRule(RelativeLayout.CENTER_HORIZONTAL);
		sLayout.addView(tvDesc, layoutParams1);
		
		imgFPSCode = new ImageView(this);
		imgFPSCode.setId(FPS_CODE_RES_ID);
		// The code image is contentWidth by contentWidth, with equal 10-unit margins above and
		// below.
		RelativeLayout.LayoutParams codeParams = new RelativeLayout.LayoutParams(contentWidth, contentWidth);
		codeParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		codeParams.addRule(RelativeLayout.BELOW, TXT_PERIOD);
		int topMargin = getIntPixel(10);
		codeParams.topMargin = topMargin;
		codeParams.bottomMargin = topMargin;
		sLayout.addView(imgFPSCode, codeParams);

        Bitmap bitmap=null;
        // The icon's width and height are scaled separately, through widthTo640Px and heightToPx,
        // from the decoded bitmap's size.
        bitmap = Util.decodeRawResource(this, R.drawable.fps_icon_95x89);

		int width = LiveEasyUtil.widthTo640Px(bitmap.getWidth());
		int height = LiveEasyUtil.heightToPx(bitmap.getHeight());
		
		ImageView iv = new ImageView(this);
		iv.setImageBitmap(bitmap);
		RelativeLayout.LayoutParams layoutParams2 = UiHelper.createParamsWithTwoRules(width, height, RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.BELOW, FPS_CODE_RES_ID);
		sLayout.addView(iv, layoutParams2);

		// Picasso loads the image asynchronously into imgFPSCode, which is already placed in the
		// layout.
		Picasso httpImg = PicassoProvider.getInstance(this);
		String imgUrl = LiveEasyUtil.emptyUrlOr(fpsCodeUrl);
		RequestCreator imageRequest = httpImg.load(imgUrl);
		// The code image is shown without the fade-in.
		imageRequest.noFade();
    	imageRequest.into(imgFPSCode, null);
	}	
	
	@Override
	public void reloadLang() {
	}
	
}
