/*
 * Shows one home-service booking and lets the user cancel it. onCreate builds a fixed frame: a
 * title bar with its icon, a cancel button pinned to the bottom and hidden, and a scroll view
 * between them whose inner contentLayout starts empty. reloadLang clears that content, copies the
 * login session key into sessionId and starts a detail request for bookingId. showBookingDetail
 * fills contentLayout from a HomeServiceCategory, shows the cancel button when the status is 1,
 * and may start an attachment request. A tap on the button opens a confirmation dialog; its yes
 * button runs cancelBooking, then sendCancelRequest, which sends sessionId and so relies on
 * reloadLang having run first.
 */
package com.syralio.liveEasy.homeService;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;

import unnamed.AppConfig;
import unnamed.BookingAttachmentTask;
import unnamed.BookingCancelTask;
import unnamed.HomeServiceBookingDetailTask;
import unnamed.HomeServiceCategory;
import unnamed.LiveEasyUtil;
import unnamed.LoginSession;
import unnamed.UiHelper;
import unnamed.Util;

public class HomeServiceMyBookingDetail extends LoginBase
{
	/**
	 * bookingId comes from the launching intent's "booking_id" extra; sessionId is assigned only
	 * in reloadLang. Both travel with the detail and cancel requests.
	 */
	public String bookingId, sessionId;
	public ScrollView scrollView;
	public RelativeLayout contentLayout;

	public TextView orderInfoTitle;
	public TextView cancelButton;
	public TextView refNoLabel, refNoValue;
	public TextView typeLabel, typeValue;
	public TextView dateTimeLabel, dateTimeValue;
	public TextView jobDetailLabel, jobDetailValue;
	public TextView uploadImageLabel;
	public TextView nameLabel, nameValue;
	public TextView mobileLabel, mobileValue;
	public TextView statusLabel, statusValue;

	/**
	 * Two and three times the base padding; triplePadding is the left and right inset of
	 * contentLayout.
	 */
	public int doublePadding;
	public int triplePadding;
	/**
	 * Created only when the booking has an attachment; it is sized from a placeholder drawable but
	 * given no image in this class.
	 */
	public ImageView photoView;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// These base-class settings, the title and the booking id are all set before
		// super.onCreate, so they are already in place while the base setup runs.
		isLogin = false;
		isMain = false;

		titleStr = getString(R.string.home_service_booking);
		btnBackClass = null;

		bookingId = getIntent().getStringExtra("booking_id");

		super.onCreate(savedInstanceState);

		// Computed after super.onCreate has run; with padding 10 these are 20 and 30.
		doublePadding = padding * 2;
		triplePadding = padding * 3;

		Bitmap orderInfoBitmap;
		RelativeLayout.LayoutParams rParams;

		orderInfoBitmap = LiveEasyUtil.loadBitmap(this, R.drawable.ico_order_information);
		// The icon's width comes from widthTo640Px and its height from scaleHeightToWidth for that
		// width; both sizes drive the title bar's left padding and height below.
		int orderInfoIconW = LiveEasyUtil.widthTo640Px(orderInfoBitmap.getWidth());
		int orderInfoIconH = LiveEasyUtil.scaleHeightToWidth(orderInfoBitmap, orderInfoIconW);

