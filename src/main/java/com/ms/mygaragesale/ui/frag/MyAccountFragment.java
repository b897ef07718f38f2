/*
 * Shows and edits the signed-in user's profile. On create it takes the shared current user and
 * fetches a fresh copy, which CurrentUserListener merges before calling populateFields. The
 * floating button or the edit menu item switches to edit mode. A picked image runs through the
 * gallery and then a square crop, and the result is held in imageUri. A new password from the
 * password dialog waits in newPassword. saveAccount writes all of this into the current user and
 * persists it, then ProfileUpdateFragment reports failures back through onError.
 */
package com.ms.mygaragesale.ui.frag;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.ms.garagesaledeal.R;
import com.ms.mygaragesale.core.AppError;
import com.ms.mygaragesale.core.AppLog;
import com.ms.mygaragesale.core.AppPrefs;
import com.ms.mygaragesale.core.MGSApplication;
import com.ms.mygaragesale.core.PickedImages;
import com.ms.mygaragesale.core.network.HttpMethod;
import com.ms.mygaragesale.core.network.NetworkManager;
import com.ms.mygaragesale.core.network.RequestFactory;
import com.ms.mygaragesale.core.util.ApiUrls;
import com.ms.mygaragesale.core.util.LogoutUtils;
import com.ms.mygaragesale.core.util.StringUtils;
import com.ms.mygaragesale.model.CurrentUser;
import com.ms.mygaragesale.model.Location;
import com.ms.mygaragesale.model.User;
import com.ms.mygaragesale.model.UserImage;
import com.ms.mygaragesale.model.google.GLocation;
import com.ms.mygaragesale.model.google.GPlace;
import com.ms.mygaragesale.ui.BackPressHandler;
import com.ms.mygaragesale.ui.view.ActionImageLayout;
import com.ms.mygaragesale.ui.view.LocationPredictionView;
import com.ms.mygaragesale.ui.view.ImageActionListener;
import com.ms.ui.view.MaterialEditText;
import com.soundcloud.android.crop.Crop;

import java.io.File;

