/*
 * Shows the locally stored handover defects as a table of location, category, items and defect
 * names, with buttons to add, delete and upload them. onCreate builds its views in code inside the
 * inherited RelativeLayout and gives several of them fixed ids, so later views can be placed
 * above, below or beside earlier ones. refreshDefects reloads the list from HandoverDefectStore,
 * rewrites the header summary and calls updateButtons, which shows or hides the upload controls
 * and changes the reminder depending on whether any defects exist. The nested DefectAdapter reads
 * the shared defects list and the deleteMode flag each time it builds a row, so any change to
 * either must be followed by notifyDataSetChanged. enterDeleteMode and exitDeleteMode swap the top
 * buttons and show or hide the delete icon on each row.
 */
package com.syralio.liveEasy.handover;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;

import java.util.ArrayList;

import unnamed.AppConfig;
import unnamed.DefectFormItemClickListener;
import unnamed.HandoverDefectDao;
import unnamed.HandoverDefectFormClickListener;
import unnamed.HandoverDefectItem;
import unnamed.HandoverDefectStore;
import unnamed.HandoverGetFloorPlanTask;
import unnamed.KeyInfo;
import unnamed.LiveEasyUtil;
import unnamed.LoginSession;
import unnamed.UiHelper;
import unnamed.Util;

/**
 * Activity screen built on LoginBase; it uses inherited members such as layout, context, padding,
 * btnH, txtTitle and FLOOR_PLAN_BAR_RES_ID without declaring them.
 */
public class HandoverCreateDefectForm extends LoginBase {
	
	/**
	 * Created in onCreate; refreshDefects, the row delete handler and both delete-mode methods
	 * call notifyDataSetChanged on it after they change defects or deleteMode.
	 */
	public DefectAdapter adapter;
	
	/**
	 * Records loaded from HandoverDefectStore. It starts empty in onCreate and is replaced as a
	 * whole by refreshDefects and the row delete handler, never edited in place. Its size drives
	 * the header text, button visibility and the adapter count.
	 */
	public ArrayList<KeyInfo> defects;
	/**
	 * First set from the row background bitmap, then overwritten in onCreate with the delete
	 * icon's scaled height, which is the value rows and row cells use.
	 */
	public int rowHeight;
	public int headerHeight;
	public int topBarHeight;
	/**
	 * When true, getView shows a delete icon on every row; only enterDeleteMode and exitDeleteMode
	 * change it.
	 */
	public boolean deleteMode;
		
	public TextView headerView;
	public TextView uploadButton;
	public TextView reminderText;
	
	public ImageView uploadImage;
	public ImageView addButton;
	public ImageView deleteButton;
	public ImageView cancelButton;
	public ImageView listBackground;
	
	public TextView indexHeader;
	public TextView locationHeader;
	public TextView categoryHeader;
	public TextView itemsHeader;
	public TextView defectHeader;
	
	public ListView defectList;
	public Bitmap backIcon;
	public Bitmap rowBackground;
	/**
	 * Column widths shared by the header cells and every row, so the header and the rows line up;
	 * defectWidth takes whatever screen width the other columns leave.
	 */
	public int locationWidth;
	public int categoryWidth;
	public int itemsWidth;
	public int defectWidth;
	public int numberWidth;
	
	public Bitmap deleteIcon;
	public int deleteIconWidth;
	public int deleteIconHeight;
	
	/**
	 * floorPlanId is set to the session id in reloadLang; floorPlanUrl and floorPlanImgName are
	 * passed as extras to the create and edit screens.
	 */
	public String floorPlanId;
	public String floorPlanUrl;
	public String floorPlanImgName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// These inherited fields are assigned before super.onCreate is called, so they already
		// hold these values while it runs.
		isLogin = false;
		isMain = false;
		titleStr = getString(R.string.handover);
		btnBackClass = null;
		showHoFloorPlan = true;
		
		super.onCreate(savedInstanceState);
		this.floorPlanUrl = "";
		this.floorPlanImgName = "";
		this.defects = new ArrayList<KeyInfo>();
		
		this.backIcon = Util.decodeRawResource(this, R.drawable.handover_btn_back);
		this.rowBackground = Util.decodeRawResource(this, R.drawable.handover_bkg_defect_records);
		this.rowHeight = LiveEasyUtil.heightToPx(this.rowBackground.getHeight());
		this.headerHeight = LiveEasyUtil.heightToPx(46.0F);
		this.topBarHeight = LiveEasyUtil.heightToPx(100.0F);
		
