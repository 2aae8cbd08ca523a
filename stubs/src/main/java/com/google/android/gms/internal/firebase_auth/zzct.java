// Stand-in for com.google.android.gms.internal.firebase_auth.zzct (firebase-auth, obfuscated): the wrapped
// request that links a federated credential to the user with this id token (unnamed.LinkCredentialCall).
package com.google.android.gms.internal.firebase_auth;

import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class zzct extends AbstractSafeParcelable {
    private final String idToken;
    private final zzfy request;

    public zzct(String idToken, zzfy request) {
        this.idToken = idToken;
        this.request = request;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 1, idToken, false);
        SafeParcelWriter.writeParcelable(parcel, 2, request, flags, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
