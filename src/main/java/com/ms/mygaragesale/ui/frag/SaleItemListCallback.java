/*
 * Network callback for a sale items request that writes its outcome into the fields of a
 * SaleItemListFragment: the pending request, the last error, the swipe refresh state and the item
 * lists. Both outcomes clear saleItemsRequest and redraw through refreshContentState only while
 * the fragment has an activity. A success can arrive twice, first from the cache and then from the
 * network, and each arrival replaces the list contents.
 */
package com.ms.mygaragesale.ui.frag;

import com.ms.mygaragesale.core.AppError;
import com.ms.mygaragesale.core.network.ErrorHandler;
import com.ms.mygaragesale.model.response.SaleItemsResponse;

/**
 * Applies a sale items response to a SaleItemListFragment.
 */
public class SaleItemListCallback extends ErrorHandler<SaleItemsResponse> {

    final SaleItemListFragment fragment;

    protected SaleItemListCallback(SaleItemListFragment f) {
        fragment = f;
    }

    @Override
    public void onError(AppError error) {
        super.onError(error);
        // Swipe is enabled again so the user can pull to try once more.
        fragment.swipeRefreshLayout.setEnabled(true);
        // Clearing the request marks that no load is in flight any more.
        fragment.saleItemsRequest = null;
        fragment.swipeRefreshLayout.setRefreshing(false);

        fragment.loadError = error;

        // After the fragment is detached there is no activity, so the content state is left alone.
        if (fragment.getActivity() != null) {
            fragment.refreshContentState();
        }
    }

    @Override
    public void onSuccess(SaleItemsResponse data, boolean isCache) {
        super.onSuccess(data, isCache);

        // A success replaces any earlier error held in loadError.
        fragment.saleItemsRequest = null;
        fragment.loadError = null;

        // A cached response keeps the refresh spinner going and swipe untouched, since a network
        // result is still expected; only a network result records the refresh time and is indexed.
        if (!isCache) {
            /* Update last refresh time */
            fragment.saveRefreshTime(System.currentTimeMillis());
            fragment.swipeRefreshLayout.setRefreshing(false);
            fragment.swipeRefreshLayout.setEnabled(true);

            // Indexing gets this callback and the fresh response and runs on its own thread, off
            // the caller's path.
            new AppIndexingThread(this, data).start();
        } else {
            fragment.swipeRefreshLayout.setRefreshing(true);
        }

        // A null item list empties the chosen list rather than keeping the previous items.
        if (fragment.userItemsOnly) {
            // userItemsOnly picks allItems as the target list; otherwise items receives the data.
            fragment.allItems.clear();

            if (data.getSaleItems() != null) {
                fragment.allItems.addAll(data.getSaleItems());
            }
        } else {
            fragment.items.clear();
            if (data.getSaleItems() != null) {
                fragment.items.addAll(data.getSaleItems());
            }
        }


        if (fragment.getActivity() != null) {
            fragment.refreshContentState();
        }
    }
}
