package com.google.android.gms.location.places;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

/**
 * Stand-in for the legacy Places SDK's PlaceDetectionApi (Places.PlaceDetectionApi).
 */
public interface PlaceDetectionApi {
    PendingResult<PlaceLikelihoodBuffer> getCurrentPlace(GoogleApiClient client, PlaceFilter filter);
}
