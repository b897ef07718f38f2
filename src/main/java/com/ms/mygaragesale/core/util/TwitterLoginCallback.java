/*
 * Receives the Twitter users/show reply requested by AuthUtility.handleTwitterState. It copies
 * screen_name (as username and password), the name and the location text into the current user,
 * updates the user and resumes sign-up through completeSignup. A failed call ends the flow with
 * TWITTER_LOGIN_ERROR.
 */
package com.ms.mygaragesale.core.util;

import com.google.gson.internal.LinkedTreeMap;
import com.ms.mygaragesale.core.AppError;
import com.ms.mygaragesale.core.ErrorType;
import com.ms.mygaragesale.model.CurrentUser;
import com.ms.mygaragesale.model.Location;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;

class TwitterLoginCallback extends Callback<LinkedTreeMap<String, Object>> {
    final AuthUtility utility;

    TwitterLoginCallback(AuthUtility utility) {
        this.utility = utility;
    }

    @Override
    public void failure(TwitterException exception) {
        if (!utility.cancelled) {
            utility.notifyError(new AppError(ErrorType.TWITTER_LOGIN_ERROR));
        }
    }

    @Override
    public void success(Result<LinkedTreeMap<String, Object>> result) {
        if (!utility.cancelled) {
            // The reply is a generic key-value map, so each value is read by key and turned into
            // text with toString.
            LinkedTreeMap<String, Object> userResult = result.data;
            CurrentUser localUser = CurrentUser.getCurrentUser();
            Object username = userResult.get("screen_name");
            if (username != null) {
                localUser.setUsername(username.toString());
                localUser.setPassword(username.toString());
            }
            Object name = userResult.get("name");
            // A missing or blank display name falls back to the screen name. Example: name "  "
            // with screen_name present gives the screen name as the name.
            if (name != null && !StringUtils.isBlank(name.toString())) {
                localUser.setName(name.toString());
            } else {
                localUser.setName(username.toString());
            }
            Object location = userResult.get("location");
            if (location != null) {
                // Only the free-text location is kept. Because it is not a GLocation,
                // fetchPlaceDetails will skip the place lookup and register directly.
                localUser.setLocation(new Location(location.toString()));
            }
            // The user is updated before completeSignup so that the next steps read the new
            // profile.
            localUser.updateCurrentUser();
            utility.completeSignup();
        }
    }
}
