/*
 * Level 4 button of the key sensitivity screen: stores 15.0 through LiveEasyUtil.setSensitivity,
 * then calls the static refreshLevel with the activity.
 */
package unnamed;

import android.view.View;

import com.alrovik.shksdk.external.setting.KeySensitivityActivity;

public class SensitivityLevel4ClickListener implements View.OnClickListener {

    public final KeySensitivityActivity activity;

    public SensitivityLevel4ClickListener( KeySensitivityActivity activity ) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        LiveEasyUtil.setSensitivity(15.0F);
        KeySensitivityActivity.refreshLevel(activity);
    }

}
