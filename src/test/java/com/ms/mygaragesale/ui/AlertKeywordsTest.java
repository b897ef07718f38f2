/*
 * Drives the alert keyword screens end to end under Robolectric against the stub server that setUp
 * resets. setUp seeds one seller with three items and signs in a second user who already watches
 * three of their categories. Tests open the list through the main screen's navigation drawer and
 * find rows by the exact text of each row's name view. Results are checked on screen and also
 * against the server through keywordsCall, so a keyword counts as removed only when the server no
 * longer returns it. The last test starts the splash screen instead and checks what it stores in
 * AppPrefs.
 */
package com.ms.mygaragesale.ui;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ms.garagesaledeal.R;
import com.ms.mygaragesale.AppHarness;
import com.ms.mygaragesale.core.AppPrefs;
import com.ms.mygaragesale.model.CurrentUser;
import com.ms.mygaragesale.model.MenuItemChild;
import com.ms.mygaragesale.model.MenuItemGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Scanner;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J20 the alert keyword list, J21 removing keywords, J22 the items of one keyword, S2 push registration.
 */
@RunWith(RobolectricTestRunner.class)
public class AlertKeywordsTest {

    @Before
    public void setUp() {
        StubServer server = AppHarness.reset();
        server.addUser("bob@example.com", "bobpass", "Bob", 3, 1);
        server.addUser("ann@example.com", "annpass", "Ann", 3, 1);
        // The category lists set up the keywords below: bikes and sport come from the bicycle and
        // home from the lamp. The sofa's furniture stays unwatched, which lets the keyword-items
        // test tell a match from a non-match.
        server.addItem("bob@example.com", "Red bicycle", 120, 1, 0, Arrays.asList("bikes", "sport"), null);
        server.addItem("bob@example.com", "Old lamp", 15, 1, 0, Arrays.asList("home"), null);
        server.addItem("bob@example.com", "Sofa", 99, 1, 0, Arrays.asList("furniture"), null);
        // Must come before keywordsCall, which takes its Authorization header from the current
        // user's access token.
        assertNull(AppHarness.signIn("ann@example.com", "annpass"));
        // The categories of the bicycle and the lamp, watched as the item screen's watch-list action does.
        keywordsCall("add", "{\"alertKeywords\":[{\"keywordName\":\"bikes\",\"keywordType\":1},"
                + "{\"keywordName\":\"sport\",\"keywordType\":1},{\"keywordName\":\"home\",\"keywordType\":1}]}");
    }

