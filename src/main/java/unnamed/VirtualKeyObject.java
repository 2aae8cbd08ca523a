/*
 * Builds a virtual key from JSON: the key and location strings are required through getString,
 * while the three localized names are optional through optString.
 */
package unnamed;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class VirtualKeyObject {

    public String keyValue;
    public String location;

    public String nameEn;
    public String nameZht;
    public String nameZhs;



    public VirtualKeyObject(JSONObject jsonObj) {
        try {
            this.keyValue = jsonObj.getString("keyStr");
            this.location = jsonObj.getString("locationStr");
            this.nameEn = jsonObj.optString("keyNameEn");
            this.nameZht = jsonObj.optString("keyNameZht");
            this.nameZhs = jsonObj.optString("keyNameZhs");
        } catch (JSONException e) {
            Log.e("VirtualKeyObject", "Virtual key object parse error: " + e);
        }
    }
}
