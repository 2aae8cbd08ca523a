// Stand-in for the owner of the orphan unnamed.ConfigLoadTask (unattributed config library): where a
// config fetch goes (context, endpoint, timeout) and how many fetches were queued.
package unnamed;

import android.content.Context;

public final class ConfigLoader {
    public final Context context;
    public final String endpoint;
    public final int timeout;
    public int count;

    public ConfigLoader(Context context, String endpoint, int timeout) {
        this.context = context;
        this.endpoint = endpoint;
        this.timeout = timeout;
    }
}
