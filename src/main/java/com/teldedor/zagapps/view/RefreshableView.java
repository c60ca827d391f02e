package com.teldedor.zagapps.view;

/**
 * Contract for a screen that is told when the user has signed out.
 */
public interface RefreshableView extends com.hannesdorfmann.mosby.mvp.MvpView {
    void onLoggedOut();
}
