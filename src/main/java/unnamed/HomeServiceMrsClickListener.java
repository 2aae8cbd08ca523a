/*
 * On every click, selects option 2 of the held HomeServiceBooking screen through its static
 * selectRadioOf.
 */
package unnamed;

import android.view.View;

import com.syralio.liveEasy.homeService.HomeServiceBooking;

public class HomeServiceMrsClickListener implements View.OnClickListener
{
	public final HomeServiceBooking booking;

	public HomeServiceMrsClickListener(HomeServiceBooking booking)
	{
		this.booking = booking;
	}

	@Override
	public void onClick(View v)
	{
		HomeServiceBooking.selectRadioOf(this.booking, 2);
	}
}
