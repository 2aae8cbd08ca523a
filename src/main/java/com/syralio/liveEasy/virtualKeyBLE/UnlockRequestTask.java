/*
 * Runs one unlock attempt for the tapped row on the main thread. It reads the row's device id,
 * queries the encrypted device table, follows any chain of Replacement ids, decrypts the stored
 * EKey and fills a BleScanner with serial, MAC, type and key data. The filled values pass through
 * ordered checks, and each failure sets a result code. On success the static BleManager fields are
 * set, a GATT broadcast receiver is registered and the BLE service is bound, with the callback
 * wrapped in a DelegatingWrapper. Any non-zero code goes straight to UnlockResultCallback.
 */
package com.syralio.liveEasy.virtualKeyBLE;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.lockis.sdk.bluetooth.BluetoothLeService;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.BleManager;
import unnamed.BleScanner;
import unnamed.BroadcastRegistry;
import unnamed.DelegatingWrapper;
import unnamed.DeviceDatabase;
import unnamed.KeyInfoPreparer;
import unnamed.UiHelper;
import unnamed.ClassHierarchy;

public class UnlockRequestTask implements Runnable {
    /**
     * Row listener whose adapter and position identify the key, and through whose adapter the
     * owning activity is reached.
     */
    public final KeyItemClickListener item;

