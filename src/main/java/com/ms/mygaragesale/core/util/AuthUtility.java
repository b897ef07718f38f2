/*
 * Drives log-in and sign-up for the locally stored CurrentUser. determineAuthState inspects the
 * access token, userId, username and accountType, and the two check methods act on the state it
 * returns. Sign-up may first read profile data from Facebook or Twitter, then resolve the location
 * with a place-detail request, then register with the server. Each step is asynchronous, and its
 * callback class calls back into this instance (completeSignup, registerUser, notifyError) to
 * start the next one. Progress, success and failure all go to the one AuthListener, and the
 * package-visible cancelled flag, checked by every callback, stops the chain.
 */
package com.ms.mygaragesale.core.util;

import android.os.Bundle;

import com.facebook.Request;
import com.facebook.Session;
import com.google.gson.internal.LinkedTreeMap;
import com.ms.mygaragesale.core.AppError;
import com.ms.mygaragesale.core.ErrorType;
import com.ms.mygaragesale.core.MGSApplication;
import com.ms.mygaragesale.core.network.BaseRequest;
import com.ms.mygaragesale.core.network.HttpMethod;
import com.ms.mygaragesale.core.network.RequestFactory;
import com.ms.mygaragesale.model.CurrentUser;
import com.ms.mygaragesale.model.Location;
import com.ms.mygaragesale.model.Login;
import com.ms.mygaragesale.model.google.GLocation;
import com.ms.mygaragesale.model.google.GPlaceDetail;
import com.twitter.sdk.android.core.TwitterSession;

import retrofit.http.GET;
import retrofit.http.Query;

public class AuthUtility {

    /**
     * May be null; every notification checks it first, so the flow still runs when no listener is
     * set.
     */
    private AuthListener callback;

    private AuthUtility() {
    }

    /**
     * The only way to build an instance. Each instance carries its own listener and its own
     * cancelled flag.
     */
    public static AuthUtility forCallback(AuthListener listener) {
        AuthUtility authUtility = new AuthUtility();
        authUtility.callback = listener;
        return authUtility;
    }

    /**
     * Log-in only. A state with a token reports success, and a known userId starts server log-in.
     * Every sign-up state, including the Facebook and Twitter ones, is reported as
     * NO_USER_LOGGED_IN rather than started.
     */
    public void checkLoginState() {

        AuthState authState = determineAuthState();
        if (authState == AuthState.LOGGED_IN) {
            // NOTE : at this point authentication is success.
            if (callback != null) callback.onLoggedIn();
        } else if (authState == AuthState.LOG_IN_REQUIRE) {
            // registered, but without access token: log in again with username and password.
            loginWithServer();
        } else {
            if (callback != null) callback.onError(new AppError(ErrorType.NO_USER_LOGGED_IN));
        }
    }

    /**
     * Unlike checkLoginState, this starts the sign-up paths. Plain SIGNUP_REQUIRE is reported as
     * NO_USER_LOGGED_IN instead of registering. The social states go to their handlers, and
     * NEW_SIGNUP goes straight to completeSignup.
     */
    public void checkSignupState() {
        AuthState authState = determineAuthState();

        if (authState == AuthState.LOGGED_IN) {
            // NOTE : at this point authentication is success.
            if (callback != null) callback.onLoggedIn();
        } else if (authState == AuthState.SIGNUP_REQUIRE) {
            if (callback != null) callback.onError(new AppError(ErrorType.NO_USER_LOGGED_IN));
        } else if (authState == AuthState.LOG_IN_REQUIRE) {
            // registered, but without access token: log in again with username and password.
            loginWithServer();
        } else if (authState == AuthState.SIGNUP_USING_FB_REQUIRE || authState == AuthState.READ_USER_DATA_FROM_FB_REQUIRE) {
            handleFacebookState(authState);
        } else if (authState == AuthState.SIGNUP_USING_TWITTER_REQUIRE || authState == AuthState.READ_USER_DATA_FROM_TWITTER_REQUIRE) {
            handleTwitterState(authState);
        } else if (authState == AuthState.NEW_SIGNUP) {
            completeSignup();
        }
    }

