/*
 * Shows a list of bookings in a ListView of fixed height, and opens the detail screen when a row
 * is tapped. onCreate chooses the back target from the "come_from" extra and parses a booking list
 * passed as JSON. reloadLang then either builds the list from that data or, when the data is
 * missing or empty, starts a BookingListTask and waits for onBookingsLoaded. Both paths end in
 * buildBookingList, which adds a new ListView backed by BookingAdapter over the shared bookings
 * field. A tapped row's booking is serialized back to JSON and handed to
 * SwimmingPoolBookingMyBookingDetail.
 */
package com.syralio.liveEasy.club;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;
import com.syralio.liveEasy.main.Main;

import java.lang.reflect.Type;
import java.util.ArrayList;

import unnamed.AppConfig;
import unnamed.BookingActivity;
import unnamed.BookingListTask;
import unnamed.OrderListCallback;
import unnamed.LiveEasyUtil;
import unnamed.LoginSession;
import unnamed.MemberInfo;
import unnamed.UiHelper;
import unnamed.Util;
import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;

/**
 * 我的預約：列出預約記錄，點擊後開啟預約詳情
 */
public class SwimmingPoolBookingMyBooking extends LoginBase implements OrderListCallback {

	/**
	 * Read live by BookingAdapter and the click listener, so a row position always indexes the
	 * current contents. It is null after onCreate when no JSON extra was given.
	 */
	public ArrayList<BookingActivity> bookings;
	public ListView bookingList;
	/**
	 * Pixel height of one row, taken from the row background image. Rows are split into thirds of
	 * this value, and the list is six rows tall.
	 */
	public int itemHeight;
	public Bitmap backgroundBitmap;

	@Override 
	public void onCreate(Bundle savedInstanceState) {
		isLogin = false; 
		isMain = false;
		
		titleStr = getString(R.string.my_booking);
		btnBackClass = null;
	
		super.onCreate(savedInstanceState);
		
		// A "come_from" of "main", in any case, returns to Main. Any other non-blank value returns
		// to SwimmingPoolBookingMain. A missing or blank value keeps the null set above.
		if (!Util.isBlank(getIntent().getStringExtra("come_from")) && getIntent().getStringExtra("come_from").equalsIgnoreCase("main")) {
			btnBackClass = Main.class;
		}
		else if (!Util.isBlank(getIntent().getStringExtra("come_from"))) {
			btnBackClass = SwimmingPoolBookingMain.class;
		}
		
		backgroundBitmap = LiveEasyUtil.loadBitmap(this, R.drawable.bkg_my_order_records_list);
		itemHeight = LiveEasyUtil.heightToPx(backgroundBitmap.getHeight());
		String actJson = getIntent().getStringExtra("actOrderListJson");
		bookings = new ArrayList<>();
		Type type = new TypeToken<ArrayList<BookingActivity>>(){}.getType();
		// The TypeToken makes Gson build BookingActivity elements for the list. A missing extra
		// yields null here, and reloadLang treats that like an empty list and loads the bookings
		// itself.
		bookings = new Gson().fromJson(actJson, type);
	}
	
	@Override
	public void reloadLang() {
		txtTitle.setText(getString(R.string.my_booking));
		
		// Drops the list from an earlier call so that repeated reloads do not stack ListViews in
		// the layout.
		if (bookingList != null) {
			bookingList.setAdapter(null);
			layout.removeView(bookingList);
		}
		
		if (bookings != null && bookings.size() > 0) {
			buildBookingList();
		}
		else {
			// No usable data was passed in, so the bookings are loaded for the current session. A
			// loaded list is handled in onBookingsLoaded.
			String sessionId = LoginSession.sessionId;
			BookingListTask task = new BookingListTask(this, null, this);
			task.execute(sessionId);
		}
	}
	
	@Override
	public void onBookingsLoaded(ArrayList<BookingActivity> bookings, ArrayList<MemberInfo> memberList) {
		// The member list is not used. A null or empty result replaces the stored list but builds
		// nothing, so no list appears.
		this.bookings = bookings;
		
		if (this.bookings != null && this.bookings.size() > 0) {
			buildBookingList();
		}
	}
	
	public void buildBookingList() {
		// Each call creates a new ListView and adds it to the layout; reloadLang removes the old one.
		bookingList = new ListView(this);
		bookingList.setDividerHeight(1);
		AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() { 
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
				String clickedStr = "item clicked: " + pos;
				
				Context context = SwimmingPoolBookingMyBooking.this.context;
				Class<?> destClass = SwimmingPoolBookingMyBookingDetail.class;
				Intent intent = new Intent(context, destClass);
				Gson parser = new Gson();
				// The detail screen reads this from the "actOrderJson" extra and parses it back
				// into a BookingActivity in its own onCreate.
				String actOrderJson = parser.toJson(bookings.get(pos));
				intent.putExtra("actOrderJson", actOrderJson);
				
				startActivity(intent);
			}
		};
		bookingList.setOnItemClickListener(listener);

		// The width is the screen less padding on both sides, which matches the row background
		// width in getView. The height is six rows, so a longer list scrolls inside it. The list
		// sits below the view with id 1004.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - padding*2, itemHeight*6);
		params.addRule(RelativeLayout.BELOW, 1004);
		params.leftMargin = padding;
		params.topMargin = padding*2;
		layout.addView(bookingList, params);

