/*
 * Shows a list of bookings as a fixed-height ListView of three-band rows and opens a booking's
 * detail screen on tap. onCreate prepares the row bitmap and row height. reloadLang clears the
 * current list and starts MyBookingListTask with this activity. onItemsLoaded stores the returned
 * list, replaces the ListView and attaches a BookingAdapter that reads the bookings field. The
 * adapter builds every row from rowBackground and rowHeight, so onCreate must set both before any
 * list arrives.
 */
package com.syralio.liveEasy.homeService;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils.TruncateAt;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;

import java.util.List;

import unnamed.AppConfig;
import unnamed.HomeServiceCategory;
import unnamed.ListCallback;
import unnamed.LiveEasyUtil;
import unnamed.LoginSession;
import unnamed.MyBookingListTask;
import unnamed.UiHelper;
import unnamed.Util;

public class HomeServiceMyBooking extends LoginBase implements ListCallback {

	/**
	 * Backing data for BookingAdapter and the click handler; it is replaced on every
	 * onItemsLoaded.
	 */
	public List<HomeServiceCategory> bookings;
	public ListView bookingList;
	/**
	 * Pixel height of one row, taken from the row background bitmap; the list is six rows tall and
	 * each row is split into thirds.
	 */
	public int rowHeight;
	public Bitmap rowBackground;
	
	@Override
	public void reloadLang() {
		txtTitle.setText(getString(R.string.home_service_booking));
		if (this.bookingList != null) {
			this.bookingList.setAdapter(null);
		}
		String sessionId = LoginSession.sessionId;
		MyBookingListTask task = new MyBookingListTask(this, null, this);
		task.execute(sessionId);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		this.isLogin = false;
		this.isMain = false;
		this.titleStr = getString(R.string.my_application);
		// The back target stays null unless the intent carries a non-blank come_from extra, in
		// which case back leads to HomeServiceMain.
		this.btnBackClass = null;
		String comeFrom = this.getIntent().getStringExtra("come_from");
		if (!Util.isBlank(comeFrom)) {
			btnBackClass = HomeServiceMain.class;
		}
		super.onCreate(savedInstanceState);

		// Initialize the row background and row height
		this.rowBackground = LiveEasyUtil.loadBitmap(this, R.drawable.bkg_my_order_records_list);
		this.rowHeight = LiveEasyUtil.heightToPx(rowBackground.getHeight());
	}

	@Override
	public void onItemsLoaded(List<HomeServiceCategory> items) {
		this.bookings = items;
		// Any previous list is removed first, so repeated loads don't stack ListViews in the
		// layout.
		if (this.bookingList != null) {
			layout.removeView(this.bookingList);
		}
		this.bookingList = new ListView(this);
		this.bookingList.setDividerHeight(0);
		this.bookingList.setOnItemClickListener(new OnItemClickListener() {
			// position indexes bookings directly, matching the adapter, which maps row n to
			// bookings.get(n).
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String message = "item clicked: " + position;
				Intent intent = new Intent(context, HomeServiceMyBookingDetail.class);
				intent.putExtra("booking_id", bookings.get(position).bookingId);
				startActivity(intent);
			}
		});
		// The width leaves padding on each side, and the height is exactly six rows, so longer
		// lists scroll inside the ListView.
		RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(
				LiveEasyUtil.screenWidth - padding * 2, rowHeight * 6);
		listParams.addRule(RelativeLayout.BELOW, 1004);
		listParams.leftMargin = padding;
		listParams.topMargin = padding * 2;
		layout.addView(this.bookingList, listParams);

