/*
 * Base binder proxy for the interface named by d. p() starts a request that carries that
 * descriptor. a() sends it as synchronous transaction 2, and b() sends it as one-way transaction
 * 1. Both send methods take ownership of the request and recycle it, so a request parcel can be
 * sent only once.
 */
package com.google.android.gms.internal.gcm;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class zzd implements IInterface {

    public final IBinder c;
    public final String d;

    public zzd(IBinder iBinder, String s) {
        this.c = iBinder;
        this.d = s;
    }

    @Override
    public IBinder asBinder() {
        return c;
    }

    // Request parcel that already carries the interface descriptor
    public final Parcel p() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(d);
        return data;
    }

    /**
     * Waits for the reply only to rethrow a remote exception; the reply is recycled here, so no
     * result reaches the caller.
     */
    public final void a(Parcel parcel) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            c.transact(2,parcel, reply,0);
            reply.readException();
        }
        finally {
            parcel.recycle();
            reply.recycle();
        }
    }

    /**
     * FLAG_ONEWAY returns without waiting and passes no reply parcel, so exceptions raised by the
     * remote side are not reported back.
     */
    public final void b(Parcel parcel) throws RemoteException {
        try {
            c.transact(1,parcel,null,IBinder.FLAG_ONEWAY);
        }
        finally {
            parcel.recycle();
        }
    }
}
