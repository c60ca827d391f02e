package com.teldedor.zagapps.presenters;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.teldedor.zagapps.view.BlankView;

/**
 * Adds no members; it only fixes the view type to BlankView, for screens that merely host others.
 */
public class EmptyPresenter extends MvpBasePresenter<BlankView> {
}
