package unnamed;

import java.util.ArrayList;

/**
 * Subclasses receive the serials seen and their rssis together in one call, and each sighting separately.
 */
abstract public class ScanResultCallback {

    abstract public void onListsReady(ArrayList<String> serials, ArrayList<Integer> rssis);
    abstract public void onStatusUpdate(String serial, int rssi);
}
