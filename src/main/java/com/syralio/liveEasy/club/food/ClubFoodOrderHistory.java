/*
 * Shows food order history for the current or the previous month. A Spinner calls onItemSelected
 * for its first selection too, so the current month loads without a tap. Each selection builds a
 * month id from the calendar and starts a ViewHistoryTask with the login session id, and the task
 * reports back through onHistoryLoaded. That callback stores the list in the shared orders field,
 * drops any earlier ListView and, when orders came back, adds a new one backed by
 * OrderHistoryAdapter. The adapter reads orders directly and draws a three-line row per order.
 */
package com.syralio.liveEasy.club.food;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.Spinner;
import android.widget.TextView;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;
import com.syralio.liveEasy.club.food.object.ClubFoodOrderHistoryObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import unnamed.AppConfig;
import unnamed.LiveEasyUtil;
import unnamed.LoginSession;
import unnamed.OrderHistoryCallback;
import unnamed.UiHelper;
import unnamed.ViewHistoryTask;

public class ClubFoodOrderHistory extends LoginBase implements OrderHistoryCallback {

	/**
	 * Shared between onHistoryLoaded, which replaces it, and the adapter, which reads its size and
	 * items on each call; it stays null until the first result arrives.
	 */
	public ArrayList<ClubFoodOrderHistoryObject> orders;
	/**
	 * Holds the list view now on screen so the next result can remove it; it is null while no list
	 * is shown.
	 */
	public ListView historyList;

	@Override
	public void onHistoryLoaded(ArrayList<ClubFoodOrderHistoryObject> orders) {
		// orders is replaced even by a null or empty result. Any earlier list is removed, and a new
		// one is only built when at least one order came back.
		this.orders = orders;
		if (this.historyList != null) {
			this.layout.removeView(this.historyList);
			this.historyList = null;
		}
		if (this.orders != null && this.orders.size() > 0) {
			showHistoryList();
		}
	}

	/**
	 * Callers must pass only a non-null, non-empty orders list, since its size is read at once;
	 * onHistoryLoaded checks this before calling.
	 */
	public void showHistoryList() {
		UiHelper.newBuilder("historyList.size():").append(this.orders.size()).toString();
		this.historyList = new ListView(ClubFoodOrderHistory.this);
		this.historyList.setBackgroundColor(0xffefe8ef);
		this.historyList.setDividerHeight(0);
		LayoutParams historyListPara = new LayoutParams(LiveEasyUtil.screenWidth - 2 * padding,
				LayoutParams.MATCH_PARENT);
		// Placed under the month text (id 4110) and stretched to the parent's bottom, with the
		// same width and left margin as the banner.
		historyListPara.addRule(RelativeLayout.BELOW, 4110);
		historyListPara.leftMargin = padding;
		this.layout.addView(this.historyList, historyListPara);

		// A new adapter comes with each list; it keeps no copy and reads orders from the activity
		// on every call.
		OrderHistoryAdapter adapter = new OrderHistoryAdapter();
		this.historyList.setAdapter(adapter);
	}

	public class OrderHistoryAdapter extends BaseAdapter {

		public OrderHistoryAdapter() {
		}

		@Override
		public int getCount() {
			// Reads the outer field on each call, so the count reflects the list that
			// onHistoryLoaded stored last.
			return orders.size();
		}

