/*
 * Collects a new sale item and hands it to a CreateSaleItemFragment dialog for posting. Each
 * picked image is cropped square and passed to a ResizeImageTask. pickedImages holds the image
 * file paths, and imageAdapter shows them. validateForm sets canSubmit and refreshes the post
 * action in the menu. Posting copies the form into saleItem and shows the dialog under the
 * "dialog" tag. setDialogTarget attaches this fragment as the dialog's error listener when the
 * view is built and detaches it on destroy.
 */
package com.ms.mygaragesale.ui.frag;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.ms.garagesaledeal.R;
import com.ms.mygaragesale.core.AppError;
import com.ms.mygaragesale.core.AppLog;
import com.ms.mygaragesale.core.MGSApplication;
import com.ms.mygaragesale.core.PickedImages;
import com.ms.mygaragesale.model.CurrentUser;
import com.ms.mygaragesale.model.SaleItem;
import com.ms.mygaragesale.ui.BackPressHandler;
import com.ms.mygaragesale.ui.view.FloatingActionButton;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

/**
 * Form for a new sale item: up to three cropped and resized images, title, description, price,
 * categories and a shipping choice. It keeps its instance across configuration changes, so
 * pickedImages and a running resize task outlive the view.
 */
public class CreateSaleItemFormFragment extends Fragment implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, BackPressHandler, OnRequestFailedListener {

    protected FloatingActionButton addImageButton;
    protected GridView imageGrid;
    protected EditText titleField;
    protected EditText descriptionField;
    protected EditText priceField;
    protected EditText categoriesField;
    protected RadioGroup shippingGroup;
    protected RadioButton noShippingButton;

    /**
     * Holds the file paths of the form's images and survives rotation with the retained instance.
     * It drives the add button, the submit rule, the unsaved-change check and the posted item.
     */
    protected ArrayList<String> pickedImages;
    /**
     * Built only in submitSaleItem and passed to the post dialog. It stays null until the first
     * submit.
     */
    protected SaleItem saleItem;
    /**
     * Set only by validateForm and cleared on submit. onCreateOptionsMenu reads it to enable or
     * disable the post action.
     */
    protected boolean canSubmit;
    protected int shippingType = 0;

