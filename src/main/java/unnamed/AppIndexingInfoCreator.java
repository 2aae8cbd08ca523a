package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.firebase.appindexing.internal.zzb;
import com.google.firebase.appindexing.internal.zzc;

/**
 * Rebuilds a zzc from a parcel of numbered fields.
 */
public final class AppIndexingInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int a = SafeParcelReader.validateObjectHeader(parcel);
        String str = null;
        String str2 = null;
        String str3 = null;
        String str4 = null;
        zzb nestedInfo = null;
        String str5 = null;
        Bundle bundle = null;
        // Reads field headers until the parcel position reaches a.
        while (parcel.dataPosition() < a) {
            int readInt = parcel.readInt();
            // The low 16 bits of each header pick the field, so fields may come in any order. A
            // field that never appears leaves its constructor argument null.
            switch (65535 & readInt) {
                case 1:
                    str = SafeParcelReader.createString(parcel, readInt);
                    break;
                case 2:
                    str2 = SafeParcelReader.createString(parcel, readInt);
                    break;
                case 3:
                    str3 = SafeParcelReader.createString(parcel, readInt);
                    break;
                case 4:
                    str4 = SafeParcelReader.createString(parcel, readInt);
                    break;
                case 5:
                    nestedInfo = SafeParcelReader.createParcelable(parcel, readInt, zzb.CREATOR);
                    break;
                case 6:
                    str5 = SafeParcelReader.createString(parcel, readInt);
                    break;
                case 7:
                    bundle = SafeParcelReader.createBundle(parcel, readInt);
                    break;
                // Field numbers outside 1 to 7 go to SafeParcelReader.skipUnknownField with their header.
                default:
                    SafeParcelReader.skipUnknownField(parcel, readInt);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, a);
        // Argument order must match field numbers 1 to 7.
        return new zzc(str, str2, str3, str4, nestedInfo, str5, bundle);
    }

    @Override
    public final Object[] newArray(int i) {
        return new zzc[i];
    }
}
