/*
 * Receives the place-details lookup that ProfileUpdateFragment makes for a named location without
 * coordinates. It copies the latitude and longitude into the current user's location and saves the
 * user. Success and failure both end in fragment.updateUserData, so the profile is sent either
 * way.
 */
package com.ms.mygaragesale.ui.frag;

import com.ms.mygaragesale.core.AppError;
import com.ms.mygaragesale.core.AppLog;
import com.ms.mygaragesale.core.network.ResponseListener;
import com.ms.mygaragesale.model.CurrentUser;
import com.ms.mygaragesale.model.Location;
import com.ms.mygaragesale.model.google.GPlaceDetail;
import com.ms.mygaragesale.model.google.GPlaceDetailResult;

class PlaceDetailCallback implements ResponseListener<GPlaceDetail> {
	final ProfileUpdateFragment fragment;

	PlaceDetailCallback(ProfileUpdateFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onError(AppError error) {
		AppLog.log("get location detail from server error");
		fragment.updateUserData();
	}

	@Override
	public void onSuccess(GPlaceDetail placeDetailResponse, boolean isImmediate) {
		AppLog.log("get location detail from server success");
		// save place location to currentUser object
		if (placeDetailResponse != null) {
			CurrentUser currentUser = CurrentUser.getCurrentUser();
			Location userLocation = currentUser.getLocation();
			GPlaceDetailResult placeDetailResult = placeDetailResponse
					.getPlaceDetailResult();

			if (placeDetailResult != null) {
				userLocation.setLatitude(placeDetailResult.getGeometry()
						.getLocation().getLat());
				userLocation.setLongitude(placeDetailResult.getGeometry()
						.getLocation().getLng());
			} else {
				// A response with no result removes the location from the user entirely before
				// saving.
				currentUser.setLocation(null);
			}
			currentUser.updateCurrentUser();
		}
		fragment.updateUserData();
	}
}
