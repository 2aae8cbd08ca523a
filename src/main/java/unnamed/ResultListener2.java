package unnamed;

/**
 * Callback that gets a BookingActivity and a MemberInfo in one call.
 */
public interface ResultListener2 {
	public void onResult(BookingActivity userInput, MemberInfo info);
}
