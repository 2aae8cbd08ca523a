package com.syralio.liveEasy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import com.syralio.liveEasy.activity.LoginActivity;
import com.syralio.liveEasy.activity.StartActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Before
    public void startServer() throws Exception {
        StubServer.start();
        Screens.prepareDevice();
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void withNoSavedLoginTheLaunchScreenOpensTheLoginScreen() throws Exception {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();

        Intent next = Screens.next(start, 5000);

        assertNotNull("StartActivity opened no screen", next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