		orderInfoTitle = LiveEasyUtil.createTextView(this, getString(R.string.hs_order_information), AppConfig.headerTextSize, 0xFF636363, Typeface.BOLD);
		orderInfoTitle.setBackgroundColor(0xFFC8B8BB);
		// Id 8501 is the anchor the scroll view is placed BELOW, both here and when
		// showBookingDetail adds it again.
		orderInfoTitle.setId(8501);
		orderInfoTitle.setGravity(Gravity.CENTER_VERTICAL);
		// The text is pushed past the icon, which is added later and so drawn on top of the bar:
		// with padding 10 and an icon 40 wide, the bar starts at 10, the icon spans 20 to 60 and
		// the text starts at 70.
		orderInfoTitle.setPadding(orderInfoIconW + (padding * 2), 0, 0, 0);
		// The bar is one padding taller than the icon; with padding 10 and icon height 40 it spans
		// 10 to 60, and the icon, with top margin padding plus padding/2, spans 15 to 55, leaving
		// 5 above and below.
		rParams = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - (padding * 2), (padding * 1) + orderInfoIconH);
		rParams.leftMargin = rParams.topMargin = padding;
		rParams.addRule(RelativeLayout.BELOW, 1004);
		layout.addView(orderInfoTitle, rParams);

		ImageView orderInfoIcon = new ImageView(this);
		orderInfoIcon.setImageBitmap(orderInfoBitmap);
		// Integer division: an odd padding such as 11 gives 5, so the icon ends up one pixel above
		// the bar's centre.
		int margin = padding / 2;
		rParams = UiHelper.createParamsWithRule(orderInfoIconW, orderInfoIconH, RelativeLayout.BELOW, 1004);
		rParams.topMargin = (padding * 1) + margin;
		rParams.leftMargin = (padding * 2);
		layout.addView(orderInfoIcon, rParams);

		cancelButton = LiveEasyUtil.createTextView(this, getString(R.string.cancel_booking), AppConfig.buttonTextSize, 0xFFFFFFFF, Typeface.BOLD);
		cancelButton.setGravity(Gravity.CENTER);
		cancelButton.setBackgroundColor(0xFF358CC5);
		// Id 8503 is what the scroll view's ABOVE rule points to, so the scroll area ends where
		// the button begins.
		cancelButton.setId(8503);
		cancelButton.setPadding(0, 0, 0, 0);
		cancelButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				showCancelDialog();
			}
		});
		rParams = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - (padding * 2), btnH);
		rParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		rParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		rParams.leftMargin = padding;
		rParams.bottomMargin = padding * 2;
		layout.addView(cancelButton, rParams);
		// Hidden until showBookingDetail sees status 1; until then nothing can open the cancel
		// dialog.
		cancelButton.setVisibility(View.GONE);

		contentLayout = new RelativeLayout(this);
		contentLayout.setPadding(triplePadding, padding, triplePadding, doublePadding);

		rParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		scrollView = new ScrollView(this);
		scrollView.setBackgroundColor(0xFFDBD3CC);
		// contentLayout is the scroll view's single child, as a ScrollView allows only one; every
		// row is added to contentLayout, not to the scroll view.
		scrollView.addView(contentLayout, rParams);
		rParams = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - (padding * 2), RelativeLayout.LayoutParams.MATCH_PARENT);
		rParams.addRule(RelativeLayout.BELOW, 8501);
		rParams.addRule(RelativeLayout.ABOVE, 8503);
		// The bottom margin here is 2*padding; showBookingDetail adds the view again with just
		// padding.
		rParams.bottomMargin = padding * 2;
		rParams.leftMargin = padding;
		layout.addView(scrollView, rParams);
	}

	@Override
	public void reloadLang()
	{
		txtTitle.setText(getString(R.string.home_service_booking));

		if (contentLayout != null)
		{
			// Clearing first means a repeated reload rebuilds the rows rather than stacking a
			// second copy over the old ones; the null check covers the case where contentLayout
			// has not been created yet.
			contentLayout.removeAllViews();
		}

		// The session key is kept in sessionId and reused by the attachment and cancel requests.
		sessionId = LoginSession.sessionId;
		new HomeServiceBookingDetailTask(this).execute(sessionId, bookingId);
	}

	/**
	 * Builds the detail rows in contentLayout from category. Each row is a bold grey label plus a
	 * value view, chained top to bottom by BELOW rules on fixed ids: 8516/8517 reference,
	 * 8518/8519 status, 8504/8505 type, 8506/8507 date and time, 8508/8509 job detail, an optional
	 * 8515/8514 upload image, 8510/8511 name, 8512/8513 mobile. Adding or removing a row means
	 * re-pointing the next label's BELOW id.
	 */
	public void showBookingDetail(HomeServiceCategory category)
	{
		// View for "Your Reference"
		int margin = padding;

		// Only status 1 offers cancelling; Integer.parseInt throws NumberFormatException if status
		// is not a whole number, and then no rows get built.
		if (Integer.parseInt(category.status) == 1)
		{ // booking can be cancelled: show the button and re-attach the scroll view above it
			cancelButton.setVisibility(View.VISIBLE);
			if (scrollView != null)
			{
				// The scroll view is detached and added back with new params that keep it between
				// 8501 and 8503, but with a bottom margin of padding instead of 2*padding.
				layout.removeView(scrollView);
			}
			RelativeLayout.LayoutParams rParams = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - (padding * 2), RelativeLayout.LayoutParams.MATCH_PARENT);
			rParams.addRule(RelativeLayout.BELOW, 8501);
			rParams.addRule(RelativeLayout.ABOVE, 8503);
			rParams.bottomMargin = rParams.leftMargin = padding;
			layout.addView(scrollView, rParams);
		}

		refNoLabel = LiveEasyUtil.createTextView(this, getString(R.string.ref_no), AppConfig.contentTextSize, 0xFFABACAD, Typeface.BOLD);
		refNoLabel.setGravity(Gravity.CENTER_VERTICAL);

		// The first row carries no BELOW rule, so it sits at the top of contentLayout; 8516 is the
		// id that refNoValue anchors to.
		RelativeLayout.LayoutParams rParams = UiHelper.setIdAndCreateParams(refNoLabel, 8516, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rParams.topMargin = margin * 2;
		contentLayout.addView(refNoLabel, rParams);

		refNoValue = LiveEasyUtil.createTextView(this, category.refNo, AppConfig.contentTextSize, 0xFF636363, Typeface.NORMAL);
		refNoValue.setId(8517);
		// Value views are screenWidth minus 2*triplePadding wide and wrap their height, so long
		// text, such as job details, runs onto more lines.
		rParams = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - (triplePadding * 2), LayoutParams.WRAP_CONTENT);
		rParams.addRule(RelativeLayout.BELOW, 8516);
		contentLayout.addView(refNoValue, rParams);

		statusLabel = LiveEasyUtil.createTextView(this, getString(R.string.status), AppConfig.contentTextSize, 0xFFABACAD, Typeface.BOLD);
		statusLabel.setGravity(Gravity.CENTER_VERTICAL);

		rParams = UiHelper.setIdAndCreateParams(statusLabel, 8518, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rParams.topMargin = margin * 2;
		rParams.addRule(RelativeLayout.BELOW, 8517);
		contentLayout.addView(statusLabel, rParams);

		statusValue = LiveEasyUtil.createTextView(this, category.statusStr, AppConfig.contentTextSize, 0xFF636363, Typeface.NORMAL);
		statusValue.setId(8519);
		rParams = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - (triplePadding * 2), LayoutParams.WRAP_CONTENT);
		rParams.addRule(RelativeLayout.BELOW, 8518);
		contentLayout.addView(statusValue, rParams);

		// View for "Type"
		typeLabel = LiveEasyUtil.createTextView(this, getString(R.string.type), AppConfig.contentTextSize, 0xFFABACAD, Typeface.BOLD);
		typeLabel.setGravity(Gravity.CENTER_VERTICAL);

		rParams = UiHelper.setIdAndCreateParams(typeLabel, 8504, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rParams.addRule(RelativeLayout.BELOW, 8519);
		rParams.topMargin = margin * 2;
		contentLayout.addView(typeLabel, rParams);

		typeValue = LiveEasyUtil.createTextView(this, category.catStr, AppConfig.contentTextSize, 0xFF636363, Typeface.NORMAL);
		typeValue.setId(8505);
		rParams = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - (triplePadding * 2), LayoutParams.WRAP_CONTENT);
		rParams.addRule(RelativeLayout.BELOW, 8504);
		contentLayout.addView(typeValue, rParams);

		// View for "Date & Time"
		dateTimeLabel = LiveEasyUtil.createTextView(this, getString(R.string.date_time), AppConfig.contentTextSize, 0xFFABACAD, Typeface.BOLD);
		dateTimeLabel.setGravity(Gravity.CENTER_VERTICAL);

		rParams = UiHelper.setIdAndCreateParams(dateTimeLabel, 8506, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rParams.addRule(RelativeLayout.BELOW, 8505);
		rParams.topMargin = margin * 2;
		contentLayout.addView(dateTimeLabel, rParams);

		dateTimeValue = LiveEasyUtil.createTextView(this, category.dateTime, AppConfig.contentTextSize, 0xFF636363, Typeface.NORMAL);
		dateTimeValue.setId(8507);
		rParams = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - (triplePadding * 2), LayoutParams.WRAP_CONTENT);
		rParams.addRule(RelativeLayout.BELOW, 8506);
		contentLayout.addView(dateTimeValue, rParams);

		// View for "Job Detail"
		jobDetailLabel = LiveEasyUtil.createTextView(this, getString(R.string.job_detail), AppConfig.contentTextSize, 0xFFABACAD, Typeface.BOLD);
		jobDetailLabel.setGravity(Gravity.CENTER_VERTICAL);

		rParams = UiHelper.setIdAndCreateParams(jobDetailLabel, 8508, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rParams.addRule(RelativeLayout.BELOW, 8507);
		rParams.topMargin = margin * 2;
		contentLayout.addView(jobDetailLabel, rParams);

		jobDetailValue = LiveEasyUtil.createTextView(this, category.jobDetails, AppConfig.contentTextSize, 0xFF636363, Typeface.NORMAL);
		jobDetailValue.setId(8509);
		rParams = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - (triplePadding * 2), LayoutParams.WRAP_CONTENT);
		rParams.addRule(RelativeLayout.BELOW, 8508);
		contentLayout.addView(jobDetailValue, rParams);

		// View for "Upload Image"
		if (Integer.valueOf(category.attachment) > 0)
		{
			uploadImageLabel = LiveEasyUtil.createTextView(this, getString(R.string.upload_image), AppConfig.contentTextSize, 0xFFABACAD, Typeface.BOLD);
			uploadImageLabel.setGravity(Gravity.CENTER_VERTICAL);

			rParams = UiHelper.setIdAndCreateParams(uploadImageLabel, 8515, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			rParams.addRule(RelativeLayout.BELOW, 8509);
			rParams.topMargin = margin * 2;
			contentLayout.addView(uploadImageLabel, rParams);

			// The placeholder bitmap is decoded only to size photoView; it is not set on the view
			// here.
			final Bitmap photo = Util.decodeRawResource(this, R.drawable.home_services_upload_photo);
			int imageWidth = LiveEasyUtil.widthTo640Px(photo.getWidth());
			int imageHeight = LiveEasyUtil.scaleHeightToWidth(photo, imageWidth);
			photoView = new ImageView(this);
			photoView.setId(8514);
			photoView.setScaleType(ImageView.ScaleType.FIT_START);
			rParams = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
			rParams.addRule(RelativeLayout.BELOW, 8515);
			rParams.addRule(RelativeLayout.ALIGN_LEFT);
			rParams.topMargin = margin * 2;
			contentLayout.addView(photoView, rParams);
		}

		// View for "Name"
		nameLabel = LiveEasyUtil.createTextView(this, getString(R.string.name), AppConfig.contentTextSize, 0xFFABACAD, Typeface.BOLD);
		nameLabel.setGravity(Gravity.CENTER_VERTICAL);

		rParams = UiHelper.setIdAndCreateParams(nameLabel, 8510, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The name row hangs below the photo when one was added, otherwise below job detail value
		// 8509, so the chain stays unbroken either way.
		rParams.addRule(RelativeLayout.BELOW, Integer.valueOf(category.attachment) > 0 ? 8514 : 8509);
		rParams.topMargin = margin * 2;
		contentLayout.addView(nameLabel, rParams);

		int titleResID;
		// This local titleStr hides the inherited titleStr field set in onCreate, so assigning it
		// here leaves the activity's title untouched.
		String titleStr;
		// Title code 1 gives the mr string, 2 gives mrs, and any other value gives ms.
		if (category.title == 1)
		{
			titleResID = R.string.mr;
		}
		else if (category.title == 2)
		{
			titleResID = R.string.mrs;
		}
		else
		{
			titleResID = R.string.ms;
		}

		titleStr = getString(titleResID);
		
		String nameStr;
		// In English the title goes before the name with a space; otherwise it is appended
		// straight after the name, so name X with title Y gives XY.
		if (LiveEasyUtil.isEnglish())
		{
			nameStr = UiHelper.buildString(titleStr, " ") + category.name;
		}
		else
		{
			nameStr = category.name + titleStr;
		}

		nameValue = LiveEasyUtil.createTextView(this, nameStr, AppConfig.contentTextSize, 0xFF636363, Typeface.NORMAL);
		nameValue.setId(8511);
		rParams = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - (triplePadding * 2), LayoutParams.WRAP_CONTENT);
		rParams.addRule(RelativeLayout.BELOW, 8510);
		contentLayout.addView(nameValue, rParams);

		// View for "Mobile Number"
		mobileLabel = LiveEasyUtil.createTextView(this, getString(R.string.mobile_phone_num), AppConfig.contentTextSize, 0xFFABACAD, Typeface.BOLD);
		mobileLabel.setGravity(Gravity.CENTER_VERTICAL);

		rParams = UiHelper.setIdAndCreateParams(mobileLabel, 8512, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rParams.addRule(RelativeLayout.BELOW, 8511);
		rParams.topMargin = margin * 2;
		contentLayout.addView(mobileLabel, rParams);

		mobileValue = LiveEasyUtil.createTextView(this, category.mobileNum, AppConfig.contentTextSize, 0xFF636363, Typeface.NORMAL);
		mobileValue.setId(8513);
		rParams = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - (triplePadding * 2), LayoutParams.WRAP_CONTENT);
		rParams.addRule(RelativeLayout.BELOW, 8512);
		contentLayout.addView(mobileValue, rParams);

		// Started only after all rows exist, with the session key and the attachment value rather
		// than the booking id.
		if (Integer.valueOf(category.attachment) > 0)
		{
			new BookingAttachmentTask(this).execute(sessionId, category.attachment);
		}
	}

	/**
	 * Static entry used by the dialog's yes button; it only forwards to sendCancelRequest on the
	 * given activity.
	 */
	public static void cancelBooking(HomeServiceMyBookingDetail activity)
	{
		activity.sendCancelRequest();
	}

	public final void sendCancelRequest()
	{
		new BookingCancelTask(this).execute(sessionId, bookingId);
	}

	public void showCancelDialog()
	{
		// Built on the base class's context. The no button's listener is empty, so it only closes
		// the dialog; yes goes through cancelBooking.
		new AlertDialog.Builder(context).setTitle("").setMessage(context.getString(R.string.hs_confirm_cancel))
				.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						cancelBooking(HomeServiceMyBookingDetail.this);
					}
				})
				.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{}
				})
				.setIcon(android.R.drawable.ic_dialog_alert)
				.show();
	}

}
