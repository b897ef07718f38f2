/*
 * Handles the server reply to a confirmed sale item action. On failure it shows the error message.
 * On success it marks the detail fragment's result, shows the action's success message and updates
 * the item's status locally. If the screen is still attached, it also redraws the menu and
 * content.
 */
package com.ms.mygaragesale.ui.frag;

import android.widget.Toast;

import com.ms.mygaragesale.core.AppError;
import com.ms.mygaragesale.core.MGSApplication;
import com.ms.mygaragesale.core.network.ErrorHandler;
import com.ms.mygaragesale.model.response.SuccessResponse;

class ActionResultCallback extends ErrorHandler<SuccessResponse> {
	final SaleItemDetailFragment fragment;
	SaleItemAction action;

	public ActionResultCallback(SaleItemDetailFragment fragment,
			SaleItemAction action) {
		this.fragment = fragment;
		this.action = action;
	}

	@Override
	public void onError(AppError error) {
		super.onError(error);
		MGSApplication.showToast(error.getMessage(), Toast.LENGTH_LONG);
	}

	@Override
	public void onSuccess(SuccessResponse response, boolean cached) {
		super.onSuccess(response, cached);
		fragment.returnResult = true;
		MGSApplication.showToast(fragment.getSuccessMessage(action),
				Toast.LENGTH_LONG);

		// Status codes match the list filters: activate sets open (1), reject sets rejected (4)
		// and sold sets sold (2); BLOCK_USER_ACCOUNT leaves the status unchanged.
		if (action == SaleItemAction.ACTIVATE_SALE_ITEM) {
			fragment.saleItem.setItemStatus(1);
		} else if (action == SaleItemAction.REJECT_SALE_ITEM) {
			fragment.saleItem.setItemStatus(4);
		} else if (action == SaleItemAction.SOLD_SALE_ITEM) {
			fragment.saleItem.setItemStatus(2);
		}

		// The screen may have been left before the reply came.
		if (fragment.getActivity() != null) {
			fragment.getActivity().invalidateOptionsMenu();
			fragment.refreshContentState();
		}
	}
}
