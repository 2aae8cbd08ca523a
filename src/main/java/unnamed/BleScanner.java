package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

/**
 * A BLE lock as the lock library sees it (serial number, MAC address, device type, e-key data and
 * its validity window), and the library's scanner: startScan looks for locks, which advertise
 * their serial number as device name.
 */
public class BleScanner {

    // the lock
    public String sn;
    public String mac;
    public int deviceType;
    public String keyData;
    public int keyMode;
    public int keyKind;
    public int pairIndex;
    public int status;
    public String seq;
    // validity window, yyyyMMddHHmmss; "" for none
    public String startTime;
    public String endTime;

    // the running scan
    public static BluetoothAdapter.LeScanCallback scanCallback;
    public static Handler scanHandler;
    public static Runnable scanTimeout;

    /**
     * Scans for timeoutMillis. With reportEach, each sighting is passed to onStatusUpdate(serial,
     * rssi) at once; at the end onListsReady gets every serial seen with its strongest rssi. Returns
     * 0 when the scan started, -100 without Bluetooth LE, -101 with Bluetooth off, -105 when the
     * adapter refused to scan. A scan still running is stopped first.
     */
    public static int startScan(Context context, final boolean reportEach, int timeoutMillis, final ScanResultCallback callback) {
        final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !BleManager.isBleSupported(context)) {
            return -100;
        }
        if (!adapter.isEnabled()) {
            return -101;
        }
        stopScan();

        final ArrayList<String> serials = new ArrayList<String>();
        final ArrayList<Integer> rssis = new ArrayList<Integer>();
        scanHandler = new Handler(Looper.getMainLooper());
        scanCallback = new BluetoothAdapter.LeScanCallback() {
            @Override
            public void onLeScan(final BluetoothDevice device, final int rssi, byte[] scanRecord) {
                // Callbacks arrive on a binder thread; the lists are kept on the main thread.
                scanHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        String serial = device.getName();
                        if (serial == null || serial.isEmpty()) {
                            return;
                        }
                        int index = serials.indexOf(serial);
                        if (index < 0) {
                            serials.add(serial);
                            rssis.add(rssi);
                        } else if (rssi > rssis.get(index)) {
                            rssis.set(index, rssi);
                        }
                        if (reportEach) {
                            callback.onStatusUpdate(serial, rssi);
                        }
                    }
                });
            }
        };
        if (!adapter.startLeScan(scanCallback)) {
            scanCallback = null;
            return -105;
        }
        scanTimeout = new Runnable() {
            @Override
            public void run() {
                stopScan();
                callback.onListsReady(serials, rssis);
            }
        };
        scanHandler.postDelayed(scanTimeout, timeoutMillis);
        return 0;
    }

    /** Stops the running scan, if any, without reporting it. */
    public static void stopScan() {
        if (scanCallback != null) {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter != null) {
                adapter.stopLeScan(scanCallback);
            }
            scanCallback = null;
        }
        if (scanHandler != null && scanTimeout != null) {
            scanHandler.removeCallbacks(scanTimeout);
            scanTimeout = null;
        }
    }
}
