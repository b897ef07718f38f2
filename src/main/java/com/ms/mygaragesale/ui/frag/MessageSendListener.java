/*
 * Handles the reply to sending a message in the conversation screen. On failure it shows the error
 * text and brings back the send button. On success it resets the input, puts the new message at
 * the top of the list and refreshes the screen. Toasts show even after the fragment has detached,
 * but view updates are skipped then.
 */
package com.ms.mygaragesale.ui.frag;

import android.widget.Toast;

import com.ms.mygaragesale.core.AppError;
import com.ms.mygaragesale.core.MGSApplication;
import com.ms.mygaragesale.core.network.ErrorHandler;
import com.ms.mygaragesale.model.Message;

class MessageSendListener extends ErrorHandler<Message> {
    final ConversationFragment fragment;
    
    MessageSendListener(ConversationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(AppError error) {
        super.onError(error);
        MGSApplication.showToast(error.getMessage(), Toast.LENGTH_LONG);
        if (fragment.getActivity() == null) 
            return;
        
        fragment.posterView.showSendButton();
    }
    
    @Override
    public void onSuccess(Message response, boolean fromCache) {
        super.onSuccess(response, fromCache);
        if (fragment.getActivity() != null) {
            fragment.posterView.clearAndReset();
            fragment.items.add(0, response);
            fragment.listView.smoothScrollToPosition(0);
            fragment.refreshContentState();
        }
        
        MGSApplication.showToast("Message Sent.", Toast.LENGTH_LONG);
    }
}
