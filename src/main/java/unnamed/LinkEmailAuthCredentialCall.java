/*
 * Links an email credential to the current user through the remote auth service as a task-based
 * call. The run step of buildApiCall stores a completer for the task and sends either the legacy
 * link transaction or the newer request. doExecute builds a user from the account info, notifies
 * the update listener and completes the task with an AuthResult, so it relies on run having set
 * resultCallback first.
 */
package unnamed;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.util.VisibleForTesting;
import com.google.android.gms.internal.firebase_auth.zzdp;
import com.google.android.gms.internal.firebase_auth.zze;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.EmailAuthCredential;
import com.google.firebase.auth.internal.zzh;
import com.google.firebase.auth.internal.zzn;

@VisibleForTesting
public final class LinkEmailAuthCredentialCall extends AuthApiCall<AuthResult, AuthCallbackResult> {
  public final EmailAuthCredential credential;

  public LinkEmailAuthCredentialCall(EmailAuthCredential credential) {
    super(2);
    Preconditions.checkNotNull(credential, "credential cannot be null");
    this.credential = credential;
  }

  @Override
  public final void doExecute() {
    zzn buildUser = AuthUtils.createUser(app, accountInfo);
    userUpdateListener.onUserUpdated(token, buildUser);
    resultSet = true;
    resultCallback.setResult(new zzh(buildUser), null);
  }

  @Override
  public final String getOperationName() {
    return "linkEmailAuthCredential";
  }

  @Override
  public final TaskApiCall<GmsClient, AuthResult> buildApiCall() {
    // No feature is required in legacy mode or when skipFeatures is set; otherwise zze.b is
    // requested. setAutoResolveMissingFeatures(false) stops a missing feature from being resolved
    // automatically.
    Feature[] featureArr = legacyMode ? null : !skipFeatures ? new Feature[]{zze.b} : null;
    return new TaskApiCall.Builder<GmsClient, AuthResult>().setAutoResolveMissingFeatures(false).setFeatures(featureArr).run((client, taskCompletionSource) -> {
      resultCallback = new AuthTaskCompleter<>(this, taskCompletionSource);
      final zzdp zzdp = new zzdp(credential.a(user));
      AuthService authService = ((AuthClient) client).getService();
      if (legacyMode) {
        ((FirebaseAuthServiceProxy) authService).linkEmailCredential(zzdp.a(), callbackHandle);
      } else {
        ((FirebaseAuthServiceProxy) authService).sendSignInRequest(zzdp, callbackHandle);
      }
    }).build();
  }
}
