package unnamed;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of the Octopus create-payment call: rtn_code and the payment page to open.
 */
public class PaymentResult {

    public int rtnCode;
    public String paymentUrl;

    /**
     * rtn_code is read first. A reply without paymentUrl (an error code) leaves it null.
     */
    public PaymentResult(JSONObject json) {
        try {
            rtnCode = json.getInt("rtn_code");
            paymentUrl = json.getString("paymentUrl");
        } catch (JSONException e) {
            Log.e("PaymentResult", "JSONException: ", e);
        }
    }
}