		@Override
		public Object getItem(int position) {
			// An empty list gives null; any other position goes straight to ArrayList.get, which
			// throws IndexOutOfBoundsException when out of range.
			if (ClubFoodOrderHistory.this.orders.size() == 0) {
				return null;
			}
			return ClubFoodOrderHistory.this.orders.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the id, so an id names the same order only while the
			// list is unchanged.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The bitmap is loaded here to derive the row height from its pixel height; it is not
			// placed on the row.
			Bitmap row_bkg_bitmap = LiveEasyUtil.loadBitmap(context,
					R.drawable.club_bkg_records_list);
			// Each of the three label and value lines is a quarter of this height, which leaves
			// the last quarter empty above the divider; with row_height 200 the lines are 50 tall
			// and end at 150, and the divider sits at 200.
			int row_height = LiveEasyUtil.heightToPx(row_bkg_bitmap.getHeight());
			RelativeLayout relativeLayout = new RelativeLayout(context);

			// The trailing 4106 is the id that later rules in this row refer to; every value view
			// is RIGHT_OF 4106, so all three values start at the date label's right edge and line
			// up in one column.
			TextView orderHistoryOrderDateTimeLabel = UiHelper.createTextViewWithSetup(context, ClubFoodOrderHistory.this.getString(R.string.f_b_order_date_time), AppConfig.fontSizeLarge, -7635061, Typeface.NORMAL, Gravity.LEFT | Gravity.CENTER_VERTICAL, 4106);
			LayoutParams orderHistoryOrderDateTimeLabelParams = new LayoutParams(LayoutParams.WRAP_CONTENT, row_height / 4);
			orderHistoryOrderDateTimeLabelParams.leftMargin = padding * 2;
			relativeLayout.addView(orderHistoryOrderDateTimeLabel, orderHistoryOrderDateTimeLabelParams);

			TextView orderHistoryDateTimeText = LiveEasyUtil.createTextViewWithSetup(context, ClubFoodOrderHistory.this.orders.get(position).getTraxDate(), AppConfig.fontSizeLarge, -10595746, Typeface.NORMAL);
			orderHistoryDateTimeText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			// A single line with an end ellipsis keeps a long value within its quarter-height slot
			// instead of wrapping.
			orderHistoryDateTimeText.setSingleLine();
			orderHistoryDateTimeText.setEllipsize(TextUtils.TruncateAt.END);
			LayoutParams orderHistoryOrderDateTimePara = new LayoutParams(LayoutParams.MATCH_PARENT, row_height / 4);
			orderHistoryOrderDateTimePara.addRule(RelativeLayout.RIGHT_OF, 4106);
			orderHistoryOrderDateTimePara.leftMargin = padding * 2;
			// MATCH_PARENT fills the space right of the label, and the right margin of six
			// paddings keeps the text clear of the row's right edge.
			orderHistoryOrderDateTimePara.rightMargin = padding * 6;
			relativeLayout.addView(orderHistoryDateTimeText, orderHistoryOrderDateTimePara);

			TextView orderHistoryTotalLabel = UiHelper.createTextViewWithSetup(context, ClubFoodOrderHistory.this.getString(R.string.f_b_total), AppConfig.fontSizeLarge, -7635061, Typeface.NORMAL, Gravity.LEFT | Gravity.CENTER_VERTICAL, 4108);
			LayoutParams orderHistoryTotalLabelPara = UiHelper.createParamsWithRule(LayoutParams.WRAP_CONTENT, row_height / 4, RelativeLayout.BELOW, 4106);
			orderHistoryTotalLabelPara.leftMargin = padding * 2;
			relativeLayout.addView(orderHistoryTotalLabel, orderHistoryTotalLabelPara);

			// The amount follows the price unit string from resources as is, with no number
			// formatting here.
			TextView orderHistoryTotalText = LiveEasyUtil.createTextViewWithSetup(context, ClubFoodOrderHistory.this.getString(R.string.f_b_basket_price_unit) + ClubFoodOrderHistory.this.orders.get(position).getTraxAmount(), AppConfig.fontSizeLarge, -10595746, Typeface.NORMAL);
			orderHistoryTotalText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			orderHistoryTotalText.setSingleLine();
			orderHistoryTotalText.setEllipsize(TextUtils.TruncateAt.END);
			LayoutParams orderHistoryTotalPara = new LayoutParams(LayoutParams.MATCH_PARENT, row_height / 4);
			orderHistoryTotalPara.addRule(RelativeLayout.RIGHT_OF, 4106);
			// Below and to the right of the date label, so the total sits on the second line in
			// the value column.
			orderHistoryTotalPara.addRule(RelativeLayout.BELOW, 4106);
			orderHistoryTotalPara.leftMargin = padding * 2;
			orderHistoryTotalPara.rightMargin = padding * 6;
			relativeLayout.addView(orderHistoryTotalText, orderHistoryTotalPara);

			TextView orderHistoryStatusLabel = UiHelper.createTextViewWithSetup(context, ClubFoodOrderHistory.this.getString(R.string.status), AppConfig.fontSizeLarge, -7635061, Typeface.NORMAL, Gravity.LEFT | Gravity.CENTER_VERTICAL, 4109);
			LayoutParams orderHistoryStatusLabelPara = UiHelper.createParamsWithRule(LayoutParams.WRAP_CONTENT, row_height / 4, RelativeLayout.BELOW, 4108);
			orderHistoryStatusLabelPara.leftMargin = padding * 2;
			relativeLayout.addView(orderHistoryStatusLabel, orderHistoryStatusLabelPara);

			TextView orderHistoryStatusText = LiveEasyUtil.createTextViewWithSetup(context, String.valueOf(ClubFoodOrderHistory.this.orders.get(position).getStatusStr()), AppConfig.fontSizeLarge, -10595746, Typeface.NORMAL);
			orderHistoryStatusText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			orderHistoryStatusText.setSingleLine();
			orderHistoryStatusText.setEllipsize(TextUtils.TruncateAt.END);
			LayoutParams orderHistoryStatusPara = new LayoutParams(LayoutParams.MATCH_PARENT, row_height / 4);
			orderHistoryStatusPara.addRule(RelativeLayout.RIGHT_OF, 4106);
			// Status sits below the total label (4108) on the third line, still aligned to the
			// date label's right edge.
			orderHistoryStatusPara.addRule(RelativeLayout.BELOW, 4108);
			orderHistoryStatusPara.leftMargin = padding * 2;
			orderHistoryStatusPara.rightMargin = padding * 6;
			relativeLayout.addView(orderHistoryStatusText, orderHistoryStatusPara);

			ImageView order_history_record_bottom_line = new ImageView(context);
			order_history_record_bottom_line.setBackgroundColor(0xffa79da6);
			LayoutParams orderHistoryBottomLinePara = new LayoutParams(LiveEasyUtil.screenWidth - 2 * padding,
					getIntPixel(1));
			// The divider has no vertical rule, so a top margin equal to the full row height puts
			// it at the row's bottom.
			orderHistoryBottomLinePara.topMargin = row_height;
			relativeLayout.addView(order_history_record_bottom_line, orderHistoryBottomLinePara);
			return relativeLayout;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		isLogin = false;
		isMain = false;
		this.titleStr = this.getString(R.string.club_food_ordering);
		this.btnBackClass = null;
		super.onCreate(savedInstanceState);

		TextView fbHistoryBanner = LiveEasyUtil.createTextViewWithSetup(this, this.getString(R.string.f_b_history), AppConfig.fontSizeXLarge, Color.WHITE, Typeface.BOLD);
		fbHistoryBanner.setBackgroundColor(0xff8b7f8b);
		fbHistoryBanner.setGravity(Gravity.CENTER);
		fbHistoryBanner.setId(4101);
		LayoutParams fbHistoryPara = new LayoutParams(LiveEasyUtil.screenWidth
				+ (-2 * padding), btnH);
		// The banner sits under the view with id 1004, and its id 4101 anchors both the spinner
		// and the month text below it.
		fbHistoryPara.addRule(RelativeLayout.BELOW, 1004);
		fbHistoryPara.setMargins(padding, padding, 0, 0);
		layout.addView(fbHistoryBanner, fbHistoryPara);

		List<String> spinnerText = new ArrayList<String>();
		spinnerText.add(this.getString(R.string.f_b_this_month));
		spinnerText.add(this.getString(R.string.f_b_last_month));

		final Spinner spinner = new Spinner(this);

		ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this,
				R.layout.hs_spinner_item, spinnerText);

