/*
 * Level 5 button of the key sensitivity screen: stores 16.5, the highest of the five levels'
 * values, then calls the static refreshLevel with the activity.
 */
package unnamed;

import android.view.View;

import com.alrovik.shksdk.external.setting.KeySensitivityActivity;

public class SensitivityLevel5ClickListener implements View.OnClickListener {

    public final KeySensitivityActivity activity;

    public SensitivityLevel5ClickListener( KeySensitivityActivity activity ) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        LiveEasyUtil.setSensitivity(16.5F);
        KeySensitivityActivity.refreshLevel(activity);
    }

}
