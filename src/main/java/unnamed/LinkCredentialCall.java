/*
 * Auth API call that links a federated credential to the current user. The constructor converts
 * the AuthCredential once, and buildApiCall sends it together with the callback handle to the
 * remote auth service. doExecute builds a user from the app and the account info, notifies the
 * update listener with the token and that user, and completes the result callback with a zzh
 * wrapping the user.
 */
package unnamed;

import android.os.Parcel;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.util.VisibleForTesting;
import com.google.android.gms.internal.firebase_auth.zzb;
import com.google.android.gms.internal.firebase_auth.zzct;
import com.google.android.gms.internal.firebase_auth.zzd;
import com.google.android.gms.internal.firebase_auth.zze;
import com.google.android.gms.internal.firebase_auth.zzfy;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.internal.zzh;
import com.google.firebase.auth.internal.zzn;

@VisibleForTesting
public final class LinkCredentialCall extends AuthApiCall<AuthResult, AuthCallbackResult> {
    public final zzfy federatedCredential;
    public LinkCredentialCall(AuthCredential authCredential) {
        super(2);
        // A null credential throws here, with the given message, before any conversion happens.
        Preconditions.checkNotNull(authCredential, "credential cannot be null");
        this.federatedCredential = CredentialConverter.createFederatedCredential(authCredential, null);
    }
    @Override
    public final String getOperationName() {
        return "linkFederatedCredential";
    }
    @Override
    public final void doExecute() {
        zzn user = AuthUtils.createUser(app, accountInfo);
        userUpdateListener.onUserUpdated(token, user);
        zzh result = new zzh(user);
        resultSet = true;
        resultCallback.setResult(result, null);
    }

    @Override
    public final TaskApiCall<GmsClient, AuthResult> buildApiCall() {
        // Required features are set only when neither legacyMode nor skipFeatures is on; otherwise
        // null is passed.
        return new TaskApiCall.Builder<GmsClient, AuthResult>().setAutoResolveMissingFeatures(false).setFeatures(!this.legacyMode && !this.skipFeatures ? new Feature[]{zze.b} : null).run((client, taskSource) -> {
            // A new completer is made on each run so that the result reaches the task source of
            // that run.
            resultCallback = new AuthTaskCompleter<>(this, taskSource);
            boolean isUser = this.legacyMode;
            AuthService service = ((AuthClient) client).getService();
            // The legacy path writes user.g(), the credential and the callback as separate parcel
            // fields and sends them with 12; the other path wraps user.g() and the credential in
            // one zzct and sends it with 112.
            if(isUser) {
                String idToken = user.g();
                zzfy credential = LinkCredentialCall.this.federatedCredential;
                AuthCallbackHandle callback = LinkCredentialCall.this.callbackHandle;
                zzb proxyHolder = (FirebaseAuthServiceProxy) service;
                Parcel parcel = proxyHolder.a();
                parcel.writeString(idToken);
                zzd.a(parcel, credential);
                zzd.a(parcel, callback);
                proxyHolder.a(12, parcel);
            }
            else {
                zzct linkRequest = new zzct(user.g(), LinkCredentialCall.this.federatedCredential);
                AuthCallbackHandle callback = LinkCredentialCall.this.callbackHandle;
                zzb proxyHolder = (FirebaseAuthServiceProxy) service;
                Parcel parcel = proxyHolder.a();
                zzd.a(parcel, linkRequest);
                zzd.a(parcel, callback);
                proxyHolder.a(112, parcel);
            }
        }).build();
    }
}
