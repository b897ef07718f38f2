/*
 * Runs a login, sign-up or sign-up-state check behind a loading dialog and, when location is
 * needed, tries to store the device's current location on CurrentUser before continuing. The mode
 * from newInstance picks the AuthUtility call, and results come back through the AuthListener
 * methods. A LOCATION_UNAVAILABLE_ERROR leads through checkLocationSettings, an optional settings
 * prompt, LocationHelper and a geocoder, and every branch ends in resumeSignUp. The
 * package-visible flags are shared with the prompt listeners and LocationTimeoutHandler, which set
 * or read them.
 */
package com.ms.mygaragesale.ui.frag;

import android.app.AlertDialog;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.ms.mygaragesale.core.AppError;
import com.ms.mygaragesale.core.AppLog;
import com.ms.mygaragesale.core.ErrorType;
import com.ms.mygaragesale.core.MGSApplication;
import com.ms.mygaragesale.core.util.AuthListener;
import com.ms.mygaragesale.core.util.AuthUtility;
import com.ms.mygaragesale.core.util.LocationCallback;
import com.ms.mygaragesale.core.util.LocationHelper;
import com.ms.mygaragesale.model.CurrentUser;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class AuthDialogFragment extends LoadingMessageDialogFragment implements AuthListener, LocationCallback {
    /**
     * Selects the call made in startAuthentication: 0 logs in, 1 resolves location, and any other
     * value checks sign-up state.
     */
    private int mode;
    private AuthUtility authUtility;

    LocationHelper locationFetcher;
    boolean locationReceived;
    boolean locationPromptHandled;
    boolean checkLocationOnResume;

    public static AuthDialogFragment newInstance(int mode) {
        AuthDialogFragment dialog = new AuthDialogFragment();
        dialog.mode = mode;
        return dialog;
    }

    private void handleLocation(Location loc) {
        if (loc != null) {
            AppLog.log(Log.DEBUG, "MGS::AuthDialogFrag", "lat:" + loc.getLatitude() + ", lon:" + loc.getLongitude());
            // Asks for at most one address; its lines are joined with ", ", so lines A and B give
            // "A, B".
            Geocoder gcd = new Geocoder(getActivity(), Locale.CANADA);
            List<Address> addresses = null;
            StringBuilder locationDescription = new StringBuilder();
            try {
                addresses = gcd.getFromLocation(loc.getLatitude(), loc.getLongitude(), 1);
                // An empty result takes the same IOException path as a geocoder failure, so both
                // cases still resume sign-up, only without storing this fix.
                if (addresses == null || addresses.isEmpty()) {
                    throw new IOException("No address for the location");
                }
                Address address = addresses.get(0);
                for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                    if (i != 0)
                        locationDescription.append(", ");
                    locationDescription.append(address.getAddressLine(i));
                }
                AppLog.log(Log.DEBUG, "MGS::AuthDialogFrag", "address: " + locationDescription);

                CurrentUser user = CurrentUser.getCurrentUser();
                com.ms.mygaragesale.model.Location location = new com.ms.mygaragesale.model.Location();
                location.setLatitude(loc.getLatitude());
                location.setLongitude(loc.getLongitude());
                location.setName(locationDescription.toString());
                user.setLocation(location);

                locationReceived = true;
                this.resumeSignUp();

            } catch (IOException e) {
                e.printStackTrace();
                // Sign-up goes on without a location, as after the timeout.
                locationReceived = true;
                this.resumeSignUp();
            }
            // Updates stop and the listener is detached after any non-null fix, whether or not
            // geocoding worked.
            locationFetcher.stopUpdates();
            locationFetcher.setLocationListener(null);
        } else {
            // No fix yet: if GPS or network is enabled, a fix may still arrive through
            // onLocationReceived. So a 30 000 ms timeout is posted on the main looper, and it
            // resumes sign-up if none has come by then. With both providers off, sign-up resumes
            // at once.
            LocationManager service = (LocationManager) this.getActivity().getSystemService(Context.LOCATION_SERVICE);
            boolean enabled = service.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean networkEnabled = service.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            if (enabled || networkEnabled) {
                new LocationTimeoutHandler(this, Looper.getMainLooper()).sendEmptyMessageDelayed(0, 30 * 1000);
            } else {
                resumeSignUp();
            }
        }
    }

    private void startAuthentication() {
        authUtility = AuthUtility.forCallback(this);
        if (mode == 0)
            authUtility.loginWithServer();
        else if (mode == 1)
            authUtility.resolveLocation();
        else
            authUtility.checkSignupState();
    }

    private void requestLocation() {
        locationFetcher = new LocationHelper(getActivity());
        Location loc = locationFetcher.getLocation();
        handleLocation(loc);
    }

    /**
     * Always calls resolveLocation, even with no usable location. A null location, a zero latitude
     * or longitude, or an empty name only adds a toast asking the user to set it later.
     */
    final void resumeSignUp() {
        com.ms.mygaragesale.model.Location location = CurrentUser.getCurrentUser().getLocation();
        if (location == null || location.getLatitude() == 0 || location.getLongitude() == 0 || TextUtils.isEmpty(location.getName())) {
            MGSApplication.showToast("Unable to fetch current location. Please update afterwards in my account.", Toast.LENGTH_SHORT);
        }
        authUtility.resolveLocation();
        AppLog.log(Log.DEBUG, "MGS::AuthenticationDialogFragment", "resume sign-up.");
    }

    @Override
    protected void setupMessageView() {
        super.setupMessageView();
        // pending is inherited; the check starts authentication only on the first message-view
        // setup, not on later ones.
        if (!pending) {
            pending = true;
            this.startAuthentication();
        }
    }

    @Override
    public void onLocationReceived(Location loc) {
        handleLocation(loc);
    }

    @Override
    public void onError(AppError error) {
        // While the dialog is open, errors show in its message view; once dismissed, they go to a
        // toast and the error listener instead.
        if (!dismissed) {
            if (error.getType() == ErrorType.LOCATION_UNAVAILABLE_ERROR) {
                this.checkLocationSettings();
            } else {
                // handle error
                if (error.getType() == ErrorType.CONFLICT_ERROR || error.getType() == ErrorType.UNAUTHORIZED_ERROR) {
                    // Conflict and unauthorized errors are shown with false as the second argument
                    // and make the dialog cancelable by an outside touch.
                    messageView.showError(error, false);
                    getDialog().setCanceledOnTouchOutside(true);
                } else {
                    messageView.showError(error);
                }
                showState(DialogState.MESSAGE);
            }
        } else {
            // notify
            MGSApplication.showToast(error.getMessage(), Toast.LENGTH_LONG);
            dismiss();
            if (errorListener != null) {
                errorListener.onError(error);
            }
        }
    }

    @Override
    public void onProgress(String message) {
        // show new message
        loadingView.setLoadingMessage(message);
    }

    public void checkLocationSettings() {
        onProgress("Getting Current Location..");

        // show enable GPS dialog
        final LocationManager manager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        boolean gpsEnabled = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        // With GPS off, the user is asked first. YES opens location settings and defers the fetch
        // to onResume, NO resumes sign-up, and any other dismissal is handled by DismissListener.
        if (!gpsEnabled) {
            AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
            alert.setTitle("Use Location?");
            alert.setMessage("This app wants to change your device settings: \n" +
                    "Use GPS, Wifi or network for location?");
            alert.setPositiveButton("YES", new LocationSettingsClickListener(this));
            alert.setNegativeButton("NO", new NegativeClickListener(this));
            alert.show().setOnDismissListener(new DismissListener(this));
        } else {
            requestLocation();
        }
    }

    @Override
    public void onLoggedIn() {
        // update ui
        MGSApplication.showToast("Logged In", Toast.LENGTH_LONG);

        // callback
        if (errorListener != null) {
            // Success is signalled to the listener as a null error.
            errorListener.onError(null);
        }
    }

    @Override
    public void onRetry() {
        super.onRetry();
        startAuthentication();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set when the user was sent to location settings; on return the location is requested
        // once and the flag reset.
        if (checkLocationOnResume) {
            requestLocation();
        }
        checkLocationOnResume = false;
    }


    @Override
    public void onStart() {
        super.onStart();
        // attach location listener
        if (locationFetcher != null)
            locationFetcher.setLocationListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // detach location listener
        if (locationFetcher != null)
            locationFetcher.setLocationListener(null);
    }
}