		BookingAdapter adapter = new BookingAdapter();
		bookingList.setAdapter(adapter);
	}
	
	public class BookingAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return bookings.size();
		}

		@Override
		public BookingActivity getItem(int pos) {
			if (bookings.size() == 0) {
				return null;
			}
			else {
				return bookings.get(pos);
			}
		}

		@Override
		public long getItemId(int pos) {
			return pos;
		}

		@Override
		public View getView(int pos, View convertView, ViewGroup parent) {
			// These ids only need to be unique inside this row's RelativeLayout, where they anchor
			// the RIGHT_OF rules. For example, the reference value sits right of 9501 (startId +
			// 1).
			final int startId = 9500;
			final int refNoLabelId = startId + 1;
			final int refNoValueId = startId + 5;
			final int actLabelId = startId + 3;
			final int dateTimeLabelId = startId + 4;
			
			// A new row is built on every call and convertView is never reused. The row has three
			// bands of itemHeight/3 at top margins 0, itemHeight/3 and itemHeight*2/3. For
			// example, itemHeight 150 gives bands at 0, 50 and 100, each 50 pixels tall.
			RelativeLayout layout = new RelativeLayout(context);
			
			ImageView bkgImg = new ImageView(context);
			bkgImg.setBackground(new BitmapDrawable(context.getResources(), backgroundBitmap));
			int bkgW = LiveEasyUtil.screenWidth - padding*2;
			layout.addView(bkgImg, new RelativeLayout.LayoutParams(bkgW, itemHeight));
			
			String refNoStr = getString(R.string.ref_no);
			TextView refNoLabel = UiHelper.createSingleLineTextView(context, refNoStr, AppConfig.fontSizeMediumLarge, -5526355, Color.TRANSPARENT, 0, Gravity.CENTER_VERTICAL);
			refNoLabel.setEllipsize(TextUtils.TruncateAt.END);
			refNoLabel.setId(refNoLabelId);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, itemHeight/3);
			params.leftMargin = getIntPixel(10);
			layout.addView(refNoLabel, params);

			String refNoValue = getItem(pos).referenceNumber;
			TextView refNoValueLabel = UiHelper.createSingleLineTextView(context, refNoValue, AppConfig.fontSizeMediumLarge, -10726589, Color.TRANSPARENT, 0, Gravity.CENTER_VERTICAL);
			refNoValueLabel.setEllipsize(TextUtils.TruncateAt.END);
			refNoValueLabel.setId(refNoValueId);
			// Capped at a third of the screen width and ellipsized at the end, so a long reference
			// number is cut short.
			params = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth*1/3, itemHeight/3);
			params.addRule(RelativeLayout.RIGHT_OF, refNoLabelId);
			params.leftMargin = getIntPixel(10);
			params.rightMargin = getIntPixel(30);
			layout.addView(refNoValueLabel, params);
			
			String actStr = getString(R.string.activity);
			TextView activityLabel = UiHelper.createSingleLineTextView(context, actStr, AppConfig.fontSizeMediumLarge, -5526355, Color.TRANSPARENT, 0, Gravity.CENTER_VERTICAL);
			activityLabel.setEllipsize(TextUtils.TruncateAt.END);
			activityLabel.setId(actLabelId);
			params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, itemHeight/3);
			params.topMargin = itemHeight*1/3;
			params.leftMargin = getIntPixel(10);
			layout.addView(activityLabel, params);

			String actStrValue = getItem(pos).activity.name;
			UiHelper.concatDiscard("actStr: ", actStrValue);
			TextView actLabelValue = LiveEasyUtil.createTextViewWithSetup(context, actStrValue, AppConfig.fontSizeMediumLarge, -10726589, Typeface.NORMAL);
			actLabelValue.setBackgroundColor(Color.TRANSPARENT);
			actLabelValue.setGravity(Gravity.CENTER_VERTICAL);
			params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, itemHeight/3);
			params.topMargin = itemHeight*1/3;
			params.addRule(RelativeLayout.RIGHT_OF, actLabelId);
			params.leftMargin = getIntPixel(10);
			params.rightMargin = getIntPixel(30);
			layout.addView(actLabelValue, params);

			// Added only when the schedule has at least one entry. With an empty schedule, the
			// third band stays blank.
			if (getItem(pos).activity.schedule.size() > 0) {
				String dateTimeStr = getString(R.string.date_time);
				TextView dateTimeLabel = UiHelper.createSingleLineTextView(context, dateTimeStr, AppConfig.fontSizeMediumLarge, -5526355, Color.TRANSPARENT, 0, Gravity.CENTER_VERTICAL);
				dateTimeLabel.setEllipsize(TextUtils.TruncateAt.END);
				dateTimeLabel.setId(dateTimeLabelId);
				params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, itemHeight/3);
				params.topMargin = itemHeight*2/3;
				params.leftMargin = getIntPixel(10);

				// 加入日期標籤，並以第一個日期（多於一個時加 "..."）組成顯示文字
				String dateTimeStrValue = UiHelper.addViewToLayout(layout, dateTimeLabel, params)
						.append(getItem(pos).activity.schedule.get(0))
						.append((getItem(pos).activity.schedule.size() > 1) ? "..." : "").toString();
				TextView dateTimeLabelValue = UiHelper.createSingleLineTextView(context, dateTimeStrValue, AppConfig.fontSizeMediumLarge, -10726589, Color.TRANSPARENT, 0, Gravity.CENTER_VERTICAL);
				dateTimeLabelValue.setEllipsize(TextUtils.TruncateAt.END);
				params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, itemHeight/3);
				params.topMargin = itemHeight*2/3;
				params.addRule(RelativeLayout.RIGHT_OF, dateTimeLabelId);
				params.leftMargin = getIntPixel(10);
				layout.addView(dateTimeLabelValue, params);
			}
			
			return layout;
		}	
	}

}
