/*
 * Binds and releases the two views of ActivityUserFragment through ButterKnife. The constructor
 * looks up each required view by id under the given root and stores it in the fragment's field,
 * with the quoted field name used in the lookup's error message. unbind nulls those fields and may
 * run only once per binding object.
 */
package com.teldedor.zagapps.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teldedor.zagapps.R;
import com.teldedor.zagapps.customViews.HumSwipeRefreshLayout;

public class ActivityUserFragment_ViewBinding implements Unbinder {
    private ActivityUserFragment target;

    public ActivityUserFragment_ViewBinding(ActivityUserFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.userActivityRecyclerView, "field 'recyclerView'", RecyclerView.class);
        target.swipeToRefresh = Utils.findRequiredViewAsType(source, R.id.swipeToRefresh, "field 'swipeToRefresh'", HumSwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        ActivityUserFragment target = this.target;
        // target is nulled on the first unbind, so a second call reaches this throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.swipeToRefresh = null;
    }
}
