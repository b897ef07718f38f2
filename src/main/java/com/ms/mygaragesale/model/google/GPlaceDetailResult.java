/*
 * Mirrors the nesting result.geometry.location, so a position is read as
 * getGeometry().getLocation().getLat(). There are no setters, and any level left unset is null.
 */
package com.ms.mygaragesale.model.google;

/**
 * The "result" of a place detail answer; only its coordinates are read.
 */
public class GPlaceDetailResult {

    private Geometry geometry;

    public Geometry getGeometry() {
        return geometry;
    }

    public static class Geometry {

        private LatLng location;

        public LatLng getLocation() {
            return location;
        }
    }

    public static class LatLng {

        private double lat;
        private double lng;

        public double getLat() {
            return lat;
        }

        public double getLng() {
            return lng;
        }
    }
}
