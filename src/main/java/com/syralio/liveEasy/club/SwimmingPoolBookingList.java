/*
 * Shows a list of swimming-pool activities and opens the detail screen for the one tapped.
 * onCreate sets the base-class flags and title, then starts SwimmingPoolListTask with the session
 * id and the "typeId" intent extra. showActivities takes a list of ActivityInfo and stores it in
 * the shared activities field. It then builds a header from the "actType" extra and a ListView
 * anchored below that header. BookingListAdapter draws each row from that same field, and a tap
 * serializes the chosen ActivityInfo to JSON for SwimmingPoolBookingDetail.
 */
package com.syralio.liveEasy.club;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils.TruncateAt;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;

import java.util.List;

import unnamed.ActivityInfo;
import unnamed.AppConfig;
import com.google.gson.Gson;
import unnamed.LiveEasyUtil;
import unnamed.LoginSession;
import unnamed.SwimmingPoolListTask;
import unnamed.UiHelper;

public class SwimmingPoolBookingList extends LoginBase {
	
	/**
	 * Shared by the adapter and the item-click listener, so both index the same list by row
	 * position; it is null until showActivities runs.
	 */
	public List<ActivityInfo> activities;
	public ListView listView;
	public TextView headerView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// These are assigned ahead of super.onCreate, so anything the base onCreate reads from
		// them already holds these values.
		needRediectMain = true;
		isLogin = false;
		isMain = false;
		titleStr = getString(R.string.swimming_pool_booking);
		btnBackClass = null;
		super.onCreate(savedInstanceState);
		
		String sessionId = LoginSession.sessionId;
		String sessionIdLog = "s_id: " + sessionId;
		
		// getStringExtra returns null when the extra is absent; SwimmingPoolBookingMain passes an
		// empty string here.
		String typeIdStr = getIntent().getStringExtra("typeId");
		String typeIdLog = "typeIdStr: " + typeIdStr;

