/*
 * Lists the user's rewards. reloadLang starts a RewardListTask with the session id, and the task
 * hands its result back through onRewardsLoaded. That callback swaps in a new ListView whose
 * adapter builds every row from scratch, with a thumbnail, name, a used-on or valid-until line and
 * a used/expired badge. Tapping an enabled row opens eRewardDetail with that reward under the
 * "reward" extra. onCreate only prepares the arrow bitmap and margins; no list appears until
 * onRewardsLoaded runs.
 */
package com.syralio.liveEasy.eReward;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;
import com.syralio.liveEasy.eReward.object.RewardJson;
import com.syralio.liveEasy.main.Main;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import unnamed.AppConfig;
import unnamed.PicassoProvider;
import com.squareup.picasso.RequestCreator;
import unnamed.LiveEasyUtil;
import unnamed.LoginSession;
import unnamed.RewardListCallback;
import unnamed.RewardListTask;
import unnamed.UiHelper;
import unnamed.Util;

public class eRewardList extends LoginBase implements RewardListCallback{
	public List<RewardJson> rewards;
	/**
	 * Recomputed in every getView call from the arrow bitmap height and the screen height.
	 */
	public int itemHeight;
	public int itemMargin;
	/**
	 * Serves as each row's background and fixes the row height, so it must be loaded before any
	 * row is built.
	 */
	public Bitmap arrowBitmap;
	public ListView listView;
	
	@Override
	public void reloadLang() {
		if (listView!=null) {
			// Removing the adapter empties the visible list while the new fetch runs.
			listView.setAdapter(null);
		}
		
		new RewardListTask(this, this).execute(new String[]{LoginSession.sessionId});
	}
	
	@Override
	public void onCreate(android.os.Bundle savedInstanceState) {
		isLogin = false;
		isMain = false;
		titleStr = getString(R.string.e_rewards);
		btnBackClass = Main.class;
		super.onCreate(savedInstanceState);
		txtUnit.setVisibility(View.GONE);
		if (!Util.isBlank(getIntent().getStringExtra("come_from"))&&getIntent().getStringExtra("come_from").equalsIgnoreCase("main")) {
			btnBackClass = Main.class;
		}
		
		arrowBitmap = LiveEasyUtil.loadBitmap(this, R.drawable.bkg_e_rewards_list_arrow);
		itemMargin = padding * 2;
		
	};
	
	
	@Override
	public void onRewardsLoaded(List<RewardJson> list) {
		UiHelper.newBuilder("list.size():").append(list.size()).toString();
		this.rewards = list;
		// Each call replaces the previous `ListView` in the layout with a new one.
		if (listView!=null) {
			layout.removeView(listView);
		}
		listView = new ListView(this);
		listView.setDivider(new ColorDrawable(0xffacacac));
		listView.setDividerHeight(1);
		
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth,LayoutParams.MATCH_PARENT);
		// The list spans the full screen width and sits below the view with id 1000 in the base
		// layout.
		rlp.addRule(RelativeLayout.BELOW, 1000);
		layout.addView(listView, rlp);
		
