/*
 * Proxy for the IAdvertisingIdService binder interface. Each method builds a request with K(),
 * sends it through zza.a with a fixed transaction code, reads one value from the reply and then
 * recycles the reply. I() uses code 1 and returns a string, and a(flag) uses code 2 and returns a
 * boolean.
 */
package com.google.android.gms.internal.ads_identifier;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class zzg extends zza implements zze {

    public zzg(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
    }

    @Override
    public final String I() throws RemoteException {
        Parcel reply = a(1, K());
        String n = reply.readString();
        reply.recycle();
        return n;
    }

    @Override
    public final boolean a(boolean flag) throws RemoteException {
        Parcel data = K();
        zzc.a(data);
        Parcel reply = a(2, data);
        // The boolean comes back as an int, and any nonzero value counts as true.
        boolean n = reply.readInt() != 0;
        reply.recycle();
        return n;
    }
}
