/*
 * Describes the three columns of USER_IMAGE_TABLE for queries; the key property id maps to column
 * _id, and url and thumbUrl map to URL and THUMB_URL.
 */
package com.ms.mygaragesale.core.db.dao;

import de.greenrobot.dao.Property;

/**
 * Properties of entity UserImageEntity.<br/>
 * Can be used for QueryBuilder and for referencing column names.
*/
public class UserImageTableDao$Properties {
    public final static Property id = new Property(0, Long.class, "id", true, "_id");
    public final static Property url = new Property(1, String.class, "url", false, "URL");
    public final static Property thumbUrl = new Property(2, String.class, "thumbUrl", false, "THUMB_URL");
}
