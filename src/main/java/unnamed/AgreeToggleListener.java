package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import com.syralio.liveEasy.addMember.AddMemberFinalStep;

/**
 * Ticks and unticks the terms checkbox of AddMemberFinalStep (the static agreeCheck), keeping its
 * bitmap and selected state in step. validSubmit reads the selected state.
 */
public class AgreeToggleListener implements View.OnClickListener {

    public final AddMemberFinalStep activity;
    public final Bitmap selectedBitmap, unselectedBitmap;

    public AgreeToggleListener(AddMemberFinalStep activity, Bitmap selectedBitmap, Bitmap unselectedBitmap) {
        this.activity = activity;
        this.selectedBitmap = selectedBitmap;
        this.unselectedBitmap = unselectedBitmap;
    }

    @Override
    public void onClick(View v) {
        AddMemberFinalStep.agreeCheck.setSelected(!AddMemberFinalStep.agreeCheck.isSelected());
        AddMemberFinalStep.agreeCheck.setImageBitmap(AddMemberFinalStep.agreeCheck.isSelected() ? selectedBitmap : unselectedBitmap);
    }
}
