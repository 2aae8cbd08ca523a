/*
 * Selects radio choice 1 of the booking given at construction through
 * HomeServiceBooking.selectRadioOf, whatever view was clicked.
 */
package unnamed;

import android.view.View;

import com.syralio.liveEasy.homeService.HomeServiceBooking;

public class HomeServiceMrClickListener implements View.OnClickListener {
    public final HomeServiceBooking booking;

    public HomeServiceMrClickListener(HomeServiceBooking booking) {
        this.booking = booking;
    }

    @Override
    public void onClick(View v) {
        HomeServiceBooking.selectRadioOf(booking, 1);
    }
}
