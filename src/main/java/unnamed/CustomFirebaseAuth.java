package unnamed;

import com.google.firebase.auth.FirebaseAuth;

public final class CustomFirebaseAuth extends FirebaseAuth {

    public CustomFirebaseAuth(dt firebaseApp) {
        super(firebaseApp);
    }

}
