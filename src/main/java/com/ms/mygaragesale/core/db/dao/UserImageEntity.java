/*
 * Row of the user-image table: a key plus full-size and thumbnail URLs. CurrentUserEntity links to
 * it by copying getId into userImageId, so an instance without an id cannot be linked by key.
 */
package com.ms.mygaragesale.core.db.dao;

/**
 * Entity stored by UserImageTableDao.
 */
public class UserImageEntity {

    private Long id;
    private String url;
    private String thumbUrl;

    public UserImageEntity() {
    }

    public UserImageEntity(Long id, String url, String thumbUrl) {
        this.id = id;
        this.url = url;
        this.thumbUrl = thumbUrl;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

}
