/*
 * Click handler that makes tapping its view act like the back key, by forwarding the click to the
 * held color-setting activity's back handling.
 */
package unnamed;

import android.view.View;

import com.alrovik.shksdk.external.setting.ColorSettingListActivity;

public class ColorSettingBackListener implements View.OnClickListener {
  public final ColorSettingListActivity activity;

  public ColorSettingBackListener(ColorSettingListActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.onBackPressed();
  }
}
