/*
 * Receives the message list for the conversation screen. Both outcomes clear the fragment's
 * messagesRequest reference and then refresh the content state. An error is stored in loadError,
 * while a success clears it and replaces the items with the response's messages, or leaves them
 * empty when there are none.
 */
package com.ms.mygaragesale.ui.frag;

import com.ms.mygaragesale.core.AppError;
import com.ms.mygaragesale.core.network.ErrorHandler;
import com.ms.mygaragesale.model.response.MessagesResponse;

class MessagesListener extends ErrorHandler<MessagesResponse> {
    final ConversationFragment fragment;
    
    MessagesListener(ConversationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(AppError error) {
        super.onError(error);
        fragment.messagesRequest = null;
        fragment.swipeRefreshLayout.setRefreshing(false);
        fragment.loadError = error;
        fragment.refreshContentState();
    }

    @Override
    public void onSuccess(MessagesResponse response, boolean immediate) {
        super.onSuccess(response, immediate);
        fragment.messagesRequest = null;
        fragment.loadError = null;
        // A result flagged immediate leaves the refresh spinner running, and any other result
        // stops it.
        if (immediate) {
            fragment.swipeRefreshLayout.setRefreshing(true);
        } else {
            fragment.swipeRefreshLayout.setRefreshing(false);            
        }
        
        fragment.items.clear();
        if (response.getMessages() != null) {
            fragment.items.addAll(response.getMessages());
        }
        
        fragment.refreshContentState();
    }
}
