// Stand-in for com.lockis.sdk.bluetooth.BluetoothLeService (the Lockis / DoorMaster BLE lock SDK, not
// published in any registry). The app only names it as the target of an Intent it binds to. Binding
// returns a plain Binder, so the caller's ServiceConnection is told the service is connected; no GATT
// connection is made, so no ACTION_GATT_* broadcast follows.
package com.lockis.sdk.bluetooth;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

public class BluetoothLeService extends Service {

    private final IBinder binder = new Binder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
