/*
 * Click handler that, on any click, opens the wallet through FacilityBookingSuccessful's static
 * openWallet, passing the activity stored at construction.
 */
package unnamed;

import android.view.View;

import com.syralio.liveEasy.club.FacilityBookingSuccessful;

public class BookingSuccessfulClickListener implements View.OnClickListener {
	public final FacilityBookingSuccessful activity;

	public BookingSuccessfulClickListener(final FacilityBookingSuccessful activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		FacilityBookingSuccessful.openWallet(activity);
	}

}
