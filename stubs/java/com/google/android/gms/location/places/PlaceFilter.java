package com.google.android.gms.location.places;

/**
 * Stand-in for the legacy Places SDK's PlaceFilter; the app passes none.
 */
public final class PlaceFilter {
}
