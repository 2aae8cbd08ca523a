package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The store for the push token the app sends to its server: the FCM registration token, or, while
 * FCM has none, the temporary token the server hands out (LiveEasyUtil.saveTempToken,
 * LoginSession). saveTempToken reads it as the Firebase device token, and the settings and language
 * tasks send it as device_token: one entry in the app's "pref" preferences. The accessors are
 * static synchronized, so they hold the FirebaseLock.class monitor that StartActivity and
 * LiveEasyUtil.saveTempToken take around their own read-then-save steps.
 */
public final class FirebaseLock {
    private static final String PREFS = "pref";
    private static final String KEY_TOKEN = "fcm_token";

    private FirebaseLock() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The saved token, or null when none has been saved. */
    public static synchronized String getToken(Context context) {
        return prefs(context).getString(KEY_TOKEN, null);
    }

    public static synchronized void saveToken(Context context, String token) {
        prefs(context).edit().putString(KEY_TOKEN, token).commit();
    }
}