    public void run() {
        int ret;
        // The activity's shared DeviceDatabase. It is opened here and closed once the lookup loop
        // ends, before any BLE work starts.
        DeviceDatabase deviceDatabase = this.item.adapter.owner.keyHelper;
        // The adapter's getItem returns null when filteredKeys is empty, so the tapped row must
        // still be in that list when this task runs.
        int deviceId = this.item.adapter.getItem(this.item.position).id;
        // Built before the lookup so that early failures and the connection callback report to the
        // same object.
        UnlockResultCallback unlockResultCallback = new UnlockResultCallback(this);
        deviceDatabase.open(DeviceDatabase.dbPath);
        String sql = "SELECT * FROM dev WHERE id = ?";
        String devSn = null;
        String devMac = null;
        int devType = 0;
        // Marker for each pass of the loop: -1 means no row was read or the Replacement column
        // failed to parse, 0 means the row has no replacement, and any other value is the next id
        // to query.
        int replacement = -1;
        String ekey = null;
        // Leaving this block with break send skips the connection stage, and ret is reported at
        // the end.
        send:
        {
            // Follow replacement ids until a device row without a replacement is read
            while (true) {
                replacement = -1;
                // The id is bound as a string parameter of the prepared query.
                Object[] params = new Object[]{Integer.toString(deviceId)};
                String sqlLog = "SQL = " + sql + " PARAM = " + TextUtils.join(",", Arrays.asList(params));
                try {
                    JSONObject json = deviceDatabase.queryJson(deviceDatabase.database, sql, new JSONArray(params));
                    // When the result has no rows key, replacement stays -1 and the loop ends with
                    // devSn cleared, which gives -165 below.
                    if (!json.isNull("rows")) {
                        JSONArray rows = json.getJSONArray("rows");
                        // No row matched: ret becomes -168, and the database stays open because
                        // the close call inside this block is skipped.
                        if (rows.length() == 0) {
                            String notFound = "Device " + deviceId + " not found ret=-168";
                            ret = -168;
                            break send;
                        }
                        devSn = rows.getJSONObject(0).getString("DevSn");
                        devMac = rows.getJSONObject(0).getString("DevMac");
                        devType = rows.getJSONObject(0).getInt("DevType");
                        rows.getJSONObject(0).getString("DevModel");
                        String ekeyEncrypted = rows.getJSONObject(0).getString("EKey");

                        try {
                            // Decrypts the EKey column with a key derived by
                            // DeviceDatabase.sha256Hex from a passphrase and the value of
                            // randomHexKey(). The first 16 characters of the plaintext are dropped
                            // and the rest kept as ekey. Any crypto exception prints its stack
                            // trace and leaves ekey null.
                            byte[] decrypted = deviceDatabase.crypt(ekeyEncrypted, DeviceDatabase.sha256Hex("YOUR_KEY_PASSPHRASE", 32), DeviceDatabase.CipherMode.DECRYPT, deviceDatabase.randomHexKey());
                            ekey = new String(decrypted).substring(16,new String(decrypted).length());
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                            ekey = null;
                        } catch (InvalidKeyException e) {
                            e.printStackTrace();
                            ekey = null;
                        } catch (InvalidAlgorithmParameterException e) {
                            e.printStackTrace();
                            ekey = null;
                        } catch (IllegalBlockSizeException e) {
                            e.printStackTrace();
                            ekey = null;
                        } catch (BadPaddingException e) {
                            e.printStackTrace();
                            ekey = null;
                        } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
                            e.printStackTrace();
                            ekey = null;
                        }

                        try {
                            // A null Replacement column ends the chain. Any failure reading it
                            // leaves replacement at -1.
                            if (rows.getJSONObject(0).isNull("Replacement")) {
                                replacement = 0;
                            } else {
                                replacement = rows.getJSONObject(0).getInt("Replacement");
                            }
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                } catch (Exception be) {
                    be.printStackTrace();
                }
                // No usable row was read, so devSn is cleared and the check after the loop reports
                // -165.
                if (replacement == -1) {
                    devSn = null;
                    break;
                }
                // Example: if row 5 has Replacement 9, the next pass queries id 9. If row 9's
                // Replacement is null, the loop stops with row 9's serial, MAC, type and key.
                if (replacement != 0) {
                    deviceId = replacement;
                }
                if (replacement == 0) {
                    break;
                }
            }
            // Closed before the BLE stage, so the connection work does not hold the database open.
            deviceDatabase.close();
            if (devSn == null) {
                String notFound = "Device " + deviceId + " not found ret=-165";
                ret = -165;
            } else {
                int keyMode;
                // Zero padded to 32 digits, so seq is 32 '0' characters.
                String seq = String.format(Locale.ENGLISH, "%032d", new Object[]{Integer.valueOf(0)});
                BleScanner bleScanner = new BleScanner();
                bleScanner.sn = devSn;
                bleScanner.mac = devMac;
                bleScanner.deviceType = devType;
                bleScanner.endTime = "";
                // Device types 28 to 31 use key mode 3. Every other type, including 0, uses key
                // mode 1.
                if (devType < 28 || devType > 31) {
                    keyMode = 1;
                } else {
                    keyMode = 3;
                }
                bleScanner.keyMode =keyMode;
                bleScanner.keyKind = 1;
                bleScanner.startTime = "";
                bleScanner.pairIndex = 0;
                bleScanner.status = 0;
                // UiHelper.concat builds keyData from the decrypted key, the 32-digit zero
                // sequence and "1000". The length check below needs at least 68 characters.
                bleScanner.keyData = UiHelper.concat(ekey, seq, "1000");
                // Six zeros ("%06d" of 0). This value later has to parse as a long for some device
                // types.
                bleScanner.seq = String.format(Locale.ENGLISH, "%06d", new Object[]{Integer.valueOf(0)});
                Context context = deviceDatabase.activity;
                // The connection callback pairs the database with unlockResultCallback and is
                // stored in BleManager.callback when the connection starts.
                DelegatingWrapper callback = new DelegatingWrapper(deviceDatabase,unlockResultCallback);
                // Validation block. Each break check leaves ret at a time-window code and skips
                // the remaining field checks.
                check:
                {
                    // The endTime set above is empty, so this expiry check is skipped. With a
                    // non-empty yyyyMMddHHmmss value, a current time after it gives -43. An
                    // unparseable value leaves compare at -1 and passes.
                    if (!(bleScanner.endTime == null || "".equals(bleScanner.endTime) || bleScanner.endTime.length() <= 0)) {
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
                        Date currentDate = Calendar.getInstance().getTime();
                        int compare = -1;
                        try {
                            compare = currentDate.compareTo(dateFormat.parse(bleScanner.endTime));
                        } catch (ParseException e22) {
                            e22.printStackTrace();
                        }
                        if (compare == 1) {
                            ret = -43;
                            break check;
                        }
                    }
                    // Same pattern for the start of the window: a startTime later than now gives
                    // -44, and an unparseable value leaves compare2 at -1 and passes.
                    if (bleScanner.startTime != null && !"".equals(bleScanner.startTime) && bleScanner.startTime.length() > 0) {
                        SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
                        Date currentDate2 = Calendar.getInstance().getTime();
                        int compare2 = -1;
                        try {
                            compare2 = dateFormat2.parse(bleScanner.startTime).compareTo(currentDate2);
                        } catch (ParseException e222) {
                            e222.printStackTrace();
                        }
                        if (compare2 == 1) {
                            ret = -44;
                            break check;
                        }
                    }
                    // The checks run in order and the first failure sets ret. The serial must be
                    // non-empty and exactly 10 characters, and the MAC exactly 17 (for example the
                    // colon form AA:BB:CC:DD:EE:FF). A keyData shorter than 68 characters gives
                    // the positive code 11.
                    if (context == null) {
                        ret = -42;
                    } else if (bleScanner.sn == null || "".equals(bleScanner.sn)) {
                        ret = -2;
                    } else if (bleScanner.mac == null || "".equals(bleScanner.mac)) {
                        ret = -3;
                    } else if (bleScanner.deviceType == 0) {
                        ret = -5;
                    } else if (bleScanner.keyData == null || "".equals(bleScanner.keyData)) {
                        ret = -4;
                    } else if (bleScanner.keyData.length() < 68) {
                        ret = 11;
                    } else if (bleScanner.sn.length() != 10) {
                        ret = -2;
                    } else if (bleScanner.mac.length() != 17) {
                        ret = -3;
                    } else {
                        // All fields passed, so the scanner data is handed to KeyInfoPreparer
                        // before ret is set to 0.
                        KeyInfoPreparer.prepare(bleScanner);
                        ret = 0;
                    }
                }
                if (ret == 0) {
                    // For types 1, 9, 14, 17, 18 and 20, when ClassHierarchy.sha256 of keyData
                    // equals the ten-zero string, seq must parse as a long. The "000000" set above
                    // parses, so ret stays 0.
                    if ((bleScanner.deviceType == 1 || bleScanner.deviceType == 9 || bleScanner.deviceType == 14 || bleScanner.deviceType == 17 || bleScanner.deviceType == 18 || bleScanner.deviceType == 20) && "0000000000".equals(ClassHierarchy.sha256(bleScanner.keyData))) {
                        if (bleScanner.seq == null || bleScanner.seq.length() == 0) {
                            ret = -1;
                        } else {
                            try {
                                Long.parseLong(bleScanner.seq);
                                ret = 0;
                            } catch (Exception e) {
                                ret = -1;
                            }
                        }
                    }
                    if (ret == 0) {
                        // While an earlier attempt has left BleManager.connecting true, a new one
                        // returns -107 and nothing is rebound.
                        if (BleManager.connecting) {
                            ret = -107;
                        } else if (!BleManager.isBleSupported(context)) {
                            ret = -100;
                        } else {
                            // These static fields hold the context, callback and state for the
                            // connection, which is why the connecting flag above allows only one
                            // attempt at a time.
                            BleManager.activityContext = context;
                            BleManager.appContext = context.getApplicationContext();
                            BleManager.callback = callback;
                            BleManager.state = 0;
                            BleManager.broadcasts = BroadcastRegistry.getInstance(BleManager.activityContext);
                            BroadcastRegistry broadcasts = BleManager.broadcasts;
                            BroadcastReceiver gattReceiver = BleManager.gattReceiver;
                            // The receiver is registered for all seven GATT actions before the
                            // service is bound.
                            IntentFilter filter = new IntentFilter();
                            filter.addAction("com.intelligoo.doormaster.ACTION_GATT_DISCONNECTED");
                            filter.addAction("com.intelligoo.doormaster.ACTION_GATT_CONNECTED");
                            filter.addAction("com.intelligoo.doormaster.ACTION_SERVICE_DISCOVERED");
                            filter.addAction("com.intelligoo.doormaster.ACTION_DATA_CALLBACK");
                            filter.addAction("com.intelligoo.doormaster.ACTION_WRITE_SUCCESS_CALL_BACK");
                            filter.addAction("com.intelligoo.doormaster.ACTION_DATA_RSSI");
                            filter.addAction("com.intelligoo.doormaster.ACTION_WRITE_DESCRIPTOR_SUCCESS_CALLBACK");
                            broadcasts.registerReceiver(gattReceiver, filter);
                            String connectLog = "connectDevice" + BleManager.activityContext;
                            Intent intent = new Intent(BleManager.activityContext, BluetoothLeService.class);
                            // BIND_AUTO_CREATE creates the service if it is not running. The bound
                            // connection is delivered to BleManager.serviceConnection.
                            BleManager.appContext.bindService(intent, BleManager.serviceConnection, Context.BIND_AUTO_CREATE);
                            // Both flags are set only after the bind call, so the connecting check
                            // above rejects later taps.
                            BleManager.connecting = true;
                            BleManager.operating = true;
                            ret = 0;
                        }
                    }
                }
                // Failures at this stage are logged here and reported below.
                if (ret != 0) {

                    UiHelper.concatDiscard("Send failure, ret=", ret);
                }
            }
        }
        // A failure before connecting is reported like an unlock result: the spinner goes and a
        // toast shows the code.
        if (ret != 0) {
            // The bundle is null for these early failures.
            unlockResultCallback.onResult(ret, null);
        }
        System.out.println("ret=" + ret);
    }


    public UnlockRequestTask(KeyItemClickListener keyItemClickListener) {
        this.item = keyItemClickListener;
    }
}
