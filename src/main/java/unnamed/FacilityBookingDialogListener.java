/*
 * Dialog button handler that cancels the dialog and opens the FacilityBookingMenu screen.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.syralio.liveEasy.club.FacilityBookingMain;
import com.syralio.liveEasy.club.FacilityBookingMenu;

public final class FacilityBookingDialogListener implements DialogInterface.OnClickListener {
   public final Context context;

   public FacilityBookingDialogListener(Context context) {
      this.context = context;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      dialog.cancel();
      Intent intent = new Intent(this.context, FacilityBookingMenu.class);
      // The intent is started through the static FacilityBookingMain.activityInstance rather than
      // the stored context, so that field must be non-null when the button is pressed.
      FacilityBookingMain.activityInstance.startActivity(intent);
   }
}
