package com.teldedor.zagapps.views;

/**
 * A search page: runs the search for the text typed in the search box.
 */
public interface ErrorView {

    void search(String query);

}
