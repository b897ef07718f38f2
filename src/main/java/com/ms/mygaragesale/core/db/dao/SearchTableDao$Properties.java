package com.ms.mygaragesale.core.db.dao;

import de.greenrobot.dao.Property;

/**
 * Properties of entity SearchEntity.<br/>
 * Can be used for QueryBuilder and for referencing column names.
*/
public class SearchTableDao$Properties {
    /**
     * The true flag marks this as the primary key; it is the column queried by the duplicate
     * check.
     */
    public final static Property QueryString = new Property(0, String.class, "queryString", true, "QUERY_STRING");
}
