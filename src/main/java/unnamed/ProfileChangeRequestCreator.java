/*
 * Rebuilds a UserProfileChangeRequest from a safe-parcel by reading fields until the end position
 * given in the object header, then builds the request from the values found.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.firebase.auth.UserProfileChangeRequest;

public final class ProfileChangeRequestCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel in) {
        int end = SafeParcelReader.validateObjectHeader(in);
        // Fields absent from the parcel keep these defaults: null strings and false flags.
        String displayName = null;
        String photoUrl = null;
        boolean clearDisplayName = false;
        boolean clearPhotoUrl = false;
        while (in.dataPosition() < end) {
            int field = in.readInt();
            // The low 16 bits of each field header hold the field id: 2 and 3 are the two strings,
            // 4 and 5 the two flags; any other id is skipped, so parcels carrying extra fields
            // still parse.
            switch (0xffff & field) {
                case 2:
                    displayName = SafeParcelReader.createString(in, field);
                    break;
                case 3:
                    photoUrl = SafeParcelReader.createString(in, field);
                    break;
                case 4:
                    clearDisplayName = SafeParcelReader.readBoolean(in, field);
                    break;
                case 5:
                    clearPhotoUrl = SafeParcelReader.readBoolean(in, field);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(in, field);
                    break;
            }
        }
        // Fails if the read position does not land exactly on the end position.
        SafeParcelReader.ensureAtEnd(in, end);
        return new UserProfileChangeRequest(displayName, photoUrl, clearDisplayName, clearPhotoUrl);
    }

    @Override
    public final Object[] newArray(int i) {
        return new UserProfileChangeRequest[i];
    }
}
