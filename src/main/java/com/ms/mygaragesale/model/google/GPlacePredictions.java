/*
 * Response wrapper around the autocomplete list of GPlace entries; the list has no setter and is
 * null until assigned.
 */
package com.ms.mygaragesale.model.google;

import com.ms.mygaragesale.model.response.Response;

import java.util.ArrayList;

/**
 * The places autocomplete answer: the places whose description matches the input.
 */
public class GPlacePredictions extends Response {
    private ArrayList<GPlace> predictions;

    public ArrayList<GPlace> getPredictions() {
        return predictions;
    }
}
