/*
 * Builds a checkout result from a JSON object by reading a result code and the checkout_url
 * string.
 */
package unnamed;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckoutResponse {

    public String checkoutUrl;
    public int resultCode;

    public CheckoutResponse(JSONObject jsonObject) {
        try {
            this.resultCode = jsonObject.getInt("");
            jsonObject.getString("");
            this.checkoutUrl = jsonObject.getString("checkout_url");
        } catch (JSONException ex) {
            Log.e("CreateCard", "JSONException: ", ex);
        }
    }

    public String getCheckoutUrl() {
        return checkoutUrl;
    }
}
