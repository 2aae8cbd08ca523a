/*
 * Shows one reward, passed in the intent under "reward", as a scrollable page with its image,
 * name, an optional expiry line, an optional QR code and its terms. When the reward has no QR
 * code, the page also shows a "use" button that opens a passcode dialog. A valid entry in that
 * dialog starts a background redeem task with the session id, reward id and passcode. onCreate
 * builds the scroll view and container once and then calls buildViews, which reloadLang calls
 * again to rebuild everything in the current language. Views in the container are chained
 * vertically through ids counted up from 33001.
 */
package com.syralio.liveEasy.eReward;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;
import com.syralio.liveEasy.eReward.object.RewardJson;
import com.syralio.liveEasy.main.Main;

import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.AppConfig;
import unnamed.PicassoProvider;
import com.squareup.picasso.RequestCreator;
import unnamed.LiveEasyUtil;
import unnamed.LoginSession;
import unnamed.RewardRedeemTask;
import unnamed.UiHelper;
import unnamed.Util;

public class eRewardDetail extends LoginBase{
	/**
	 * Set in buildViews to three fifths of the screen width; sizes both the QR image view and the
	 * QR code drawn into it.
	 */
	public int imageHeight;
	public RelativeLayout container;
	public int contentWidth;
	/**
	 * Read from the intent in onCreate; buildViews dereferences it throughout, so it must be set
	 * before buildViews runs.
	 */
	public RewardJson reward;
	public ImageView rewardImage;
	
