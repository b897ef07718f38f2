/*
 * Exercises the sale item screen under Robolectric with native graphics and a tall screen
 * configuration, so pictures decode into real bitmaps and the detail layout has room. The stub
 * server holds one pictured bicycle with a second image, from a seller who has a location. Tests
 * sign in as a buyer, the seller or the admin and check the menu each one gets, comments, the
 * watch toggle, marking sold, approval, rejection, blocking and an unknown id. Most tests reach
 * the screen by tapping the item's row on the main screen, then wait until its view switcher shows
 * the loaded content.
 */
package com.ms.mygaragesale.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import com.etsy.android.grid.StaggeredGridView;
import com.ms.garagesaledeal.R;
import com.ms.mygaragesale.AppHarness;
import com.ms.mygaragesale.model.SaleItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J10, J11, J15, J19, J23, J24, J25: the sale item screen, opened from the main screen's list.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1400dp")
public class SaleItemDetailTest {

    /**
     * Kept so tests can add items and read statuses back from the server.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = AppHarness.reset();
        server.addUser("bob@example.com", "bobpass", "Bob", 3, 1);
        server.addUser("ann@example.com", "annpass", "Ann", 3, 1);
        // The screen expands the location set here into Vancouver, British Columbia, Canada.
        server.setLocation("bob@example.com", "vancouver");
        String bike = server.addItem("bob@example.com", "Red bicycle", 120, 1, 0, Arrays.asList("bikes", "sport"), AppHarness.picture());
        // A second image gives the bicycle two photos, which the full-screen title counts.
        server.addImage(bike, AppHarness.picture());
    }

    /**
     * Taps the item's row on the main screen and waits until the item screen has its answer.
     */
    private static Activity openItem(String title) {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHarness.idleUntil(() -> AppHarness.texts(main.findViewById(R.id.container)).contains(title));
        ViewGroup swipe = (ViewGroup) main.findViewById(R.id.swipe_refresh_layout);
        // The grid need not be the refresh layout's first child, so the second child is used when
        // the first is something else.
        StaggeredGridView grid = (StaggeredGridView) (swipe.getChildAt(0) instanceof StaggeredGridView ? swipe.getChildAt(0) : swipe.getChildAt(1));
        // Positions start at 1, and the loop has no end test. A title missing from the adapter
        // runs past its items and fails there instead of returning.
        for (int position = 1; ; position++) {
            if (((SaleItem) grid.getAdapter().getItem(position)).getTitle().equals(title)) {
                grid.performItemClick(null, position, 0);
                break;
            }
        }
        return loaded(AppHarness.nextScreen(main));
    }

    private static Activity loaded(Activity detail) {
        // Child 1 of the switcher is the loaded state. It is reached both for a found item and for
        // the server's error message, as the last test shows.
        AppHarness.idleUntil(() -> ((ViewSwitcher) detail.findViewById(R.id.view_switcher)).getDisplayedChild() == 1);
        return detail;
    }

    private static Menu menu(Activity activity) {
        // The menu belongs to the support toolbar that serves as the action bar, so its items are
        // read and triggered there.
        return ((Toolbar) activity.findViewById(android.support.v7.appcompat.R.id.action_bar)).getMenu();
    }

