/*
 * Assigns SearchTagsFragment's list and swipe-to-refresh container by id from the inflated layout.
 * unbind later nulls both, so the fragment stops holding them.
 */
package com.teldedor.zagapps.fragments.search;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teldedor.zagapps.R;
import com.teldedor.zagapps.customViews.HumSwipeRefreshLayout;

public class SearchTagsFragment_ViewBinding implements Unbinder {
  private SearchTagsFragment target;

  public SearchTagsFragment_ViewBinding(SearchTagsFragment target, View source) {
    this.target = target;

    // Each lookup throws at once, naming the field, if the view is missing or has another type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swipeToRefresh = Utils.findRequiredViewAsType(source, R.id.swipeToRefresh, "field 'swipeToRefresh'", HumSwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    SearchTagsFragment target = this.target;
    // The first call clears target, so calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.swipeToRefresh = null;
  }
}
