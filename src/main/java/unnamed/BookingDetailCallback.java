/*
 * Declares a one-method callback that hands back a BookingActivity together with a MemberInfo.
 */
package unnamed;

public interface BookingDetailCallback {
	public void onResult(BookingActivity userInput, MemberInfo info);
}
