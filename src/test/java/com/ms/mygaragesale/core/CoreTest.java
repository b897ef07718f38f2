/*
 * Checks login, auth state and persistence without any screen. Each test starts from reset with
 * one seeded account. It then signs in through the harness, calls AuthUtility directly, or stores
 * and reloads CurrentUser through LocalDataStore. determineAuthState is checked against one
 * CurrentUser whose fields change step by step.
 */
package com.ms.mygaragesale.core;

import com.ms.mygaragesale.AppHarness;
import com.ms.mygaragesale.core.db.LocalDataStore;
import com.ms.mygaragesale.core.util.AuthState;
import com.ms.mygaragesale.core.util.AuthUtility;
import com.ms.mygaragesale.model.CurrentUser;
import com.ms.mygaragesale.model.Location;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CoreTest {

    @Before
    public void setUp() {
        // reset also clears the CurrentUser singleton, so each test starts with an empty user as
        // well as fresh server data.
        AppHarness.reset().addUser("ann@example.com", "secret1", "Ann", 3, 1);
    }

    @Test
    public void loginKeepsTheAccessTokenAndProfile() {
        assertNull(AppHarness.signIn("ann@example.com", "secret1"));
        CurrentUser user = CurrentUser.getCurrentUser();
        assertNotNull(user.getAccessToken());
        assertEquals("Ann", user.getName());
        assertEquals(AuthState.LOGGED_IN, AuthUtility.forCallback(null).determineAuthState());
    }

    @Test
    public void wrongPasswordIsUnauthorized() {
        assertEquals(ErrorType.UNAUTHORIZED_ERROR, AppHarness.signIn("ann@example.com", "wrong").getType());
        assertNull(CurrentUser.getCurrentUser().getAccessToken());
    }

    @Test
    public void blockedAccountIsRefused() {
        // The account is blocked on the server after seeding, so even the right password is
        // expected to give USER_ACCOUNT_BLOCKED rather than UNAUTHORIZED_ERROR.
        AppHarness.server().blockUser("ann@example.com");
        assertEquals(ErrorType.USER_ACCOUNT_BLOCKED, AppHarness.signIn("ann@example.com", "secret1").getType());
    }

    @Test
    public void currentUserAndLocationSurviveAReload() {
        CurrentUser user = CurrentUser.getCurrentUser();
        user.setUserId("u9");
        user.setName("Ann");
        Location location = new Location("Toronto");
        location.setLatitude(43.65);
        location.setLongitude(-79.38);
        user.setLocation(location);
        user.updateCurrentUser();

        // The values are read back through LocalDataStore after updateCurrentUser, so the stored
        // copy is checked.
        CurrentUser loaded = LocalDataStore.getInstance().loadCurrentUser();
        assertEquals("u9", loaded.getUserId());
        assertEquals("Ann", loaded.getName());
        assertEquals("Toronto", loaded.getLocation().getName());
        assertEquals(-79.38, loaded.getLocation().getLongitude(), 0.001);
        assertTrue(loaded.getLocation().isLocationValid());
    }

    @Test
    public void authStateFollowsWhatTheUserHas() {
        AuthUtility utility = AuthUtility.forCallback(null);
        CurrentUser user = CurrentUser.getCurrentUser();
        // Every step changes one field of the same user, so each expected state depends on all the
        // setters before it. Types 2 and 3 without a username expect reading data from that
        // provider, and with a username signup through it. Type 1 expects plain signup, a user id
        // expects login, and a token means logged in.
        assertEquals(AuthState.SIGNUP_REQUIRE, utility.determineAuthState());
        user.setAccountType(2);
        assertEquals(AuthState.READ_USER_DATA_FROM_FB_REQUIRE, utility.determineAuthState());
        user.setAccountType(3);
        assertEquals(AuthState.READ_USER_DATA_FROM_TWITTER_REQUIRE, utility.determineAuthState());
        user.setUsername("ann");
        assertEquals(AuthState.SIGNUP_USING_TWITTER_REQUIRE, utility.determineAuthState());
        user.setAccountType(2);
        assertEquals(AuthState.SIGNUP_USING_FB_REQUIRE, utility.determineAuthState());
        user.setAccountType(1);
        assertEquals(AuthState.SIGNUP_REQUIRE, utility.determineAuthState());
        user.setUserId("u1");
        assertEquals(AuthState.LOG_IN_REQUIRE, utility.determineAuthState());
        user.setAccessToken("t");
        assertEquals(AuthState.LOGGED_IN, utility.determineAuthState());
    }
}
