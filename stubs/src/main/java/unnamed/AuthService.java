// Stand-in for firebase-auth's IFirebaseAuthService binder interface, the missing piece of the
// firebase-auth copy in unnamed/; unnamed.FirebaseAuthServiceProxy is its proxy.
package unnamed;

import android.os.IInterface;

public interface AuthService extends IInterface {
}
