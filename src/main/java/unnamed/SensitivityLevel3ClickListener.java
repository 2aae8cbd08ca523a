/*
 * Level 3 button of the key sensitivity screen: stores 13.5 through LiveEasyUtil.setSensitivity,
 * then calls the static refreshLevel with the activity.
 */
package unnamed;

import android.view.View;

import com.alrovik.shksdk.external.setting.KeySensitivityActivity;

public class SensitivityLevel3ClickListener implements View.OnClickListener {

    public final KeySensitivityActivity activity;

    public SensitivityLevel3ClickListener( KeySensitivityActivity activity ) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        LiveEasyUtil.setSensitivity(13.5F);
        KeySensitivityActivity.refreshLevel(activity);
    }

}
