/*
 * Handles item clicks from an AdapterView by passing the clicked position to editDefect on the
 * form given at construction.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.syralio.liveEasy.handover.HandoverCreateDefectForm;

public class DefectFormItemClickListener implements AdapterView.OnItemClickListener {
    public final HandoverCreateDefectForm form;

    public DefectFormItemClickListener(HandoverCreateDefectForm defectCreateForm) {
        this.form = defectCreateForm;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        UiHelper.concatDiscard("item clicked: ", position);
        form.editDefect(position);
    }
}
