/*
 * Builds a four-row form (location, category, items, defect) for one handover defect and saves the
 * chosen codes as a single row in the local HoDefect table. onCreate lays out the rows and a save
 * strip, and counts the stored defects to number the new one. reloadLang starts a data-version
 * task with this activity as callback, and onResult starts a lookup task with the session id and a
 * server timestamp. onFinished or onImportFinished binds the location and category rows to type
 * "A" and "B" entries, and bindListButton binds the items and defect rows to the children of a
 * parent key. saveDefect checks all four selections before inserting and going back.
 */
package com.syralio.liveEasy.handover;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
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
import unnamed.LiveEasyUtil;
import unnamed.DefectPanel;
import unnamed.HandoverDataVersionTask;
import unnamed.HandoverDefectDao;
import unnamed.HandoverDefectItem;
import unnamed.HandoverDefectLookupTask;
import unnamed.HandoverDefectStore;
import unnamed.DefectLookupListener;
import unnamed.LoginSession;
import unnamed.DataVersionCallback;
import unnamed.Util;

/**
 * Serves as the callback for both the data-version and defect-lookup tasks. The views are kept in
 * fields so that those callbacks and bindListButton can attach click listeners after onCreate has
 * built them.
 */
public class HandoverCreateDefect extends LoginBase implements DataVersionCallback, DefectLookupListener{

	/**
	 * rowHeight is the header row height and indent the left padding of labels and values. nextSeq
	 * is the number shown for the defect being created: one more than the count of stored defects.
	 */
	public int rowHeight, indent, nextSeq;
	public TextView formHeaderText, locationLabel, categoryLabel, itemsLabel, defectLabel, locationValue, categoryValue, itemsValue, defectValue, saveLabel;
	public ImageView locationButton, categoryButton, defectButton, saveButton;
	public ImageView itemsButton;
	
	/**
	 * Holds the entry picked in each row, and saveDefect writes only their codes. Each starts as a
	 * fresh empty item in onCreate, so validation can read .code without the item itself being
	 * null.
	 */
	public HandoverDefectItem locationSelection,categorySelection, itemsSelection, defectSelection;
	@Override
	public void onResult(String serverTimestamp)
	{
		String sessionId = LoginSession.sessionId;
		// This activity is passed as both the task's context and its listener.
		new HandoverDefectLookupTask(this, this).execute(sessionId,serverTimestamp);
	}
	/**
	 * Only "C" and "D" (any case) do anything; other types are ignored, and a null type throws.
	 * itemsButton is the third row (items) and defectButton the fourth (defect), so "C" fills the
	 * items row from the chosen category's children and "D" fills the defect row from the chosen
	 * item's children.
	 */
	public void bindListButton(String type,final String parentKey) {
		if(type.equalsIgnoreCase("C")) {
			HandoverDefectDao dao = new HandoverDefectDao(context, LiveEasyUtil.getTermHoVer(context));
			// The child list is read once here and captured by the listener, so later taps show
			// this snapshot even if the table changes. The database is closed as soon as it is
			// read.
			final List items = dao.findByParent(parentKey);
			String itemsMsg = "listItems.size: "+items.size();
			dao.database.close();
			itemsButton.setOnClickListener(new ImageView.OnClickListener() {
				public void onClick(View v) {
					// The 3 matches the items row, just as 1, 2 and 4 match the location, category
					// and defect rows elsewhere in this class. The activity is recovered from the
					// tapped view's context.
					DefectPanel panel = new DefectPanel((HandoverCreateDefect)v.getContext(), items, 3, true);
					panel.showPanel(layout);
				}
			});
		} else if(type.equalsIgnoreCase("D")) {
			HandoverDefectDao dao = new HandoverDefectDao(context, LiveEasyUtil.getTermHoVer(context));
			final List listDesc = dao.findByParent(parentKey);
			String descMsg = "listDesc.size: "+listDesc.size();
			dao.database.close();
			defectButton.setOnClickListener(new ImageView.OnClickListener() {
				public void onClick(View v) {
					// 4 marks the defect row; the list is the snapshot of the chosen item's
					// children read above.
					DefectPanel panel = new DefectPanel((HandoverCreateDefect)v.getContext(), listDesc, 4, true);
					panel.showPanel(layout);
				}
			});
		}
	}
	/**
	 * Until this or onImportFinished runs, the location and category rows have no click
	 * listener and taps do nothing. Unlike onImportFinished, it sets the listeners on the
	 * calling thread.
	 */
	@Override
	public void onFinished() {
		
		HandoverDefectDao dao = new HandoverDefectDao(context, LiveEasyUtil.getTermHoVer(context));
		// Type "A" entries feed the location row and type "B" entries feed the category row. Both
		// lists are read before the database is closed and are then captured by the listeners.
		final List listLocation = dao.findByType("A");
		final List listType = dao.findByType("B");
		String locationMsg = "listLocation.size: "+listLocation.size();
		String typeMsg = "listType.size: "+listType.size();
		dao.database.close();

		// Setting a listener replaces any earlier one, so calling this again rebinds the rows to
		// freshly read lists.
		locationButton.setOnClickListener(new ImageView.OnClickListener() {
			public void onClick(View v) {
				DefectPanel panel = new DefectPanel((HandoverCreateDefect)v.getContext(), listLocation, 1, true);
				panel.showPanel(layout);
			}
		});
		
		categoryButton.setOnClickListener(new ImageView.OnClickListener() {
			public void onClick(View v) {
				DefectPanel panel = new DefectPanel((HandoverCreateDefect)v.getContext(), listType, 2, true);
				panel.showPanel(layout);
			}
		});
	}

