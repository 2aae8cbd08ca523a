/*
 * Rebuilds a zzc object from a SafeParcel-encoded Parcel. createFromParcel reads the object header
 * to learn where the object ends. It then reads one field header at a time and dispatches on its
 * low 16 bits to read a string, a nested zzb or a Bundle into the matching constructor argument.
 * Fields absent from the parcel stay null, and a repeated field keeps the value read last.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.firebase.appindexing.internal.zzb;
import com.google.firebase.appindexing.internal.zzc;

public final class AppIndexingInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String actionType = null;
        String objectName = null;
        String objectUrl = null;
        String objectSameAs = null;
        zzb nestedInfo = null;
        String actionStatus = null;
        Bundle bundle = null;
        // Reads field headers until the parcel position reaches end.
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // Example: a header whose low 16 bits are 3 fills objectUrl.
            switch (65535 & header) {
                case 1:
                    actionType = SafeParcelReader.createString(parcel, header);
                    break;
                case 2:
                    objectName = SafeParcelReader.createString(parcel, header);
                    break;
                case 3:
                    objectUrl = SafeParcelReader.createString(parcel, header);
                    break;
                case 4:
                    objectSameAs = SafeParcelReader.createString(parcel, header);
                    break;
                case 5:
                    nestedInfo = SafeParcelReader.createParcelable(parcel, header, zzb.CREATOR);
                    break;
                case 6:
                    actionStatus = SafeParcelReader.createString(parcel, header);
                    break;
                case 7:
                    bundle = SafeParcelReader.createBundle(parcel, header);
                    break;
                // Field numbers outside 1 to 7 go to SafeParcelReader.skipUnknownField with their header.
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Fails if reading did not stop exactly at end, which catches a field that ran past the
        // object.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new zzc(actionType, objectName, objectUrl, objectSameAs, nestedInfo, actionStatus, bundle);
    }

    @Override
    public final Object[] newArray(int size) {
        // Sized as the framework requests; the elements start as null.
        return new zzc[size];
    }
}
