/*
 * Callbacks of a lock scan: onBatchLoaded gets every device id found at once, onItemsLoaded one
 * device as seen.
 */
package unnamed;

import java.util.ArrayList;

import org.json.JSONObject;

public abstract class DeviceScanListener {
    public abstract void onBatchLoaded(ArrayList<Integer> deviceIds, ArrayList<Integer> rssis, ArrayList<ArrayList<JSONObject>> attrs, Integer version);

    public abstract void onItemsLoaded(int deviceId, int rssi, ArrayList<JSONObject> attrs);
}
