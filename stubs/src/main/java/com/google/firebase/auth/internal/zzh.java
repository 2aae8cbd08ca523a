// Stand-in for com.google.firebase.auth.internal.zzh (firebase-auth, obfuscated): the AuthResult the auth
// calls in unnamed/ complete with: the user, and when the service sent them, the additional user info and
// the provider credential (unnamed.CompositeCredentialCreator rebuilds all three).
package com.google.firebase.auth.internal;

import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.zzg;

public final class zzh implements AuthResult {
    private final zzn user;
    private final zzf additionalUserInfo;
    private final zzg credential;

    public zzh(zzn user) {
        this(user, null, null);
    }

    public zzh(zzn user, zzf additionalUserInfo, zzg credential) {
        this.user = user;
        this.additionalUserInfo = additionalUserInfo;
        this.credential = credential;
    }
}
