/*
 * Rebuilds a zzb from a Parcel written in the SafeParcel layout. createFromParcel walks the fields
 * between the current position and the object's end and stores each one by its id in a local
 * variable. It then passes all six values to the zzb constructor in a fixed order that differs
 * from the id order. newArray makes the typed array that Parcelable.Creator needs.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.firebase.appindexing.internal.zzb;

public final class AppIndexingMetadataCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // The returned end is the parcel position where this object's fields stop; the loop must
        // not read past it.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String secondText = null;
        String firstText = null;
        byte[] payload = null;
        int number = 0;
        boolean secondFlag = false;
        boolean firstFlag = false;
        // The low 16 bits of each header int give the field id. Reading stops at end.
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // For example, a header of 0x00040001 gives 0xffff & header = 1, so the field is read
            // into number.
            switch (0xffff & header) {
                case 1:
                    number = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    firstFlag = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 3:
                    firstText = SafeParcelReader.createString(parcel, header);
                    break;
                case 4:
                    secondText = SafeParcelReader.createString(parcel, header);
                    break;
                case 5:
                    payload = SafeParcelReader.createByteArray(parcel, header);
                    break;
                case 6:
                    secondFlag = SafeParcelReader.readBoolean(parcel, header);
                    break;
                default:
                    // Unknown ids are skipped, so parcels carrying extra fields still read.
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Checks that reading stopped exactly at end, so a field length that overran the object is
        // reported here.
        SafeParcelReader.ensureAtEnd(parcel, end);
        // Fields absent from the parcel keep the defaults above: null, 0 or false.
        return new zzb(number, firstFlag, firstText, secondText, payload, secondFlag);
    }

    @Override
    public final Object[] newArray(int size) {
        // Every slot starts as null.
        return new zzb[size];
    }
}
