/*
 * Rebuilds a zzh from a safe-parcel: it validates the object header, reads fields until the
 * recorded end position, then checks that the parcel ends exactly there. Three nested parcelable
 * fields are recognised, and each is decoded with its own CREATOR.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.firebase.auth.internal.zzf;
import com.google.firebase.auth.internal.zzh;
import com.google.firebase.auth.internal.zzn;
import com.google.firebase.auth.zzg;

public final class CompositeCredentialCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        zzn user = null;
        zzf additionalUserInfo = null;
        zzg credential = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The low 16 bits of the header hold the field id
            switch ((char) header) {
                default: {
                    // Unknown ids are skipped using the size encoded in the header, which leaves
                    // the remaining fields readable.
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
                }
                case 3: {
                    credential = SafeParcelReader.createParcelable(parcel, header, zzg.CREATOR);
                    break;
                }
                case 2: {
                    additionalUserInfo = SafeParcelReader.createParcelable(parcel, header, zzf.CREATOR);
                    break;
                }
                case 1: {
                    user = SafeParcelReader.createParcelable(parcel, header, zzn.CREATOR);
                    break;
                }
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new zzh(user, additionalUserInfo, credential);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zzh[size];
    }
}
