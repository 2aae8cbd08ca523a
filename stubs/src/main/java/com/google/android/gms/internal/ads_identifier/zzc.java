// Stand-in for com.google.android.gms.internal.ads_identifier.zzc (Play services ads-identifier): the
// parcel helper of the advertising-id service proxy (zzg). The one call writes the boolean true the
// way a binder parcel carries booleans, as the int 1.
package com.google.android.gms.internal.ads_identifier;

import android.os.Parcel;

public final class zzc {
    public static void a(Parcel parcel) {
        parcel.writeInt(1);
    }
}
