/*
 * Parcelable creator that rebuilds dw objects by passing the parcel to their constructor, and
 * allocates dw arrays.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class PayPalParcelCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
    return new com.paypal.android.sdk.dw(parcel);
  }

  @Override
  public final Object[] newArray(int n) {
    return new com.paypal.android.sdk.dw[n];
  }
}
