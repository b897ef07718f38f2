/*
 * Applies the result of the sponsored items request to SponsoredSaleItemsFragment. It clears the
 * in-flight request, records or clears loadError and updates the swipe refresh indicator. On
 * success it also replaces the items list. refreshContentState is called only while the fragment
 * is attached to an activity.
 */
package com.ms.mygaragesale.ui.frag;

import com.ms.mygaragesale.core.AppError;
import com.ms.mygaragesale.core.network.ErrorHandler;
import com.ms.mygaragesale.model.response.SaleItemsResponse;

class SponsoredSaleItemsCallback extends ErrorHandler<SaleItemsResponse>
{
    final SponsoredSaleItemsFragment fragment;

    SponsoredSaleItemsCallback(SponsoredSaleItemsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(AppError error)
    {
        super.onError(error);
        // Pull-to-refresh is enabled again and its spinner stopped whatever the error was.
        fragment.swipeRefreshLayout.setEnabled(true);
        fragment.request = null;
        fragment.swipeRefreshLayout.setRefreshing(false);
        // The error is kept in loadError so refreshContentState can show it. A success resets it to
        // null.
        fragment.loadError = error;
        if( fragment.getActivity() != null )
        {
            fragment.refreshContentState();
        }
    }

    @Override
    public void onSuccess( SaleItemsResponse response, boolean cache)
    {
        super.onSuccess( response, cache);
        fragment.request = null;
        fragment.loadError = null;
        // A cached delivery leaves the spinner running and stores no refresh time; only a network
        // result stops the spinner and saves the current time.
        if( !cache )
        {
            fragment.saveRefreshTime(System.currentTimeMillis());
            fragment.swipeRefreshLayout.setRefreshing(false);
            fragment.swipeRefreshLayout.setEnabled(true);
        }
        else
        {
            fragment.swipeRefreshLayout.setRefreshing( true );
        }
        // Items are replaced, not merged; a null list in the response leaves the list empty.
        fragment.items.clear();
        if (response.getSaleItems() != null)
        {
            fragment.items.addAll(response.getSaleItems());
        }

        if( fragment.getActivity() != null )
        {
            fragment.refreshContentState();
        }
    }
}
