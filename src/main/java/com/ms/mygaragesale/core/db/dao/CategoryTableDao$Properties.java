/*
 * Describes the two columns of CATEGORY_TABLE for queries: the ordinal, Java type, field name, key
 * flag and column name of each.
 */
package com.ms.mygaragesale.core.db.dao;

import de.greenrobot.dao.Property;

/**
 * Properties of entity ImageTable.<br/>
 * Can be used for QueryBuilder and for referencing column names.
*/
public class CategoryTableDao$Properties {
    public final static Property ImageId = new Property(0, Long.class, "imageId", true, "IMAGE_ID");
    public final static Property ImageName = new Property(1, String.class, "imageName", false, "IMAGE_NAME");
}
