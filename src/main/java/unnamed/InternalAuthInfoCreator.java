/*
 * Rebuilds an internal auth-info object from a safe-parcel by reading fields until the declared
 * end. Id 1 is the provider id, 2 the raw user info and 3 the new-user flag. Any other id is
 * skipped, so a parcel with extra fields still reads.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.firebase.auth.internal.zzf;

public final class InternalAuthInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String providerId = null;
        String rawUserInfo = null;
        // Fields that are absent keep these defaults: null strings and false.
        boolean isNewUser = false;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            switch (0xFFFF & readInt) {
                case 1:
                    providerId = SafeParcelReader.createString(parcel, readInt);
                    break;
                case 2:
                    rawUserInfo = SafeParcelReader.createString(parcel, readInt);
                    break;
                case 3:
                    isNewUser = SafeParcelReader.readBoolean(parcel, readInt);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, readInt);
                    break;
            }
        }
        // Throws if reading stopped anywhere but the end offset, so a malformed field length is
        // caught here rather than later.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new zzf(providerId, rawUserInfo, isNewUser);
    }

    @Override
    public final Object[] newArray(int i) {
        // The array is typed to the concrete class, so array reads of this parcelable get the
        // right element type.
        return new zzf[i];
    }
}
