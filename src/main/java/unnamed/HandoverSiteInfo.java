/*
 * Parses site info JSON but keeps only bookingTel. The other keys are still required, so the first
 * missing one stops parsing and is only logged.
 */
package unnamed;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class HandoverSiteInfo extends LoginStatus{
	public String bookingTel;
	
	public HandoverSiteInfo(JSONObject siteInfoJSON){
		// Keys are read in order, so a missing siteCode, supportBooking or supportDefect leaves
		// bookingTel null.
		try {
			siteInfoJSON.getString("siteCode");
			siteInfoJSON.getInt("supportBooking");
			siteInfoJSON.getInt("supportDefect");
			bookingTel = siteInfoJSON.getString("bookingTel");
			siteInfoJSON.getString("defectTel");
		} catch (JSONException e) {
			Log.e("HandoverSiteInfo", "JSONException: ", e);
		}
	}
}
