package unnamed;

import android.view.View;

import com.syralio.liveEasy.club.FacilityBookingSuccessful;

/**
 * The home logo of a booking that can still be paid online: it leaves the way the home button
 * does, through mainLeaveFacility, which first asks about the unpaid booking.
 */
public class SuccessfulLogoClickListener implements View.OnClickListener {
    public final FacilityBookingSuccessful activity;

    public SuccessfulLogoClickListener(FacilityBookingSuccessful fbsActivity) {
        this.activity = fbsActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.mainLeaveFacility();
    }
}
