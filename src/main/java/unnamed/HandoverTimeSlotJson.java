/*
 * Parses one handover date entry from a JSONObject into public fields: two date strings, a
 * car-park flag and a list of HandoverSlotItem built from each element of the timeSlots array, in
 * array order.
 */
package unnamed;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HandoverTimeSlotJson extends LoginStatus {
    public String dateStr;
    public String dateCode;
    public boolean hasCarPark;
    public ArrayList<HandoverSlotItem> timeSlots;

    public HandoverTimeSlotJson(JSONObject obj) {
        try {
            this.dateStr = obj.getString("dateStr");
            this.dateCode = obj.getString("dateCode");
            this.hasCarPark = obj.getBoolean("hasCarPark");
            // The list exists before timeSlots is read, so a missing timeSlots key leaves it
            // empty. A missing earlier key leaves it null.
            this.timeSlots = new ArrayList<HandoverSlotItem>();
            JSONArray jsonArray = obj.getJSONArray("timeSlots");
            for (int i = 0; i < jsonArray.length(); i++) {
                HandoverSlotItem item = new HandoverSlotItem(jsonArray.getJSONObject(i));
                this.timeSlots.add(item);
            }
        } catch (JSONException e) {
            Log.e("HandoverTimeSlotJson", "JSONException: ", e);
        }
    }
}
