// Stand-in for firebase-auth's credential converter (obfuscated), the missing piece of the firebase-auth
// copy in unnamed/: the federated sign-in request for a credential, naming its provider and the tenant.
package unnamed;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.firebase_auth.zzfy;
import com.google.firebase.auth.AuthCredential;

public final class CredentialConverter {
    public static zzfy createFederatedCredential(AuthCredential credential, String tenantId) {
        Preconditions.checkNotNull(credential);
        return new zzfy(credential.getProvider(), tenantId);
    }
}
