/*
 * Holds one date's home service time slots read from a JSON object: day, month, year, a date
 * string, and one slot item for each entry in the "slots" array.
 */
package unnamed;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeServiceTime {

    public List<HomeServiceSlotItemJson> slots;
    public String day;
    public String month;
    public String year;
    public String dateStr;

    public HomeServiceTime(JSONObject jObj) {
        // A missing key or wrong type stops reading at that point. The fields already read keep
        // their values, the rest stay null, and the error is only logged.
        try {
            day = jObj.getString("day");
            month = jObj.getString("month");
            year = jObj.getString("year");
            dateStr = jObj.getString("dateStr");
            slots = new ArrayList<>();
            JSONArray jsonArray = jObj.getJSONArray("slots");
            for(int i = 0;i < jsonArray.length();i++){
                HomeServiceSlotItemJson slot = new HomeServiceSlotItemJson(jsonArray.getJSONObject(i));
                slots.add(slot);
            }

        } catch(JSONException e){
            Log.e("HomeServiceTimeJson", "JSONException: ", e);
        }
    }
}
