/*
 * Shows one defect form as a heading with its number, record count and status, followed by a table
 * of its defect records. onCreate reads the form from the "defectFormDetail" extra and builds the
 * heading and a five-column header whose widths are elevenths of the screen, but the table stays
 * empty there. reloadLang starts HandoverDefectDetailTask with the session id and the form id,
 * passing this activity as the DefectFormDetailCallback. onDetailLoaded then stores the result in
 * detail and attaches DefectDetailAdapter, which draws one row per record using the same column
 * widths as the header.
 */
package com.syralio.liveEasy.handover;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils.TruncateAt;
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
import com.syralio.liveEasy.handover.object.HandoverDefectFormDetailJson;
import com.syralio.liveEasy.handover.object.HandoverDefectFormJson;

import unnamed.AppConfig;
import unnamed.DefectFormDetailCallback;
import unnamed.HandoverDefectDetailTask;
import unnamed.LiveEasyUtil;
import unnamed.LoginSession;
import unnamed.UiHelper;
import unnamed.Util;

public class HandoverDefectFormRecordDetail extends LoginBase implements DefectFormDetailCallback {
	/**
	 * Form summary sent by the list screen; its seqNo, record count, status and id drive the
	 * heading and the detail request.
	 */
	public HandoverDefectFormJson defectForm;
	
	/**
	 * Set by onDetailLoaded. DefectDetailAdapter reads it on every call, so the adapter must only
	 * be created after it is assigned.
	 */
	public HandoverDefectFormDetailJson detail;
	
	public Bitmap bmpRow;
	
	public TextView txtStatus;
	
	public ListView itemList;
	public TextView numberHeader;
	public TextView txtLocation;
	public TextView txtCategory;
	public TextView txtItems;
	public TextView txtDefect;
	
	public int rowHeight;
	public int headerHeight;
	public int statusHeight;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		isLogin=false;
		isMain=false;
		titleStr=getString(R.string.handover);
		btnBackClass=null;
		// Unlike the list screen, this one sets showHoFloorPlan, and the border and status heading
		// are placed below FLOOR_PLAN_BAR_RES_ID.
		showHoFloorPlan=true;
		super.onCreate(savedInstanceState);
		
		defectForm =new HandoverDefectFormJson();
		// A missing extra makes defectForm null, and the getSeqNo call below would then throw.
		defectForm =getIntent().getParcelableExtra("defectFormDetail");
		
		bmpRow = Util.decodeRawResource(this, R.drawable.handover_bkg_defect_records_1);
		// Pixel sizes: the row height comes from the row bitmap, while the header and the status
		// band are 46 and 100 units, all converted through heightToPx.
		rowHeight=LiveEasyUtil.heightToPx(bmpRow.getHeight());
		headerHeight = LiveEasyUtil.heightToPx(46);
		statusHeight = LiveEasyUtil.heightToPx(100);
		
