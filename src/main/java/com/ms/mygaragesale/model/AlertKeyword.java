/*
 * Carries a watched keyword between the server lists, the local AlertKeywordTable rows and the
 * screens. The table constructor and getAlertKeywordTable convert between a row and this model.
 */
package com.ms.mygaragesale.model;

import com.ms.mygaragesale.core.db.dao.AlertKeywordTable;

/**
 * A word the user watches. Type 1 is an item category; type 2 is shown with the history icon.
 * Two keywords are equal when their names are.
 */
public class AlertKeyword implements BaseItem {

    private String keywordName;
    private int keywordType;

    public AlertKeyword() {
    }

    public AlertKeyword(AlertKeywordTable table) {
        keywordName = table.getKeywordName();
        // A row with no stored type becomes 0, which is neither of the two documented types.
        keywordType = table.getKeywordType() == null ? 0 : table.getKeywordType();
    }

    public String getKeywordName() {
        return keywordName;
    }

    public void setKeywordName(String keywordName) {
        this.keywordName = keywordName;
    }

    public int getKeywordType() {
        return keywordType;
    }

    public void setKeywordType(int keywordType) {
        this.keywordType = keywordType;
    }

    public AlertKeywordTable getAlertKeywordTable() {
        return new AlertKeywordTable(keywordName, keywordType);
    }

    @Override
    public boolean equals(Object o) {
        // The type is ignored and names compare case-sensitively, so "toys" of type 1 equals
        // "toys" of type 2 but not "Toys".
        return o instanceof AlertKeyword && keywordName != null && keywordName.equals(((AlertKeyword) o).keywordName);
    }

    @Override
    public int hashCode() {
        return keywordName == null ? 0 : keywordName.hashCode();
    }
}
