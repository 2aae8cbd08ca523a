/*
 * Pairs a Play services task call for one client type with a readable description of that call.
 */
package unnamed;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.TaskApiCall;

public interface ApiCallable<A extends Api.AnyClient, ResultT> {

    TaskApiCall<A, ResultT> getApiCall();

    String getDescription();
}
