// Stand-in for com.google.android.gms.internal.firebase_auth.zzcv (firebase-auth, obfuscated): the wrapped
// request that links a phone credential to the user with this id token (unnamed.LinkPhoneAuthCall).
package com.google.android.gms.internal.firebase_auth;

import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.firebase.auth.PhoneAuthCredential;

public final class zzcv extends AbstractSafeParcelable {
    private final String idToken;
    private final PhoneAuthCredential credential;

    public zzcv(String idToken, PhoneAuthCredential credential) {
        this.idToken = idToken;
        this.credential = credential;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 1, idToken, false);
        SafeParcelWriter.writeParcelable(parcel, 2, credential, flags, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
