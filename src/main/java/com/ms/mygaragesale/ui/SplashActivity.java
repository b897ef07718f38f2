/*
 * Runs the launch screen: it starts Twitter and crash reporting, registers for push messages when
 * needed, animates the app name and progress bar, and asks AuthUtility for the login state. The
 * answer comes back through the AuthListener callbacks. onLoggedIn syncs the current user and
 * alert keywords. Both onLoggedIn and the recoverable errors start a SplashDelayTask, which keeps
 * the screen up for at least two seconds from startTime before openNextScreen picks the main or
 * authentication screen. Other errors log the user out instead. GcmRegisterTask and
 * SplashDelayTask read and write this activity's package-private fields.
 */
package com.ms.mygaragesale.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.ms.garagesaledeal.R;
import com.ms.mygaragesale.core.AppError;
import com.ms.mygaragesale.core.AppLog;
import com.ms.mygaragesale.core.AppPrefs;
import com.ms.mygaragesale.core.ErrorType;
import com.ms.mygaragesale.core.MGSApplication;
import com.ms.mygaragesale.core.network.HttpMethod;
import com.ms.mygaragesale.core.network.RequestFactory;
import com.ms.mygaragesale.core.util.ApiUrls;
import com.ms.mygaragesale.core.util.AuthListener;
import com.ms.mygaragesale.core.util.AuthState;
import com.ms.mygaragesale.core.util.AuthUtility;
import com.ms.mygaragesale.core.util.DisplayUtils;
import com.ms.mygaragesale.core.util.LogoutUtils;
import com.ms.mygaragesale.model.CurrentUser;
import com.ms.mygaragesale.model.response.AlertKeywordsResponse;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Activity that shows a splash screen with a progress bar while the app loads and makes API calls.
 */
public class SplashActivity extends MGSActivity implements AuthListener {

    /**
     * Created in onCreate and used again by openNextScreen, so it must exist before any
     * SplashDelayTask finishes.
     */
    private AuthUtility authUtility;
    private ViewGroup appNameLayout;
    private ProgressBar progressBar;
    private TextView appNameStart;

    /**
     * Set when the activity object is constructed; SplashDelayTask measures the two-second minimum
     * display from this moment.
     */
    long startTime = System.currentTimeMillis();
    /**
     * Keeps only the latest delay task, so onDestroy can cancel it.
     */
    private SplashDelayTask splashTask;

    /**
     * Filled on first use by GcmRegisterTask on its background thread, then reused.
     */
    GoogleCloudMessaging gcmInstance;
    /**
     * Loaded from preferences by checkPlayServicesAndRegister and overwritten by GcmRegisterTask
     * after a successful register call.
     */
    String registrationId;

    /**
     * Stores the id together with the current version code, which loadCachedRegistrationId later
     * compares against. Called from GcmRegisterTask's background thread.
     */
    void saveRegistration(String regId) {
        AppPrefs prefs = new AppPrefs();
        prefs.setRegistrationId(regId);

        prefs.setAppVersion(getAppVersionCode());
    }

    /**
     * Reads a Bundle stored under the extra "key" and only logs it. The cast throws
     * ClassCastException if that extra holds another type.
     */
    private void handleIntent(Intent intent) {
        AppLog.log(Log.DEBUG, "DEBUG::SplashActivity", "handleIntent");
        if (intent.getExtras() != null) {
            Bundle notification = (Bundle) intent.getExtras().get("key");
            if (notification != null) {
                String title = notification.getString("BUNDLE_KEY_SALE_ITEM_TITLE");
                AppLog.log(Log.DEBUG, "DEBUG::SplashActivity", notification.toString());
            }
        }
    }

    /**
     * Starts Fabric with crash reporting enabled and the Twitter kit, using the configured
     * consumer credentials. It runs first in onCreate.
     */
    private void setupTwitter() {
        TwitterAuthConfig authConfig = new TwitterAuthConfig(
                "YOUR_TWITTER_CONSUMER_KEY", "YOUR_TWITTER_CONSUMER_SECRET");
        io.fabric.sdk.android.Fabric.with(this, new Crashlytics.Builder().disabled(false).build(), new Twitter(authConfig));
    }


