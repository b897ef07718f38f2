/*
 * Server answer that carries a list of conversations alongside the error fields inherited from
 * Response.
 */
package com.ms.mygaragesale.model.response;

import java.util.ArrayList;

public class ConversationsResponse extends Response {

    private ArrayList<Conversation> conversations;

    public ArrayList<Conversation> getConversations() {
        return conversations;
    }
}