		this.deleteIcon = Util.decodeRawResource(this, R.drawable.handover_btn_delete_records);
		// The icon width goes through widthTo640Px, and its height is then derived from that width
		// with scaleHeightToWidth.
		this.deleteIconWidth = LiveEasyUtil.widthTo640Px(this.deleteIcon.getWidth());
		this.deleteIconHeight = LiveEasyUtil.scaleHeightToWidth(this.deleteIcon, this.deleteIconWidth);
		// Rows take the delete icon's height, replacing the height computed from the row
		// background just above.
		this.rowHeight = this.deleteIconHeight;
		
		this.numberWidth = LiveEasyUtil.widthTo640Px(36.0F);
		this.locationWidth = LiveEasyUtil.widthTo640Px(104.0F);
		this.categoryWidth = LiveEasyUtil.widthTo640Px(184.0F);
		this.itemsWidth = LiveEasyUtil.widthTo640Px(124.0F);
		
		// The defect column gets the width left after the other five columns. For example, if
		// screenWidth is 640 and the items, category, location, number and icon widths come out as
		// 124, 184, 104, 36 and 60 pixels, then 640 - 124 - 184 - 104 - 36 - 60 = 132.
		this.defectWidth = LiveEasyUtil.screenWidth - this.itemsWidth - this.categoryWidth -this.locationWidth -this.numberWidth -this.deleteIconWidth;
		
		// Coloured view drawn behind the list. updateButtons and the delete-mode methods resize it
		// by replacing its layout params, while the ListView keeps the params it is given in
		// onCreate.
		this.listBackground = new ImageView(this);
		this.listBackground.setBackgroundColor(0xFFFCE0CC);
		RelativeLayout.LayoutParams listBackgroundLayoutParams = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
		listBackgroundLayoutParams.addRule(RelativeLayout.BELOW, FLOOR_PLAN_BAR_RES_ID);
		this.layout.addView(this.listBackground, listBackgroundLayoutParams);
		
		Bitmap btnDelete = Util.decodeRawResource(this, R.drawable.handover_btn_delete);
		Bitmap btnAdd = Util.decodeRawResource(this, R.drawable.handover_btn_add);
		// The add button's scaled size is also used for the delete and cancel buttons, so all
		// three fit the same slots in the top bar.
		int addBtnWidth = LiveEasyUtil.widthTo640Px(btnAdd.getWidth());
		int addBtnHeight = LiveEasyUtil.scaleHeightToWidth(btnAdd, addBtnWidth);
		
		headerView = new TextView(this);
		headerView.setText("");
		headerView.setTextColor(0xFF87400F);
		headerView.setTypeface(null, Typeface.BOLD);
		headerView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		headerView.setBackgroundColor(Color.TRANSPARENT);
		// The column header cells use this id to place themselves BELOW the header text.
		headerView.setId(0x251C);
		headerView.setPadding(LiveEasyUtil.screenWidth / 11, 0, 0, 0);

		// The width leaves room for the left padding and two buttons. For example, with a 1100 px
		// screen and 80 px buttons: 1100 - 100 - 80 - 80 = 840.
		RelativeLayout.LayoutParams headerViewParams = new RelativeLayout.LayoutParams(
				(LiveEasyUtil.screenWidth - (LiveEasyUtil.screenWidth / 11) - addBtnWidth - addBtnWidth),
				this.topBarHeight);
		headerViewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		headerViewParams.addRule(RelativeLayout.BELOW, FLOOR_PLAN_BAR_RES_ID);
		
		this.layout.addView(headerView, headerViewParams);

