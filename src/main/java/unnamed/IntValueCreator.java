/*
 * Rebuilds a zzg from a SafeParcel by reading fields up to the header's end offset. It takes the
 * int at field id 1, which is the low 16 bits of each field header, and skips all other fields, so
 * i stays 0 when that field is absent. ensureAtEnd then checks that the parcel stops exactly at
 * that end.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.firebase.appindexing.internal.zzg;

public final class IntValueCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int i = 0;
        int end = SafeParcelReader.validateObjectHeader(parcel);
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            switch (65535 & readInt) {
                case 1:
                    i = SafeParcelReader.readInt(parcel, readInt);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, readInt);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new zzg(i);
    }

    @Override
    public final Object[] newArray(int i) {
        return new zzg[i];
    }
}
