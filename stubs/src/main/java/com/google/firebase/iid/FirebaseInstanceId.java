// Stand-in for com.google.firebase.iid.FirebaseInstanceId (Firebase Instance ID SDK), which needs a
// Firebase project, Google Play services and the network. Only the members the app calls. The token is
// made here, no network: a random UUID created on first use and kept in the app's SharedPreferences, so
// it stays the same for the life of the install (until the app's data is cleared).
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public final class FirebaseInstanceId {

    static final String PREFS_NAME = "com.google.firebase.iid.FirebaseInstanceId";
    static final String KEY_TOKEN = "token";

    private static FirebaseInstanceId instance;

    private FirebaseInstanceId() {
    }

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    /**
     * A Task that succeeds with this install's token, or fails when no application is running to keep
     * the token in.
     */
    public Task<InstanceIdResult> getInstanceId() {
        final String token;
        try {
            token = getOrCreateToken(currentApplication());
        } catch (Exception e) {
            return Tasks.forException(e);
        }
        return Tasks.forResult(new InstanceIdResult() {
            @Override
            public String getToken() {
                return token;
            }

            @Override
            public String toString() {
                return "InstanceIdResult{token=" + token + "}";
            }
        });
    }

    private static synchronized String getOrCreateToken(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String token = prefs.getString(KEY_TOKEN, null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_TOKEN, token).commit();
        }
        return token;
    }

    /**
     * getInstance() takes no Context, so the running application is looked up the way the framework
     * keeps it (ActivityThread.currentApplication(), which is hidden from the public SDK).
     */
    private static Context currentApplication() throws Exception {
        Object app = Class.forName("android.app.ActivityThread")
                .getMethod("currentApplication")
                .invoke(null);
        if (app == null) {
            throw new IllegalStateException("No application is running in this process");
        }
        return (Context) app;
    }
}
