// Stand-in for firebase-auth's IFirebaseAuthCallbacks binder (obfuscated), the missing piece of the
// firebase-auth copy in unnamed/: written into every service request so the service can answer the call
// it belongs to. Its name is its own because unnamed.AuthCallback is the virtual-key unlock callback.
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public class AuthCallbackHandle extends Binder implements IInterface {
    public final AuthApiCall<?, ?> call;

    public AuthCallbackHandle(AuthApiCall<?, ?> call) {
        this.call = call;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
