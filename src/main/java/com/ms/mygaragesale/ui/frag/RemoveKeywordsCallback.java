/*
 * Handles the server reply to a removal request started by removeKeywords. An error or a refused
 * reply dismisses the fragment's progress dialog, if the fragment is still attached, and shows a
 * toast. A fresh success dismisses the dialog, deletes the keywords from the local store and from
 * items, refreshes the list and confirms with a toast.
 */
package com.ms.mygaragesale.ui.frag;

import android.widget.Toast;

import com.ms.mygaragesale.core.AppError;
import com.ms.mygaragesale.core.MGSApplication;
import com.ms.mygaragesale.core.db.LocalDataStore;
import com.ms.mygaragesale.core.network.ErrorHandler;
import com.ms.mygaragesale.model.AlertKeyword;
import com.ms.mygaragesale.model.response.SuccessResponse;

import java.util.ArrayList;

class RemoveKeywordsCallback extends ErrorHandler<SuccessResponse> {

    /**
     * The same list object that removeKeywords sent as the request body.
     */
    private ArrayList<AlertKeyword> keywords;

    final AlertKeywordsFragment fragment;

    RemoveKeywordsCallback(AlertKeywordsFragment fragment, ArrayList<AlertKeyword> keywords) {
        this.fragment = fragment;
        this.keywords = keywords;
    }

    @Override
    public void onError(AppError error) {
        super.onError(error);

        // getActivity() is null once the fragment is detached, and the dialog is then left alone.
        if (fragment.getActivity() != null && fragment.progressDialog != null) {
            fragment.progressDialog.dismiss();
        }

        MGSApplication.showToast(error.getMessage(), Toast.LENGTH_LONG);
    }

    @Override
    public void onSuccess(SuccessResponse response, boolean fromCache) {
        super.onSuccess(response, fromCache);

        // Cached replies are ignored; the server's own reply follows them. Only a fresh server
        // success removes anything.
        if (!fromCache && response.isSuccess()) {
            if (fragment.getActivity() != null && fragment.progressDialog != null) {
                fragment.progressDialog.dismiss();
            }

            //update source data
            LocalDataStore.getInstance().deleteAlertKeywords(keywords);
            // refreshContentState reloads items from the store. Deleting from the store first is
            // what keeps these keywords off the list after the refresh.
            fragment.items.removeAll(keywords);
            // notify adapter
            fragment.refreshContentState();
            MGSApplication.showToast("Keyword(s) removed from watch list.", Toast.LENGTH_LONG);
        } else if (!fromCache) {
            // A refusal ends the dialog like an error.
            onError(new AppError());
        }
    }
}
