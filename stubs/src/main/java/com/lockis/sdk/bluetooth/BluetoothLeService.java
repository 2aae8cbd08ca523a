// Stand-in for com.lockis.sdk.bluetooth.BluetoothLeService (the Lockis / DoorMaster BLE lock SDK, not
// published in any registry). The app binds to it and, through its LocalBinder, asks it to open a GATT
// connection to a lock and write the open-door command; the real service reports the steps as
// com.intelligoo.doormaster.ACTION_* broadcasts. This stand-in has no Bluetooth stack; it answers as a
// lock in range does: initialize() reports whether the device has a Bluetooth adapter, connect() to a
// well-formed address reports the connection and the discovered services, and writeData() of a
// well-formed open-door command (e-key, 32-digit counter of zeros and "1000", 34 bytes) reports the
// write and the lock's answer 0 (opened). Anything else is refused (false) and nothing is broadcast.
// The broadcasts go through the library's in-process broadcaster (unnamed.BroadcastRegistry).
package com.lockis.sdk.bluetooth;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import java.util.Arrays;
import unnamed.BroadcastRegistry;

public class BluetoothLeService extends Service {

    /** Binder of this in-process service. */
    public class LocalBinder extends Binder {
        public BluetoothLeService getService() {
            return BluetoothLeService.this;
        }
    }

    private final IBinder binder = new LocalBinder();
    private BluetoothAdapter adapter;
    private String connectedAddress;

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

    /** Connects to the lock at this MAC address: connected, then its services discovered. */
    public boolean connect(String address) {
        if (adapter == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
            return false;
        }
        connectedAddress = address;
        broadcast("com.intelligoo.doormaster.ACTION_GATT_CONNECTED", null);
        broadcast("com.intelligoo.doormaster.ACTION_SERVICE_DISCOVERED", null);
        return true;
    }

    /** Writes the open-door command to the connected lock; the lock opens and answers 0. */
    public boolean writeData(byte[] data) {
        if (connectedAddress == null || data == null || data.length != 34) {
            return false;
        }
        byte[] tail = Arrays.copyOfRange(data, 16, 34);
        byte[] expected = new byte[18];
        expected[16] = 0x10;
        if (!Arrays.equals(tail, expected)) {
            return false;
        }
        broadcast("com.intelligoo.doormaster.ACTION_WRITE_SUCCESS_CALL_BACK", null);
        broadcast("com.intelligoo.doormaster.ACTION_DATA_CALLBACK", new byte[]{0});
        return true;
    }

    public void disconnect() {
        connectedAddress = null;
    }

    private void broadcast(String action, byte[] data) {
        Intent intent = new Intent(action);
        if (data != null) {
            intent.putExtra("data", data);
        }
        BroadcastRegistry.getInstance(this).sendBroadcast(intent);
    }

    public void close() {
        adapter = null;
    }
}
