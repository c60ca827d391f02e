package com.google.android.gms.location.places;

/**
 * Stand-in for the legacy Places SDK's PlaceLikelihood.
 */
public final class PlaceLikelihood {
    /**
     * There is no likelihood value, unlike the SDK's getLikelihood.
     */
    private final Place place;

    PlaceLikelihood(Place place) {
        this.place = place;
    }

    public Place getPlace() {
        return place;
    }
}
