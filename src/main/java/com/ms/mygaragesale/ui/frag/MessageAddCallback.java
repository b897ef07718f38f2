/*
 * Handles the reply to posting a comment on a sale item. Failure shows the error and brings back
 * the send button. Success puts the new message at the top of the item's list and refreshes the
 * screen.
 */
package com.ms.mygaragesale.ui.frag;

import android.widget.Toast;

import com.ms.mygaragesale.core.AppError;
import com.ms.mygaragesale.core.MGSApplication;
import com.ms.mygaragesale.core.network.ErrorHandler;
import com.ms.mygaragesale.model.Message;

import java.util.ArrayList;

class MessageAddCallback extends ErrorHandler<Message> {
	final SaleItemDetailFragment fragment;

	MessageAddCallback(SaleItemDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onError(AppError error) {
		super.onError(error);
		MGSApplication.showToast(error.getMessage(), Toast.LENGTH_LONG);

		if (fragment.getActivity() != null) {
			fragment.messagePoster.showSendButton();
		}
	}

	@Override
	public void onSuccess(Message message, boolean cached) {
		super.onSuccess(message, cached);

		if (fragment.getActivity() != null) {
			fragment.returnResult = true;
			fragment.saleItem.setModifiedDate(message.getCreatedDate());
			fragment.messagePoster.clearAndReset();

			// An item with no comments yet has a null list, so one is created before the new
			// message is inserted at index 0, newest first.
			if (fragment.saleItem.getMessages() == null) {
				fragment.saleItem.setMessages(new ArrayList<Message>());
			}
			fragment.saleItem.getMessages().add(0, message);

			fragment.items.clear();
			fragment.items.addAll(fragment.saleItem.getMessages());
			// Scrolls back to the first row, offset by the header's current top.
			fragment.listView.smoothScrollToPositionFromTop(0,
					-fragment.headerView.getTop());
			fragment.refreshContentState();
		}

		MGSApplication.showToast("Comment Added.", Toast.LENGTH_LONG);
	}
}
