/*
 * Links a phone credential to the current user through the auth service and completes a task with
 * the resulting auth result. buildApiCall supplies the remote step. It binds a completer to the
 * task source, then parcels the user's g() value, the credential and the callback handle, sending
 * them with code 24 in legacy mode or as one request object with code 124 otherwise. doExecute
 * builds the linked user from app and accountInfo, notifies the update listener and passes the
 * result to the completer.
 */
package unnamed;

import android.os.Parcel;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.util.VisibleForTesting;
import com.google.android.gms.internal.firebase_auth.zzb;
import com.google.android.gms.internal.firebase_auth.zzcv;
import com.google.android.gms.internal.firebase_auth.zzd;
import com.google.android.gms.internal.firebase_auth.zze;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.internal.zzh;
import com.google.firebase.auth.internal.zzn;

@VisibleForTesting
public final class LinkPhoneAuthCall extends AuthApiCall<AuthResult, AuthCallbackResult> {
    public final PhoneAuthCredential credential;

    public LinkPhoneAuthCall(PhoneAuthCredential phoneAuthCredential) {
        super(2);
        // A null credential fails at construction rather than when the call runs.
        Preconditions.checkNotNull(phoneAuthCredential, "credential cannot be null");
        this.credential = phoneAuthCredential;
    }

    @Override
    public final String getOperationName() {
        return "linkPhoneAuthCredential";
    }

    @Override
    public final void doExecute() {
        zzn linkedUser = AuthUtils.createUser(this.app, this.accountInfo);
        this.userUpdateListener.onUserUpdated(this.token, linkedUser);
        zzh result = new zzh(linkedUser);
        this.resultSet = true;
        this.resultCallback.setResult(result, null);
    }

    @Override
    public final TaskApiCall<AuthClient, AuthResult> buildApiCall() {
        // Feature requirements are null in legacy mode or when skipFeatures is set, and zze.b
        // otherwise; missing features are never auto-resolved.
        return new TaskApiCall.Builder<AuthClient, AuthResult>().setAutoResolveMissingFeatures(false).setFeatures(this.legacyMode || this.skipFeatures ? null : new Feature[]{zze.b}).run((AuthClient client, TaskCompletionSource<AuthResult> taskCompletionSource) -> {
            this.resultCallback = new AuthTaskCompleter<>(this, taskCompletionSource);
            boolean signedIn = this.legacyMode;
            AuthService authService = client.getService();
            // In the legacy path the fields are written one by one; a Parcel is read back in the
            // order written, so user id, credential and handle must keep this order.
            if (signedIn) {
                String userId = this.user.g();
                PhoneAuthCredential phoneAuthCredential = this.credential;
                AuthCallbackHandle authCallbackHandle = this.callbackHandle;
                zzb serviceProxy = (FirebaseAuthServiceProxy) authService;
                Parcel parcel = serviceProxy.a();
                parcel.writeString(userId);
                zzd.a(parcel, phoneAuthCredential);
                zzd.a(parcel, authCallbackHandle);
                serviceProxy.a(24, parcel);
                return;
            }
            // The non-legacy path bundles the id and credential into one request before the
            // callback handle.
            zzcv request = new zzcv(this.user.g(), this.credential);
            AuthCallbackHandle authCallbackHandle = this.callbackHandle;
            zzb serviceProxy = (FirebaseAuthServiceProxy) authService;
            Parcel parcel = serviceProxy.a();
            zzd.a(parcel, request);
            zzd.a(parcel, authCallbackHandle);
            serviceProxy.a(124, parcel);
        }).build();
    }
}
