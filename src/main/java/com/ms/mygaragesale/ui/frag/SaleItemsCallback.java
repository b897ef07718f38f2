/*
 * Receives the outcome of the search request made by SaleItemsFragment and writes it back into
 * that fragment's request, error, items and refresh indicator.
 */
package com.ms.mygaragesale.ui.frag;

import com.ms.mygaragesale.core.AppError;
import com.ms.mygaragesale.core.network.ErrorHandler;
import com.ms.mygaragesale.model.response.SaleItemsResponse;

class SaleItemsCallback extends ErrorHandler<SaleItemsResponse> {

    final SaleItemsFragment fragment;

    SaleItemsCallback(SaleItemsFragment f) {
        fragment = f;
    }

    @Override
    public void onError(AppError error) {
        super.onError(error);
        // request must be nulled before refreshContentState, which does nothing while a request is
        // still set.
        fragment.request = null;
        fragment.swipeRefreshLayout.setRefreshing(false);
        fragment.loadError = error;
        fragment.refreshContentState();
    }

    @Override
    public void onSuccess(SaleItemsResponse response, boolean cache) {
        super.onSuccess(response, cache);

        fragment.request = null;
        fragment.loadError = null;

        fragment.swipeRefreshLayout.setRefreshing(false);

        // A null or empty result clears the previous items.
        fragment.items.clear();
        if ( response.getSaleItems() != null && response.getSaleItems().size() > 0) {
            fragment.items.addAll(response.getSaleItems());
        }

        // Runs last, after request is cleared and items replaced, so the grid and the empty
        // message reflect this result.
        fragment.refreshContentState();
    }
}
