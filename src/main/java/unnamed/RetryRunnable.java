/*
 * Makes one upload attempt for a transport context. It first runs expired-record cleanup under the
 * uploader's guard, then uploads directly when the active network is connected. Otherwise it runs
 * a RetryAction under the guard. A SynchronizationException from any of these reschedules the
 * context for the next attempt. onFailure runs in every case, success included, because it sits in
 * finally.
 */
package unnamed;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class RetryRunnable implements Runnable {
  public final Uploader databaseAccess;
  public final TransportContext transportContext;
  public final int attempt;
  public final Runnable onFailure;

  public RetryRunnable(
      Uploader databaseAccess,
      TransportContext uploadContext,
      int attemptNumber,
      Runnable onFailure) {

    this.databaseAccess = databaseAccess;
    this.transportContext = uploadContext;
    this.attempt = attemptNumber;
    this.onFailure = onFailure;
  }

  @Override
  public void run() {
    Uploader databaseAccess = this.databaseAccess;
    TransportContext uploadContext = this.transportContext;
    int attemptNumber = this.attempt;
    Runnable failure = this.onFailure;
    try {
      databaseAccess.guard.runGuarded(new ExpiredRecordsTask(databaseAccess.helper));
      NetworkInfo activeNetworkInfo = ((ConnectivityManager) databaseAccess.context.getSystemService("connectivity"))
          .getActiveNetworkInfo();
      if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
        databaseAccess.upload(uploadContext, attemptNumber);
      } else {
        // no connection: hand the upload over to the guarded section for later
        databaseAccess.guard.runGuarded(
            new RetryAction(databaseAccess, uploadContext, attemptNumber));
      }
    } catch (SynchronizationException e) {
      // The attempt number grows by one on each reschedule, so a failing attempt 2 is scheduled
      // again as attempt 3.
      databaseAccess.jobScheduler.schedule(uploadContext, attemptNumber + 1);
    } finally {
      failure.run();
    }
  }
}
