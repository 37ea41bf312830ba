package com.obralix;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.game.two.legend.ninja.warrior.AppActivity;
import com.obralix.engine.Engine;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/**
 * Starts the app as the engine finds it, and reads what the engine stand-in receives.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BridgeTest {
    protected ActivityController<AppActivity> mApp;

    @Before
    public void startApp() {
        mApp = Robolectric.buildActivity(AppActivity.class).setup();
        // The recorder is static and outlives each test, so callbacks left by start and by earlier
        // tests are dropped here.
        Engine.take();
    }

    /**
     * Lets the main thread run what the SDKs posted, then gives what the engine received.
     */
    protected static List<String> received() {
        shadowOf(Looper.getMainLooper()).idle();
        return Engine.take();
    }
}
