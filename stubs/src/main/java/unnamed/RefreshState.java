// Stand-in for the state of firebase-auth's token refresher (obfuscated), the missing piece of the
// firebase-auth copy in unnamed/ (TokenRefreshFailureListener): the back-off in seconds, the time of the
// next refresh, and the handler and runnable that run it.
package unnamed;

import android.os.Handler;

import com.google.android.gms.common.logging.Logger;

public final class RefreshState {
    public static final Logger logger = new Logger("TokenRefresher", "FirebaseAuth:");

    public final Handler handler;
    public final Runnable refreshRunnable;
    public long backoffSeconds;
    public long nextRefreshTime;

    public RefreshState(Handler handler, Runnable refreshRunnable) {
        this.handler = handler;
        this.refreshRunnable = refreshRunnable;
    }
}
