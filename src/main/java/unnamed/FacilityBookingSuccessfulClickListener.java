package unnamed;

import android.view.View;

import com.syralio.liveEasy.club.FacilityBookingSuccessful;

/**
 * Click handler that calls backLeaveFacility on the booking-success activity it was built with.
 */
public class FacilityBookingSuccessfulClickListener implements View.OnClickListener {
    public final FacilityBookingSuccessful activity;

    public FacilityBookingSuccessfulClickListener(FacilityBookingSuccessful fbsActivity) {
        this.activity = fbsActivity;
    }

    @Override
    public void onClick(View view) {
        FacilityBookingSuccessful.backLeaveFacility(this.activity);
    }
}
