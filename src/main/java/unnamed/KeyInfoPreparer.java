package unnamed;

import android.os.Bundle;

/**
 * Puts a checked lock and its e-key where the BLE service connection reads them: the shared
 * ExtrasHolder, with the key fields as extras.
 */
public class KeyInfoPreparer {

    public static ExtrasHolder prepare(BleScanner device) {
        Bundle extras = new Bundle();
        extras.putString("sn", device.sn);
        extras.putString("mac", device.mac);
        extras.putInt("dev_type", device.deviceType);
        extras.putString("key_data", device.keyData);
        extras.putInt("key_mode", device.keyMode);
        extras.putInt("key_kind", device.keyKind);
        extras.putInt("pair_index", device.pairIndex);
        extras.putInt("status", device.status);
        extras.putString("seq", device.seq);
        extras.putString("start_time", device.startTime);
        extras.putString("end_time", device.endTime);
        ExtrasHolder holder = ExtrasHolder.withState(device);
        holder.extras = extras;
        return holder;
    }
}
