/*
 * Holds an optional FragmentReader, created by reflection from a support-library class when this
 * class loads. If that class is missing or cannot be instantiated, reader stays null and an info
 * message is logged.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

public class FragmentsReaderHolder {

	public static boolean isAvailable() {
		return reader != null;
	}

	/**
	 * Call only after isAvailable returns true; with no reader this throws NullPointerException.
	 */
	public static boolean isFragment(Object obj) {
		return reader.checkFragment(obj);
	}


	public static FragmentReader reader;
	static {
		try {
			reader = (FragmentReader) Class.forName("org.droidparts.inner.reader.SupportFragmentsReader").newInstance();
		} catch (Exception e) {
			if (DebugLog.isLoggable(Log.INFO)) {
				DebugLog.log(Log.INFO, "Legacy package not available.");
			}
		}
	}

	public interface FragmentReader {

		boolean checkFragment(Object obj);

		Activity getActivity(Object fragment);

		Bundle getArguments(Object fragment);

		Object createFragment(Object fragment, int fragmentId, String fieldName);

	}

}
