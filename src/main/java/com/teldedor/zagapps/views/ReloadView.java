package com.teldedor.zagapps.views;

/**
 * Asks the implementing screen to reload its content.
 */
public interface ReloadView {
    void reload();
}
