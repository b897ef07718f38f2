/*
 * Handles the place-detail reply requested by AuthUtility.fetchPlaceDetails. Unless the flow is
 * cancelled, every path ends in registerUser, so a failed or empty lookup never blocks
 * registration. If the reply has detail data, the place geometry's lat and lng become the current
 * user's coordinates. If it has a result but no detail, the location is removed.
 */
package com.ms.mygaragesale.core.util;

import com.ms.mygaragesale.core.AppError;
import com.ms.mygaragesale.core.AppLog;
import com.ms.mygaragesale.core.network.ResponseListener;
import com.ms.mygaragesale.model.CurrentUser;
import com.ms.mygaragesale.model.Location;
import com.ms.mygaragesale.model.google.GPlaceDetail;
import com.ms.mygaragesale.model.google.GPlaceDetailResult;

class PlaceDetailCallback implements ResponseListener<GPlaceDetail> {
    final AuthUtility utility;

    PlaceDetailCallback(AuthUtility utility) {
        this.utility = utility;
    }

    @Override
    public void onError(AppError error) {
        if (!utility.cancelled) {
            AppLog.log("get location detail from server error");
            // A lookup error is only logged, and registration goes ahead with whatever location is
            // stored.
            utility.registerUser();
        }
    }

    @Override
    public void onSuccess(GPlaceDetail result, boolean fromCache) {
        if (!utility.cancelled) {
            AppLog.log("get location detail from server success");
            // A null result skips the update but still leads to registration below.
            if (result != null) {
                CurrentUser localUser = CurrentUser.getCurrentUser();
                Location location = localUser.getLocation();
                GPlaceDetailResult placeDetailResult = result.getPlaceDetailResult();
                if (placeDetailResult != null) {
                    location.setLatitude(placeDetailResult.getGeometry().getLocation().getLat());
                    location.setLongitude(placeDetailResult.getGeometry().getLocation().getLng());
                } else {
                    // no place details: clear the location so the signup can go on.
                    localUser.setLocation(null);
                }
                localUser.updateCurrentUser();
            }
            utility.registerUser();
        }
    }
}
