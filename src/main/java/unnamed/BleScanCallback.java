/*
 * Drives a Bluetooth LE scan and reports results through two abstract hooks. Callers set the
 * session with setScanConfig and the mode with setEnabled, then call toggleScan, which starts a
 * scan when enabled and stops it otherwise. On API 24 and above, starts are rate limited by a
 * history of recent start times. An optional timeout later stops the scan on the main thread.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.lockis.sdk.bluetooth.model.ScannedDevice;

public abstract class BleScanCallback implements BluetoothAdapter.LeScanCallback {
    public ScanSession scanConfig;
    public LinkedQueue<Long> timestamps;
    public Handler mainHandler;
    public Handler callbackHandler;
    /**
     * Delay in milliseconds before an automatic stop; the default -1, or any value not above zero,
     * schedules no timeout.
     */
    public int timeoutMillis;
    public boolean enabled;
    public boolean scanning;

    public BleScanCallback() {
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.callbackHandler = new Handler(Looper.getMainLooper());
        this.timeoutMillis = -1;
        this.enabled = true;
        this.scanning = false;
    }

    public abstract void onDeviceFound(final ScannedDevice device);

    public abstract void onScanTimeout();

    /**
     * Returns 0 on success or when a scan is already running, and -112 when the start is
     * throttled.
     */
    public int toggleScan() {
        if (this.enabled) {
            if (this.scanning) {
                return 0;
            }
            // The start history is kept only on API 24 and above; older versions start with no
            // limit.
            if (Build.VERSION.SDK_INT >= 24) {
                if (this.timestamps == null) {
                    this.timestamps = new LinkedQueue<Long>();
                }
                final LinkedQueue<Long> history = this.timestamps;
                if (history.size >= 5) {
                    // Refuse a new scan while the oldest of the last five starts is under 30 seconds old
                    final Long value = System.currentTimeMillis();
                    // Example: starts at 0, 5, 10, 15 and 20 s; a call at 25 s sees 25000 - 0 <
                    // 30000 and fails, while a call at 31 s passes.
                    if (value - (Long) this.timestamps.head.next.value < 30000L) {
                        return -112;
                    }
                    // Append the new start, then unlink the oldest node so the history stays at
                    // five; after the call at 31 s it holds 5, 10, 15, 20 and 31 s.
                    this.timestamps.push(value);
                    final LinkedQueue<Long> timestamps = this.timestamps;
                    if (timestamps.tail != timestamps.head) {
                        final LinkedQueue.Node head = timestamps.head;
                        final Object value3 = head.next.value;
                        head.next = head.next.next;
                        if (head.next == null) {
                            timestamps.tail = timestamps.head;
                        }
                        timestamps.size--;
                    } else {
                        try {
                            throw new Exception("堆栈为空");
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                } else {
                    history.push(System.currentTimeMillis());
                }
            }
            // Posted before the scan starts; when it fires it clears the flag, marks the session
            // SCAN_TIMEOUT, stops the adapter scan and calls onScanTimeout.
            if (this.timeoutMillis > 0) {
                this.mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        BleScanCallback.this.scanning = false;
                        if (BleScanCallback.this.scanConfig != null) {
                            BleScanCallback.this.scanConfig.state = ScanState.SCAN_TIMEOUT;
                            if (BleScanCallback.this.scanConfig.adapter != null) {
                                BleScanCallback.this.scanConfig.adapter.stopLeScan(BleScanCallback.this);
                            }
                        }
                        BleScanCallback.this.onScanTimeout();
                    }
                }, this.timeoutMillis);
            }
            this.scanning = true;
            if (this.scanConfig != null && this.scanConfig.adapter != null) {
                this.scanConfig.adapter.startLeScan(this);
                this.scanConfig.state = ScanState.SCAN_PROCESS;
            }
        } else {
            // Cancels any pending timeout runnable, so a scan stopped here does not report
            // onScanTimeout a second time later.
            this.mainHandler.removeCallbacksAndMessages(null);
            this.scanning = false;
            if (this.scanConfig != null) {
                this.onScanTimeout();
                if (this.scanConfig.adapter != null) {
                    this.scanConfig.adapter.stopLeScan(this);
                }
            }
        }
        return 0;
    }

    public BleScanCallback setScanConfig(final ScanSession scanConfig) {
        this.scanConfig = scanConfig;
        return this;
    }

    public BleScanCallback setEnabled(final boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    @Override
    public void onLeScan(final BluetoothDevice bluetoothDevice, final int rssi, final byte[] scanRecord) {
        // Results are posted to the main looper, so onDeviceFound always runs on the main thread,
        // whatever thread the adapter calls from.
        this.callbackHandler.post(new Runnable() {
            @Override
            public void run() {
                BleScanCallback.this.onDeviceFound(new ScannedDevice(bluetoothDevice, rssi, scanRecord, System.currentTimeMillis()));
            }
        });
    }
}
