package com.syralio.liveEasy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import com.syralio.liveEasy.activity.LoginActivity;
import com.syralio.liveEasy.main.Main;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LoginTest {

    @Before
    public void startServer() throws Exception {
        StubServer.start();
        Screens.prepareDevice();
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    private LoginActivity logIn(String mobile, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        if (login.findViewById(1600) != null) {
            // the terms pane, shown until they are agreed to once in this process
            login.findViewById(1603).performClick();
            login.findViewById(1600).performClick();
        }
        ((EditText) login.findViewById(1001)).setText(mobile);
        ((EditText) login.findViewById(1002)).setText(password);
        login.findViewById(1004).performClick();
        return login;
    }

    @Test
    public void aResidentLogsInAndTheHomeScreenOpens() throws Exception {
        Intent next = Screens.next(logIn("91234567", "owner1234"), 5000);

        assertNotNull("no screen opened", next);
        assertEquals(Main.class.getName(), next.getComponent().getClassName());
        Activity main = Robolectric.buildActivity(Main.class, next).setup().get();
        Screens.next(main, 2000);
        Screenshots.capture(main, "login-Main");
        String shown = Screens.texts(main.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Tower 1, 12/F, Flat A"));
        assertTrue(shown, shown.contains(main.getString(R.string.facility_booking)));
        assertTrue(shown, shown.contains(main.getString(R.string.mgt_fee_status)));
    }

    @Test
    public void aWrongPasswordShowsTheErrorAndOpensNothing() throws Exception {
        LoginActivity login = logIn("91234567", "wrong");

        assertNull(Screens.next(login, 3000));
        assertEquals(login.getString(R.string.error_incorrect_password),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
