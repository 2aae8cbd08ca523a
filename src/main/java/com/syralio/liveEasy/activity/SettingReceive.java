/*
 * Shows a switch and a start/end time pair, keeps them in the "pref" SharedPreferences, and sends
 * changes through UpdateSettingTask. Toggling the switch, or a time accepted by setStartTime or
 * setEndTime, starts that task with this activity as its Refreshable. refresh then saves the
 * switch state and the four time values and redraws the two time cells. While the switch is off,
 * refresh resets the range to 00:00 to 23:59 and the time cells are hidden. Times are picked
 * through TimePickerFragment, tagged "start" or "end".
 */
package com.syralio.liveEasy.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.syralio.liveEasy.R;

import unnamed.AppConfig;
import unnamed.LiveEasyUtil;
import unnamed.Refreshable;
import unnamed.TimePickerFragment;
import unnamed.UiHelper;
import unnamed.UpdateSettingTask;

public class SettingReceive extends LoginBase implements Refreshable{
	
	/**
	 * Its checked state is stored under "msg_spec_day". The time table is anchored below its id,
	 * 1042.
	 */
	public Switch fullDaySwitch;
	
	/**
	 * The range is loaded in onCreate, defaulting to 0:00 and 23:59. The end minute is kept under
	 * the key "end_time".
	 */
	public int startHour;
	public int startMin;
	public int endHour;
	public int endMin;

	public TextView startView;
	public TextView endView;
	
	
	

	
	/**
	 * An end time equal to the current start shows an alert and keeps the old values. Any other
	 * value, including one earlier than the start such as 22:00 to 06:00, is stored and submitted.
	 */
	public void setEndTime(final int hour, final int minute){
		if(hour == this.startHour && minute == this.startMin){
			LiveEasyUtil.createAlertDialog(this, this.getText(R.string.time_error), R.string.ok).show();
			
		}else{
			this.endHour = hour;
			this.endMin = minute;

			new UpdateSettingTask(this, this).execute();
		}
	}
	
	/**
	 * This mirrors setEndTime: a start equal to the current end is refused with an alert, and
	 * anything else is stored and submitted.
	 */
	public void setStartTime(final int hour, final int minute){
		if(hour == this.endHour && minute == this.endMin){
			LiveEasyUtil.createAlertDialog(this, this.getText(R.string.time_error), R.string.ok).show();
			
		}else{
			this.startHour = hour;
			this.startMin = minute;


			new UpdateSettingTask(this, this).execute();
		}
	}
	
	@Override
	public void refresh() {
		if(!fullDaySwitch.isChecked()){
			this.startHour = 0;
			this.startMin = 0;
			this.endHour = 23;
			this.endMin = 59;
		}
		this.saveFullDayState();
		
		// Each value is committed synchronously with its own editor. These keys match the ones
		// onCreate reads back.
		SharedPreferences.Editor editor = getSharedPreferences("pref",Context.MODE_PRIVATE).edit();
		editor.putInt("start_hour",startHour);
		editor.commit();
		
		SharedPreferences.Editor editor2 = getSharedPreferences("pref",Context.MODE_PRIVATE).edit();
		editor2.putInt("start_min",startMin);
		editor2.commit();
		
		SharedPreferences.Editor editor3 = getSharedPreferences("pref",Context.MODE_PRIVATE).edit();
		editor3.putInt("end_hour",endHour);
		editor3.commit();
		
		SharedPreferences.Editor editor4 = getSharedPreferences("pref",Context.MODE_PRIVATE).edit();
		editor4.putInt("end_time",endMin);
		editor4.commit();
		
		
		showTime(startView,startHour,startMin);
		showTime(endView,endHour,endMin);
	}
	


