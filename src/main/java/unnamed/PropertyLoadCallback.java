/*
 * Handles a property lookup response for UnlockKey2Activity. It takes the first entry of the
 * "properties" array and stores its is_valid flag on the activity. It then caches that flag and
 * the current time through LiveEasyUtil under the activity's serialPrefix, and refreshes the key
 * fragment. Any exception is printed and ignored, leaving the activity unchanged.
 */
package unnamed;

import com.alrovik.shksdk.external.UnlockKey2Activity;

import org.json.JSONArray;
import org.json.JSONObject;

public class PropertyLoadCallback implements JsonCallback {

    public final UnlockKey2Activity activity;

    public PropertyLoadCallback(UnlockKey2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(JSONObject object) {
        try {
            // getJSONArray throws when the key is missing, and that goes to the catch rather than
            // the early return.
            JSONArray properties = object.getJSONArray("properties");
            if(null == properties || properties.length() <= 0) {
                // No properties, nothing to do
                return;
            }
            JSONObject property = properties.getJSONObject(0);
            activity.validKey = property.getBoolean("is_valid");
            LiveEasyUtil.setSerialValid(activity.serialPrefix, activity.validKey);
            LiveEasyUtil.setSerialValidTimestamp(activity.serialPrefix, System.currentTimeMillis());
            activity.keyFragment.refresh();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError() {
    }
}
