package com.teldedor.zagapps.views;

/**
 * Callbacks for a completed save and for a completed login.
 */
public interface SaveView {
    void onSaveSuccess();
    void onLoginSuccess();
}
