/*
 * Runnable that shows the stored text as a short toast using the stored activity. Run it on a
 * thread with a Looper, such as the UI thread.
 */
package unnamed;

import android.app.Activity;
import android.widget.Toast;

import tech.zalvetec.shk_sdk.CameraConnectionFragment;

public class ToastRunnable implements Runnable {
    public final String mText;
    public final Activity activity;

    public ToastRunnable(CameraConnectionFragment cameraConnectionFragment, Activity activity, String text) {
        this.activity = activity;
        mText = text;
    }

    @Override
    public void run() {
        Toast.makeText(activity, mText, Toast.LENGTH_SHORT).show();
    }

}
