/*
 * Callback that receives handover defect forms after they are loaded.
 */
package unnamed;

import com.syralio.liveEasy.handover.object.HandoverDefectFormJson;

import java.util.ArrayList;

public interface HandoverDefectCallback {
    void onDefectsLoaded(ArrayList<HandoverDefectFormJson> defects);
}
