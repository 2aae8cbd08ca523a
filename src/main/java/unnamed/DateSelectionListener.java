/*
 * Reacts to a day being picked in an adapter view by updating the selection state held on the
 * HomeServiceBooking. It clears focus from the three text inputs. Only when the position differs
 * from the stored index does it recolor the day labels, record the new index, date string and year
 * on the booking, and finally call the booking's onDateSelected with the date.
 */
package unnamed;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.syralio.liveEasy.homeService.HomeServiceBooking;

public class DateSelectionListener implements AdapterView.OnItemSelectedListener {
    public final HomeServiceBooking booking;

    public DateSelectionListener(HomeServiceBooking booking) {
        this.booking = booking;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        LiveEasyUtil.markStartTime();
        String indexMessage = "dayIndex: " + this.booking.selectedDayIndex + ", new index: " + position;
        String childCountMessage = "parent.getChildCount(): " + parent.getChildCount();
        this.booking.jobDetailInput.clearFocus();
        this.booking.nameInput.clearFocus();
        this.booking.phoneInput.clearFocus();
        // Reselecting the current day stops here, so the colors and booking fields stay as they
        // are and onDateSelected is not called again.
        if (this.booking.selectedDayIndex != position) {
            // Resets every TextView child currently laid out in the parent to one fixed color
            // before the chosen one is turned white.
            for (int i = 0; i < parent.getChildCount(); i++) {
                if (!(parent.getChildAt(i) == null || !(parent.getChildAt(i) instanceof TextView))) {
                    ((TextView) parent.getChildAt(i)).setTextColor(-5526355);
                }
            }
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(Color.WHITE);
            }
            this.booking.selectedDayIndex = position;
            this.booking.bookingDate = this.booking.dayNumbers[this.booking.selectedDayIndex];
            String dateMessage = "idx: " + this.booking.selectedDayIndex + ", date: " + this.booking.bookingDate;
            // The year is the third "_"-separated part of the date entry, so an entry such as
            // "a_b_c" gives "c"; an entry with fewer than three parts would throw here.
            this.booking.bookingYear = this.booking.dayNumbers[this.booking.selectedDayIndex].split("_")[2];
            // Runs last, after the index, date and year are all stored on the booking.
            this.booking.onDateSelected(this.booking.bookingDate);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