		listView.setAdapter(new RewardAdapter());
	}
	
	public class RewardAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// rewards is assigned in onRewardsLoaded before the adapter is created, so it is set
			// whenever this runs.
			return rewards.size();
		}

		@Override
		public RewardJson getItem(int position) {
			// With an empty list, getCount is 0, so the list requests no rows and this branch only
			// guards direct calls.
			if (rewards.size()==0) {
				return null;
			}else {
				return rewards.get(position);
			}
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			
			// convertView is ignored, so every call builds a new row.
			RelativeLayout outer = new RelativeLayout(getListDialogContext());
			// row height scales the arrow bitmap to the screen height (1334 px design height)
			itemHeight = (int) (arrowBitmap.getHeight()*LiveEasyUtil.screenHeight/1334f + 0.5);
			// For example, a 200 px tall bitmap on a 1920 px high screen gives
			// (int)(200*1920/1334f + 0.5) = (int)288.36 = 288.
			ImageView arrow = new ImageView(context);
			arrow.setBackground(new BitmapDrawable(context.getResources(), arrowBitmap));
			// Every row's arrow uses id 9999; ids only need to be unique within a single row.
			arrow.setId(9999);
			RelativeLayout.LayoutParams arrowLayout = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,itemHeight);
			outer.addView(arrow, arrowLayout);
			
			ImageView thumbnail = new ImageView(context);
			thumbnail.setId(View.generateViewId());
			thumbnail.setBackgroundColor(0xffcccccc);
			// The square thumbnail is itemHeight minus two margins on a side. For example, with
			// itemHeight 288 and itemMargin 20, it is 248 px.
			RelativeLayout.LayoutParams thumbnailLayoutParams = new RelativeLayout.LayoutParams(itemHeight-itemMargin*2, itemHeight-itemMargin*2);
			thumbnailLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
			thumbnailLayoutParams.leftMargin = itemMargin*2;
			outer.addView(thumbnail, thumbnailLayoutParams);
			
			TextView txtTitle = LiveEasyUtil.createTextViewWithSetup(context, getItem(position).getRewardName(), AppConfig.fontSizeMediumLarge, 0xff4c4c4c, Typeface.NORMAL);
			txtTitle.setBackgroundColor(Color.TRANSPARENT);
			txtTitle.setGravity(Gravity.TOP);
			txtTitle.setMaxLines(3);
			txtTitle.setEllipsize(TextUtils.TruncateAt.END);
			txtTitle.setId(View.generateViewId());
			RelativeLayout.LayoutParams titleLayoutParams = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth*2/3, LayoutParams.WRAP_CONTENT);
			titleLayoutParams.topMargin = itemMargin;
			titleLayoutParams.leftMargin = itemMargin;
			titleLayoutParams.addRule(RelativeLayout.RIGHT_OF,thumbnail.getId());
			outer.addView(txtTitle, titleLayoutParams);
			
			String statusStr = "";
			// The date line appears only when an expiry date or a used date is present.
			if(!Util.isBlank(getItem(position).getRewardExpiryDate()) || !Util.isBlank(getItem(position).getRewardUsedDate())) {
				String validDate = "";
				try {
					// Each date is parsed separately. A failure leaves its string "", so an
					// unparseable or missing used date falls back to the valid-until text.
					Date date = LiveEasyUtil.parseDate(getItem(position).getRewardExpiryDate(),"yyyy/MM/dd HH:mm:sss");
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
					validDate = sdf.format(date);
				} catch (Exception e) {
				}
				String usedDate = "";
				try {
					Date date = LiveEasyUtil.parseDate(getItem(position).getRewardUsedDate(),"yyyy/MM/dd HH:mm:sss");
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
					usedDate = sdf.format(date);
				} catch (Exception e) {
				}
				
				// A used date takes priority and is shown in grey; otherwise the expiry line is
				// shown in red.
				String usedOrValid = !Util.isBlank(usedDate)?getString(R.string.used_on)+(LiveEasyUtil.isEnglish()?" ":"")+usedDate:getString(R.string.valid_until)+(LiveEasyUtil.isEnglish()?" ":"")+validDate;
				TextView txtDate = UiHelper.createSingleLineTextView(context, usedOrValid, AppConfig.fontSizeMedium, !Util.isBlank(usedDate)?0xff959595:0xffeb7a7a, 0, 0, Gravity.CENTER_VERTICAL);
				txtDate.setEllipsize(TextUtils.TruncateAt.END);
				RelativeLayout.LayoutParams validUntilLayoutParams = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth*2/3, LayoutParams.WRAP_CONTENT);
				validUntilLayoutParams.topMargin = padding;
				validUntilLayoutParams.leftMargin = itemMargin;
				validUntilLayoutParams.addRule(RelativeLayout.RIGHT_OF,thumbnail.getId());
				validUntilLayoutParams.addRule(RelativeLayout.BELOW,txtTitle.getId());
				outer.addView(txtDate, validUntilLayoutParams);
			}
			
			
			RequestCreator request = PicassoProvider.getInstance(context).load(LiveEasyUtil.emptyUrlOr(getItem(position).getThumbnailUrl()));
			// A height of 0 keeps the thumbnail's aspect ratio at the square's width.
			request.resize(itemHeight-itemMargin*2, 0);
			request.into(thumbnail, null);
			
			if (!Util.isBlank(getItem(position).getRewardExpiryDate()) || !Util.isBlank(getItem(position).getRewardUsedDate())) {
				// Used takes priority over expired; a reward that is neither gets no badge, and
				// its row stays enabled.
				if (!Util.isBlank(getItem(position).getRewardUsedDate())) {
					statusStr = getString(R.string.used);
				}else if (getItem(position).isExpired()) {
					statusStr = getString(R.string.expired);
				}
					
				if (!Util.isBlank(statusStr)) {
					TextView txtStatus = LiveEasyUtil.createTextViewWithSetup(context, statusStr, AppConfig.fontSizeMedium, 0xffffffff, Typeface.NORMAL);
					txtStatus.setBackgroundColor(!Util.isBlank(getItem(position).getRewardUsedDate())?0xff00a651:0xffa94b4b);
					txtStatus.setGravity(Gravity.CENTER);
					txtStatus.setSingleLine();
					txtStatus.setEllipsize(TextUtils.TruncateAt.END);
					// With itemHeight 288 and itemMargin 20, the badge is 268 by 188 px, pinned
					// right and centred vertically.
					RelativeLayout.LayoutParams statusLayoutParams = new RelativeLayout.LayoutParams(itemHeight-itemMargin, itemHeight-itemMargin*5);
					statusLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					statusLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
					statusLayoutParams.rightMargin = itemMargin;
					outer.addView(txtStatus, statusLayoutParams);
					
					// Disabled rows do not run the click listener set below, so used and expired
					// rewards cannot be opened.
					outer.setEnabled(false);
				}
			}
			
			
			
			outer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					UiHelper.newBuilder("item clicked: ").append(position).toString();
					Intent i = new Intent(getListContext(),eRewardDetail.class);
					// eRewardDetail reads this back with getParcelableExtra under the same
					// "reward" key.
					i.putExtra("reward", getItem(position));
					startActivity(i);
				}
			});
			
			return outer;
		}
		
	}


	private Context getListContext() {
		return eRewardList.this.context;
	}
	private Context getListDialogContext() {
		return eRewardList.this.context;
	}

}
