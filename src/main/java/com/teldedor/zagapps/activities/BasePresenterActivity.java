package com.teldedor.zagapps.activities;

import com.hannesdorfmann.mosby.mvp.MvpActivity;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.hannesdorfmann.mosby.mvp.MvpView;

/**
 * Base activity driven by a presenter of type {@code P} attached to a view of type {@code V}.
 *
 * @param <V> the view type, a {@link MvpView}
 * @param <P> the presenter type, a {@link MvpPresenter} for {@code V}
 */
public abstract class BasePresenterActivity<V extends MvpView, P extends MvpPresenter<V>>
        extends MvpActivity<V, P> {

}
