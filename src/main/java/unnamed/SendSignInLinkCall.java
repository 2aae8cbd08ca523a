/*
 * API call that either sends an email sign-in request or, in legacy mode, links an email
 * credential. The constructor rejects a null credential and wraps it in zzdp. buildApiCall returns
 * a TaskApiCall whose run step binds a completer to the task source and then dispatches to the
 * service proxy, passing the inherited callbackHandle. doExecute builds a user from app and
 * accountInfo and notifies the update listener with the token. It then completes the call through
 * the resultCallback that run assigned, so it depends on run having executed first.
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
public final class SendSignInLinkCall extends AuthApiCall<AuthResult, AuthCallbackResult> {
  public final zzdp credential;
  
  public SendSignInLinkCall(EmailAuthCredential credential) {
    super(2);
    Preconditions.checkNotNull(credential, "credential cannot be null");
    this.credential = new zzdp(credential);
  }

  @Override
  public final String getOperationName() {
    return "sendSignInLinkToEmail";
  }

  @Override
  public final TaskApiCall<AuthClient, AuthResult> buildApiCall() {
    // Automatic feature resolution is off. Feature zze.b is required only when neither legacyMode
    // nor skipFeatures is set; otherwise no feature list is passed.
    return (new TaskApiCall.Builder<AuthClient, AuthResult>()
        .setAutoResolveMissingFeatures(false)
        .setFeatures(legacyMode || skipFeatures ? null : new Feature[] {zze.b})
        .run((client, source) -> {
            // A new completer is made on each run so that the result reaches this run's task
            // source.
            this.resultCallback = new AuthTaskCompleter<>(this, source);
            // legacyMode selects the branch: linkEmailCredential receives the credential unwrapped
            // from zzdp, while sendSignInRequest receives the zzdp itself.
            boolean isEmailLinkSign = legacyMode;
            AuthService service = client.getService();
            if (isEmailLinkSign) {
              EmailAuthCredential emailCredential = credential.a();
              AuthCallbackHandle callbackHandle = this.callbackHandle;
              ((FirebaseAuthServiceProxy)service).linkEmailCredential(emailCredential, callbackHandle );
            } else {
              zzdp request = credential;
              AuthCallbackHandle callbackHandle = this.callbackHandle;
              ((FirebaseAuthServiceProxy)service).sendSignInRequest(request, callbackHandle);
            }
          })).build();
  }

  @Override
  public final void doExecute() {
    zzn userInfo = AuthUtils.createUser(app, accountInfo);
    userUpdateListener.onUserUpdated(token, userInfo);
    zzh helper = new zzh(userInfo);
    // The result is marked as set before the callback is completed with the zzh wrapper and a null
    // status.
    resultSet = true;
    resultCallback.setResult(helper, null);
  }
}
