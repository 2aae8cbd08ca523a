/*
 * Rebuilds a zzac object from a SafeParcel-encoded Parcel. It reads field headers up to the end
 * position given by the object header and maps ids 1 to 5 onto a boolean, an int, a String and two
 * Bundles. It skips unknown ids, then checks that reading stopped exactly at that end before
 * calling the constructor.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.firebase.appindexing.internal.zzac;

public final class AppIndexingCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int length = SafeParcelReader.validateObjectHeader(parcel);
        String text = null;
        Bundle bundle = null;
        Bundle secondBundle = null;
        boolean flag = false;
        int number = 0;
        while (parcel.dataPosition() < length) {
            int header = parcel.readInt();
            // The low 16 bits of each header hold the field id. Fields may arrive in any order,
            // and any that are absent keep their defaults of false, 0 or null.
            switch (0xFFFF & header) {
                case 1:
                    flag = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 2:
                    number = SafeParcelReader.readInt(parcel, header);
                    break;
                case 3:
                    text = SafeParcelReader.createString(parcel, header);
                    break;
                case 4:
                    bundle = SafeParcelReader.createBundle(parcel, header);
                    break;
                case 5:
                    secondBundle = SafeParcelReader.createBundle(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, length);
        return new zzac(flag, number, text, bundle, secondBundle);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zzac[size];
    }
}
