package com.teldedor.zagapps.view;

/**
 * Contract with a single call that opens the search tab.
 */
public interface LoadingView extends com.hannesdorfmann.mosby.mvp.MvpView {
    void openSearch();
}
