package unnamed;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.TextView;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.handover.HandoverReservation;

/**
 * Toggles a handover time slot. At most one slot can be selected at a time.
 */
public class HandoverSlotClickListener implements View.OnClickListener {

    public final HandoverReservation reservation;

    public HandoverSlotClickListener(HandoverReservation reservation) {
        this.reservation = reservation;
    }

    @Override
    public void onClick(View v) {
        LiveEasyUtil.markStartTime();

        TextView textView = (TextView) v;
        // The view's tag is the slot's TaggedValue. Type 2 marks it as selected and type 1 as
        // unselected.
        TaggedValue tag = (TaggedValue) textView.getTag();

        if (tag.type == 2) {
            textView.setBackground(new BitmapDrawable(reservation.getResources(), reservation.slotBackground));
            tag.type = 1;
            reservation.selectedTags.remove(tag);
        } else if (reservation.selectedTags.size() < 1) {
            textView.setBackground(new BitmapDrawable(reservation.getResources(), reservation.slotBackgroundSelected));
            tag.type = 2;
            reservation.selectedTags.add(tag);
        } else {
            reservation.alertWithNoTitle(reservation.getString(R.string.maximum_remind));
        }
    }
}
