// Stand-in for com.google.android.gms.common.api.internal.RemoteCall (Google Play services base): the body
// of a TaskApiCall, run with the connected client and the task source its result goes to.
package com.google.android.gms.common.api.internal;

import android.os.RemoteException;

public interface RemoteCall<T, U> {
    void accept(T client, U source) throws RemoteException;
}
