package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;

/**
 * Stand-in for the legacy Places SDK's PlacePicker (its picker screen is Play services', which these
 * machines lack). The intent it builds opens nothing here; the picked place is read from the result
 * intent's extras {@link #EXTRA_NAME}, {@link #EXTRA_LATITUDE} and {@link #EXTRA_LONGITUDE}, which is
 * what a test returns for the request.
 */
public final class PlacePicker {
    public static final String ACTION_PICK_PLACE = "com.google.android.gms.location.places.ui.PICK_PLACE";
    public static final String EXTRA_NAME = "place_name";
    public static final String EXTRA_LATITUDE = "place_latitude";
    public static final String EXTRA_LONGITUDE = "place_longitude";

    private PlacePicker() {
    }

    /**
     * Null when the result names no place.
     */
    public static Place getPlace(Context context, Intent intent) {
        if (intent == null || intent.getStringExtra(EXTRA_NAME) == null) {
            return null;
        }
        // A missing latitude or longitude extra becomes 0.
        return new Place(intent.getStringExtra(EXTRA_NAME), new LatLng(
                intent.getDoubleExtra(EXTRA_LATITUDE, 0), intent.getDoubleExtra(EXTRA_LONGITUDE, 0)));
    }

    public static class IntentBuilder {
        public Intent build(Activity activity)
                throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
            return new Intent(ACTION_PICK_PLACE);
        }
    }
}
