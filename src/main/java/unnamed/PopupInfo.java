/*
 * Holds three URLs read from JSON; getLocalizedUrl picks one by two LiveEasyUtil language checks,
 * else English.
 */
package unnamed;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class PopupInfo {
    public String urlEn, urlZht, urlZhs;

    public PopupInfo(JSONObject object) {
        try {
            urlEn = object.getString("lpUrlEn");
            urlZht = object.getString("lpUrlZht");
            // A missing lpUrlEn or lpUrlZht throws and leaves later fields null; optString here
            // cannot throw.
            urlZhs = object.optString("lpUrlZhs");
        } catch (JSONException e) {
            Log.e("public class LePopup {\n", "LePopup object parse error: " + e);
        }
    }

    public String getLocalizedUrl() {
        return (LiveEasyUtil.isTraditionalChinese()) ? urlZht : (LiveEasyUtil.isSimplifiedChinese()) ? urlZhs : urlEn;
    }
}
