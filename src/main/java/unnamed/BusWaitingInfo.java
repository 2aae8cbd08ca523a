/*
 * Keeps only displayStr from bus waiting JSON. If waitingTime, busID or displayStr is missing or
 * has the wrong type, the exception is logged and displayStr stays null.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class BusWaitingInfo {
	public String displayStr;

	public BusWaitingInfo(JSONObject json) {
		try {
			json.getInt("waitingTime");
			json.getInt("busID");
			displayStr = json.getString("displayStr");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
