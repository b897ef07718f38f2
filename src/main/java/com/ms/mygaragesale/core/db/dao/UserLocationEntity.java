/*
 * Row of the user-location table: a key, an address and coordinates. CurrentUserEntity links to it
 * through userLocationId, which setUserLocation takes from getId. Latitude and longitude are boxed
 * Doubles and may be null, so callers that unbox them must check for null first.
 */
package com.ms.mygaragesale.core.db.dao;

/**
 * Entity stored by UserLocationTableDao.
 */
public class UserLocationEntity {

    private Long id;
    private String address;
    private Double latitude;
    private Double longitude;

    public UserLocationEntity() {
    }

    public UserLocationEntity(Long id, String address, Double latitude,
                              Double longitude) {
        this.id = id;
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public Long getId() {
        return id;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

}
