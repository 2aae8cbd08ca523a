/*
 * Reauthenticates the current user with a phone credential through the auth service. When run, it
 * sends the credential over the binder in one of two ways. In legacy mode it goes bare with the
 * callback handle as transaction 23; otherwise it is wrapped with the extra string as transaction
 * 123. When the reply arrives, doExecute checks that the rebuilt user matches the current one
 * before notifying the update listener and completing the task.
 */
package unnamed;

import android.os.Parcel;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.util.VisibleForTesting;
import com.google.android.gms.internal.firebase_auth.zzb;
import com.google.android.gms.internal.firebase_auth.zzd;
import com.google.android.gms.internal.firebase_auth.zzdr;
import com.google.android.gms.internal.firebase_auth.zze;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.internal.zzh;
import com.google.firebase.auth.internal.zzn;

@VisibleForTesting
public final class ReauthenticateWithPhoneCall extends AuthApiCall<AuthResult, AuthCallbackResult> {
  public final zzdr credentialData;

  public ReauthenticateWithPhoneCall(PhoneAuthCredential credential, String str) {
    super(2);
    Preconditions.checkNotNull(credential, "credential cannot be null");
    PhoneAuthCredential copy = credential.a_4();
    this.credentialData = new zzdr(copy, str);
  }

  @Override
  public final String getOperationName() {
    return "reauthenticateWithPhoneCredentialWithData";
  }

  @Override
  public final TaskApiCall<AuthClient, AuthResult> buildApiCall() {
    return new TaskApiCall.Builder<AuthClient, AuthResult>()
        .setAutoResolveMissingFeatures(false)
        .setFeatures(!legacyMode && !skipFeatures ? new Feature[]{zze.b} : null)
        .run((client, taskCompletionSource) -> {
          // Stored before the binder call, because the reply reaches doExecute, which completes
          // the task through it.
          resultCallback = new AuthTaskCompleter<>(this, taskCompletionSource);
          // This is just the legacy flag, and it picks the older transaction.
          boolean hasPhoneNumber = legacyMode;
          AuthService authService = client.getService();
          if (hasPhoneNumber) {
            PhoneAuthCredential credential = this.credentialData.a();
            AuthCallbackHandle authCallbackHandle = this.callbackHandle;
            Parcel data = ((FirebaseAuthServiceProxy) authService).a();
            zzd.a(data, credential);
            zzd.a(data, authCallbackHandle);
            ((zzb) authService).a(23, data);
            return;
          }
          zzdr zzdr = this.credentialData;
          AuthCallbackHandle authCallbackHandle2 = this.callbackHandle;
          Parcel data2 = ((FirebaseAuthServiceProxy) authService).a();
          zzd.a(data2, zzdr);
          zzd.a(data2, authCallbackHandle2);
          ((zzb) authService).a(123, data2);
        }).build();
  }

  @Override
  public final void doExecute() {
    zzn user = AuthUtils.createUser(app, accountInfo);
    // A case-insensitive mismatch between the J values of the current and rebuilt users fails the
    // task with status 17024 and no result. The listener is not called in that case.
    if (!this.user.J().equalsIgnoreCase(user.J())) {
      Status status = new Status(17024);
      resultSet = true;
      resultCallback.setResult(null, status);
      return;
    }
    // The listener receives the token and the rebuilt user before the task succeeds with a result
    // wrapping that user.
    userUpdateListener.onUserUpdated(token, user);
    zzh result = new zzh(user);
    resultSet = true;
    resultCallback.setResult(result, null);
  }
}
