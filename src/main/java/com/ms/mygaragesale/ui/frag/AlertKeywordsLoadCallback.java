package com.ms.mygaragesale.ui.frag;

import com.ms.mygaragesale.core.AppError;
import com.ms.mygaragesale.core.AppPrefs;
import com.ms.mygaragesale.core.db.LocalDataStore;
import com.ms.mygaragesale.core.network.ErrorHandler;
import com.ms.mygaragesale.model.response.AlertKeywordsResponse;

/**
 * May be called twice for one load: first with a cached response, then with the server's.
 */
class AlertKeywordsLoadCallback extends ErrorHandler<AlertKeywordsResponse> {

    final AlertKeywordsFragment fragment;

    AlertKeywordsLoadCallback(AlertKeywordsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(AppError error) {

        super.onError(error);
        fragment.keywordsRequest = null;
        fragment.swipeRefreshLayout.setRefreshing(false);
        // The error is stored in loadError before the refresh. A success clears it.
        fragment.loadError = error;
        fragment.refreshContentState();
    }

    @Override
    public void onSuccess(AlertKeywordsResponse keywordsResponse, boolean fromCache) {

        super.onSuccess(keywordsResponse, fromCache);
        fragment.keywordsRequest = null;
        fragment.loadError = null;

        if (fromCache) {
            // show progress indicator as callback will return from server.
            fragment.swipeRefreshLayout.setRefreshing(true);
        } else {
            fragment.swipeRefreshLayout.setRefreshing(false);
        }

        // Cleared on both paths. After a server reply the store has just been replaced, and
        // refreshContentState reloads items from it.
        fragment.items.clear();
        if (!fromCache) {
            // update pref with time stamp.
            new AppPrefs().setAlertKeywordsLastUpdatedTime(System.currentTimeMillis());
            // cache keywords result
            LocalDataStore.getInstance().replaceAlertKeywords(keywordsResponse.getAlertKeywords());
            // fill adapter with the received keywords.
            if (keywordsResponse.getAlertKeywords() != null) {
                fragment.items.addAll(keywordsResponse.getAlertKeywords());
            }
        }

        fragment.refreshContentState();
    }
}
