/*
 * Describes the four columns of USER_LOCATION_TABLE for queries: the key id as _id, address as
 * text, and latitude and longitude as Double columns LATITUDE and LONGITUDE.
 */
package com.ms.mygaragesale.core.db.dao;

import de.greenrobot.dao.Property;

/**
 * Properties of entity UserLocationEntity.<br/>
 * Can be used for QueryBuilder and for referencing column names.
*/
public class UserLocationTableDao$Properties {
    public final static Property id = new Property(0, Long.class, "id", true, "_id");
    public final static Property address = new Property(1, String.class, "address", false, "ADDRESS");
    public final static Property latitude = new Property(2, Double.class, "latitude", false, "LATITUDE");
    public final static Property longitude = new Property(3, Double.class, "longitude", false, "LONGITUDE");
}
