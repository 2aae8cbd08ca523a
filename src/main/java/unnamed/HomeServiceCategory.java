/*
 * Parses one service booking JSON object into public fields. Required keys are read first and
 * optional ones after. A JSONException is logged, not thrown, so a failure leaves the remaining
 * fields at their defaults.
 */
package unnamed;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeServiceCategory {
	public String bookingId;
	public String refNo;
	public String dateTime;
	public String attachment;
	public String status;
	public String statusStr;
	public String catStr;
	public String name;
	public String jobDetails;
	public String mobileNum;
	public int title;

	public HomeServiceCategory(JSONObject serviceCategoryListJSON) {
		try {
			// The required keys are bookingID, refNo, type, dateTime, attachment, status,
			// statusStr and catStr. If any one is missing, reading stops there, and even a present
			// name, jobDetails or mobileNum is skipped.
			bookingId = serviceCategoryListJSON.getString("bookingID");
			refNo = serviceCategoryListJSON.getString("refNo");
			serviceCategoryListJSON.getString("type");
			dateTime = serviceCategoryListJSON.getString("dateTime");
			attachment = serviceCategoryListJSON.getString("attachment");
			status = serviceCategoryListJSON.getString("status");
			statusStr = serviceCategoryListJSON.getString("statusStr");
			catStr = serviceCategoryListJSON.getString("catStr");
			// Optional keys are read only when present, so an absent one leaves its field null, or
			// 0 for title. A title that is not an int still throws and gets logged.
			if(serviceCategoryListJSON.has("name"))
				name = serviceCategoryListJSON.getString("name");
			if(serviceCategoryListJSON.has("description"))
				serviceCategoryListJSON.getString("description");
			if(serviceCategoryListJSON.has("jobDetails"))
				jobDetails = serviceCategoryListJSON.getString("jobDetails");
			if(serviceCategoryListJSON.has("mobileNum"))
				mobileNum = serviceCategoryListJSON.getString("mobileNum");
			if(serviceCategoryListJSON.has("title"))
				title = serviceCategoryListJSON.getInt("title");
		} catch (JSONException e) {
			Log.e("HomeServiceCategoryJson", "JSONException: ", e);
		}
	}
}
