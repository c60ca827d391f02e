package com.google.android.gms.location.places;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the legacy Places SDK's PlaceLikelihoodBuffer: the places near the device, likeliest
 * first.
 */
public final class PlaceLikelihoodBuffer {
    private final List<PlaceLikelihood> likelihoods = new ArrayList<>();

    PlaceLikelihoodBuffer(Place place) {
        if (place != null) {
            likelihoods.add(new PlaceLikelihood(place));
        }
    }

    public int getCount() {
        return likelihoods.size();
    }

    public PlaceLikelihood get(int position) {
        return likelihoods.get(position);
    }

    /**
     * This does nothing here; the real buffer releases the data it holds.
     */
    public void release() {
    }
}
