package unnamed;

import java.util.ArrayList;

/**
 * Subclasses receive stops and terms together in one call, and status messages separately.
 */
abstract public class ScanResultCallback {

    abstract public void onListsReady(ArrayList<String> stops, ArrayList<Integer> terms);
    abstract public void onStatusUpdate(String message, int statusCode);
}
