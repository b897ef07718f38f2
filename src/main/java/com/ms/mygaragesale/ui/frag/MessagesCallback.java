/*
 * Volley result handler for MessagesFragment's message list load. Both outcomes clear
 * owner.messagesRequest first, because refreshContentState returns early while that field is set,
 * and then store or clear loadError before redrawing.
 */
package com.ms.mygaragesale.ui.frag;

import com.ms.mygaragesale.core.AppError;
import com.ms.mygaragesale.core.network.ErrorHandler;
import com.ms.mygaragesale.model.response.MessagesResponse;

class MessagesCallback extends ErrorHandler<MessagesResponse> {

    final MessagesFragment owner;

    MessagesCallback(MessagesFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onError(AppError error) {
        super.onError(error);
        owner.messagesRequest = null;
        owner.swipeRefreshLayout.setRefreshing(false);
        owner.loadError = error;
        owner.refreshContentState();
    }

    @Override
    public void onSuccess(MessagesResponse messagesResponse, boolean isCached) {
        super.onSuccess(messagesResponse, isCached);
        owner.messagesRequest = null;
        owner.loadError = null;
        // A cached result keeps the refresh indicator on; only a non-cached result turns it off.
        if (isCached)
            owner.swipeRefreshLayout.setRefreshing(true);
        else
            owner.swipeRefreshLayout.setRefreshing(false);
        // The list is replaced, not merged; a null message array leaves it empty.
        owner.items.clear();
        if (messagesResponse.getMessages() != null)
            owner.items.addAll(messagesResponse.getMessages());
        owner.refreshContentState();
    }
}
