/*
 * Shows the login and sign-up forms, collects the entered data into the CurrentUser singleton and
 * hands the actual authentication to an AuthDialogFragment shown under the tag "dialog". A
 * ViewFlipper switches between the forms by AuthMode ordinal. The instance is retained across
 * configuration changes, so the chosen form survives rotation. Email and password login starts the
 * dialog in mode 0, sign-up in mode 1 and a successful Facebook authorization in mode 2, while
 * Twitter results are forwarded to its button. The dialog reports back through onError, which
 * opens the main screen on success.
 */
package com.ms.mygaragesale.ui.frag;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.facebook.Session;
import com.facebook.SessionState;
import com.ms.garagesaledeal.R;
import com.ms.mygaragesale.core.AppError;
import com.ms.mygaragesale.core.AppLog;
import com.ms.mygaragesale.core.MGSApplication;
import com.ms.mygaragesale.core.util.StringUtils;
import com.ms.mygaragesale.model.CurrentUser;
import com.ms.mygaragesale.model.User;
import com.ms.mygaragesale.model.google.GLocation;
import com.ms.mygaragesale.ui.MainActivity;
import com.ms.mygaragesale.ui.view.FbLoginButtonEx;
import com.ms.mygaragesale.ui.view.LoadingView;
import com.ms.mygaragesale.ui.view.LocationPredictionView;
import com.ms.mygaragesale.ui.view.MessageView;
import com.ms.mygaragesale.ui.view.ViewFlipperEx;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;

public class AuthenticationFragment extends Fragment implements View.OnClickListener, OnRequestFailedListener {
    /**
     * Facebook read permissions that setupViews gives to the Facebook login button.
     */
    private static final String[] FB_READ_PERMISSIONS = {"public_profile", "email", "user_location"};
    private ViewFlipperEx viewFlipper;
    private MessageView messageView;
    private LoadingView loadingView;

    // Login Views
    private ViewGroup loginInner;
    private Button loginButton;
    private Button showSignupButton;
    private FbLoginButtonEx facebookLoginButton;
    private TwitterLoginButton twitterLoginButton;
    private EditText usernameField;
    private EditText passwordField;

    // Signup Views
    private ViewGroup signupInner;
    private Button showLoginButton;
    private Button signupButton;
    private EditText newEmailField;
    private EditText newPasswordField;
    private EditText newNameField;
    private EditText newMobileField;
    private LocationPredictionView locationPredictionView;
    /**
     * The form on display; starts as LOGIN in onCreate and is kept across rotation because the
     * instance is retained.
     */
    private AuthMode currentState;

    public static AuthenticationFragment newInstance() {
        return new AuthenticationFragment();
    }

    /**
     * Removes any fragment tagged "dialog" in the same transaction, so only one auth dialog is
     * shown. The transaction goes on the back stack so Back dismisses the dialog, and the new
     * dialog reports to this fragment through setErrorListener.
     */
    void showAuthDialog(int mode) {
        AuthDialogFragment newFragment = AuthDialogFragment.newInstance(mode);
        newFragment.setErrorListener(this);
        final FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // remove any existing dialog
        Fragment prev = fragmentManager.findFragmentByTag("dialog");
        if (prev != null)
            transaction.remove(prev);

        // add to back-stack
        transaction.addToBackStack(null);

        // show dialog
        newFragment.show(transaction, "dialog");
    }


