/*
 * Checks Facebook and Twitter sign-in from the authentication screen against the StubServer from
 * AppHarness.reset(). The test plays Facebook's side itself. tapFacebookButton confirms that the
 * SDK's LoginActivity was started for a result, and signInWithFacebook opens an SDK Session with a
 * token the test chooses, then returns RESULT_OK to that request. redirectFacebookGraph sends the
 * SDK's https Graph calls to the server's /graph routes, and serverUser reads back what the server
 * stored. setUp clears the SDK's static active session and installs that redirect before each
 * test.
 */
package com.ms.mygaragesale.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.LoginActivity;
import com.facebook.Session;
import com.google.gson.Gson;
import com.ms.garagesaledeal.R;
import com.ms.mygaragesale.AppHarness;
import com.ms.mygaragesale.core.util.LogoutUtils;
import com.ms.mygaragesale.model.CurrentUser;
import com.ms.mygaragesale.model.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.Arrays;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SocialSignInTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = AppHarness.reset();
        // The active Session is static, so a session left by an earlier test in the same JVM would
        // otherwise carry into this one.
        Session.setActiveSession(null);
        redirectFacebookGraph();
    }

    @Test
    public void facebookSignInRegistersTheUserAndASecondOneLogsInAgain() {
        // The server knows this token and its profile; the profile's place is given as a
        // lower-case city only.
        server.addFacebookUser("fb-token", "1001", "Fay Book", "fay@example.com", "toronto");
        Activity auth = AppHarness.nextScreen(Robolectric.buildActivity(SplashActivity.class).setup().get());
        Activity main = signInWithFacebook(auth, "fb-token");
        assertTrue(main instanceof MainActivity);
        String userId = server.userIdOf("fay@example.com");
        assertNotNull(userId);
        assertEquals(userId, CurrentUser.getCurrentUser().getUserId());
        User stored = serverUser(userId);
        assertEquals("Fay Book", stored.getName());
        assertEquals("fay@example.com", stored.getEmailId());
        assertEquals(2, stored.getAccountType().intValue());
        // The stored place is a full name with coordinates, although the profile gave only the
        // lower-case city.
        assertEquals("Toronto, Ontario, Canada", stored.getLocation().getName());
        assertEquals(43.65, stored.getLocation().getLatitude(), 0.01);

        // After logging out, signing in again with the same token reaches the same account: the id
        // is unchanged and the server still maps the address to it, so no second account is made.
        LogoutUtils.logout(main);
        Activity again = AppHarness.nextScreen(main);
        assertTrue(signInWithFacebook(again, "fb-token") instanceof MainActivity);
        assertEquals(userId, CurrentUser.getCurrentUser().getUserId());
        assertEquals(userId, server.userIdOf("fay@example.com"));
    }

    @Test
    public void twitterSignInRegistersTheAccountSignedInOnTheDevice() {
        // A Twitter account is signed in on the device before the tap, so pressing the button
        // alone must lead to MainActivity.
        server.signInTwitter(server.addTwitterAccount("tweety", "Tweety Bird", "Vancouver"));
        Activity auth = AppHarness.nextScreen(Robolectric.buildActivity(SplashActivity.class).setup().get());
        AppHarness.click(auth, R.id.button_login_twitter);
        assertTrue(AppHarness.nextScreen(auth) instanceof MainActivity);
        User stored = serverUser(CurrentUser.getCurrentUser().getUserId());
        assertEquals("tweety", stored.getUsername());
        assertEquals("Tweety Bird", stored.getName());
        assertEquals(3, stored.getAccountType().intValue());
        assertEquals("Vancouver", stored.getLocation().getName());
    }

    @Test
    public void failedSignInsShowTheirToastsAndFacebookCanBeTriedAgain() {
        Activity auth = AppHarness.nextScreen(Robolectric.buildActivity(SplashActivity.class).setup().get());
        // Returning RESULT_CANCELED to the Facebook login request shows the error toast. The
        // second tap asserts that a fresh login screen is started, so the button still works.
        shadowOf(auth).receiveResult(tapFacebookButton(auth), Activity.RESULT_CANCELED, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Unable to login using facebook. Some error occurred. Please try again later.", ShadowToast.getTextOfLatestToast());
        tapFacebookButton(auth);

        // No Twitter account is signed in on the device here, so the attempt ends with the
        // server's message and no fragment tagged "dialog" remains.
        AppHarness.click(auth, R.id.button_login_twitter);
        AppHarness.idleUntil(() -> "Could not authenticate you.".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(auth.getFragmentManager().findFragmentByTag("dialog"));
    }

    /** The user taps the Facebook button; Facebook's login screen is started for its result. */
    private static Intent tapFacebookButton(Activity auth) {
        View button = auth.findViewById(R.id.button_login_facebook);
        // A real down and up touch pair at (1,1), 50 ms apart, goes through the view's touch
        // handling. The idle then lets the resulting click start Facebook's login.
        long now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // Both the for-result record and the plain started-activity record must name the SDK's
        // LoginActivity with its default authorize request code. The returned intent is the one
        // the result is later delivered against.
        ShadowActivity.IntentForResult started = shadowOf(auth).getNextStartedActivityForResult();
        assertEquals(Session.DEFAULT_AUTHORIZE_ACTIVITY_CODE, started.requestCode);
        assertEquals(LoginActivity.class.getName(), shadowOf(auth).getNextStartedActivity().getComponent().getClassName());
        return started.intent;
    }

    /** Taps the button, plays Facebook's side (the user signs in there) and returns the next screen. */
    private static Activity signInWithFacebook(Activity auth, String token) {
        Intent login = tapFacebookButton(auth);
        // The token carries the permissions listed here. The session is opened and made active
        // before RESULT_OK is delivered, so it is already in place when the app handles that
        // result.
        AccessToken accessToken = AccessToken.createFromExistingAccessToken(token, null, null,
                AccessTokenSource.FACEBOOK_APPLICATION_WEB, Arrays.asList("public_profile", "email", "user_location"));
        Session session = new Session.Builder(auth).setApplicationId(auth.getString(R.string.facebook_app_id)).build();
        session.open(accessToken, null);
        Session.setActiveSession(session);
        shadowOf(auth).receiveResult(login, Activity.RESULT_OK, new Intent());
        return AppHarness.nextScreen(auth);
    }

    /** The user as the server keeps it. */
    private static User serverUser(String userId) {
        // Reads the user straight from the server's REST route, bypassing the app, and maps the
        // JSON with Gson. An IOException becomes an IllegalStateException, so callers need no
        // throws clause.
        try (InputStream in = new URL("http://localhost:" + AppHarness.PORT + "/api/users/" + userId).openStream()) {
            return new Gson().fromJson(new InputStreamReader(in, "UTF-8"), User.class);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The device's network for the real Facebook SDK: its https://graph.facebook.com calls go to the
     * stand-in server's /graph/ routes. Installed once per JVM.
     */
    private static void redirectFacebookGraph() {
        // Properties.put returns the earlier value, so only the first call in a JVM sees null and
        // installs the factory. URL.setURLStreamHandlerFactory throws an Error if it is called a
        // second time.
        if (System.getProperties().put("mgs.graphRedirect", "on") != null) {
            return;
        }
        // Returning null for every protocol but https leaves the JDK's default handlers in place
        // for them, including the plain http connection opened below.
        URL.setURLStreamHandlerFactory(proto -> !"https".equals(proto) ? null : new URLStreamHandler() {
            protected URLConnection openConnection(URL u) throws IOException {
                // Only hosts starting with "graph." are served; any other https request fails as
                // if the device were offline.
                if (!u.getHost().startsWith("graph.")) throw new IOException("no network");
                // getFile keeps both path and query, so a Graph request keeps its parameters when
                // moved under /graph on the local server.
                final HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + AppHarness.PORT + "/graph" + u.getFile()).openConnection();
                // The wrapper is built on the original https URL, so the SDK still sees its own
                // URL while each overridden call goes to the local connection c.
                return new HttpURLConnection(u) {
                    public void setChunkedStreamingMode(int n) { }            // as Android does for a GET
                    public void setRequestMethod(String m) throws ProtocolException { c.setRequestMethod(m); }
                    public void setRequestProperty(String k, String v) { c.setRequestProperty(k, v); }
                    public String getRequestProperty(String k) { return c.getRequestProperty(k); }
                    public void setDoOutput(boolean b) { c.setDoOutput(b); }
                    public void setConnectTimeout(int t) { c.setConnectTimeout(t); }
                    public void setReadTimeout(int t) { c.setReadTimeout(t); }
                    public OutputStream getOutputStream() throws IOException { return c.getOutputStream(); }
                    public InputStream getInputStream() throws IOException { return c.getInputStream(); }
                    public InputStream getErrorStream() { return c.getErrorStream(); }
                    public int getResponseCode() throws IOException { return c.getResponseCode(); }
                    public String getHeaderField(String n) { return c.getHeaderField(n); }
                    public String getContentType() { return c.getContentType(); }
                    public void disconnect() { c.disconnect(); }
                    public boolean usingProxy() { return false; }
                    public void connect() throws IOException { c.connect(); }
                };
            }
        });
    }
}
