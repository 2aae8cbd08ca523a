/*
 * Toggles selection of a time slot on a facility booking timetable when the slot's view is
 * clicked. Each click updates the slot's background, its state byte and the timetable's shared
 * selectedSlots collection, and new selections are refused once the facility's maximum is reached.
 */
package unnamed;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.TextView;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.club.FacilityBookingTimeTable;

public class FacilitySlotClickListener implements View.OnClickListener {
	public final FacilityBookingTimeTable timeTable;

	public FacilitySlotClickListener(final FacilityBookingTimeTable timeTable) {
		this.timeTable = timeTable;
	}

	@Override
	public void onClick(View v) {
		LiveEasyUtil.markStartTime();

		// The view must be a TextView tagged with a FacilitySlotTag, or these casts throw
		// ClassCastException.
		TextView slotTextView = (TextView) v;
		FacilitySlotTag clickedSlot = (FacilitySlotTag) slotTextView.getTag();

		// state 2 marks a slot that is currently selected
		boolean clickedSlotSelected = 2 == clickedSlot.state;
		String debugMessage = "checked: " + clickedSlotSelected + ", slot time: " + clickedSlot.time;
		if (clickedSlotSelected) {
			slotTextView.setBackground(new BitmapDrawable(timeTable.getResources(), timeTable.slotBgBitmap));
			// This branch runs only when state is 2, so the ternary always sets it to 1, which
			// deselects the slot.
			clickedSlot.state = clickedSlot.state != 2 ? (byte) 2 : (byte) 1;
			timeTable.selectedSlots.remove(clickedSlot);
		}
		else if (timeTable.selectedSlots.size() < timeTable.facility.getMaxSlotSelection()) {
			slotTextView.setBackground(new BitmapDrawable(timeTable.getResources(), timeTable.slotBgBitmapAlt));
			clickedSlot.state = clickedSlot.state != 2 ? (byte) 2 : (byte) 1;
			timeTable.selectedSlots.add(clickedSlot);
		}
		else {
			timeTable.alertWithNoTitle(timeTable.getString(R.string.facility_select_slot).replace("%s",
				String.valueOf(timeTable.facility.getMaxSlotSelection())));
		}
	}

}
