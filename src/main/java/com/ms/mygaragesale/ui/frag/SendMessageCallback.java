/*
 * Handles the result of sending a message from MessagesFragment. Toasts are shown whether or not
 * the fragment is attached, but the poster view, list and title are touched only while it has an
 * activity.
 */
package com.ms.mygaragesale.ui.frag;

import android.widget.Toast;

import com.ms.mygaragesale.core.AppError;
import com.ms.mygaragesale.core.MGSApplication;
import com.ms.mygaragesale.core.network.ErrorHandler;
import com.ms.mygaragesale.model.Message;

class SendMessageCallback extends ErrorHandler<Message> {

    final MessagesFragment owner;

    SendMessageCallback(MessagesFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onError(AppError error) {
        super.onError(error);
        // On error the text stays in the poster; only the send button is shown again.
        MGSApplication.showToast(error.getMessage(), Toast.LENGTH_LONG);
        // the fragment may already be detached
        if (owner.getActivity() != null)
            owner.posterView.showSendButton();
    }

    @Override
    public void onSuccess(Message message, boolean fromCache) {
        super.onSuccess(message, fromCache);
        if (owner.getActivity() != null) {
            owner.posterView.clearAndReset();
            // New messages go to index 0, and the list then scrolls to the top to show them.
            owner.items.add(0, message);
            owner.listView.smoothScrollToPosition(0);
            // Updates the count in the title; it has no effect while a list load is still in
            // flight.
            owner.refreshContentState();
        }
        MGSApplication.showToast("Message Sent.", Toast.LENGTH_LONG);
    }
}
