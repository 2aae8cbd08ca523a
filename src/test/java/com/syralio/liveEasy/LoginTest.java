package com.syralio.liveEasy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.syralio.liveEasy.activity.LoginActivity;
import com.syralio.liveEasy.main.Main;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LoginTest {

    @Before
    public void startServer() throws Exception {
        Screens.start();
    }

    @After
    public void stopServer() throws Exception {
        Screens.finish();
    }

    @Test
    public void aResidentLogsInAndTheHomeScreenOpens() throws Exception {
        Main main = Screens.logInToMain("91234567", "owner1234");

        Screenshots.capture(main, "login-Main");
        String shown = Screens.texts(main.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Tower 1, 12/F, Flat A"));
        assertTrue(shown, shown.contains(main.getString(R.string.facility_booking)));
        assertTrue(shown, shown.contains(main.getString(R.string.mgt_fee_status)));
    }

    @Test
    public void aWrongPasswordShowsTheErrorAndOpensNothing() throws Exception {
        LoginActivity login = Screens.logIn("91234567", "wrong");

        assertEquals(login.getString(R.string.error_incorrect_password), Screens.alert());
        assertNull(Screens.started());
    }
}
