/*
 * Runnable that calls FederatedSignInActivity.a with the stored activity and then sets the static
 * field g to null.
 */
package unnamed;

import com.google.firebase.auth.internal.FederatedSignInActivity;

public final class SignInCleanupRunnable implements Runnable {
    public final FederatedSignInActivity activity;

    @Override
    public final void run() {
        FederatedSignInActivity.a(activity);
        FederatedSignInActivity.g = null;
    }

    public SignInCleanupRunnable(FederatedSignInActivity activity) {
        this.activity = activity;
    }
}