	/**
	 * Checks the rows from top to bottom and stops at the first blank code, so at most one alert
	 * is shown. For example, with location set and category blank, the user sees only the category
	 * prompt. A space between the prompt and the row name is added only for English.
	 */
	public boolean validateSelections() {
		boolean valid = true;
		if(Util.isBlank(locationSelection.code)) {
			((LoginBase)context).alertWithNoTitle(getString(R.string.please_select) + (!LiveEasyUtil.isEnglish() ? "":" ") + getString(R.string.handover_location));
			valid = false;
		} else if(Util.isBlank(categorySelection.code)) {
			((LoginBase)context).alertWithNoTitle(getString(R.string.please_select) + (!LiveEasyUtil.isEnglish() ? "":" ") + getString(R.string.handover_category));
			valid = false;
		} else if(Util.isBlank(itemsSelection.code)) {
			((LoginBase)context).alertWithNoTitle(getString(R.string.please_select) + (!LiveEasyUtil.isEnglish() ? "":" ") + getString(R.string.handover_items));
			valid = false;
		} else if(Util.isBlank(defectSelection.code)) {
			((LoginBase)context).alertWithNoTitle(getString(R.string.please_select) + (!LiveEasyUtil.isEnglish() ? "":" ") + getString(R.string.handover_defect));
			valid = false;
		}
			
		return valid;
	}
	public void saveDefect() {
		// When any selection is missing, nothing is written and the screen stays open.
		if(validateSelections()) {
			int seq = nextSeq;
			String location = locationSelection.code;
			String category = categorySelection.code;
			String item = itemsSelection.code;
			String desc = defectSelection.code;
			HandoverDefectStore store = new HandoverDefectStore(this, 1);
			ContentValues values = new ContentValues();
			values.put("seq", Integer.valueOf(seq));
			values.put("defect_location", location);
			values.put("defect_type", category);
			values.put("defect_item", item);
			values.put("defect_desc", desc);
			values.put("property_id", LoginSession.propertyId);
			values.put("member_id", LoginSession.memberId);
			// CONFLICT_REPLACE makes a row that clashes under the table's constraints replace the
			// existing one instead of failing the insert. The database is closed before back()
			// leaves the screen.
			store.db.insertWithOnConflict("HoDefect", null, values, SQLiteDatabase.CONFLICT_REPLACE);
			store.db.close();
			back();
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// These are assigned before super.onCreate, so they are already in place when the base
		// class's onCreate runs.
		isLogin = false;	isMain = false;
		titleStr = getString(R.string.handover);
		btnBackClass = null;
		showHoFloorPlan = true;
		super.onCreate(savedInstanceState);
		
		rowHeight = LiveEasyUtil.heightToPx(74);
		indent = padding*3;
		
		// Both bitmaps are decoded once. Every row button uses bmpItems as its background, each
		// through its own BitmapDrawable, and the scaled bitmap heights set the row and logo
		// heights.
		Bitmap bmpLogo = Util.decodeRawResource(this, R.drawable.handover_bkg_defect_logo);
		Bitmap bmpItems = Util.decodeRawResource(this, R.drawable.handover_bkg_defect_items);
		int itemsHeight = LiveEasyUtil.heightToPx(bmpItems.getHeight());
		int logoHeight = LiveEasyUtil.heightToPx(bmpLogo.getHeight());

		locationSelection = new HandoverDefectItem();
		categorySelection = new HandoverDefectItem();
		itemsSelection = new HandoverDefectItem();
		defectSelection = new HandoverDefectItem();

		String floorPlanUrl = getIntent().getStringExtra("floorPlanUrl");
		String floorPlanName = getIntent().getStringExtra("floorPlanImgName");
		// The floor-plan button is drawn only when both the image name and the URL extras are
		// present and not blank.
		if(!Util.isBlank(floorPlanName) && !Util.isBlank(floorPlanUrl)) 
			drawFloorPlanButton(floorPlanName, floorPlanUrl);
		
		saveLabel = LiveEasyUtil.createTextViewWithSetup(this, getString(R.string.handover_save), AppConfig.marginLarge, Color.WHITE,Typeface.BOLD);
	    saveLabel.setGravity(Gravity.CENTER);
	    saveLabel.setBackgroundColor(0xffdf8b5c);
	    // saveLabel and saveButton share id 9508 and the same layout params, so the button is
	    // stacked over the label at the bottom. Views placed ABOVE 9508 therefore sit above this
	    // strip.
	    saveLabel.setId(9508);
	    saveLabel.setPadding(0, 0, 0, 0);

	    saveButton = new ImageView(this);
	    saveButton.setBackground(new BitmapDrawable(getResources(), bmpArrow));
	    saveButton.setId(9508);
	    saveButton.setOnClickListener(new ImageView.OnClickListener() {
			public void onClick(View v) {
				saveDefect();
			}
	    });
	    
	    // The strip is the screen width minus padding on each side and btnH tall, and it is lifted
	    // padding*2 from the bottom.
	    RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth-padding*2, btnH);
	    llp.addRule(RelativeLayout.CENTER_HORIZONTAL);llp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
	    llp.leftMargin = padding;
	    llp.bottomMargin = padding*2;
	    layout.addView(saveLabel, llp);
	    layout.addView(saveButton, llp);
	    
	    // background between the title bar and the save button
	    ImageView background = new ImageView(this); 
	    background.setBackgroundColor(0xfffce0cc);
	    llp = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
	    llp.addRule(RelativeLayout.BELOW, FLOOR_PLAN_BAR_RES_ID);llp.addRule(RelativeLayout.ABOVE, 9508);
	    llp.bottomMargin = padding;
	    layout.addView(background, llp);

	    HandoverDefectStore store = new HandoverDefectStore(this, 1);
		List list = store.loadDefects();
		store.db.close();
		// For example, with 3 stored defects nextSeq is 4, and the header ends with the
		// defect-item label followed by 4.
		nextSeq = list.size() + 1;
	    // The parts are joined with spaces except in Chinese.
	    formHeaderText = LiveEasyUtil.createTextViewWithSetup(this, getString(R.string.handover_form) + (!LiveEasyUtil.isChinese() ? " ":"") +  LiveEasyUtil.getTermHoForm(this)+" > "+ getString(R.string.handover_defect_item) + (!LiveEasyUtil.isChinese() ? " ":"") + nextSeq, AppConfig.fontSizeLarge, 0xff87400f, Typeface.BOLD);
	    formHeaderText.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
	    formHeaderText.setBackgroundColor(Color.TRANSPARENT);
	    // Id 9500 anchors the location row, which is placed BELOW it.
	    formHeaderText.setId(9500);
	    formHeaderText.setPadding(indent, 0, 0, 0);
	    llp = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth-padding, rowHeight);
	    llp.addRule(RelativeLayout.BELOW, FLOOR_PLAN_BAR_RES_ID);
	    layout.addView(formHeaderText, llp);
	    
