/*
 * Builds and drives a home-service booking form inside an activity. onCreate sets up the fixed
 * header, the next button and an empty scroll view, and reloadLang clears that view and starts a
 * BookingLoadTask with the session id. populateDates takes the loaded dates and fills the scroll
 * view with a date gallery, a slot container and a contact block. onDateSelected rebuilds the slot
 * table for selectedDayIndex. submitBooking validates the one chosen slot and the typed details,
 * then opens the preview page. The photoPicked and previewLaunched flags stop reloadLang from
 * wiping the form when the activity comes back from the image picker or the preview.
 */
package com.syralio.liveEasy.homeService;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;
import com.syralio.liveEasy.homeService.object.HomeServiceBookingObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import unnamed.UiHelper;
import unnamed.AppConfig;
import unnamed.Util;
import unnamed.CameraPermissionClickListener;
import unnamed.HomeServiceMrClickListener;
import unnamed.HomeServiceMrsClickListener;
import unnamed.LoginSession;
import unnamed.ImagePicker;
import unnamed.HomeServiceMsClickListener;
import unnamed.HourSlotClickListener;
import unnamed.DateSelectionListener;
import unnamed.HomeServiceSlotItemJson;
import unnamed.HomeServiceTime;
import unnamed.Record;
import unnamed.BookingLoadTask;
import androidx.core.app.ActivityCompat;
import unnamed.DateGalleryAdapter;
import unnamed.LiveEasyUtil;

public class HomeServiceBooking extends LoginBase {

	/**
	 * Request code shared by openImagePicker and the permission-granted path, so that
	 * onActivityResult can send the result to the photo handling.
	 */
	private static final int IMAGE_PICKER_ID = 7215;

	/**
	 * Scroll view content that populateDates fills and reloadLang empties; it stays null only
	 * until onCreate assigns it.
	 */
	public RelativeLayout contentLayout = null;
	/**
	 * Holds the slot table that showTimeSlots adds; onDateSelected empties it before each rebuild.
	 * Its height wraps the table, which is why the views below it are positioned relative to its
	 * id instead of by a fixed offset.
	 */
	public RelativeLayout slotContainer = null;
	public ScrollView scrollView;
	public Gallery dateGallery;
	public TextView yearView;
	public TextView jobDetailLabel;
	public EditText jobDetailInput;
	public TextView uploadLabel;
	public ImageView photoView;
	public TextView pickImageText;
	public TextView titleLabel;
	public ImageView mrRadio;
	public ImageView mrsRadio;
	public ImageView msRadio;
	public TextView mrLabel;
	public TextView mrsLabel;
	public TextView msLabel;
	public TextView nameLabel;
	public EditText nameInput;
	public TextView mobileLabel;
	public EditText phoneInput;
	public TextView nextButton;

	/**
	 * Pixel height of one slot cell, taken from the normal slot bitmap in populateDates;
	 * showTimeSlots needs it, so populateDates must run first.
	 */
	public int slotHeight;
	/**
	 * Screen width minus padding on both sides; every full-width row in the scroll view uses it.
	 */
	public int contentWidth;

	/**
	 * bookingYear and bookingDate are read by populateDates, onDateSelected and submitBooking, but
	 * this class does not set them itself.
	 */
	public String	bookingDate,					// selected booking date
					categoryId,						// catId of category to be booked
					bookingYear;
	public String 	categoryName;					// category name to be shown
	/**
	 * Parallel arrays indexed like dateList: monthNames and dateKeys feed the date gallery
	 * adapter, and dayNumbers holds each slot's dateStr.
	 */
	public String[]	monthNames,
						dayNumbers,
						dateKeys;

	/**
	 * Dates passed to populateDates; showTimeSlots reads the slots of the entry at
	 * selectedDayIndex.
	 */
	public List<HomeServiceTime> 	dateList;
	/**
	 * Slots the user has chosen for the current date; submitBooking accepts exactly one and reads
	 * its value and name.
	 */
	public List<Record> selectedSlots;
	
	// image picker variables
    public Bitmap selectedPhoto;

	/**
	 * Shared bitmaps: the slot backgrounds for the time cells and the radio images that
	 * updateRadioButtons swaps.
	 */
	public Bitmap	slotBgNormal,
					slotBgSelected,
					radioOffBitmap,
					radioOnBitmap;

    /**
     * currentTop is the running top margin used to stack sections in populateDates;
     * selectedDayIndex starts at -1, which is not a valid dateList index, so showTimeSlots must
     * not run until it has been set.
     */
    public int currentTop, selectedDayIndex;
    /**
     * Set before leaving for the image picker or the preview, so the next reloadLang keeps the
     * form as it is; reloadLang then clears both.
     */
    public boolean photoPicked, previewLaunched;

	public HomeServiceBooking() {}

	/**
	 * Starts the same chooser that the camera-permission grant opens, under IMAGE_PICKER_ID.
	 */
	public static void openImagePicker(HomeServiceBooking booking) {
		booking.startActivityForResult(ImagePicker.createChooserIntent(booking.context), IMAGE_PICKER_ID);
	}

	/**
	 * These static helpers return the activity's context field for code that holds only a
	 * HomeServiceBooking reference.
	 */
	public static Context getHostContext(HomeServiceBooking booking) {
		return booking.context;
	}

	/**
	 * Forwards a title code of 1, 2 or 3 to updateRadioButtons; any other value leaves the radios
	 * unchanged.
	 */
	public static void selectRadioOf(HomeServiceBooking booking, int title) {
		booking.updateRadioButtons(title);
	}

	public static Context getSettingsContext(HomeServiceBooking booking) {
		return booking.context;
	}

	public static Context getOwnerContext(HomeServiceBooking booking) {
		return booking.context;
	}

	public static Context getActivityContext(HomeServiceBooking booking) {
		return booking.context;
	}
	
	/**
	 * ImagePicker.deleteTempFiles runs before super.onDestroy, while the activity is still intact.
	 */
	@Override
	public void onDestroy() {
		// clear image selector
		ImagePicker.deleteTempFiles();
		super.onDestroy();
	}

