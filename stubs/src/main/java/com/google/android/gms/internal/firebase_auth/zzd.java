// Stand-in for com.google.android.gms.internal.firebase_auth.zzd (firebase-auth, obfuscated): writes a
// request's parts into a binder parcel, a Parcelable as a presence flag and its fields, a callback as its
// binder.
package com.google.android.gms.internal.firebase_auth;

import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

public final class zzd {
    public static void a(Parcel parcel, Parcelable value) {
        if (value == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            value.writeToParcel(parcel, 0);
        }
    }

    public static void a(Parcel parcel, IInterface callback) {
        parcel.writeStrongBinder(callback == null ? null : callback.asBinder());
    }
}
