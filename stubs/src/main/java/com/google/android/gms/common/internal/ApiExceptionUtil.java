// Stand-in for com.google.android.gms.common.internal.ApiExceptionUtil (Google Play services base): turns
// a failed Status into the exception a Task fails with, a ResolvableApiException when the status
// carries a resolution, else an ApiException (both from play-services-basement).
package com.google.android.gms.common.internal;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Status;

public class ApiExceptionUtil {

    public static ApiException fromStatus(Status status) {
        if (status.hasResolution()) {
            return new ResolvableApiException(status);
        }
        return new ApiException(status);
    }
}
