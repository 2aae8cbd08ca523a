// Stand-in for com.google.firebase.analytics.connector.AnalyticsConnector (Firebase measurement connector):
// the analytics interface other Firebase SDKs log through; unnamed.ServiceFactory registers one.
package com.google.firebase.analytics.connector;

public interface AnalyticsConnector {
}
