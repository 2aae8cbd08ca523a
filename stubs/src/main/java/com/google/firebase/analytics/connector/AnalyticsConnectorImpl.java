// Stand-in for com.google.firebase.analytics.connector.AnalyticsConnectorImpl (Firebase measurement
// connector, which needs the Play services measurement service). getInstance keeps one connector per
// process, as the real one does; it logs nothing here.
package com.google.firebase.analytics.connector;

import android.content.Context;

import com.google.android.gms.common.internal.Preconditions;

import com.google.firebase.FirebaseApp;
import com.google.firebase.events.Subscriber;

public class AnalyticsConnectorImpl implements AnalyticsConnector {
    private static volatile AnalyticsConnector instance;

    private AnalyticsConnectorImpl() {
    }

    public static AnalyticsConnector getInstance(FirebaseApp app, Context context, Subscriber subscriber) {
        Preconditions.checkNotNull(app);
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(subscriber);
        if (instance == null) {
            synchronized (AnalyticsConnectorImpl.class) {
                if (instance == null) {
                    instance = new AnalyticsConnectorImpl();
                }
            }
        }
        return instance;
    }
}
