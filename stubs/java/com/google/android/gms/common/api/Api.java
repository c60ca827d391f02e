package com.google.android.gms.common.api;

/**
 * Stand-in for Play services' Api token (what GoogleApiClient.Builder.addApi takes).
 */
public final class Api<O> {
}
