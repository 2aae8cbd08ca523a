// Stand-in for com.google.android.gms.internal.firebase_auth.zzdr (firebase-auth, obfuscated): the wrapped
// reauthenticate-with-phone request (unnamed.ReauthenticateWithPhoneCall); a() is its credential.
package com.google.android.gms.internal.firebase_auth;

import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.firebase.auth.PhoneAuthCredential;

/**
 * Writes the PhoneAuthCredential as SafeParcel field 1 and the tenant id as field 2, while a()
 * gives back only the credential.
 */
public final class zzdr extends AbstractSafeParcelable {
    private final PhoneAuthCredential credential;
    private final String tenantId;

    public zzdr(PhoneAuthCredential credential, String tenantId) {
        this.credential = credential;
        this.tenantId = tenantId;
    }

    public final PhoneAuthCredential a() {
        return credential;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeParcelable(parcel, 1, credential, flags, false);
        SafeParcelWriter.writeString(parcel, 2, tenantId, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
