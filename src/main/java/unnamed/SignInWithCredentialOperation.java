/*
 * Signs a user in with an AuthCredential through the Firebase auth service. The constructor
 * converts the credential and string into a verify request and wraps it in a zzdj. buildApiCall
 * returns a task call that, once run against a client, creates the result completer and writes the
 * request and the callback handle into a Parcel sent to the service. The legacy path sends the
 * unwrapped request, and the other path sends the wrapped one. doExecute builds a user from the
 * app and stored account info, passes it with the token to the user-update listener, and completes
 * the result with an AuthResult wrapping that user.
 */
package unnamed;

import android.os.Parcel;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.util.VisibleForTesting;
import com.google.android.gms.internal.firebase_auth.zzb;
import com.google.android.gms.internal.firebase_auth.zzd;
import com.google.android.gms.internal.firebase_auth.zzdj;
import com.google.android.gms.internal.firebase_auth.zze;
import com.google.android.gms.internal.firebase_auth.zzfy;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.internal.zzh;
import com.google.firebase.auth.internal.zzn;

@VisibleForTesting
public final class SignInWithCredentialOperation extends AuthApiCall<AuthResult, AuthCallbackResult> {
    public final zzdj request;

    public SignInWithCredentialOperation(AuthCredential authCredential, String str) {
        super(2);
        // A null credential fails here with NullPointerException carrying this message, before any
        // conversion runs.
        Preconditions.checkNotNull(authCredential, "credential cannot be null");
        zzfy verifyRequest = CredentialConverter.createFederatedCredential(authCredential, str);
        this.request = new zzdj(verifyRequest);
    }

    @Override
    public final String getOperationName() {
        return "signInWithCredential";
    }

    @Override
    public final void doExecute() {
        zzn user = AuthUtils.createUser(this.app, this.accountInfo);
        this.userUpdateListener.onUserUpdated(this.token, user);
        zzh authResult = new zzh(user);
        this.resultSet = true;
        this.resultCallback.setResult(authResult, null);
    }

    @Override
    public final TaskApiCall<AuthClient, AuthResult> buildApiCall() {
        // The zze.b feature is required only outside legacy and skip modes, and with auto-resolve
        // off a device lacking it fails the call instead of being prompted to resolve it.
        return new TaskApiCall.Builder<AuthClient, AuthResult>().setAutoResolveMissingFeatures(false).setFeatures(!this.legacyMode && !this.skipFeatures ? new Feature[]{zze.b} : null).run((client, source) -> {
            // A fresh completer is bound to this run's task source, so results from doExecute
            // complete the task that started this run.
            this.resultCallback = new AuthTaskCompleter<>(this, source);
            boolean legacy = this.legacyMode;
            AuthService service = client.getService();
            // Transaction 3 carries the raw request, 103 the wrapped one.
            if (legacy) {
                // The legacy path unwraps the inner request from the zzdj.
                zzfy verifyRequest = this.request.a();
                AuthCallbackHandle callbacks = this.callbackHandle;
                zzb proxy = (FirebaseAuthServiceProxy) service;
                Parcel parcel = proxy.a();
                // Request first, then callbacks; the receiving side reads the parcel in this same
                // order.
                zzd.a(parcel, verifyRequest);
                zzd.a(parcel, callbacks);
                proxy.a(3, parcel);
                // Returning here keeps the legacy path from also sending the wrapped request.
                return;
            }
            zzdj wrappedRequest = this.request;
            AuthCallbackHandle callbacks = this.callbackHandle;
            zzb proxy = (FirebaseAuthServiceProxy) service;
            Parcel parcel = proxy.a();
            zzd.a(parcel, wrappedRequest);
            zzd.a(parcel, callbacks);
            proxy.a(103, parcel);
        }).build();
    }
}
