// Stand-in for com.google.android.gms.internal.firebase_auth.zzah (firebase-auth's shaded char matcher):
// matches the '.' that separates the parts of a JSON Web Token (unnamed.JwtParser).
package com.google.android.gms.internal.firebase_auth;

public final class zzah {
    public boolean a(char c) {
        return c == '.';
    }
}
