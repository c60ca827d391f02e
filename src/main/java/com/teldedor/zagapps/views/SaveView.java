package com.teldedor.zagapps.views;

/**
 * Callbacks of a page whose tab is selected, and whose tab is tapped again while selected.
 */
public interface SaveView {
    void onTabReselected();
    void onTabSelected();
}
