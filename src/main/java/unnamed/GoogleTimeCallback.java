/*
 * Turns a JSON reply's "timestamp" text into Unix seconds and passes it to the activity's
 * unlockFragment.onServerTime. A missing key, unparseable text or an error callback passes null
 * instead.
 */
package unnamed;

import com.alrovik.shksdk.external.UnlockKeyActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class GoogleTimeCallback implements JsonCallback {

    public final UnlockKeyActivity activity;

    public GoogleTimeCallback(UnlockKeyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(JSONObject result) {
       try {
            String dateText = result.getString("timestamp");
            // Expects an English day name, day, month abbreviation, year, 24-hour time and a
            // numeric zone offset; Locale.US keeps parsing working on devices set to other
            // languages.
            SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US);
            Date date = sdf.parse(dateText);
            // Milliseconds become whole seconds, e.g. 1,700,000,000,500 ms gives 1,700,000,000; an
            // int holds at most 2147483647 seconds.
            int timeStamp = (int) (date.getTime() / 1000L);
            activity.unlockFragment.onServerTime(timeStamp);
       } catch (Exception e) {
           e.printStackTrace();
           activity.unlockFragment.onServerTime(null);
       }

    }

    @Override
    public void onError() {
        activity.unlockFragment.onServerTime(null);
    }
}
