/*
 * Logs a resident in through Screens and checks the texts on the home screen. A wrong password
 * must show its error and start no screen.
 */
package com.syralio.liveEasy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.syralio.liveEasy.activity.LoginActivity;
import com.syralio.liveEasy.main.Main;
import org.junit.Test;

public class LoginTest extends AppTest {

    @Test
    public void aResidentLogsInAndTheHomeScreenOpens() throws Exception {
        Main main = Screens.logInToMain("91234567", "owner1234");

        Screenshots.capture(main, "login-Main");
        String shown = Screens.texts(main.getWindow().getDecorView());
        // texts joins the text of every TextView, so contains finds the flat's address and both
        // menu labels anywhere on the screen.
        assertTrue(shown, shown.contains("Tower 1, 12/F, Flat A"));
        assertTrue(shown, shown.contains(main.getString(R.string.facility_booking)));
        assertTrue(shown, shown.contains(main.getString(R.string.mgt_fee_status)));
    }

    @Test
    public void aWrongPasswordShowsTheErrorAndOpensNothing() throws Exception {
        LoginActivity login = Screens.logIn("91234567", "wrong");

        assertEquals(login.getString(R.string.error_incorrect_password), Screens.alert());
        // started drains the recorded starts; null means no app screen was started.
        assertNull(Screens.started());
    }
}
