// Stand-in for com.lockis.sdk.bluetooth.model.ScannedDevice (the Lockis / DoorMaster BLE lock SDK, not
// published in any registry): one BLE advertisement seen during a scan. The app only constructs it; the
// values are kept as given.
package com.lockis.sdk.bluetooth.model;

import android.bluetooth.BluetoothDevice;

import java.util.Arrays;

public class ScannedDevice {

    private final BluetoothDevice device;
    private final int rssi;
    private final byte[] scanRecord;
    private final long timestamp;

    public ScannedDevice(BluetoothDevice device, int rssi, byte[] scanRecord, long timestamp) {
        this.device = device;
        this.rssi = rssi;
        this.scanRecord = scanRecord != null ? scanRecord.clone() : null;
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        return "ScannedDevice{device=" + (device != null ? device.getAddress() : null)
                + ", rssi=" + rssi
                + ", scanRecord=" + Arrays.toString(scanRecord)
                + ", timestamp=" + timestamp + "}";
    }
}
