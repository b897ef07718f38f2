package com.ms.mygaragesale.ui.frag;

import com.ms.mygaragesale.core.AppError;
import com.ms.mygaragesale.core.network.ErrorHandler;
import com.ms.mygaragesale.model.response.ConversationsResponse;

/**
 * Applies a conversation load to the fragment. request is cleared first because
 * refreshContentState returns early while it is set.
 */
class ConversationsCallback extends ErrorHandler<ConversationsResponse> {
	final ConversationsFragment fragment;

	ConversationsCallback(ConversationsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onError(AppError error) {
		super.onError(error);
		fragment.request = null;
		fragment.swipeRefreshLayout.setRefreshing(false);
		// The error is kept in loadError for refreshContentState to show.
		fragment.loadError = error;
		fragment.refreshContentState();
	}

	@Override
	public void onSuccess(ConversationsResponse conversationsResponse, boolean cached) {
		super.onSuccess(conversationsResponse, cached);
		fragment.request = null;
		fragment.loadError = null;

		// While more data is coming the spinner stays on; only the final response records the refresh
		// time.
		if (!cached) {
			fragment.saveRefreshTime(System.currentTimeMillis());
			fragment.swipeRefreshLayout.setRefreshing(false);
		} else {
			fragment.swipeRefreshLayout.setRefreshing(true);
		}

		// Replaces the list; a null conversation list leaves it empty.
		fragment.items.clear();

		if (conversationsResponse.getConversations() != null) {
			fragment.items.addAll(conversationsResponse.getConversations());
		}

		fragment.refreshContentState();
	}
}
