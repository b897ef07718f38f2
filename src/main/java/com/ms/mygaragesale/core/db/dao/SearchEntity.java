/*
 * Holds one search keyword persisted by SearchTableDao; it has no key field, so the keyword is all
 * it stores.
 */
package com.ms.mygaragesale.core.db.dao;

/**
 * Entity stored by SearchTableDao.
 */
public class SearchEntity {

    private String keyword;

    public SearchEntity() {
    }

    public SearchEntity(String keyword) {
        this.keyword = keyword;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

}
