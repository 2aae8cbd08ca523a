package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.lockis.sdk.bluetooth.BluetoothLeService;

/**
 * State of the one BLE lock operation that may run at a time (the lock library's manager).
 * UnlockRequestTask fills it, registers gattReceiver and binds serviceConnection. Once bound, the
 * service connects to the lock prepared in ExtrasHolder; the service's broadcasts then move the
 * operation on: connected, services discovered (the e-key is written), data returned (its first
 * byte is the lock's result). The result reaches callback.delegate on the main thread: the lock's
 * code (0 = opened), 48 when nothing finished within 15 s, -100 without Bluetooth, -102 when no
 * connection could be opened, -103 when it dropped, -104 when the key could not be written, -106
 * for an empty answer.
 */
public class BleManager {

    public static final int TIMEOUT_MILLIS = 15000;

    public static boolean connecting = false;
    public static boolean operating = false;
    public static Context activityContext;
    public static Context appContext;
    public static DelegatingWrapper callback;
    // 0 binding, 1 bound, 2 connected, 3 services discovered, 4 key written
    public static int state = 0;
    public static BroadcastRegistry broadcasts;
    public static BluetoothLeService service;

    public static final Handler timeoutHandler = new Handler(Looper.getMainLooper());
    public static final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            finish(48);
        }
    };

    public static boolean isBleSupported(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)
                && BluetoothAdapter.getDefaultAdapter() != null;
    }

    public static final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            if (!(binder instanceof BluetoothLeService.LocalBinder)) {
                finish(-102);
                return;
            }
            service = ((BluetoothLeService.LocalBinder) binder).getService();
            state = 1;
            timeoutHandler.postDelayed(timeoutTask, TIMEOUT_MILLIS);
            BleScanner device = ExtrasHolder.getInstance().state;
            if (!service.initialize()) {
                finish(-100);
            } else if (device == null || !service.connect(device.mac)) {
                finish(-102);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            service = null;
            finish(-103);
        }
    };

    public static final BroadcastReceiver gattReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.intelligoo.doormaster.ACTION_GATT_CONNECTED".equals(action)) {
                state = 2;
            } else if ("com.intelligoo.doormaster.ACTION_SERVICE_DISCOVERED".equals(action)) {
                state = 3;
                Bundle extras = ExtrasHolder.getInstance().extras;
                byte[] command = extras != null ? hexToBytes(extras.getString("key_data")) : null;
                if (service == null || command == null || !service.writeData(command)) {
                    finish(-104);
                }
            } else if ("com.intelligoo.doormaster.ACTION_WRITE_SUCCESS_CALL_BACK".equals(action)) {
                state = 4;
            } else if ("com.intelligoo.doormaster.ACTION_DATA_CALLBACK".equals(action)) {
                byte[] data = intent.getByteArrayExtra("data");
                finish(data == null || data.length == 0 ? -106 : data[0] & 0xff);
            } else if ("com.intelligoo.doormaster.ACTION_GATT_DISCONNECTED".equals(action)) {
                finish(-103);
            }
        }
    };

    /**
     * Ends the running operation once: stops listening, closes the connection, unbinds and reports
     * the result with the last state reached.
     */
    public static void finish(int result) {
        if (!operating) {
            return;
        }
        operating = false;
        connecting = false;
        timeoutHandler.removeCallbacks(timeoutTask);
        if (broadcasts != null) {
            broadcasts.unregisterReceiver(gattReceiver);
        }
        if (service != null) {
            service.disconnect();
            service.close();
            service = null;
        }
        try {
            appContext.unbindService(serviceConnection);
        } catch (IllegalArgumentException e) {
            // not bound any more
        }
        Bundle details = new Bundle();
        details.putInt("state", state);
        state = 0;
        if (callback != null) {
            callback.delegate.onResult(result, details);
        }
    }

    /** Bytes of a hex string; null for null, an odd length or a non-hex character. */
    public static byte[] hexToBytes(String hex) {
        if (hex == null || hex.length() % 2 != 0) {
            return null;
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            int high = Character.digit(hex.charAt(2 * i), 16);
            int low = Character.digit(hex.charAt(2 * i + 1), 16);
            if (high < 0 || low < 0) {
                return null;
            }
            bytes[i] = (byte) ((high << 4) | low);
        }
        return bytes;
    }
}
