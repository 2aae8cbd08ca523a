/*
 * On any click, whichever view was clicked, opens info page 0 of the Setting screen held from
 * construction.
 */
package unnamed;

import android.view.View;

import com.syralio.liveEasy.activity.Setting;

public class DisclaimerClickListener implements View.OnClickListener {
   public final Setting setting;

   public DisclaimerClickListener(Setting setting) {
      this.setting = setting;
   }

   @Override
   public void onClick(View view) {
      this.setting.openInfoPage(0);
   }
}
