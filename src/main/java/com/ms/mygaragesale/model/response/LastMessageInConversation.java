package com.ms.mygaragesale.model.response;

import java.io.Serializable;
import java.util.Date;

/**
 * Holds the latest message of a conversation: its text, sender, type code, id and creation time.
 * It is Serializable with a fixed serialVersionUID, so stored forms stay readable while the fields
 * stay the same.
 */
public class LastMessageInConversation implements Serializable {

    private static final long serialVersionUID = 5514585905591290148L;

    /**
     * Repeats the owning conversation's id, so the message can be matched back without its parent.
     */
    private String convId;
    /**
     * Stored by reference, so a caller that changes the Date after setting it also changes this
     * record.
     */
    private Date createdDate;
    private String message;
    private String messageId;
    /**
     * An int, so it reads 0 until set.
     */
    private int messageType;
    private String senderId;

    public String getConvId() {
        return convId;
    }

    public Date getCreatedDate() {
        return createdDate;
    }

    public String getMessage() {
        return message;
    }

    public String getMessageId() {
        return messageId;
    }

    public int getMessageType() {
        return messageType;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setConvId(String convId) {
        this.convId = convId;
    }

    public void setCreatedDate(Date createdDate) {
        this.createdDate = createdDate;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }
}