		dataAdapter.setDropDownViewResource(R.layout.hs_spinner_dropdown_item);
		spinner.setAdapter(dataAdapter);
		spinner.setBackgroundColor(0);

		LayoutParams spinnerPara = new LayoutParams(LiveEasyUtil.screenWidth - 2 * padding,
				btnH);
		spinnerPara.addRule(RelativeLayout.CENTER_HORIZONTAL);
		spinnerPara.addRule(RelativeLayout.BELOW, 4101);
		spinnerPara.topMargin = padding;
		spinnerPara.bottomMargin = padding * 2;
		layout.addView(spinner, spinnerPara);

		Bitmap selectDateSpinnerBkg = LiveEasyUtil.loadBitmap(context,
				R.drawable.club_bkg_select_facility);
		// The height is derived from the background bitmap for the full content width, so the
		// month box follows the image's shape rather than btnH.
		int selectDateSpinnerHeight = LiveEasyUtil.scaleHeightToWidth(selectDateSpinnerBkg,
				LiveEasyUtil.screenWidth - 2 * padding);

		final TextView selectDateText = LiveEasyUtil.createTextViewWithSetup(this, "", AppConfig.marginLarge, -10595746, Typeface.BOLD);
		selectDateText.setGravity(Gravity.CENTER);
		selectDateText.setBackgroundColor(-1054481);
		selectDateText.setId(4110);
		ImageView selectDateSpinnerImage = new ImageView(this);
		selectDateSpinnerImage.setBackground(new BitmapDrawable(getResources(), selectDateSpinnerBkg));