    /**
     * Landscape gets the land width dimension and every other orientation the port width. Each
     * container is resized only if it was found, followed by requestLayout so the new width takes
     * effect.
     */
    private void updateFormWidth(Configuration newConfig) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (signupInner != null) {
                ViewGroup.LayoutParams params = signupInner.getLayoutParams();
                params.width = (int) getResources().getDimension(R.dimen.authentication_view_width_land);
                signupInner.requestLayout();
            }
            if (loginInner != null) {
                ViewGroup.LayoutParams params = loginInner.getLayoutParams();
                params.width = (int) getResources().getDimension(R.dimen.authentication_view_width_land);
                loginInner.requestLayout();
            }
        } else {
            if (signupInner != null) {
                ViewGroup.LayoutParams params = signupInner.getLayoutParams();
                params.width = (int) getResources().getDimension(R.dimen.authentication_view_width_port);
                signupInner.requestLayout();
            }
            if (loginInner != null) {
                ViewGroup.LayoutParams params = loginInner.getLayoutParams();
                params.width = (int) getResources().getDimension(R.dimen.authentication_view_width_port);
                loginInner.requestLayout();
            }
        }
    }

    /**
     * The enum ordinal is used as the flipper's child index, so the order of the AuthMode
     * constants must match the order of the forms in the layout.
     */
    private void showState(AuthMode st) {
        currentState = st;
        viewFlipper.setDisplayedChild(st.ordinal());
        Animation in = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_out);
        viewFlipper.setInAnimation(in);
    }

    /**
     * Called with true from onCreateView and false from onDestroy. A dialog still on screen then
     * reports to the current fragment, and it stops reporting here once this fragment is
     * destroyed.
     */
    private void setDialogListener(boolean added) {
        FragmentManager fragmentManager = getFragmentManager();
        Fragment prev = fragmentManager.findFragmentByTag("dialog");
        if (prev != null && prev instanceof AuthDialogFragment) {
            ((AuthDialogFragment) prev).setErrorListener(added ? this : null);
        }
    }

    /**
     * Runs after every view lookup in onCreateView, so on recreation it restores the retained form
     * and the width for the current orientation.
     */
    private void setupViews() {
        twitterLoginButton.setBackgroundResource(R.drawable.selector_twitter_login_button);
        twitterLoginButton.setTextAppearance(getActivity(), R.style.twitter_button);
        twitterLoginButton.setText("LOGIN WITH TWITTER");

        showState(currentState);
        updateFormWidth(getResources().getConfiguration());
        // Focus starts on the sign-up name field whichever form is shown.
        newNameField.requestFocus();
        facebookLoginButton.setReadPermissions(FB_READ_PERMISSIONS);
        twitterLoginButton.setCallback(new TwitterLoginCallback(this));
        loginButton.setOnClickListener(this);
        signupButton.setOnClickListener(this);
        if (showLoginButton != null) {
            showLoginButton.setOnClickListener(this);
        }
        if (showSignupButton != null) {
            showSignupButton.setOnClickListener(this);
        }
    }


    private void submitLogin() {
        CurrentUser user = CurrentUser.getCurrentUser();
        // Earlier user data is deleted before validation, so even a rejected submit leaves no
        // earlier credentials behind. The singleton is fetched again afterwards so the fields go
        // on the instance it now returns.
        user.deleteCurrentUser();
        if (validateLoginInput()) {
            user = CurrentUser.getCurrentUser();
            user.setUsername(usernameField.getText().toString());
            user.setPassword(passwordField.getText().toString());
            // Mode 0 makes the dialog log in with the username and password just stored.
            showAuthDialog(0);
        }
    }

    private void submitSignup() {
        CurrentUser user = CurrentUser.getCurrentUser();
        user.deleteCurrentUser();
        if (validateSignupInput()) {
            user = CurrentUser.getCurrentUser();
            // The email doubles as the username; the mobile number is stored but never validated.
            user.setUsername(this.newEmailField.getText().toString());
            user.setPassword(this.newPasswordField.getText().toString());
            user.setName(this.newNameField.getText().toString());
            user.setEmailId(this.newEmailField.getText().toString());
            user.setMobileNumber(this.newMobileField.getText().toString());
            user.setLocation(new GLocation(locationPredictionView.getPlace()));
            user.setAccountType(User.ACCOUNT_TYPE_SERVER);
            showAuthDialog(1);
        }
    }

    /**
     * Fails with a single toast when either field is blank.
     */
    private boolean validateLoginInput() {
        boolean result = true;
        if (StringUtils.isBlank(usernameField.getText().toString())
                || StringUtils.isBlank(passwordField.getText().toString())) {
            result = false;
            MGSApplication.showToast("Invalid inputs.", Toast.LENGTH_LONG);
        }
        return result;
    }

    /**
     * Checks email, password, name and then the location description in that order, and toasts
     * only the first missing one. For example, a blank password together with a blank name reports
     * just the password.
     */
    private boolean validateSignupInput() {
        boolean result = false;
        if (StringUtils.isBlank(this.newEmailField.getText().toString())) {
            MGSApplication.showToast("Email id require.", Toast.LENGTH_LONG);
        } else if (StringUtils.isBlank(this.newPasswordField.getText().toString())) {
            MGSApplication.showToast("Password require.", Toast.LENGTH_LONG);
        } else if (StringUtils.isBlank(this.newNameField.getText().toString())) {
            MGSApplication.showToast("Name require.", Toast.LENGTH_LONG);
        } else if (StringUtils.isBlank(locationPredictionView.getPlace().getDescription())) {
            MGSApplication.showToast("Location require.", Toast.LENGTH_LONG);
        } else {
            result = true;
        }
        return result;
    }

    @Override
    public void onError(AppError error) {
        // Only null is handled here; it comes from the dialog's onLoggedIn. Errors are shown by the
        // dialog itself. Finishing the activity keeps back from returning to this screen.
        if (error == null) {
            AppLog.log("Login success");
            Intent intent = new Intent(getActivity(), MainActivity.class);
            startActivity(intent);
            getActivity().finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // see if operation was successful, then attempt login
        if (resultCode == Activity.RESULT_OK) {
            // Results with request code 140 are forwarded to the Twitter login button.
            if (requestCode == 140) {
                twitterLoginButton.onActivityResult(requestCode, resultCode, data);

            } else if (requestCode == Session.DEFAULT_AUTHORIZE_ACTIVITY_CODE) {
                // The active session processes the result first, so the state checked below
                // reflects this authorization.
                Session session = Session.getActiveSession();
                session.onActivityResult(getActivity(), requestCode, resultCode, data);
                // Any session state except a failed login counts as success. The user is reset,
                // marked as a Facebook account and updated before the dialog runs in mode 2.
                if (session.getState() != SessionState.CLOSED_LOGIN_FAILED) {
                    CurrentUser user = CurrentUser.getCurrentUser();
                    user.deleteCurrentUser();
                    user = CurrentUser.getCurrentUser();
                    user.setAccountType(User.ACCOUNT_TYPE_FACEBOOK);
                    user.updateCurrentUser();
                    showAuthDialog(2);
                }
            }
        } else {
            // notify
            if (requestCode == 140) {
                // Toasts only while attached to an activity.
                if (getActivity() != null)
                    MGSApplication.showToast("Unable to login using twitter. Some error occurred. Please try again later.", Toast.LENGTH_LONG);
            } else if (requestCode == Session.DEFAULT_AUTHORIZE_ACTIVITY_CODE) {
                if (getActivity() != null)
                    Toast.makeText(getActivity(), "Unable to login using facebook. Some error occurred. Please try again later.", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view == loginButton) {
            CurrentUser.getCurrentUser().deleteCurrentUser();
            submitLogin();
        }
        // Switching forms only flips the view and leaves the current user untouched.
        if (view == showLoginButton) {
            showState(AuthMode.LOGIN);
        }
        if (view == showSignupButton) {
            showState(AuthMode.SIGNUP);
        }
        if (view == signupButton) {
            CurrentUser.getCurrentUser().deleteCurrentUser();
            submitSignup();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Keeps the form widths in step with the new orientation.
        updateFormWidth(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps currentState across activity recreation, and onCreate runs
        // only on first creation, so LOGIN is only the initial form.
        setRetainInstance(true);
        currentState = AuthMode.LOGIN;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_authentication, container, false);
        // set views
        viewFlipper = (ViewFlipperEx) view.findViewById(R.id.view_flipper);
        loadingView = (LoadingView) view.findViewById(R.id.loading_view);
        messageView = (MessageView) view.findViewById(R.id.message_view);

        ViewGroup loginLayout = (ViewGroup) view.findViewById(R.id.layout_login);
        loginInner = (ViewGroup) view.findViewById(R.id.layout_login_inner);
        // Login controls are searched within the login layout and sign-up controls within the
        // sign-up layout.
        loginButton = (Button) loginLayout.findViewById(R.id.button_login);
        showSignupButton = (Button) loginLayout.findViewById(R.id.button_signup_view);
        facebookLoginButton = (FbLoginButtonEx) loginLayout.findViewById(R.id.button_login_facebook);
        twitterLoginButton = (TwitterLoginButton) loginLayout.findViewById(R.id.button_login_twitter);
        usernameField = (EditText) loginLayout.findViewById(R.id.edit_text_username);
        passwordField = (EditText) loginLayout.findViewById(R.id.edit_text_password);

        ViewGroup signupLayout = (ViewGroup) view.findViewById(R.id.layout_signup);
        signupInner = (ViewGroup) view.findViewById(R.id.layout_signup_inner);
        showLoginButton = (Button) signupLayout.findViewById(R.id.button_login_view);
        signupButton = (Button) signupLayout.findViewById(R.id.button_signup);
        newEmailField = (EditText) signupLayout.findViewById(R.id.edit_text_new_email_id);
        newPasswordField = (EditText) signupLayout.findViewById(R.id.edit_text_new_password);
        newNameField = (EditText) signupLayout.findViewById(R.id.edit_text_new_name);
        newMobileField = (EditText) signupLayout.findViewById(R.id.edit_text_new_mobile_number);
        locationPredictionView = (LocationPredictionView) signupLayout.findViewById(R.id.location_prediction_view);

        // setup views
        setupViews();
        setDialogListener(true);
        return (view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches from the dialog so it no longer calls back into this fragment after
        // destruction.
        setDialogListener(false);
    }

}