	    ImageView imageLeft = new ImageView(this);
		imageLeft.setBackground(new BitmapDrawable(getResources(), bmpLogo));
		// The logo sits directly above the save strip rather than under the rows, filling the
		// lower part of the background.
		llp = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth, logoHeight);
		llp.addRule(RelativeLayout.ABOVE, 9508);llp.bottomMargin = padding;
	    layout.addView(imageLeft, llp);

	    // Each row is a full-width button with a quarter-width label over its left side and a
	    // half-width value to the label's right, offset by indent*2. The rows chain downward
	    // through ids 9500, 9509, 9510 and 9511.
	    locationButton = new ImageView(this);
	    locationButton.setBackground(new BitmapDrawable(getResources(), bmpItems));
	    locationButton.setId(9509);
	    llp = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth, itemsHeight);
	    llp.addRule(RelativeLayout.BELOW, 9500);
	    layout.addView(locationButton, llp);
	    
	    locationLabel = LiveEasyUtil.createTextViewWithSetup(this, getString(R.string.handover_location), AppConfig.fontSizeLarge, 0xff87400f,Typeface.BOLD);
	    locationLabel.setGravity(Gravity.CENTER_VERTICAL);
	    locationLabel.setPadding(indent, 0, 0, 0);
	    locationLabel.setId(9501);
	    llp = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth/4, itemsHeight);
	    llp.addRule(RelativeLayout.BELOW, 9500);
	    layout.addView(locationLabel, llp);

	    // The value text starts empty.
	    locationValue = LiveEasyUtil.createTextViewWithSetup(this, "", AppConfig.fontSizeMediumLarge, 0xff000000,Typeface.NORMAL);
	    locationValue.setGravity(Gravity.CENTER_VERTICAL);
	    locationValue.setPadding(indent, 0, 0, 0);
	    llp = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth/2, itemsHeight);
	    llp.addRule(RelativeLayout.RIGHT_OF, 9501);
	    llp.addRule(RelativeLayout.BELOW, 9500);
	    llp.leftMargin = indent*2;
	    layout.addView(locationValue, llp);
	    
	    categoryButton = new ImageView(this);
	    categoryButton.setBackground(new BitmapDrawable(getResources(), bmpItems));
	    categoryButton.setId(9510);
	    llp = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth, itemsHeight);
	    llp.addRule(RelativeLayout.BELOW, 9509);
	    layout.addView(categoryButton, llp);
	    
	    categoryLabel = LiveEasyUtil.createTextViewWithSetup(this, getString(R.string.handover_category), AppConfig.fontSizeLarge, 0xff87400f,Typeface.BOLD);
	    categoryLabel.setGravity(Gravity.CENTER_VERTICAL);
	    categoryLabel.setPadding(indent, 0, 0, 0);
	    categoryLabel.setId(9502);
	    llp = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth/4, itemsHeight);
	    llp.addRule(RelativeLayout.BELOW, 9509);
	    layout.addView(categoryLabel, llp);

	    categoryValue = LiveEasyUtil.createTextViewWithSetup(this, "", AppConfig.fontSizeMediumLarge, 0xff000000,Typeface.NORMAL);
	    categoryValue.setGravity(Gravity.CENTER_VERTICAL);
	    categoryValue.setPadding(indent, 0, 0, 0);
	    llp = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth/2, itemsHeight);
	    llp.addRule(RelativeLayout.RIGHT_OF, 9502);
	    llp.addRule(RelativeLayout.BELOW, 9509);
	    llp.leftMargin = indent*2;
	    layout.addView(categoryValue, llp);

	    itemsButton = new ImageView(this);
	    itemsButton.setBackground(new BitmapDrawable(getResources(), bmpItems));
	    itemsButton.setId(9511);
	    // Until bindListButton("C", ...) replaces this listener, tapping the items row only
	    // prompts the user to choose a category first.
	    itemsButton.setOnClickListener(new ImageView.OnClickListener() {
			public void onClick(View v) {
				((LoginBase)context).alertWithNoTitle(getString(R.string.please_select) + (LiveEasyUtil.isEnglish() ? " ":"") + getString(R.string.handover_category));
			}
	    });
	    llp = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth, itemsHeight);
	    llp.addRule(RelativeLayout.BELOW, 9510);
	    layout.addView(itemsButton, llp);
	    
	    itemsLabel = LiveEasyUtil.createTextViewWithSetup(this, getString(R.string.handover_items), AppConfig.fontSizeLarge, 0xff87400f,Typeface.BOLD);
	    itemsLabel.setGravity(Gravity.CENTER_VERTICAL);
	    itemsLabel.setPadding(indent, 0, 0, 0);
	    itemsLabel.setId(9503);
	    llp = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth/4, itemsHeight);
	    llp.addRule(RelativeLayout.BELOW, 9510);
	    layout.addView(itemsLabel, llp);

	    itemsValue = LiveEasyUtil.createTextViewWithSetup(this, "", AppConfig.fontSizeMediumLarge, 0xff000000,Typeface.NORMAL);
	    itemsValue.setGravity(Gravity.CENTER_VERTICAL);
	    itemsValue.setPadding(indent, 0, 0, 0);
	    llp = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth/2, itemsHeight);
	    llp.addRule(RelativeLayout.RIGHT_OF, 9503);
	    llp.addRule(RelativeLayout.BELOW, 9510);
	    llp.leftMargin = indent*2;
	    layout.addView(itemsValue, llp);

	    defectButton = new ImageView(this);
	    defectButton.setBackground(new BitmapDrawable(getResources(), bmpItems));
	    defectButton.setId(9512);
	    // Until bindListButton("D", ...) replaces this listener, tapping the defect row only
	    // prompts the user to choose an item first.
	    defectButton.setOnClickListener(new ImageView.OnClickListener() {
			public void onClick(View v) {
				((LoginBase)context).alertWithNoTitle(getString(R.string.please_select) + (LiveEasyUtil.isEnglish() ? " ":"") + getString(R.string.handover_items));
			}
	    });
	    llp = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth, itemsHeight);
	    llp.addRule(RelativeLayout.BELOW, 9511);
	    layout.addView(defectButton, llp);
	    
	    defectLabel = LiveEasyUtil.createTextViewWithSetup(this, getString(R.string.handover_defect), AppConfig.fontSizeLarge, 0xff87400f,Typeface.BOLD);
	    defectLabel.setGravity(Gravity.CENTER_VERTICAL);
	    defectLabel.setPadding(indent, 0, 0, 0);
	    defectLabel.setId(9504);
	    llp = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth/4, itemsHeight);
	    llp.addRule(RelativeLayout.BELOW, 9511);
	    layout.addView(defectLabel, llp);
	    
	    defectValue = LiveEasyUtil.createTextViewWithSetup(this, "", AppConfig.fontSizeMediumLarge, 0xff000000,Typeface.NORMAL);
	    defectValue.setGravity(Gravity.CENTER_VERTICAL);
	    defectValue.setPadding(indent, 0, 0, 0);
	    llp = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth/2, itemsHeight);
	    llp.addRule(RelativeLayout.RIGHT_OF, 9504);
	    llp.addRule(RelativeLayout.BELOW, 9511);
	    llp.leftMargin = indent*2;
	    layout.addView(defectValue, llp);
	}
	@Override
	public void reloadLang() {
		txtTitle.setText(getString(R.string.handover));
		String sessionId = LoginSession.sessionId;
		// The data-version task gets the current session id, with this activity as both its
		// context and its callback.
		new HandoverDataVersionTask(this, this).execute(sessionId);
	}
	@Override
	public void onImportFinished() {
		// Runs the same queries as onFinished on the calling thread; only the listener setup is
		// posted.
		HandoverDefectDao dao = new HandoverDefectDao(context, LiveEasyUtil.getTermHoVer(context));
		final List listLocation = dao.findByType("A");
		final List listType = dao.findByType("B");
		String locationMsg = "listLocation.size: "+listLocation.size();
		String typeMsg = "listType.size: "+listType.size();
		dao.database.close();

		// Posting through runOnUiThread keeps the listener changes on the UI thread even when this
		// is called from another thread.
		runOnUiThread(new Runnable() {
			public void run() {
				locationButton.setOnClickListener(new ImageView.OnClickListener() {
					public void onClick(View v) {
						DefectPanel panel = new DefectPanel((HandoverCreateDefect)v.getContext(), listLocation, 1, true);
						panel.showPanel(layout);
					}
				});
				
				categoryButton.setOnClickListener(new ImageView.OnClickListener() {
					public void onClick(View v) {
						DefectPanel panel = new DefectPanel((HandoverCreateDefect)v.getContext(), listType, 2, true);
						panel.showPanel(layout);
					}
				});
			}
		});
		
	}

}
