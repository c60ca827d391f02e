/*
 * Binds NotificationsFragment's list and refresh layout fields to views in the inflated layout,
 * and unbind nulls them again. A second unbind throws.
 */
package com.teldedor.zagapps.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teldedor.zagapps.R;
import com.teldedor.zagapps.customViews.HumSwipeRefreshLayout;

public class NotificationsFragment_ViewBinding implements Unbinder {
  private NotificationsFragment target;

  public NotificationsFragment_ViewBinding(NotificationsFragment target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not the expected type, naming the field in the
    // message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.notificationsRecyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swipeToRefresh = Utils.findRequiredViewAsType(source, R.id.swipeToRefresh, "field 'swipeToRefresh'", HumSwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    NotificationsFragment target = this.target;
    // target is cleared on the first call, so unbinding twice fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.swipeToRefresh = null;
  }
}
