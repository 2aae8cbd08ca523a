// Stand-in for com.google.firebase.auth.internal.zzf (firebase-auth, obfuscated): the additional user info
// of an auth result (provider, raw user info, whether the user is new), parcelled as a SafeParcel with the
// field ids unnamed.InternalAuthInfoCreator reads back.
package com.google.firebase.auth.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import unnamed.InternalAuthInfoCreator;

public final class zzf extends AbstractSafeParcelable {
    @SuppressWarnings("unchecked")
    public static final Parcelable.Creator<zzf> CREATOR = new InternalAuthInfoCreator();

    private final String providerId;
    private final String rawUserInfo;
    private final boolean isNewUser;

    public zzf(String providerId, String rawUserInfo, boolean isNewUser) {
        this.providerId = providerId;
        this.rawUserInfo = rawUserInfo;
        this.isNewUser = isNewUser;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 1, providerId, false);
        SafeParcelWriter.writeString(parcel, 2, rawUserInfo, false);
        SafeParcelWriter.writeBoolean(parcel, 3, isNewUser);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
