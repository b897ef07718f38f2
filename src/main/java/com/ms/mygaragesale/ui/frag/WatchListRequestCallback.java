/*
 * Handles the reply to a watch-list add or remove request. On success it applies the same keyword
 * list to the local store and to the fragment's alertKeywords, then invalidates the options menu
 * so the add/remove choice is recomputed. On error it only shows a toast. In both paths the base
 * ErrorHandler runs first and the progress dialog is dismissed last.
 */
package com.ms.mygaragesale.ui.frag;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.ms.mygaragesale.core.AppError;
import com.ms.mygaragesale.core.MGSApplication;
import com.ms.mygaragesale.core.db.LocalDataStore;
import com.ms.mygaragesale.core.network.ErrorHandler;
import com.ms.mygaragesale.model.response.SuccessResponse;

import java.util.ArrayList;

class WatchListRequestCallback extends ErrorHandler<SuccessResponse> {
    final boolean addToList;
    final ProgressDialog progressDialog;
    /**
     * The keywords that were sent, so local state changes by exactly what the request asked for.
     */
    final ArrayList keywords;
    final SaleItemDetailFragment fragment;

    WatchListRequestCallback(SaleItemDetailFragment fragment, boolean addToList, ProgressDialog progressDialog, ArrayList keywords) {
        this.fragment = fragment;
        this.addToList = addToList;
        this.progressDialog = progressDialog;
        this.keywords = keywords;
    }

    @Override
    public void onError(AppError error) {
        super.onError(error);
        if (addToList) {
            MGSApplication.showToast("Unable to add tag(s) in watch list.", Toast.LENGTH_LONG);
        } else {
            MGSApplication.showToast("Unable to remove tag(s) from watch list.", Toast.LENGTH_LONG);
        }
        progressDialog.dismiss();
    }

    @Override
    public void onSuccess(SuccessResponse response, boolean cached) {
        super.onSuccess(response, cached);
        if (addToList) {
            LocalDataStore.getInstance().saveAlertKeywords(keywords);
            fragment.alertKeywords.addAll(keywords);
            MGSApplication.showToast("Tag(s) added in watch list.", Toast.LENGTH_LONG);
        } else {
            LocalDataStore.getInstance().deleteAlertKeywords(keywords);
            fragment.alertKeywords.removeAll(keywords);
            MGSApplication.showToast("Tag(s) removed from watch list.", Toast.LENGTH_LONG);
        }
        progressDialog.dismiss();
        // Rebuilding the menu makes onCreateOptionsMenu recount the item's categories against the
        // updated alertKeywords and switch the icon.
        fragment.getActivity().invalidateOptionsMenu();
    }
}
