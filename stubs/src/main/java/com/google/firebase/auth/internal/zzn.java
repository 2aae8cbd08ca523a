// Stand-in for com.google.firebase.auth.internal.zzn (firebase-auth, obfuscated): the signed-in user of the
// auth calls in unnamed/, with its uid (J()) and current id token (g()), parcelled as a SafeParcel that
// CREATOR reads back. unnamed.AuthUtils builds it from the service's answer.
package com.google.firebase.auth.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class zzn extends AbstractSafeParcelable {
    public static final Parcelable.Creator<zzn> CREATOR = new Parcelable.Creator<zzn>() {
        @Override
        public zzn createFromParcel(Parcel parcel) {
            int end = SafeParcelReader.validateObjectHeader(parcel);
            String uid = null;
            String idToken = null;
            while (parcel.dataPosition() < end) {
                int header = SafeParcelReader.readHeader(parcel);
                switch (SafeParcelReader.getFieldId(header)) {
                    case 1:
                        uid = SafeParcelReader.createString(parcel, header);
                        break;
                    case 2:
                        idToken = SafeParcelReader.createString(parcel, header);
                        break;
                    default:
                        SafeParcelReader.skipUnknownField(parcel, header);
                        break;
                }
            }
            SafeParcelReader.ensureAtEnd(parcel, end);
            return new zzn(uid, idToken);
        }

        @Override
        public zzn[] newArray(int size) {
            return new zzn[size];
        }
    };

    private final String uid;
    private final String idToken;

    public zzn(String uid, String idToken) {
        this.uid = uid;
        this.idToken = idToken;
    }

    public final String J() {
        return uid;
    }

    public final String g() {
        return idToken;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 1, uid, false);
        SafeParcelWriter.writeString(parcel, 2, idToken, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
