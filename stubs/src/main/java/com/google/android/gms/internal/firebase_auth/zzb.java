// Stand-in for com.google.android.gms.internal.firebase_auth.zzb (firebase-auth, obfuscated and not served
// on Maven Central): the binder proxy base of the auth service proxy (unnamed.FirebaseAuthServiceProxy).
// a() gives a request parcel that starts with the interface descriptor; a(code, parcel) sends it one-way,
// the answer coming back through the callbacks written into the request.
package com.google.android.gms.internal.firebase_auth;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public class zzb implements IInterface {
    private final IBinder remote;
    private final String descriptor;

    public zzb(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    public final Parcel a() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(descriptor);
        return data;
    }

    public final void a(int code, Parcel data) {
        try {
            remote.transact(code, data, null, IBinder.FLAG_ONEWAY);
        } catch (Throwable t) {
            throw rethrow(t);
        } finally {
            data.recycle();
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T) t;
    }
}
