package com.evsavia.doll;

import android.os.Looper;

import com.evsavia.doll.model.imp.UserModel;
import com.evsavia.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app on Robolectric against the stand-in server, started in-process on the address
 * that the app's base_url setting names, with fresh state for each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected static StandInServer server;

    @Before
    public void startServerWithFreshState() {
        server = StandInServer.start(8080, 8081);
        UserModel.getInstance().quit();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the body while the server is down. */
    protected static void whileServerDown(Runnable body) {
        server.stop();
        try {
            body.run();
        } finally {
            server = StandInServer.start(8080, 8081);
        }
    }

    /** Runs the main looper until the condition holds (network replies arrive on other threads). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out, last toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
