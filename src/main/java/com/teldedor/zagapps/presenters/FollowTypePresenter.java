/*
 * Passes the int stored under "extra_type" in the extras to the attached view's showHints, and
 * does nothing when no view is attached.
 */
package com.teldedor.zagapps.presenters;

import android.os.Bundle;

import com.teldedor.zagapps.view.CountView;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

public class FollowTypePresenter extends MvpBasePresenter<CountView> {
    public void loadType(Bundle extras) {
        if (isViewAttached()) {
            getView().showHints(extras.getInt("extra_type"));
        }
    }
}
