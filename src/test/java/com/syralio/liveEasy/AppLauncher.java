package com.syralio.liveEasy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import com.syralio.liveEasy.activity.LoginActivity;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import stubserver.StubServer;

/**
 * Starts the backend stand-in server (stubserver.StubServer), then the app under Robolectric: the
 * manifest's LAUNCHER activity with the real application class, then each screen it starts in turn,
 * writing target/screenshots/NN-Name.png for each.
 * Surefire's default includes don't match this name; run it with  mvn -q test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

    private static final int MAX_SCREENS = 8;
    /** LoginActivity's terms pane: its agree tick and its Proceed button. */
    private static final int TERMS_AGREE = 1603;
    private static final int TERMS_PROCEED = 1600;

    @Test
    public void launch() throws Exception {
        System.out.println("Stand-in server: " + StubServer.start());
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);
        Screens.prepareDevice();
        if (info == null) {
            throw new AssertionError("no launcher activity in the manifest");
        }
        for (int screen = 1; intent != null && screen <= MAX_SCREENS; screen++) {
            String name = intent.getComponent() != null ? intent.getComponent().getClassName() : info.activityInfo.name;
            Class<? extends Activity> cls;
            try {
                cls = Class.forName(name).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                throw new AssertionError(name + " is not in the build yet (see the pending list in pom.xml)");
            }
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            File png = Screenshots.capture(activity, String.format("%02d-%s", screen, cls.getSimpleName()));
            System.out.println("Screen " + screen + ": " + cls.getName() + " -> " + png.getPath());
            View proceed = activity.findViewById(TERMS_PROCEED);
            if (proceed != null) {
                // the login screen opens under its terms pane: agree and proceed, as a user does
                activity.findViewById(TERMS_AGREE).performClick();
                proceed.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                png = Screenshots.capture(activity, String.format("%02d-%s-form", screen, cls.getSimpleName()));
                System.out.println("Screen " + screen + ": " + cls.getName() + " (terms agreed) -> " + png.getPath());
            }
            // the login form waits for the user; every other screen goes on to the one it starts
            intent = activity instanceof LoginActivity ? null : Screens.next(activity);
        }
    }
}
