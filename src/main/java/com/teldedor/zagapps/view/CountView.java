package com.teldedor.zagapps.view;

/**
 * Contract for a screen that only displays a single integer count.
 */
public interface CountView extends com.hannesdorfmann.mosby.mvp.MvpView {
    void showCount(int count);
}
