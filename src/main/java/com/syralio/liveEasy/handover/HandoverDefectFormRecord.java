/*
 * Shows a list of handover defect forms and lets the user open one or start a new one.
 * loadDefectForms builds defectForms from two sources: one unsubmitted entry when the local defect
 * store holds records, followed by any forms passed in the launching intent under
 * "defectFormList". onCreate lays out a create bar, a backing strip and the ListView, but it only
 * loads the data. DefectFormAdapter is attached by bindAdapter, which reloadLang calls after
 * reloading. Tapping a row routes on its status: -1 reopens the create screen, and any other
 * status opens HandoverDefectFormRecordDetail with that form.
 */
package com.syralio.liveEasy.handover;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils.TruncateAt;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;
import com.syralio.liveEasy.handover.object.HandoverDefectFormJson;

import java.util.ArrayList;

import unnamed.AppConfig;
import unnamed.HandoverDefectStore;
import unnamed.KeyInfo;
import unnamed.LiveEasyUtil;
import unnamed.UiHelper;

public class HandoverDefectFormRecord extends LoginBase{
	public TextView createButton;
	
	public ListView listView;
	
	public ArrayList<HandoverDefectFormJson>defectForms;
	
	public int itemHeight;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// These base-class settings are assigned before super.onCreate, so they are already in
		// place when the base creation runs.
		isLogin=false;
		isMain=false;
		titleStr=getString(R.string.handover);
		btnBackClass=null;
		super.onCreate(savedInstanceState);
		
		bmpBkg = LiveEasyUtil.loadBitmap(this, R.drawable.handover_bkg_my_detect_list);
		
		// Row height comes from the row background bitmap, converted through heightToPx, so each
		// list row matches its artwork; the list height further down is six of these.
		itemHeight = LiveEasyUtil.heightToPx(bmpBkg.getHeight());
		
		createButton= LiveEasyUtil.createTextViewWithSetup(this, getString(R.string.handover_create_defect_form), AppConfig.marginLarge, Color.WHITE,Typeface.BOLD);
		
		createButton.setGravity(Gravity.CENTER);
		createButton.setBackgroundColor(0xFFDF8B5C);
		
		// Id 9900 is the anchor that the border strip and the list are placed below. The arrow
		// image gets the same id and the same layout params, so it sits at the same spot as the
		// create bar.
		createButton.setId(9900);
		createButton.setPadding(0, 0, 0, 0);
		
