package unnamed;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Subclasses must handle both a whole loaded batch and one item's list.
 */
public abstract class DeviceScanListener {
    public abstract void onBatchLoaded(ArrayList<Integer> appids, ArrayList<Integer> isClub, ArrayList<ArrayList<JSONObject>> gameIds, Integer responseCode);

    public abstract void onItemsLoaded(int appId, int index, ArrayList<JSONObject> isClub);
}
