/*
 * Click handler on the key screen that opens the SDK settings screen. It builds an explicit intent
 * from the activity's stored context, starts the activity, then applies a slide-left transition.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.alrovik.shksdk.external.SetKeyActivity;
import com.alrovik.shksdk.external.setting.SettingActivity;

public class OpenSettingsListener implements View.OnClickListener {

    public final SetKeyActivity activity;

    public OpenSettingsListener(SetKeyActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v){
        Intent sdkSettings = new Intent(activity.activityContext, SettingActivity.class);
        activity.startActivity(sdkSettings);
        // Must come right after startActivity, because the override applies to the transition that
        // was just started.
        activity.overridePendingTransition(AnimRes.slide_left_in, AnimRes.slide_left_out);
    }
}
