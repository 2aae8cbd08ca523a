/*
 * Builds the launch activity under Robolectric with no saved login and checks that the first
 * screen it sends the resident to is LoginActivity.
 */
package com.syralio.liveEasy;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import com.syralio.liveEasy.activity.LoginActivity;
import com.syralio.liveEasy.activity.StartActivity;
import org.junit.Test;
import org.robolectric.Robolectric;

public class StartActivityTest extends AppTest {

    @Test
    public void withNoSavedLoginTheLaunchScreenOpensTheLoginScreen() throws Exception {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();

        // Only the target component's class name is compared, so extras carried by the intent do
        // not affect the result.
        Intent next = Screens.next(start);

        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
