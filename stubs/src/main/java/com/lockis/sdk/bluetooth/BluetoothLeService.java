// Stand-in for com.lockis.sdk.bluetooth.BluetoothLeService (the Lockis / DoorMaster BLE lock SDK, not
// published in any registry). The app binds to it and, through its LocalBinder, asks it to open a GATT
// connection to a lock and write the open-door command; the real service reports the steps as
// com.intelligoo.doormaster.ACTION_* broadcasts. This stand-in has no Bluetooth stack: initialize()
// reports whether the device has a Bluetooth adapter, while connect() and writeData() open nothing and
// return false, so no ACTION_GATT_* broadcast follows.
package com.lockis.sdk.bluetooth;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

public class BluetoothLeService extends Service {

    /** Binder of this in-process service. */
    public class LocalBinder extends Binder {
        public BluetoothLeService getService() {
            return BluetoothLeService.this;
        }
    }

    private final IBinder binder = new LocalBinder();
    private BluetoothAdapter adapter;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /** Finds the Bluetooth adapter; false when the device has none. */
    public boolean initialize() {
        BluetoothManager manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        adapter = manager != null ? manager.getAdapter() : null;
        return adapter != null;
    }

    /** Would open a GATT connection to the lock at this MAC address; the stand-in opens none. */
    public boolean connect(String address) {
        return false;
    }

    /** Would write a command to the connected lock; the stand-in has no connection. */
    public boolean writeData(byte[] data) {
        return false;
    }

    public void disconnect() {
    }

    public void close() {
        adapter = null;
    }
}
