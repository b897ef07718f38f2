/*
 * Column metadata for CurrentUserEntity, used by greenDAO queries. Each Property gives its
 * ordinal, Java type, field name, whether it is the primary key and the column name. The ordinal
 * equals the column's position in CurrentUserTableDao's CREATE TABLE and its cursor offset when
 * reading, and it is one less than the bind index.
 */
package com.ms.mygaragesale.core.db.dao;

import de.greenrobot.dao.Property;

/**
 * Properties of entity CurrentUserEntity.<br/>
 * Can be used for QueryBuilder and for referencing column names.
*/
public class CurrentUserTableDao$Properties {
    /**
     * The only primary key, stored in the _id column rather than in a column named after the
     * field.
     */
    public final static Property id = new Property(0, Long.class, "id", true, "_id");
    public final static Property userId = new Property(1, String.class, "userId", false, "USER_ID");
    public final static Property username = new Property(2, String.class, "username", false, "USERNAME");
    public final static Property password = new Property(3, String.class, "password", false, "PASSWORD");
    public final static Property name = new Property(4, String.class, "name", false, "NAME");
    public final static Property emailId = new Property(5, String.class, "emailId", false, "EMAIL_ID");
    public final static Property mobileNumber = new Property(6, String.class, "mobileNumber", false, "MOBILE_NUMBER");
    public final static Property address = new Property(7, String.class, "address", false, "ADDRESS");
    public final static Property accessToken = new Property(8, String.class, "accessToken", false, "ACCESS_TOKEN");
    public final static Property userRole = new Property(9, Integer.class, "userRole", false, "USER_ROLE");
    public final static Property accountStatus = new Property(10, Integer.class, "accountStatus", false, "ACCOUNT_STATUS");
    public final static Property accountType = new Property(11, Integer.class, "accountType", false, "ACCOUNT_TYPE");
    /**
     * Boolean on the entity, kept as an INTEGER column holding 1 or 0.
     */
    public final static Property isDataSyncd = new Property(12, Boolean.class, "isDataSyncd", false, "IS_DATA_SYNCD");
    public final static Property userImageId = new Property(13, Long.class, "userImageId", false, "USER_IMAGE_ID");
    public final static Property userLocationId = new Property(14, Long.class, "userLocationId", false, "USER_LOCATION_ID");
}
