package com.syralio.liveEasy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;
import com.syralio.liveEasy.activity.LoginActivity;
import com.syralio.liveEasy.activity.LoginBase;
import com.syralio.liveEasy.main.Main;
import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.Predicate;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import stubserver.StubServer;
import unnamed.AppConfig;
import unnamed.LiveEasyUtil;

/** Follows the app from screen to screen under Robolectric, as its tasks finish on their own threads. */
final class Screens {
    /** How long a wait lasts: the tasks answer from the stand-in server on their own threads, slowly on a busy machine. */
    private static final long TIMEOUT_MILLIS = 30000;

    private Screens() {
    }

    /**
     * A new start of the app: nobody logged in and the language not yet chosen (the app's statics
     * outlive a test), no screen left from a test before, the stand-in server started, the device
     * prepared. Returns the server's address.
     */
    static String start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LiveEasyUtil.appLang = null;
        LoginBase.clearLogin(app);
        AppConfig.sessionStartTime = 0;
        shadowOf(app).clearNextStartedActivities();
        String server = StubServer.start();
        prepareDevice();
        return server;
    }

    /**
     * Ends a test as the user leaves the app: its screens close, the tasks it started finish against
     * its server (so none answers into the next test), nobody stays logged in, the server stops.
     */
    static void finish() throws Exception {
        for (Stage stage : Stage.values()) {
            for (Activity a : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(stage)) {
                a.finish();
            }
        }
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        int[] quiet = {0};
        waitUntil("the app's tasks to finish", () -> (quiet[0] = pool.getActiveCount() == 0 && pool.getQueue().isEmpty()
                && shadowOf(Looper.getMainLooper()).isIdle() ? quiet[0] + 1 : 0) >= 3);
        Application app = RuntimeEnvironment.getApplication();
        LoginBase.clearLogin(app);
        AppConfig.sessionStartTime = 0;
        shadowOf(app).clearNextStartedActivities();
        StubServer.stop();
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

    /** A state a test waits for. */
    interface Condition {
        boolean holds() throws Exception;
    }

    /**
     * Runs the main looper, its clock going on as a device's does, until the state holds; fails
     * naming the state (and the dialog showing) when it has not come after the timeout.
     */
    static void waitUntil(String state, Condition condition) throws Exception {
        long end = System.currentTimeMillis() + TIMEOUT_MILLIS;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.holds()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("waited " + TIMEOUT_MILLIS / 1000 + " s in vain for " + state + lastDialog());
            }
            Thread.sleep(50);
        }
    }

    /** The latest intent started (by any screen) that is wanted, or null; the others started so far are passed over. */
    static Intent started(Predicate<Intent> wanted) {
        Application app = RuntimeEnvironment.getApplication();
        Intent found = null;
        Intent intent;
        // Robolectric hands the starts back latest first
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            if (found == null && wanted.test(intent)) {
                found = intent;
            }
        }
        return found;
    }

    /** The screen of the app started last, or null; no wait. */
    static Intent started() {
        return started(Screens::isAppScreen);
    }

    private static boolean isAppScreen(Intent intent) {
        return intent.getComponent() != null
                && intent.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName());
    }

    /** Waits until an intent that is wanted is started and returns it; others are passed over. */
    static Intent next(String what, Predicate<Intent> wanted) throws Exception {
        Intent[] found = new Intent[1];
        waitUntil(what, () -> (found[0] = started(wanted)) != null);
        return found[0];
    }

    /** Waits until the activity has started a screen of the app and returns its intent. */
    static Intent next(Activity from) throws Exception {
        return next("a screen started from " + from.getClass().getSimpleName(), Screens::isAppScreen);
    }

    /** Waits until the activity starts the screen, and opens it (set up). */
    static <T extends Activity> T open(Activity from, Class<T> screen) throws Exception {
        return open(next(from), screen);
    }

    static <T extends Activity> T open(Intent intent, Class<T> screen) {
        assertNotNull("no screen opened, wanted " + screen.getSimpleName(), intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Waits until a screen is started for a result that is wanted; the other starts so far, and its plain start, are passed over. */
    static ShadowActivity.IntentForResult forResult(Activity from, String what, Predicate<ShadowActivity.IntentForResult> wanted)
            throws Exception {
        ShadowActivity.IntentForResult[] found = new ShadowActivity.IntentForResult[1];
        waitUntil(what, () -> {
            ShadowActivity.IntentForResult next;
            while ((next = shadowOf(from).getNextStartedActivityForResult()) != null) {
                if (wanted.test(next)) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        started(i -> false);
        return found[0];
    }

    /** Whether a message dialog (not a task's progress dialog) is showing. */
    static boolean alertShown() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d != null && !(d instanceof ProgressDialog) && d.isShowing();
    }

    /** Whether a task's progress dialog is showing. */
    static boolean busy() {
        return ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog
                && ShadowAlertDialog.getLatestAlertDialog().isShowing();
    }

    /** Waits until a message dialog shows, and returns its message (its texts when it has none). */
    static String alert() throws Exception {
        waitUntil("a message dialog", Screens::alertShown);
        return dialogText(ShadowAlertDialog.getLatestAlertDialog());
    }

    static String dialogText(AlertDialog dialog) {
        CharSequence message = shadowOf(dialog).getMessage();
        return message != null ? message.toString() : texts(dialog.getWindow().getDecorView()).trim();
    }

    private static String lastDialog() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d == null ? "" : "; the latest dialog says: " + shadowOf(d).getMessage();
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

    /** The texts the screen shows. */
    static String shown(Activity screen) {
        return texts(screen.getWindow().getDecorView());
    }

    /** Waits until the screen shows the text. */
    static void waitForText(Activity screen, String text) throws Exception {
        waitUntil("\"" + text + "\" on " + screen.getClass().getSimpleName(), () -> shown(screen).contains(text));
    }

    /** The first view under the root that passes the test, or null. */
    static View find(View v, Predicate<View> test) {
        if (test.test(v)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The text view showing exactly the text, or null. */
    static View find(View root, String text) {
        return find(root, v -> v instanceof TextView && ((TextView) v).getText().toString().equals(text));
    }

    static <T extends View> T find(View root, Class<T> type) {
        return type.cast(find(root, type::isInstance));
    }

    /** Taps the text, or the nearest view around it that takes taps. */
    static void clickText(Activity screen, String text) {
        View v = find(screen.getWindow().getDecorView(), text);
        assertNotNull("no \"" + text + "\" on " + screen.getClass().getSimpleName() + " in:\n" + shown(screen), v);
        clickable(v).performClick();
    }

    /** The view that takes a tap on this one: itself or the nearest parent with a click listener. */
    static View clickable(View view) {
        View v = view;
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** The view with the id that takes taps (screens lay a text and an arrow under one id), or null. */
    static View clickable(View root, int id) {
        return find(root, v -> v.getId() == id && v.hasOnClickListeners());
    }

    static void clickId(Activity screen, int id) {
        View v = clickable(screen.getWindow().getDecorView(), id);
        assertNotNull("nothing to tap with id " + id + " on " + screen.getClass().getSimpleName(), v);
        v.performClick();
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

    /** Logs in and returns the home screen it opens, set up and laid out; the stand-in server must be running. */
    static Main logInToMain(String mobile, String password) throws Exception {
        return home(next(logIn(mobile, password)));
    }

    /** Opens the home screen; once laid out it may open its how-to-use page, which is passed over. */
    static Main home(Intent intent) {
        Main main = open(intent, Main.class);
        shadowOf(Looper.getMainLooper()).idle();
        started();
        return main;
    }
}