		ImageView arrowImageView = new ImageView(this);
		arrowImageView.setBackground(new BitmapDrawable(getResources(),bmpArrow));
		arrowImageView.setId(9900);
		// Tapping the arrow opens a new form through openCreateForm.
		arrowImageView.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				openCreateForm();
			}
			
		});
		
		RelativeLayout.LayoutParams lp =new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth-padding*2,btnH);
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lp.addRule(RelativeLayout.BELOW,UNIT_RES_ID);
		// Equal top and bottom margins centre the bar in a band 116 units tall; for example,
		// heightToPx(116) = 116 and btnH = 80 give 18 px above and 18 px below.
		lp.topMargin=(LiveEasyUtil.heightToPx(116)-btnH)/2;
		lp.leftMargin=padding;
		lp.bottomMargin=(LiveEasyUtil.heightToPx(116)-btnH)/2;
		layout.addView(createButton,lp);
		layout.addView(arrowImageView,lp);
		
		ImageView border = new ImageView(this);
		border.setBackgroundColor(0xFFFCE0CC);
		RelativeLayout.LayoutParams lp2 =new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth,RelativeLayout.LayoutParams.MATCH_PARENT);
		lp2.addRule(RelativeLayout.BELOW,9900);
		layout.addView(border,lp2);
		
		listView = new ListView(this);
		listView.setDividerHeight(0);
		listView.setOnItemClickListener(new OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				UiHelper.concatDiscard("item clicked: ", position);
				Intent intent;
				// Status -1 marks the local draft built in loadDefectForms, which goes back to the
				// create screen without extras; any other status carries the form to the detail
				// screen.
				if(defectForms.get(position).getStatus()!=-1){
					intent =new Intent(context,HandoverDefectFormRecordDetail.class);
					// The detail screen reads this extra back under the same key.
					intent.putExtra("defectFormDetail", defectForms.get(position));
				}else{
					intent =new Intent(context,HandoverCreateDefectForm.class);
				}
				startActivity(intent);  
			}
		});
		
		// Six rows tall, so itemHeight 150 px gives a 900 px list; any further rows are reached by
		// scrolling.
		RelativeLayout.LayoutParams lp4 =new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth-padding*2,itemHeight*6);
		lp4.addRule(RelativeLayout.BELOW,9900);
		layout.addView(listView,lp4);
		
		// Only the data is loaded here; no adapter is set until bindAdapter runs from reloadLang.
		loadDefectForms();
	}
	
	@Override
	public void reloadLang(){
		txtTitle.setText(getString(R.string.handover));
		
		// The old adapter is dropped before the data is rebuilt. When the new list is empty, no
		// adapter is set again and the list stays blank.
		if(listView != null)
			listView.setAdapter(null);
		loadDefectForms();
		if(defectForms != null && defectForms.size()>0)
			bindAdapter();
    }
	
	public void loadDefectForms(){
		// A fresh list on each call, so reloading never duplicates entries.
		defectForms = new ArrayList<HandoverDefectFormJson>();
		UiHelper.newBuilder("defectFormList ").append(defectForms.size()).toString();
		
		// Locally stored defects are shown as one form that has not been submitted yet
		HandoverDefectStore defectStore =new HandoverDefectStore(this,1);
		ArrayList<KeyInfo> defectList = defectStore.loadDefects();
		// The store is opened only for this read, and its database is closed straight after.
		defectStore.db.close();
		if(defectList.size()>0){
			HandoverDefectFormJson newJson =new HandoverDefectFormJson();
			// The adapter shows seqNo + 1, so the draft is shown under the number getTermHoForm
			// returns; for example, 3 gives seqNo 2, shown as form 3.
			newJson.setSeqNo(LiveEasyUtil.getTermHoForm(this)-1);
			newJson.setDefectRecordCount(defectList.size());
			// -1 makes the adapter show this row in red as not submitted, and a tap on it opens
			// the create screen instead of the detail.
			newJson.setStatus(-1);
			// Added before the intent forms, so when a draft exists it is always the first row.
			defectForms.add(newJson);
		}
		
		@SuppressWarnings("unchecked")
		ArrayList<HandoverDefectFormJson> json =(ArrayList<HandoverDefectFormJson>) getIntent().getSerializableExtra("defectFormList");
		// Forms handed over by the caller are appended after the draft; without the extra, the
		// list holds only the draft, or nothing.
		if(json!=null)
			defectForms.addAll(json);
	}
	
	public void openCreateForm(){
		Intent intent =new Intent(context,HandoverCreateDefectForm.class);
		startActivity(intent);  
	}
	/**
	 * Reads the activity's defectForms directly on each call rather than keeping its own copy.
	 */
	public class DefectFormAdapter extends BaseAdapter {
		public int getCount() {
			return defectForms.size();
		}

		public HandoverDefectFormJson getItem(int position) {
			// Returns null for an empty list; when items exist, an out-of-range position still
			// throws from ArrayList.get.
			if(defectForms.size()==0)
				return null;
			return defectForms.get(position);
		}

		public long getItemId(int position) {
			return position; 
		}
		
		
		
		/**
		 * Builds a new row on every call without reusing convertView: a background image with
		 * three text lines stacked in thirds of itemHeight.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			
	        RelativeLayout rLayout = new RelativeLayout(HandoverDefectFormRecord.this.context);
	        ImageView rowBackground = new ImageView(HandoverDefectFormRecord.this.context);
			rowBackground.setBackground(new BitmapDrawable(context.getResources(),bmpBkg));
			rLayout.addView(rowBackground,new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth,itemHeight));
			
			// Words are joined with spaces except in Chinese, where the unit string follows the
			// count instead; for example, in English seqNo 0 with 4 records gives item, form, "1",
			// then "(4" and the item word.
			String formTitle =getString(R.string.handover_defect_item)+(LiveEasyUtil.isChinese()?"":" ")
					+getString(R.string.handover_form)+(LiveEasyUtil.isChinese()?"":" ")+ String.valueOf(getItem(position).getSeqNo()+1)
					+" ("+ String.valueOf(getItem(position).getDefectRecordCount())+(LiveEasyUtil.isChinese()?getString(R.string.handover_defect_unit):" ")+getString(R.string.handover_defect_item)+")";
			
			TextView txtFormTitle=UiHelper.createSingleLineTextView(context, formTitle, AppConfig.fontSizeMediumLarge,0xFF525959,0, 0, Gravity.CENTER_VERTICAL);
			txtFormTitle.setEllipsize(TruncateAt.END);
	        RelativeLayout.LayoutParams rlp =new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,itemHeight/3);
	        rlp.leftMargin=getIntPixel(10);
	        rLayout.addView(txtFormTitle,rlp);
	        
			TextView txtFormDate=UiHelper.createSingleLineTextView(context, String.valueOf(getItem(position).getFormDate()), AppConfig.fontSizeMediumLarge,0xFF525959,0, 0, Gravity.CENTER_VERTICAL);
			txtFormDate.setEllipsize(TruncateAt.END);
	        RelativeLayout.LayoutParams rlp1 =new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,itemHeight/3);
	        // Tops fall at 0, itemHeight/3 and itemHeight*2/3; for example, itemHeight 100 gives
	        // 0, 33 and 66 after integer division.
	        rlp1.topMargin=itemHeight/3*1;
	        rlp1.leftMargin=getIntPixel(10);
	        rLayout.addView(txtFormDate,rlp1);
	        
			TextView statusText=UiHelper.createSingleLineTextView(context, getString(R.string.status), AppConfig.fontSizeMediumLarge,0xFF525959,0, 0, Gravity.CENTER_VERTICAL);
			statusText.setEllipsize(TruncateAt.END);
			// Id 9901 lets the status value be placed to its right.
			statusText.setId(9901);
	        RelativeLayout.LayoutParams rlp2 =new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,itemHeight/3);
	        rlp2.topMargin=itemHeight*2/3;
	        rlp2.leftMargin=getIntPixel(10);
	        rLayout.addView(statusText,rlp2);
	        
	        TextView statusValue = LiveEasyUtil.createTextViewWithSetup(context, "", AppConfig.fontSizeMediumLarge, 0xFF525959,Typeface.NORMAL);
	        statusValue.setBackgroundColor(Color.TRANSPARENT);
	        statusValue.setGravity(Gravity.CENTER_VERTICAL);
	        RelativeLayout.LayoutParams rlp3 =new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,itemHeight/3);
	        rlp3.topMargin=itemHeight*2/3;
	        rlp3.addRule(RelativeLayout.RIGHT_OF,9901);
	        rlp3.leftMargin=getIntPixel(10);
	        rLayout.addView(statusValue,rlp3);
	        
	        // -1 shows not submitted in red and 50 shows fixed in green, while 10 shows the
	        // work-order text. 0, 20, 30, 40, 60 and 70 all show submitted in the default colour,
	        // and any other code leaves the value empty.
	        int status = defectForms.get(position).getStatus();
	        switch (status){
	        case -1:
	        	statusValue.setText(getString(R.string.handover_not_submit));
	        	statusValue.setTextColor(0xFFEE0A0A);
	        	break;
	        case 0:
	        	statusValue.setText(HandoverDefectFormRecord.this.getString(R.string.handover_ho_submited));
	           	break;
	        case 10:
	        	statusValue.setText(getString(R.string.handover_work_order));
	            break;
	        case 20:
	        	statusValue.setText(getString(R.string.handover_ho_submited));
	            break;
	        case 30:
	        	statusValue.setText(getString(R.string.handover_ho_submited));
	            break;
	        case 40:
	        	statusValue.setText(getString(R.string.handover_ho_submited));
	            break;
	        case 50:
	        	statusValue.setText(getString(R.string.handover_fix));
	        	statusValue.setTextColor(0xFF049E13);
	            break;
	        case 60:
	        	statusValue.setText(getString(R.string.handover_ho_submited));
	            break;
	        case 70:
	        	statusValue.setText(getString(R.string.handover_ho_submited));
	            break;
	        }
			return rLayout;
		}
		
	}
	
	/**
	 * Each call installs a new adapter over the current defectForms.
	 */
	public void bindAdapter() {
		DefectFormAdapter defectFormAdapter =new DefectFormAdapter();
		listView.setAdapter(defectFormAdapter);
	}
}
