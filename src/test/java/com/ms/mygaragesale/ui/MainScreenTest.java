/*
 * Covers the main screen's default list, its refresh, App Indexing of the loaded items and logout
 * from the drawer. The stub server holds one pictured item, and the other user is signed in. The
 * list fragment is fetched from the container slot, so a test can call its refresh directly after
 * changing the server's data.
 */
package com.ms.mygaragesale.ui;

import android.app.Activity;
import android.net.Uri;

import com.android.volley.toolbox.NetworkImageView;
import com.google.android.gms.appindexing.AppIndex;
import com.ms.garagesaledeal.R;
import com.ms.mygaragesale.AppHarness;
import com.ms.mygaragesale.model.CurrentUser;
import com.ms.mygaragesale.model.MenuItemChild;
import com.ms.mygaragesale.ui.frag.SaleItemListFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Kept so a test can add items after the screen has loaded.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = AppHarness.reset();
        server.addUser("bob@example.com", "bobpass", "Bob", 3, 1);
        server.addUser("ann@example.com", "annpass", "Ann", 3, 1);
        server.addItem("bob@example.com", "Red bicycle", 120, 1, 0, Arrays.asList("bikes"), AppHarness.picture());
        assertNull(AppHarness.signIn("ann@example.com", "annpass"));
    }

    private static SaleItemListFragment list(Activity main) {
        // The cast assumes the container still shows the default list, which holds right after the
        // screen is created.
        return (SaleItemListFragment) main.getFragmentManager().findFragmentById(R.id.container);
    }

    private static String shown(Activity main) {
        return AppHarness.texts(main.findViewById(R.id.container));
    }

    @Test
    public void listsOtherUsersItemsWithPricesAndPicturesAndRefreshes() {
        final Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHarness.idleUntil(() -> shown(main).contains("Red bicycle"));
        assertTrue(shown(main).contains("$ 120"));
        assertEquals("All Posts", main.getTitle());
        final NetworkImageView image = (NetworkImageView) main.findViewById(R.id.image_view_sale_item_one);
        // NetworkImageView loads the picture asynchronously, so the test waits for a drawable
        // instead of checking at once.
        AppHarness.idleUntil(() -> image.getDrawable() != null);

        // This item exists only on the server until onRefresh fetches it, which turns the header
        // into 2 Items.
        server.addItem("bob@example.com", "Old lamp", 15, 1, 0, Arrays.asList("home"), null);
        list(main).onRefresh();
        AppHarness.idleUntil(() -> shown(main).contains("Old lamp"));
        assertTrue(shown(main).contains("2 Items"));
    }

    @Test
    public void eachItemOfTheLoadedListIsRecordedByAppIndexing() {
        String lamp = server.addItem("bob@example.com", "Old lamp", 15, 1, 0, Arrays.asList("home"), null);
        // Only URIs recorded after this index are compared, so anything recorded earlier is
        // ignored.
        final int before = AppIndex.recorded().size();
        final Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHarness.idleUntil(() -> shown(main).contains("2 Items"));
        // Each item's URI is this prefix followed by its server id.
        String listing = "android-app://com.ms.garagesaledeal/http/sale-listings.example/saleItem/";
        final Set<Uri> expected = new HashSet<>(Arrays.asList(Uri.parse(listing + server.itemIdOf("Red bicycle")), Uri.parse(listing + lamp)));
        AppHarness.idleUntil(() -> {
            List<Uri> recorded = AppIndex.recorded();
            // Compared as sets, so order and repeats of one item do not matter, but a missing or
            // extra item does.
            return new HashSet<>(recorded.subList(before, recorded.size())).equals(expected);
        });
    }

    @Test
    public void logoutFromTheDrawerReturnsToSignIn() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((MainActivity) main).getNavigationDrawerFragment().selectChild(com.ms.mygaragesale.model.MenuItemGroup.LOGOUT, MenuItemChild.LOGOUT);
        // Logout asks first; the dialog must be confirmed before the sign-in screen starts.
        AppHarness.confirmDialog();
        assertTrue(AppHarness.nextScreen(main) instanceof AuthenticationActivity);
        assertTrue(main.isFinishing());
        // The access token is cleared once the user has logged out.
        assertNull(CurrentUser.getCurrentUser().getAccessToken());
    }
}
