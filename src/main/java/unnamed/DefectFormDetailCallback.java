/*
 * One-method callback that receives a parsed defect form detail object.
 */
package unnamed;

import com.syralio.liveEasy.handover.object.HandoverDefectFormDetailJson;

public interface DefectFormDetailCallback {
    public void onDetailLoaded(HandoverDefectFormDetailJson defectFormDetailJson);
}
