/*
 * Checks three ways of browsing sale items against a stub server seeded in setUp with two users'
 * items, one of them sponsored and one in a different status, while one of the users is signed in.
 * Each test begins on the main screen once its default list shows the bicycle. It then switches
 * lists through the drawer, the filter dialog or the search screen, and judges the result by the
 * texts inside the fragment container. The last test depends on search history surviving from one
 * search screen to the next.
 */
package com.ms.mygaragesale.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ListPopupWindow;
import android.widget.ListView;

import com.ms.garagesaledeal.R;
import com.ms.mygaragesale.AppHarness;
import com.ms.mygaragesale.model.MenuItemChild;
import com.ms.mygaragesale.model.MenuItemGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Browsing: the sponsored list, my posts with the status filter, search with its history.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    /**
     * Built anew in setUp for every test; the helpers below all read it.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        StubServer server = AppHarness.reset();
        server.addUser("bob@example.com", "bobpass", "Bob", 3, 1);
        server.addUser("ann@example.com", "annpass", "Ann", 3, 1);
        server.addItem("bob@example.com", "Red bicycle", 120, 1, 0, Arrays.asList("bikes"), null);
        // Besides title, price and category, the kayak differs from the bicycle only in the
        // argument before its categories (1 rather than 0). It alone appears in the sponsored
        // list.
        server.addItem("bob@example.com", "Blue kayak", 300, 1, 1, Arrays.asList("boats"), null);
        server.addItem("ann@example.com", "Old lamp", 15, 1, 0, Arrays.asList("home"), null);
        // The sofa differs from the lamp in the argument after its price (3 rather than 1). The
        // filter test uses this: one filter row keeps only the sofa.
        server.addItem("ann@example.com", "Green sofa", 80, 3, 0, Arrays.asList("home"), null);
        assertNull(AppHarness.signIn("ann@example.com", "annpass"));
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waiting for the bicycle ensures the default list has finished loading before a test
        // switches lists.
        AppHarness.idleUntil(() -> shown().contains("Red bicycle"));
    }

    private String shown() {
        return AppHarness.texts(main.findViewById(R.id.container));
    }

    private void open(MenuItemGroup group, MenuItemChild child, String title, String loaded) {
        main.getNavigationDrawerFragment().selectChild(group, child);
        // Checking the title as well as the text stops the wait from ending on the list that was
        // showing before the switch.
        AppHarness.idleUntil(() -> title.equals(main.getTitle()) && shown().contains(loaded));
    }

    /**
     * Ticks or unticks the filter dialog's rows, laid out as on screen, then presses OK.
     */
    private void filter(int... rows) {
        shadowOf(main).clickMenuItem(R.id.action_filter);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The short idle lets the dialog lay out its rows; getChildAt returns null for rows not
        // yet laid out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ListView list = dialog.getListView();
        for (int row : rows) {
            // Each click toggles that row's tick, so the rows given say which ticks change, not
            // which end up ticked.
            list.performItemClick(list.getChildAt(row), row, row);
        }
        // OK applies the ticks, and the idle lets the list reload before the caller reads it.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The search screen the main screen's Search action starts, with the search box focused.
     */
    private SearchActivity search() {
        shadowOf(main).clickMenuItem(R.id.action_search);
        // Robolectric records the started intent instead of running it, so the harness launches it
        // to make the search screen actually run.
        Intent intent = shadowOf(main).getNextStartedActivity();
        SearchActivity search = (SearchActivity) AppHarness.launch(intent);
        search.findViewById(R.id.edit_text_search).requestFocus();
        return search;
    }

    private static void searchFor(SearchActivity search, String query, String expected) {
        AutoCompleteTextView box = (AutoCompleteTextView) search.findViewById(R.id.edit_text_search);
        box.setText(query);
        // Runs the query as the keyboard's search key would, then waits for the expected text in
        // the results.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppHarness.idleUntil(() -> AppHarness.texts(search.findViewById(R.id.container)).contains(expected));
    }

    @Test
    public void sponsoredListHoldsOnlyTheSponsoredItem() {
        open(MenuItemGroup.ALL_POSTS, MenuItemChild.SPONSORED_POSTS, "Sponsored Sale Items", "Blue kayak");
        // The newline makes the header read exactly 1 Item.
        assertTrue(shown().contains("1 Item\n"));
        assertFalse(shown().contains("Red bicycle"));
        // The sponsored list offers no Filter action.
        assertFalse(AppHarness.describe(main).contains("Filter"));
    }

    @Test
    public void myPostsListOnlyMineAndTheFilterKeepsTheTickedStatuses() {
        open(MenuItemGroup.MY_POSTS, MenuItemChild.MY_POSTS, "My Posts", "Old lamp");
        assertTrue(shown().contains("2 Items") && shown().contains("Old lamp") && shown().contains("Green sofa"));
        assertFalse(shown().contains("Red bicycle"));

        // As the two asserts show, toggling all four rows leaves no status ticked, so nothing
        // shows. The dialog keeps its ticks between openings, so toggling row 1 next ticks only
        // the sofa's status.
        filter(0, 1, 2, 3);
        assertTrue(shown().contains("No Items Found"));
        filter(1);
        assertTrue(shown().contains("1 Item\n") && shown().contains("Green sofa"));
        assertFalse(shown().contains("Old lamp"));
    }

    @Test
    public void searchFindsTitleWordsSaysWhenNothingMatchesAndOffersEarlierQueries() {
        SearchActivity search = search();
        searchFor(search, "bicycle", "Red bicycle");
        assertTrue(AppHarness.texts(search.findViewById(R.id.container)).contains("1 Item\n"));
        // A query that matches nothing shows the search screen's own empty text.
        searchFor(search, "zeppelin", "No Search Items Found");
        search.onBackPressed();
        // The first search screen must be finished before the second is opened.
        AppHarness.idleUntil(search::isFinishing);

        SearchActivity again = search();
        AutoCompleteTextView box = (AutoCompleteTextView) again.findViewById(R.id.edit_text_search);
        // The prefix bi rules out zeppelin, so exactly one suggestion, bicycle, is expected from
        // the earlier queries.
        box.setText("bi");
        AppHarness.idleUntil(() -> box.getAdapter().getCount() == 1);
        assertEquals("bicycle", box.getAdapter().getItem(0));
        // Robolectric reports the window as gone, so the box does not open its drop-down itself.
        box.showDropDown();
        // The popup is AutoCompleteTextView's private mPopup field, read by reflection to reach
        // the list of suggestions.
        ListView offered = ((ListPopupWindow) ReflectionHelpers.getField(box, "mPopup")).getListView();
        // Clicking the suggestion must run the search by itself, without a search key press.
        offered.performItemClick(offered.getAdapter().getView(0, null, offered), 0, 0);
        AppHarness.idleUntil(() -> AppHarness.texts(again.findViewById(R.id.container)).contains("Red bicycle"));
    }
}
