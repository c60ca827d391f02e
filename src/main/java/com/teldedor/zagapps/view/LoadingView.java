package com.teldedor.zagapps.view;

/**
 * Contract with a single call that switches into the loading state.
 */
public interface LoadingView extends com.hannesdorfmann.mosby.mvp.MvpView {
    void showLoading();
}
