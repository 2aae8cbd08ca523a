// Stand-in for com.google.android.gms.internal.firebase_auth.zzdj (firebase-auth, obfuscated): the wrapped
// sign-in-with-credential request (unnamed.SignInWithCredentialOperation); a() is the request it wraps.
package com.google.android.gms.internal.firebase_auth;

import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * Writes the wrapped zzfy as SafeParcel field 1, and a() returns that same object.
 */
public final class zzdj extends AbstractSafeParcelable {
    private final zzfy request;

    public zzdj(zzfy request) {
        this.request = request;
    }

    public final zzfy a() {
        return request;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeParcelable(parcel, 1, request, flags, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
