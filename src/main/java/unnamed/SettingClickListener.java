/*
 * Click handler that tells the Setting screen to open its info page with index 1.
 */
package unnamed;

import android.view.View;

import com.syralio.liveEasy.activity.Setting;

public class SettingClickListener implements View.OnClickListener {
   public final Setting setting;

   public SettingClickListener(Setting setting) {
      this.setting = setting;
   }

   @Override
   public void onClick(View view) {
      this.setting.openInfoPage(1);
   }
}
