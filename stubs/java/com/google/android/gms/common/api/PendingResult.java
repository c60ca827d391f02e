package com.google.android.gms.common.api;

/**
 * Stand-in for Play services' PendingResult: the result is handed to the callback on the main
 * looper.
 */
public abstract class PendingResult<R> {
    /**
     * Only the callback form exists here; the real PendingResult also offers await and cancel.
     */
    public abstract void setResultCallback(ResultCallback<? super R> callback);
}