		BookingAdapter adapter = new BookingAdapter();
		this.bookingList.setAdapter(adapter);
	}

	public class BookingAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Relies on bookings being set, which onItemsLoaded does before it attaches the
			// adapter.
			return HomeServiceMyBooking.this.bookings.size();
		}

		@Override
		public HomeServiceCategory getItem(int position) {
			// Returns null for an empty list; getView is not asked for rows then because getCount
			// is 0.
			if(bookings.size()==0){
				return null;
			}
			return HomeServiceMyBooking.this.bookings.get(position);
		}

		public long getItemId(int position) {
			return position;
		}
		
		@SuppressWarnings("deprecation")
		public View getView(int position, View convertView, ViewGroup parent) {
			
			//Initialize row
			RelativeLayout row = new RelativeLayout(context);
			ImageView rowImage = new ImageView(context);
			rowImage.setBackground(new BitmapDrawable(context.getResources(), rowBackground));
			RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
					LiveEasyUtil.screenWidth - padding * 2, rowHeight);
			row.addView(rowImage, param);

			// Row-local view ids that let each value sit RIGHT_OF its title; each id appears only
			// once within a row.
			final int refNoIndex = 9501;
			final int statusTitleIndex = 9502;
			final int typeTitleIndex = 9503;
			final int dateTimeTitleIndex = 9504;
			final int refNoVlIndex = 9505;
			
			// Ref no
			TextView refNoTitle = UiHelper.createSingleLineTextView(
					context, getString(R.string.ref_no), AppConfig.fontSizeMedium,
					0xFFABACAD, 0, 0, Gravity.CENTER_VERTICAL);
			refNoTitle.setEllipsize(TruncateAt.END);
			refNoTitle.setId(refNoIndex);
			RelativeLayout.LayoutParams refNoTitleParam = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, rowHeight / 3);
			refNoTitleParam.leftMargin = getIntPixel(10);
			row.addView(refNoTitle, refNoTitleParam);
			// The ref value is capped at a third of the screen width and ellipsized, so a long ref
			// number stays clear of the status column.
			final int refNoVlWidth= LiveEasyUtil.screenWidth * 1 / 3;
			final int rowHeightDev3 = rowHeight / 3;
			
			TextView refNoValue = UiHelper.createSingleLineTextView(context, getItem(position).refNo, AppConfig.fontSizeMedium, 0xFF5C5343, 0, 0, Gravity.CENTER_VERTICAL);
			refNoValue.setEllipsize(TruncateAt.END);
			refNoValue.setId(refNoVlIndex);
			RelativeLayout.LayoutParams refNoValueParam = new RelativeLayout.LayoutParams(refNoVlWidth, rowHeightDev3);
			refNoValueParam.addRule(RelativeLayout.RIGHT_OF, refNoIndex);
			refNoValueParam.leftMargin = getIntPixel(10);
			row.addView(refNoValue, refNoValueParam);
			
			// status
			TextView statusTitle = UiHelper.createSingleLineTextView(
					context, getString(R.string.status), AppConfig.fontSizeMedium,
					0xFFABACAD, 0, 0, Gravity.CENTER_VERTICAL);
			statusTitle.setEllipsize(TruncateAt.END);
			statusTitle.setId(statusTitleIndex);
			RelativeLayout.LayoutParams statusTitleParam = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, rowHeight / 3);
			// Status is not tied to the ref column by a rule; it starts at half the screen width
			// plus getIntPixel(10).
			statusTitleParam.leftMargin = getIntPixel(10) + LiveEasyUtil.screenWidth / 2;
			row.addView(statusTitle, statusTitleParam);
			
			TextView statusValue = UiHelper.createSingleLineTextView(context, getItem(position).statusStr, AppConfig.fontSizeMedium, 0xFF5C5343, 0, 0, Gravity.CENTER_VERTICAL);
			statusValue.setEllipsize(TruncateAt.END);
			RelativeLayout.LayoutParams statusValueParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, rowHeightDev3);
			statusValueParam.addRule(RelativeLayout.RIGHT_OF, statusTitleIndex);
			statusValueParam.leftMargin = getIntPixel(10);
			row.addView(statusValue, statusValueParam);

			// Type
			TextView typeTitle = UiHelper.createSingleLineTextView(
					context, getString(R.string.type), AppConfig.fontSizeMedium,
					0xFFABACAD, 0, 0, Gravity.CENTER_VERTICAL);
			typeTitle.setEllipsize(TruncateAt.END);
			typeTitle.setId(typeTitleIndex);
			RelativeLayout.LayoutParams typeTitleParam = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, rowHeight / 3);
			// The type pair sits in the second band at rowHeight/3, and the date/time pair below
			// it in the third band at rowHeight*2/3.
			typeTitleParam.topMargin = rowHeight * 1 / 3;
			typeTitleParam.leftMargin = getIntPixel(10);
			row.addView(typeTitle, typeTitleParam);
			
			String catStr = getItem(position).catStr;
			UiHelper.concatDiscard("catStr: ", catStr);
			// Type and date/time values use createTextViewWithSetup with a transparent background,
			// unlike the single-line helper used for ref and status, so these two are not
			// ellipsized.
			TextView typeValue = LiveEasyUtil.createTextViewWithSetup(context, catStr, AppConfig.fontSizeMedium, 0xFF5C5343, Typeface.NORMAL);
			typeValue.setBackgroundColor(Color.TRANSPARENT);
			typeValue.setGravity(Gravity.CENTER_VERTICAL);
			RelativeLayout.LayoutParams typeValueParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, rowHeightDev3);
			typeValueParam.topMargin = rowHeight * 1 / 3;
			typeValueParam.addRule(RelativeLayout.RIGHT_OF, typeTitleIndex);
			typeValueParam.leftMargin = getIntPixel(10);
			row.addView(typeValue, typeValueParam);

			//date_time
			TextView dateTimeTitle = UiHelper.createSingleLineTextView(
					context, getString(R.string.date_time), AppConfig.fontSizeMedium,
					0xFFABACAD, 0, 0, Gravity.CENTER_VERTICAL);
			dateTimeTitle.setEllipsize(TruncateAt.END);
			dateTimeTitle.setId(dateTimeTitleIndex);
			RelativeLayout.LayoutParams dateTimeTitleParam = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, rowHeight / 3);
			dateTimeTitleParam.topMargin = rowHeight * 2 / 3;
			dateTimeTitleParam.leftMargin = getIntPixel(10);
			row.addView(dateTimeTitle, dateTimeTitleParam);
			
			TextView dateTimeValue = LiveEasyUtil.createTextViewWithSetup(context, getItem(position).dateTime, AppConfig.fontSizeMedium, 0xFF5C5343, Typeface.NORMAL);
			dateTimeValue.setBackgroundColor(Color.TRANSPARENT);
			dateTimeValue.setGravity(Gravity.CENTER_VERTICAL);
			RelativeLayout.LayoutParams dateTimeValueParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, rowHeightDev3);
			dateTimeValueParam.topMargin = rowHeight * 2 / 3;
			dateTimeValueParam.addRule(RelativeLayout.RIGHT_OF, dateTimeTitleIndex);
			dateTimeValueParam.leftMargin = getIntPixel(10);
			row.addView(dateTimeValue, dateTimeValueParam);		
			
			return row;
		}
		
	}
	
}
