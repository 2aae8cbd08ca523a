package unnamed;

import com.google.android.gms.common.logging.Logger;
import com.google.android.gms.common.util.DefaultClock;
import com.google.android.gms.tasks.OnFailureListener;

/**
 * A listener for failure to refresh token that schedules a retry in the future.
 *
 */
public final class TokenRefreshFailureListener implements OnFailureListener {

  public final TokenRefresher refresher;

  public TokenRefreshFailureListener(TokenRefresher refresher) {
    this.refresher = refresher;
  }

  @Override
  public final void onFailure(Exception e) {
    // Other exception types are ignored and no retry is scheduled.
    if (e instanceof FirebaseNetworkException) {
      // Failure to refresh token, we now try again at the next appropriate time.
      RefreshState.logger.d("Failure to refresh token; scheduling refresh after failure");

      // Backoffs increase exponentially from 30s up to approximately 16m.
      int seconds = (int) refresher.refreshState.backoffSeconds;
      // Backoff runs 30, 60, 120, 240, 480, 960 seconds and then stays at 960 (16 minutes). Any
      // value outside that set resets to 30.
      refresher.refreshState.backoffSeconds =
          seconds == 30
                  || seconds == 60
                  || seconds == 120
                  || seconds == 240
                  || seconds == 480
              ? 2L * refresher.refreshState.backoffSeconds
              : seconds == 960 ? 960L : 30L;
      // Calculate the next appropriate time to attempt to refresh the token.
      refresher.refreshState.nextRefreshTime =
          DefaultClock.getInstance().currentTimeMillis() + refresher.refreshState.backoffSeconds * 1000L;

      // The delay below reuses the backoff in milliseconds, so 480 s becomes 480000 ms, matching
      // nextRefreshTime.
      Logger logger = RefreshState.logger;
      logger.d(
          "Scheduling refresh for " + refresher.refreshState.nextRefreshTime);

      // Schedule the next refresh.
      refresher.refreshState.handler.postDelayed(
          refresher.refreshState.refreshRunnable,
          refresher.refreshState.backoffSeconds * 1000L);
    }
  }
}