public class MyAccountFragment extends RefreshableItemsFragment 
						implements BackPressHandler, OnRequestFailedListener, ImageActionListener {
	
	private ActionImageLayout imageLayout;
	private MaterialEditText nameEditText;
	private EditText emailEditText, contactEditText;
	private EditText addressEditText;
	private LocationPredictionView locationView;
	private ArrayAdapter<String> spinnerAdapter;
	
	/**
	 * Cropped image waiting to be saved. Non-null counts as a change, and it is cleared once
	 * saveAccount uses it.
	 */
	private Uri imageUri;
	/**
	 * True while in edit mode. It decides which menu items onCreateOptionsMenu keeps and whether
	 * back asks about discarding.
	 */
	private boolean editing;
	private boolean passwordDialogVisible;	
	/**
	 * Taken from CurrentUser.getCurrentUser() in onCreate. saveAccount writes the edited values
	 * into it and then persists it.
	 */
	CurrentUser currentUser;
	/**
	 * Password accepted by the change dialog. It is only applied to the user when the account is
	 * saved.
	 */
	String newPassword;
	
	/**
	 * A successful crop only previews the image, which is saved with the account later. A crop
	 * error shows the library's message, and a cancelled crop changes nothing.
	 */
	private void handleCropResult(int resultCode, Intent result) {
        if (resultCode == Activity.RESULT_OK) {
        	imageUri = Crop.getOutput(result);
        	AppLog.log("captured image uri: " + imageUri.toString());
        	
        	imageLayout.setImageUri(imageUri);
        } else if (resultCode == Crop.RESULT_ERROR) {
        	// cropping failed
        	MGSApplication.showToast(Crop.getError(result).getMessage(), Toast.LENGTH_SHORT);
        }
    }
	
	private void startCrop(Uri source) {
		String path = PickedImages.createImageFile();
		
		Uri destination = Uri.fromFile(new File(path));
        // The crop is forced square and capped at 768 by 768 pixels, written to a new file from
        // PickedImages.
        new Crop(source).output(destination).asSquare().withMaxSize(768, 768).start(getActivity());
	}
	
	/**
	 * The arguments pre-fill the three fields, so when PasswordChangeClickListener reopens the
	 * dialog after a failed check, the user's input is kept. The menu passes nulls for an empty
	 * form, and CANCEL has no listener and just closes it.
	 */
	final void showChangePasswordDialog(String oldPass,String newPass,String conPass){
		if(!passwordDialogVisible){
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle("Change Password");
	        LayoutInflater inflater = LayoutInflater.from(getActivity());
	        
	        View dialogView = inflater.inflate(R.layout.view_change_password, null);
	        
	        EditText edtxtOldPass = (EditText) dialogView.findViewById(R.id.edit_text_old_password);
	        EditText edtxtNewPass = (EditText) dialogView.findViewById(R.id.edit_text_new_password);
	        EditText edtxtConfrPss = (EditText) dialogView.findViewById(R.id.edit_text_confirm_password);
	        
	        edtxtOldPass.setText(oldPass);
	        edtxtNewPass.setText(newPass);
	        edtxtConfrPss.setText(conPass);
	        
	        builder.setView(dialogView);
	        builder.setPositiveButton("UPDATE", new PasswordChangeClickListener(this,edtxtOldPass,edtxtNewPass,edtxtConfrPss));
	        builder.setNegativeButton("CANCEL", null);
	        
	        builder.create().show();
		}
	}

	private void setFieldsEnabled(boolean enabled) {
		imageLayout.setActionButtonEnabled(enabled);
		
		nameEditText.setEnabled(enabled);
		emailEditText.setEnabled(enabled);
		contactEditText.setEnabled(enabled);
		addressEditText.setEnabled(enabled);
		
		locationView.setEnabled(enabled);
	}
	
	/**
	 * Any existing fragment tagged dialog is removed in the same transaction, so only one update
	 * dialog shows. Adding it to the back stack lets back dismiss it.
	 */
	private void showConfirmDialog(boolean imageUpdated) {
		ProfileUpdateFragment dialog = ProfileUpdateFragment.newInstance(imageUpdated);
		dialog.setErrorListener(this);
		
		FragmentManager fm = getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		
		Fragment prev = fm.findFragmentByTag("dialog");
		if (prev != null) {
		    ft.remove(prev);
		}
		
		ft.addToBackStack(null);
		dialog.show(ft, "dialog");
	}
	
	/**
	 * initContent passes true to hand a surviving update dialog this fragment as its error
	 * listener again. onDestroy passes false to clear it, so a destroyed fragment gets no
	 * callbacks.
	 */
	private void updateDialogListener(boolean set) {
		FragmentManager fm = getFragmentManager();
		Fragment frag = fm.findFragmentByTag("dialog");
		if (frag == null || !(frag instanceof ProfileUpdateFragment))
			return;
		
		ProfileUpdateFragment dialog = (ProfileUpdateFragment) frag;
		dialog.setErrorListener(set ? this : null);
	}
	
	private void switchToViewMode() {
		setActionButtonIcon(R.drawable.ic_pencil_wht_24dp);
		imageLayout.setActionImageResource(R.drawable.ic_pencil_theme_color_24dp);
		animateActionButtonOut();
		
		swipeRefreshLayout.setEnabled(false);
		setFieldsEnabled(false);
		
		locationView.setHint("");
	}
	
	/**
	 * Fills the form from currentUser. A location is only set when one exists, otherwise the
	 * earlier place stays in the view.
	 */
	final void populateFields() {
		setContentState(ContentState.CONTENT_DATA);
		nameEditText.setText(currentUser.getName());
		emailEditText.setText(currentUser.getEmailId());
		contactEditText.setText(currentUser.getMobileNumber());
		addressEditText.setText(currentUser.getAddress());
		
		if (currentUser.getLocation() != null) {
			locationView.setPlace(new GPlace(currentUser.getLocation().getName()));
		}
		
		updateAccountStatusColor();
		
		// A server image id wins. Without one, a locally picked image saved with the account is
		// shown from its stored URI. The anonymous avatar covers loading and failure.
		String imageId = CurrentUser.getCurrentUser().getImageId();
		if(!StringUtils.isBlank(imageId))
			NetworkManager.getInstance(getActivity())
				.getImageLoader().get(ApiUrls.getImageUrl(imageId),
						ImageLoader.getImageListener(imageLayout.getImageView(), 
								R.drawable.ic_anonymous_avatar_40dp, R.drawable.ic_anonymous_avatar_40dp));
		else if (currentUser.getUserImage() != null && currentUser.getUserImage().getImageUri() != null) {
			imageLayout.setImageUri(Uri.parse(currentUser.getUserImage().getImageUri()));
		}
	}
	
	private void updateAccountStatusColor() {
		int accountStatus = currentUser.getAccountStatus();
		if (accountStatus == User.ACCOUNT_STATUS_ACTIVE) {
			getResources().getColor(R.color.green_material_color);
		} else if (accountStatus == User.ACCOUNT_STATUS_BLOCKED) {
			getResources().getColor(R.color.red_material_color);
		} else if (accountStatus == User.ACCOUNT_STATUS_PENDING) {
			getResources().getColor(R.color.yellow_material_color);
		} else if (accountStatus == User.ACCOUNT_STATUS_UPGRADE_PENDING) {
			getResources().getColor(R.color.orange_material_color);
		} else if (accountStatus == User.ACCOUNT_STATUS_DOWNGRADE_PENDING) {
			getResources().getColor(R.color.orange_material_color);
		}
	}
	
	/**
	 * GETs the user by id, and CurrentUserListener merges the result and refreshes the fields.
	 */
	private void fetchCurrentUser() {
		new RequestFactory<CurrentUser>().createJsonRequest(getActivity(),
				ApiUrls.getUserUrl(String.valueOf(CurrentUser.getCurrentUser().getUserId())), 
					HttpMethod.GET, CurrentUser.class, new CurrentUserListener(this))
				.send(null, false);
	}
	
	private void logout() {
		LogoutUtils.showLogoutDialog(getActivity());
	}
	
	private void switchToEditMode() {
		editing = true;
		// Rebuilds the options menu so onCreateOptionsMenu swaps in save and change-password for
		// this mode.
		getActivity().invalidateOptionsMenu();
		
		setFieldsEnabled(true);
		animateActionButtonIn();
	}
	
	/**
	 * Leaves edit mode first, so the form is read-only again even when nothing changed and the
	 * method returns early.
	 */
	private void saveAccount() {
		animateActionButtonOut();
		editing = false;
		getActivity().invalidateOptionsMenu();
		setFieldsEnabled(false);
		
		if (!hasChanges()) {
			animateActionButtonOut();
			return;
		}

		if (newPassword != null)
			currentUser.setPassword(newPassword);
		currentUser.setAddress(addressEditText.getText().toString());
		currentUser.setMobileNumber(contactEditText.getText().toString());
		currentUser.setEmailId(emailEditText.getText().toString());
		
		String newLocation = locationView.getPlace().getDescription();
		Location location = currentUser.getLocation();
		// The location only changes for a non-blank entry that differs from the stored name
		// ignoring case. For example, stored Austin and entry austin keep the old location, and a
		// blank entry never clears it.
		boolean locationChanges = (location != null && location.getName() != null) ? 
				!newLocation.equalsIgnoreCase(location.getName()) && !StringUtils.isBlank(newLocation)
				: !StringUtils.isBlank(newLocation);
				
		if (locationChanges) {
			currentUser.setLocation(new GLocation(locationView.getPlace()));
		}
		
		currentUser.setName(nameEditText.getText().toString());
		currentUser.setDataSyncd(false);
		
		boolean imageUpdated = false;
		if (imageUri != null) {
			// The local file becomes the user image, keyed by the next counter value from
			// AppPrefs. Clearing imageId makes populateFields show this local URI. Clearing
			// imageUri stops hasChanges from reporting the same image again.
			UserImage image = new UserImage(new AppPrefs().incrementCounter(), null, 
					imageUri.getPath());
			currentUser.setUserImage(image);
			currentUser.setImageId(null);
			
			imageUri = null;
			imageUpdated = true;
		}
		
		// The dialog learns whether an image was part of the update, and then the edited user is
		// persisted.
		showConfirmDialog(imageUpdated);
		currentUser.updateCurrentUser();
	}
	
	/**
	 * True for a pending image, a new password that differs from the stored one, a text field that
	 * differs exactly, or a changed name. It is also true for a location entry that differs
	 * ignoring case or has no stored name to compare against.
	 */
	private boolean hasChanges() {		
		CurrentUser user = CurrentUser.getCurrentUser();
		if (imageUri != null ||
				(newPassword != null && !newPassword.equals(user.getPassword())) ||
				!addressEditText.getText().toString().equals(user.getAddress()) ||
				!contactEditText.getText().toString().equals(user.getMobileNumber()) ||
				!emailEditText.getText().toString().equals(user.getEmailId()) ||
				(locationView.getPlace() != null 
			&& (user.getLocation() == null || user.getLocation().getName() == null || 
					!locationView.getPlace().getDescription().equalsIgnoreCase(user.getLocation().getName())))
		|| !nameEditText.getText().toString().equals(user.getName())) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * CANCEL keeps editing, and DISCARD finishes the activity without saving.
	 */
	private void confirmDiscard() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("Confirmation");
		builder.setMessage("Do you want to discard the changes?");
		
		builder.setNegativeButton("CANCEL", new CancelDiscardClickListener(this));
		builder.setPositiveButton("DISCARD", new DiscardClickListener(this));
		
		builder.create().show();
	}
	
	/**
	 * Called by the update dialog on failure: the action button is hidden and the form is refilled
	 * from currentUser. Skipped once the fragment has detached.
	 */
	@Override
	public void onError(AppError error) {
		if (getActivity() == null) return;
		
		animateActionButtonOut();
		populateFields();
	}
	
	@Override
	public void onImageActionButtonClick(ActionImageLayout layout) {
		Intent getImageIntent = new Intent(Intent.ACTION_GET_CONTENT);
    	getImageIntent.setType("image/*");
    	
    	try {
    		// Crop.REQUEST_PICK routes the picked image through onActivityResult into startCrop.
    		// When no app can pick images, a toast is shown.
    		startActivityForResult(getImageIntent, Crop.REQUEST_PICK);
    	} catch (ActivityNotFoundException e) {
    		MGSApplication.showToast(getResources().getString(R.string.crop__pick_error), Toast.LENGTH_SHORT);
    	}
	}
	
	@Override
    public boolean onBackPressed() {
        if (editing && hasChanges()) {
        	confirmDiscard();
        } else {
        	getActivity().finish();
        }
        
        // Back is always consumed here: the fragment either finishes the activity itself or leaves
        // it open for the discard prompt.
        return true;
    }
	
	@Override
	protected View createContentView() {
		LayoutInflater inflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		View rootView = inflater.inflate(R.layout.fragment_my_account, null);
		imageLayout = (ActionImageLayout) rootView.findViewById(R.id.image_view_user_image);
		imageLayout.setOnImageActionButtonListener(this);
		nameEditText = (MaterialEditText) rootView.findViewById(R.id.edit_text_user_name);
		emailEditText = (EditText) rootView.findViewById(R.id.edit_text_user_email);
		contactEditText = (EditText) rootView.findViewById(R.id.edit_text_user_contact);
		addressEditText = (EditText) rootView.findViewById(R.id.edit_text_user_address);
		locationView = (LocationPredictionView) rootView.findViewById(R.id.edit_text_user_location);
		
		return rootView;
	}
	
	/**
	 * View mode is set before the fields are filled. Then a dialog left from before recreation
	 * gets this fragment as its listener again.
	 */
	@Override
	protected void initContent() {
		switchToViewMode();
		populateFields();
		
		updateDialogListener(true);
	}
	
	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host must be an ActionBarActivity, or this cast fails.
        ActionBarActivity activity = (ActionBarActivity) getActivity();
        activity.getSupportActionBar().setTitle("My Account");
    }
	
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        // 9162: image picked from the gallery, 6709: result of the crop screen
        if (requestCode == Crop.REQUEST_PICK && resultCode == Activity.RESULT_OK) {            
            // Only a successful pick starts cropping. Every crop result, errors included, goes to
            // handleCropResult, and other results are ignored.
            startCrop(result.getData());
        } else if (requestCode == Crop.REQUEST_CROP) {
        	handleCropResult(resultCode, result);
        }
    }
	
	@Override
	public void onClick(View v) {
		if (v == floatingActionButton) {
			switchToEditMode();
		}
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		currentUser = CurrentUser.getCurrentUser();
		
		String[] values = new String[] {"User", "Moderator", "Admin"};
		spinnerAdapter = new ArrayAdapter<String>(getActivity(), 
				R.layout.view_spinner_text, values);
		
		fetchCurrentUser();
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.my_account, menu);
		
		// The menu resource holds all four actions. View mode keeps edit and logout, and edit mode
		// keeps save and change password.
		if (!editing) {
			menu.removeItem(R.id.action_save_account);
			menu.removeItem(R.id.action_change_password);
		} else {
			menu.removeItem(R.id.action_edit_account);
			menu.removeItem(R.id.action_logout);
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		updateDialogListener(false);
	}
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {        
        // The superclass result is kept for items not handled here, and the four account actions
        // always report handled.
        boolean ret = super.onOptionsItemSelected(item);
        
        switch (item.getItemId()) {
            case R.id.action_save_account:                
                saveAccount();
                ret = true;
                break;
            case R.id.action_edit_account:
            	switchToEditMode();
            	ret = true;
            	break;
            case R.id.action_change_password:
            	showChangePasswordDialog(null, null, null);
            	ret = true;
            	break;
            case R.id.action_logout:
            	logout();
            	ret = true;
            	break;
            default:
                break;
        }
        
        return ret;
	}
}
