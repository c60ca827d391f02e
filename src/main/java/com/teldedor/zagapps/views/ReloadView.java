package com.teldedor.zagapps.views;

/**
 * Told when a list has been scrolled back to its top.
 */
public interface ReloadView {
    void onTopReached();
}
