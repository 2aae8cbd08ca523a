package unnamed;

import android.view.View;

import com.alrovik.shksdk.external.UnlockKeyActivity;

/**
 * Click listener that triggers the activity's back press.
 *
 */

public class BackPressClickListener implements View.OnClickListener {

    /**
     * Set once in the constructor; a null activity makes every click throw NullPointerException.
     */
    public final UnlockKeyActivity activity;
    /**
     * Instantiates a new back press click listener.
     *
     * @param activity the activity
     */
    public BackPressClickListener(UnlockKeyActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
