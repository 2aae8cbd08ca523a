/*
 * Delivers two string results together in a single onResult call.
 */
package unnamed;

public interface StartTimeCheckCallback
{
	void onResult(String first, String second);
}
