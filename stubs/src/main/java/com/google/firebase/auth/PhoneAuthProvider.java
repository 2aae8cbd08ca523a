// Stand-in for com.google.firebase.auth.PhoneAuthProvider (firebase-auth, not served on Maven Central): only
// its ForceResendingToken, the opaque token that asks for an SMS code to be sent again (rebuilt by
// unnamed.ForceResendingTokenCreator; it has no fields).
package com.google.firebase.auth;

public class PhoneAuthProvider {

    public static class ForceResendingToken {
        public ForceResendingToken() {
        }
    }
}
