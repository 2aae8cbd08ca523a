// Stand-in for com.google.firebase.auth.AuthCredential (firebase-auth, not served on Maven Central): a
// credential of one sign-in provider, parcelled as a SafeParcel.
package com.google.firebase.auth;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public abstract class AuthCredential extends AbstractSafeParcelable {
    public abstract String getProvider();
}
