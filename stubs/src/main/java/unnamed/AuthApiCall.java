// Stand-in for firebase-auth's base of its service calls (obfuscated zzeh), the missing piece of the
// firebase-auth copy in unnamed/ (LinkCredentialCall, LinkEmailAuthCredentialCall, LinkPhoneAuthCall,
// ReauthenticateWithPhoneCall, SendSignInLinkCall, SignInWithCredentialOperation). Sign-in is not rebuilt:
// it holds what a call works with (the app, the signed-in user, the listener told of user changes, the
// binder callbacks the service answers to, the per-run result callback, the token and account the service
// answered with, and the flags that pick the legacy transaction or skip the feature check), and declares
// what each call gives: its name, its TaskApiCall and what it does with the answer.
package unnamed;

import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.internal.zzn;

public abstract class AuthApiCall<ResultT, CallbackT> {
    public final int actionType;
    public final AuthCallbackHandle callbackHandle = new AuthCallbackHandle(this);
    public FirebaseApp app;
    public zzn user;
    public CallbackT userUpdateListener;
    public AuthTaskCompleter<ResultT> resultCallback;
    public String token;
    public String accountInfo;
    public boolean legacyMode;
    public boolean skipFeatures;
    public boolean resultSet;

    public AuthApiCall(int actionType) {
        this.actionType = actionType;
    }

    public abstract String getOperationName();

    public abstract TaskApiCall<?, ResultT> buildApiCall();

    public abstract void doExecute();
}
