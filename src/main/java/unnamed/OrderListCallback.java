package unnamed;

import java.util.ArrayList;

/**
 * Receives the member's bookings from BookingListTask: activity and pool enrolments in the first
 * list, facility bookings in the second.
 */
public interface OrderListCallback {
    void onBookingsLoaded(ArrayList<BookingActivity> bookings, ArrayList<MemberInfo> facilityBookings);
}
