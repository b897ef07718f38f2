/*
 * Reports each sale item of a search response to the Google App Indexing API on a separate thread,
 * using the API client held by the callback's fragment. Nothing is indexed when the response or
 * its item list is null or empty. For every item it builds a URI under SALE_ITEM_URI, wraps it in
 * a ViewAction, starts that action with a callback that logs the outcome, and ends it.
 */
package com.ms.mygaragesale.ui.frag;

import android.net.Uri;

import com.ms.mygaragesale.model.SaleItem;
import com.ms.mygaragesale.model.response.SaleItemsResponse;

class AppIndexingThread extends Thread {

    final SaleItemListCallback callback;
    final SaleItemsResponse response;

    AppIndexingThread(SaleItemListCallback c, SaleItemsResponse r) {
        callback = c;
        response = r;
    }

    @Override
    public void run() {
        super.run();

        /* App Indexing */
        if (this.response != null && this.response.getSaleItems() != null && !this.response.getSaleItems().isEmpty()) {

            /* Generate App Index URL */
            for (SaleItem item : this.response.getSaleItems()) {

                String appTitle = item.getTitle();

                // For an item id of 42, the URI is SALE_ITEM_URI with the path segment 42
                // appended.
                Uri appUri = SaleItemListFragment.SALE_ITEM_URI.buildUpon().appendPath(item.getItemId()).build();
                com.google.android.gms.appindexing.Thing.Builder builder = new com.google.android.gms.appindexing.Thing.Builder();
                builder.setUrl(appUri);
                builder.setName(appTitle.trim());
                builder.setDescription(item.getDescription());
                builder.setId(item.getItemId());

                com.google.android.gms.appindexing.Thing articleForIndex = builder.build();

                com.google.android.gms.appindexing.Action viewAction =
                        new com.google.android.gms.appindexing.Action.Builder("http://schema.org/ViewAction").setObject(articleForIndex).build();

                com.google.android.gms.appindexing.AppIndex.AppIndexApi
                        .start(callback.fragment.apiClient, viewAction)
                        .setResultCallback(new IndexingResultCallback(this, appTitle));

                // end is called right after start, without waiting for the start result.
                com.google.android.gms.appindexing.AppIndex.AppIndexApi.end(callback.fragment.apiClient, viewAction);
            }
        }
    }
}