    private static String menuTitles(Activity activity) {
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < menu(activity).size(); i++) {
            // Each title is followed by a semicolon, as in Watch;Mark as Sold;. Comparing the
            // strings therefore also fixes the order and number of items.
            titles.append(menu(activity).getItem(i).getTitle()).append(';');
        }
        return titles.toString();
    }

    /**
     * Picks the menu item as a user would (the screen reports it unhandled though it acts), confirms
     * the dialog, and waits for the toast; returns the dialog's texts.
     */
    private static String confirm(Activity detail, int menuItem, String toast) {
        menu(detail).performIdentifierAction(menuItem, 0);
        String texts = AppHarness.confirmDialog();
        // Waiting for the toast ties the return to the server's reply, so callers can read the
        // server's state right afterwards.
        AppHarness.idleUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
        return texts;
    }

    @Test
    public void anotherUsersItemShowsItsDetailsAndItsPhotosFullScreen() {
        assertNull(AppHarness.signIn("ann@example.com", "annpass"));
        Activity detail = openItem("Red bicycle");
        String shown = AppHarness.texts(detail.findViewById(R.id.container));
        for (String text : new String[] {"$ 120", "Vancouver, British Columbia, Canada", "No shipping", "bikes, sport", "Bob", "Comments(0)"}) {
            // The text is the assert message, so a failure names what is missing.
            assertTrue(text, shown.contains(text));
        }
        assertEquals("Red bicycle", AppHarness.title(detail));
        // A buyer's menu holds Watch only.
        assertEquals("Watch;", menuTitles(detail));
        final ImageView photo = (ImageView) ((ViewGroup) detail.findViewById(R.id.layout_images_list)).getChildAt(0);
        // The bitmap must have this colour at pixel (1, 1), which needs decoded pixels and so the
        // native graphics mode set on the class.
        AppHarness.idleUntil(() -> photo.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) photo.getDrawable()).getBitmap().getPixel(1, 1) == 0xFF3366CC);

        photo.performClick();
        Activity photos = AppHarness.nextScreen(detail);
        assertTrue(photos instanceof FullScreenActivity);
        // The title counts both images and the current one from 1, so paging to index 1 gives 2 of
        // 2.
        assertEquals("2 Images (1 of 2)", AppHarness.title(photos));
        ((ViewPager) photos.findViewById(R.id.view_pager_images)).setCurrentItem(1);
        assertEquals("2 Images (2 of 2)", AppHarness.title(photos));
    }

    @Test
    public void aCommentIsPostedAndListedButSpacesAloneCannotBeSent() {
        AppHarness.signIn("ann@example.com", "annpass");
        Activity detail = openItem("Red bicycle");
        View send = detail.findViewById(R.id.button_send_message);
        AppHarness.type(detail, R.id.edit_text_message_text, "   ");
        assertFalse(send.isEnabled());

        AppHarness.type(detail, R.id.edit_text_message_text, "Is it still available?");
        AppHarness.click(detail, R.id.button_send_message);
        AppHarness.idleUntil(() -> "Comment Added.".equals(ShadowToast.getTextOfLatestToast()));
        AppHarness.idleUntil(() -> AppHarness.texts(detail.findViewById(R.id.container)).contains("Is it still available?"));
        // The header's count goes from 0 to 1 with the new comment.
        assertTrue(AppHarness.texts(detail.findViewById(R.id.container)).contains("Comments(1)"));
        assertFalse(send.isEnabled());
    }

    @Test
    public void theCategoriesGoOnTheWatchListAndComeOffOnTheNextVisit() {
        AppHarness.signIn("ann@example.com", "annpass");
        // The same Watch action toggles. The first visit adds the bicycle's categories; a fresh
        // screen on the next visit finds them watched and removes them.
        menu(openItem("Red bicycle")).performIdentifierAction(R.id.action_add_to_alerts, 0);
        AppHarness.idleUntil(() -> "Tag(s) added in watch list.".equals(ShadowToast.getTextOfLatestToast()));

        menu(openItem("Red bicycle")).performIdentifierAction(R.id.action_add_to_alerts, 0);
        AppHarness.idleUntil(() -> "Tag(s) removed from watch list.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theSellerMarksTheItemSold() {
        AppHarness.signIn("bob@example.com", "bobpass");
        Activity detail = openItem("Red bicycle");
        assertEquals("Watch;Mark as Sold;", menuTitles(detail));
        assertTrue(confirm(detail, R.id.action_mark_sale_item_sold, "Sale Item Marked as Sold").contains("Do you want to marked this item as sold?"));

        // After the reply the server holds 2 as the item's status, and the screen then drops Mark
        // as Sold from its menu.
        assertEquals(2, server.itemStatusOf(server.itemIdOf("Red bicycle")));
        AppHarness.idleUntil(() -> AppHarness.texts(detail.findViewById(R.id.container)).contains("Item Sold Out"));
        assertEquals("Watch;", menuTitles(detail));
        detail.onBackPressed();
        // Going back after the change returns RESULT_OK to whatever opened the screen.
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
    }

    @Test
    public void theSellerLeavesTheScreenBeforeTheSoldReplyComes() {
        AppHarness.signIn("bob@example.com", "bobpass");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class);
        intent.putExtra("KEY_DETAIL_ACTIVITY_BUNDLE", FragmentArguments.create(server.itemIdOf("Red bicycle"), null, FragmentType.SALE_ITEM_DETAIL));
        // Built directly so the test keeps the controller and can drive the lifecycle through to
        // destroy.
        ActivityController<DetailActivity> screen = Robolectric.buildActivity(DetailActivity.class, intent).setup();
        loaded(screen.get());
        menu(screen.get()).performIdentifierAction(R.id.action_mark_sale_item_sold, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The screen is destroyed while the sold request is still pending. The request must still
        // finish, show its toast and change the server.
        screen.pause().stop().destroy();
        AppHarness.idleUntil(() -> "Sale Item Marked as Sold".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, server.itemStatusOf(server.itemIdOf("Red bicycle")));
    }

    @Test
    public void theAdminApprovesOneItemRejectsAnotherAndBlocksTheSeller() {
        // Items added with 3 after the price show the admin the not-yet-approved notice, as
        // asserted below.
        server.addItem("bob@example.com", "Old lamp", 15, 3, 0, Arrays.asList("home"), null);
        server.addItem("bob@example.com", "Chair", 30, 3, 0, Arrays.asList("home"), null);
        // The admin account is not one that setUp adds.
        AppHarness.signIn("admin", "admin123");
        Activity lamp = openItem("Old lamp");
        assertTrue(AppHarness.texts(lamp.findViewById(R.id.container)).contains("This item has not been approved."));
        confirm(lamp, R.id.action_activate_sale_item, "Sale Item Approved");
        // Approval sets the status to 1, as for the seeded bicycle, and the screen then shows the
        // price.
        assertEquals(1, server.itemStatusOf(server.itemIdOf("Old lamp")));
        AppHarness.idleUntil(() -> AppHarness.texts(lamp.findViewById(R.id.container)).contains("$ 15"));

        Activity chair = openItem("Chair");
        confirm(chair, R.id.action_reject_sale_item, "Sale Item Rejected");
        // Rejection sets 4, and the menu then keeps only Watch and Block User.
        assertEquals(4, server.itemStatusOf(server.itemIdOf("Chair")));
        assertEquals("Watch;Block User;", menuTitles(chair));
        confirm(chair, R.id.action_block_user_account, "User Account Blocked");
        // Blocking sets the seller's account status to 5 on the server.
        assertEquals(5, server.accountStatusOf("bob@example.com"));
    }

    @Test
    public void anotherUserSeesOnlyTheMessageOfARejectedItem() {
        // Added with 4, the status a rejection produced above, so a buyer sees the rejection
        // notice and not the price.
        server.addItem("bob@example.com", "Chair", 30, 4, 0, Arrays.asList("home"), null);
        AppHarness.signIn("ann@example.com", "annpass");
        String shown = AppHarness.texts(openItem("Chair").findViewById(R.id.container));
        assertTrue(shown.contains("This item has been rejected."));
        assertFalse(shown.contains("$ 30"));
    }

    @Test
    public void anItemOpenedByIdAloneThatTheServerLacksShowsTheServersMessage() {
        AppHarness.signIn("ann@example.com", "annpass");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class);
        // An id the server never issued. The screen still reaches its loaded state, shows the
        // server's message and offers no comment box.
        intent.putExtra("KEY_DETAIL_ACTIVITY_BUNDLE", FragmentArguments.create("i999", null, FragmentType.SALE_ITEM_DETAIL));
        Activity detail = loaded(AppHarness.launch(intent));
        assertTrue(AppHarness.texts(detail.findViewById(R.id.container)).contains("No such sale item."));
        assertFalse(AppHarness.texts(detail.findViewById(R.id.container)).contains("Add Comment"));
    }
}
