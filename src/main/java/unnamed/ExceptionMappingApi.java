/*
 * Creates a GoogleApi client whose settings carry the given StatusExceptionMapper, so failed
 * Status results from calls reach callers as the exceptions that mapper produces.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.internal.StatusExceptionMapper;

public final class ExceptionMappingApi<O extends Api.ApiOptions> extends GoogleApi<O> {
  public ExceptionMappingApi(
      Context context,
      Api<O> api,
      O options,
      StatusExceptionMapper exceptionMapper) {
    super(
        context,
        api,
        options,
        new Settings.Builder()
            .setMapper(exceptionMapper)
            .build());
  }
}
