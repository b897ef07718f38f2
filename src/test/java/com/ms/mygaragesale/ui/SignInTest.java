/*
 * Exercises sign-up, sign-in and start-up routing under Robolectric against the StubServer from
 * AppHarness.reset(). Tests start either at SplashActivity, which routes to
 * AuthenticationActivity, MainActivity or AccountBlockedActivity, or at AuthenticationActivity
 * directly. They drive its fields and buttons through AppHarness and follow AppHarness.nextScreen
 * to wherever the app goes. Outcomes are read from toasts, dialogs, the stored CurrentUser and the
 * server's records, so setUp's reset and account must come first.
 */
package com.ms.mygaragesale.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.EditText;

import com.ms.garagesaledeal.R;
import com.ms.mygaragesale.AppHarness;
import com.ms.mygaragesale.model.CurrentUser;
import com.ms.mygaragesale.ui.view.LocationPredictionView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = AppHarness.reset();
        // The existing account used by the sign-in, restore, dialog, returning and blocked tests;
        // the sign-up test registers a different address.
        server.addUser("bob@example.com", "bobpass", "Bob", 3, 1);
    }

    @Test
    public void newUserSignsUpWithAPickedPlaceAndLandsOnTheMainScreen() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Activity auth = AppHarness.nextScreen(splash);
        assertTrue(auth instanceof AuthenticationActivity);

        // Switches to the sign-up view, then checks validation order: the email is checked first,
        // and once email and password are typed the missing name is reported, each with its own
        // toast.
        AppHarness.click(auth, R.id.button_signup_view);
        AppHarness.click(auth, R.id.button_signup);
        assertEquals("Email id require.", ShadowToast.getTextOfLatestToast());
        AppHarness.type(auth, R.id.edit_text_new_email_id, "ann@example.com");
        AppHarness.type(auth, R.id.edit_text_new_password, "annpass");
        AppHarness.click(auth, R.id.button_signup);
        assertEquals("Name require.", ShadowToast.getTextOfLatestToast());
        AppHarness.type(auth, R.id.edit_text_new_name, "Ann");
        AppHarness.type(auth, R.id.edit_text_place_name, "Vanc");
        final LocationPredictionView places = (LocationPredictionView) auth.findViewById(R.id.location_prediction_view);
        final EditText placeInput = (EditText) auth.findViewById(R.id.edit_text_place_name);
        // Place predictions load asynchronously. Once there is one, picking position 0 fills the
        // field with that place's full name, which sign-up then uses.
        AppHarness.idleUntil(() -> ((android.widget.AutoCompleteTextView) placeInput).getAdapter().getCount() > 0);
        places.onItemClick(null, null, 0, 0);
        assertEquals("Vancouver, British Columbia, Canada", placeInput.getText().toString());
        AppHarness.click(auth, R.id.button_signup);

        Activity main = AppHarness.nextScreen(auth);
        assertTrue(main instanceof MainActivity);
        CurrentUser user = CurrentUser.getCurrentUser();
        // The new user's id must be the one the server assigned to the address, and the stored
        // location carries the picked place's coordinates.
        assertEquals(server.userIdOf("ann@example.com"), user.getUserId());
        assertEquals(49.28, user.getLocation().getLatitude(), 0.1);
    }

    @Test
    public void wrongPasswordShowsTheServersMessageThenTheRightOneSignsIn() {
        Activity auth = Robolectric.buildActivity(AuthenticationActivity.class).setup().get();
        AppHarness.type(auth, R.id.edit_text_username, "bob@example.com");
        AppHarness.click(auth, R.id.button_login);
        assertEquals("Invalid inputs.", ShadowToast.getTextOfLatestToast());
        AppHarness.type(auth, R.id.edit_text_password, "wrong");
        AppHarness.click(auth, R.id.button_login);
        // The wrong password's error appears in a dialog, no access token is stored, and the same
        // screen accepts the right password afterwards.
        AppHarness.idleUntil(() -> AppHarness.dialogTexts(auth).contains("password"));
        assertNull(CurrentUser.getCurrentUser().getAccessToken());

        AppHarness.type(auth, R.id.edit_text_password, "bobpass");
        AppHarness.click(auth, R.id.button_login);
        assertTrue(AppHarness.nextScreen(auth) instanceof MainActivity);
    }

    @Test
    public void aSignInUnderWayWhenTheScreenIsRestoredStillOpensTheMainScreen() {
        ActivityController<AuthenticationActivity> screen = Robolectric.buildActivity(AuthenticationActivity.class).setup();
        AppHarness.type(screen.get(), R.id.edit_text_username, "bob@example.com");
        AppHarness.type(screen.get(), R.id.edit_text_password, "bobpass");
        screen.get().findViewById(R.id.button_login).performClick();
        Bundle state = new Bundle();
        // The login request is still under way when the screen is paused, saved and destroyed. The
        // activity rebuilt from the saved bundle must still move on to MainActivity.
        screen.pause().saveInstanceState(state).stop().destroy();
        Activity restored = Robolectric.buildActivity(AuthenticationActivity.class).setup(state).get();
        assertTrue(AppHarness.nextScreen(restored) instanceof MainActivity);
    }

    @Test
    @Config(qualifiers = "w600dp-h900dp-xhdpi")
    public void theSignInDialogIsAtMost320dpWide() {
        Activity auth = Robolectric.buildActivity(AuthenticationActivity.class).setup().get();
        AppHarness.type(auth, R.id.edit_text_username, "bob@example.com");
        AppHarness.type(auth, R.id.edit_text_password, "wrong");
        AppHarness.click(auth, R.id.button_login);
        // The failed login shows its dialog under the tag "dialog", and its window attributes
        // carry the width the app set.
        Dialog dialog = ((DialogFragment) auth.getFragmentManager().findFragmentByTag("dialog")).getDialog();
        // At xhdpi one dp is two pixels, so the 600dp-wide screen is 1200 pixels and a 320dp cap
        // gives a dialog width of 640 pixels.
        assertEquals(640, dialog.getWindow().getAttributes().width);
    }

    @Test
    public void returningUserGoesStraightToTheMainScreenWithAFreshProfile() {
        assertNull(AppHarness.signIn("bob@example.com", "bobpass"));
        // The name is changed and saved on the device only. After the restart the splash screen
        // reloads the profile, so the server's name replaces it.
        CurrentUser.getCurrentUser().setName("Robert");
        CurrentUser.getCurrentUser().updateCurrentUser();
        AppHarness.restart();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(AppHarness.nextScreen(splash) instanceof MainActivity);
        assertEquals("Bob", CurrentUser.getCurrentUser().getName());
    }

    @Test
    public void blockedAccountReachesTheBlockedScreen() {
        assertNull(AppHarness.signIn("bob@example.com", "bobpass"));
        server.blockUser("bob@example.com");
        // The block may be noticed by the splash screen or only once MainActivity loads, so one
        // extra hop through MainActivity is allowed.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Activity next = AppHarness.nextScreen(splash);
        if (next instanceof MainActivity) {
            next = AppHarness.nextScreen(next);
        }
        assertTrue(next instanceof AccountBlockedActivity);
    }
}
