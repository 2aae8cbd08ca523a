package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.firebase.auth.GithubAuthCredential;

/**
 * Rebuilds a GithubAuthCredential from a SafeParcel. Only field id 1 is read.
 */
public final class GithubCredentialCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int a = SafeParcelReader.validateObjectHeader(parcel);
        String str = null;
        while (parcel.dataPosition() < a) {
            int readInt = parcel.readInt();
            // Every other field is skipped. If field 1 is absent, the credential gets null.
            if ((readInt & 0xFFFF) != 1) {
                SafeParcelReader.skipUnknownField(parcel, readInt);
            } else {
                str = SafeParcelReader.createString(parcel, readInt);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, a);
        return new GithubAuthCredential(str);
    }

    @Override
    public final Object[] newArray(int i) {
        return new GithubAuthCredential[i];
    }
}
