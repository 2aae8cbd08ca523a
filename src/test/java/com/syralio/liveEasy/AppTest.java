package com.syralio.liveEasy;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * A test of the app's jobs on a phone-sized screen: each test is a new start of the app against the
 * stand-in server (Screens.start) and leaves the app as a user does (Screens.finish).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTest {

    /** The stand-in server's address. */
    protected String server;

    @Before
    public void startApp() throws Exception {
        server = Screens.start();
    }

    @After
    public void finishApp() throws Exception {
        Screens.finish();
    }
}
