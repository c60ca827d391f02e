package com.google.android.gms.common;

/**
 * Stand-in for Play services' ConnectionResult (Play services are a device's, which these machines
 * lack). The stand-in client never fails to connect, so none is ever made; the app only receives it.
 */
public final class ConnectionResult {
}
