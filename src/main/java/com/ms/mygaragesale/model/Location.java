/*
 * Moves a place between the screens, the current user and its single UserLocationEntity row. The
 * entity constructor reads that row, and getDbUserLocationTable writes it back under LOCAL_ID.
 */
package com.ms.mygaragesale.model;

import com.ms.mygaragesale.core.db.dao.UserLocationEntity;
import com.ms.mygaragesale.core.util.StringUtils;

import java.io.Serializable;

/**
 * A named place with its coordinates. The device keeps one location row, the current user's.
 */
public class Location implements Serializable {

    /**
     * Key of the one location row; CurrentUserEntity.userLocationId points at it.
     */
    public static final long LOCAL_ID = 1;

    private String name;
    private double latitude;
    private double longitude;

    public Location() {
    }

    public Location(String name) {
        this.name = name;
    }

    /**
     * entity may be null, which gives an empty location.
     */
    public Location(UserLocationEntity entity) {
        if (entity != null) {
            // The entity's address becomes the place name.
            name = entity.getAddress();
            // Missing coordinates become 0, which isLocationValid then reads as unset.
            latitude = entity.getLatitude() == null ? 0 : entity.getLatitude();
            longitude = entity.getLongitude() == null ? 0 : entity.getLongitude();
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * Valid once it has a name and both coordinates.
     */
    public boolean isLocationValid() {
        // 0 means unset here, so a named place with latitude 12.5 and longitude 0 is invalid.
        return !StringUtils.isBlank(name) && latitude != 0 && longitude != 0;
    }

    public UserLocationEntity getDbUserLocationTable() {
        // Always the same key, so saving any location overwrites the one row.
        return new UserLocationEntity(LOCAL_ID, name, latitude, longitude);
    }
}
