/*
 * A marker contract that adds no methods to MvpView.
 */
package com.teldedor.zagapps.view;

public interface BlankView extends com.hannesdorfmann.mosby.mvp.MvpView {
}
