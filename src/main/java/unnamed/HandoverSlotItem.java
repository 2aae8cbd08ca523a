/*
 * Builds one handover time slot from a JSON object's timeSlotID, timeSlotStr and isBookingFull
 * values. The first missing or mistyped key is logged and ends reading, so fields after it keep
 * their defaults (null or false).
 */
package unnamed;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class HandoverSlotItem extends LoginStatus {

    public String timeSlotId;
    public String timeSlotStr;
    public boolean bookingFull;

    public HandoverSlotItem (final JSONObject jsonObject) {

        try {

            this.timeSlotId     = jsonObject.getString( "timeSlotID");
            this.timeSlotStr    = jsonObject.getString( "timeSlotStr");
            this.bookingFull    = jsonObject.getBoolean("isBookingFull");

        } catch (JSONException e) {
            Log.e("HandoverSlotItemJson", "JSONException: ", e);
        }
    }

}
