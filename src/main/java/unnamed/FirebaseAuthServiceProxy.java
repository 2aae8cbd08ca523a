/*
 * Binder client stub for the remote auth service whose descriptor is handed to zzb. Each method
 * writes its request and then the callback handle into a fresh Parcel, and sends it with a fixed
 * transaction code.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.internal.firebase_auth.zzb;
import com.google.android.gms.internal.firebase_auth.zzd;
import com.google.android.gms.internal.firebase_auth.zzdp;
import com.google.firebase.auth.EmailAuthCredential;

public final class FirebaseAuthServiceProxy extends zzb implements AuthService {
  public FirebaseAuthServiceProxy(IBinder iBinder) {
    super(iBinder, "com.google.firebase.auth.api.internal.IFirebaseAuthService");
  }

  public final void sendSignInRequest(zzdp rawRequest, AuthCallbackHandle callback) {
    Parcel parcel = a();
    zzd.a(parcel, rawRequest);
    zzd.a(parcel, callback);
    a(129, parcel);
  }

  public final void linkEmailCredential(EmailAuthCredential credential, AuthCallbackHandle callback) {
    Parcel parcel = a();
    zzd.a(parcel, credential);
    zzd.a(parcel, callback);
    a(29, parcel);
  }
}
