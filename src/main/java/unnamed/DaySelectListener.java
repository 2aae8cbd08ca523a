/*
 * Spinner listener for the handover reservation's day choice. On a new position it resets every
 * TextView child to a fixed unselected colour and turns the chosen view white. It then stores the
 * index, derives the booking year and passes the date, availability and label at that index to
 * onDateSelected.
 */
package unnamed;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.syralio.liveEasy.handover.HandoverReservation;

public class DaySelectListener implements AdapterView.OnItemSelectedListener {
    public final HandoverReservation reservation;

    public DaySelectListener(HandoverReservation reservation) {
        this.reservation = reservation;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        LiveEasyUtil.markStartTime();
        String logMsg = "dayIndex: " + reservation.selectedDayIndex + ", new index: " + position;
        String logMsg2 = "parent.getChildCount(): " + parent.getChildCount();
        // Reselecting the current day returns early, so onDateSelected runs only on a real change.
        if (reservation.selectedDayIndex == position) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (parent.getChildAt(i) != null && parent.getChildAt(i) instanceof TextView) {
                ((TextView) parent.getChildAt(i)).setTextColor(-8303015);
            }
        }
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(Color.WHITE);
        }
        // The dateValues, dateAvailability and dateLabels arrays must each have an entry at this
        // position, or the lookups below throw.
        reservation.selectedDayIndex = position;
        int idx = reservation.selectedDayIndex;
        String logMsg3 = UiHelper.buildString("idx: ", idx, ", date: ").append(reservation.dateValues[idx]).toString();
        // The year is the third slash-separated field of the date string, so a date with fewer
        // than two slashes makes this index throw.
        reservation.bookingYear = reservation.dateValues[idx].split("/")[2];
        reservation.onDateSelected(reservation.dateValues[idx], reservation.dateAvailability[idx], reservation.dateLabels[idx]);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
