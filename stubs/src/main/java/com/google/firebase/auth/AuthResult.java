// Stand-in for com.google.firebase.auth.AuthResult (firebase-auth, not served on Maven Central): what a
// sign-in or link call completes with (its one implementation is internal.zzh).
package com.google.firebase.auth;

public interface AuthResult {
}
