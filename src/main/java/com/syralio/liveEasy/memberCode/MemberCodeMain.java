/*
 * Builds a scrolling member-code screen and then fetches a code to draw as a QR image. onCreate
 * stacks a white panel, a card picture, a live clock, an empty QR image view, the member id and a
 * remark inside one RelativeLayout. Each view is placed below the previous one by id: 6690, then
 * 6691, 6689 and 6692. onCreate ends by starting GenMemberCodeTask with the session id and this
 * activity as its receiver. The task later calls genMemberCode, which draws the code into qrImage
 * using the cardHeight worked out here.
 */
package com.syralio.liveEasy.memberCode;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextClock;
import android.widget.TextView;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;
import com.syralio.liveEasy.main.Main;

import unnamed.AppConfig;
import unnamed.LoginSession;
import unnamed.MemberCodeGenerator;
import unnamed.GenMemberCodeTask;
import unnamed.LiveEasyUtil;

/**
 * Implements MemberCodeGenerator so the background task can hand the generated code back through
 * genMemberCode.
 */
public class MemberCodeMain extends LoginBase implements MemberCodeGenerator {
	
	public RelativeLayout contentLayout;
	public ImageView qrImage;
	/**
	 * Holds 278/436 of the card's scaled height, set in onCreate and read only when the QR code is
	 * drawn.
	 */
	public int cardHeight;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// These base-class fields are assigned before super.onCreate, so they are already set when
		// the base setup runs.
		isLogin = false;
		isMain = false;
		titleStr = getString(R.string.member_code);
		btnBackClass = Main.class;
		hiddenHome = true;
		super.onCreate(savedInstanceState);
		
		Bitmap bitmap = LiveEasyUtil.loadBitmap(this, R.drawable.bkg_index_qrcode);
		
		// contentLayout wraps its content in height inside the ScrollView, so the screen scrolls
		// once the stacked views are taller than the screen.
		contentLayout = new RelativeLayout(this);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);			
		ScrollView scrollView = new ScrollView(this);
		scrollView.setBackground(new BitmapDrawable(getResources(), bitmap));
		scrollView.addView(contentLayout, params);
		params = new LayoutParams(LiveEasyUtil.screenWidth, LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.BELOW, 1000);
		layout.addView(scrollView, params);
		
		ImageView rectImage = new ImageView(this);
		rectImage.setBackgroundColor(Color.WHITE);
		// The white panel is the screen width less eight paddings and is centred, leaving four
		// paddings of margin on each side.
		params = new LayoutParams(LiveEasyUtil.screenWidth - padding * 8, getIntPixel(532));			
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.setMargins(0, getIntPixel(95), 0, padding * 4);
		contentLayout.addView(rectImage, params);
		
		Bitmap bmCard = LiveEasyUtil.loadBitmap(this, R.drawable.liveeasy_membercard_2);
		// The card keeps its aspect ratio: the width comes from widthTo640Px and the height is
		// scaled from that width.
		int bmWidth = LiveEasyUtil.widthTo640Px(bmCard.getWidth());
		int bmHeight = LiveEasyUtil.scaleHeightToWidth(bmCard, bmWidth);
		// Rounded to the nearest pixel, e.g. bmHeight 300 gives 83400 /
		// 436 = 191.28, so 191.
		cardHeight = (int) ( (bmHeight * 278 / 436.0) + 0.5);
		
		ImageView cardImage = new ImageView(this);
		cardImage.setId(6690);
		cardImage.setImageBitmap(bmCard);
		params = new LayoutParams(bmWidth, bmHeight);			
		params.addRule(RelativeLayout.BELOW, 1000);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.topMargin = getIntPixel(25);
		contentLayout.addView(cardImage, params);
		
		// The clock's 24-hour format shows the date and time down to the second, so the screen
		// shows the current time beside the code.
		TextClock timeClock = new TextClock(this);
		timeClock.setFormat24Hour("yyyy/MM/dd HH:mm:ss");
		timeClock.setTextSize(AppConfig.iconSizeLarge);
		timeClock.setTextColor(Color.BLACK);
		timeClock.setId(6691);
		System.out.println("clock: " + timeClock);			
		params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);			
		params.addRule(RelativeLayout.BELOW, 6690);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.setMargins(0, getIntPixel(20), 0, 0);
		contentLayout.addView(timeClock, params);
		
		qrImage = new ImageView(this);
		qrImage.setId(6689);
		// The QR view is square, with the card's scaled width on both sides.
		params = new LayoutParams(bmWidth, bmWidth);			
		params.addRule(RelativeLayout.BELOW, 6691);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.setMargins(0, getIntPixel(16), 0, 0);
		contentLayout.addView(qrImage, params);	
		
		TextView tvMemberId = LiveEasyUtil.createTextViewWithSetup(context, LoginSession.memberId, AppConfig.iconSizeLarge, Color.BLACK,Typeface.NORMAL);
		tvMemberId.setGravity(Gravity.CENTER_HORIZONTAL);
		// The member id stays on one line and is cut with an ellipsis at the end if it is wider
		// than the screen.
		tvMemberId.setSingleLine();
		tvMemberId.setEllipsize(TextUtils.TruncateAt.END);
		tvMemberId.setId(6692);
		params = new LayoutParams(LiveEasyUtil.screenWidth, LayoutParams.WRAP_CONTENT);			
		params.addRule(RelativeLayout.BELOW, 6689);
		params.setMargins(0, getIntPixel(10), 0, 0);
		contentLayout.addView(tvMemberId, params);
		
		TextView tvMemberIdRemark = LiveEasyUtil.createTextViewWithSetup(context, getString(R.string.member_code_remark), AppConfig.iconSizeMediumLarge, Color.GRAY,Typeface.NORMAL);
		tvMemberIdRemark.setGravity(Gravity.CENTER_HORIZONTAL);
		tvMemberIdRemark.setSingleLine();
		tvMemberIdRemark.setEllipsize(TextUtils.TruncateAt.END);
		params = new LayoutParams(LiveEasyUtil.screenWidth, LayoutParams.WRAP_CONTENT);			
		params.addRule(RelativeLayout.BELOW, 6692);
		params.setMargins(0, getIntPixel(15), 0, 0);
		contentLayout.addView(tvMemberIdRemark, params);
		
		String sessionId = LoginSession.sessionId;
		GenMemberCodeTask getMemberCodeTask = new GenMemberCodeTask(this,this);
		// The session id is the task's only argument, and the result comes back later through
		// genMemberCode.
		getMemberCodeTask.execute(new String[]{sessionId});
		
	}

	@Override
	public void reloadLang() {
		
	}
	
	/**
	 * Called by GenMemberCodeTask with the generated code, which is drawn into qrImage sized by
	 * cardHeight.
	 */
	@Override
	public void genMemberCode(String memberCode){
		LiveEasyUtil.showQrCode(qrImage, cardHeight, memberCode);
	}
	
}
