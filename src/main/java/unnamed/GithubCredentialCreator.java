/*
 * Rebuilds a GitHub auth credential from a safe-parcel. It reads field headers until the object's
 * end offset, keeps the access token from field 1 and skips every other field. It then checks that
 * reading stopped exactly at that end.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.firebase.auth.GithubAuthCredential;

public final class GithubCredentialCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Stays null if field 1 is absent, which gives a credential with a null token.
        String accessToken = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The low 16 bits of the header hold the field id.
            if ((header & 0xFFFF) != 1) {
                SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                accessToken = SafeParcelReader.createString(parcel, header);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new GithubAuthCredential(accessToken);
    }

    @Override
    public final Object[] newArray(int size) {
        return new GithubAuthCredential[size];
    }
}
