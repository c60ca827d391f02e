package com.teldedor.zagapps.view;

/**
 * Contract for any screen that can be asked to reload itself.
 */
public interface RefreshableView extends com.hannesdorfmann.mosby.mvp.MvpView {
    void refresh();
}