	@Override
	public void reloadLang() {
		// A language reload clears this flag and rebuilds the views so their text uses the new
		// language.
		AppConfig.overlayShown = false;
		// container is still null until onCreate has built it, and buildViews would fail on it, so
		// an early language reload only resets the flag.
		if (container != null) {
			buildViews();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// These are assigned before the super call, so they already hold their values while
		// LoginBase.onCreate runs.
		isLogin = false;
		isMain = false;
		titleStr = getString(R.string.e_rewards);
		btnBackClass = null;
		
		super.onCreate(savedInstanceState);
		// The blank check runs first so a missing extra never reaches equalsIgnoreCase; any value
		// other than "main" (ignoring case) leaves the back target null.
		if (!Util.isBlank(getIntent().getStringExtra("come_from"))&&getIntent().getStringExtra("come_from").equalsIgnoreCase("main")) {
			btnBackClass = Main.class;
		}
		reward = getIntent().getParcelableExtra("reward");
		// For example, a 1080 px wide screen with padding 30 gives 1080 - 60 = 1020 px of content
		// width.
		contentWidth = LiveEasyUtil.screenWidth-padding*2;
		ScrollView scrollView = new ScrollView(this);
		container = new RelativeLayout(this);
		
		
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(contentWidth,LayoutParams.WRAP_CONTENT);
		rlp.addRule(RelativeLayout.BELOW, 1004);
		rlp.topMargin = padding;
		rlp.leftMargin = padding;
		rlp.bottomMargin = padding;
		
		RelativeLayout.LayoutParams rlp2 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		scrollView.addView(container,rlp2);
		layout.addView(scrollView,rlp);
		
		buildViews();
	}
	/**
	 * Clears the container first so that repeated calls, as from reloadLang, replace the views
	 * instead of stacking new ones on the old.
	 */
	public void buildViews() {
		if (container!=null) {
			container.removeAllViews();
		}
		
		final int btnHeight = getIntPixel(20);
		final int marginPixel = getIntPixel(10);
		int textPadding = getIntPixel(10);
		
		
		// Each view takes the current id and then increments i, so i-2 is always the id of the
		// view created just before. For example, the title gets 33002, i becomes 33003, and BELOW
		// i-2 anchors it to the image (33001). The row gets 33003, and the valid-until text gets
		// 33004 only when an expiry date exists.
		int i=33001;
		ImageView img = new ImageView(this);
		img.setScaleType(ImageView.ScaleType.FIT_XY);
		img.setId(i++);		
		RelativeLayout.LayoutParams rlpImg = new RelativeLayout.LayoutParams(contentWidth,LayoutParams.WRAP_CONTENT);
		rlpImg.addRule(RelativeLayout.BELOW, 1004);
		container.addView(img,rlpImg);
		
		{
			// A target height of 0 makes Picasso scale the image to contentWidth while keeping its
			// aspect ratio.
			RequestCreator request = PicassoProvider.getInstance(this).load(LiveEasyUtil.emptyUrlOr(reward.getImageUrl()));
			request.resize(contentWidth, 0);
			request.into(img, null);
		}
		
		TextView txtTitle = LiveEasyUtil.createTextViewWithSetup(eRewardDetail.this, reward.getRewardName(), AppConfig.fontSizeXLarge, 0xff9d7e2c, Typeface.BOLD);
		txtTitle.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		txtTitle.setId(i++);
		txtTitle.setPadding(textPadding, padding, textPadding, padding);
		RelativeLayout.LayoutParams rlpNewsTitle = new RelativeLayout.LayoutParams(contentWidth,LayoutParams.WRAP_CONTENT);
		rlpNewsTitle.topMargin = marginPixel;
		rlpNewsTitle.addRule(RelativeLayout.BELOW, i-2);
		container.addView(txtTitle,rlpNewsTitle);
		
		final int headerHeight = getIntPixel(150);
		final int headerPadding = getIntPixel(10);
		
		RelativeLayout row = new RelativeLayout(this);
		row.setBackgroundColor(Color.TRANSPARENT);
		row.setId(i++);
		row.setPadding(0, 0, 0, headerPadding);
		RelativeLayout.LayoutParams rlpHeader = new RelativeLayout.LayoutParams(contentWidth,LayoutParams.WRAP_CONTENT);
		rlpHeader.addRule(RelativeLayout.BELOW, i-2);
		container.addView(row, rlpHeader);
		
		// The date is parsed with the full pattern and shown as yyyy/MM/dd. If parsing throws,
		// validDate stays "" and only the label is shown.
		if (!Util.isBlank(reward.getRewardExpiryDate())) {
			String validDate = "";
			try {
				Date d = LiveEasyUtil.parseDate(reward.getRewardExpiryDate(),"yyyy/MM/dd HH:mm:sss");
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
				validDate = sdf.format(d);
			} catch (Exception e) {
			}
			// English adds a space between the label and the date, while other languages join them
			// directly.
			TextView txtValidUntil = LiveEasyUtil.createTextViewWithSetup(eRewardDetail.this, getString(R.string.valid_until)+(LiveEasyUtil.isEnglish()?" ":"")+validDate, AppConfig.fontSizeMediumLarge, 0xff4c4c4c, Typeface.NORMAL);
			txtValidUntil.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
			txtValidUntil.setPadding(textPadding, 0, 0, 0);
			txtValidUntil.setId(i++);
			RelativeLayout.LayoutParams rlpNewsValid = new RelativeLayout.LayoutParams(contentWidth,btnHeight);
			rlpNewsValid.addRule(RelativeLayout.BELOW, i-2);
			rlpNewsValid.topMargin = marginPixel;
			row.addView(txtValidUntil,rlpNewsValid);
		}
		
		// Integer division runs first: on a 1080 px screen, 1080/5 = 216, and 216*3 = 648.
		imageHeight = LiveEasyUtil.screenWidth/5*3;
		rewardImage = new ImageView(this);
		// Uses a fixed id rather than the counter so the terms text below can anchor to it.
		rewardImage.setId(33015);
		RelativeLayout.LayoutParams rlpImage = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth-padding*2,imageHeight);
		rlpImage.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// 33004 is the valid-until text, which only exists when an expiry date is set; otherwise
		// the row id 33003 is used.
		rlpImage.addRule(RelativeLayout.BELOW, Util.isBlank(reward.getRewardExpiryDate())?33003:33004);
		rlpImage.setMargins(0, getIntPixel(16), 0, 0);
		row.addView(rewardImage,rlpImage);

		// Without a QR code, the image view stays empty but still takes up its imageHeight.
		if (!Util.isBlank(reward.getQrCode())) {
			LiveEasyUtil.showQrCode(rewardImage, imageHeight, reward.getQrCode());
		}
		
		TextView txtTnc = LiveEasyUtil.createTextViewWithSetup(eRewardDetail.this, reward.getRewardTnc(), AppConfig.fontSizeMediumLarge, 0xff4c4c4c, Typeface.NORMAL);
		txtTnc.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		txtTnc.setPadding(textPadding, 0, 0, 0);
		txtTnc.setId(View.generateViewId());
		RelativeLayout.LayoutParams rlpNewsTnc = new RelativeLayout.LayoutParams(contentWidth,LayoutParams.WRAP_CONTENT);
		// The terms sit under the QR image when one is shown; otherwise they use the same anchor
		// the image uses.
		if (!Util.isBlank(reward.getQrCode())) {
			rlpNewsTnc.addRule(RelativeLayout.BELOW, rewardImage.getId());
		}else {
			rlpNewsTnc.addRule(RelativeLayout.BELOW, Util.isBlank(reward.getRewardExpiryDate())?33003:33004);
		}
		rlpNewsTnc.topMargin = marginPixel;
		row.addView(txtTnc,rlpNewsTnc);

		// The use button and passcode dialog are only built for rewards with no QR code.
		if (Util.isBlank(reward.getQrCode())) {
			
			TextView txtUse = LiveEasyUtil.createTextViewWithSetup(eRewardDetail.this, getString(R.string.use_reward), AppConfig.fontSizeLarge, 0xffffffff, Typeface.BOLD);
			txtUse.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
			txtUse.setBackgroundColor(0xff358cc5);
			txtUse.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getDetailContext());
					
					alertDialogBuilder.setMessage(getString(R.string.enter_passcode_to_use));
					
			    	RelativeLayout rl = new RelativeLayout(context);
			    	rl.setPadding(0, padding+marginPixel, 0, 0);
			    	final EditText et = LiveEasyUtil.createEditText(context, null, AppConfig.fontSizeMediumLarge, 0xff5c5343, 0);
			    	et.setBackgroundResource(R.drawable.round_border);
			    	et.setPadding(marginPixel, 0, marginPixel, 0);
			    	et.setSingleLine();
			    	et.setMaxLines(1);
			    	// The passcode is kept to one line of at most 10 characters.
			    	et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
			    	et.setId(View.generateViewId());
			    	
			    	RelativeLayout.LayoutParams rlpEt = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,getIntPixel(40));
			    	rlpEt.rightMargin = marginPixel*2;
			    	rlpEt.leftMargin = marginPixel*2;
			    	
