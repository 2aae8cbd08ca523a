/*
 * Shows one stored handover defect for editing and writes the chosen codes back to the local
 * HoDefect table. onCreate reads the row named by the defect_id extra, turns its four codes
 * (location, category, item, description) into HandoverDefectItem records and lays out four
 * labelled rows plus a save control. The rows can only be picked from once onFinished or
 * onImportFinished runs. Those callbacks load the location and category lists and call
 * setupItemList for the item and description lists, whose parents come from the current category
 * and item codes. saveDefect needs all four codes, then updates the row and leaves the screen.
 */
package com.syralio.liveEasy.handover;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;

import java.util.List;

import unnamed.AppConfig;
import unnamed.LoginSession;
import unnamed.LiveEasyUtil;
import unnamed.DefectPanel;
import unnamed.HandoverDataVersionTask;
import unnamed.HandoverDefectDao;
import unnamed.HandoverDefectItem;
import unnamed.HandoverDefectLookupTask;
import unnamed.HandoverDefectStore;
import unnamed.KeyInfo;
import unnamed.UiHelper;
import unnamed.DefectLookupListener;
import unnamed.DataVersionCallback;
import unnamed.Util;

/**
 * Acts as both the data-version callback and the lookup listener, so the tasks started in
 * reloadLang and onResult report back to this same screen.
 */
public class HandoverEditDefect extends LoginBase implements DataVersionCallback, DefectLookupListener {

	public TextView titleView, locationLabel, categoryLabel, itemsLabel, defectLabel, saveButton;
	public TextView locationValue, categoryValue, itemsValue, defectValue;
	/**
	 * The four boxes are the full-width row backgrounds, and they are the views that get the
	 * pick-list click listeners, not the labels or values.
	 */
	public ImageView locationBox, categoryBox, itemsBox, defectBox, saveArrow;
	/**
	 * textInset is three times the base padding. It is used as the left text padding and, doubled,
	 * as the gap between a label and its value; rowHeight sizes only the title.
	 */
	public int textInset, rowHeight;
	
	/**
	 * defectId is the HoDefect row id from the intent and is the key saveDefect updates; formNo is
	 * copied from the loaded row's id and only appears in the title.
	 */
	public int formNo, defectId;
	/**
	 * Each starts as an empty item and is then replaced by the database lookups in onCreate.
	 * saveDefect reads their codes, and the list setup uses typeData and itemData codes as
	 * parents.
	 */
	public HandoverDefectItem locationData, typeData, itemData, descData;

	@Override
	public void onResult(String result) {
		// Starts the lookup task for the given result under the current session, passing this as
		// the listener that gets its outcome.
		new HandoverDefectLookupTask(this, this).execute(
	            LoginSession.sessionId,
	            result);
	}

