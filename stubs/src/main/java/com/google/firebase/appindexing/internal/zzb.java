// Stand-in for com.google.firebase.appindexing.internal.zzb (Firebase App Indexing, not served on Maven
// Central): the metadata of an indexed action (event status, upload flag, completion token, account
// name, context bytes, passive flag). It travels as a SafeParcel; unnamed.AppIndexingMetadataCreator reads it
// back, with the field ids writeToParcel gives.
package com.google.firebase.appindexing.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import unnamed.AppIndexingMetadataCreator;

public final class zzb implements Parcelable {
    public static final Parcelable.Creator<zzb> CREATOR = new AppIndexingMetadataCreator();

    public final int a;
    public final boolean b;
    public final String c;
    public final String d;
    public final byte[] e;
    public final boolean f;

    public zzb(int eventStatus, boolean uploadable, String completionToken, String accountName,
               byte[] context, boolean passive) {
        this.a = eventStatus;
        this.b = uploadable;
        this.c = completionToken;
        this.d = accountName;
        this.e = context;
        this.f = passive;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, a);
        SafeParcelWriter.writeBoolean(parcel, 2, b);
        SafeParcelWriter.writeString(parcel, 3, c, false);
        SafeParcelWriter.writeString(parcel, 4, d, false);
        SafeParcelWriter.writeByteArray(parcel, 5, e, false);
        SafeParcelWriter.writeBoolean(parcel, 6, f);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
