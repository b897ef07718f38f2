/*
 * Handles the result of uploading the user's profile image for ProfileUpdateFragment. On error it
 * either shows the error inside the still-visible dialog or, once the dialog was dismissed, toasts
 * it, dismisses and notifies the error listener. On success it records the new image id on the
 * current user and continues with owner.refreshLocation.
 */
package com.ms.mygaragesale.ui.frag;

import android.widget.Toast;

import com.ms.mygaragesale.core.AppError;
import com.ms.mygaragesale.core.AppLog;
import com.ms.mygaragesale.core.MGSApplication;
import com.ms.mygaragesale.core.network.ErrorHandler;
import com.ms.mygaragesale.model.CurrentUser;
import com.ms.mygaragesale.model.response.IdResponse;
import com.ms.mygaragesale.model.response.ImagesResponse;

import java.io.File;

class ImageUploadCallback extends ErrorHandler<ImagesResponse> {

    final ProfileUpdateFragment owner;

    ImageUploadCallback(ProfileUpdateFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onError(AppError error) {
        super.onError(error);
        // dismissed is set by onDismiss, so the dialog's message page is used only while the
        // dialog is still showing.
        if (!owner.dismissed) {
            owner.messageView.showError(error);
            owner.showState(DialogState.MESSAGE);
        } else {
            MGSApplication.showToast(error.getMessage(), Toast.LENGTH_LONG);
            owner.dismiss();
            if (owner.errorListener != null)
                owner.errorListener.onError(error);
        }
    }

    @Override
    public void onSuccess(ImagesResponse imgsResponse, boolean isCached) {
        super.onSuccess(imgsResponse, isCached);
        // Only the first returned id is used; the images array must hold at least one entry.
        IdResponse img = imgsResponse.getImages()[0];
        CurrentUser currentUser = CurrentUser.getCurrentUser();
        // the local image file is no longer needed once uploaded
        if (currentUser.getUserImage().getImageUri() != null)
            new File(currentUser.getUserImage().getImageUri().toString()).delete();
        // The image URI is cleared before the user image is dropped, and the server id replaces it
        // as the user's image reference.
        currentUser.getUserImage().setImageUri(null);
        currentUser.setUserImage(null);
        currentUser.setImageId(img.getId());
        AppLog.log("image uploaded id: " + img.getId());
        currentUser.updateCurrentUser();
        // Next step after the image id is saved.
        owner.refreshLocation();
    }
}
