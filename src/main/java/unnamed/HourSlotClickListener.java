/*
 * Click handler for an hour slot in the booking screen. A record type of 2 marks the slot as
 * selected; a click toggles it and swaps the slot background between the normal and selected
 * bitmaps. Only one slot may be selected at a time, and a click on another slot while one is
 * chosen shows the maximum alert instead.
 */
package unnamed;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.TextView;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.homeService.HomeServiceBooking;

public class HourSlotClickListener implements View.OnClickListener{

        public final HomeServiceBooking booking;

        public HourSlotClickListener(HomeServiceBooking booking){
            this.booking = booking;
        }

        @Override
        public void onClick(View v) {
            LiveEasyUtil.markStartTime();

            final TextView textView = (TextView) v;
            // The clicked view must be a TextView whose tag holds its Record; any other view or
            // tag throws ClassCastException.
            final Record record = (Record) textView.getTag();

            boolean isSelected = (2 == record.type);

            String message = "checked: " + isSelected + ", selected start hour: " + record.name;

            if(isSelected){
                textView.setBackground(new BitmapDrawable(this.booking.getResources(), this.booking.slotBgNormal));
                // A selected slot has type 2, so this sets it back to 1 and drops it from the
                // selection.
                record.type = (byte) (record.type == 2 ? 1 : 2);
                this.booking.selectedSlots.remove(record);
            } else if (this.booking.selectedSlots.size() < 1) {
                textView.setBackground(new BitmapDrawable(this.booking.getResources(), this.booking.slotBgSelected));
                record.type = (byte) (record.type == 2 ? 1 : 2);

                this.booking.selectedSlots.add(record);
            } else{
                this.booking.alertWithNoTitle(booking.getString(R.string.maximum_remind));
            }
        }
    }
