package com.google.android.gms.location.places;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;

/**
 * Stand-in for the legacy Places SDK's entry point (shut down, and a device's and a server's
 * service these machines lack). The device's current place is this stand-in's setting:
 * {@link #currentPlace}, which a test sets; null means no place is found nearby.
 */
public final class Places {
    public static final Api<Object> GEO_DATA_API = new Api<>();
    public static final Api<Object> PLACE_DETECTION_API = new Api<>();

    /**
     * Setting: where the device is (the likeliest current place).
     */
    public static volatile Place currentPlace;

    public static final PlaceDetectionApi PlaceDetectionApi = new PlaceDetectionApi() {
        @Override
        public PendingResult<PlaceLikelihoodBuffer> getCurrentPlace(GoogleApiClient client, PlaceFilter filter) {
            // The client and filter are ignored, so neither a connected client nor location
            // permission is needed, unlike the SDK; the place is fixed when the request is made,
            // not when the callback is set.
            final Place place = currentPlace;
            return new PendingResult<PlaceLikelihoodBuffer>() {
                @Override
                public void setResultCallback(final ResultCallback<? super PlaceLikelihoodBuffer> callback) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(new PlaceLikelihoodBuffer(place));
                        }
                    });
                }
            };
        }
    };

    private Places() {
    }
}
