/*
 * Handles the result of the profile update request for ProfileUpdateFragment. Errors are shown in
 * the dialog's message page while it is still open, or toasted with the dialog dismissed and
 * errorListener notified once it was closed. On success the returned user is merged into the
 * current user, which is then marked synced.
 */
package com.ms.mygaragesale.ui.frag;

import android.widget.Toast;

import com.ms.mygaragesale.core.AppError;
import com.ms.mygaragesale.core.AppLog;
import com.ms.mygaragesale.core.MGSApplication;
import com.ms.mygaragesale.core.network.ErrorHandler;
import com.ms.mygaragesale.model.CurrentUser;

class UserUpdateCallback extends ErrorHandler<CurrentUser> {

    final ProfileUpdateFragment owner;

    UserUpdateCallback(ProfileUpdateFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onError(AppError error) {
        super.onError(error);
        // dismissed is set when the dialog closes, so the in-dialog error page is used only while
        // it is visible.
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
    public void onSuccess(CurrentUser updatedUser, boolean isCached) {
        super.onSuccess(updatedUser, isCached);
        AppLog.log("user updated successfully");
        // With a null body, the local user is left unchanged, but the dialog still closes and the
        // success toast still shows.
        if (updatedUser != null) {
            CurrentUser currentUser = CurrentUser.getCurrentUser();
            // Copies values from the server's user into the current-user singleton before it is
            // marked synced and updateCurrentUser is called.
            currentUser.copyNotNullValueWithUser(updatedUser);
            currentUser.setDataSyncd(true);
            currentUser.updateCurrentUser();
        }
        owner.dismiss();
        if (owner.errorListener != null)
            owner.errorListener.onError(null);
        MGSApplication.showToast("User account updated.", Toast.LENGTH_LONG);
    }
}
