package unnamed;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of the Octopus payment enquiry: rtn_code and the payment status, "SUCCESS" once paid.
 */
public class OctopusPaymentRecord {

    public int resultCode;
    public String status;

    /**
     * rtn_code is read first. A reply without status leaves it null.
     */
    public OctopusPaymentRecord(JSONObject json) {
        try {
            resultCode = json.getInt("rtn_code");
            status = json.getString("status");
        } catch (JSONException e) {
            Log.e("OctopusPaymentRecord", "JSONException: ", e);
        }
    }
}
