/*
 * Rebuilds a PhoneAuthProvider.ForceResendingToken from a safe-parcel. It reads the object header
 * to find where the object ends and skips every field up to that point, since the token is built
 * without stored values. It then checks that reading stopped exactly at the end.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.firebase.auth.PhoneAuthProvider;

public final class ForceResendingTokenCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
    int end = SafeParcelReader.validateObjectHeader(parcel);
    while (parcel.dataPosition() < end) {
      int header = parcel.readInt();
      // No field id has its own case, so each one falls to default and is skipped.
      switch ((char) header) {
        default: {
          SafeParcelReader.skipUnknownField(parcel, header);
          break;
        }
      }
    }
    SafeParcelReader.ensureAtEnd(parcel, end);
    return new PhoneAuthProvider.ForceResendingToken();
  }

  @Override
  public final Object[] newArray(int size) {
    return new PhoneAuthProvider.ForceResendingToken[size];
  }
}
