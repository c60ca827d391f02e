package com.teldedor.zagapps.view;

/**
 * Contract for the hints screen, which shows the hints of one type.
 */
public interface CountView extends com.hannesdorfmann.mosby.mvp.MvpView {
    void showHints(int type);
}
