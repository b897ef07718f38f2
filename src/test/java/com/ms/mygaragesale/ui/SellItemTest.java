/*
 * Drives the sell-item screens end to end under Robolectric against the StubServer that
 * AppHarness.reset() returns. A user is signed in, and MainActivity's floating button then opens
 * either the location screen or the item form. addPhoto feeds pictures through the harness's
 * gallery-and-crop step. Each test reads its outcome from what a user would see: toasts, field
 * errors, the post button's enabled state, finishing activities and lists refreshed over the
 * network. setUp must run first, since every test signs in against the reset server.
 */
package com.ms.mygaragesale.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.android.volley.toolbox.NetworkImageView;
import com.ms.garagesaledeal.R;
import com.ms.mygaragesale.AppHarness;
import com.ms.mygaragesale.model.CurrentUser;
import com.ms.mygaragesale.model.MenuItemChild;
import com.ms.mygaragesale.model.MenuItemGroup;
import com.ms.mygaragesale.ui.frag.CreateSaleItemFormFragment;
import com.ms.mygaragesale.ui.location.UpdateLocationActivity;
import com.ms.mygaragesale.ui.view.ActionImageLayout;
import com.ms.mygaragesale.ui.view.LocationPredictionView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J12 sell an item, J13 sponsored ad post, J14 the location gate. The test plays the gallery and
 * the crop screen; pictures are decoded for real (NATIVE graphics).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SellItemTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = AppHarness.reset();
        // The account that three of the tests sign in with; the second test signs in as the seeded
        // admin instead.
        server.addUser("ann@example.com", "annpass", "Ann", 3, 1);
    }

    @Test
    public void userWithoutAPlaceSetsOneOnTheLocationScreenThenReachesTheForm() {
        assertNull(AppHarness.signIn("ann@example.com", "annpass"));
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // This account has no place yet, so the button opens UpdateLocationActivity rather than
        // the form, as the next assertion checks.
        AppHarness.click(main, R.id.floating_action_button);
        final Activity gate = AppHarness.nextScreen(main);
        assertTrue(gate instanceof UpdateLocationActivity);
        assertTrue(AppHarness.describe(gate).contains("Update Your Location"));

        // Pressing update with the place field still empty is refused with a toast, and the gate
        // stays open.
        AppHarness.click(gate, R.id.button_update_location);
        assertEquals("Please enter location.", ShadowToast.getTextOfLatestToast());
        AppHarness.type(gate, R.id.edit_text_place_name, "Vanc");
        final EditText place = (EditText) gate.findViewById(R.id.edit_text_place_name);
        // Predictions for "Vanc" arrive asynchronously, so the looper is idled until the field's
        // adapter holds at least one before position 0 is picked.
        AppHarness.idleUntil(() -> ((android.widget.AutoCompleteTextView) place).getAdapter().getCount() > 0);
        ((LocationPredictionView) gate.findViewById(R.id.location_prediction_view)).onItemClick(null, null, 0, 0);
        AppHarness.click(gate, R.id.button_update_location);

        // With a place chosen, the gate opens the form and finishes itself, and the stored user
        // location becomes valid.
        Activity form = AppHarness.nextScreen(gate);
        assertTrue(AppHarness.describe(form).contains("Sell New Item"));
        assertTrue(gate.isFinishing());
        assertTrue(CurrentUser.getCurrentUser().getLocation().isLocationValid());
    }

    @Test
    public void sellsAnItemWithOneOfTwoPhotosAndFindsItAmongMyPendingPosts() throws IOException {
        // the seeded admin has a place, so "+" opens the form straight away
        assertNull(AppHarness.signIn("admin", "admin123"));
        final Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHarness.click(main, R.id.floating_action_button);
        final Activity form = AppHarness.nextScreen(main);
        assertTrue(AppHarness.describe(form).contains("Sell New Item"));

        // Two photos go in, 90 x 90 and then 60 x 100. Clicking the second child of the first tile
        // removes the 90 x 90 one, so the grid is left with one entry.
        addPhoto(form, 90, 90);
        addPhoto(form, 60, 100);
        GridView grid = (GridView) form.findViewById(R.id.grid_view_image_picked);
        ActionImageLayout first = (ActionImageLayout) grid.getChildAt(0);
        first.getChildAt(1).performClick();
        assertEquals(1, grid.getAdapter().getCount());

        // A three-letter title is too short: its error shows as soon as it is typed, and the post
        // button stays disabled while it stands.
        AppHarness.type(form, R.id.edit_text_post_title, "Art");
        AppHarness.type(form, R.id.edit_text_post_description, "Blue, comfy");
        // The 11-digit price is not flagged while typing. It is refused with an error only when
        // post is pressed, and the form stays open.
        AppHarness.type(form, R.id.edit_text_post_price, "99999999999");
        assertEquals("length must me greater than 3", ((EditText) form.findViewById(R.id.edit_text_post_title)).getError());
        assertFalse(postButton(form).isEnabled());
        AppHarness.type(form, R.id.edit_text_post_title, "Armchair");
        postButton(form).performClick();
        assertEquals("invalid price", ((EditText) form.findViewById(R.id.edit_text_post_price)).getError());
        assertFalse(form.isFinishing());
        AppHarness.type(form, R.id.edit_text_post_price, "40");
        postButton(form).performClick();
        // Posting completes asynchronously, so the looper is idled until the form finishes before
        // the success toast is read.
        AppHarness.idleUntil(form::isFinishing);
        assertEquals("New sale item created successfully.", ShadowToast.getTextOfLatestToast());

        ((MainActivity) main).getNavigationDrawerFragment().selectChild(MenuItemGroup.MY_POSTS, MenuItemChild.MY_PENDING_POSTS);
        AppHarness.idleUntil(() -> AppHarness.texts(main.findViewById(R.id.container)).contains("Armchair"));
        final NetworkImageView photo = (NetworkImageView) main.findViewById(R.id.image_view_sale_item_one);
        // The item's photo loads over the network after its text, hence this second wait.
        AppHarness.idleUntil(() -> photo.getDrawable() != null);
        // the kept photo is the second one, cropped to 60 x 60
        assertEquals(60, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void sponsoredAdPostNeedsCategories() throws IOException {
        assertNull(AppHarness.signIn("ann@example.com", "annpass"));
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((MainActivity) main).getNavigationDrawerFragment().selectChild(MenuItemGroup.ALL_POSTS, MenuItemChild.SPONSORED_POSTS);
        shadowOf(Looper.getMainLooper()).idle();
        AppHarness.click(main, R.id.floating_action_button);
        final Activity form = AppHarness.nextScreen(main);
        assertTrue(AppHarness.describe(form).contains("Create Sponsored Ad Post"));

        addPhoto(form, 80, 80);
        AppHarness.type(form, R.id.edit_text_post_title, "Lawn mower");
        AppHarness.type(form, R.id.edit_text_post_description, "Works");
        AppHarness.type(form, R.id.edit_text_post_price, "75");
        // A photo, title, description and price are not enough here: post stays disabled until
        // categories are typed as well.
        assertFalse(postButton(form).isEnabled());
        AppHarness.type(form, R.id.edit_text_post_categories, "garden, tools");
        postButton(form).performClick();
        AppHarness.idleUntil(form::isFinishing);
        assertEquals("Sponsored Ad Post created successfully.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void formTakesThreePhotosAtMostAndDiscardsThemOnBack() throws IOException {
        assertNull(AppHarness.signIn("ann@example.com", "annpass"));
        // Opens the form directly in DetailActivity, without MainActivity, passing the fragment
        // class to show and a non-sponsored flag inside the bundle extra.
        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY_FRAGMENT_CLASS_NAME", CreateSaleItemFormFragment.class);
        bundle.putBoolean("KEY_CREATE_SPONSORED_ITEM", false);
        final Activity form = AppHarness.launch(new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
                .putExtra("KEY_DETAIL_ACTIVITY_BUNDLE", bundle));
        for (int i = 0; i < 3; i++) {
            addPhoto(form, 50, 50);
        }
        // After the third photo the add button is hidden; INVISIBLE keeps its place in the layout.
        assertEquals(View.INVISIBLE, form.findViewById(R.id.action_button_add_image).getVisibility());
        GridView grid = (GridView) form.findViewById(R.id.grid_view_image_picked);
        List<File> picked = new ArrayList<>();
        // The adapter's items are file paths. They are collected now so the files can still be
        // checked after the form is gone.
        for (int i = 0; i < 3; i++) {
            picked.add(new File((String) grid.getAdapter().getItem(i)));
        }

        // Back with photos picked asks for confirmation. Confirming discards everything: the form
        // finishes and every picked file is deleted.
        form.onBackPressed();
        assertTrue(AppHarness.confirmDialog().contains("Discard Changes"));
        assertTrue(form.isFinishing());
        for (File file : picked) {
            assertFalse(file.exists());
        }
    }

    /**
     * The form's post action in the action bar, once the menu has caught up with the form.
     */
    private static View postButton(Activity form) {
        // Without this idle the enabled state read below could still reflect the input before the
        // last typing.
        shadowOf(Looper.getMainLooper()).idle();
        return form.findViewById(R.id.action_create_sale_item);
    }

    /**
     * Taps the add button; the gallery gives a picture of width x height and the crop screen its square.
     */
    private static void addPhoto(Activity form, int width, int height) throws IOException {
        final GridView grid = (GridView) form.findViewById(R.id.grid_view_image_picked);
        // Counting before the tap lets the wait below end only when this photo has actually been
        // added to the grid.
        final int before = grid.getAdapter().getCount();
        AppHarness.click(form, R.id.action_button_add_image);
        Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xFF3366CC);
        AppHarness.pickAndCrop(form, picture);
        AppHarness.idleUntil(() -> grid.getAdapter().getCount() > before);
    }
}
