// Stand-in for com.google.android.gms.internal.firebase_auth.zzdp (firebase-auth, obfuscated): the wrapped
// email-link request (unnamed.SendSignInLinkCall, LinkEmailAuthCredentialCall); a() is its credential.
package com.google.android.gms.internal.firebase_auth;

import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.firebase.auth.EmailAuthCredential;

/**
 * Carries one EmailAuthCredential, which is written as SafeParcel field 1 and returned unchanged
 * by a().
 */
public final class zzdp extends AbstractSafeParcelable {
    private final EmailAuthCredential credential;

    public zzdp(EmailAuthCredential credential) {
        this.credential = credential;
    }

    public final EmailAuthCredential a() {
        return credential;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeParcelable(parcel, 1, credential, flags, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
