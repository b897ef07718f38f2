/*
 * Lets the user pick a location, saves it on the current user, then opens a ProfileUpdateFragment
 * dialog and reacts to what the dialog reports through onError. onCreate wires the
 * LocationPredictionView and the update button. onClick checks the place text, stores it on the
 * user and opens the dialog. When the dialog calls onError, a null error opens DetailActivity with
 * CreateSaleItemFormFragment and closes this screen, and a non-null error shows its message as a
 * toast. The dialog's listener is cleared whenever the dialog is dismissed here and in onDestroy,
 * so the dialog cannot call back into a closed activity.
 */
package com.ms.mygaragesale.ui.location;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.ms.garagesaledeal.R;
import com.ms.mygaragesale.core.AppError;
import com.ms.mygaragesale.core.MGSApplication;
import com.ms.mygaragesale.core.util.StringUtils;
import com.ms.mygaragesale.model.CurrentUser;
import com.ms.mygaragesale.model.google.GLocation;
import com.ms.mygaragesale.ui.DetailActivity;
import com.ms.mygaragesale.ui.MGSActivity;
import com.ms.mygaragesale.ui.frag.CreateSaleItemFormFragment;
import com.ms.mygaragesale.ui.frag.OnRequestFailedListener;
import com.ms.mygaragesale.ui.frag.ProfileUpdateFragment;
import com.ms.mygaragesale.ui.view.LocationPredictionView;

public class UpdateLocationActivity extends MGSActivity implements View.OnClickListener, OnRequestFailedListener {
	
	private LocationPredictionView locationPredictionView;
	private Button updateButton;
	
	private ProfileUpdateFragment locationDialog;
    /**
     * Any fragment already tagged "dialog" is removed in the same transaction, so only one such
     * dialog is shown. The transaction goes on the back stack, so Back reverses it. The field
     * holds the newest dialog so that onError and onDestroy can detach its listener.
     */
    private void showLocationDialog(boolean forCreateSale) {
		locationDialog = ProfileUpdateFragment.newInstance(forCreateSale);
		locationDialog.setErrorListener(this);
	    FragmentManager fm = getFragmentManager();
	    FragmentTransaction ft = fm.beginTransaction();
	    Fragment prev = fm.findFragmentByTag("dialog");
	    if (prev != null) {
	        ft.remove(prev);
	    }
	    ft.addToBackStack(null);
	    locationDialog.show(ft, "dialog");
	}

	@Override
	public void onError(AppError error) {
		// The listener is detached before dismissing, so the dialog cannot report into this
		// activity a second time.
		if(locationDialog != null) {
			locationDialog.setErrorListener(null);
			locationDialog.dismiss();
		}
		// A null error leads to the sale-creation screen. The fragment class and the flag travel
		// in a nested bundle stored under KEY_DETAIL_ACTIVITY_BUNDLE.
		if(error == null) {
			/**
			 * launch the {@link CreateSaleItemFormFragment}
			 */			
			Intent intent = new Intent(this, DetailActivity.class);
			
			// add the class name of the actual detail fragment
			Bundle bundle = new Bundle();
			bundle.putSerializable("KEY_FRAGMENT_CLASS_NAME", CreateSaleItemFormFragment.class);
			bundle.putBoolean("KEY_CREATE_SPONSORED_ITEM", false);
			intent.putExtra("KEY_DETAIL_ACTIVITY_BUNDLE", bundle);
			
			startActivity(intent);
			// Finishing here removes this screen, so Back from the form does not return to the
			// location step.
			finish();
			
		} else {
			// show toast message
			MGSApplication.showToast(error.getMessage(), Toast.LENGTH_LONG);
		}
	}
	
	public void setupActionBar() {
		ActionBar actionbar = getSupportActionBar();
		if(actionbar != null) {
			actionbar.setDisplayShowTitleEnabled(true);
			actionbar.setTitle("Update Your Location");
			actionbar.setDisplayHomeAsUpEnabled(true);
		}
	}
	
	@Override
	public void onClick(View view) {
		// When no suggestion was picked, getPlace wraps the typed text, so this check then applies
		// to what the user typed.
		if(StringUtils.isBlank(locationPredictionView.getPlace().getDescription())) {
			MGSApplication.showToast("Please enter location.", Toast.LENGTH_LONG);
			return;
		}
		// The location is stored on the shared current user and flagged as not yet synced before
		// updateCurrentUser runs. The dialog shown next is created with forCreateSale set to
		// false.
		CurrentUser cUser = CurrentUser.getCurrentUser();
		cUser.setLocation(new GLocation(locationPredictionView.getPlace()));
		cUser.setDataSyncd(false);
		cUser.updateCurrentUser();
		
		showLocationDialog(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_location);
        setupActionBar();
        
        locationPredictionView = (LocationPredictionView) findViewById(R.id.location_prediction_view);
        locationPredictionView.setEnabled(true);
        
        updateButton = (Button) findViewById(R.id.button_update_location);
        updateButton.setOnClickListener(this);
	}
	
	@Override
	protected void onDestroy() {
		// A dialog can outlive the activity, so its listener is cleared here to stop onError from
		// reaching a destroyed activity.
		if(locationDialog != null) {
			locationDialog.setErrorListener(null);
		}
		super.onDestroy();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	        // Up only finishes the activity. The call still reaches super, and the method returns
	        // super's result.
	        case android.R.id.home:
	            finish();
	            break;
	        default:
	            break;
	    }
	    return super.onOptionsItemSelected(item);
	}
}
