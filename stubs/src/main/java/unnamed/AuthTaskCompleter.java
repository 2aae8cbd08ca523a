// Stand-in for firebase-auth's per-run result callback (obfuscated), the missing piece of the firebase-auth
// copy in unnamed/: completes the Task of one run of an auth call, with the result, or with the exception
// of a failed Status.
package unnamed;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.ApiExceptionUtil;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class AuthTaskCompleter<ResultT> {
    public final AuthApiCall<ResultT, ?> call;
    public final TaskCompletionSource<ResultT> source;

    public AuthTaskCompleter(AuthApiCall<ResultT, ?> call, TaskCompletionSource<ResultT> source) {
        this.call = call;
        this.source = source;
    }

    public final void setResult(ResultT result, Status status) {
        if (status != null) {
            source.setException(ApiExceptionUtil.fromStatus(status));
        } else {
            source.setResult(result);
        }
    }
}
