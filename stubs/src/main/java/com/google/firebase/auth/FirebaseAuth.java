// Stand-in for com.google.firebase.auth.FirebaseAuth (firebase-auth, not served on Maven Central). Sign-in
// is not rebuilt here: the entry point only keeps the app it belongs to, so the library copy
// unnamed.CustomFirebaseAuth compiles.
package com.google.firebase.auth;

import com.google.firebase.FirebaseApp;

public class FirebaseAuth {
    private final FirebaseApp app;

    public FirebaseAuth(FirebaseApp app) {
        this.app = app;
    }
}
