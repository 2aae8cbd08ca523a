// Stand-in for com.google.firebase.messaging.RemoteMessage (Firebase Cloud Messaging SDK), which needs
// Google Play services and a Firebase project. Only the members the app calls: a message is built from
// the Bundle of extras it arrives in; getFrom() is the sender and getData() the data payload.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {

    private final Bundle bundle;
    private Map<String, String> data;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle != null ? new Bundle(bundle) : new Bundle();
    }

    /** The sender: a topic, a sender id, or "google.com/iid" for token housekeeping messages. */
    public String getFrom() {
        return bundle.getString("from");
    }

    /**
     * The data payload: every string extra except the sender and the transport's own keys
     * ("google." and "gcm." prefixes, "collapse_key", "message_type").
     */
    public synchronized Map<String, String> getData() {
        if (data == null) {
            Map<String, String> map = new HashMap<>();
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                if (!(value instanceof String) || isReserved(key)) {
                    continue;
                }
                map.put(key, (String) value);
            }
            data = Collections.unmodifiableMap(map);
        }
        return data;
    }

    private static boolean isReserved(String key) {
        return key.equals("from")
                || key.equals("collapse_key")
                || key.equals("message_type")
                || key.startsWith("google.")
                || key.startsWith("gcm.");
    }
}