		// Task parameters are positional: index 0 is the session id, index 1 the type id.
		new SwimmingPoolListTask(SwimmingPoolBookingList.this).execute(new String[] { sessionId, typeIdStr });

	}

	public void openBookingDetail(ActivityInfo info) {
		// A null activity is ignored and no screen is opened.
		if(info != null) {
			Intent intent = new Intent(SwimmingPoolBookingList.this, SwimmingPoolBookingDetail.class);
			String actJson = new Gson().toJson(info);

			// The detail screen must read the same "activityJson" key and parse it back into
			// ActivityInfo.
			intent.putExtra("activityJson", actJson);
			startActivity(intent);
		}

	}

	public void showActivities(final List<ActivityInfo> activityInfos) {
		final String actTypeStr = getIntent().getStringExtra("actType");
		UiHelper.concat("actTypeStr: ", actTypeStr);
		
		// The header text is the "actType" extra, which is empty when opened from
		// SwimmingPoolBookingMain.
		headerView = LiveEasyUtil.createTextViewWithSetup(this, actTypeStr, AppConfig.fontSizeXLarge, Color.WHITE, Typeface.BOLD);
		headerView.setGravity(Gravity.CENTER);
		headerView.setBackgroundColor(0xFF928880);
		// Id 9508 is what the list's BELOW rule further down refers to, so both values must change
		// together.
		headerView.setId(9508);
		headerView.setPadding(0, 0, 0, 0);
		
		// Width is the screen minus a padding on each side, and leftMargin of one padding centres
		// it; e.g. screen 720 and padding 10 give a 700-wide view at x 10.
		LayoutParams txtParam = new LayoutParams(LiveEasyUtil.screenWidth - padding*2, 0);
		txtParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
		txtParam.addRule(RelativeLayout.BELOW, 0x3EC);
		
		txtParam.leftMargin = padding;
		layout.addView(headerView, txtParam);
		
		
		
		btnH = getIntPixel(130);
		
		// Must be assigned before the adapter is attached, because getCount reads this field as
		// soon as the list lays out.
		activities = activityInfos;
		
		listView = new ListView(this);
		listView.setBackgroundColor(0xFFDBD3CC);
		listView.setDivider(new ColorDrawable(Color.WHITE));
		// Using padding as the divider height leaves a white gap between rows.
		listView.setDividerHeight(padding);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				UiHelper.concatDiscard("item clicked: ", position);
				// The position indexes activities directly, which lines up with the adapter
				// because getItem uses the same index.
				openBookingDetail(activities.get(position));

			}
		});
		
		LayoutParams listParam = new LayoutParams(LiveEasyUtil.screenWidth - padding*2, LayoutParams.WRAP_CONTENT);
		listParam.addRule(RelativeLayout.BELOW, 9508);


		listParam.leftMargin = padding;
		listParam.topMargin = padding;
		listParam.bottomMargin = padding;
		layout.addView(listView, listParam);
		
		BookingListAdapter adapter = new BookingListAdapter();
		listView.setAdapter(adapter);

	}
	
	/**
	 * Returns the context field inherited from the base class for the given list screen.
	 */
	public static Context contextFromList(SwimmingPoolBookingList list){
		return list.context;
	}
	
	/**
	 * Inner class so it can read the enclosing screen's activities, padding and context directly.
	 */
	public class BookingListAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return activities.size();
		}

		@Override
		public ActivityInfo getItem(int position) {
			// With an empty list getCount is 0, so the list never asks for a row in that case.
			if(activities.size() == 0){
				return null;
			} else {
				return activities.get(position);
			}
			
		}

		@Override
		public long getItemId(int position) {
			// The row id is simply the position.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			// A fresh row is built on every call and convertView is not reused, so the background
			// bitmap is loaded once per row shown.
			Bitmap bmpList = LiveEasyUtil.loadBitmap(contextFromList(SwimmingPoolBookingList.this), R.drawable.club_bkg_records_list);
			int cellHeight = LiveEasyUtil.heightToPx(bmpList.getHeight());
			
			int labelW = LayoutParams.WRAP_CONTENT;
			// The cell is split into fifths: four label rows at tops 0, 1/5, 2/5 and 3/5 of
			// cellHeight, each a fifth tall; e.g. cellHeight 250 gives 50-high rows at 0, 50, 100
			// and 150.
			int labelH = cellHeight / 5;
			RelativeLayout layout = new RelativeLayout(context);
			layout.setBackground(new BitmapDrawable(context.getResources(), bmpList));
			layout.setPadding(0, padding, 0, padding);
			
			int leftMargin = padding;
			// The wider right margin keeps value text clear of the right edge of the background.
			int rightMargin = padding * 6;
			final int leftPanelW = LayoutParams.MATCH_PARENT;
			final int leftPanelH = cellHeight / 5;
			
			final int textColor = 0xFF5C5343;
			final int textSize = AppConfig.fontSizeMediumLarge;

			//Activity Code Title
			TextView titleView = UiHelper.createSingleLineTextView(context, getString(R.string.activity_code), textSize, 0xFF717174, 0, 0, Gravity.CENTER_VERTICAL);
			titleView.setEllipsize(TruncateAt.END);
			// Each title gets an id so its value can be placed RIGHT_OF it; 9501, 9503, 9504 and
			// 9506 must stay distinct within the row.
			titleView.setId(9501);

			LayoutParams titleParam = new LayoutParams(labelW, labelH);
			titleParam.leftMargin = leftMargin * 2;
			layout.addView(titleView, titleParam);
			
			//Activity Code Value
			TextView valueView = UiHelper.createSingleLineTextView(context, getItem(position).code, textSize, textColor, 0, 0, Gravity.CENTER_VERTICAL);
			valueView.setEllipsize(TruncateAt.END);
			
			LayoutParams valueParam = new LayoutParams(labelW, labelH);
			valueParam.addRule(RelativeLayout.RIGHT_OF, 9501);
			valueParam.leftMargin = leftMargin * 2;
			valueParam.rightMargin = rightMargin;
			layout.addView(valueView, valueParam);
			
			//Activity Name Title
			TextView titleView2 = UiHelper.createSingleLineTextView(context, getString(R.string.activity_name), textSize, 0xFF717174, 0, 0, Gravity.CENTER_VERTICAL);
			titleView2.setEllipsize(TruncateAt.END);
			titleView2.setId(9503);

			LayoutParams titleParam2 = new LayoutParams(labelW, labelH);
			titleParam2.topMargin = cellHeight * 1 / 5;
			titleParam2.leftMargin = leftMargin * 2;
			layout.addView(titleView2, titleParam2);
			
			//Activity Name Value
			TextView valueView2 = LiveEasyUtil.createTextViewWithSetup(context, getItem(position).name, textSize, textColor, Typeface.NORMAL);
			valueView2.setBackgroundColor(Color.TRANSPARENT);
			valueView2.setGravity(Gravity.CENTER_VERTICAL);
			
			LayoutParams valueParam2 = new LayoutParams(leftPanelW, leftPanelH);
			valueParam2.topMargin = cellHeight * 1 / 5;
			valueParam2.addRule(RelativeLayout.RIGHT_OF, 9503);
			valueParam2.leftMargin = leftMargin * 2;
			valueParam2.rightMargin = rightMargin;
			layout.addView(valueView2, valueParam2);

			//Activity Session Title
			TextView titleView3 = UiHelper.createSingleLineTextView(context, getString(R.string.date_time), textSize, 0xFF717174, 0, 0, Gravity.CENTER_VERTICAL);
			titleView3.setEllipsize(TruncateAt.END);
			titleView3.setId(9504);

			LayoutParams titleParam3 = new LayoutParams(labelW, labelH);
			titleParam3.topMargin = cellHeight * 2 / 5;
			titleParam3.leftMargin = leftMargin * 2;
			layout.addView(titleView3, titleParam3);
			
			//Activity Session Value
			TextView valueView3 = UiHelper.createSingleLineTextView(context, getItem(position).schedule.get(0) + (getItem(position).schedule.size() == 1 ? "" : "..."), textSize, textColor, 0, 0, Gravity.CENTER_VERTICAL);
			valueView3.setEllipsize(TruncateAt.END);
			
			LayoutParams valueParam3 = new LayoutParams(leftPanelW, leftPanelH);
			valueParam3.topMargin = cellHeight * 2 / 5;
			valueParam3.addRule(RelativeLayout.RIGHT_OF, 9504);
			valueParam3.leftMargin = leftMargin * 2;
			valueParam3.rightMargin = rightMargin;
			layout.addView(valueView3, valueParam3);

			//Activity Quota Title
			TextView titleViewQuota = UiHelper.createSingleLineTextView(context, getString(R.string.activity_remain_quota), textSize, 0xFF717174, 0, 0, Gravity.CENTER_VERTICAL);
			titleViewQuota.setEllipsize(TruncateAt.END);
			titleViewQuota.setId(9506);

			LayoutParams titleParamQuota = new LayoutParams(labelW, labelH);
			titleParamQuota.topMargin = cellHeight * 3 / 5;
			titleParamQuota.leftMargin = leftMargin * 2;
			layout.addView(titleViewQuota, titleParamQuota);
			
			//Activity Quota Value
			TextView valueViewQuota = LiveEasyUtil.createTextViewWithSetup(context, Integer.parseInt(getItem(position).remainQuota) > 0 ? getItem(position).remainQuota : getResources().getString(R.string.activity_full), textSize, textColor, Typeface.NORMAL);
			valueViewQuota.setBackgroundColor(Color.TRANSPARENT);
			valueViewQuota.setGravity(Gravity.CENTER_VERTICAL);
			
			LayoutParams valueParamQuota = new LayoutParams(leftPanelW, leftPanelH);
			valueParamQuota.topMargin = cellHeight * 3 / 5;
			valueParamQuota.addRule(RelativeLayout.RIGHT_OF, 9506);
			valueParamQuota.leftMargin = leftMargin * 2;
			valueParamQuota.rightMargin = rightMargin;
			layout.addView(valueViewQuota, valueParamQuota);
			
			
			return layout;
		}
		
	}

	@Override
	public void reloadLang() {
		// Only the title bar text is refreshed; the header and the rows keep the text they were
		// built with.
		txtTitle.setText(getString(R.string.swimming_pool_booking));
	}

}
