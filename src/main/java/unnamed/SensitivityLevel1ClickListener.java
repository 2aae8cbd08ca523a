/*
 * Level 1 button of the key sensitivity screen: stores 7.0, the lowest of the five levels' values,
 * then calls the static refreshLevel with the activity.
 */
package unnamed;

import android.view.View;

import com.alrovik.shksdk.external.setting.KeySensitivityActivity;

public class SensitivityLevel1ClickListener implements View.OnClickListener {

public final KeySensitivityActivity activity;

public SensitivityLevel1ClickListener(final KeySensitivityActivity activity) {
    this.activity = activity;
}

       @Override
public void onClick(View view) {
    LiveEasyUtil.setSensitivity(7.0f);
    KeySensitivityActivity.refreshLevel(activity);
}
}
