/*
 * Receives scan results and turns them into device ids and attribute lists through
 * DeviceDatabase.importAndResolveDevices, which fills the empty output lists passed to it. Single
 * reports go to onStatusUpdate, which may drop a repeated device unless its signal is stronger,
 * and it passes the first resolved id to the listener. Whole scan lists go to onListsReady, which
 * reports the batch with an optional best id and then tells the scanner to finish the scan.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class DeviceScanCallback extends ScanResultCallback {
    public final DeviceDatabase scanner;
    public final DeviceScanListener listener;
    public final boolean enabled;
    public final boolean filterDuplicates;
    /**
     * Last reported rssi for each device string; it is shared with the caller and updated on every
     * report that gets past the enabled and duplicate checks.
     */
    public final HashMap rssiMap;
    public final String filterName;

    @Override
    public synchronized void onStatusUpdate(String device, int rssi) {
        if(!enabled) {
            return;
        }
        // Filtering duplicated devices if there are
        if(filterDuplicates) {
            if (rssiMap.containsKey(device)) {
                // Example: a device last stored at -70 is dropped at -70 or -75, but it is
                // reported at -60, which then becomes its stored value.
                if (rssi <= ((Integer) rssiMap.get(device)).intValue()) {
                    // If the new rssi value is not larger, the device will not report.
                    return;
                }
            }
        }
        rssiMap.put(device, rssi);
        ArrayList<String> deviceList = new ArrayList();
        deviceList.add(device);
        ArrayList<Integer> rssiList = new ArrayList();
        rssiList.add(rssi);
        ArrayList<Integer> deviceIdList = new ArrayList<Integer>();
        ArrayList<Integer> foundRssiList = new ArrayList<Integer>();
        ArrayList<ArrayList<JSONObject>> attrs = new ArrayList();
        ArrayList<Integer> bestId = new ArrayList<Integer>();
        // bestId starts at 0 and is passed as a one-slot holder that the import can overwrite.
        bestId.add(0);
        DeviceDatabase.importAndResolveDevices(this.scanner, deviceList, rssiList, deviceIdList, foundRssiList, attrs, this.filterDuplicates, this.filterName, bestId);
        // Only the first resolved id is reported; an empty id list means nothing resolved, and the
        // listener is not called.
        if (deviceIdList.size() != 0) {
            this.listener.onItemsLoaded(deviceIdList.get(0).intValue(), rssi, attrs.size() != 0 ? attrs.get(0) : null);
        }
    }

    @Override
    public void onListsReady(ArrayList<String> deviceList, ArrayList<Integer> rssiList) {
        // An empty scan reports an empty batch and returns before finishScan is called.
        if(deviceList.size() == 0) {
            this.scanner.debugLog("Scan 0 devices");
            this.listener.onBatchLoaded(new ArrayList<Integer>(), rssiList, new ArrayList<ArrayList<JSONObject>>(), null);
            return;
        }
        ArrayList<Integer> deviceIdList = new ArrayList<Integer>();
        ArrayList<Integer> foundRssiList = new ArrayList<Integer>();
        ArrayList<ArrayList<JSONObject>> attrs = new ArrayList();
        ArrayList<Integer> bestId = new ArrayList<Integer>();
        bestId.add(0);
        // Batch imports pass duplicate filtering as true and no name filter, whatever this
        // callback's own settings are.
        DeviceDatabase.importAndResolveDevices(this.scanner, deviceList, rssiList, deviceIdList, foundRssiList, attrs, true, null, bestId);
        Integer version = null;
        // Zero is read as no best id, so the listener gets null in that case.
        if(bestId.get(0) != 0) {
            version = Integer.valueOf(bestId.get(0));
        }

        this.listener.onBatchLoaded(deviceIdList, foundRssiList, attrs, version);
        this.scanner.finishScan();
    }

    public DeviceScanCallback(DeviceDatabase scanner, DeviceScanListener listener, boolean enabled, boolean filterDuplicates, HashMap rssiMap, String filterName) {
        this.scanner = scanner;
        this.listener = listener;
        this.enabled = enabled;
        this.filterDuplicates = filterDuplicates;
        this.rssiMap = rssiMap;
        this.filterName = filterName;
    }
}