			    	rl.addView(et, rlpEt);
			    	
			    	ImageView img = new ImageView(context);
			    	img.setBackgroundColor(0xffcccccc);
			    	img.setId(View.generateViewId());
			    	// A 2 px grey rule under the field. The 2 px vertical rule centred below it
			    	// splits the row, with "use now" to its left and "cancel" to its right.
			    	RelativeLayout.LayoutParams rlpImg = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,2);
			    	rlpImg.addRule(RelativeLayout.BELOW, et.getId());
			    	rlpImg.topMargin = marginPixel*3;
			    	rl.addView(img, rlpImg);
			    	
			    	ImageView vertical = new ImageView(context);
			    	vertical.setBackgroundColor(0xffcccccc);
			    	vertical.setId(View.generateViewId());
			    	RelativeLayout.LayoutParams rlpImg1 = new RelativeLayout.LayoutParams(2,getIntPixel(40));
			    	rlpImg1.addRule(RelativeLayout.CENTER_HORIZONTAL);
			    	rlpImg1.addRule(RelativeLayout.BELOW, img.getId());
			    	rl.addView(vertical, rlpImg1);
			    	
			    	TextView txtUseNow = LiveEasyUtil.createTextViewWithSetup(context, getString(R.string.use_now), AppConfig.fontSizeMediumLarge, 0xff358cc5, Typeface.NORMAL);
			    	txtUseNow.setGravity(Gravity.CENTER);
			    	RelativeLayout.LayoutParams rlpUse = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,getIntPixel(40));
			    	rlpUse.addRule(RelativeLayout.BELOW, img.getId());
			    	rlpUse.addRule(RelativeLayout.LEFT_OF, vertical.getId());
			    	rl.addView(txtUseNow, rlpUse);
			    	
			    	TextView txtCancel = LiveEasyUtil.createTextViewWithSetup(context, getString(R.string.cancel), AppConfig.fontSizeMediumLarge, 0xff358cc5, Typeface.NORMAL);
			    	txtCancel.setGravity(Gravity.CENTER);
			    	RelativeLayout.LayoutParams rlpCancel = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,getIntPixel(40));
			    	rlpCancel.addRule(RelativeLayout.BELOW, img.getId());
			    	rlpCancel.addRule(RelativeLayout.RIGHT_OF, vertical.getId());
			    	rl.addView(txtCancel, rlpCancel);
			    	
					alertDialogBuilder.setView(rl);
					// The message view only exists once the dialog is shown, so it is looked up
					// and centred after show().
					final AlertDialog dialog = alertDialogBuilder.show();
					
					TextView textView = dialog.findViewById(android.R.id.message);
					textView.setGravity(Gravity.CENTER);
					
					// Both listeners are attached after show() because they need the returned
					// dialog in order to cancel it.
					txtUseNow.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// A blank passcode opens an error dialog and leaves the passcode
							// dialog open. Otherwise the dialog is cancelled right after the
							// redeem task is started.
							if (UiHelper.isBlank(et)) {
								LiveEasyUtil.createAlertDialogWithTitle(context, R.string.error, R.string.invalid_passcode, R.string.ok).show();
								return;
							}
							redeem(reward.getRewardId(), et.getText().toString());
							dialog.cancel();
						}
					});
					
					txtCancel.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							dialog.cancel();
						}
					});
				}
			});
			// The button is added to the container, not the row, below the row (33003), and spans
			// the screen width minus two margins.
			RelativeLayout.LayoutParams rlpUseBtn = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth-marginPixel*2,getIntPixel(40));
			rlpUseBtn.addRule(RelativeLayout.CENTER_HORIZONTAL);
			rlpUseBtn.addRule(RelativeLayout.BELOW, 33003);
			rlpUseBtn.topMargin = marginPixel;
			rlpUseBtn.bottomMargin = marginPixel;
			container.addView(txtUse, rlpUseBtn);
		}
	}
	
	private Context getDetailContext() {
		return eRewardDetail.this.context;
	}
	/**
	 * The thread-pool executor lets the task run alongside other AsyncTasks instead of waiting on
	 * the serial default. Its parameters are, in order, session id, reward id and passcode.
	 */
	public final void redeem(String rewardId, String passcode) {
		new RewardRedeemTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,LoginSession.sessionId,rewardId,passcode);
	}
	
}
