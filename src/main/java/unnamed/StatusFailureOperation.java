/*
 * Event callback that reports its fixed status to the given callback as a failure, after
 * converting it to an API exception. Extra arguments are ignored.
 */
package unnamed;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.ApiExceptionUtil;

public final class StatusFailureOperation implements EventCallback {
  public final Status status;

  public StatusFailureOperation(Status status) {
    this.status = status;
  }

  @Override
  public final void onEvent(ApiCallback callback, Object... args) {
    callback.onFailure(ApiExceptionUtil.fromStatus(status));
  }
}
