/*
 * Builds a key group from JSON, reading its "type" string and turning each object in the "keyset"
 * array into a VirtualKeyObject, in order.
 */
package unnamed;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VirtualKeyGroup {

    public String type;
    public List<VirtualKeyObject> keys;

    public VirtualKeyGroup(JSONObject json) {
        try {

            this.type = json.getString("type");
            JSONArray keysArr = json.getJSONArray("keyset");
            // An empty keyset leaves keys null rather than an empty list, so callers must check
            // for null.
            if (keysArr.length() > 0) {
                this.keys = new ArrayList<>(keysArr.length());
                for (int i = 0; i < keysArr.length(); i++) {

                    VirtualKeyObject key = new VirtualKeyObject(keysArr.getJSONObject(i));

                    this.keys.add(key);
                }
            }
        } catch (JSONException e) {
            // A missing or wrongly typed field is logged, not thrown, which leaves fields read
            // before it set and keys possibly null or only partly filled.
            Log.e("VirtualKeyGroup", "Virtual key object parse error: " + e);
        }
    }
}
