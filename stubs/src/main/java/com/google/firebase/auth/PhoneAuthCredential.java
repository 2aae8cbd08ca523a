// Stand-in for com.google.firebase.auth.PhoneAuthCredential (firebase-auth, not served on Maven Central): a
// verification id with its SMS code. a_4() is a copy of it (unnamed.ReauthenticateWithPhoneCall sends the
// copy).
package com.google.firebase.auth;

import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public class PhoneAuthCredential extends AuthCredential {
    private final String verificationId;
    private final String smsCode;

    public PhoneAuthCredential(String verificationId, String smsCode) {
        this.verificationId = verificationId;
        this.smsCode = smsCode;
    }

    public final PhoneAuthCredential a_4() {
        return new PhoneAuthCredential(verificationId, smsCode);
    }

    @Override
    public String getProvider() {
        return "phone";
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 1, verificationId, false);
        SafeParcelWriter.writeString(parcel, 2, smsCode, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
