// Stand-in for the lockis BLE SDK's scan configuration (unnamed.BleScanCallback): the Bluetooth adapter a
// scan runs on and the state the scan is in.
package unnamed;

import android.bluetooth.BluetoothAdapter;

public class ScanSession {
    public BluetoothAdapter adapter;
    public ScanState state;

    public ScanSession(BluetoothAdapter adapter) {
        this.adapter = adapter;
    }
}
