package com.syralio.liveEasy;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import com.syralio.liveEasy.activity.LoginActivity;
import com.syralio.liveEasy.activity.StartActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Before
    public void startServer() throws Exception {
        Screens.start();
    }

    @After
    public void stopServer() throws Exception {
        Screens.finish();
    }

    @Test
    public void withNoSavedLoginTheLaunchScreenOpensTheLoginScreen() throws Exception {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();

        Intent next = Screens.next(start);

        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
