/*
 * Receives the Facebook "me" profile requested in AuthUtility.handleFacebookState. It copies the
 * name, a derived username and password, the email and the place into the current user. It then
 * resumes sign-up directly or, when the place has no coordinates, asks
 * AuthUtility.fetchFacebookLocation to look them up, and that request's callback resumes sign-up
 * instead. A null user ends the flow with FB_LOGIN_ERROR.
 */
package com.ms.mygaragesale.core.util;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphLocation;
import com.facebook.model.GraphPlace;
import com.facebook.model.GraphUser;
import com.ms.mygaragesale.core.AppError;
import com.ms.mygaragesale.core.ErrorType;
import com.ms.mygaragesale.model.CurrentUser;
import com.ms.mygaragesale.model.Location;

class FacebookUserCallback implements Request.GraphUserCallback {
    final AuthUtility utility;
    final Session session;

    FacebookUserCallback(AuthUtility utility, Session session) {
        this.utility = utility;
        this.session = session;
    }

    @Override
    public void onCompleted(GraphUser user, Response response) {
        if (!utility.cancelled) {
            if (user != null) {
                CurrentUser localUser = CurrentUser.getCurrentUser();
                Object email = user.getProperty("email");
                String username = user.getUsername();
                // Username fallback order: the Facebook username, then the email as text, then the
                // Facebook id. Example: username blank and email null leave the empty string, so
                // the id is used.
                if (StringUtils.isBlank(username)) {
                    username = "";
                    if (email != null) {
                        username = String.valueOf(email);
                    }
                    if (StringUtils.isBlank(username)) {
                        username = user.getId();
                    }
                }
                localUser.setName(user.getName());
                localUser.setUsername(username);
                // The same value is stored as the password; loginWithServer later sends these two
                // fields.
                localUser.setPassword(username);
                if (email != null && !StringUtils.isBlank(String.valueOf(email))) {
                    localUser.setEmailId(String.valueOf(email));
                }
                GraphPlace location = user.getLocation();
                if (location != null) {
                    localUser.setAddress(location.getName());
                    // The new Location holds only the place name and is not a GLocation, so
                    // fetchPlaceDetails will skip the place lookup for it.
                    localUser.setLocation(new Location(location.getName()));
                    GraphLocation graphLocation = location.getLocation();

                    if (graphLocation != null) {
                        // fill using fb location.
                        localUser.getLocation().setLatitude(graphLocation.getLatitude());
                        localUser.getLocation().setLongitude(graphLocation.getLongitude());
                        utility.completeSignup();
                    } else {
                        // fetch the place's location with a separate request.
                        utility.fetchFacebookLocation(session, location.getId());
                    }
                } else {
                    utility.completeSignup();
                }
                // Runs after the next step has already been started, whether that step is
                // completeSignup or the location request.
                localUser.updateCurrentUser();
            } else {
                utility.notifyError(new AppError(ErrorType.FB_LOGIN_ERROR));
            }
        }
    }
}
