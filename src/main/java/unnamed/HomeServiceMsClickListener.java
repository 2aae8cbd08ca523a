/*
 * On every click, selects option 3 of the held HomeServiceBooking screen through its static
 * selectRadioOf.
 */
package unnamed;

import android.view.View;

import com.syralio.liveEasy.homeService.HomeServiceBooking;

public class HomeServiceMsClickListener implements View.OnClickListener {

    public final HomeServiceBooking booking;

    public HomeServiceMsClickListener(HomeServiceBooking booking) {
        this.booking = booking;
    }

    @Override
    public void onClick(View v) {
        HomeServiceBooking.selectRadioOf(booking, 3);
    }


}
