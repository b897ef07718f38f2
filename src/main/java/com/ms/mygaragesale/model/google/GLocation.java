/*
 * A Location built from a GPlace, keeping the place's description and its place id.
 */
package com.ms.mygaragesale.model.google;

import com.ms.mygaragesale.model.Location;

public class GLocation extends Location {

    private static final long serialVersionUID = 3495536576158149271L;
    /**
     * Transient, so Java serialization and Gson's default settings skip it and it comes back null
     * after a round trip.
     */
    private transient String placeId;

    public GLocation(GPlace gPlace) {
        // The place description becomes the location text passed to Location's constructor.
        super(gPlace.getDescription());
        this.placeId = gPlace.getPlaceId();
    }

    public String getPlaceId() {
        return placeId;
    }

    public void setPlaceId(String placeId) {
        this.placeId = placeId;
    }
}
