/*
 * Reads a home-service slot's start hour and name from a JSONObject into string fields.
 */
package unnamed;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeServiceSlotItemJson extends LoginStatus {
    public String slotStartHour;
    public String slotName;

    public HomeServiceSlotItemJson(JSONObject obj) {
        try {
            this.slotStartHour = obj.getString("slotStartHour");
            this.slotName = obj.getString("slotName");
        } catch (JSONException e) {
            Log.e("HomeServiceSlotItemJson", "JSONException: ", e);
        }

    }
}