    /**
     * POSTs the stored username and password as a Login body to the login URL, and LoginCallback
     * receives the CurrentUser reply. It reads getCurrentUser() without a null check, so a current
     * user must exist.
     */
    public void loginWithServer() {
        if (callback != null) callback.onProgress("Logging in..");
        RequestFactory<CurrentUser> requestFactory = new RequestFactory<>();
        BaseRequest<CurrentUser> request = requestFactory.createJsonRequest(MGSApplication.getInstance().getApplicationContext(), ApiUrls.login(), HttpMethod.POST, CurrentUser.class, new LoginCallback(this));
        CurrentUser localUser = CurrentUser.getCurrentUser();
        Login login = new Login(localUser.getUsername(), localUser.getPassword());
        request.send(login, false);
    }

    public void resolveLocation() {
        fetchPlaceDetails();
    }

    /**
     * Package-visible so that the callback classes can report success through the shared listener.
     */
    final void notifySuccess() {
        if (callback != null) callback.onLoggedIn();
    }

    /**
     * Each callback class reads this flag first. When it is true, the callback ignores its result,
     * so no further step runs and the listener hears nothing more.
     */
    boolean cancelled;

    /**
     * Last step of sign-up: POSTs the whole local CurrentUser, including any coordinates filled in
     * earlier, to the register URL, and SignUpCallback handles the reply.
     */
    final void registerUser() {
        if (callback != null) callback.onProgress("Registering..");
        RequestFactory<CurrentUser> requestFactory = new RequestFactory<>();
        BaseRequest<CurrentUser> request = requestFactory.createJsonRequest(MGSApplication.getInstance().getApplicationContext(), ApiUrls.register(), HttpMethod.POST, CurrentUser.class, new SignUpCallback(this));
        CurrentUser localUser = CurrentUser.getCurrentUser();
        request.send(localUser, false);
    }

    /**
     * Resumes sign-up once the profile data is in place. Both branches end in resolveLocation,
     * which either fetches place details or registers directly.
     */
    final void completeSignup() {
        CurrentUser localUser = CurrentUser.getCurrentUser();
        if (localUser.getLocation() == null || !(localUser.getLocation().getLatitude() > 0) || !(localUser.getLocation().getLongitude() > 0)) {
            // need to find location
            resolveLocation();
        } else {
            // we have location, get place detail.
            resolveLocation();
        }
    }

    /**
     * Only a GLocation carries a place id. Any other location, or none at all (instanceof is false
     * for null), skips the lookup and registers at once. Otherwise PlaceDetailCallback stores the
     * coordinates from the place-detail GET and then calls registerUser.
     */
    private void fetchPlaceDetails() {
        if (callback != null) callback.onProgress("Fetching location..");
        Location location = CurrentUser.getCurrentUser().getLocation();
        if (!(location instanceof GLocation)) {
            registerUser();
        } else {
            String placeId = ((GLocation) location).getPlaceId();
            String placeDetailUrl = ApiUrls.placeDetail(placeId);
            RequestFactory<GPlaceDetail> requestFactory = new RequestFactory<>();
            BaseRequest<GPlaceDetail> request = requestFactory.createJsonRequest(MGSApplication.getInstance().getApplicationContext(), placeDetailUrl, HttpMethod.GET, GPlaceDetail.class, new PlaceDetailCallback(this));
            request.send(CurrentUser.getCurrentUser(), true);
        }
    }

    void notifyError(AppError error) {
        if (callback != null) callback.onError(error);
    }

    /**
     * READ_USER_DATA_FROM_TWITTER_REQUIRE fetches the active session user's profile, and
     * TwitterLoginCallback stores it before calling completeSignup. SIGNUP_USING_TWITTER_REQUIRE
     * means the username is already known, so it goes straight to completeSignup.
     */
    private void handleTwitterState(AuthState authState) {
        if (authState == AuthState.READ_USER_DATA_FROM_TWITTER_REQUIRE) {
            if (callback != null) callback.onProgress("Reading user data from twitter account..");
            TwitterSession twitterSession =
                    (TwitterSession) com.twitter.sdk.android.Twitter.getSessionManager().getActiveSession();

            // Without an active session there is no token to call the API with, so the flow ends
            // with TWITTER_LOGIN_ERROR.
            if (twitterSession == null) {
                notifyError(new AppError(ErrorType.TWITTER_LOGIN_ERROR));
                return;
            }

            // Wraps the session's token and id in a core Session for TwitterUserInfoClient, which
            // supplies the service used to call users/show with the numeric user id.
            com.twitter.sdk.android.core.Session session = new com.twitter.sdk.android.core.Session<>(twitterSession.getAuthToken(), twitterSession.getId());
            TwitterGetUserInfoService twitterGetUserInfoService = new TwitterUserInfoClient(this, session).getUserInfoService();
            twitterGetUserInfoService.show(twitterSession.getUserId(), new TwitterLoginCallback(this));
        } else if (authState == AuthState.SIGNUP_USING_TWITTER_REQUIRE) {
            completeSignup();
        }
    }

