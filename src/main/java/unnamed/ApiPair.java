/*
 * Immutable holder that bundles two GoogleApi instances of the same options type with one
 * GoogleApi.Settings; it only stores the three references.
 */
package unnamed;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;

public final class ApiPair<O extends Api.ApiOptions> {
    public final GoogleApi<O> primaryApi;
    public final GoogleApi<O> secondaryApi;
    public final GoogleApi.Settings settings;

    public ApiPair(final GoogleApi<O> primaryApi, final GoogleApi<O> secondaryApi, final GoogleApi.Settings settings) {
        this.primaryApi = primaryApi;
        this.secondaryApi = secondaryApi;
        this.settings = settings;
    }
}
