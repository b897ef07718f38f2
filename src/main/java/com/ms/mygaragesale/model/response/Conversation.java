/*
 * Describes a conversation between two participant ends, of one of two types, together with a copy
 * of its most recent message. Fields are filled through setters, and the type is one of the int
 * constants declared here.
 */
package com.ms.mygaragesale.model.response;

import com.ms.mygaragesale.model.BaseItem;

public class Conversation implements BaseItem {

    private static final long serialVersionUID = 3069027723616327402L;

    /**
     * convType takes one of these values; as an int it is 0, matching neither, until set.
     */
    public static final int CONVERSATION_TYPE_BETWEEN_USERS = 1;
    public static final int CONVERSATION_TYPE_IN_SALE_ITEM = 2;

    private String convId;
    private int convType;
    /**
     * Two ends held side by side with no order between them kept here.
     */
    private ConversationEndInfo endOne;
    private ConversationEndInfo endAnother;
    private LastMessageInConversation lastMessage;

    public String getConvId() {
        return convId;
    }

    public int getConvType() {
        return convType;
    }

    public ConversationEndInfo getEndAnother() {
        return endAnother;
    }

    public ConversationEndInfo getEndOne() {
        return endOne;
    }

    public LastMessageInConversation getLastMessage() {
        return lastMessage;
    }

    public void setConvId(String convId) {
        this.convId = convId;
    }

    public void setConvType(int convType) {
        this.convType = convType;
    }

    public void setEndAnother(ConversationEndInfo endAnother) {
        this.endAnother = endAnother;
    }

    public void setEndOne(ConversationEndInfo endOne) {
        this.endOne = endOne;
    }

    public void setLastMessage(
            LastMessageInConversation lastMessage) {
        this.lastMessage = lastMessage;
    }

}