	/**
	 * Reload a list of items from the local database.
	 * @param level "C" or "D"
	 */
	public void setupItemList(String level, String parentCode) {
		
		// The level is matched case-insensitively, and any value other than C or D changes
		// nothing. C fills the items row and D the defect row, each with the children of
		// parentCode.
		if (level.equalsIgnoreCase("C")) {
		
			HandoverDefectDao dao = new HandoverDefectDao(this.context, LiveEasyUtil.getTermHoVer(this.context));
			// The list is read once here and captured by the listener, so the panel shows this
			// snapshot even after the database is closed below. Calling again with a new parent
			// replaces both the listener and the list.
			final List<HandoverDefectItem> listItems = dao.findByParent(parentCode);
			UiHelper.newBuilder("listItems.size: ")
				.append(String.valueOf(listItems.size()))
				.toString();
			dao.database.close();
			itemsBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The box was created with this activity as its context, so the cast holds. 3
					// is the panel index this class uses for the items row (1 location, 2
					// category, 3 items, 4 defect).
					new DefectPanel((HandoverEditDefect)v.getContext(), listItems, 3, false)
						.showPanel(layout);
				}
			});
		
		} else if (level.equalsIgnoreCase("D")) {
			
			HandoverDefectDao dao = new HandoverDefectDao(this.context, LiveEasyUtil.getTermHoVer(this.context));
			final List<HandoverDefectItem> listDesc = dao.findByParent(parentCode);
			UiHelper.newBuilder("listDesc.size: ")
				.append(String.valueOf(listDesc.size()))
				.toString();
			dao.database.close();
			defectBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Same as the items case but for the description row, with index 4.
					new DefectPanel((HandoverEditDefect)v.getContext(), listDesc, 4, false)
						.showPanel(layout);
				}
			});
			
		}
		
	}
	
	/**
	 * Loads the top two pick lists by type, A for locations and B for categories, then rebuilds
	 * the dependent lists from the current selections. Until this method or onImportFinished runs,
	 * none of the four boxes has a click listener.
	 */
	@Override
	public void onFinished() {
	
		HandoverDefectDao dao = new HandoverDefectDao(this.context, LiveEasyUtil.getTermHoVer(this.context));
		final List<HandoverDefectItem> listLocation = dao.findByType("A");
		final List<HandoverDefectItem> listType     = dao.findByType("B");
		UiHelper.newBuilder("listLocation.size: ")
			.append(String.valueOf(listLocation.size()))
			.toString();
		String typeSizeLog = "listType.size: " + String.valueOf(listType.size());
		dao.database.close();
		locationBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new DefectPanel((HandoverEditDefect)v.getContext(), listLocation, 1, false)
					.showPanel(layout);
			}
		});
		categoryBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new DefectPanel((HandoverEditDefect)v.getContext(), listType, 2, false)
					.showPanel(layout);
			}
		});
		
		// The item list is keyed by the current category code and the description list by the
		// current item code, so both reflect whatever the fields hold at this moment.
		this.setupItemList("C", typeData.code);
		this.setupItemList("D", itemData.code);
		
	}

	/**
	 * Writes the four selected codes to the HoDefect row with id defectId and then leaves the
	 * screen. If any of the four codes is blank it returns without saving or navigating, so the
	 * user stays on the form.
	 */
	public void saveDefect() {
		
		if (Util.isBlank(locationData.code) || Util.isBlank(typeData.code)
				|| Util.isBlank(itemData.code) || Util.isBlank(descData.code))
			return;
		
		int id = this.defectId;
		String dbLocation = locationData.code;
		String dbType     = typeData.code;
		String dbItem     = itemData.code;
		String dbDesc     = descData.code;
		
		HandoverDefectStore store = new HandoverDefectStore(this, 1);
		ContentValues cv = new ContentValues();
		cv.put("defect_location", dbLocation);
        cv.put("defect_type", dbType);
        cv.put("defect_item", dbItem);
        cv.put("defect_desc", dbDesc);
        // The id is an int, so the clause is plain text such as "id = 7" with no selection
        // arguments.
        String whereClause = "id = " + id;
        store.db.update("HoDefect", cv, whereClause, null);
        store.db.close();
        
        // back() runs only after the update and the close, so the screen is left once the row
        // holds the new codes.
        this.back();
        
	}
	
	/**
	 * Builds the whole form from the stored row. These LoginBase flags are assigned before
	 * super.onCreate so they are already set when it runs.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
	
		isLogin = false;
		isMain = false;
		titleStr = getString(R.string.handover);
		btnBackClass = null;
		showHoFloorPlan = true;
		super.onCreate(savedInstanceState);
		
		KeyInfo defect = null;
		this.locationData = new HandoverDefectItem();
		this.typeData     = new HandoverDefectItem();
		this.itemData     = new HandoverDefectItem();
		this.descData     = new HandoverDefectItem();
		
		// Floor Plan
		String floorPlanUrl = this.getIntent().getStringExtra("floorPlanUrl");
		String floorPlanImgName = this.getIntent().getStringExtra("floorPlanImgName");
		// The floor plan button is drawn only when both the image name and the URL extras are
		// non-blank.
		if (!Util.isBlank(floorPlanImgName) && !Util.isBlank(floorPlanUrl)) {
			this.drawFloorPlanButton(floorPlanImgName, floorPlanUrl);
		}
		
		// Fetch this defect's field values from the local database.
		this.defectId = this.getIntent().getIntExtra("defect_id", 0);
		HandoverDefectStore store = new HandoverDefectStore(this, 1);
		String whereClause = UiHelper.concat("id = ", defectId);
		Cursor c = store.db.query("HoDefect", null, whereClause, null, null, null, null, null);
		// Only the first row matching the id is converted into the KeyInfo.
		if (c.moveToFirst()) {
			defect = store.toDefect(c);
		}
        c.close();
        store.db.close();
        
        // Fetch Defect Codes
        HandoverDefectDao dao = new HandoverDefectDao(this.context, LiveEasyUtil.getTermHoVer(this.context));
		// The KeyInfo fields hold the codes as follows: locationCode is the location, categoryCode
		// the category, itemCode the item and defectCode the defect description.
		this.locationData = dao.findByCode(defect.locationCode);
		this.typeData     = dao.findByCode(defect.categoryCode);
		this.itemData     = dao.findByCode(defect.itemCode);
		this.descData     = dao.findByCode(defect.defectCode);
		dao.database.close();
		
		// Get Defect Names
		String locationName = LiveEasyUtil.isEnglish() ? this.locationData.nameEn 
				: (LiveEasyUtil.isTraditionalChinese() ? this.locationData.nameZht : this.locationData.nameZhs);
		// Each name follows the same rule as the location name: English when the app language is
		// English, otherwise Traditional Chinese if that is active, else Simplified Chinese.
		String typeName = LiveEasyUtil.isEnglish() ? this.typeData.nameEn 
				: (LiveEasyUtil.isTraditionalChinese() ? this.typeData.nameZht : this.typeData.nameZhs);
		String itemName = LiveEasyUtil.isEnglish() ? this.itemData.nameEn 
				: (LiveEasyUtil.isTraditionalChinese() ? this.itemData.nameZht : this.itemData.nameZhs);
		String descName = LiveEasyUtil.isEnglish() ? this.descData.nameEn 
				: (LiveEasyUtil.isTraditionalChinese() ? this.descData.nameZht : this.descData.nameZhs);
		
		
		// Measurements
		
		this.rowHeight = LiveEasyUtil.heightToPx(74.0F);
		this.textInset = padding * 3;
		Bitmap bkgDefectItemLogo = Util.decodeRawResource(this, R.drawable.handover_bkg_defect_logo);
		Bitmap bkgDefectItems    = Util.decodeRawResource(this, R.drawable.handover_bkg_defect_items);
		// Row heights come from the background bitmap's height passed through heightToPx, so every
		// row is as tall as its background image.
		int heightBkgDefectItems = LiveEasyUtil.heightToPx(bkgDefectItems.getHeight());
		int heightBkgDefectItemLogo = LiveEasyUtil.heightToPx(bkgDefectItemLogo.getHeight());

		
		// Save Button
		
		this.saveButton = LiveEasyUtil.createTextViewWithSetup(
    			this,
    			this.getString(R.string.handover_save),
    			AppConfig.marginLarge,
    			0xffffffff,
    			Typeface.BOLD
    	);
		this.saveButton.setGravity(Gravity.CENTER);
		this.saveButton.setBackgroundColor(0xffdf8b5c);
		// The button and the arrow share id 9508 and the same layout params, so they cover the
		// same rectangle at the bottom. The white space and the logo anchor above 9508.
		this.saveButton.setId(9508);
		this.saveButton.setPadding(0, 0, 0, 0);
		this.saveArrow = new ImageView(this);
		this.saveArrow.setBackground(new BitmapDrawable(this.getResources(), bmpArrow));
		this.saveArrow.setId(9508);
		// Only the arrow, added after the button and so drawn above it, has a click listener, so
		// taps on the save area reach saveDefect through it.
		this.saveArrow.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				
				saveDefect();
	        	
			}
			
		});
		RelativeLayout.LayoutParams lpSave = new RelativeLayout.LayoutParams(
  				LiveEasyUtil.screenWidth - (2 * padding), btnH);
		lpSave.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lpSave.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lpSave.leftMargin = padding;
	  	lpSave.bottomMargin = 2 * padding;
		layout.addView(this.saveButton, lpSave);
		layout.addView(this.saveArrow, lpSave);
		
		// Fills the area between the floor plan bar and the save row with the page colour. It is
		// added before the title and rows so they draw above it.
		ImageView vwWhiteSpace = new ImageView(this);
		vwWhiteSpace.setBackgroundColor(0xfffce0cc);
		RelativeLayout.LayoutParams lpWhiteSpace = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
		lpWhiteSpace.addRule(RelativeLayout.BELOW, FLOOR_PLAN_BAR_RES_ID);
		lpWhiteSpace.addRule(RelativeLayout.ABOVE, 9508);
		lpWhiteSpace.bottomMargin = padding;
		layout.addView(vwWhiteSpace, lpWhiteSpace);
		
		// Title
		
		this.formNo = defect.id;
		
		// The title joins the form label, the getTermHoForm term, a " > " separator, the defect
		// item label and the row id, with a space after each label except in Chinese. For example,
		// id 7 in English gives label, space, term, " > ", label, " 7".
		this.titleView = LiveEasyUtil.createTextViewWithSetup(
    			this,
    			this.getString(R.string.handover_form) + (LiveEasyUtil.isChinese() ? "" : " ")
    				+ LiveEasyUtil.getTermHoForm(this) + " > "
    				+ this.getString(R.string.handover_defect_item) + (LiveEasyUtil.isChinese() ? "" : " ")
    				+ String.valueOf(this.formNo),
    			AppConfig.fontSizeLarge,
    			0xff87400f,
    			Typeface.BOLD
    	);
		this.titleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		this.titleView.setBackgroundColor(Color.TRANSPARENT); // transparent
		this.titleView.setId(9500);
		this.titleView.setPadding(this.textInset, 0, 0, 0);
		RelativeLayout.LayoutParams lpTitle = new RelativeLayout.LayoutParams(
				LiveEasyUtil.screenWidth - padding, this.rowHeight);
		lpTitle.addRule(RelativeLayout.BELOW, FLOOR_PLAN_BAR_RES_ID);
		layout.addView(this.titleView, lpTitle);
		
		// Background/Logo
		
		ImageView vwBkgItemLogo = new ImageView(this);
		vwBkgItemLogo.setBackground(new BitmapDrawable(this.getResources(), bkgDefectItemLogo));
		RelativeLayout.LayoutParams lpBkgItemLogo = new RelativeLayout.LayoutParams(
				LiveEasyUtil.screenWidth, heightBkgDefectItemLogo);
		// The logo background sits one padding above the save row, behind the rows added after it.
		lpBkgItemLogo.addRule(RelativeLayout.ABOVE, 9508);
		lpBkgItemLogo.bottomMargin = padding;
		layout.addView(vwBkgItemLogo, lpBkgItemLogo);
		
		// Location
		
		this.locationBox = new ImageView(this);
		this.locationBox.setBackground(new BitmapDrawable(this.getResources(), bkgDefectItems));
		this.locationBox.setId(9509);
		RelativeLayout.LayoutParams lpBkgLoc = new RelativeLayout.LayoutParams(
				LiveEasyUtil.screenWidth, heightBkgDefectItems);
		lpBkgLoc.addRule(RelativeLayout.BELOW, 9500);
		layout.addView(this.locationBox, lpBkgLoc);
		
		this.locationLabel = LiveEasyUtil.createTextViewWithSetup(
    			this,
    			this.getString(R.string.handover_location),
    			AppConfig.fontSizeLarge,
    			0xff87400f,
    			Typeface.BOLD
    	);
		this.locationLabel.setGravity(Gravity.CENTER_VERTICAL);
		this.locationLabel.setPadding(this.textInset, 0, 0, 0);
		this.locationLabel.setId(9501);
		RelativeLayout.LayoutParams lpLocLabel = new RelativeLayout.LayoutParams(
				LiveEasyUtil.screenWidth / 4, heightBkgDefectItems);
		lpLocLabel.addRule(RelativeLayout.BELOW, 9500);
		layout.addView(this.locationLabel, lpLocLabel);
		
		this.locationValue = LiveEasyUtil.createTextViewWithSetup(
    			this,
    			locationName,
    			AppConfig.fontSizeMediumLarge,
    			0xff000000,
    			Typeface.NORMAL);
		this.locationValue.setGravity(Gravity.CENTER_VERTICAL);
		this.locationValue.setPadding(this.textInset, 0, 0, 0);
		RelativeLayout.LayoutParams lpLocValue = new RelativeLayout.LayoutParams(
				LiveEasyUtil.screenWidth / 2, heightBkgDefectItems);
		lpLocValue.addRule(RelativeLayout.RIGHT_OF, 9501);
		lpLocValue.addRule(RelativeLayout.BELOW, 9500);
		lpLocValue.leftMargin = this.textInset * 2;
		layout.addView(this.locationValue, lpLocValue);

		// Category
		
		this.categoryBox = new ImageView(this);
		this.categoryBox.setBackground(new BitmapDrawable(this.getResources(), bkgDefectItems));
		this.categoryBox.setId(9510);
		RelativeLayout.LayoutParams lpCategoryBox = new RelativeLayout.LayoutParams(
				LiveEasyUtil.screenWidth, heightBkgDefectItems);
		lpCategoryBox.addRule(RelativeLayout.BELOW, 9509);
		layout.addView(this.categoryBox, lpCategoryBox);
		
		this.categoryLabel = LiveEasyUtil.createTextViewWithSetup(
    			this,
    			this.getString(R.string.handover_category),
    			AppConfig.fontSizeLarge,
    			0xff87400f,
    			Typeface.BOLD
    	);
		this.categoryLabel.setGravity(Gravity.CENTER_VERTICAL);
		this.categoryLabel.setPadding(this.textInset, 0, 0, 0);
		this.categoryLabel.setId(9502);
		RelativeLayout.LayoutParams lpCategoryLabel = new RelativeLayout.LayoutParams(
				LiveEasyUtil.screenWidth / 4, heightBkgDefectItems);
		lpCategoryLabel.addRule(RelativeLayout.BELOW, 9509);
		layout.addView(this.categoryLabel, lpCategoryLabel);
		
		this.categoryValue = LiveEasyUtil.createTextViewWithSetup(
    			this,
    			typeName,
    			AppConfig.fontSizeMediumLarge,
    			0xff000000,
    			Typeface.NORMAL);
		this.categoryValue.setGravity(Gravity.CENTER_VERTICAL);
		this.categoryValue.setPadding(this.textInset, 0, 0, 0);
		RelativeLayout.LayoutParams lpCategoryValue = new RelativeLayout.LayoutParams(
				LiveEasyUtil.screenWidth / 2, heightBkgDefectItems);
		lpCategoryValue.addRule(RelativeLayout.BELOW, 9509);
		lpCategoryValue.addRule(RelativeLayout.RIGHT_OF, 9502);
		lpCategoryValue.leftMargin = this.textInset * 2;
		layout.addView(this.categoryValue, lpCategoryValue);
		
		// Items
		
		this.itemsBox = new ImageView(this);
		this.itemsBox.setBackground(new BitmapDrawable(this.getResources(), bkgDefectItems));
		this.itemsBox.setId(9511);
		RelativeLayout.LayoutParams lpItemsBox = new RelativeLayout.LayoutParams(
				LiveEasyUtil.screenWidth, heightBkgDefectItems);
		lpItemsBox.addRule(RelativeLayout.BELOW, 9510);
		layout.addView(this.itemsBox, lpItemsBox);
		
		this.itemsLabel = LiveEasyUtil.createTextViewWithSetup(
    			this,
    			this.getString(R.string.handover_items),
    			AppConfig.fontSizeLarge,
    			0xff87400f,
    			Typeface.BOLD
    	);
		this.itemsLabel.setGravity(Gravity.CENTER_VERTICAL);
		this.itemsLabel.setPadding(this.textInset, 0, 0, 0);
		this.itemsLabel.setId(9503);
		RelativeLayout.LayoutParams lpItemsLabel = new RelativeLayout.LayoutParams(
				LiveEasyUtil.screenWidth / 4, heightBkgDefectItems);
		lpItemsLabel.addRule(RelativeLayout.BELOW, 9510);
		layout.addView(this.itemsLabel, lpItemsLabel);
		
		this.itemsValue = LiveEasyUtil.createTextViewWithSetup(
    			this,
    			itemName,
    			AppConfig.fontSizeMediumLarge,
    			0xff000000,
    			Typeface.NORMAL);
		this.itemsValue.setGravity(Gravity.CENTER_VERTICAL);
		this.itemsValue.setPadding(this.textInset, 0, 0, 0);
		RelativeLayout.LayoutParams lpItemsValue = new RelativeLayout.LayoutParams(
				LiveEasyUtil.screenWidth / 2, heightBkgDefectItems);
		lpItemsValue.addRule(RelativeLayout.BELOW, 9510);
		lpItemsValue.addRule(RelativeLayout.RIGHT_OF, 9503);
		lpItemsValue.leftMargin = this.textInset * 2;
		layout.addView(this.itemsValue, lpItemsValue);
		
		// Defect
		
		this.defectBox = new ImageView(this);
		this.defectBox.setBackground(new BitmapDrawable(this.getResources(), bkgDefectItems));
		this.defectBox.setId(9512);
		RelativeLayout.LayoutParams lpDefectBox = new RelativeLayout.LayoutParams(
				LiveEasyUtil.screenWidth, heightBkgDefectItems);
		lpDefectBox.addRule(RelativeLayout.BELOW, 9511);
		layout.addView(this.defectBox, lpDefectBox);
		
		this.defectLabel = LiveEasyUtil.createTextViewWithSetup(
    			this,
    			this.getString(R.string.handover_defect),
    			AppConfig.fontSizeLarge,
    			0xff87400f,
    			Typeface.BOLD
    	);
		this.defectLabel.setGravity(Gravity.CENTER_VERTICAL);
		this.defectLabel.setPadding(this.textInset, 0, 0, 0);
		this.defectLabel.setId(9504);
		RelativeLayout.LayoutParams lpDefectLabel = new RelativeLayout.LayoutParams(
				LiveEasyUtil.screenWidth / 4, heightBkgDefectItems);
		lpDefectLabel.addRule(RelativeLayout.BELOW, 9511);
		layout.addView(this.defectLabel, lpDefectLabel);
		
		this.defectValue = LiveEasyUtil.createTextViewWithSetup(
    			this,
    			descName,
    			AppConfig.fontSizeMediumLarge,
    			0xff000000,
    			Typeface.NORMAL);
		this.defectValue.setGravity(Gravity.CENTER_VERTICAL);
		this.defectValue.setPadding(this.textInset, 0, 0, 0);
		RelativeLayout.LayoutParams lpDefectValue = new RelativeLayout.LayoutParams(
				LiveEasyUtil.screenWidth / 2, heightBkgDefectItems);
		lpDefectValue.addRule(RelativeLayout.BELOW, 9511);
		lpDefectValue.addRule(RelativeLayout.RIGHT_OF, 9504);
		lpDefectValue.leftMargin = this.textInset * 2;
		layout.addView(this.defectValue, lpDefectValue);
		
	}

	/**
	 * Resets the header title and starts a data version check under the current session, with this
	 * as its DataVersionCallback.
	 */
	@Override
	public void reloadLang() {
		
		txtTitle.setText(getString(R.string.handover));
		new HandoverDataVersionTask(this, this).execute(LoginSession.sessionId);
		
	}

	/**
	 * Does the same work as onFinished: it reloads the A and B lists and re-attaches all four
	 * pick-list listeners, so either callback leaves the form in the same state.
	 */
	@Override
	public void onImportFinished() {
		
		HandoverDefectDao dao = new HandoverDefectDao(this.context, LiveEasyUtil.getTermHoVer(this.context));
		final List<HandoverDefectItem> listLocation = dao.findByType("A");
		final List<HandoverDefectItem> listType     = dao.findByType("B");
		UiHelper.newBuilder("listLocation.size: ")
			.append(String.valueOf(listLocation.size()))
			.toString();
		String typeSizeLog = "listType.size: " + String.valueOf(listType.size());
		dao.database.close();
		locationBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new DefectPanel((HandoverEditDefect)v.getContext(), listLocation, 1, false)
					.showPanel(layout);
			}
		});
		categoryBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new DefectPanel((HandoverEditDefect)v.getContext(), listType, 2, false)
					.showPanel(layout);
			}
		});
		
		this.setupItemList("C", typeData.code);
		this.setupItemList("D", itemData.code);
		
	}

}
