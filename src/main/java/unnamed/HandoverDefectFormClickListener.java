/*
 * On click, starts a HandoverDefectFormSubmitTask for the form's defects, passing the session id
 * as its single argument.
 */
package unnamed;

import android.view.View;

import com.syralio.liveEasy.handover.HandoverCreateDefectForm;

public class HandoverDefectFormClickListener implements View.OnClickListener {

	public final HandoverCreateDefectForm form;

	public HandoverDefectFormClickListener(final HandoverCreateDefectForm form) {
		this.form = form;
	}

	@Override
	public void onClick(View v) {
		// This is assigned before execute so that the form field matches the argument the task
		// receives.
		form.floorPlanId = LoginSession.sessionId;
		new HandoverDefectFormSubmitTask(form, form.defects).execute(new String[]{form.floorPlanId});
	}

}
