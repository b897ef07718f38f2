/*
 * Opens the phone sign-in entry screen from a bare Robolectric activity and reports it. The
 * harness is reset first, so no earlier test's singletons or queued starts leak in. authenticate
 * queues an activity start, and nextScreen waits for it, launches it and idles. describe and
 * screenshot read that launched screen, so they must come after nextScreen.
 */
package com.digits.sdk.android;

import android.app.Activity;

import com.ms.mygaragesale.AppHarness;
import com.twitter.sdk.android.core.TwitterAuthConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the phone sign-in flow as an app does, with Digits.authenticate, and prints its entry
 * screen; the screenshot goes to target/screens/digits.png. Run it with
 * {@code mvn -q test -Dtest=DigitsStart}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DigitsStart {

    @Test
    public void start() throws Exception {
        AppHarness.reset();
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        // Both callbacks only print, and nothing is asserted about sign-in. The test ends once the
        // entry screen is shown, so neither callback has to fire.
        Digits.authenticate(app, new TwitterAuthConfig("consumer-key", "consumer-secret"), new AuthListener() {
            public void success(DigitsSession session, String phoneNumber) {
                System.out.println("Signed in: " + phoneNumber);
            }

            public void failure(DigitsException exception) {
                System.out.println("Not signed in: " + exception.getMessage());
            }
        });
        Activity entry = AppHarness.nextScreen(app);
        System.out.println(AppHarness.describe(entry));
        System.out.println("Screenshot: " + AppHarness.screenshot(entry, "digits").getAbsolutePath());
    }
}
