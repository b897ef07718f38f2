/*
 * Handles the Graph reply requested by AuthUtility.fetchFacebookLocation. It reads
 * location.latitude and location.longitude from the raw JSON into the current user's location,
 * updates the user and resumes sign-up with completeSignup. A null response, or one with no raw
 * body, goes straight to completeSignup without coordinates.
 */
package com.ms.mygaragesale.core.util;

import com.facebook.Request;
import com.facebook.Response;
import com.ms.mygaragesale.model.CurrentUser;

import org.json.JSONObject;

class FacebookMeCallback implements Request.Callback {
    final AuthUtility utility;

    FacebookMeCallback(AuthUtility utility) {
        this.utility = utility;
    }

    @Override
    public void onCompleted(Response response) {
        if (!utility.cancelled) {
            if (response != null) {
                String rawResponse = response.getRawResponse();
                if (rawResponse != null) {
                    try {
                        JSONObject json = new JSONObject(rawResponse);
                        // A reply without a "location" key makes get throw JSONException, and a
                        // non-object value fails the cast; the catch below takes both.
                        JSONObject location = (JSONObject) json.get("location");
                        CurrentUser localUser = CurrentUser.getCurrentUser();
                        localUser.getLocation().setLatitude(location.getDouble("latitude"));
                        localUser.getLocation().setLongitude(location.getDouble("longitude"));
                        // The user is updated before completeSignup, so the next step reads the
                        // new coordinates.
                        localUser.updateCurrentUser();
                        utility.completeSignup();
                    } catch (Exception ex) {
                        // unreadable location: the signup is not continued
                    }
                } else {
                    utility.completeSignup();
                }
            } else {
                utility.completeSignup();
            }
        }
    }
}