	/**
	 * Builds the fixed part of the screen: the category banner, the next button with its overlaid
	 * arrow, and a scroll view between them. The scroll view starts empty and populateDates fills
	 * it later.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// These inherited fields and the intent extras are assigned before super.onCreate, so
		// their values are already in place while the base class's onCreate runs.
		isLogin = isMain = false;
		titleStr = getString(R.string.home_service_booking);
		btnBackClass = null;
		categoryId = getIntent().getStringExtra("catId");
		categoryName = getIntent().getStringExtra("catName");

		super.onCreate(savedInstanceState);

		// A new empty selection, no photo flags set, and no day chosen yet; -1 marks that no day
		// is selected.
		selectedSlots = new ArrayList<Record>();
		photoPicked = previewLaunched = false;
		selectedDayIndex = -1;
		TextView textView;

		// category name
		textView = LiveEasyUtil.createTextView(this, categoryName, AppConfig.normalTextSize, Color.WHITE, Typeface.BOLD);
		textView.setGravity(Gravity.CENTER);
		textView.setBackgroundColor(0xff928880);
		textView.setId(7200);
		// Banner spans the screen minus padding on both sides, sits below view id 1004 and has id
		// 7200, which the scroll view uses as its upper bound.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - (padding<<1), btnH);
		params.addRule(RelativeLayout.BELOW, 1004);
		params.topMargin = params.leftMargin = padding;
		layout.addView(textView, params);

		// next button
		nextButton = LiveEasyUtil.createTextView(this, getString(R.string.next), AppConfig.buttonTextSize, Color.WHITE, Typeface.BOLD);
		nextButton.setGravity(Gravity.CENTER);
		nextButton.setBackgroundColor(0xff358cc5);
		nextButton.setId(7201);
		nextButton.setPadding(0, 0, 0, 0);
		// The arrow image gets the same id and the same LayoutParams object as the next button, so
		// it fills the same rectangle on top of it; its click listener is the one that calls
		// submitBooking.
		ImageView arrow = new ImageView(this);
		arrow.setBackground(new BitmapDrawable(getResources(), bmpArrow));
		arrow.setId(7201);
		arrow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submitBooking();
			}
		});
		// centered in content layout
		params = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - (padding<<1), btnH);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.leftMargin = padding;
		params.bottomMargin = padding<<1;
		layout.addView(nextButton, params);
		layout.addView(arrow, params);

		// maximum width for non-floating lines
		contentWidth = LiveEasyUtil.screenWidth - (padding<<1);
		// rellay to contain view contents inside scrollview
		contentLayout = new RelativeLayout(this);
		RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// main scrollview, add to layout
		scrollView = new ScrollView(this);
		// The scroll view holds a single RelativeLayout, because a ScrollView takes only one
		// child; every form section is added to contentLayout.
		scrollView.addView(contentLayout, contentParams);
		// layout parameters
		params = new RelativeLayout.LayoutParams(contentWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
		// fill space between category name and next button
		params.addRule(RelativeLayout.BELOW, 7200);
		params.addRule(RelativeLayout.ABOVE, 7201);
		params.topMargin = params.bottomMargin = params.leftMargin = padding;
		layout.addView(scrollView, params);

		// we close keyboard when content other than text field is touched
		layout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				InputMethodManager imm = (InputMethodManager)getHostContext(HomeServiceBooking.this).getSystemService(Context.INPUT_METHOD_SERVICE);
				// The keyboard is hidden only when the input method is accepting text and some
				// view has focus, which avoids needless hide calls.
				if (imm.isAcceptingText()) {
					if (((Activity) context).getWindow().getCurrentFocus() != null) {
						UiHelper.hideKeyboard((Activity) context, imm, 0);
					}
				}
				// Returning false leaves the touch unconsumed, so scrolling and clicks on the
				// touched view still work after the keyboard closes.
				return false;
			}
		});

		// Same keyboard-hiding rule for touches on the scroll content, which covers the form area
		// instead of the outer layout.
		contentLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				InputMethodManager imm = (InputMethodManager)getOwnerContext(HomeServiceBooking.this).getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm.isAcceptingText()) {
					if (((Activity) context).getWindow().getCurrentFocus() != null) {
						UiHelper.hideKeyboard((Activity) context, imm, 0);
					}
				}
				return false;
			}
		});
	}

	/**
	 * Record booking dates and build the booking form
	 * @param slots list of retrieved booking dates
	 */
	public void populateDates(List<HomeServiceTime> slots) {
		// An empty list gives zero-length arrays and an empty gallery. The rest of the form is
		// still built.
		dateList = slots;
		int sz = dateList.size();
		dayNumbers = new String[sz];
		dateKeys = new String[sz];
		monthNames = new String[sz];
		int counter = 0;

		String tempYear, tempMonth, tempDay;
		
		// Each entry's month and day must be integer strings, because Integer.valueOf below throws
		// NumberFormatException on anything else.
		for (HomeServiceTime slot : dateList) {
			tempYear = slot.year;
			tempMonth = slot.month;
			tempDay = slot.day;

			// Months "1" to "12" map to localized short names and any other value maps to an empty
			// string. For example, month "3" gives R.string.MAR.
			dateKeys[counter] = tempDay;

			// month name is used for display, there could be duplicates between months
			if (tempMonth.equals("1")) {
				monthNames[counter] = getResources().getString(R.string.JAN);
			} else if (tempMonth.equals("2")) {
				monthNames[counter] = getResources().getString(R.string.FEB);
			} else if (tempMonth.equals("3")) {
				monthNames[counter] = getResources().getString(R.string.MAR);
			} else if (tempMonth.equals("4")) {
				monthNames[counter] = getResources().getString(R.string.APR);
			} else if (tempMonth.equals("5")) {
				monthNames[counter] = getResources().getString(R.string.MAY);
			} else if (tempMonth.equals("6")) {
				monthNames[counter] = getResources().getString(R.string.JUN);
			} else if (tempMonth.equals("7")) {
				monthNames[counter] = getResources().getString(R.string.JUL);
			} else if (tempMonth.equals("8")) {
				monthNames[counter] = getResources().getString(R.string.AUG);
			} else if (tempMonth.equals("9")) {
				monthNames[counter] = getResources().getString(R.string.SEP);
			} else if (tempMonth.equals("10")) {
				monthNames[counter] = getResources().getString(R.string.OCT);
			} else if (tempMonth.equals("11")) {
				monthNames[counter] = getResources().getString(R.string.NOV);
			} else if (tempMonth.equals("12")) {
				monthNames[counter] = getResources().getString(R.string.DEC);
			} else 
				monthNames[counter] = "";
			
			// add leading zeros if day / month less than 10 (result is not used)
			if (Integer.valueOf(tempMonth) < 10) {
				// Turns a month of "7" into "07"; a day of "5" becomes "05" in the same way.
				tempMonth = UiHelper.concat("0", tempMonth);
			}
			if (Integer.valueOf(tempDay) < 10) {
				tempDay = UiHelper.concat("0", tempDay);
			}
			// counter advances only here, so the three arrays stay aligned with dateList
			// positions.
			dayNumbers[counter++] = slot.dateStr;
		}

		
		// Sections below are stacked by adding each section's height to currentTop, until the slot
		// container, whose height varies.
		currentTop = 0;
		String sTempString;
		TextView textView;
		RelativeLayout.LayoutParams params;

		// load selection bg
		Bitmap bkgSelectDate = LiveEasyUtil.loadBitmap(this, R.drawable.ico_select_date);
		Bitmap bkgOrderTime = LiveEasyUtil.loadBitmap(this, R.drawable.ico_order_time);
		Bitmap bkgInputInfo = LiveEasyUtil.loadBitmap(this, R.drawable.ico_input_information);
		Bitmap bkgUpload = Util.decodeRawResource(this, R.drawable.home_services_upload_photo);
		radioOffBitmap = Util.decodeRawResource(this, R.drawable.radio_btn_1);
		radioOnBitmap = Util.decodeRawResource(this, R.drawable.radio_btn_2);

		slotBgNormal = LiveEasyUtil.loadBitmap(this, R.drawable.club_bkg_select_slot_1);
		slotBgSelected = LiveEasyUtil.loadBitmap(this, R.drawable.club_bkg_select_slot_2);
		// Slot height is the normal slot bitmap's height converted to pixels; the selected
		// background is assumed to share that size.
		slotHeight = LiveEasyUtil.heightToPx(slotBgNormal.getHeight());

		int slotWidth = slotBgNormal.getWidth();

		// Icon width is scaled to the screen, and its height is derived from the bitmap's aspect
		// ratio at that width.
		int iconWidth = LiveEasyUtil.widthTo640Px(bkgSelectDate.getWidth());
		int iconHeight = LiveEasyUtil.scaleHeightToWidth(bkgSelectDate, iconWidth);

		// Radio images are drawn at 1.5 times their scaled size with integer maths, so a scaled
		// width of 21 becomes 21*3/2 = 31.
		int radioWidth = LiveEasyUtil.widthTo640Px(radioOffBitmap.getWidth()) * 3 / 2;
		int radioHeight = LiveEasyUtil.scaleHeightToWidth(radioOffBitmap, radioWidth) * 3 / 2;

		int uploadPadding = padding * 3;
		int textEditHeight = getIntPixel(35);
		int uploadWidth = LiveEasyUtil.widthTo640Px(bkgUpload.getWidth());
		int uploadHeight = LiveEasyUtil.scaleHeightToWidth(bkgUpload, uploadWidth);


		//////////////////////////////////////////////////////////
		// -------------------- Select Date --------------------
		// --------------------    calendar   --------------------
		//////////////////////////////////////////////////////////
		textView = LiveEasyUtil.createTextView(this, getString(R.string.hs_desc_1), AppConfig.titleTextSize, 0xff636363, Typeface.NORMAL);
		textView.setBackgroundColor(0xffdbd3cc);
		textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		// Left padding of padding + iconWidth keeps the header text clear of the icon drawn over
		// the strip's left edge.
		textView.setPadding(padding + iconWidth, 0, padding, 0);
		textView.setSingleLine();
		textView.setEllipsize(TextUtils.TruncateAt.END);
		// Strip height is padding + iconHeight, and the icon is placed padding/2 from its top, so
		// it is centred vertically. With padding 10 and an icon of 40, the strip is 50 high and
		// the icon covers 5 to 45.
		params = new RelativeLayout.LayoutParams(contentWidth, (padding + iconHeight));
		params.topMargin = currentTop;
		contentLayout.addView(textView, params);

		ImageView selectDate = new ImageView(this);
		selectDate.setImageBitmap(bkgSelectDate);
		params = new RelativeLayout.LayoutParams(iconWidth, iconHeight);
		params.topMargin = currentTop + (padding>>1);
		params.leftMargin = padding >> 1;
		contentLayout.addView(selectDate, params);

		// Moves past the header strip so the date strip starts directly below it.
		currentTop += (padding + iconHeight);

		Bitmap bkgSelectBookingDate = LiveEasyUtil.loadBitmap(this, R.drawable.club_bkg_select_booking_date);
		// The date background, the gallery and the year label all use this height and the same top
		// margin, so they overlap as one strip.
		int bookingDateHeight = LiveEasyUtil.heightToPx(bkgSelectBookingDate.getHeight());
		ImageView bookingDate = new ImageView(this);
		bookingDate.setImageBitmap(bkgSelectBookingDate);
		bookingDate.setScaleType(ImageView.ScaleType.FIT_XY);
		params = new RelativeLayout.LayoutParams(contentWidth, bookingDateHeight);
		params.topMargin = currentTop;
		contentLayout.addView(bookingDate, params);

		// Each gallery cell is one seventh of the content width, matching the year label's width
		// at the strip's left end.
		int cellWidth = contentWidth/7;
		dateGallery = new Gallery(this);
		dateGallery.setAdapter(new DateGalleryAdapter(dateKeys, monthNames, 1.5f, 1f, cellWidth, false));
		dateGallery.setCallbackDuringFling(false);
		dateGallery.setSpacing(0);
		// Date selection is reported through DateSelectionListener; onDateSelected is the method
		// here that rebuilds the slots for a chosen date.
		dateGallery.setOnItemSelectedListener(new DateSelectionListener(this));

		params = new RelativeLayout.LayoutParams(contentWidth, bookingDateHeight);
		params.topMargin = currentTop;
		contentLayout.addView(dateGallery, params);

		sTempString = getString(R.string.year);
		// The label shows the year word and bookingYear on two lines; onDateSelected rebuilds the
		// same text.
		SpannableString ss = new SpannableString(sTempString + "\n" + bookingYear);
		yearView = LiveEasyUtil.createTextView(this, ss, AppConfig.yearTextSize, 0xff636363, Typeface.BOLD);
		yearView.setBackgroundColor(0xffcac5c0);
		yearView.setGravity(Gravity.CENTER);
		params = new RelativeLayout.LayoutParams(contentWidth / 7, bookingDateHeight);
		params.topMargin = currentTop;
		contentLayout.addView(yearView, params);

		// Leaves a double-padding gap below the date strip before the time section.
		currentTop += (bookingDateHeight + (padding<<1));


		//////////////////////////////////////////////////////////
		// ---------------------- ORDER TIME -------------------
		//////////////////////////////////////////////////////////
		textView = LiveEasyUtil.createTextView(this, getString(R.string.hs_desc_2), AppConfig.titleTextSize, 0xff636363, Typeface.NORMAL);
		textView.setBackgroundColor(0xffc4c3bc);
		textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		textView.setPadding(padding + iconWidth, 0, padding, 0);
		textView.setSingleLine();
		textView.setEllipsize(TextUtils.TruncateAt.END);
		params = new RelativeLayout.LayoutParams(contentWidth, (padding + iconHeight));
		params.topMargin = currentTop;
		contentLayout.addView(textView, params);

		ImageView orderTime = new ImageView(this);
		orderTime.setImageBitmap(bkgOrderTime);
		params = new RelativeLayout.LayoutParams(iconWidth, iconHeight);
		params.topMargin = currentTop + (padding >> 1);
		params.leftMargin = padding >> 1;
		contentLayout.addView(orderTime, params);

		currentTop += (padding + iconHeight);

		// The slot container's id 7218 anchors the next header, because its wrap-content height is
		// known only once showTimeSlots fills it.
		slotContainer = new RelativeLayout(this);
		slotContainer.setBackgroundColor(0xffdbd3cc);
		slotContainer.setId(7218);
		params = new RelativeLayout.LayoutParams(contentWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = currentTop;
        contentLayout.addView(slotContainer, params);

        textView = LiveEasyUtil.createTextView(this, getString(R.string.hs_desc_3), AppConfig.titleTextSize, 0xff636363, Typeface.NORMAL);
		textView.setBackgroundColor(0xffc4c3bc);
		textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		textView.setPadding(padding + iconWidth, 0, padding, 0);
		textView.setSingleLine();
		textView.setEllipsize(TextUtils.TruncateAt.END);
		
		textView.setId(7219);
		params = new RelativeLayout.LayoutParams(contentWidth, (padding + iconHeight));

		// Placed below the slot container by rule instead of by currentTop, so it moves down as
		// the slot table grows.
		params.addRule(RelativeLayout.BELOW, 7218);
		params.topMargin = (padding<<1);
		contentLayout.addView(textView, params);

		ImageView inputInformation = new ImageView(this);
		inputInformation.setImageBitmap(bkgInputInfo);
		params = UiHelper.createParamsWithRule(iconWidth, iconHeight, RelativeLayout.BELOW, 7218);
		// The icon's margin is the header's double-padding margin plus padding/2, which keeps it
		// centred in the header strip.
		params.topMargin = (padding >> 1) + (padding<<1);
		params.leftMargin = padding >> 1;
		contentLayout.addView(inputInformation, params);

		// contact information block
		RelativeLayout contactLayout = new RelativeLayout(this);
		contactLayout.setBackgroundColor(0xffdbd3cc);
		// Holds the job detail, photo, title, name and phone fields, each chained below the one
		// before it by view id.
		contactLayout.setPadding(uploadPadding, uploadPadding, uploadPadding, uploadPadding);

		// <current input> "job details"
		// top align to parent
		jobDetailLabel = LiveEasyUtil.createTextView(this, getString(R.string.job_detail), AppConfig.normalTextSize, 0xffabacad, Typeface.BOLD);
		jobDetailLabel.setGravity(Gravity.CENTER_VERTICAL);
		params = UiHelper.setIdAndCreateParams(jobDetailLabel, 7209, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		contactLayout.addView(jobDetailLabel, params);

		// <current input> job detail information entry
		jobDetailInput = LiveEasyUtil.createEditText(this, null, AppConfig.normalTextSize, Color.GRAY, 0);
		jobDetailInput.setId(7212);
		jobDetailInput.setBackgroundColor(Color.WHITE);
		jobDetailInput.setTypeface(null, Typeface.NORMAL);
		jobDetailInput.setGravity(Gravity.TOP | Gravity.LEFT);
		jobDetailInput.setPadding(2*padding, 2*padding, 2*padding, 2*padding);
		jobDetailInput.setBackgroundResource(R.drawable.round_border);
		jobDetailInput.setHintTextColor(Color.LTGRAY);
		jobDetailInput.setWidth(LiveEasyUtil.screenWidth - 2 * uploadPadding);
		jobDetailInput.setMaxLines(20);
		// The job detail box is three single-line heights tall and spans the screen minus the
		// block padding on both sides.
		params = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - (2 * uploadPadding), textEditHeight * 3);
		params.addRule(RelativeLayout.BELOW, 7209);
		params.topMargin = padding;
		contactLayout.addView(jobDetailInput, params);

		// Upload photo label, below job detail input
		uploadLabel = LiveEasyUtil.createTextView(this, getString(R.string.upload_image_optional), AppConfig.normalTextSize, 0xffabacad, Typeface.BOLD);
		uploadLabel.setGravity(Gravity.CENTER_VERTICAL);
		params = UiHelper.setIdAndCreateParams(uploadLabel, 7217, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.BELOW, 7212);
		params.topMargin = padding<<1;
		contactLayout.addView(uploadLabel, params);

		// Click To Upload Photo (TextView for Upload photo)

		pickImageText = LiveEasyUtil.createTextView(this, getString(R.string.pick_image_intent_text), AppConfig.smallTextSize, Color.GRAY, Typeface.NORMAL);
		pickImageText.setGravity(Gravity.CENTER_HORIZONTAL);
		// The prompt text is laid over the upload image, inset by padding on each side.
		params = new RelativeLayout.LayoutParams(uploadWidth - (padding<<1), uploadHeight);
		params.addRule(RelativeLayout.BELOW, 7217);
		params.leftMargin = padding;
		// Top margin of two thirds of the upload height puts the prompt in the lower part of the
		// upload image below the label.
		params.topMargin =  uploadHeight * 2 / 3;
		contactLayout.addView(pickImageText, params);

		// Upload Photo (background)
		photoView = new ImageView(this);
		photoView.setBackground(new BitmapDrawable(context.getResources(), bkgUpload));
		photoView.setId(7216);
		// Tapping the upload image goes through CameraPermissionClickListener; when the permission
		// is granted, onRequestPermissionsResult opens the chooser.
		photoView.setOnClickListener(new CameraPermissionClickListener(this));

		params = new RelativeLayout.LayoutParams(uploadWidth, uploadHeight);
		params.addRule(RelativeLayout.BELOW, 7217);
		params.topMargin = padding;
		contactLayout.addView(photoView, params);

		// Title label, below the photo
		titleLabel = LiveEasyUtil.createTextView(this, getString(R.string.title), AppConfig.normalTextSize, 0xffabacad, Typeface.BOLD);
		titleLabel.setGravity(Gravity.CENTER_VERTICAL);
		params = UiHelper.setIdAndCreateParams(titleLabel, 7208, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.BELOW, 7216);
		params.topMargin = padding<<1;
		contactLayout.addView(titleLabel, params);

		// Title radio buttons
		mrRadio = new ImageView(this);

		// Mr starts selected with the "on" image, so a title is chosen by default.
		mrRadio.setImageBitmap(radioOnBitmap);
		mrRadio.setId(7205);
		mrRadio.setSelected(true);
		mrRadio.setOnClickListener(new HomeServiceMrClickListener(this));
		params = new RelativeLayout.LayoutParams(radioWidth, radioHeight);
		params.addRule(RelativeLayout.BELOW, 7208);
		params.topMargin = padding;
		contactLayout.addView(mrRadio, params);

		mrLabel = LiveEasyUtil.createTextView(this, getString(R.string.mr), AppConfig.normalTextSize, 0xff636363, Typeface.BOLD);
		mrLabel.setGravity(Gravity.CENTER_VERTICAL);
		params = UiHelper.setIdAndCreateParams(mrLabel, 7202, RelativeLayout.LayoutParams.WRAP_CONTENT, radioHeight);
		params.addRule(RelativeLayout.BELOW, 7208);
		// Each label sits right of its radio, and each following radio sits right of the previous
		// label with an uploadPadding gap, giving one row of three choices.
		params.addRule(RelativeLayout.RIGHT_OF, 7205);
		params.topMargin = params.leftMargin = padding;
		contactLayout.addView(mrLabel, params);

		mrsRadio = new ImageView(this);
		mrsRadio.setImageBitmap(radioOffBitmap);
		mrsRadio.setId(7206);
		mrsRadio.setSelected(false);
		mrsRadio.setOnClickListener(new HomeServiceMrsClickListener(this));
		params = new RelativeLayout.LayoutParams(radioWidth, radioHeight);
		params.addRule(RelativeLayout.BELOW, 7208);
		params.addRule(RelativeLayout.RIGHT_OF, 7202);
		params.leftMargin = uploadPadding;
		params.topMargin = padding;
		contactLayout.addView(mrsRadio, params);

		mrsLabel = LiveEasyUtil.createTextView(this, getString(R.string.mrs), AppConfig.normalTextSize, 0xff636363, Typeface.BOLD);
		mrsLabel.setGravity(Gravity.CENTER_VERTICAL);
		params = UiHelper.setIdAndCreateParams(mrsLabel, 7203, RelativeLayout.LayoutParams.WRAP_CONTENT, radioHeight);
		params.addRule(RelativeLayout.BELOW, 7208);
		params.addRule(RelativeLayout.RIGHT_OF, 7206);
		params.topMargin = params.leftMargin = padding;
		contactLayout.addView(mrsLabel, params);

		msRadio = new ImageView(this);
		msRadio.setImageBitmap(radioOffBitmap);
		msRadio.setId(7207);
		msRadio.setSelected(false);
		msRadio.setOnClickListener(new HomeServiceMsClickListener(this));
		params = new RelativeLayout.LayoutParams(radioWidth, radioHeight);
		params.addRule(RelativeLayout.BELOW, 7208);
		params.addRule(RelativeLayout.RIGHT_OF, 7203);
		params.leftMargin = uploadPadding;
		params.topMargin = padding;
		contactLayout.addView(msRadio, params);

		msLabel = LiveEasyUtil.createTextView(this, getString(R.string.ms), AppConfig.normalTextSize, 0xff636363, Typeface.BOLD);
		msLabel.setGravity(Gravity.CENTER_VERTICAL);
		params = UiHelper.setIdAndCreateParams(msLabel, 7204, RelativeLayout.LayoutParams.WRAP_CONTENT, radioHeight);
		params.addRule(RelativeLayout.BELOW, 7208);
		params.addRule(RelativeLayout.RIGHT_OF, 7207);
		params.topMargin = params.leftMargin = padding;
		contactLayout.addView(msLabel, params);

		// Name

		nameLabel = LiveEasyUtil.createTextView(this, getString(R.string.name), AppConfig.normalTextSize, 0xffabacad, Typeface.BOLD);
		nameLabel.setGravity(Gravity.CENTER_VERTICAL);
		params = UiHelper.setIdAndCreateParams(nameLabel, 7210, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The name label is anchored below the Mr radio, which is enough because the three radios
		// share the same top and height.
		params.addRule(RelativeLayout.BELOW, 7205);
		params.topMargin = padding<<1;
		contactLayout.addView(nameLabel, params);

		nameInput = LiveEasyUtil.createEditText(this, null, AppConfig.normalTextSize, Color.GRAY, 0);
		nameInput.setId(7213);
		nameInput.setBackgroundColor(Color.WHITE);
		nameInput.setTypeface(null, Typeface.NORMAL);
		nameInput.setInputType(InputType.TYPE_CLASS_TEXT);
		nameInput.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		nameInput.setPadding(2*padding, 0, 2*padding, 0);
		nameInput.setBackgroundResource(R.drawable.round_border);
		nameInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
		// Names are capped at 30 characters here; submitBooking checks the same limit again.
		nameInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
		params = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - 2 * uploadPadding, textEditHeight);
		params.addRule(RelativeLayout.BELOW, 7210);
		params.topMargin = padding;
		contactLayout.addView(nameInput, params);

		// Mobile Phone Number

		mobileLabel = LiveEasyUtil.createTextView(this, getString(R.string.mobile_phone_num), AppConfig.normalTextSize, 0xffabacad, Typeface.BOLD);

		mobileLabel.setGravity(Gravity.CENTER_VERTICAL);
		params = UiHelper.setIdAndCreateParams(mobileLabel, 7211, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.BELOW, 7213);
		params.topMargin = padding<<1;
		contactLayout.addView(mobileLabel, params);

		phoneInput = LiveEasyUtil.createEditText(this, null, AppConfig.normalTextSize, Color.GRAY, 0);
		phoneInput.setId(7214);
		phoneInput.setBackgroundColor(Color.WHITE);
		phoneInput.setTypeface(null, Typeface.NORMAL);
		// Number input and an 11-character cap; submitBooking also requires isValidDigitsNumber to
		// pass.
		phoneInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		phoneInput.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		phoneInput.setPadding(2*padding, 0, 2*padding, 0);
		phoneInput.setBackgroundResource(R.drawable.round_border);
		phoneInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
		phoneInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
		params = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - 2 * uploadPadding, textEditHeight);
		params.addRule(RelativeLayout.BELOW, 7211);
		params.topMargin = padding;
		contactLayout.addView(phoneInput, params);

		//main
		params = new RelativeLayout.LayoutParams(contentWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The contact block sits below the third header (id 7219), which in turn follows the slot
		// container.
		params.addRule(RelativeLayout.BELOW, 7219);
		contentLayout.addView(contactLayout, params);
	}

	/**
	 * Show booking timeslots of the selected date
	 */
	public void showTimeSlots() {

		// Builds a table of slot cells for dateList[selectedDayIndex]; populateDates must have set
		// dateList, contentWidth, slotHeight and slotContainer first.
		TableLayout tableTime = new TableLayout(context);
		// Column 0 may shrink, so a long first cell cannot push the row wider than the table.
		tableTime.setColumnShrinkable(0, true);
		// same as wrap parent
		RelativeLayout.LayoutParams tableParams = new RelativeLayout.LayoutParams(contentWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
		tableParams.topMargin = tableParams.leftMargin = tableParams.bottomMargin = tableParams.rightMargin = padding;

		TextView txtCurrent;
		TableLayout.LayoutParams params;

		TableRow row = new TableRow(context);
		// count is the 1-based position of the current slot in the list; it decides when a row of
		// three is full and when the last slot has been reached.
		int count = 1;

		// Rows are filled three at a time. With 5 slots, cells 1 to 3 make the first row,
		// committed at count 3, and cells 4 and 5 make the second, committed when count equals the
		// size. An empty list adds no rows.
		for (HomeServiceSlotItemJson json : dateList.get(selectedDayIndex).slots) {

			UiHelper.newBuilder("startHour: ").append(json.slotStartHour).toString();
			String slotLog = "slotItem: " + json.slotName;

			// A start hour of "-1" is shown as a "no timeslot" cell instead of a selectable slot.
			if (!json.slotStartHour.equals("-1")) {
                txtCurrent = LiveEasyUtil.createTextView(context, json.slotName, AppConfig.smallTextSize, Color.WHITE, Typeface.NORMAL);
                txtCurrent.setGravity(Gravity.CENTER);
                txtCurrent.setSingleLine();
                txtCurrent.setEllipsize(TextUtils.TruncateAt.END);
                // The Record tag carries this slot's start hour and name, so the click listener
                // knows which slot the cell stands for.
                txtCurrent.setTag(new Record((byte) 1, json.slotStartHour, json.slotName));
                txtCurrent.setBackground(new BitmapDrawable(getResources(), slotBgNormal));
                txtCurrent.setOnClickListener(new HourSlotClickListener(this));

                // Each cell is a third of the content width minus its margins; with contentWidth
                // 600 and padding 10, a cell is 180 wide plus 20 of margin, so three cells fill
                // 600.
                TableRow.LayoutParams tableRowParams = new
                        TableRow.LayoutParams(contentWidth / 3 - 2 * padding, slotHeight);
                tableRowParams.setMargins(padding, padding, padding, padding);
                row.addView(txtCurrent, tableRowParams);

                // A row is added to the table only when it is full or the last slot has been
                // placed; otherwise cells keep going into the same row.
                if (count != dateList.get(selectedDayIndex).slots.size()) {
                    if (count % 3 == 0) {
                        params = new TableLayout.LayoutParams(contentWidth, slotHeight + padding * 2);
                        tableTime.addView(row, params);
                        row = new TableRow(context);
                    }
                } else {
                    // The last slot commits whatever row it is in, even if it holds fewer than
                    // three cells.
                    params = new TableLayout.LayoutParams(contentWidth, slotHeight + padding * 2);
                    tableTime.addView(row, params);
                }


        } else {
                // The placeholder cell has no tag or click listener, so it cannot join
                // selectedSlots.
                txtCurrent = LiveEasyUtil.createTextView(context,getString(R.string.hs_no_select_timeslot), AppConfig.smallTextSize, Color.WHITE, Typeface.NORMAL);
                txtCurrent.setGravity(Gravity.CENTER);
                txtCurrent.setSingleLine();
                txtCurrent.setEllipsize(TextUtils.TruncateAt.END);
                txtCurrent.setBackground(new BitmapDrawable(getResources(), slotBgNormal));

                TableRow.LayoutParams tableRowParams = new
                        TableRow.LayoutParams(contentWidth / 3 - 2 * padding, slotHeight);
                tableRowParams.setMargins(padding, padding, padding, padding);
                row.addView(txtCurrent, tableRowParams);

                // The placeholder commits its row at once and starts a new one, so any cells
                // placed before it in that row end up in the same committed row.
                params = new TableLayout.LayoutParams(contentWidth, slotHeight + padding * 2);
                tableTime.addView(row, params);
                row = new TableRow(context);
		}
			// count increases for placeholder cells too, so the last-slot check still compares
			// against the full slot list size.
			count++;
		}
		
		// The table goes into the slot container, which onDateSelected empties before each call.
		slotContainer.addView(tableTime, tableParams);
	}

	/**
	 * Collect user input and information for {@link com.syralio.liveEasy.homeService.HomeServiceBookingPreview}
	 */
	public void submitBooking()
	{
		int i;
		UiHelper.newBuilder("selectedTags: ").append(selectedSlots.size()).toString();

		// Anything other than exactly one selected slot stops here with an alert; two or more get
		// a message formatted with the allowed count of 1.
		if (selectedSlots.size() < 1) {
			alertWithNoTitle(getString(R.string.select_remind));
		} else if (selectedSlots.size() > 1) {
			alertWithNoTitle(getString(R.string.facility_select_slot, 1));
		} else {
			// Error borders from an earlier attempt are cleared first, so only the field that
			// fails this time is marked.
			LiveEasyUtil.setErrorBorder(nameInput, scrollView, false);
			LiveEasyUtil.setErrorBorder(phoneInput, scrollView, false);

			boolean valid = true;

			// Fields are checked in form order (job detail, name, phone) and only the first
			// failure is reported.
			if (UiHelper.isBlank(jobDetailInput)) {
				alertWithNoTitle(getString(R.string.error_pls_input_job_detail));
				valid = false;
			} else if (mrRadio.isSelected() || mrsRadio.isSelected() || msRadio.isSelected()) {
				// A blank name or one over 30 characters fails; the length check matches the
				// input's 30-character filter.
				if (UiHelper.isBlank(nameInput) || nameInput.getText().toString().length() > 30) {
					alertWithNoTitle(getString(R.string.please_input) + (LiveEasyUtil.isEnglish() ? " " : "") + getString(R.string.name));
					valid = false;
					LiveEasyUtil.setErrorBorder(nameInput, scrollView, true);
				} else {
					// A blank phone gets the plain prompt; a non-blank number is accepted only if
					// it passes isValidDigitsNumber, and otherwise gets the "valid" prompt.
					if (UiHelper.isBlank(phoneInput)) {
						alertWithNoTitle(getString(R.string.please_input) + (LiveEasyUtil.isEnglish() ? " " : "") + getString(R.string.mobile_phone_num));
						valid = false;
						LiveEasyUtil.setErrorBorder(phoneInput, scrollView, true);
					} else if (UiHelper.isBlank(phoneInput) || UiHelper.isValidDigitsNumber(phoneInput)) {
						valid = true;
					} else {
						alertWithNoTitle(getString(R.string.please_input) + (LiveEasyUtil.isEnglish() ? " " : "") + getString(R.string.valid) + (LiveEasyUtil.isEnglish() ? " " : "") + getString(R.string.mobile_phone_num));
						valid = false;
						LiveEasyUtil.setErrorBorder(phoneInput, scrollView, true);
					}
				}
			} else {
				// With no title radio selected, the booking is not submitted and no alert is
				// shown.
				valid = false;
			}

			int titleCode = 0;

			// Titles map to codes Mr 1, Mrs 2 and Ms 3; by this point one radio is known to be
			// selected, so the final else means Ms.
			if (valid) {
				if (mrRadio.isSelected()) {
					titleCode = 1;
				} else if (mrsRadio.isSelected()) {
					titleCode = 2;
				} else {
					titleCode = 3;
				}
				// HomeServiceBookingObject to contain user input
				HomeServiceBookingObject booking = new HomeServiceBookingObject(); // add booking date and time
				// Category details come from the launching intent's extras, and date and time from
				// the single selected slot.
				booking.setCategoryId(categoryId);
				booking.setCategoryName(categoryName);
				booking.setTitleCode(titleCode);
				booking.setCustomerName(nameInput.getText().toString());
				booking.setMobileNo(phoneInput.getText().toString());
				
				booking.setJobDetail(jobDetailInput.getText().toString());
				booking.setDate(bookingDate);
				// Booking time and start hour are read from the value and name fields of the one
				// Record in selectedSlots.
				booking.setBookingTime(selectedSlots.get(0).value);
				booking.setStartHour(selectedSlots.get(0).name);
				// Booking has user selected image if not null.
				booking.setPhoto(selectedPhoto);
				// Set before leaving so that reloadLang, on return from the preview, keeps the
				// filled form.
				previewLaunched = true;
				Intent intent = new Intent(this, HomeServiceBookingPreview.class); // go to preview page
				intent.putExtra("homeServiceBooking", booking);
				// With a photo, it is also written to the cache directory as a JPEG at quality 75,
				// and the extra flag 1 tells the preview to look for that file.
				if (selectedPhoto != null) {
					intent.putExtra("hasHomeServiceBookingImg", 1);
					try {
						FileOutputStream fos = new FileOutputStream(new File(getCacheDir(), "tempHsBookingBMP"));
						selectedPhoto.compress(Bitmap.CompressFormat.JPEG, 75, fos);
						fos.close();
					} catch (Exception e) {
						// If the write fails, the flag is reset to 0, so the preview is not told
						// to read a file that may be missing or partial.
						intent.putExtra("hasHomeServiceBookingImg", 0);
					}
				} else {
					intent.putExtra("hasHomeServiceBookingImg", 0);
				}
				// The preview is started even when the photo could not be written; only the flag
				// differs.
				startActivity(intent);
			}
		}
	}

	/**
	 * Override for camera permission.
	 * After permission granted open the image picker
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only request code 100 is handled here, for the camera permission; other codes get just
		// the base class handling.
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		switch (requestCode) {
			case 100: {
				// A grant opens the same chooser as openImagePicker, under IMAGE_PICKER_ID.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					Intent chooseIntent = ImagePicker.createChooserIntent(context);
					startActivityForResult(chooseIntent, IMAGE_PICKER_ID);
				} else {
					// If the system would not show a rationale after a denial, typically because
					// further requests are blocked, the user is offered the app's settings page
					// instead. When a rationale would be shown, nothing happens here.
					if (!ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, android.Manifest.permission.CAMERA)) {
						AlertDialog alert = new AlertDialog.Builder(context).create();
						alert.setMessage(context.getString(R.string.without_camera_permission));
                        alert.setCancelable(false);
						alert.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.go_setting), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The settings screen for this app is opened from a package URI
								// built from the context's package name; the new-task flag starts
								// it in its own task.
								Intent i = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getSettingsContext(HomeServiceBooking.this).getPackageName(), null));
								i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(i);
							}
						});
						// The negative button has an empty handler, so it only closes the dialog.
						alert.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.no_thx), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {

							}
						});
						alert.show();
					}
				}
				// Returns after handling code 100.
				return;
			}
		}
	}

	/**
	 * Display text according to {@code Language} and reload booking dates
	 * unless returning from the image picker or the preview page.
	 */
	@Override
	public void reloadLang() {
		// Texts are refreshed each time, even when the form itself is kept.
		txtTitle.setText(getString(R.string.home_service_booking));
		nextButton.setText(getString(R.string.next));

		// A full reload happens only if the activity is not coming back from the image picker or
		// the preview; otherwise the typed input and chosen photo stay.
		if (!photoPicked && !previewLaunched) {
			if (contentLayout != null) {
				// The old form is removed before reloading, so the new dates do not stack on the
				// old views.
				contentLayout.removeAllViews();
			}

			String sessionId = LoginSession.sessionId;
			String sessionLog = "s_id: " + sessionId;
			// The load task gets the current session id; populateDates is the method here that
			// builds the form from the loaded dates.
			BookingLoadTask loadTask = new BookingLoadTask(HomeServiceBooking.this);
			loadTask.execute(sessionId);
		}

		// Both flags are cleared after each call, so only the first reloadLang after a return
		// skips the reload.
		photoPicked = previewLaunched = false;
	}

	/**
	 * Refresh the year label and the timeslots after a date is selected
	 */
	public void onDateSelected(String date)
	{
		String dateLog = "selectDate: " + date;

		String yearLog = "bookingYear:" + bookingYear;
		String bookingDateLog = "bookingDate:" + bookingDate;
		String indexLog = "selectedDayIndex:" + selectedDayIndex;

		String sTempString;
		sTempString = getString(R.string.year);
		// The year label is rebuilt from bookingYear in the same two-line form that populateDates
		// used.
		SpannableString ss = new SpannableString(sTempString + "\n" + bookingYear);
		yearView.setText(ss);

		// Slots chosen for the previous date are dropped, so a selection cannot carry over to
		// another date.
		if (selectedSlots.size() > 0) {
			for (int i = 0; i < selectedSlots.size(); i++) {
				selectedSlots.remove(i);
			}
		}
		
		// Old slot cells are removed before showTimeSlots adds the table for the newly selected
		// day.
		if (slotContainer != null) {
			slotContainer.removeAllViews();
		}
		
		// A new list replaces the old one, so the next submit starts with no selected slot.
		selectedSlots = new ArrayList<Record>();
		showTimeSlots();
	}

    /**
     * Shows one title as chosen: 1 is Mr, 2 is Mrs, 3 is Ms. Cases 1 and 2 set Mr and Mrs and then
     * break to turn Ms off below. For example, 2 turns Mr off, Mrs on, then Ms off. Case 3 sets
     * all three itself and returns, and any other code returns with the radios unchanged.
     */
    public final void updateRadioButtons(int title) {
        switch (title) {
            case 1:
                mrRadio.setImageBitmap(radioOnBitmap);
                mrRadio.setSelected(true);
                mrsRadio.setImageBitmap(radioOffBitmap);
                mrsRadio.setSelected(false);
                break;
            case 2:
                mrRadio.setImageBitmap(radioOffBitmap);
                mrRadio.setSelected(false);
                mrsRadio.setImageBitmap(radioOnBitmap);
                mrsRadio.setSelected(true);
                break;
            case 3:
                mrRadio.setImageBitmap(radioOffBitmap);
                mrRadio.setSelected(false);
                mrsRadio.setImageBitmap(radioOffBitmap);
                mrsRadio.setSelected(false);
                msRadio.setImageBitmap(radioOnBitmap);
                msRadio.setSelected(true);
                // Returning skips the Ms reset below, which would otherwise undo the selection
                // just made.
                return;
            default:
                return;
        }
        // Reached only from cases 1 and 2, so that Ms is off whenever Mr or Mrs is chosen.
        msRadio.setImageBitmap(radioOffBitmap);
        msRadio.setSelected(false);
    }

    /**
	 * Receive Bitmap of image (not null) after user returns from image selector
	 * @param requestCode page id of image selector
	 * @param resultCode result of the image selector
	 * @param data returned data of the image selector
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// Only IMAGE_PICKER_ID results are handled here; any other request code goes to the base
    	// class.
    	switch (requestCode) {
            case IMAGE_PICKER_ID: {
                // If the picker result throws FileNotFoundException, selectedPhoto keeps its
                // earlier value.
                try {
                    selectedPhoto = ImagePicker.getImageFromResult(this, resultCode, data);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }

                // Only a non-null bitmap hides the prompt and replaces the upload image.
                if (selectedPhoto != null) {
					pickImageText.setVisibility(View.GONE);
                	photoView.setImageBitmap(selectedPhoto);
                }
                // Set after every picker return, including a cancel, so the next reloadLang keeps
                // the form instead of reloading it.
                photoPicked = true;
                break;
            }
            default:{
            	// Other request codes go to the base class.
            	super.onActivityResult(requestCode, resultCode, data);
            }
    	}
    }

}
