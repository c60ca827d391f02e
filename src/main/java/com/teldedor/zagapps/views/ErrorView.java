package com.teldedor.zagapps.views;

/**
 * Displays an error message passed in as text.
 */
public interface ErrorView {

    void showError(String message);

}
