// Stand-in for firebase-auth's user builder (obfuscated), the missing piece of the firebase-auth copy in
// unnamed/: the user of the account the service answered for. Sign-in is not rebuilt, so the user has
// only its uid until the user-change listener gives it a token.
package unnamed;

import com.google.android.gms.common.internal.Preconditions;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.internal.zzn;

public final class AuthUtils {
    public static zzn createUser(FirebaseApp app, String accountInfo) {
        Preconditions.checkNotNull(app);
        return new zzn(accountInfo, null);
    }
}