    /** The server's answer to POST /api/alert-keywords/ACTION (or GET /api/alert-keywords with no body) as Ann. */
    private static String keywordsCall(String action, String body) {
        try {
            // With a body the request goes to the path with action appended, and setDoOutput makes
            // HttpURLConnection send it as POST. With no body, action is ignored and the plain
            // path is fetched with GET; keywordsCall(null, null) is how the tests read the
            // remaining list.
            HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + AppHarness.PORT + "/api/alert-keywords"
                    + (body != null ? "/" + action : "")).openConnection();
            c.setRequestProperty("Authorization", CurrentUser.getCurrentUser().getAccessToken());
            if (body != null) {
                c.setDoOutput(true);
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body.getBytes("UTF-8"));
                }
            }
            // getInputStream throws IOException for an error status, so a rejected call surfaces
            // through the catch below rather than as an empty answer.
            try (InputStream in = c.getInputStream()) {
                // The \A delimiter matches only at the start of input, so next() returns the whole
                // body as one string. An empty body would make next() throw
                // NoSuchElementException.
                return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            }
        } catch (IOException e) {
            // Rethrowing unchecked lets setUp and the tests call this helper without throws
            // clauses.
            throw new IllegalStateException(e);
        }
    }

    private static Activity keywordList() {
        // setup runs create, start and resume, so the drawer fragment exists before selectChild is
        // called on it.
        final Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((MainActivity) main).getNavigationDrawerFragment().selectChild(MenuItemGroup.MESSAGES, MenuItemChild.ALERT_KEYWORDS);
        // home is the last of the three seeded keywords on screen, so seeing it means the list has
        // loaded and callers can look up rows at once.
        AppHarness.idleUntil(() -> shown(main).contains("home"));
        return main;
    }

    private static String shown(Activity main) {
        return AppHarness.texts(main.findViewById(R.id.container));
    }

    private static ListView list(Activity main) {
        return AppHarness.find(main.findViewById(R.id.container), ListView.class);
    }

    /**
     * Only the list's child views are searched, which are the rows currently laid out, and the
     * whole keyword must match. An absent or off-screen keyword fails with an AssertionError
     * naming it.
     */
    private static View row(Activity main, String keyword) {
        ListView list = list(main);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = (TextView) list.getChildAt(i).findViewById(R.id.text_view_alert_keyword_name);
            if (name != null && keyword.equals(name.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + keyword);
    }

    private static void tap(Activity main, String keyword) {
        ListView list = list(main);
        View row = row(main, keyword);
        // Position and id come from the list itself, so performItemClick reaches the list's item
        // click listener as a real tap would. Idling the main looper then runs whatever the click
        // posted.
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The contextual action bar's Delete. */
    private static View delete(Activity main) {
        // The whole decor view is searched because the action bar lies outside the fragment
        // container. The result is null when no view shows exactly Delete, so callers' isEnabled
        // or performClick would then throw.
        return findText(main.getWindow().getDecorView(), "Delete");
    }

    /**
     * Depth-first, with a parent before its children, returning the first TextView whose whole
     * text equals text. The loop condition also guards the cast, so a plain View ends the search
     * at itself.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void confirmRemove() {
        // Called right after a remove button or Delete. It asserts that the dialog
        // AppHarness.confirmDialog handles asks this question.
        assertTrue(AppHarness.confirmDialog().contains("Do you want to remove selected alert keyword(s) from watch list?"));
    }

    @Test
    public void watchedKeywordsAreListedAndOneShowsOnlyItsItems() {
        Activity main = keywordList();
        assertTrue(shown(main).contains("3 Items"));
        // The keywords appear in the order setUp sent them to the server.
        assertTrue(shown(main).contains("bikes\n  sport\n  home"));

        // home matches only the lamp, so the next screen must list the lamp and neither the
        // bicycle (bikes, sport) nor the sofa (furniture).
        tap(main, "home");
        final Activity items = AppHarness.nextScreen(main);
        assertTrue(items instanceof DetailActivity);
        AppHarness.idleUntil(() -> AppHarness.describe(items).contains("Old lamp"));
        assertTrue(AppHarness.describe(items).contains("Alert Items (home)"));
        assertFalse(AppHarness.describe(items).contains("Red bicycle"));
        assertFalse(AppHarness.describe(items).contains("Sofa"));
    }

    @Test
    public void aKeywordIsRemovedWithItsButton() {
        final Activity main = keywordList();
        // Each row has its own remove button, so this path removes one keyword without entering
        // selection mode.
        row(main, "bikes").findViewById(R.id.image_button_remove_keyword).performClick();
        confirmRemove();
        AppHarness.idleUntil(() -> !shown(main).contains("bikes"));
        assertEquals("Keyword(s) removed from watch list.", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(main).contains("sport\n  home"));
        // Also checked on the server, so a keyword hidden only on screen would not pass.
        assertFalse(keywordsCall(null, null).contains("bikes"));
    }

    @Test
    public void longPressSelectsKeywordsForTheActionBarAndBackEndsIt() {
        final Activity main = keywordList();
        // A long press opens selection mode without selecting the pressed row, hence 0 Selected
        // and a disabled Delete. Later taps toggle rows.
        row(main, "sport").performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppHarness.describe(main).contains("0 Selected"));
        assertFalse(delete(main).isEnabled());

        tap(main, "sport");
        tap(main, "home");
        assertTrue(AppHarness.describe(main).contains("2 Selected"));
        assertTrue(delete(main).isEnabled());
        // Tapping the same two rows again deselects them, so the count is back to zero and Delete
        // is disabled.
        tap(main, "sport");
        tap(main, "home");
        assertFalse(delete(main).isEnabled());

        // Back must end only the selection mode and leave the activity running.
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AppHarness.describe(main).contains("Selected"));
        assertFalse(main.isFinishing());

        // Same start as above: the long-pressed row stays unselected until it is tapped.
        row(main, "sport").performLongClick();
        tap(main, "sport");
        tap(main, "home");
        delete(main).performClick();
        confirmRemove();
        AppHarness.idleUntil(() -> !shown(main).contains("home"));
        assertFalse(shown(main).contains("sport"));
        assertFalse(AppHarness.describe(main).contains("Selected"));
        // bikes was never selected, so only the two chosen keywords may be gone from the server.
        String left = keywordsCall(null, null);
        assertTrue(left.contains("bikes"));
        assertFalse(left.contains("sport") || left.contains("home"));
    }

    @Test
    public void startingTheAppRegistersWithGcmAndStoresTheIdAndAppVersion() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // setup runs the splash screen's lifecycle. The test polls AppPrefs until a registration
        // id has been stored.
        AppHarness.idleUntil(() -> new AppPrefs().getRegistrationId() != null);
        // The stub server records which sender ids were used for each registration id, and exactly
        // one is expected.
        assertEquals(Arrays.asList("YOUR_GCM_SENDER_ID"), AppHarness.server().gcmSendersOf(new AppPrefs().getRegistrationId()));
        // The stored app version must equal the installed package's versionCode.
        assertEquals(splash.getPackageManager().getPackageInfo(splash.getPackageName(), 0).versionCode, new AppPrefs().getAppVersion());
        // After registering, the splash screen moves on to the main screen.
        assertTrue(AppHarness.nextScreen(splash) instanceof MainActivity);
    }
}
