/*
 * Links the profile picture's local row to CurrentUser by id, and CurrentUser stores that id as
 * the user's image reference. Only imageUri can change after construction.
 */
package com.ms.mygaragesale.model;

/**
 * A picture the user picked for the profile, kept on the device until it is uploaded.
 */
public class UserImage {

    private long id;
    private String url;
    private String imageUri;

    public UserImage(long id, String url, String imageUri) {
        this.id = id;
        this.url = url;
        this.imageUri = imageUri;
    }

    public long getId() {
        return id;
    }

    public String getImageUri() {
        return imageUri;
    }

    public void setImageUri(String imageUri) {
        this.imageUri = imageUri;
    }
}
