/*
 * Receives the alert-keywords response that the splash screen requests. For network (non-cached)
 * responses, it records the fetch time and replaces the locally stored keyword list.
 */
package com.ms.mygaragesale.ui;

import com.ms.mygaragesale.core.AppPrefs;
import com.ms.mygaragesale.core.db.LocalDataStore;
import com.ms.mygaragesale.core.network.ErrorHandler;
import com.ms.mygaragesale.model.response.AlertKeywordsResponse;

class AlertKeywordsCallback extends ErrorHandler<AlertKeywordsResponse> {

    final SplashActivity activity;

    AlertKeywordsCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(AlertKeywordsResponse response, boolean isCache) {
        super.onSuccess(response, isCache);
        // Cached responses change nothing here, so the stored timestamp only reflects real network
        // fetches.
        if (!isCache) {
            new AppPrefs().setAlertKeywordsLastUpdatedTime(System.currentTimeMillis());
            // The time is stamped even when the list is null, and the stored keywords are then
            // left as they were.
            if (response.getAlertKeywords() != null) {
                LocalDataStore.getInstance().replaceAlertKeywords(response.getAlertKeywords());
            }
        }
    }
}
