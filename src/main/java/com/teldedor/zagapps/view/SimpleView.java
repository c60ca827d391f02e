/*
 * An empty contract that adds nothing beyond MvpView.
 */
package com.teldedor.zagapps.view;

public interface SimpleView extends com.hannesdorfmann.mosby.mvp.MvpView {
}
