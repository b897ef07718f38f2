/*
 * Holds one place entry as Gson reads it: a description plus an id mapped from the JSON key
 * place_id.
 */
package com.ms.mygaragesale.model.google;

import com.google.gson.annotations.SerializedName;

public class GPlace {
    private String description;

    @SerializedName("place_id")
    private String placeId;

    public GPlace() {
    }

    public GPlace(String description) {
        this.description = description;
    }

    @Override
    public boolean equals(Object obj) {
        // Equality rests only on placeId; two places with different descriptions but the same id
        // compare equal.
        return this.getPlaceId().equals(((GPlace)obj).getPlaceId());
    }

    public String getDescription() {
        return description;
    }

    public String getPlaceId() {
        return placeId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPlaceId(String placeId) {
        this.placeId = placeId;
    }

    @Override
    public String toString() {
        // Shows the description, so lists of places display their text.
        return this.getDescription();
    }
}
