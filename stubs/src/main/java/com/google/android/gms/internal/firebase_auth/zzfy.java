// Stand-in for com.google.android.gms.internal.firebase_auth.zzfy (firebase-auth, obfuscated): the request
// that signs in or links with a federated credential, naming its provider and tenant. Built by
// unnamed.CredentialConverter; sent inside the auth service requests as a SafeParcel.
package com.google.android.gms.internal.firebase_auth;

import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class zzfy extends AbstractSafeParcelable {
    public final String providerId;
    public final String tenantId;

    public zzfy(String providerId, String tenantId) {
        this.providerId = providerId;
        this.tenantId = tenantId;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 1, providerId, false);
        SafeParcelWriter.writeString(parcel, 2, tenantId, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
