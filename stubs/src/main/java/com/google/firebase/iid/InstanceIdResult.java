// Stand-in for com.google.firebase.iid.InstanceIdResult (Firebase Instance ID SDK): the result of
// FirebaseInstanceId.getInstanceId(). Only the member the app calls.
package com.google.firebase.iid;

public interface InstanceIdResult {

    /** The registration token of this install. */
    String getToken();
}