    /**
     * Created once in onCreate, so the retained adapter is reattached to each new grid in
     * setupListeners.
     */
    PickedImageAdapter imageAdapter;
    /**
     * Read from the arguments once. It decides the title, the categories requirement and the value
     * getSponsored reports.
     */
    private boolean sponsored;
    /**
     * Null until the first crop succeeds, which is why onDestroy checks it before cancelling.
     */
    private ResizeImageTask resizeTask;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Called here rather than in onCreate, so the activity has finished its own onCreate and
        // its support action bar is set up.
        updateTitle();
    }

    /**
     * A pick result starts a crop. A crop result is handled for any result code, so a crop error
     * can still be reported.
     */
    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent result) {
        // Handle the picked image and the cropped image
        if (requestCode == Crop.REQUEST_PICK && resultCode == Activity.RESULT_OK) {
            // The picked content Uri goes straight to the cropper, and the pick itself is not
            // stored.
            startCrop(result.getData());
        } else if (requestCode == Crop.REQUEST_CROP) {
            handleCropResult(resultCode, result);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        if (radioGroup == shippingGroup) {
            // shippingType is 0 for no shipping, 1 for domestic and 2 for international. Any other
            // checked id leaves it unchanged.
            switch (checkedId) {
                case R.id.radio_button_no_shipping:
                    shippingType = 0;
                    return;
                case R.id.radio_button_domestic_shipping:
                    shippingType = 1;
                    return;
                case R.id.radio_group_international_shipping:
                    shippingType = 2;
                    return;
            }
        }

    }

    @Override
    public void onClick(View v) {
        if (v == addImageButton) {
            // The chosen image comes back through onActivityResult under Crop.REQUEST_PICK.
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
            try {
                startActivityForResult(intent, Crop.REQUEST_PICK);
            } catch (ActivityNotFoundException e) {
                MGSApplication
                        .showToast(getResources().getString(R.string.crop__pick_error), Toast.LENGTH_SHORT);
            }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With the instance retained, onCreate runs once per form, so the cleanup below never
        // wipes images picked earlier in the same form after a rotation.
        setRetainInstance(true);
        setHasOptionsMenu(true);
        // Arguments must be set. A missing key reads as false, which gives a normal, non-sponsored
        // item.
        sponsored = getArguments().getBoolean("KEY_CREATE_SPONSORED_ITEM");

        // cleanup of old images....
        PickedImages.deletePickedImages();

        pickedImages = new ArrayList<>();
        imageAdapter = new PickedImageAdapter(this);
        AppLog.log(getResources().getConfiguration().smallestScreenWidthDp + " much width");
    }

    /**
     * The post action follows canSubmit. validateForm invalidates the menu whenever that flag
     * flips, and a disabled icon is dimmed to alpha 100 of 255.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The menu is inflated anew on each invalidateOptionsMenu, and the alpha and enabled state
        // are reapplied from canSubmit each time.
        inflater.inflate(R.menu.add_new_sale_item, menu);
        MenuItem postItem = menu.findItem(R.id.action_create_sale_item);
        if (canSubmit) {
            postItem.getIcon().setAlpha(255);
            postItem.setEnabled(true);
        } else {
            // An alpha of 100 out of 255 is about 39 percent opacity.
            postItem.getIcon().setAlpha(100);
            postItem.setEnabled(false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_create_sale_item, container, false);
        // This runs again after each rotation, so every view field is rebound to the new layout
        // while the picked data stays.
        addImageButton = (FloatingActionButton) rootView.findViewById(R.id.action_button_add_image);
        titleField = (EditText) rootView.findViewById(R.id.edit_text_post_title);
        descriptionField = (EditText) rootView.findViewById(R.id.edit_text_post_description);
        priceField = (EditText) rootView.findViewById(R.id.edit_text_post_price);
        categoriesField = (EditText) rootView.findViewById(R.id.edit_text_post_categories);
        imageGrid = (GridView) rootView.findViewById(R.id.grid_view_image_picked);
        shippingGroup = (RadioGroup) rootView.findViewById(R.id.radio_group_shipping_info);
        noShippingButton = (RadioButton) rootView.findViewById(R.id.radio_button_no_shipping);
        // Listeners are attached only after every field is bound, because setupListeners uses all
        // of them.
        setupListeners();
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Runs only when the form really ends, not on rotation, because the instance is retained.
        super.onDestroy();
        // Detach from a shown post dialog so it cannot call back into this destroyed fragment.
        setDialogTarget(false);
        // cancel(true) may interrupt the running task, and a cancelled AsyncTask's result is not
        // delivered through onPostExecute.
        if (resizeTask != null) {
            resizeTask.cancel(true);
        }
    }

    @Override
    public void onError(AppError error) {
        // Only a null error finishes the activity. A real error leaves the form open.
        if (error == null) {
            getActivity().finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The superclass result is kept for items this fragment does not handle.
        boolean rv = super.onOptionsItemSelected(item);
        if (item.getItemId() == R.id.action_create_sale_item) {
            // canSubmit is cleared before posting so a second tap cannot submit twice.
            // Invalidating the menu disables the icon straight away.
            if (canSubmit) {
                canSubmit = false;
                getActivity().invalidateOptionsMenu();
                submitSaleItem();
            }
            // The tap is consumed even when canSubmit is false.
            rv = true;
        }
        return rv;
    }

    /**
     * Always consumes back. If a title, price, description or image is present, it asks before
     * leaving. Categories alone do not count as changes.
     */
    @Override
    public boolean onBackPressed() {

        if (hasUnsavedChanges()) {
            showDiscardDialog();
        } else {
            // With nothing to lose, the activity closes without asking.
            getActivity().finish();
        }

        // Returning true stops the host activity from running its own back handling.
        return true;

    }

    /**
     * Set-up listeners for components.
     */
    protected void setupListeners() {
        // The default is checked before the listener is attached, so it fires no callback and
        // matches the initial shippingType of 0.
        noShippingButton.setChecked(true);
        shippingGroup.setOnCheckedChangeListener(this);

        addImageButton.setOnClickListener(this);
        // The adapter instance created in onCreate is set on each new grid after recreation.
        imageGrid.setAdapter(imageAdapter);

        titleField.addTextChangedListener(new FormTextWatcher(this));
        descriptionField.addTextChangedListener(new FormTextWatcher(this));
        priceField.addTextChangedListener(new FormTextWatcher(this));
        // Categories are watched too, because they count toward a sponsored item's submit rule.
        categoriesField.addTextChangedListener(new FormTextWatcher(this));

        // Re-attach to a post dialog that survived recreation.
        setDialogTarget(true);
    }

    /**
     * Reports 1 for a sponsored item and 0 otherwise. The radio choice is held separately in
     * shippingType, and both go into the SaleItem.
     */
    protected int getSponsored() {
        return sponsored ? 1 : 0;
    }

    /**
     * Add/Update button display status based on presence of images.
     */
    final void updateAddButton() {
        // At most three images. The add button hides at three and shows again after a removal.
        if (pickedImages.size() >= 3) {
            // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift
            // when the button hides.
            addImageButton.setVisibility(View.INVISIBLE);
        } else {
            addImageButton.setVisibility(View.VISIBLE);
        }

        // The image count is part of the submit rule, so every change to it revalidates.
        validateForm();
    }

    /**
     * Delete temporarily picked image files.
     */
    final void deletePickedFiles() {
        // Only paths still in pickedImages are deleted. A removed image's file was already deleted
        // when it was removed.
        for (String filePath : pickedImages) {
            deleteFile(filePath);
        }
    }

    /**
     * Remove a given file from storage.
     */
    void deleteFile(String filePath) {
        File file = new File(filePath);
        // The boolean result of delete is not checked, so a file that is already gone is silently
        // ignored.
        file.delete();
    }

    /**
     * Starts image cropping activity on selected image.
     */
    private void startCrop(final Uri source) {
        // Each crop writes to a new file, square and no larger than 768 by 768, and that file then
        // goes to the resize task.
        final String dest = PickedImages.createImageFile();

        // Starting the crop with this fragment sends its result back to this fragment's
        // onActivityResult under Crop.REQUEST_CROP.
        new Crop(source).output(Uri.fromFile(new File(dest))).asSquare()
                .withMaxSize(768, 768).start(getActivity(), this);
    }

    /**
     * Handles a cropped image result.
     *
     * @param resultCode The standard Activity result codes.
     * @param result     The intent with the crop output.
     */
    private void handleCropResult(int resultCode, Intent result) {
        if (resultCode == Activity.RESULT_OK) {
            // getOutput gives back the Uri passed to output in startCrop, so this path is the file
            // created there.
            String path = Crop.getOutput(result).getPath();
            // Resizing runs off the main thread. Only the latest task is kept, so only it is
            // cancelled in onDestroy.
            resizeTask = new ResizeImageTask(this);
            resizeTask.execute(path);
        } else if (resultCode == Crop.RESULT_ERROR) {
            // The crop library supplies the error, and its message is shown as is.
            Throwable e = Crop.getError(result);
            MGSApplication.showToast(e.getMessage(), Toast.LENGTH_SHORT);
        }
    }

    private boolean hasUnsavedChanges() {
        return titleField.getText().toString().length() > 0 || priceField.getText().toString().length() > 0 ||
                descriptionField.getText().toString().length() > 0 || pickedImages.size() > 0;
    }

    /**
     * Validate sale item form.
     */
    protected void validateForm() {

        boolean previous = canSubmit;

        // The hint checks the trimmed title, while the submit rule below counts the raw length.
        if (titleField.getText().toString().trim().length() < 4) {
            titleField.setError("length must me greater than 3");
        } else {
            titleField.setError(null);
        }

        // Every item needs a title of at least 4 characters, a price, a description and one image.
        // A sponsored item also needs categories.
        if (sponsored && titleField.getText().toString().length() >= 4 && priceField.getText().toString().length() > 0
                && descriptionField.getText().toString().length() > 0 && categoriesField.getText().toString().length() > 0
                && !pickedImages.isEmpty()) {

            // Example: a sponsored item with title "Lamp", price "5", a description and one image
            // but empty categories fails here. It then falls through to canSubmit = false, because
            // the next branch requires !sponsored.
            canSubmit = true;
        } else if (!sponsored && titleField.getText().toString().length() >= 4 && priceField.getText().toString()
                .length() > 0 && descriptionField.getText().toString().length() > 0 && !pickedImages.isEmpty()) {

            canSubmit = true;
        } else {
            // Also reached whenever no image is picked, whatever the text fields hold.
            canSubmit = false;
        }

        // The menu is rebuilt only when the state changes, not on every keystroke.
        if (previous != canSubmit) {
            // request action bar update when status chages.
            getActivity().invalidateOptionsMenu();
        }
    }

    /**
     * Displays dialog to post sale item.
     */
    private void showPostDialog() {
        // Only one post dialog exists under the tag "dialog", which is the same tag
        // setDialogTarget looks up.
        CreateSaleItemFragment f = CreateSaleItemFragment.newInstance(saleItem);
        f.setErrorListener(this);
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment prev = fm.findFragmentByTag("dialog");
        // A leftover dialog is removed in the same transaction that shows the new one.
        if (prev != null) {
            ft.remove(prev);
        }
        // Added to the back stack, so back dismisses the dialog and returns to the form.
        ft.addToBackStack(null);
        f.show(ft, "dialog");
    }

    private void showDiscardDialog() {

        // Built fresh on each back press. As a plain AlertDialog rather than a DialogFragment, it
        // is not restored after rotation.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Discard Changes");
        builder.setMessage("Do you want to discard the changes?");
        builder.setNegativeButton("CANCEL", new DiscardCancelListener(this));
        builder.setPositiveButton("DISCARD", new DiscardChangesListener(this));
        builder.create().show();
    }

    /**
     * Update action bar title.
     */
    protected void updateTitle() {
        ((ActionBarActivity) getActivity()).getSupportActionBar().setTitle(sponsored ? "Create Sponsored Ad Post" : "Sell New Item");
    }

    /**
     * Set or unset the (this) as listener of dialog fragment.
     */
    private void setDialogTarget(boolean set) {
        FragmentManager fm = getFragmentManager();
        Fragment previousFragment = fm.findFragmentByTag("dialog");

        // The instanceof check skips any other fragment that uses the same tag.
        if (previousFragment != null && previousFragment instanceof CreateSaleItemFragment) {
            CreateSaleItemFragment createFragment = (CreateSaleItemFragment) previousFragment;
            // Passing null detaches this fragment, and the dialog is then left with no error
            // listener.
            createFragment.setErrorListener(set ? this : null);
        }
    }

    private void submitSaleItem() {
        // A copy, so later edits to pickedImages do not change the item being posted.
        ArrayList<String> imagePathList = new ArrayList<>(pickedImages.size());
        for (String path : pickedImages) {
            imagePathList.add(path);
        }

        // The price text must parse as an int. validateForm only checks that it is non-empty, so
        // text such as "12.5" or "99999999999" is refused here.
        int price;
        try {
            // parseInt does not trim, so a price such as " 5" with a leading space is also
            // refused.
            price = Integer.parseInt(priceField.getText().toString());
        } catch (NumberFormatException e) {
            // canSubmit was already cleared in onOptionsItemSelected, so the post action stays
            // disabled until validateForm runs again and sets it.
            priceField.setError("invalid price");
            return;
        }
        // Both Date arguments are the time of submission.
        saleItem = new SaleItem(null, titleField.getText().toString(), descriptionField.getText().toString(),
                price, new Date(), new Date(), 3,
                CurrentUser.getCurrentUser(), imagePathList, null, CurrentUser.getCurrentUser().getLocation(),
                getSponsored(), shippingType);
        saleItem.setCategories(categoriesField.getText().toString());
        // The images are set again after the constructor, to the same copied list.
        saleItem.setImages(imagePathList);

        // The dialog is shown only after the price parses, so a refused price leaves the form as
        // it is.
        showPostDialog();
    }

}