	@Override
	public void reloadLang(){

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		this.isLogin = false;
		this.titleStr = (String)this.getText(R.string.setting);
		this.btnBackClass = null;
		
		super.onCreate(savedInstanceState);
		
		fullDaySwitch = new Switch(this);
		fullDaySwitch.setId(1042);
		
		SharedPreferences pref = getSharedPreferences("pref",Context.MODE_PRIVATE);
		// The saved state is applied before the listener is attached, so restoring it here does
		// not start an UpdateSettingTask.
		if(pref.getBoolean("msg_spec_day",false) == true){
			fullDaySwitch.setChecked(true);
		}else{
			fullDaySwitch.setChecked(false);
		}
		
		fullDaySwitch.setText(this.getString(R.string.full_day));
		fullDaySwitch.setTextSize(AppConfig.titleTextSize);
		fullDaySwitch.setTextColor(0xFF9C9894);
		fullDaySwitch.setGravity(Gravity.LEFT);
		this.fullDaySwitch.setPadding(this.padding, 0, 0, 0);
		fullDaySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				SettingReceive.onFullDayToggled(SettingReceive.this);
			}
		});

		RelativeLayout.LayoutParams fullDaySwitchLayoutParams = 
				new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - this.padding * 2, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The switch is placed below the base layout's UNIT_RES_ID and spans the screen minus two
		// paddings.
		fullDaySwitchLayoutParams.addRule(RelativeLayout.BELOW, UNIT_RES_ID);
		fullDaySwitchLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		fullDaySwitchLayoutParams.setMargins(this.padding, this.padding * 2, this.padding, this.padding);
		this.layout.addView(this.fullDaySwitch, fullDaySwitchLayoutParams);
		
		final int rowHeight = this.getIntPixel(40);
		final int timeColumnWidth = this.getIntPixel(90);
		final int lineWidth = this.getIntPixel(1);
		
		// The caption column gets the row width minus the time column. For example, a 720 px
		// screen, padding 10 and a 180 px time column leave 520 px.
		TableLayout.LayoutParams rowLp = new TableLayout.LayoutParams(LiveEasyUtil.screenWidth - this.padding * 2,rowHeight);	
		TableLayout.LayoutParams dividerRowLp = new TableLayout.LayoutParams(LiveEasyUtil.screenWidth,TableLayout.LayoutParams.WRAP_CONTENT);	
		TableRow.LayoutParams captionLp = new TableRow.LayoutParams(LiveEasyUtil.screenWidth - this.padding * 2 - timeColumnWidth,rowHeight);	
		TableRow.LayoutParams startTimeLp = new TableRow.LayoutParams(timeColumnWidth,rowHeight);	
		TableRow.LayoutParams endTimeLp = new TableRow.LayoutParams(timeColumnWidth,rowHeight);	
		

		TableLayout timeTable = new TableLayout(this);
		timeTable.setId(1041);
		// Column 0 may shrink, so the captions give up space before the time cells do.
		timeTable.setColumnShrinkable(0, true);
		// The grey table background shows through the one-unit padding as a border around the
		// white rows.
		timeTable.setPadding(lineWidth,lineWidth,lineWidth,lineWidth);
		timeTable.setBackgroundColor(0xFF9C9894);
        
        TableRow tableRow1 = new TableRow(this);
        tableRow1.setBackgroundColor(0xFFFFFFFF);
        
        TableRow tableRow2 = new TableRow(this);
        tableRow2.setBackgroundColor(0xFFFFFFFF);
        
		TextView caption = LiveEasyUtil.createTextView(this, this.getString(R.string.spec_day), AppConfig.tableTextSize, 0xFF9C9894, Typeface.NORMAL);
		caption.setPadding(this.padding * 2, 0, 0, 0);
		caption.setGravity(Gravity.CENTER_VERTICAL);
		tableRow1.addView(caption, captionLp);
		startHour = this.getSharedPreferences("pref",Context.MODE_PRIVATE).getInt("start_hour",0);
		startMin = this.getSharedPreferences("pref",Context.MODE_PRIVATE).getInt("start_min",0);
		this.startView = new TextView(this);
		showTime(startView,startHour,startMin);
		startView.setTextColor(Color.RED);
		startView.setOnClickListener(new View.OnClickListener() {
			@Override
				public void onClick(final View v) {
				showTimePicker("start");
				}
		});
		
		tableRow1.addView(startView, startTimeLp);
		
		TextView caption2 = LiveEasyUtil.createTextView(this, this.getString(R.string.to), AppConfig.tableTextSize, 0xFF9C9894, Typeface.NORMAL);;
		caption2.setPadding(this.padding * 2, 0, 0, 0);
		caption2.setGravity(Gravity.CENTER_VERTICAL);
		tableRow2.addView(caption2, captionLp);
		endHour = this.getSharedPreferences("pref",Context.MODE_PRIVATE).getInt("end_hour",23);
		endMin = this.getSharedPreferences("pref",Context.MODE_PRIVATE).getInt("end_time",59);
		endView = new TextView(this);
		showTime(endView,endHour,endMin);
		endView.setTextColor(Color.BLUE);
		endView.setOnClickListener(new View.OnClickListener() {
			@Override
				public void onClick(final View v) {
				showTimePicker("end");
				}
		});
		tableRow2.addView(endView, endTimeLp);
		// Rows are added in order: the start row, a divider row, then the end row.
		timeTable.addView(tableRow1, rowLp);
		
		ImageView divider = new ImageView(this);
		divider.setBackgroundColor(0xFFCACACA);
		TableRow.LayoutParams dividerLp = new TableRow.LayoutParams(LiveEasyUtil.screenWidth,lineWidth);
		// Spanning two columns lets the divider cross both the caption and the time cells.
		dividerLp.span = 2;
		TableRow dividerRow = new TableRow(this);
		dividerRow.addView(divider,dividerLp);
		timeTable.addView(dividerRow,dividerRowLp);
		timeTable.addView(tableRow2,rowLp);
		
        RelativeLayout.LayoutParams timeTableLp = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
        timeTableLp.addRule(RelativeLayout.BELOW, 1042);
        timeTableLp.setMargins(this.padding, this.padding * 3, this.padding, 0);
        this.layout.addView(timeTable, timeTableLp);
        
        
        

		
		// INVISIBLE keeps the cells' space, so the table does not resize when the switch changes.
		if(this.fullDaySwitch.isChecked()){
			this.startView.setVisibility(View.VISIBLE);
			this.endView.setVisibility(View.VISIBLE);
		}else{
			this.startView.setVisibility(View.INVISIBLE);
			this.endView.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * This goes straight to submitSettings. Saving and redrawing happen later, in refresh.
	 */
	public static void onFullDayToggled(SettingReceive receive){
		receive.submitSettings();
	}
	
	public final void showTime(TextView tv,int hour,int min){
		tv.setTypeface(null, Typeface.NORMAL);
		tv.setBackgroundColor(0xFFFFFFFF);
		tv.setPadding(0, 0, this.padding * 2, 0);
		tv.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		tv.setTextSize(AppConfig.tableTextSize);
		// Values under 10 are prefixed with "0" through UiHelper.concat, so 7 and 5 show as 07:05,
		// and 12 and 30 as 12:30.
		tv.setText(new StringBuilder().append((hour < 10 ? UiHelper.concat("0", hour) : hour)).append(":").append((min < 10 ? UiHelper.concat("0", min) : min)).toString());
	}
	
	public void showTimePicker(String viewType) {
	    // The tag tells TimePickerFragment which time is being picked.
	    new TimePickerFragment(this, viewType).show(getSupportFragmentManager(),"timePicker");
	}
	
	public final void submitSettings(){
		new UpdateSettingTask(this, this).execute();
	}
	
	/**
	 * Called from refresh. It stores the switch state, then shows the time cells if the switch is
	 * checked and hides them if not.
	 */
	public void saveFullDayState(){
		final Boolean state = this.fullDaySwitch.isChecked();		
		SharedPreferences.Editor editor = getSharedPreferences("pref",Context.MODE_PRIVATE).edit();
		editor.putBoolean("msg_spec_day",state);
		editor.commit();
		if(this.fullDaySwitch.isChecked()){
			this.startView.setVisibility(View.VISIBLE);
			this.endView.setVisibility(View.VISIBLE);
		}else{
			this.startView.setVisibility(View.INVISIBLE);
			this.endView.setVisibility(View.INVISIBLE);
		}
	}
}
