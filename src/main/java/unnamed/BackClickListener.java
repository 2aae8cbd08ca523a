/*
 * Click listener bound to one KeySensitivityActivity: any click on the view it is attached to runs
 * that activity's back-press handling.
 */
package unnamed;

import android.view.View;

import com.alrovik.shksdk.external.setting.KeySensitivityActivity;

public class BackClickListener implements View.OnClickListener {
    public final KeySensitivityActivity activity;

    public BackClickListener(final KeySensitivityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        this.activity.onBackPressed();
    }
}
