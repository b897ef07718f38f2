/*
 * Walks the account screens as a user would, against the harness's server. The helpers open
 * screens through the drawer or by tapping list rows, press menu items and idle. They wait on
 * toasts because saves and status changes finish in background work. Each test resets the server,
 * seeds one account and usually signs in first, since the screens read the shared CurrentUser.
 * Results of screens started for a result are not passed back automatically, so back() delivers
 * them to the list by hand.
 */
package com.ms.mygaragesale.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import com.ms.garagesaledeal.R;
import com.ms.mygaragesale.AppHarness;
import com.ms.mygaragesale.model.CurrentUser;
import com.ms.mygaragesale.model.MenuItemChild;
import com.ms.mygaragesale.model.MenuItemGroup;
import com.ms.mygaragesale.ui.view.ActionImageLayout;
import com.ms.mygaragesale.ui.view.LocationPredictionView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountTest {

    /**
     * Kept from reset so tests can seed more users and items and read account statuses back.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = AppHarness.reset();
        server.addUser("ann@example.com", "annpass", "Ann", 3, 1);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Activity openMyAccount(Activity main) {
        ((MainActivity) main).getNavigationDrawerFragment().selectChild(MenuItemGroup.ACCOUNT, MenuItemChild.MY_ACCOUNT);
        // Selecting the drawer child queues an activity start, which nextScreen launches.
        return AppHarness.nextScreen(main);
    }

    private static void menu(Activity activity, int id) {
        // Clicking through the shadow calls the activity's menu handling directly, without opening
        // the menu.
        shadowOf(activity).clickMenuItem(id);
        idle();
    }

    private static void save(Activity account) {
        // Clearing toasts first means only a toast from this save can end the wait below, not one
        // left over from an earlier save.
        ShadowToast.reset();
        menu(account, R.id.action_save_account);
        // The toast text must match exactly. Any other message makes the wait time out after 30 s.
        AppHarness.idleUntil(() -> "User account updated.".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Types into the password dialog, presses UPDATE and returns the toast. */
    private static String changePassword(Activity account, String old, String next, String confirm) {
        menu(account, R.id.action_change_password);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.edit_text_old_password)).setText(old);
        ((EditText) dialog.findViewById(R.id.edit_text_new_password)).setText(next);
        ((EditText) dialog.findViewById(R.id.edit_text_confirm_password)).setText(confirm);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // An identity check shows whether the click left a different dialog on top. The latest
        // toast is returned either way.
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        if (again != dialog) {
            // a mistake reopens the dialog with what was typed
            assertEquals(old, ((EditText) again.findViewById(R.id.edit_text_old_password)).getText().toString());
            again.dismiss();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    private static void confirm(Activity activity, int menuId) {
        menu(activity, menuId);
        // The confirming dialog is taken as the latest one shown after the menu action.
        AppHarness.confirmDialog();
    }

    /** Taps the row that shows this text in the list of the screen's container. */
    private static void openRow(Activity main, String text) {
        // Only rows laid out as children are searched, so a row scrolled out of view is not found.
        AbsListView list = AppHarness.find(main.findViewById(R.id.container), AbsListView.class);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (AppHarness.texts(row).contains(text)) {
                // The position comes from the row view, since a child index and an adapter
                // position differ once the list scrolls.
                list.performItemClick(row, list.getPositionForView(row), 0);
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** The user screen closes; its result goes back to the list that opened it. */
    private static void back(Activity main, Activity user) {
        user.onBackPressed();
        // Back must finish the screen. This assertion fails if the screen stays open.
        assertTrue(user.isFinishing());
        // The finished screen's result is not routed back automatically. The list's pending
        // start-for-result intent is taken, and the user screen's result code and intent are
        // delivered to it.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent,
                shadowOf(user).getResultCode(), shadowOf(user).getResultIntent());
    }

    private static String requests(Activity main) {
        // All texts under the container, so one string holds both the header count and the rows.
        return AppHarness.texts(main.findViewById(R.id.container));
    }

    @Test
    public void editsNameAndPlaceAndPhotoAndKeepsThemAfterARestart() throws Exception {
        assertNull(AppHarness.signIn("ann@example.com", "annpass"));
        Activity account = openMyAccount(Robolectric.buildActivity(MainActivity.class).setup().get());
        assertEquals("My Account", AppHarness.title(account));
        // The fields start disabled. The edit menu item enables them before typing.
        assertFalse(account.findViewById(R.id.edit_text_user_name).isEnabled());

        menu(account, R.id.action_edit_account);
        AppHarness.type(account, R.id.edit_text_user_name, "Ann Lee");
        // A partial place name. Suggestions fill the autocomplete adapter in the background, hence
        // the wait for a non-empty count.
        AppHarness.type(account, R.id.edit_text_place_name, "Vanc");
        final AutoCompleteTextView place = (AutoCompleteTextView) account.findViewById(R.id.edit_text_place_name);
        AppHarness.idleUntil(() -> place.getAdapter().getCount() > 0);
        ((LocationPredictionView) account.findViewById(R.id.edit_text_user_location)).onItemClick(null, null, 0, 0);
        ((ViewGroup) account.findViewById(R.id.image_view_user_image)).getChildAt(1).performClick();
        AppHarness.pickAndCrop(account, BitmapFactory.decodeByteArray(AppHarness.picture(), 0, AppHarness.picture().length));
        save(account);

        // From here on, everything checked must come from saved data, since the in-memory user is
        // gone.
        AppHarness.restart();
        Activity main = AppHarness.nextScreen(Robolectric.buildActivity(SplashActivity.class).setup().get());
        final Activity again = openMyAccount(main);
        final ActionImageLayout photo = (ActionImageLayout) again.findViewById(R.id.image_view_user_image);
        // A height of 30 marks the cropped 30x30 photo from the 40x30 picture. It loads after the
        // screen opens, so the check waits for it.
        AppHarness.idleUntil(() -> photo.getImageView().getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) photo.getImageView().getDrawable()).getBitmap().getHeight() == 30);
        String shown = AppHarness.describe(again);
        assertTrue(shown, shown.contains("Ann Lee") && shown.contains("Vancouver, British Columbia, Canada"));
        assertEquals(49.28, CurrentUser.getCurrentUser().getLatitude(), 0.1);
        assertNotNull(CurrentUser.getCurrentUser().getImageId());
    }

    @Test
    public void passwordChangeNamesEachMistakeThenSignsInWithTheNewOneAndBackAsksToDiscard() {
        assertNull(AppHarness.signIn("ann@example.com", "annpass"));
        Activity account = openMyAccount(Robolectric.buildActivity(MainActivity.class).setup().get());
        // a profile saved before the password change
        menu(account, R.id.action_edit_account);
        AppHarness.type(account, R.id.edit_text_user_contact, "555 0101");
        save(account);

        menu(account, R.id.action_edit_account);
        // The mistakes are checked one at a time: a wrong old password, a 3-character new one,
        // then a confirmation that differs. Only the last call, with matching passwords, is
        // accepted.
        assertEquals("Invalid Old Password", changePassword(account, "wrong", "newpass1", "newpass1"));
        assertEquals("New Password length must be greater than 5.", changePassword(account, "annpass", "abc", "abc"));
        assertEquals("Conform Password and New Password is not matching.", changePassword(account, "annpass", "newpass1", "newpass2"));
        assertEquals("Password Changed. Please save to update it.", changePassword(account, "annpass", "newpass1", "newpass1"));
        // The new password reaches the server only with this save. After it, the old password is
        // refused and the new one is accepted.
        save(account);
        assertEquals("Wrong username or password.", AppHarness.signIn("ann@example.com", "annpass").getMessage());
        assertNull(AppHarness.signIn("ann@example.com", "newpass1"));

        menu(account, R.id.action_edit_account);
        AppHarness.type(account, R.id.edit_text_user_name, "Annie");
        // Back with an unsaved name change asks whether to discard. Confirming finishes the
        // screen, and the shared user keeps the saved name.
        account.onBackPressed();
        idle();
        assertTrue(AppHarness.confirmDialog().contains("Do you want to discard the changes?"));
        assertTrue(account.isFinishing());
        assertEquals("Ann", CurrentUser.getCurrentUser().getName());
    }

    @Test
    public void adminActivatesOneRequestAndBlocksAnotherAndTheListShrinks() {
        // Three more accounts, each with a different last number. The list below is expected to
        // show them as three different kinds of request.
        server.addUser("pat@example.com", "patpass", "Pat", 3, 2);
        server.addUser("uma@example.com", "umapass", "Uma", 3, 3);
        server.addUser("dan@example.com", "danpass", "Dan", 3, 4);
        assertNull(AppHarness.signIn("admin", "admin123"));
        final Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((MainActivity) main).getNavigationDrawerFragment().selectChild(MenuItemGroup.ADMIN, MenuItemChild.ACCOUNT_REQUESTS);
        // The list loads in the background, so the header count is waited for before the exact
        // rows are compared.
        AppHarness.idleUntil(() -> requests(main).contains("3 Pending Requests"));
        assertTrue(requests(main), requests(main).contains("Pat\n  Requesting to activate account\n  Uma\n  Requesting to upgrade account\n  Dan\n  Requesting to downgrade account"));

        openRow(main, "Pat");
        Activity pat = AppHarness.nextScreen(main);
        assertEquals("Pat", AppHarness.title(pat));
        // A progress toast comes first, then the result toast waited for below. After that, the
        // server's status for the account is expected to read 1.
        confirm(pat, R.id.action_activate_account);
        assertTrue(ShadowToast.showedToast("Activating Account"));
        AppHarness.idleUntil(() -> "User account is activated.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.accountStatusOf("pat@example.com"));
        // Once the result is passed back, the list reloads without the handled request, so the
        // count drops by one.
        back(main, pat);
        AppHarness.idleUntil(() -> requests(main).contains("2 Pending Requests") && !requests(main).contains("Pat"));

        openRow(main, "Uma");
        Activity uma = AppHarness.nextScreen(main);
        // The menu depends on the request: this account has no activate item but does have an
        // upgrade item, checked before blocking.
        Menu options = shadowOf(uma).getOptionsMenu();
        assertNull(options.findItem(R.id.action_activate_account));
        assertNotNull(options.findItem(R.id.action_upgrade_account));
        confirm(uma, R.id.action_block_account);
        AppHarness.idleUntil(() -> "User account is blocked.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(5, server.accountStatusOf("uma@example.com"));
        back(main, uma);
        AppHarness.idleUntil(() -> requests(main).contains("1 Pending Request") && !requests(main).contains("Uma"));
    }

    @Test
    public void sellerOpenedFromTheItemCanBeWrittenTo() {
        server.addUser("bob@example.com", "bobpass", "Bob", 3, 1);
        // The server returns the new item's id, so the detail screen can be opened for it
        // directly.
        String itemId = server.addItem("bob@example.com", "Red bicycle", 120, 1, 0, Arrays.asList("bikes"), null);
        assertNull(AppHarness.signIn("ann@example.com", "annpass"));
        final Activity item = AppHarness.launch(new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
                .putExtra("KEY_DETAIL_ACTIVITY_BUNDLE", FragmentArguments.create(itemId, null, FragmentType.SALE_ITEM_DETAIL)));
        // The detail loads from the server in the background. The seller's name appearing marks it
        // as ready.
        AppHarness.idleUntil(() -> AppHarness.describe(item).contains("Bob"));

        AppHarness.click(item, R.id.image_view_creator_icon);
        Activity bob = AppHarness.nextScreen(item);
        assertEquals("Bob", AppHarness.title(bob));
        Menu options = shadowOf(bob).getOptionsMenu();
        // Another user's profile has no block item, which is checked before the send-message item
        // is used.
        assertNull(options.findItem(R.id.action_block_account));
        menu(bob, R.id.action_send_message);
        final Activity messages = AppHarness.nextScreen(bob);
        AppHarness.type(messages, R.id.edit_text_message_text, "Is it still for sale?");
        AppHarness.click(messages, R.id.button_send_message);
        AppHarness.idleUntil(() -> "Message Sent.".equals(ShadowToast.getTextOfLatestToast()));
        // The conversation is expected to show the other user's name with the message count, 1
        // after a single send.
        assertTrue(AppHarness.describe(messages).contains("Bob (1)"));
    }
}
