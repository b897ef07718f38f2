/*
 * Runs the launch path end to end. reset gives seeded server data and fresh singletons, then the
 * splash activity is built and resumed. nextScreen waits until the splash or the application
 * starts the following activity, then launches it. That screen is printed and captured, and which
 * screen it is depends on the state reset leaves.
 */
package com.ms.mygaragesale;

import android.app.Activity;

import com.ms.mygaragesale.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as Android would: the stand-in server, then the launcher screen, then the screen it
 * opens. Prints that screen and writes its screenshot to target/screens/. Run it with
 * {@code mvn -q test -Dtest=AppStart}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        AppHarness.reset();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Activity next = AppHarness.nextScreen(splash);
        System.out.println(AppHarness.describe(next));
        System.out.println("Screenshot: " + AppHarness.screenshot(next, "start").getAbsolutePath());
    }
}
