// Stand-in for com.google.firebase.auth.internal.FederatedSignInActivity (firebase-auth, not served on Maven
// Central), the screen a browser sign-in returns to. Sign-in is not rebuilt: g holds the pending timeout
// runnable (unnamed.SignInCleanupRunnable), and a(activity) ends the screen when no answer came.
package com.google.firebase.auth.internal;

import android.app.Activity;

public class FederatedSignInActivity extends Activity {
    public static Runnable g;

    public static void a(FederatedSignInActivity activity) {
        activity.finish();
    }
}
