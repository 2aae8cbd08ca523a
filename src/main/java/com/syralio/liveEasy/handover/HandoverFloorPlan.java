/*
 * Shows the floor plan image for a handover unit in a scrolling area under a coloured header bar,
 * with an enlarge icon that can open the plan's URL in a WebInfoWidget. loadFloorPlanBitmap reads
 * the image only from the floor plan cache directory, so the file must already be there when this
 * screen opens. onCreate takes the image name and URL from intent extras and builds the view tree
 * around the loaded bitmap.
 */
package com.syralio.liveEasy.handover;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;
import com.syralio.liveEasy.widget.WebInfoWidget;

import java.io.File;

import unnamed.AppConfig;
import unnamed.LiveEasyUtil;
import unnamed.UiHelper;
import unnamed.Util;

public class HandoverFloorPlan extends LoginBase {

	public RelativeLayout planLayout;
	public ScrollView planScroll;
	
	/**
	 * Returns the bitmap named fileName from the floor plan cache directory. It returns null when
	 * the name is blank, which is logged as an error, or when no such file exists.
	 */
	public static Bitmap loadFloorPlanBitmap(String fileName, Context context) {
		
		Bitmap bitmap = null;
		
		if (Util.isBlank(fileName)) {
			Log.e(HandoverFloorPlan.class.getSimpleName(), 
					UiHelper.newBuilder("missing fileName, ").append(fileName).toString());
			return null;
		}
		
		if (new File(LiveEasyUtil.getFloorPlanCacheDir(context), fileName).exists()) {
			bitmap = Util
				.readBitmapFromFile(new File(LiveEasyUtil.getFloorPlanCacheDir(context), fileName));
		} else {
			UiHelper.concatDiscard("bitmap not found: ", fileName);
		}
		
		return bitmap;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		isLogin = false;
		isMain = false;
		titleStr = getString(R.string.handover);
		btnBackClass = null;
		showHoFloorPlan = false;
		super.onCreate(savedInstanceState);
		
		Bitmap bkgFloorPlan = LiveEasyUtil
				.loadBitmap(this, R.drawable.handover_btn_floor_plan);
		Bitmap iconEnlarge = LiveEasyUtil
				.loadBitmap(this, R.drawable.handover_btn_enlarge);
		
		// The header height comes from the floor plan button bitmap. The enlarge icon's width is
		// converted by widthTo640Px, and its height is scaled to keep the icon's aspect ratio.
		int heightBkg = LiveEasyUtil.heightToPx(bkgFloorPlan.getHeight());
		
		int iconEnlargeWidth = LiveEasyUtil.widthTo640Px(iconEnlarge.getWidth());
		int iconEnlargeHeight = LiveEasyUtil.scaleHeightToWidth(iconEnlarge, iconEnlargeWidth);

		final String floorPlanUrl = this.getIntent().getStringExtra("floorPlanUrl");
		final String floorPlanImgName = this.getIntent().getStringExtra("floorPlanImgName");
		Bitmap bitmap = loadFloorPlanBitmap(floorPlanImgName, context);
		
		int bitmapWidth = LiveEasyUtil.screenWidth;
		// The plan fills the screen width and keeps its aspect ratio. A missing bitmap gives
		// height 0, and then no plan view is added below.
		int bitmapHeight = bitmap == null ? 0 : LiveEasyUtil.scaleHeightToWidth(bitmap, bitmapWidth);
		
		
		
		ImageView vwHeaderBar = new ImageView(this);
		vwHeaderBar.setBackgroundColor(0xffa75434);
		// The bar takes FLOOR_PLAN_BAR_RES_ID so the scroll area can anchor below it. The text
		// view uses the same BELOW rule and top margin so it lies over the bar.
		vwHeaderBar.setId(FLOOR_PLAN_BAR_RES_ID);
		RelativeLayout.LayoutParams lpHeaderBar = new RelativeLayout.LayoutParams(
				LiveEasyUtil.screenWidth, heightBkg);
		lpHeaderBar.addRule(RelativeLayout.BELOW, UNIT_RES_ID);
		lpHeaderBar.setMargins(0, padding, 0, 0);
		layout.addView(vwHeaderBar, lpHeaderBar);
		
		TextView txtFloorPlan = LiveEasyUtil
				.createTextViewWithSetup(
						this,
						this.getString(R.string.handover_floor_plan),
						AppConfig.fontSizeXLarge,
						0xffffffff,
						Typeface.BOLD
				);
		txtFloorPlan.setGravity(Gravity.CENTER_VERTICAL);
		txtFloorPlan.setPadding(padding * 3, 0, 0, 0);
		RelativeLayout.LayoutParams lpTxtFloorPlan = UiHelper
				.createParamsWithRule(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						heightBkg,
						RelativeLayout.BELOW,
						UNIT_RES_ID);
		lpTxtFloorPlan.setMargins(0, padding, 0, 0);
		layout.addView(txtFloorPlan, lpTxtFloorPlan);
		
		// Middle
		
		this.planLayout = new RelativeLayout(this);
		// Padding of four paddings at top and bottom keeps the plan and its overlaid icon away
		// from the scroll edges.
		this.planLayout.setPadding(0, padding * 4, 0, padding * 4);
		RelativeLayout.LayoutParams middleParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		
		this.planScroll = new ScrollView(this);
		this.planScroll.setBackgroundColor(0xfffce0cc);
		this.planScroll.addView(this.planLayout, middleParams);
		RelativeLayout.LayoutParams lpMiddle = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		lpMiddle.addRule(RelativeLayout.BELOW, FLOOR_PLAN_BAR_RES_ID);
		layout.addView(this.planScroll, lpMiddle);
		
		// Controls
		
		if (bitmap != null) {
			
			ImageView bitmapView = new ImageView(this);
			bitmapView.setBackground(new BitmapDrawable(this.getResources(), bitmap));
			
			bitmapView.setId(9874);
			RelativeLayout.LayoutParams lpBitmap = new RelativeLayout.LayoutParams(
					bitmapWidth, bitmapHeight);
			
			
			this.planLayout.addView(bitmapView, lpBitmap);
			
			ImageView enlarge = new ImageView(this);
			enlarge.setBackground(new BitmapDrawable(this.getResources(), iconEnlarge));
			
			// Without a URL the icon is still shown but does nothing on tap.
			if (!Util.isBlank(floorPlanUrl)) {
				enlarge.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						WebInfoWidget wi = new WebInfoWidget(context);
						// directUrl and title are static fields, so they are set on the class
						// before buildLayout is called on this widget.
						WebInfoWidget.directUrl = floorPlanUrl;
						WebInfoWidget.title = HandoverFloorPlan.this.getString(R.string.handover_floor_plan);
						wi.buildLayout(layout);
					}
				});
			}
			
			// Overlay the enlarge icon on the bottom right corner of the plan
			RelativeLayout.LayoutParams lpEnlarge = new RelativeLayout.LayoutParams(
					iconEnlargeWidth, iconEnlargeHeight);
			lpEnlarge.addRule(RelativeLayout.BELOW, 9874);
			lpEnlarge.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			
			// BELOW puts the icon's top at the plan's bottom edge. The negative top margin equal
			// to its own height lifts it so its bottom lines up with the plan's bottom.
			lpEnlarge.topMargin = -iconEnlargeHeight;
			
			this.planLayout.addView(enlarge, lpEnlarge);
		}
		
	}

	/**
	 * Only resets the header title; the floor plan label keeps the text it was given in onCreate.
	 */
	@Override
	public void reloadLang() {
		txtTitle.setText(getString(R.string.handover));
	}

}
