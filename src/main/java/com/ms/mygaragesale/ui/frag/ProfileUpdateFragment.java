/*
 * Loading dialog that pushes the current user's profile to the server through a chain of requests
 * started by the first setupMessageView. If shouldUploadImage is set, it uploads the user's image
 * file and ImageUploadCallback handles the reply; otherwise it goes to refreshLocation. A named
 * location whose latitude is 0 first gets a place-details lookup, whose callback continues to
 * updateUserData. Any other location goes straight there, and updateUserData POSTs the whole
 * CurrentUser with UserUpdateCallback.
 */
package com.ms.mygaragesale.ui.frag;

import android.os.Bundle;

import com.ms.mygaragesale.core.MGSApplication;
import com.ms.mygaragesale.core.network.BaseRequest;
import com.ms.mygaragesale.core.network.HttpMethod;
import com.ms.mygaragesale.core.network.RequestFactory;
import com.ms.mygaragesale.core.util.ApiUrls;
import com.ms.mygaragesale.core.util.StringUtils;
import com.ms.mygaragesale.model.CurrentUser;
import com.ms.mygaragesale.model.Location;
import com.ms.mygaragesale.model.google.GLocation;
import com.ms.mygaragesale.model.google.GPlaceDetail;
import com.ms.mygaragesale.model.response.ImagesResponse;

import java.io.File;

public class ProfileUpdateFragment extends LoadingMessageDialogFragment {
	/**
	 * Read from the arguments in onCreate, and false when the key is missing.
	 */
	private boolean shouldUploadImage;
	private boolean locationLoaded;

	public static ProfileUpdateFragment newInstance(boolean shouldUploadImage) {
		ProfileUpdateFragment fragment = new ProfileUpdateFragment();
		Bundle args = new Bundle();
		args.putBoolean("KEY_SHOULD_UPLOAD_IMAGE", shouldUploadImage);
		fragment.setArguments(args);
		return fragment;
	}

	private void loadData() {
		if (shouldUploadImage) {
			uploadImage();
		} else {
			refreshLocation();
		}
	}

	private void uploadImage() {
		loadingView.setLoadingMessage("Fetching user location..");
		String url = ApiUrls.getImageUploadUrl();
		new RequestFactory().createFileRequest(getActivity(), url, HttpMethod.POST,
				ImagesResponse.class, new ImageUploadCallback(this))
				.uploadFiles(new File[]{new File(CurrentUser.getCurrentUser().getUserImage().getImageUri())});
	}

	final void refreshLocation() {
		CurrentUser currentUser = CurrentUser.getCurrentUser();
		Location userLocation = currentUser.getLocation();

		// a named location without coordinates needs its place details first
		if (userLocation != null && userLocation.getLatitude() == 0
				&& !StringUtils.isBlank(userLocation.getName())) {
			fetchPlaceDetail();
		} else {
			updateUserData();
		}
	}

	final void updateUserData() {
		loadingView.setLoadingMessage("Updating user data..");
		String userUrl = ApiUrls.getUserUrl(String.valueOf(CurrentUser.getCurrentUser().getUserId()));
		BaseRequest<CurrentUser> request = new RequestFactory().createJsonRequest(getActivity(),
				userUrl, HttpMethod.POST, CurrentUser.class, new UserUpdateCallback(this));
		request.send(CurrentUser.getCurrentUser(), false);
	}

	private void fetchPlaceDetail() {
		loadingView.setLoadingMessage("Updating user data..");
		Location userLocation = CurrentUser.getCurrentUser().getLocation();
		String url = null;

		if (userLocation instanceof GLocation) {
			url = ApiUrls.getPlaceDetailUrl(((GLocation) userLocation).getPlaceId());
		}

		// This request uses the application context rather than the activity and allows a cached
		// answer.
		BaseRequest<GPlaceDetail> request = new RequestFactory().createJsonRequest(
				MGSApplication.getInstance().getApplicationContext(), url,
				HttpMethod.GET, GPlaceDetail.class,
				new PlaceDetailCallback(this));
		request.send(CurrentUser.getCurrentUser(), true);
	}

	@Override
	protected void setupMessageView() {
		super.setupMessageView();

		// pending is set before loadData, so later setupMessageView calls do not start the chain
		// again.
		if (!pending) {
			pending = true;
			loadData();
		}
	}

	@Override
	public void onRetry() {
		super.onRetry();

		// Retry repeats the upload only when an upload was requested and locationLoaded is not
		// set; otherwise it restarts at the location step.
		if (locationLoaded || !shouldUploadImage) {
			refreshLocation();
		} else {
			uploadImage();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		shouldUploadImage = getArguments().getBoolean("KEY_SHOULD_UPLOAD_IMAGE", false);
	}
}
