/*
 * Base binder proxy for the interface named by d. K() starts a request that carries that
 * descriptor. a(Parcel) sends it as transaction 2 and returns the reply, a(int, Parcel) sends any
 * code and drops the reply, and b() sends transaction 1 one-way. Each send method recycles the
 * request it is given, so a request parcel can be sent only once.
 */
package com.google.android.gms.internal.base;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class zab implements IInterface {
    public final IBinder c;
    public final String d;

    public zab(IBinder iBinder, String s) {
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
        data.writeInterfaceToken(d);
        return data;
    }

    // Transaction 2; the caller has to recycle the returned reply
    public final Parcel a(Parcel parcel) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            c.transact(2, parcel, reply, 0);
            // Throws any exception that the remote side wrote into the reply, before the caller
            // reads any results from it.
            reply.readException();
            return reply;
        }
        catch(RuntimeException E){
            // The reply is recycled only on this failure path; on success it belongs to the
            // caller.
            reply.recycle();
            throw E;
        }
        finally{
            parcel.recycle();
        }
    }

    /**
     * Sends code n and waits for the reply only to rethrow a remote exception; both parcels are
     * recycled whether the call succeeds or fails.
     */
    public final void a(int n, Parcel parcel) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            c.transact(n, parcel, reply, 0);
            reply.readException();
        }
        finally {
            parcel.recycle();
            reply.recycle();
        }
    }

    // One-way transaction 1; a RemoteException is rethrown undeclared
    public final void b(Parcel parcel) {
        try {
            c.transact(1, parcel,null,IBinder.FLAG_ONEWAY);
        }
        catch (Throwable throwable) {
            throw rethrow(throwable);
        }
        finally {
            parcel.recycle();
        }
    }

    /**
     * The unchecked cast to T lets a checked Throwable leave without a throws clause; the
     * RuntimeException return type only lets callers write throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
