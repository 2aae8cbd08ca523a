// Stand-in for com.google.firebase.auth.TwitterAuthCredential (firebase-auth, not served on Maven Central):
// a Twitter token and secret (read back by unnamed.TwitterCredentialCreator, fields 1 and 2).
package com.google.firebase.auth;

import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public class TwitterAuthCredential extends AuthCredential {
    private final String token;
    private final String secret;

    public TwitterAuthCredential(String token, String secret) {
        this.token = token;
        this.secret = secret;
    }

    @Override
    public String getProvider() {
        return "twitter.com";
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 1, token, false);
        SafeParcelWriter.writeString(parcel, 2, secret, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
