package com.ms.mygaragesale.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import com.ms.garagesaledeal.R;
import com.ms.mygaragesale.AppHarness;
import com.ms.mygaragesale.core.db.LocalDataStore;
import com.ms.mygaragesale.core.network.NetworkManager;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Arrays;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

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
        return AppHarness.nextScreen(main);
    }

    private static String title(Activity activity) {
        return String.valueOf(((ActionBarActivity) activity).getSupportActionBar().getTitle());
    }

    private static void menu(Activity activity, int id) {
        shadowOf(activity).clickMenuItem(id);
        idle();
    }

    private static void save(Activity account) {
        ShadowToast.reset();
        menu(account, R.id.action_save_account);
        AppHarness.idleUntil(() -> "User account updated.".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Plays the gallery and the crop screen: the picked picture comes back, then the crop writes
     * it to the output Uri of its intent and answers as the library's crop screen does.
     */
    private static void pickAndCropPhoto(Activity account) throws IOException {
        ((ViewGroup) account.findViewById(R.id.image_view_user_image)).getChildAt(1).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(account).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        File picked = new File(account.getCacheDir(), "gallery.png");
        write(picked);
        shadowOf(account).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        idle();
        ShadowActivity.IntentForResult crop = shadowOf(account).getNextStartedActivityForResult();
        assertEquals(6709, crop.requestCode);
        Uri output = crop.intent.getParcelableExtra("output");
        write(new File(output.getPath()));
        shadowOf(account).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("output", output));
        idle();
    }

    private static void write(File file) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(AppHarness.picture());
        }
    }

    /** A new process: the app's singletons are gone, its database and the server stay. */
    private static void restart() throws ReflectiveOperationException {
        for (Class<?> type : Arrays.asList(CurrentUser.class, LocalDataStore.class, NetworkManager.class)) {
            Field f = type.getDeclaredField(type == CurrentUser.class ? "currentUser" : "instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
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
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Taps the row that shows this text in the list of the screen's container. */
    private static void openRow(Activity main, String text) {
        AbsListView list = list(main.findViewById(R.id.container));
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (AppHarness.texts(row).contains(text)) {
                list.performItemClick(row, list.getPositionForView(row), 0);
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    private static AbsListView list(View view) {
        if (view instanceof AbsListView) return (AbsListView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            AbsListView found = list(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** The user screen closes; its result goes back to the list that opened it. */
    private static void back(Activity main, Activity user) {
        user.onBackPressed();
        assertTrue(user.isFinishing());
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent,
                shadowOf(user).getResultCode(), shadowOf(user).getResultIntent());
    }

    private static String requests(Activity main) {
        return AppHarness.texts(main.findViewById(R.id.container));
    }

    @Test
    public void editsNameAndPlaceAndPhotoAndKeepsThemAfterARestart() throws Exception {
        assertNull(AppHarness.signIn("ann@example.com", "annpass"));
        Activity account = openMyAccount(Robolectric.buildActivity(MainActivity.class).setup().get());
        assertEquals("My Account", title(account));
        assertFalse(account.findViewById(R.id.edit_text_user_name).isEnabled());

        menu(account, R.id.action_edit_account);
        AppHarness.type(account, R.id.edit_text_user_name, "Ann Lee");
        AppHarness.type(account, R.id.edit_text_place_name, "Vanc");
        final AutoCompleteTextView place = (AutoCompleteTextView) account.findViewById(R.id.edit_text_place_name);
        AppHarness.idleUntil(() -> place.getAdapter().getCount() > 0);
        ((LocationPredictionView) account.findViewById(R.id.edit_text_user_location)).onItemClick(null, null, 0, 0);
        pickAndCropPhoto(account);
        save(account);

        restart();
        Activity main = AppHarness.nextScreen(Robolectric.buildActivity(SplashActivity.class).setup().get());
        final Activity again = openMyAccount(main);
        final ActionImageLayout photo = (ActionImageLayout) again.findViewById(R.id.image_view_user_image);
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
        assertEquals("Invalid Old Password", changePassword(account, "wrong", "newpass1", "newpass1"));
        assertEquals("New Password length must be greater than 5.", changePassword(account, "annpass", "abc", "abc"));
        assertEquals("Conform Password and New Password is not matching.", changePassword(account, "annpass", "newpass1", "newpass2"));
        assertEquals("Password Changed. Please save to update it.", changePassword(account, "annpass", "newpass1", "newpass1"));
        save(account);
        assertEquals("Wrong username or password.", AppHarness.signIn("ann@example.com", "annpass").getMessage());
        assertNull(AppHarness.signIn("ann@example.com", "newpass1"));

        menu(account, R.id.action_edit_account);
        AppHarness.type(account, R.id.edit_text_user_name, "Annie");
        account.onBackPressed();
        idle();
        AlertDialog discard = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(AppHarness.texts(discard.getWindow().getDecorView()).contains("Do you want to discard the changes?"));
        discard.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(account.isFinishing());
        assertEquals("Ann", CurrentUser.getCurrentUser().getName());
    }

    @Test
    public void adminActivatesOneRequestAndBlocksAnotherAndTheListShrinks() {
        server.addUser("pat@example.com", "patpass", "Pat", 3, 2);
        server.addUser("uma@example.com", "umapass", "Uma", 3, 3);
        server.addUser("dan@example.com", "danpass", "Dan", 3, 4);
        assertNull(AppHarness.signIn("admin", "admin123"));
        final Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((MainActivity) main).getNavigationDrawerFragment().selectChild(MenuItemGroup.ADMIN, MenuItemChild.ACCOUNT_REQUESTS);
        AppHarness.idleUntil(() -> requests(main).contains("3 Pending Requests"));
        assertTrue(requests(main), requests(main).contains("Pat\n  Requesting to activate account\n  Uma\n  Requesting to upgrade account\n  Dan\n  Requesting to downgrade account"));

        openRow(main, "Pat");
        Activity pat = AppHarness.nextScreen(main);
        assertEquals("Pat", title(pat));
        confirm(pat, R.id.action_activate_account);
        assertTrue(ShadowToast.showedToast("Activating Account"));
        AppHarness.idleUntil(() -> "User account is activated.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.accountStatusOf("pat@example.com"));
        back(main, pat);
        AppHarness.idleUntil(() -> requests(main).contains("2 Pending Requests") && !requests(main).contains("Pat"));

        openRow(main, "Uma");
        Activity uma = AppHarness.nextScreen(main);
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
        String itemId = server.addItem("bob@example.com", "Red bicycle", 120, 1, 0, Arrays.asList("bikes"), null);
        assertNull(AppHarness.signIn("ann@example.com", "annpass"));
        final Activity item = AppHarness.launch(new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
                .putExtra("KEY_DETAIL_ACTIVITY_BUNDLE", FragmentArguments.create(itemId, null, FragmentType.SALE_ITEM_DETAIL)));
        AppHarness.idleUntil(() -> AppHarness.describe(item).contains("Bob"));

        AppHarness.click(item, R.id.image_view_creator_icon);
        Activity bob = AppHarness.nextScreen(item);
        assertEquals("Bob", title(bob));
        Menu options = shadowOf(bob).getOptionsMenu();
        assertNull(options.findItem(R.id.action_block_account));
        menu(bob, R.id.action_send_message);
        final Activity messages = AppHarness.nextScreen(bob);
        AppHarness.type(messages, R.id.edit_text_message_text, "Is it still for sale?");
        AppHarness.click(messages, R.id.button_send_message);
        AppHarness.idleUntil(() -> "Message Sent.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(AppHarness.describe(messages).contains("Bob (1)"));
    }
}
