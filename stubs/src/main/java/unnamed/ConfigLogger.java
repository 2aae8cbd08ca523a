// Stand-in for the logger of the orphan unnamed.ConfigLoadTask (unattributed config library).
package unnamed;

import android.util.Log;

public final class ConfigLogger {
    public static void logStart() {
        Log.d("ConfigLoader", "config fetch queued");
    }
}
