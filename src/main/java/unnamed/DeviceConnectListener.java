package unnamed;

import android.view.View;

import com.syralio.liveEasy.virtualKeyBLE.VirtualKeyBLE;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Scan results of the virtual-key screen: the list shows the stored keys whose lock was found
 * nearby (a key's id is its lock's row in the device database).
 */
public class DeviceConnectListener extends DeviceScanListener {
    public final VirtualKeyBLE activity;

    public DeviceConnectListener(VirtualKeyBLE activity) {
        this.activity = activity;
    }

    /** The whole scan: the list is rebuilt from the locks found, and the spinner hidden. */
    @Override
    public void onBatchLoaded(ArrayList<Integer> deviceIds, ArrayList<Integer> rssis, ArrayList<ArrayList<JSONObject>> attrs, Integer version) {
        activity.filteredKeys.clear();
        if (activity.virtualKeys != null) {
            for (VirtualKeyResponse.VirtualKey key : activity.virtualKeys) {
                if (deviceIds.contains(key.id)) {
                    activity.filteredKeys.add(key);
                }
            }
        }
        if (activity.listAdapter != null) {
            activity.listAdapter.notifyDataSetChanged();
        }
        if (activity.progressBar != null) {
            activity.progressBar.setVisibility(View.INVISIBLE);
        }
    }

    /** One lock seen during the scan: its key is added to the list if not shown yet. */
    @Override
    public void onItemsLoaded(int deviceId, int rssi, ArrayList<JSONObject> attrs) {
        if (activity.virtualKeys == null) {
            return;
        }
        for (VirtualKeyResponse.VirtualKey key : activity.virtualKeys) {
            if (key.id == deviceId && !activity.filteredKeys.contains(key)) {
                activity.filteredKeys.add(key);
                if (activity.listAdapter != null) {
                    activity.listAdapter.notifyDataSetChanged();
                }
            }
        }
    }
}
