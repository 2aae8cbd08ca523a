// Stand-in for com.google.firebase.auth.EmailAuthCredential (firebase-auth, not served on Maven Central): an
// email with a password or sign-in link. a(user) ties it to the signed-in user it is linked to, by that
// user's id token, and returns it.
package com.google.firebase.auth;

import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.firebase.auth.internal.zzn;

public class EmailAuthCredential extends AuthCredential {
    private final String email;
    private final String password;
    private final String signInLink;
    private String idToken;

    public EmailAuthCredential(String email, String password, String signInLink) {
        this.email = email;
        this.password = password;
        this.signInLink = signInLink;
    }

    public final EmailAuthCredential a(zzn user) {
        this.idToken = user.g();
        return this;
    }

    @Override
    public String getProvider() {
        return "password";
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 1, email, false);
        SafeParcelWriter.writeString(parcel, 2, password, false);
        SafeParcelWriter.writeString(parcel, 3, signInLink, false);
        SafeParcelWriter.writeString(parcel, 4, idToken, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
