/*
 * Reads a handover reservation detail from JSON: the isHandover flag, an optional list of time
 * strings and a list of bookings, each built by HandoverReservationObject. The first JSONException
 * ends parsing and is only logged.
 */
package unnamed;

import android.util.Log;

import com.syralio.liveEasy.handover.object.HandoverReservationObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HandoverReservationDetailJson extends LoginStatus {
    public ArrayList<String> handoverTimes;
    public ArrayList<HandoverReservationObject> bookings;
    public boolean isHandover;

    public HandoverReservationDetailJson(JSONObject json) {
        try {
            this.isHandover = json.getBoolean("isHandover");
            this.handoverTimes = new ArrayList();
            JSONArray jsonArray = new JSONArray();
            // A missing or null handoverTimeList leaves handoverTimes empty, not null.
            if (!json.isNull("handoverTimeList")) {
                jsonArray = json.getJSONArray("handoverTimeList");
                for (int i = 0; i < jsonArray.length(); i++) {
                    this.handoverTimes.add(jsonArray.getString(i));
                }
            }
            // This list is made before bookingList is read, so a missing bookingList leaves it
            // empty; if isHandover is missing, both lists stay null.
            this.bookings = new ArrayList();
            jsonArray = json.getJSONArray("bookingList");
            for (int i = 0; i < jsonArray.length(); i++) {
                HandoverReservationObject result = new HandoverReservationObject(jsonArray.getJSONObject(i));
                this.bookings.add(result);
            }
        } catch (JSONException e) {
            Log.e("HandoverReservationDetailJson", "JSONException: ", e);
        }
    }
}
