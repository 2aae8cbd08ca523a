/*
 * Exposes a public constructor that builds a FirebaseAuth bound to a given FirebaseApp, adding no
 * behavior of its own.
 */
package unnamed;

import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;

public final class CustomFirebaseAuth extends FirebaseAuth {

    public CustomFirebaseAuth(FirebaseApp firebaseApp) {
        super(firebaseApp);
    }

}
