/*
 * JSON callback that reads the first entry of the result's properties array. It stores that
 * entry's is_valid flag on the unlock activity and records the flag with the current time through
 * LiveEasyUtil, keyed by the activity's serial prefix. Then it refreshes the unlock fragment. An
 * empty array changes nothing.
 */
package unnamed;

import com.alrovik.shksdk.external.UnlockKeyActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public class UnlockPropertyCallback implements JsonCallback {

    public final UnlockKeyActivity activity;

    public UnlockPropertyCallback(UnlockKeyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(JSONObject result) {
        try {
            JSONArray array = result.getJSONArray("properties");
            if (array != null && array.length() > 0) {
                JSONObject property = array.getJSONObject(0);
                activity.keyValid = property.getBoolean("is_valid");
                LiveEasyUtil.setSerialValid(activity.serialPrefix, activity.keyValid);
                LiveEasyUtil.setSerialValidTimestamp(activity.serialPrefix, System.currentTimeMillis());
                activity.unlockFragment.refresh();
            }

        } catch (Exception e) {
            // A missing properties key or is_valid field only prints a stack trace.
            e.printStackTrace();
        }
    }

    @Override
    public void onError() {

    }
}
