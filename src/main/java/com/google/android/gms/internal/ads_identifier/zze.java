/*
 * Declares the advertising-ID binder interface, in which I() returns a string and a(flag) returns
 * a boolean.
 */
package com.google.android.gms.internal.ads_identifier;

import android.os.IInterface;
import android.os.RemoteException;

public interface zze extends IInterface {
    String I() throws RemoteException;

    boolean a(boolean flag) throws RemoteException;
}
