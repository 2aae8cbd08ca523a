package com.google.android.gms.internal.ads_identifier;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Base proxy for a binder interface. Every request built by K() starts with descriptor d so the
 * remote side can check which interface is being called.
 */
public class zza implements IInterface {
    public final IBinder c;
    public final String d;

    public zza(IBinder iBinder, String s) {
        this.c = iBinder;
        this.d = s;
    }

    @Override
    public IBinder asBinder() {
        return c;
    }

    // Request parcel that already carries the interface descriptor
    public final Parcel K() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(this.d);
        return data;
    }

    // Sends the request and returns the reply, which the caller has to recycle
    public final Parcel a(int n, Parcel parcel) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            c.transact(n,parcel,reply,0);
            reply.readException();
            return reply;
        }
        catch(RuntimeException E){
            reply.recycle();
            throw E;
        }
        finally{
            parcel.recycle();
        }
    }
}
