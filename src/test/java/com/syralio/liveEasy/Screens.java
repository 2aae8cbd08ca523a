package com.syralio.liveEasy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

/** Follows the app from screen to screen under Robolectric, as its tasks finish on their own threads. */
final class Screens {
    private Screens() {
    }

    /**
     * Runs the main looper until the activity has started another screen of the app, and returns its
     * intent; null when none starts within the time. Other intents (permission requests) are passed over.
     */
    static Intent next(Activity activity, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent;
            while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
                if (intent.getComponent() != null
                        && intent.getComponent().getPackageName().equals(activity.getPackageName())) {
                    return intent;
                }
            }
            Thread.sleep(50);
        } while (System.currentTimeMillis() < end);
        return null;
    }
}