		this.addButton = new ImageView(this);
		this.addButton.setImageBitmap(btnAdd);
		this.addButton.setId(0x2523);
		this.addButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				openCreateDefect();
			}
		});
		RelativeLayout.LayoutParams addBtnParams = new RelativeLayout.LayoutParams(addBtnWidth, addBtnHeight);
		addBtnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		addBtnParams.addRule(RelativeLayout.BELOW, FLOOR_PLAN_BAR_RES_ID);
		// Centres the button vertically in the top bar. For example, a 100 px bar and a 60 px
		// button give a top margin of 20.
		addBtnParams.topMargin = (this.topBarHeight - addBtnHeight) / 2;
		addBtnParams.rightMargin = padding * 2;
		this.layout.addView(this.addButton, addBtnParams);
		
		this.deleteButton = new ImageView(this);
		this.deleteButton.setImageBitmap(btnDelete);
		this.deleteButton.setId(0x2522);
		this.deleteButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				enterDeleteMode();
			}
		});
		RelativeLayout.LayoutParams deleteBtnParams = new RelativeLayout.LayoutParams(addBtnWidth, addBtnHeight);
		// Sits directly to the left of the add button, which it finds by the add button's id.
		deleteBtnParams.addRule(RelativeLayout.LEFT_OF, 0x2523);
		deleteBtnParams.addRule(RelativeLayout.BELOW, FLOOR_PLAN_BAR_RES_ID);
		deleteBtnParams.topMargin = (this.topBarHeight - addBtnHeight) / 2;
		this.layout.addView(this.deleteButton, deleteBtnParams);
		

		// Takes the add button's exact place and size; it starts hidden and is shown only in
		// delete mode. Its handler calls exitDeleteMode before refreshDefects, so updateButtons
		// can hide the upload controls again when no defects remain after exitDeleteMode has made
		// them visible.
		this.cancelButton = new ImageView(this);
		this.cancelButton.setImageBitmap(this.backIcon);
		this.cancelButton.setVisibility(View.GONE);
		this.cancelButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				exitDeleteMode();
				refreshDefects();
			}
		});
		RelativeLayout.LayoutParams cancelBtnParams = new RelativeLayout.LayoutParams(addBtnWidth, addBtnHeight);
		cancelBtnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		cancelBtnParams.addRule(RelativeLayout.BELOW, FLOOR_PLAN_BAR_RES_ID);
		cancelBtnParams.topMargin = (this.topBarHeight - addBtnHeight) / 2;
		cancelBtnParams.rightMargin = padding * 2;
		this.layout.addView(this.cancelButton, cancelBtnParams);	
				
		// The header cells form one row below headerView, each placed RIGHT_OF the previous one by
		// id, with widths matching the row columns built in getView. updateButtons also uses this
		// index cell's id to place the empty-list reminder.
		this.indexHeader = LiveEasyUtil.createTextViewWithSetup(this, "", AppConfig.fontSizeMediumLarge, 0xFFA43501, Typeface.NORMAL);
		this.indexHeader.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
		this.indexHeader.setBackgroundColor(0xFFF1C4A5);
		this.indexHeader.setId(0x2521);
		RelativeLayout.LayoutParams indexHeaderParam = new RelativeLayout.LayoutParams(this.numberWidth, headerHeight);
		indexHeaderParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		indexHeaderParam.addRule(RelativeLayout.BELOW, headerView.getId());
		this.layout.addView(this.indexHeader, indexHeaderParam);
		
		this.locationHeader = LiveEasyUtil.createTextViewWithSetup(this, getString(R.string.handover_location), AppConfig.fontSizeMediumLarge, 0xFFA43501, Typeface.NORMAL);
		this.locationHeader.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		this.locationHeader.setBackgroundColor(0xFFF1C4A5);
		this.locationHeader.setId(0x251D);
		RelativeLayout.LayoutParams locationHeaderParam = new RelativeLayout.LayoutParams(this.locationWidth, headerHeight);
		locationHeaderParam.addRule(RelativeLayout.RIGHT_OF, this.indexHeader.getId());
		locationHeaderParam.addRule(RelativeLayout.BELOW, headerView.getId());
		this.layout.addView(this.locationHeader, locationHeaderParam);
		
		this.categoryHeader = LiveEasyUtil.createTextViewWithSetup(this, getString(R.string.handover_category), AppConfig.fontSizeMediumLarge, 0xFFA43501, Typeface.NORMAL);
		this.categoryHeader.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		this.categoryHeader.setBackgroundColor(0xFFF1C4A5);
		this.categoryHeader.setId(0x251E);
		RelativeLayout.LayoutParams categoryHeaderParams = new RelativeLayout.LayoutParams(this.categoryWidth, headerHeight);
		categoryHeaderParams.addRule(RelativeLayout.RIGHT_OF, this.locationHeader.getId());
		categoryHeaderParams.addRule(RelativeLayout.BELOW, headerView.getId());
		this.layout.addView(this.categoryHeader, categoryHeaderParams);
		
		this.itemsHeader = LiveEasyUtil.createTextViewWithSetup(this, getString(R.string.handover_items), AppConfig.fontSizeMediumLarge, 0xFFA43501, Typeface.NORMAL);
		this.itemsHeader.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		this.itemsHeader.setBackgroundColor(0xFFF1C4A5);
		this.itemsHeader.setId(0x251F);
		RelativeLayout.LayoutParams itemsHeaderParams = new RelativeLayout.LayoutParams(this.itemsWidth, headerHeight);
		itemsHeaderParams.addRule(RelativeLayout.RIGHT_OF, this.categoryHeader.getId());
		itemsHeaderParams.addRule(RelativeLayout.BELOW, this.headerView.getId());
		this.layout.addView(this.itemsHeader, itemsHeaderParams);
			
		this.defectHeader = LiveEasyUtil.createTextViewWithSetup(this, getString(R.string.handover_defect), AppConfig.fontSizeMediumLarge, 0xFFA43501, Typeface.NORMAL);
		this.defectHeader.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		this.defectHeader.setBackgroundColor(0xFFF1C4A5);
		this.defectHeader.setId(0x2520);
		RelativeLayout.LayoutParams defectHeaderParams = new RelativeLayout.LayoutParams(this.defectWidth, headerHeight);
		defectHeaderParams.addRule(RelativeLayout.RIGHT_OF, this.itemsHeader.getId());
		defectHeaderParams.addRule(RelativeLayout.BELOW, this.headerView.getId());
		this.layout.addView(this.defectHeader, defectHeaderParams);
		
		// Blank cell over the delete-icon column, so the header colour reaches the right edge of
		// the screen.
		TextView emptyHeader = LiveEasyUtil.createTextViewWithSetup(this, "", AppConfig.fontSizeMediumLarge, 0xFFA43501, Typeface.NORMAL);
		emptyHeader.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		emptyHeader.setBackgroundColor(0xFFF1C4A5);
		RelativeLayout.LayoutParams emptyHeaderParams = new RelativeLayout.LayoutParams(this.deleteIconWidth, headerHeight);
		emptyHeaderParams.addRule(RelativeLayout.RIGHT_OF, this.defectHeader.getId());
		emptyHeaderParams.addRule(RelativeLayout.BELOW, this.headerView.getId());
		this.layout.addView(emptyHeader, emptyHeaderParams);

		
		Bitmap uploadIcon = Util.decodeRawResource(this, R.drawable.btn_upload_defect);
		
		// Starts with no text; updateButtons fills in the label with the defect count.
		this.uploadButton = LiveEasyUtil.createTextViewWithSetup(this, "", AppConfig.fontSizeLarge, Color.WHITE, Typeface.BOLD);
		this.uploadButton.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		this.uploadButton.setBackgroundColor(0xFFDF8B5C);
		this.uploadButton.setId(0x2524);
		this.uploadButton.setPadding(LiveEasyUtil.screenWidth / 4 + padding * 2, 0, 0, 0);
		
		RelativeLayout.LayoutParams uploadButtonParams = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - (padding * 2), btnH);
		uploadButtonParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		uploadButtonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		uploadButtonParams.leftMargin = padding;
		uploadButtonParams.bottomMargin = 2 * padding;
		this.layout.addView(this.uploadButton, uploadButtonParams);
		
		// Added after uploadButton with the same size, position and bottom rules, so it is drawn
		// above the text view. Only this image has a click listener, which is a
		// HandoverDefectFormClickListener holding this activity.
		this.uploadImage = new ImageView(this);
		this.uploadImage.setBackground(new BitmapDrawable(getResources(), uploadIcon));
		this.uploadImage.setId(0x2524);
		this.uploadImage.setOnClickListener(new HandoverDefectFormClickListener(this));
		RelativeLayout.LayoutParams uploadImageParams = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - (padding * 2), btnH);
		uploadImageParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		uploadImageParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		uploadImageParams.leftMargin = padding;
		uploadImageParams.bottomMargin = 2 * padding;
		this.layout.addView(this.uploadImage, uploadImageParams);
		
		//Is not upload reminder
		this.reminderText = LiveEasyUtil.createTextViewWithSetup(this, "", AppConfig.fontSizeMedium, Color.RED, Typeface.NORMAL);
		// Placed above the upload controls here; updateButtons moves it below the index header
		// cell when the list is empty.
		this.reminderText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		// The defect list uses this id to end above the reminder.
		this.reminderText.setId(0x252A);
		RelativeLayout.LayoutParams reminderTextParams = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
		reminderTextParams.addRule(RelativeLayout.ABOVE, 0x2524);
		reminderTextParams.bottomMargin = padding * 2;
		this.layout.addView(this.reminderText, reminderTextParams);
		
		this.adapter = new DefectAdapter();
		// The list starts below the defect header cell and ends above the reminder, found by their
		// ids. Item taps go to DefectFormItemClickListener, which receives this activity.
		this.defectList = new ListView(context);
		this.defectList.setAdapter(this.adapter);
        this.defectList.setDividerHeight(0);
        this.defectList.setOnItemClickListener(new DefectFormItemClickListener(this));
		RelativeLayout.LayoutParams defectListParams = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
		defectListParams.addRule(RelativeLayout.ABOVE, 0x252A);
		defectListParams.addRule(RelativeLayout.BELOW, 0x2520);
		defectListParams.bottomMargin = padding;
		this.layout.addView(this.defectList, defectListParams);
		
		// defects is still empty at this point, so this first call hides the upload controls and
		// shows the no-defects reminder until refreshDefects loads the stored records.
		this.updateButtons();
	}

	@Override
	public void reloadLang() {
		// Resets the language-dependent title and reloads the list with its header text.
		txtTitle.setText(getString(R.string.handover));
		this.refreshDefects();
		// The floor plan lookup runs only while floorPlanImgName is blank; onCreate sets it to an
		// empty string.
		if (Util.isBlank(this.floorPlanImgName)) {
			this.floorPlanId = LoginSession.sessionId;
			// Stores the session id as floorPlanId and passes it as the task's only argument.
			new HandoverGetFloorPlanTask(this).execute(new String[]{this.floorPlanId});
		}
	}
	
	/**
	 * Row adapter over the outer defects list. Every call reads the current field, so replacing
	 * defects and then calling notifyDataSetChanged is enough to refresh the list.
	 */
	public class DefectAdapter extends BaseAdapter {
		
		public DefectAdapter() {
			this.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return defects.size();
		}

		@Override
		public Object getItem(int id) {
			// Returns null for an empty list, otherwise the KeyInfo at that position.
			return ((defects.size() == 0) ? null : defects.get(id));
		}

		@Override
		public long getItemId(int id) {
			// The position itself serves as the row id.
			return id;
		}

		@Override
		public View getView(final int id, View view, ViewGroup parent) {
			// Builds a new row on every call and does not reuse the recycled view. It opens a
			// HandoverDefectDao for the current term version, resolves the record's four codes
			// into HandoverDefectItem entries, and closes the database before it builds any views.
			HandoverDefectDao db = new HandoverDefectDao(getFormContext(HandoverCreateDefectForm.this), LiveEasyUtil.getTermHoVer(context));
			// locationCode holds the location code, categoryCode the category, itemCode the items
			// and defectCode the defect. id holds the record id used by delete and editDefect.
			HandoverDefectItem location = db.findByCode(defects.get(id).locationCode);
			HandoverDefectItem category = db.findByCode(defects.get(id).categoryCode);
			HandoverDefectItem items = db.findByCode(defects.get(id).itemCode);
			HandoverDefectItem defect = db.findByCode(defects.get(id).defectCode);
			db.database.close();
			
			RelativeLayout row = new RelativeLayout(context);
			
			ImageView rowBackgroundImage = new ImageView(context);
	    	rowBackgroundImage.setBackground(new BitmapDrawable(context.getResources(), rowBackground));
	    	RelativeLayout.LayoutParams rowBackgroundParams = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth, rowHeight);
	    	row.addView(rowBackgroundImage, rowBackgroundParams);
	    	
			// The index column shows the 1-based position, so position 0 is shown as 1.
			TextView indexTextView = UiHelper.createTextViewWithSetup(context, String.valueOf((id + 1)), AppConfig.fontSizeMediumLarge, 0xFFA43501, Typeface.NORMAL,
					Gravity.CENTER, 0x2529);

			RelativeLayout.LayoutParams indexTextViewParams = new RelativeLayout.LayoutParams(numberWidth, rowHeight);
			indexTextViewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			row.addView(indexTextView, indexTextViewParams);
			
			// Picks the English name, otherwise the traditional Chinese name, and falls back to
			// simplified Chinese.
			String locationName = (LiveEasyUtil.isEnglish() ? location.nameEn :
				(LiveEasyUtil.isTraditionalChinese() ? location.nameZht : location.nameZhs));
			TextView locationText = LiveEasyUtil.createTextViewWithSetup(context, locationName, AppConfig.fontSizeMediumLarge, 0xFFA43501, Typeface.NORMAL);
			locationText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			// These ids only need to be unique within one row, because each row is its own
			// RelativeLayout and the RIGHT_OF chain is resolved inside it.
			locationText.setId(0x2525);
			// Long names are kept to one line and cut off with an ellipsis, so the column width
			// and row height stay fixed.
			locationText.setSingleLine();
			locationText.setEllipsize(TextUtils.TruncateAt.END);
			RelativeLayout.LayoutParams locationTextParams = new RelativeLayout.LayoutParams(locationWidth, rowHeight);
			locationTextParams.addRule(RelativeLayout.RIGHT_OF, indexTextView.getId());
			row.addView(locationText, locationTextParams);
			
			String categoryName = (LiveEasyUtil.isEnglish() ? category.nameEn :
				(LiveEasyUtil.isTraditionalChinese() ? category.nameZht : category.nameZhs));
			TextView categoryText = LiveEasyUtil.createTextViewWithSetup(context, categoryName, AppConfig.fontSizeMediumLarge, 0xFFA43501, Typeface.NORMAL);
			categoryText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			categoryText.setId(0x2526);
			categoryText.setSingleLine();
			categoryText.setEllipsize(TextUtils.TruncateAt.END);
			RelativeLayout.LayoutParams categoryTextParams = new RelativeLayout.LayoutParams(categoryWidth, rowHeight);
			categoryTextParams.addRule(RelativeLayout.RIGHT_OF, locationText.getId());
			row.addView(categoryText, categoryTextParams);
			
			String itemsName = (LiveEasyUtil.isEnglish() ? items.nameEn :
				(LiveEasyUtil.isTraditionalChinese() ? items.nameZht : items.nameZhs));
			TextView itemsText = LiveEasyUtil.createTextViewWithSetup(context, itemsName, AppConfig.fontSizeMediumLarge, 0xFFA43501, Typeface.NORMAL);
			itemsText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			itemsText.setId(0x2527);
			itemsText.setSingleLine();
			itemsText.setEllipsize(TextUtils.TruncateAt.END);
			RelativeLayout.LayoutParams itemsTextParams = new RelativeLayout.LayoutParams(itemsWidth, rowHeight);
			itemsTextParams.addRule(RelativeLayout.RIGHT_OF, categoryText.getId());
			row.addView(itemsText, itemsTextParams);
			
			String defectName = (LiveEasyUtil.isEnglish() ? defect.nameEn :
				(LiveEasyUtil.isTraditionalChinese() ? defect.nameZht : defect.nameZhs));
			TextView defectText = LiveEasyUtil.createTextViewWithSetup(context, defectName, AppConfig.fontSizeMediumLarge, 0xFFA43501, Typeface.NORMAL);
			defectText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			defectText.setId(0x2528);
			defectText.setSingleLine();
			defectText.setEllipsize(TextUtils.TruncateAt.END);
			RelativeLayout.LayoutParams defectTextParams = new RelativeLayout.LayoutParams(defectWidth, rowHeight);
			defectTextParams.addRule(RelativeLayout.RIGHT_OF, itemsText.getId());
			row.addView(defectText, defectTextParams);	
			
			ImageView deleteIconImage = new ImageView(context);
	    	deleteIconImage.setBackground(new BitmapDrawable(context.getResources(), deleteIcon));
	    	// Follows the deleteMode flag at the time the row is built, which is why both
	    	// delete-mode methods call notifyDataSetChanged after changing it.
	    	if (deleteMode) deleteIconImage.setVisibility(View.VISIBLE);
	    	else deleteIconImage.setVisibility(View.GONE);
	    	deleteIconImage.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					// Opens the store through the activity's context, deletes this row's record,
					// and then reloads defects from the store instead of removing the item from
					// the list in memory.
					HandoverDefectStore db = new HandoverDefectStore(getDeleteContext(HandoverCreateDefectForm.this), 1);
					KeyInfo keyInfo = defects.get(id);
					// The condition is built by appending the record id held in keyInfo.id.
					String whereClause = UiHelper.newBuilder("id = ").append(keyInfo.id).toString();
					// Deletes the HoDefect row whose id matches the record id held in keyInfo.id, e.g.
					// "id = 12".
					db.db.delete("HoDefect", whereClause, null);
					defects = db.loadDefects();
					// Only when the last record is gone does it leave delete mode and call
					// refreshDefects, which reloads the list again and rewrites the header and
					// buttons.
					if(defects.size() <= 0){
						exitDeleteMode();
						refreshDefects();
					}
					// Needed because defects now points to a newly loaded list.
					adapter.notifyDataSetChanged();
					db.db.close();
				}
	    	});
	    	
	    	RelativeLayout.LayoutParams deleteIconImageParams = new RelativeLayout.LayoutParams(deleteIconWidth, deleteIconHeight);
			deleteIconImageParams.addRule(RelativeLayout.RIGHT_OF, defectText.getId());
			row.addView(deleteIconImage, deleteIconImageParams);
			return row;
		}
	}
	
	/**
	 * Reloads the records, rebuilds the header summary, then refreshes the adapter and the
	 * buttons. Callers use it after any step that may change the stored defects or the button
	 * layout.
	 */
	public void refreshDefects() {
		HandoverDefectStore db = new HandoverDefectStore(this, 1);
		this.defects = db.loadDefects();
		db.db.close();
		
		// Form label plus the term form number, with a space between them except in Chinese. For
		// example, English with form 3 gives the label, a space, then 3.
		String uiText1 = new StringBuilder()
				.append(getString(R.string.handover_form))
				.append(LiveEasyUtil.isChinese() ? "" : " ")
				.append(String.valueOf(LiveEasyUtil.getTermHoForm(this)))
				.toString();
		// Adds the count in brackets: in Chinese the unit string follows the number, otherwise a
		// space does. For example, two defects give " (2 " plus the item label plus ")".
		String uiText = UiHelper.concat(uiText1,
				UiHelper.newBuilder(" (")
						.append(String.valueOf(defects.size()))
						.append(LiveEasyUtil.isChinese() ? this.getString(R.string.handover_defect_unit) : " ")
						.append(getString(R.string.handover_defect_item))
						.append(")")
						.toString());
		SpannableString ss = new SpannableString(uiText);
		// The form part is drawn at 1.4 times the text size and the bracketed count at normal
		// size; the split is at uiText1.length().
		ss.setSpan(new RelativeSizeSpan(1.4f), 0, uiText1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(new RelativeSizeSpan(1.0f), uiText1.length(), uiText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		this.headerView.setText(ss);
		// With any records present, a second line with the status label and the not-submitted
		// value replaces the text set above.
		if(defects.size() > 0){
			String statusText = UiHelper
				.newBuilder("\n")
				.append(getString(R.string.status))
				.append(": ")
				.toString();
			String uiNewText = UiHelper
				.concat(uiText,
						statusText,
						getString(R.string.handover_not_submit));
			// newSS is built from plain strings, so the 1.4x size set on ss does not carry over
			// here. Both parts are set to 1.0x, and the status value gets its own colour, starting
			// at uiText.length() + statusText.length().
			SpannableString newSS = new SpannableString(uiNewText);
			newSS.setSpan(new RelativeSizeSpan(1.0f), 0, uiText.length() + statusText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			newSS.setSpan(new RelativeSizeSpan(1.0f), uiText.length() + statusText.length(), uiNewText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			newSS.setSpan(new ForegroundColorSpan(0xFF87400F), 0, uiText.length() + statusText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			newSS.setSpan(new ForegroundColorSpan(0xFFEE0A0A), uiText.length() + statusText.length(), uiNewText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			this.headerView.setText(newSS);
		}
		// Notifies the adapter because defects was replaced, then lets updateButtons match the
		// controls to the new count.
		this.adapter.notifyDataSetChanged();
		this.updateButtons();
	}
	
	/**
	 * id is the position in defects, not the record id.
	 */
	public void editDefect(int id){
		Intent intent = new Intent(context, HandoverEditDefect.class);
		intent.putExtra("floorPlanUrl", this.floorPlanUrl);
		intent.putExtra("floorPlanImgName", this.floorPlanImgName);
		// Passes the record id carried in the defect's id field, not the list position.
		intent.putExtra("defect_id", defects.get(id).id);
		startActivity(intent);
	}
	
	/**
	 * Shows or hides the upload controls, sets the reminder text and its place, and resizes the
	 * list background, all based on whether defects is empty. It does not change reminderText's
	 * visibility.
	 */
	public final void updateButtons() {
		RelativeLayout.LayoutParams defectListParams;
		if (defects.size() > 0) {
			uploadButton.setVisibility(View.VISIBLE);
			uploadImage.setVisibility(View.VISIBLE);
			// Adds the count in brackets to the label, e.g. "(3)" for three records.
			uploadButton.setText(getString(R.string.handover_upload_defect) + "(" + String.valueOf(defects.size()) + ")");
			reminderText.setText(getString(R.string.handover_not_upload_reminder));
			
			// With records present, the reminder sits two paddings above the views with the upload
			// id, and the background ends above them.
			RelativeLayout.LayoutParams reminderTextParams = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
			reminderTextParams.addRule(RelativeLayout.ABOVE, 0x2524);
			reminderTextParams.bottomMargin = padding * 2;
			reminderText.setLayoutParams(reminderTextParams);
			
			defectListParams = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
			defectListParams.addRule(RelativeLayout.ABOVE, 0x2524);
		}
		else {
			uploadButton.setVisibility(View.GONE);
			uploadImage.setVisibility(View.GONE);
			
			reminderText.setText(getString(R.string.handover_no_defect_items));
			
			RelativeLayout.LayoutParams reminderTextParams = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
			// With no records, the reminder moves below the index header cell, four paddings down,
			// in the area the empty list would fill.
			reminderTextParams.addRule(RelativeLayout.BELOW, 0x2521);
			reminderTextParams.topMargin = padding * 4;
			reminderText.setLayoutParams(reminderTextParams);
			
			defectListParams = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
		}
		// In both cases the background starts below the floor plan bar and keeps a bottom margin
		// of one padding.
		defectListParams.addRule(RelativeLayout.BELOW, FLOOR_PLAN_BAR_RES_ID);
		defectListParams.bottomMargin = padding;
		this.listBackground.setLayoutParams(defectListParams);
	}
	
	public void openCreateDefect(){
		// Opens the create screen with the current floor plan values; the new record is picked up
		// later by the next refreshDefects.
		Intent intent = new Intent(context, HandoverCreateDefect.class);
		intent.putExtra("floorPlanUrl", floorPlanUrl);
		intent.putExtra("floorPlanImgName", floorPlanImgName);
		startActivity(intent);
	}
	
	/**
	 * Both helpers return the inherited context field of the given form; the adapter and the row
	 * delete handler use them to open the DAO and the store.
	 */
	public static Context getFormContext(HandoverCreateDefectForm f) {
		return f.context;
	}
	
	public static Context getDeleteContext(HandoverCreateDefectForm f) {
		return f.context;
	}
	
	/**
	 * Does nothing when there are no records, so delete mode is never entered with an empty list.
	 */
	public void enterDeleteMode() {
		if(defects.size() <= 0){
			return;
		}
		// Swaps the add and delete buttons for the cancel button and hides the upload controls and
		// the reminder.
		this.addButton.setVisibility(View.GONE);
		this.deleteButton.setVisibility(View.GONE);
		this.cancelButton.setVisibility(View.VISIBLE);
		this.uploadButton.setVisibility(View.GONE);
		this.uploadImage.setVisibility(View.GONE);
		this.reminderText.setVisibility(View.GONE);
		// Without an ABOVE rule or a bottom margin, the background reaches down over the area the
		// hidden upload controls used.
		RelativeLayout.LayoutParams defectListParams = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
		defectListParams.addRule(RelativeLayout.BELOW, FLOOR_PLAN_BAR_RES_ID);
		this.listBackground.setLayoutParams(defectListParams);
		// The flag is set before notifyDataSetChanged, so the rebuilt rows show their delete
		// icons.
		this.deleteMode = true;
		this.adapter.notifyDataSetChanged();
		// Disables the list so taps on rows do not reach the item click listener while delete
		// icons are shown.
		this.defectList.setEnabled(false);
	}
	
	/**
	 * Restores the normal top buttons and list layout. Both of its callers follow it with
	 * refreshDefects.
	 */
	public void exitDeleteMode() {
		this.addButton.setVisibility(View.VISIBLE);
		this.deleteButton.setVisibility(View.VISIBLE);
		this.cancelButton.setVisibility(View.GONE);
		// The upload controls and the reminder are shown whatever the count; the following
		// refreshDefects calls updateButtons, which hides the upload controls again when the list
		// is empty.
		this.uploadButton.setVisibility(View.VISIBLE);
		this.uploadImage.setVisibility(View.VISIBLE);
		this.reminderText.setVisibility(View.VISIBLE);
		RelativeLayout.LayoutParams defectListParams = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
		// Matches the layout updateButtons gives the background when records exist: above the
		// upload views and below the floor plan bar, with one padding at the bottom.
		defectListParams.addRule(RelativeLayout.ABOVE, 0x2524);
		defectListParams.addRule(RelativeLayout.BELOW, FLOOR_PLAN_BAR_RES_ID);
		defectListParams.bottomMargin = padding;
		this.listBackground.setLayoutParams(defectListParams);
		this.deleteMode = false;
		this.adapter.notifyDataSetChanged();
		// Re-enables the list, so tapping a row reaches the item click listener again.
		this.defectList.setEnabled(true);
	}
}
