/*
 * Plain holder for one ALERT_KEYWORD_TABLE row, read and written by AlertKeywordTableDao.
 */
package com.ms.mygaragesale.core.db.dao;

/**
 * Entity mapped to table "ALERT_KEYWORD_TABLE".
 */
public class AlertKeywordTable {

    /**
     * Serves as the primary key: the DAO returns it from getKey and stores it in the NOT NULL
     * KEYWORD_NAME column.
     */
    private String keywordName;
    private Integer keywordType;

    public AlertKeywordTable() {
    }

    public AlertKeywordTable(String keywordName, Integer keywordType) {
        this.keywordName = keywordName;
        this.keywordType = keywordType;
    }

    public String getKeywordName() {
        return keywordName;
    }

    public void setKeywordName(String keywordName) {
        this.keywordName = keywordName;
    }

    public Integer getKeywordType() {
        return keywordType;
    }

    public void setKeywordType(Integer keywordType) {
        this.keywordType = keywordType;
    }
}
