/*
 * Serializable so it can travel between screens; imageId is an image's identifier, not its data,
 * and there are no setters.
 */
package com.ms.mygaragesale.model.response;

import java.io.Serializable;

/**
 * One end of a conversation: a user, or the sale item of a comment thread.
 */
public class ConversationEndInfo implements Serializable {

    private String id;
    private String name;
    private String imageId;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImageId() {
        return imageId;
    }
}
