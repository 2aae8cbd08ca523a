/*
 * Opens the settings screen after five quick clicks. Each click moves the activity's
 * resetCounterTask to one second later and increments the shared counter. Only the click that
 * brings the count to exactly 5 starts SettingActivity with a slide-in transition.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.alrovik.shksdk.external.UnlockKeyActivity;
import com.alrovik.shksdk.external.setting.SettingActivity;

public class SettingsClickListener implements View.OnClickListener {
    public final UnlockKeyActivity activity;

    public SettingsClickListener(UnlockKeyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.handler.removeCallbacks(activity.resetCounterTask);
        activity.handler.postDelayed(activity.resetCounterTask, 1000);
        int counterValue = activity.counter.incrementAndGet();
        if (counterValue == 5) {
            Intent intent = new Intent(activity.context, SettingActivity.class);
            activity.startActivity(intent);
            activity.overridePendingTransition(AnimRes.slide_left_in, AnimRes.slide_left_out);
        }
    }
}