		LayoutParams selectDateTextPara = new LayoutParams(LiveEasyUtil.screenWidth - 2 * padding,
				selectDateSpinnerHeight);
		selectDateTextPara.addRule(RelativeLayout.CENTER_HORIZONTAL);
		selectDateTextPara.addRule(RelativeLayout.BELOW, 4101);
		selectDateTextPara.topMargin = padding;
		selectDateTextPara.bottomMargin = padding * 2;

		// The month text and then the image are placed where the spinner is, below 4101 with the
		// same margins, and the image shares the text's LayoutParams; later children draw over
		// earlier ones, so the image is on top, then the text, then the spinner.
		layout.addView(selectDateText, selectDateTextPara);
		layout.addView(selectDateSpinnerImage, selectDateTextPara);

		spinner
				.setOnItemSelectedListener(
						new OnItemSelectedListener() {
							@Override
							public void onItemSelected(
									@SuppressWarnings("rawtypes")
									AdapterView parentView,
									View selectedItemView, int position, long id) {
								UiHelper.newBuilder("spinner selected item: ")
										.append(spinner.getSelectedItem())
										.append(", position: ")
										.append(position)
										.toString();
								// The visible month text is copied from the spinner's selection,
								// so it follows every change.
								selectDateText.setText(spinner.getSelectedItem().toString());

								String sessionID = LoginSession.sessionId;
								Calendar cal = Calendar.getInstance();
								// monthId stays empty for any position other than 0 or 1; the
								// adapter holds only those two entries.
								String monthId = "", month, year;
								if (position == 0) {
									// Calendar months count from 0, hence the +1; the value is not
									// zero-padded, so March gives "3".
									month = String.valueOf(cal.get(java.util.Calendar.MONTH) + 1);
									year = String.valueOf(cal.get(java.util.Calendar.YEAR));
									monthId = UiHelper.appendTwo(new StringBuilder(), year, month);
								} else if (position == 1) {
									// step back one month so January rolls over to December of the previous year
									cal.add(java.util.Calendar.MONTH, -1);
									month = String.valueOf(cal.get(java.util.Calendar.MONTH) + 1);
									year = String.valueOf(cal.get(java.util.Calendar.YEAR));
									monthId = UiHelper.appendTwo(new StringBuilder(), year, month);
								}
								String monthLog = "mothId: " + monthId;
								// The callback is context cast to OrderHistoryCallback; a context
								// of any other type fails with ClassCastException. Each selection
								// starts its own task.
								ViewHistoryTask historyTask = new ViewHistoryTask(context, (OrderHistoryCallback) context);
								historyTask.execute(sessionID, monthId);
							}

							@Override
							public void onNothingSelected(
									AdapterView<?> arg0) {
							}

						});

	}

	@Override
	public void reloadLang() {
		// Re-reads the title string resource so the title shows the current language's text.
		txtTitle.setText(getString(R.string.club_food_ordering));
	}
}