    /**
     * Registration runs only when Play Services are usable and no cached id matches the current
     * app version. Otherwise a stored id is reused or nothing happens.
     */
    private void checkPlayServicesAndRegister() {
        if (checkPlayServices()) {
            registrationId = loadCachedRegistrationId();
            if (registrationId == null || registrationId.isEmpty()) {
                registerInBackground();
            }
        } else {
            AppLog.log(Log.INFO, "DEBUG::SplashActivity", "No valid Google Play Services APK found.");
        }
    }


    /**
     * Check the device to make sure it has the Google Play Services APK. If
     * it doesn't, display a dialog that allows users to download the APK from
     * the Google Play Store or enable it in the device's system settings.
     */
    private boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        // Whether or not the recovery dialog is shown, false is returned, so registration is
        // skipped on this launch.
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, this, 9000).show();
            } else {
                AppLog.log(Log.INFO, "DEBUG::SplashActivity", "This device is not supported.");
            }
            return false;
        }
        return true;
    }

    /**
     * Gets the current registration ID for application on GCM service.
     *
     * @return the stored registration ID, or null if the app version changed
     *         since it was stored.
     */
    private String loadCachedRegistrationId() {
        AppPrefs prefs = new AppPrefs();

        // The stored regID is not guaranteed to work with a new app version.
        int registeredVersion = prefs.getAppVersion();
        int currentVersion = getAppVersionCode();
        // Example: an id saved at version 5 is discarded once the app runs as version 6, which
        // makes checkPlayServicesAndRegister call registerInBackground for a new one.
        if (registeredVersion != currentVersion) {
            AppLog.log(Log.DEBUG, "DEBUG::SplashActivity", "App version changed");
            return null;
        }

        return prefs.getRegistrationId();
    }


    /**
     * Registers the application with GCM servers asynchronously.
     * <p>
     * Stores the registration ID and the app versionCode in the application's
     * shared preferences.
     */
    private void registerInBackground() {
        // Returns at once. The id arrives later in the registrationId field and in preferences,
        // not to the caller.
        new GcmRegisterTask(this).execute(null, null, null);
    }

    /**
     * @return Application's version code from the {@code PackageManager}.
     */
    private static int getAppVersionCode() {
        // NameNotFoundException is rethrown as an unchecked RuntimeException, so a failure here
        // aborts the caller.
        try {
            Context context = MGSApplication.getInstance().getApplicationContext();
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    /**
     * Called on the background thread after a successful registration; does nothing.
     */
    final void onRegistered() {
    }

    /**
     * The app name fades in over 150 ms, then slides down by getLogoTranslationY from 350 ms. The
     * progress bar fades in and slides 30 dp starting at 400 ms.
     */
    private void startAnimations() {
        appNameLayout.animate().alpha(1.0f)
                .setDuration(150)
                .setInterpolator(new AccelerateInterpolator())
                .start();

        appNameLayout.animate().translationY(getLogoTranslationY())
                .setDuration(getLogoAnimationDuration())
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .setStartDelay(350)
                .start();

        progressBar.animate().alpha(1.0f)
                .setDuration(300)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .setStartDelay(400)
                .start();

        progressBar.animate().translationY(DisplayUtils.dpToPx(30))
                .setDuration(getTextAnimationDuration())
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .setStartDelay(400)
                .start();
    }

    /**
     * Portrait uses 400 ms and landscape 300 ms.
     */
    private int getTextAnimationDuration() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? 400 : 300;
    }

    /**
     * 600 ms in portrait and 500 ms in landscape, where the slide distance can be shorter.
     */
    private int getLogoAnimationDuration() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? 600 : 500;
    }

    /**
     * Portrait always moves 130 dp; landscape moves the smaller of 130 dp and half the screen
     * width minus 20 dp.
     */
    private int getLogoTranslationY() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            return DisplayUtils.dpToPx(130);
        }
        // In landscape, limit the offset to half the screen width minus a margin
        int diff = getResources().getDisplayMetrics().widthPixels / 2 - DisplayUtils.dpToPx(20);
        // Example: if dpToPx(20) is 40 and dpToPx(130) is 260, a 1200 px wide screen gives
        // min(560, 260) = 260, while a 400 px wide screen gives min(160, 260) = 160.
        return Math.min(diff, DisplayUtils.dpToPx(130));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Moves the logo straight to the offset for the new orientation with zero duration instead
        // of replaying the slide. Android calls this only for changes the activity declares it
        // handles itself.
        appNameLayout.animate().translationY(getLogoTranslationY())
                .setDuration(0)
                .start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupTwitter();

        checkPlayServicesAndRegister();
        setContentView(R.layout.activity_splash);
        appNameLayout = (ViewGroup) findViewById(R.id.layout_app_name);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar_splash);
        appNameStart = (TextView) findViewById(R.id.text_view_app_name_start);
        // The font is read from assets on each launch, and createFromAsset throws if the file is
        // absent.
        Typeface font = Typeface.createFromAsset(getAssets(), "futura_light.ttf");

        // Use futura font on the app name text
        appNameStart.setTypeface(font, Typeface.NORMAL);
        TextView appNameEnd = (TextView) findViewById(R.id.text_view_app_name_end);
        appNameEnd.setTypeface(font, Typeface.BOLD);

        // The outcome arrives through the AuthListener callbacks. onLoggedIn handles the logged-in
        // path, and onError handles the others.
        authUtility = AuthUtility.forCallback(this);
        authUtility.checkLoginState();

        // Runs after the views above are looked up, because startAnimations uses appNameLayout and
        // progressBar.
        startAnimations();

        // Print out the key hash
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                // Each signing certificate is hashed with SHA and logged Base64-encoded at error
                // level. Any exception is only logged, and startup continues.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.e("hash key", new String(Base64.encode(md.digest(), Base64.DEFAULT)));
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("name not found", e.toString());
        } catch (NoSuchAlgorithmException e) {
            Log.e("no such an algorithm", e.toString());
        } catch (Exception e) {
            Log.e("exception", e.toString());
        }

        // Check for Notifications
        handleIntent(getIntent());
    }

    /**
     * Called by SplashDelayTask on the main thread once the delay ends. It asks authUtility for
     * the current state rather than relying on which callback ran. It then finishes the splash so
     * Back does not return to it.
     */
    final void openNextScreen() {
        Class nextClass = MainActivity.class;
        if (authUtility.determineAuthState() != AuthState.LOGGED_IN) {
            nextClass = AuthenticationActivity.class;
        }
        startActivity(new Intent(this, nextClass));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (authUtility != null) {
        }
        // cancel(true) interrupts the sleeping task. A cancelled AsyncTask receives onCancelled
        // instead of onPostExecute, so no next screen opens after this activity is gone.
        if (splashTask != null) {
            splashTask.cancel(true);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Intents delivered to this running activity are not passed to handleIntent.
        super.onNewIntent(intent);
    }

    //Get all the keyword associated with user
    private void fetchAlertKeywords() {
        String urlEndpoint = ApiUrls.getAlertKeywordsUrl();
        // The reply is handled by AlertKeywordsCallback, which keeps only non-cached results.
        new RequestFactory<AlertKeywordsResponse>().createJsonRequest(
                this, urlEndpoint, HttpMethod.GET, AlertKeywordsResponse.class,
                new AlertKeywordsCallback(this)).send(null, false);
    }

    @Override
    public void onError(AppError error) {
        AppLog.log(error.toString());
        if (error.getType() == ErrorType.NO_USER_LOGGED_IN ||
                error.getType() == ErrorType.FB_LOGIN_ERROR ||
                error.getType() == ErrorType.TWITTER_LOGIN_ERROR ) {

            splashTask = new SplashDelayTask(this, this);
            splashTask.execute();

        } else {
            // Logout
            LogoutUtils.logout(this);
        }
    }

    @Override
    public void onProgress(String result) {
        AppLog.log(result);
    }

    @Override
    public void onLoggedIn() {
        AppLog.log("Login Success");
        final CurrentUser cUser = CurrentUser.getCurrentUser();
        if (!cUser.isDataSyncd()) {
            new RequestFactory<CurrentUser>().createJsonRequest(
                    getApplicationContext(), ApiUrls.getUserUrl(
                            String.valueOf(CurrentUser.getCurrentUser().getUserId())),
                    HttpMethod.POST, CurrentUser.class, new CurrentUserCallback(this))
                    .send(cUser, false);
        } else {
            new RequestFactory<CurrentUser>().createJsonRequest(getApplicationContext(),
                    ApiUrls.getUserUrl(String.valueOf(CurrentUser.getCurrentUser().getUserId())),
                    HttpMethod.GET, CurrentUser.class, new CurrentUserCallback(this))
                    .send(null, false);
        }

        fetchAlertKeywords();
        splashTask = new SplashDelayTask(this, this);
        splashTask.execute();

    }
}
