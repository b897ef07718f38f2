package com.ms.mygaragesale.core.db.dao;

import de.greenrobot.dao.Property;

/**
 * Properties of entity AlertKeywordTable.<br/>
 * Can be used for QueryBuilder and for referencing column names.
*/
public class AlertKeywordTableDao$Properties {
    /**
     * The ordinal must equal the cursor offset, the flag marks the primary key, and the column
     * name must match CREATE TABLE.
     */
    public final static Property KeywordName = new Property(0, String.class, "keywordName", true, "KEYWORD_NAME");
    public final static Property KeywordType = new Property(1, Integer.class, "keywordType", false, "KEYWORD_TYPE");
}
