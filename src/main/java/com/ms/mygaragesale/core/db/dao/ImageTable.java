/*
 * Plain holder pairing a Long image id with an image name; both may be null, and the no-argument
 * constructor leaves them so.
 */
package com.ms.mygaragesale.core.db.dao;

public class ImageTable {
    private Long imageId;
    private String imageName;

    public ImageTable() {
    }

    public ImageTable(Long imageId, String imageName) {
        this.imageId = imageId;
        this.imageName = imageName;
    }

    public Long getImageId() {
        return imageId;
    }

    public void setImageId(Long imageId) {
        this.imageId = imageId;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }
}