    private void handleFacebookState(AuthState authState) {
        if (authState != AuthState.SIGNUP_USING_FB_REQUIRE && authState != AuthState.READ_USER_DATA_FROM_FB_REQUIRE) {
            // checkSignupState only calls this with the two Facebook states, so this guard matters
            // only for other callers.
            throw new IllegalArgumentException("Invalid state to login using facebook");
        }
        if (authState == AuthState.READ_USER_DATA_FROM_FB_REQUIRE) {
            if (callback != null) callback.onProgress("Reading user data from facebook account..");
            // A null active session means there is no open Facebook login to query, so the flow
            // ends with FB_LOGIN_ERROR.
            Session session = Session.getActiveSession();
            if (session == null) {
                notifyError(new AppError(ErrorType.FB_LOGIN_ERROR));
            } else {
                // Asks for the "me" profile; FacebookUserCallback copies it into CurrentUser and
                // decides the next step.
                Request request = Request.newMeRequest(session, new FacebookUserCallback(this, session));
                request.executeAsync();
            }
        } else if (authState == AuthState.SIGNUP_USING_FB_REQUIRE) {
            completeSignup();
        }
    }

    /**
     * FacebookUserCallback calls this when the user's place has no coordinates. It sends a Graph
     * GET on the place id that asks only for the location field. FacebookMeCallback stores the
     * coordinates from the reply and resumes with completeSignup.
     */
    final void fetchFacebookLocation(Session session, String id) {
        if (callback != null) callback.onProgress("Fetching location..");
        Bundle params = new Bundle();
        params.putString("fields", "location");
        new Request(session, id, params, com.facebook.HttpMethod.GET, new FacebookMeCallback(AuthUtility.this)).executeAsync();
    }

    /**
     * Checks in priority order: a non-empty access token wins, then a non-blank userId
     * (registered, log-in needed), then a non-blank username (profile known, sign-up pending);
     * otherwise nothing is known. In the last two cases, accountType 2 selects a Facebook state, 3
     * selects a Twitter state, and anything else or null gives SIGNUP_REQUIRE. Example: no token,
     * blank userId, a username and accountType 3 give SIGNUP_USING_TWITTER_REQUIRE; the same with
     * a blank username gives READ_USER_DATA_FROM_TWITTER_REQUIRE.
     */
    public AuthState determineAuthState() {
        CurrentUser localUser = CurrentUser.getCurrentUser();
        AuthState mAuthState;

        // The token only has to have length above zero, so a token of spaces still counts, unlike
        // the isBlank checks below.
        if (localUser.getAccessToken() != null && localUser.getAccessToken().length() > 0) {
            mAuthState = AuthState.LOGGED_IN;
        } else if (!StringUtils.isBlank(localUser.getUserId())) {
            mAuthState = AuthState.LOG_IN_REQUIRE; //user has already registered in local server.
        } else if (!StringUtils.isBlank(localUser.getUsername())) {
            // not registered yet, but a username is known.

            if (localUser.getAccountType() != null && localUser.getAccountType().intValue() == 2) {
                mAuthState = AuthState.SIGNUP_USING_FB_REQUIRE;
            } else if (localUser.getAccountType() != null && localUser.getAccountType().intValue() == 3) {
                mAuthState = AuthState.SIGNUP_USING_TWITTER_REQUIRE;
            } else {
                mAuthState = AuthState.SIGNUP_REQUIRE;
            }
        } else {
            if (localUser.getAccountType() != null && localUser.getAccountType().intValue() == 2) {
                mAuthState = AuthState.READ_USER_DATA_FROM_FB_REQUIRE;
            } else if (localUser.getAccountType() != null && localUser.getAccountType().intValue() == 3) {
                mAuthState = AuthState.READ_USER_DATA_FROM_TWITTER_REQUIRE;
            } else {
                mAuthState = AuthState.SIGNUP_REQUIRE;
            }
        }
        return mAuthState;
    }

    /**
     * Retrofit description of the Twitter users/show call. The id is sent as a query parameter,
     * and the reply is parsed into a generic map that TwitterLoginCallback reads by key.
     */
    interface TwitterGetUserInfoService {
        @GET("/1.1/users/show.json")
        void show(@Query("id") long id, com.twitter.sdk.android.core.Callback<LinkedTreeMap<String, Object>> cb);
    }
}
