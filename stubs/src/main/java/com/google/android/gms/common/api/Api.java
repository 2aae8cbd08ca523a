// Stand-in for com.google.android.gms.common.api.Api (Google Play services base). Here an Api only
// names a service that a GoogleApiClient is built with (LocationServices.API); the nested types are
// the ones the app's library copies in unnamed/ refer to.
package com.google.android.gms.common.api;

public final class Api<O extends Api.ApiOptions> {

    private final String name;

    public Api(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }

    public interface ApiOptions {
        interface NoOptions extends ApiOptions {
        }
    }

    public interface AnyClient {
    }

    public interface Client extends AnyClient {
    }
}
