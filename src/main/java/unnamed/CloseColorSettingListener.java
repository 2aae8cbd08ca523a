/*
 * Click handler that closes the colour settings screen by sending the tap through the activity's
 * back-press handling, so it leaves the same way the system back key does.
 */
package unnamed;

import android.view.View;

import com.alrovik.shksdk.external.setting.ColorSettingActivity;

public class CloseColorSettingListener implements View.OnClickListener {

    public final ColorSettingActivity activity;

    public CloseColorSettingListener(ColorSettingActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v){
        activity.onBackPressed();
    }
}
