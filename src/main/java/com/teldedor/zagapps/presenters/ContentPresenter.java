package com.teldedor.zagapps.presenters;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.teldedor.zagapps.view.SimpleView;

/**
 * Adds no members to MvpBasePresenter; it only fixes the view type to SimpleView.
 */
public class ContentPresenter extends MvpBasePresenter<SimpleView> {
}
