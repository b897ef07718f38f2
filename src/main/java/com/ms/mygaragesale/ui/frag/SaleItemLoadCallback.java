/*
 * Receives a single sale item for the detail fragment and clears its pending request. It records
 * any error, loads the item's messages into the list and redraws the content.
 */
package com.ms.mygaragesale.ui.frag;

import com.ms.mygaragesale.core.AppError;
import com.ms.mygaragesale.core.ErrorType;
import com.ms.mygaragesale.core.network.ErrorHandler;
import com.ms.mygaragesale.model.SaleItem;

class SaleItemLoadCallback extends ErrorHandler<SaleItem> {
	final SaleItemDetailFragment fragment;

	SaleItemLoadCallback(SaleItemDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onError(final AppError error) {
		super.onError(error);
		fragment.saleItemRequest = null;
		fragment.swipeRefreshLayout.setRefreshing(false);
		fragment.loadError = error;
		fragment.refreshContentState();
	}

	@Override
	public void onSuccess(final SaleItem saleItem, boolean loading) {
		super.onSuccess(saleItem, loading);
		fragment.saleItemRequest = null;
		fragment.loadError = null;

		// The loading flag controls the refresh spinner: true keeps it spinning, false stops it.
		if (loading) {
			fragment.swipeRefreshLayout.setRefreshing(true);
		} else {
			fragment.swipeRefreshLayout.setRefreshing(false);
		}

		// item is either sold out or rejected
		if (saleItem == null) {
			fragment.loadError = new AppError(ErrorType.API_ERROR,
					"Sale Item does not exists. Either sold out or rejected.");
		}
		// The item is stored even when null, and in that case the message list is left empty.
		fragment.saleItem = saleItem;

		fragment.items.clear();

		if (fragment.saleItem != null
				&& fragment.saleItem.getMessages() != null) {
			fragment.items.addAll(saleItem.getMessages());
		}

		fragment.refreshContentState();
	}
}
