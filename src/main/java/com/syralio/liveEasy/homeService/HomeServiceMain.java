/*
 * Builds the home-service landing screen: a scrollable two-column grid of category tiles, then a
 * row of three action buttons, then a booking-count badge. onCreate sets up the scroll container
 * and starts HomeServiceCategoryLoadTask with the session id. buildServiceGrid fills contentLayout
 * from a category list and then passes this activity to MyBookingListTask. As a ListCallback,
 * onItemsLoaded takes a booking list and reveals the badge. Tiles and labels lead to openCategory
 * and the buttons lead to openService. The badge views are created in buildServiceGrid before the
 * booking task starts, and onItemsLoaded relies on that order.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;
import com.syralio.liveEasy.activity.LoginWebActivity;
import com.syralio.liveEasy.main.Main;
import com.syralio.liveEasy.widget.WebInfoWidget;

import java.util.List;

import unnamed.AppConfig;
import unnamed.HomeServiceCategory;
import unnamed.HomeServiceCategoryJson;
import unnamed.HomeServiceCategoryLoadTask;
import unnamed.ListCallback;
import unnamed.LiveEasyUtil;
import unnamed.LoginSession;
import unnamed.MyBookingListTask;
import unnamed.UiHelper;

public class HomeServiceMain extends LoginBase implements ListCallback {

	/**
	 * Holds every grid tile, label, button and badge; all positions inside it are absolute top
	 * margins computed in buildServiceGrid.
	 */
	public RelativeLayout contentLayout;
	public ScrollView scrollView;
	/**
	 * badgeCount and badgeView are stacked at the same spot, and both stay GONE until
	 * onItemsLoaded finds at least one matching booking.
	 */
	public TextView badgeCount;
	public ImageView badgeView;
	public String sessionId;
	/**
	 * Limits the automatic opening of the points-to-note panel to the first buildServiceGrid call
	 * on this activity instance.
	 */
	public boolean pointsShown = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// These fields are assigned before super.onCreate so they already hold this screen's
		// values when that call runs.
		this.isLogin = false;
		this.isMain = false;
		this.titleStr = getString(R.string.home_service_booking);
		btnBackClass = Main.class;
		
		super.onCreate(savedInstanceState);

		contentLayout = new RelativeLayout(this);
		RelativeLayout.LayoutParams scrollParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		scrollView = new ScrollView(this);
		scrollView.addView(contentLayout, scrollParams);
		// The scroll view is screenWidth - 2*padding wide with a left margin of padding, which
		// leaves equal padding on both sides; it sits below the view with id 1004.
		RelativeLayout.LayoutParams scrollParams2 = new RelativeLayout.LayoutParams(
				LiveEasyUtil.screenWidth - padding * 2,
				LayoutParams.MATCH_PARENT);
		scrollParams2.addRule(RelativeLayout.BELOW, 1004);
		scrollParams2.topMargin = padding;
		scrollParams2.bottomMargin = padding;
		scrollParams2.leftMargin = padding;
		layout.addView(scrollView, scrollParams2);
		
		// Kept in a field because buildServiceGrid reuses it for the booking-count request.
		sessionId = LoginSession.sessionId;
		HomeServiceCategoryLoadTask loadTask = new HomeServiceCategoryLoadTask(this);
		loadTask.execute(sessionId);
	}

	/**
	 * Lays out the grid from catList, then the button row below it, then the badge, and then
	 * starts the booking count. accRowHeight is the running top offset: it grows by imageHeight +
	 * padding after each right-column tile, and once more for an odd last tile. Example with 3
	 * categories, imageHeight 200 and padding 10: tiles 0 and 1 sit at 0 and tile 2 at 210, the
	 * odd-count step brings the offset to 420, and the final padding puts the buttons at 430.
	 */
	public void buildServiceGrid(List<HomeServiceCategoryJson> catList) {
		Bitmap badgeBitmap = LiveEasyUtil.loadBitmap(context, R.drawable.bkg_number_of_records);
		// The badge size is scaled from the badge bitmap's width, keeping its aspect ratio.
		int recordframeWidth = LiveEasyUtil.widthTo640Px(badgeBitmap.getWidth());
		int recordframeHeight = LiveEasyUtil.scaleHeightToWidth(badgeBitmap, recordframeWidth);
		
		// categories are laid out in a two-column grid
		int imageWidth = 0;
		int imageHeight = 0;
		int index = 0;
		int accRowHeight = 0;

		for (HomeServiceCategoryJson category : catList) {
			Bitmap catImg = category.loadBitmap(this);
			//scale image size to the screen proportion
			if (catImg != null) {
				imageWidth = LoginBase.getProportionSize(catImg)[0];
				imageHeight = LoginBase.getProportionSize(catImg)[1];
			}
			//show catImage
			ImageView catImageView = new ImageView(this);
			catImageView.setBackground(new BitmapDrawable(getResources(), catImg));
			catImageView.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					openCategory(category);
				}
			});
			
			RelativeLayout.LayoutParams imageLayoutParams = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
			imageLayoutParams.topMargin = accRowHeight;
			
			//show catLabel
			String catStr = LiveEasyUtil.isTraditionalChinese() ? category.nameZht : LiveEasyUtil.isSimplifiedChinese() ? category.nameZhs : category.nameEn;
			TextView catLabel = LiveEasyUtil.createTextViewWithSetup(this, catStr, AppConfig.fontSizeLarge, Color.WHITE, Typeface.BOLD);
			catLabel.setGravity(Gravity.CENTER);
			catLabel.setEllipsize(TruncateAt.END);
			catLabel.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					openCategory(category);
				}
			});
			// The label is a third of the tile's height (integer division) and 4*padding narrower
			// than the tile; with the 2*padding inset from the aligned edge set below, it sits
			// centred across the tile.
			RelativeLayout.LayoutParams lableLayoutParams = new RelativeLayout.LayoutParams(imageWidth - padding * 4, imageHeight * 1/3);
			//adjust label height
			lableLayoutParams.topMargin = UiHelper.computeScaled(imageHeight, 2, 3, accRowHeight);
			
			// Even indexes go in the left column and odd indexes in the right; both tiles of a row
			// share the top margin accRowHeight.
			int columnIndex = index % 2;
			if (columnIndex == 0) {
				imageLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				lableLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				lableLayoutParams.leftMargin = padding * 2;
			} else if (columnIndex == 1) {
				imageLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				lableLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				lableLayoutParams.rightMargin = padding * 2;
			}
			contentLayout.addView(catImageView, imageLayoutParams);
			contentLayout.addView(catLabel, lableLayoutParams);
			
			// The offset advances only after the right-hand tile, so a row's height is taken from
			// that right-hand tile's imageHeight.
			if (columnIndex == 1) {
				accRowHeight += padding + imageHeight;
			}
			
			index++;
		}
		// Add height of last row
		if (catList.size() % 2 == 1) {
			accRowHeight += padding + imageHeight;
		}
		
		accRowHeight += padding;
		
		final int btnPricelistId = 5601;

		Bitmap priceListImg = LiveEasyUtil.loadBitmap(this, R.drawable.home_services_btn_pricelist);
		Bitmap pointImg = LiveEasyUtil.loadBitmap(this, R.drawable.home_services_btn_points);
		Bitmap mybookingImg = LiveEasyUtil.loadBitmap(this, R.drawable.home_services_btn_mybooking);
		// All three buttons use the price-list bitmap's scaled size, so the row assumes the three
		// images share its proportions.
		int arrowWidth = LiveEasyUtil.widthTo640Px(priceListImg.getWidth());
		int arrowHeight = LiveEasyUtil.scaleHeightToWidth(priceListImg, arrowWidth);
		//pricelist
		ImageView pricelistImageView = new ImageView(this);
		pricelistImageView.setBackground(new BitmapDrawable(getResources(), priceListImg));
		pricelistImageView.setId(btnPricelistId);
		pricelistImageView.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				openService(1);
			}
		});
		final RelativeLayout.LayoutParams pricelistImageParams = new RelativeLayout.LayoutParams(arrowWidth, arrowHeight);
		pricelistImageParams.topMargin = accRowHeight;
		pricelistImageParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		contentLayout.addView(pricelistImageView, pricelistImageParams);
		
		TextView pricelistLabel = LiveEasyUtil.createTextViewWithSetup(this, getString(R.string.price_list), AppConfig.fontSizeLarge, Color.WHITE, Typeface.BOLD);
		pricelistLabel.setGravity(Gravity.CENTER);
		pricelistLabel.setEllipsize(TruncateAt.END);
		pricelistLabel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				openService(1);
			}
		});
		//adjust label height
		int magicFactor = 3;
		RelativeLayout.LayoutParams pricelistLabelParams = new RelativeLayout.LayoutParams(arrowWidth - padding * 2, arrowHeight * 2/5);
		int labelTopMargin = UiHelper.computeScaled(arrowHeight, magicFactor, 5, accRowHeight);
		pricelistLabelParams.topMargin = labelTopMargin;
		pricelistLabelParams.leftMargin = padding;
		pricelistLabelParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		contentLayout.addView(pricelistLabel, pricelistLabelParams);
		
		//points icon
		ImageView pointsImageView = new ImageView(this);
		pointsImageView.setBackground(new BitmapDrawable(getResources(), pointImg));
		pointsImageView.setId(5602);
		pointsImageView.setOnClickListener(new OnClickListener() {	
			public void onClick(View v) {
				openService(2);
			}
		});
		RelativeLayout.LayoutParams pointsImageParams = new RelativeLayout.LayoutParams(arrowWidth, arrowHeight);
		// Same top as the price-list button; CENTER_HORIZONTAL places this one between the left
		// and right buttons.
		pointsImageParams.topMargin = accRowHeight;
		pointsImageParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		contentLayout.addView(pointsImageView, pointsImageParams);
		
		TextView pointsLabel = LiveEasyUtil.createTextViewWithSetup(this, getString(R.string.points_to_note), AppConfig.fontSizeLarge, Color.WHITE, Typeface.BOLD);
		pointsLabel.setGravity(Gravity.CENTER);
		pointsLabel.setEllipsize(TruncateAt.END);
		pointsLabel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				openService(2);
			}
		});
		RelativeLayout.LayoutParams pointsLabelParams = new RelativeLayout.LayoutParams(arrowWidth - padding * 2, arrowHeight * 2/5);
		pointsLabelParams.topMargin = labelTopMargin;
		pointsLabelParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		contentLayout.addView(pointsLabel, pointsLabelParams);	
		
		//mybooking icon
		ImageView mybookingImageView = new ImageView(this);
		mybookingImageView.setBackground(new BitmapDrawable(getResources(), mybookingImg));
		mybookingImageView.setId(5603);
		mybookingImageView.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				openService(3);
			}
		});
		RelativeLayout.LayoutParams mybookingImageParams = new RelativeLayout.LayoutParams(arrowWidth, arrowHeight);
		mybookingImageParams.topMargin = accRowHeight;
		mybookingImageParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		contentLayout.addView(mybookingImageView, mybookingImageParams);
		
		TextView mybookingLabel = LiveEasyUtil.createTextViewWithSetup(this, getString(R.string.my_booking), AppConfig.fontSizeLarge, Color.WHITE, Typeface.BOLD);
		mybookingLabel.setGravity(Gravity.CENTER);
		mybookingLabel.setEllipsize(TruncateAt.END);
		mybookingLabel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				openService(3);
			}
		});
		RelativeLayout.LayoutParams mybookingLabelParams = new RelativeLayout.LayoutParams(arrowWidth - padding * 2, arrowHeight * 2/5);
		mybookingLabelParams.topMargin = labelTopMargin;
		mybookingLabelParams.rightMargin = padding;
		mybookingLabelParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		contentLayout.addView(mybookingLabel, mybookingLabelParams);
		
		//add mybooking number-of-records
		badgeView = new ImageView(context);
		badgeView.setImageBitmap(badgeBitmap);
		RelativeLayout.LayoutParams badgeParams = new RelativeLayout.LayoutParams(recordframeWidth, recordframeHeight);
		badgeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// The badge is right-aligned a quarter of a button width in from the edge and 3*padding
		// below the button row's top, so it overlaps the my-booking button.
		badgeParams.rightMargin = arrowWidth / 4;
		badgeParams.topMargin = accRowHeight + padding * 3;
		contentLayout.addView(badgeView, badgeParams);
		badgeView.setVisibility(View.GONE);
		// The count text gets the same size and margins as the badge image, so the number is drawn
		// on top of it.
		badgeCount = LiveEasyUtil.createTextViewWithSetup(context, "0", AppConfig.fontSizeMedium, Color.WHITE, Typeface.BOLD);
		badgeCount.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams badgeCountParams = new RelativeLayout.LayoutParams(recordframeWidth, recordframeHeight);
		badgeCountParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		badgeCountParams.rightMargin = arrowWidth / 4;
		badgeCountParams.topMargin = accRowHeight + padding * 3;
		contentLayout.addView(badgeCount, badgeCountParams);
		badgeCount.setVisibility(View.GONE);
		
		//fetch info for number-of-bookings
		MyBookingListTask task = new MyBookingListTask(this, null, this);
		task.execute(sessionId);
		
		// display Points to note 
		if (! pointsShown) {
			openService(2);
			pointsShown = true;
		}
	}	

	/**
	 * Dispatches the three buttons. 1 opens the price-list web page, 2 shows the points-to-note
	 * panel over the current layout, and 3 opens the booking list; any other value does nothing.
	 * Page names are the lower-cased LoginSession.siteCode plus a fixed suffix.
	 */
	public void openService(int service) {
		Intent intent = null;
		switch(service) {
			case 1:
				intent = new Intent(context, LoginWebActivity.class);
				intent.putExtra("name_url", LoginSession.siteCode.toLowerCase() + "_home_services_info");
				intent.putExtra("title_r_id", R.string.home_service_booking);
				// The back target is passed as the enum's int ordinal, not as the enum itself.
				intent.putExtra(LoginWebActivity.BackTarget.EXTRA_KEY, LoginWebActivity.BackTarget.None.ordinal());
				startActivity(intent);				
				break;
			case 2:
				WebInfoWidget widget = new WebInfoWidget(this);
				// baseUrl and title are static fields shared by every WebInfoWidget; they are set
				// here before buildLayout runs.
				WebInfoWidget.baseUrl = LoginSession.siteCode.toLowerCase() + "_home_services_points_to_note";
				WebInfoWidget.title = getString(R.string.points_to_note);
				widget.buildLayout(layout);
				break;
			case 3:
				// No come_from extra is added, so HomeServiceMyBooking leaves its back target
				// null.
				intent = new Intent(context, HomeServiceMyBooking.class);
				startActivity(intent);
				break;
		}
	}
	
	/**
	 * Starts HomeServiceBooking with the category id and the name in the current language, as the
	 * extras catId and catName.
	 */
	public void openCategory(HomeServiceCategoryJson category) {
		String catName = LiveEasyUtil.isTraditionalChinese() ? category.nameZht : LiveEasyUtil.isSimplifiedChinese() ? category.nameZhs : category.nameEn;
		
		Intent intent = new Intent(context, HomeServiceBooking.class);
		intent.putExtra("catId", category.categoryId);
		intent.putExtra("catName", catName);
		startActivity(intent);
	}

	@Override
	public void onItemsLoaded(List<HomeServiceCategory> items) {
		// count bookings with status 1 or 2
		int numberOfRecord = 0;
		for (HomeServiceCategory booking: items) {
			String status = booking.status;
			int statusCode = Integer.parseInt(status);
			if ((statusCode == 1) || (statusCode == 2)) {
				numberOfRecord += 1;
			}
		}
		
		if (numberOfRecord >0) {
			badgeView.setVisibility(View.VISIBLE);
			badgeCount.setVisibility(View.VISIBLE);
			badgeCount.setText(Integer.toString(numberOfRecord));
		}
	}

	@Override
	public void reloadLang() {
		txtTitle.setText(getString(R.string.home_service_booking));
	}
	
}
