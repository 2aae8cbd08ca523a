/*
 * Shows a holo-light time picker whose minute column moves in five-minute steps. When checkTime is
 * set, it refuses a time that has already passed on the given start date. The constructor passes
 * null as the superclass listener, so the chosen time reaches the caller only through this class's
 * onClick. onAttachedToWindow swaps in the platform's own TimePicker and its minute NumberPicker,
 * which is why mTimePicker is reassigned there.
 */
package com.syralio.liveEasy.prereg.object;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import unnamed.Util;

@SuppressWarnings({ "deprecation", "ResultOfMethodCallIgnored" })
public class PreRegCustomTimePickerDialog extends TimePickerDialog{
	public final OnTimeSetListener	mTimeSetListener;

	 public TimePicker				mTimePicker;
	 
	 public Context context;
	 public String startDate;
	 public Boolean checkTime;

	public PreRegCustomTimePickerDialog(Context context,
			OnTimeSetListener listener, int hourOfDay, int minute,
			boolean is24HourView,String startDate,Boolean checkTime) {
		super(context, THEME_HOLO_LIGHT, null, hourOfDay, minute, is24HourView);
		mTimeSetListener = listener;
		this.context = context;
		this.startDate = startDate;
		this.checkTime = checkTime;
		mTimePicker = new TimePicker(context);
		
	}
	
	  @Override
		public void onAttachedToWindow() {
		  super.onAttachedToWindow();
			try {
	            mTimePicker = (TimePicker) findViewById(Resources.getSystem()
	            		.getIdentifier("timePicker", "id", "android"));
	
	            // Found through the platform's internal ids; any exception from these lookups is
	            // caught and printed, so attaching the dialog does not fail.
	            NumberPicker mMinuteSpinner = mTimePicker.findViewById(Resources.getSystem()
	            		.getIdentifier("minute", "id", "android"));
	            // minute picker shows 5-minute steps: index 0..11 maps to 00..55
	            mMinuteSpinner.setMinValue(0);
	            // The range is narrowed to 0..11 before setDisplayedValues is called, because
	            // NumberPicker rejects a displayed-values array shorter than its current range.
	            mMinuteSpinner.setMaxValue(11);
	            List<String> displayedValues = new ArrayList<>();
	            // i runs 0, 5, …, 55, giving exactly 12 labels, one per spinner index.
	            for (int i = 0; i < 60; i += 5) {
	                displayedValues.add(String.format("%02d", i));
	
	            }
	            mMinuteSpinner.setDisplayedValues(displayedValues.toArray(new String[0]));
		        System.out.println("minuteSpinner: " + mMinuteSpinner.getDisplayedValues());
		        System.out.println("mTimePicker: " + mTimePicker);
			}catch (Exception e) {
		        System.out.println("Exception e: " + e);
		        e.printStackTrace();
		    }
	  }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case DialogInterface.BUTTON_POSITIVE:

			if (mTimeSetListener != null &&
					!Util.isBlank(startDate)) {
				// checkTime is unboxed here, so it must not be null.
				if(checkTime){
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
					Calendar calendar = Calendar.getInstance();
					Calendar startDateCal = Calendar.getInstance();
					try {
						startDateCal.setTime(sdf.parse(startDate));
						startDateCal.set(Calendar.HOUR_OF_DAY, mTimePicker.getCurrentHour());
						// The spinner reports an index, not minutes, so the index is multiplied by
						// 5: index 3 becomes minute 15.
						startDateCal.set(Calendar.MINUTE, mTimePicker.getCurrentMinute()*5);

					} catch (ParseException e) {
						
						cancel();
					}

					SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm");

					System.out.println("String.valueOf(startDateCal.getTime().before(calendar.getTime())): "+String.valueOf(startDateCal.getTime().before(calendar.getTime())));

					System.out.println("df format compare: " + String.format("%s - %s", df.format(startDateCal.getTime()),
							df.format(calendar.getTime())));
					System.out.println("df.format(startDateCal.getTime()): " +df.format(startDateCal.getTime()));
					System.out.println("df.format(calendar.getTime()): " +df.format(calendar.getTime()));


					// Both times are formatted with zero-padded fixed-width fields, so string
					// order equals time order down to the minute. A time in the current minute is
					// accepted, while 09:55 on today's date is rejected at 10:00.
					if (df.format(startDateCal.getTime()).compareTo(df.format(calendar.getTime())) < 0) {
						//				prompt: wrong time, please select again.
						((LoginBase) context).alertWithNoTitle(context.getString(R.string.pr_prompt_time_wrong));
						return;
					}
				}

				// The minute argument here is the raw spinner index (0..11), not the minute value.
				mTimeSetListener.onTimeSet(mTimePicker, mTimePicker.getCurrentHour(), mTimePicker.getCurrentMinute());
				
			}
			break;
		case DialogInterface.BUTTON_NEGATIVE:
			// cancel was selected
			cancel();
		}

	}
	
	}
