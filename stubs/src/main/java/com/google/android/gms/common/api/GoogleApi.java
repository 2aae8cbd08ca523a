// Stand-in for com.google.android.gms.common.api.GoogleApi (Google Play services base), whose real calls
// go to the Google Play services app. Here it only keeps what it is built with: the application
// context, the Api, its options and the Settings (the mapper that turns a failed Status into an
// exception). The library copies in unnamed/ build on it; nothing in the app calls through it.
package com.google.android.gms.common.api;

import android.content.Context;

import com.google.android.gms.common.api.internal.StatusExceptionMapper;

public class GoogleApi<O extends Api.ApiOptions> {

    private final Context context;
    private final Api<O> api;
    private final O apiOptions;
    private final Settings settings;

    public GoogleApi(Context context, Api<O> api, O apiOptions, Settings settings) {
        this.context = context.getApplicationContext();
        this.api = api;
        this.apiOptions = apiOptions;
        this.settings = settings;
    }

    public static class Settings {
        final StatusExceptionMapper mapper;

        private Settings(StatusExceptionMapper mapper) {
            this.mapper = mapper;
        }

        public static class Builder {
            private StatusExceptionMapper mapper;

            public Builder setMapper(StatusExceptionMapper mapper) {
                this.mapper = mapper;
                return this;
            }

            public Settings build() {
                return new Settings(mapper);
            }
        }
    }
}
