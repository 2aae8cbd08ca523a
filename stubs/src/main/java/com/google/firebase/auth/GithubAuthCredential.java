// Stand-in for com.google.firebase.auth.GithubAuthCredential (firebase-auth, not served on Maven Central):
// a GitHub access token (read back by unnamed.GithubCredentialCreator, field 1).
package com.google.firebase.auth;

import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public class GithubAuthCredential extends AuthCredential {
    private final String token;

    public GithubAuthCredential(String token) {
        this.token = token;
    }

    @Override
    public String getProvider() {
        return "github.com";
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 1, token, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
