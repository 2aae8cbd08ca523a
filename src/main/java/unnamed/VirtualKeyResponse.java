/*
 * Parses a server reply into a result code and a list of virtual keys, each holding an id and
 * location names in three languages.
 */
package unnamed;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VirtualKeyResponse extends LoginStatus {

    public static class VirtualKey {
        /**
         * If id is missing, parsing of this key stops with a log entry, leaving id at 0 and all
         * three locations null. A missing location field becomes an empty string through
         * optString.
         */
        public VirtualKey(JSONObject json){
            try {
                this.id             = json.getInt("id");
                this.locationEn     = json.optString("locationEn");
                this.locationZh     = json.optString("locationZh");
                this.locationZhs    = json.optString("locationZhs");

            } catch (JSONException ex) {
                Log.e("VirtualKeyJson", "Virtual key object parse error: " + ex);
            }
        }

        public int      id;
        public String   locationEn;
        public String   locationZh;
        public String   locationZhs;
    }

    /**
     * Parse errors end parsing without a log entry. If result is missing, keys stays null; if
     * keyList is missing, keys is empty. If an element is bad, keys holds only the entries read
     * before it.
     */
    public VirtualKeyResponse(JSONObject json){
        try {
            this.result  = json.getInt("result");
            this.keys    = new ArrayList<>();

            //Parse list
            JSONArray keyList = json.getJSONArray("keyList");
            for(int i = 0; i < keyList.length(); i++){
                VirtualKey k = new VirtualKey(keyList.getJSONObject(i));
                keys.add(k);
            }

        } catch (JSONException ex){

        }
    }

    public int result;
    public ArrayList<VirtualKey> keys;
}
