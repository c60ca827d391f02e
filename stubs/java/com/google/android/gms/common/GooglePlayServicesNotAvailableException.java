package com.google.android.gms.common;

/**
 * Stand-in for Play services' exception of the same name: the stand-in PlacePicker declares it and
 * never throws it.
 */
public final class GooglePlayServicesNotAvailableException extends Exception {
}
