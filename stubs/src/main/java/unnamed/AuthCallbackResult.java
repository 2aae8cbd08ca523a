// Stand-in for firebase-auth's user-change listener (obfuscated zzaz), the missing piece of the
// firebase-auth copy in unnamed/: told the new token and user when a call has signed in, linked or
// reauthenticated.
package unnamed;

import com.google.firebase.auth.internal.zzn;

public interface AuthCallbackResult {
    void onUserUpdated(String token, zzn user);
}
