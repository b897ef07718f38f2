/*
 * Server model of a message that screens can pass in a Bundle; messageType follows MessageRequest:
 * 1 for a message, 2 for a comment on a sale item.
 */
package com.ms.mygaragesale.model;

import com.ms.mygaragesale.model.response.Response;

import java.util.Date;

/**
 * A message between users, or a comment on a sale item.
 */
public class Message extends Response implements BaseItem {

    private String messageId;
    private String convId;
    private int messageType;
    private String message;
    private Date createdDate;
    private User sender;

    public User getSender() {
        return sender;
    }

    public Date getCreatedDate() {
        return createdDate;
    }

    public String getMessage() {
        return message;
    }
}
