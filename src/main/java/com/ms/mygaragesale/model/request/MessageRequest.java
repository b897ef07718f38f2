/*
 * Outgoing message body. The constructor fixes all six fields and there are no getters, so values
 * cannot change after construction. senderId is a user id, and the caller supplies messageId and
 * createdDate rather than this class creating them.
 */
package com.ms.mygaragesale.model.request;

import java.util.Date;

/**
 * A message to send. receiverId is a user id or a conversation id for messageType 1, and the sale
 * item id for a comment (messageType 2).
 */
public class MessageRequest {

    private String message;
    private String messageId;
    private Date createdDate;
    private int messageType;
    private String senderId;
    private String receiverId;

    public MessageRequest(String message, String messageId, Date createdDate, int messageType, String senderId, String receiverId) {
        this.message = message;
        this.messageId = messageId;
        this.createdDate = createdDate;
        this.messageType = messageType;
        this.senderId = senderId;
        this.receiverId = receiverId;
    }
}