		ImageView border = new ImageView(this);
		border.setBackgroundColor(0xFFFCE0CC);
		RelativeLayout.LayoutParams lp2 =new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth,RelativeLayout.LayoutParams.MATCH_PARENT);
		lp2.addRule(RelativeLayout.BELOW,FLOOR_PLAN_BAR_RES_ID);
		layout.addView(border,lp2);
		
		// Same form title as the list row but without the leading item word; for example, in
		// English seqNo 1 with 3 records gives form "2 (3" followed by the item word.
		String idStr = getString(R.string.handover_form)+(LiveEasyUtil.isChinese()?"":" ")+String.valueOf(defectForm.getSeqNo()+1)+" ("+ String.valueOf(defectForm.getDefectRecordCount())+(LiveEasyUtil.isChinese()?getString(R.string.handover_defect_unit):" ")+getString(R.string.handover_defect_item)+")";
		// The leading newline puts the status on a second line under the form number.
		String status1 = UiHelper.newBuilder("\n").append(getString(R.string.status)).append(": ").toString();
		String status2 ="";
		// Same code-to-text mapping as the list screen; codes outside the listed cases leave
		// status2 empty.
		switch (defectForm.getStatus()){
        case -1:
        	status2=getString(R.string.handover_not_submit);
        	break;
        case 0:
        	status2=getString(R.string.handover_ho_submited);
           	break;
        case 10:
        	status2=getString(R.string.handover_work_order);
            break;
        case 20:
        	status2=getString(R.string.handover_ho_submited);
            break;
        case 30:
        	status2=getString(R.string.handover_ho_submited);
            break;
        case 40:
        	status2=getString(R.string.handover_ho_submited);
            break;
        case 50:
        	status2=getString(R.string.handover_fix);
        	break;
        case 60:
        	status2=getString(R.string.handover_ho_submited);
            break;
        case 70:
        	status2=getString(R.string.handover_ho_submited);
            break;
        }
		
		String statusStr=UiHelper.concat(idStr,status1,status2);
		SpannableString spannableStatus=new SpannableString(statusStr);
		// Spans split at idStr.length() + status1.length(); for example, a 12-character idStr and
		// a 9-character status1 start the status value at index 21. Size 1f keeps normal size, and
		// both colour spans match setTextColor.
		spannableStatus.setSpan(new RelativeSizeSpan(1f), 0, idStr.length()+status1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableStatus.setSpan(new RelativeSizeSpan(1f), idStr.length()+status1.length(),statusStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableStatus.setSpan(new ForegroundColorSpan(0xFF87400F), 0, idStr.length()+status1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableStatus.setSpan(new ForegroundColorSpan(0xFF87400F), idStr.length()+status1.length(),statusStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
        // For status 50 a green span is added last over the status value range, matching the green
        // the list uses for that status.
        if(defectForm.getStatus()==50)
        	spannableStatus.setSpan(new ForegroundColorSpan(0xFF049E13), idStr.length()+status1.length(),statusStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        
        txtStatus = new TextView(this);
        txtStatus.setText(spannableStatus);
        txtStatus.setTextColor(0xFF87400F);
        txtStatus.setTypeface(null,Typeface.BOLD);
        txtStatus.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        txtStatus.setBackgroundColor(Color.TRANSPARENT);
        txtStatus.setId(9500);
        // A left padding of one eleventh of the width lines the heading up with the location
        // column, which starts after the number column.
        txtStatus.setPadding(LiveEasyUtil.screenWidth/11, 0, 0, 0);
        RelativeLayout.LayoutParams lpStatus =new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth-LiveEasyUtil.screenWidth/11,statusHeight);
        lpStatus.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lpStatus.addRule(RelativeLayout.BELOW,FLOOR_PLAN_BAR_RES_ID);
        layout.addView(txtStatus,lpStatus);
        
        numberHeader = LiveEasyUtil.createTextViewWithSetup(this, "", AppConfig.fontSizeMediumLarge, 0xFFA43501,Typeface.NORMAL);
        numberHeader.setGravity(Gravity.CENTER);
        numberHeader.setBackgroundColor(0xFFF1C4A5);
        numberHeader.setId(9505);
        // Column widths are 1, 2, 2, 3 and 3 elevenths; for example, a 1080 px screen gives 98,
        // 196, 196, 294 and 294, which total 1078 after integer division.
        RelativeLayout.LayoutParams lpNumber =new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth/11,headerHeight);
        lpNumber.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lpNumber.addRule(RelativeLayout.BELOW,9500);
		layout.addView(numberHeader,lpNumber);
        
		txtLocation = LiveEasyUtil.createTextViewWithSetup(this, getString(R.string.handover_location), AppConfig.fontSizeMediumLarge, 0xFFA43501,Typeface.NORMAL);
		txtLocation.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		txtLocation.setBackgroundColor(0xFFF1C4A5);
		txtLocation.setId(9501);
        RelativeLayout.LayoutParams lpLocation =new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth*2/11,headerHeight);
        // Header cells chain to the right by id (9505, 9501, 9502, 9503, 9504) and all sit below
        // the heading 9500; the adapter rows repeat these widths.
        lpLocation.addRule(RelativeLayout.RIGHT_OF,9505);
        lpLocation.addRule(RelativeLayout.BELOW,9500);
		layout.addView(txtLocation,lpLocation);
		
		txtCategory = LiveEasyUtil.createTextViewWithSetup(this, getString(R.string.handover_category), AppConfig.fontSizeMediumLarge, 0xFFA43501,Typeface.NORMAL);
		txtCategory.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		txtCategory.setBackgroundColor(0xFFF1C4A5);
		txtCategory.setId(9502);
        RelativeLayout.LayoutParams lpCategory =new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth*2/11,headerHeight);
        lpCategory.addRule(RelativeLayout.RIGHT_OF,9501);
        lpCategory.addRule(RelativeLayout.BELOW,9500);
		layout.addView(txtCategory,lpCategory);
		
		txtItems = LiveEasyUtil.createTextViewWithSetup(this, getString(R.string.handover_items), AppConfig.fontSizeMediumLarge, 0xFFA43501,Typeface.NORMAL);
		txtItems.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		txtItems.setBackgroundColor(0xFFF1C4A5);
		txtItems.setId(9503);
        RelativeLayout.LayoutParams lpItems =new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth*3/11,headerHeight);
        lpItems.addRule(RelativeLayout.RIGHT_OF,9502);
        lpItems.addRule(RelativeLayout.BELOW,9500);
		layout.addView(txtItems,lpItems);
		
		txtDefect = LiveEasyUtil.createTextViewWithSetup(this, getString(R.string.handover_defect), AppConfig.fontSizeMediumLarge, 0xFFA43501,Typeface.NORMAL);
		txtDefect.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		txtDefect.setBackgroundColor(0xFFF1C4A5);
		txtDefect.setId(9504);
        RelativeLayout.LayoutParams lpDefect =new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth*3/11,headerHeight);
        lpDefect.addRule(RelativeLayout.RIGHT_OF,9503);
        lpDefect.addRule(RelativeLayout.BELOW,9500);
		layout.addView(txtDefect,lpDefect);
		
		 itemList = new ListView(context);
		 itemList.setDividerHeight(0);
		 // Disabled so that the read-only table rows do not respond to taps.
		 itemList.setEnabled(false);
		 RelativeLayout.LayoutParams lpList =new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth,RelativeLayout.LayoutParams.MATCH_PARENT);
		 lpList.addRule(RelativeLayout.ABOVE,9514);
		 // Anchored below the last header cell, 9504, which sits in the same row as the other
		 // header cells.
		 lpList.addRule(RelativeLayout.BELOW,9504);
		 lpList.bottomMargin=padding;
		 layout.addView(itemList,lpList);
	  }
	
	@Override
	public void reloadLang(){
		txtTitle.setText(getString(R.string.handover));
		
		String sessionId=LoginSession.sessionId;
		
		// The form id is sent as a string alongside the current session id, with this activity
		// passed as both the context and the callback.
		new HandoverDefectDetailTask(this, this).execute(sessionId,String.valueOf(defectForm.getDefectFormId()));
	}
	@Override
	public void onDetailLoaded(HandoverDefectFormDetailJson defectFormDetail){
		detail =defectFormDetail;
		// Only a non-empty defect list replaces the adapter; an empty one leaves whatever the list
		// showed before.
		if(detail.getDefectList().size()>0){
			if(itemList != null)
				itemList.setAdapter(null);
			DefectDetailAdapter defectDetailAdapter =new DefectDetailAdapter();
			itemList.setAdapter(defectDetailAdapter);
		}
	}
	
		/**
		 * Created only from onDetailLoaded after detail is set; getCount, getItem and getView all
		 * read detail.getDefectList() directly.
		 */
		public class DefectDetailAdapter extends BaseAdapter {
			public int getCount() {
				return detail.getDefectList().size();
			}

			public Object getItem(int position) {
				// Returns null for an empty list; otherwise an out-of-range position throws from
				// get.
				if(detail.getDefectList().size() == 0 )
					return null;
				return detail.getDefectList().get(position);
			}

			public long getItemId(int position) {
				return position; 
			}
			
			public DefectDetailAdapter (){
				notifyDataSetChanged();
			}
			
			/**
			 * Each call builds a fresh row: the row bitmap as background and five cells whose
			 * widths match the header columns.
			 */
			public View getView(int position, View convertView, ViewGroup parent) {
		          
		          RelativeLayout relativeLayout = new RelativeLayout(context);
		          
		          ImageView rowBackground = new ImageView(context);
		          rowBackground.setBackground((new BitmapDrawable(context.getResources(),bmpRow)));
		          RelativeLayout.LayoutParams lpBmp=new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth,rowHeight);
		          relativeLayout.addView(rowBackground,lpBmp);
		          
		          // Rows are numbered from 1.
		          String numberStr = String.valueOf(position+1);
		          TextView txtNumber = UiHelper.createTextViewWithSetup(context, numberStr, AppConfig.fontSizeMediumLarge, 0xFFA43501,0, Gravity.CENTER, 9513);
		          RelativeLayout.LayoutParams lpNumber =new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth/11,rowHeight);
		          lpNumber.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		          relativeLayout.addView(txtNumber,lpNumber);
		          
		          String locationstr =detail.getDefectList().get(position).defectLocationStr;
		          TextView txtLocation =LiveEasyUtil.createTextViewWithSetup(context, locationstr, AppConfig.fontSizeMediumLarge, 0xFFA43501,Typeface.NORMAL);
		          txtLocation.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		          txtLocation.setId(9509);
		          // Long text stays on one line and is cut with an ellipsis inside the fixed
		          // rowHeight cell; the other text cells do the same.
		          txtLocation.setSingleLine();
		          txtLocation.setEllipsize(TruncateAt.END);
		          RelativeLayout.LayoutParams lpLocation =new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth*2/11,rowHeight);
		          // Cells chain to the right by id: 9513 number, 9509 location, 9510 category,
		          // 9511 item and 9512 description, scoped to each row's own layout.
		          lpLocation.addRule(RelativeLayout.RIGHT_OF,9513);
		          relativeLayout.addView(txtLocation,lpLocation);
		          
		          String categorystr =detail.getDefectList().get(position).defectTypeStr;
		          TextView txtCategory =LiveEasyUtil.createTextViewWithSetup(context, categorystr, AppConfig.fontSizeMediumLarge, 0xFFA43501,Typeface.NORMAL);
		          txtCategory.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		          txtCategory.setId(9510);
		          txtCategory.setSingleLine();
		          txtCategory.setEllipsize(TruncateAt.END);
		          RelativeLayout.LayoutParams lpCategory =new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth*2/11,rowHeight);
		          lpCategory.addRule(RelativeLayout.RIGHT_OF,9509);
		          relativeLayout.addView(txtCategory,lpCategory);
		          
		          String itemstr =detail.getDefectList().get(position).defectItemStr;
		          TextView txtItem =LiveEasyUtil.createTextViewWithSetup(context, itemstr, AppConfig.fontSizeMediumLarge, 0xFFA43501,Typeface.NORMAL);
		          txtItem.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		          txtItem.setId(9511);
		          txtItem.setSingleLine();
		          txtItem.setEllipsize(TruncateAt.END);
		          RelativeLayout.LayoutParams lpItem =new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth*3/11,rowHeight);
		          lpItem.addRule(RelativeLayout.RIGHT_OF,9510);
		          relativeLayout.addView(txtItem,lpItem);
		          
		          String descstr =detail.getDefectList().get(position).defectDescStr;
		          TextView txtDesc =LiveEasyUtil.createTextViewWithSetup(context, descstr, AppConfig.fontSizeMediumLarge, 0xFFA43501,Typeface.NORMAL);
		          txtDesc.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		          txtDesc.setId(9512);
		          txtDesc.setSingleLine();
		          txtDesc.setEllipsize(TruncateAt.END);
		          RelativeLayout.LayoutParams lpDesc =new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth*3/11,rowHeight);
		          lpDesc.addRule(RelativeLayout.RIGHT_OF,9511);
		          relativeLayout.addView(txtDesc,lpDesc);
		          
		          return relativeLayout;
			}
			
		}
	}
