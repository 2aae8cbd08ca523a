package com.syralio.liveEasy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import com.syralio.liveEasy.activity.LoginActivity;
import com.syralio.liveEasy.main.Main;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Follows the app from screen to screen under Robolectric, as its tasks finish on their own threads. */
final class Screens {
    private Screens() {
    }

    /**
     * Makes Robolectric's device look like a phone the app runs on: the permissions the manifest asks
     * for are granted, and the device has an ANDROID_ID. The app reads it through Settings.System, which
     * Android redirects to Settings.Secure and Robolectric does not, so it is put under both.
     */
    static void prepareDevice() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5c0ffee0d15ea5e1");
        Settings.System.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5c0ffee0d15ea5e1");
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

    /** The text of every TextView under the view, one per line. */
    static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    /** Fills in and submits LoginActivity as a user does, agreeing to its terms pane when it shows. */
    static LoginActivity logIn(String mobile, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        if (login.findViewById(1600) != null) {
            // the terms pane, shown until they are agreed to once in this process: its tick and Proceed
            login.findViewById(1603).performClick();
            login.findViewById(1600).performClick();
        }
        ((EditText) login.findViewById(1001)).setText(mobile);
        ((EditText) login.findViewById(1002)).setText(password);
        login.findViewById(1004).performClick();
        return login;
    }

    /** Logs in and returns the home screen it opens, set up and idle; the stand-in server must be running. */
    static Main logInToMain(String mobile, String password) throws Exception {
        Intent home = next(logIn(mobile, password), 5000);
        if (home == null || !home.getComponent().getClassName().equals(Main.class.getName())) {
            throw new AssertionError("logging in as " + mobile + " opened " + home);
        }
        Main main = Robolectric.buildActivity(Main.class, home).setup().get();
        next(main, 1000);
        return main;
    }

    /** A state a test waits for. */
    interface Condition {
        boolean holds() throws Exception;
    }

    /** Runs the main looper until the condition holds; fails when it still does not after timeoutMillis. */
    static void waitUntil(long timeoutMillis, Condition condition) throws Exception {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }
}
