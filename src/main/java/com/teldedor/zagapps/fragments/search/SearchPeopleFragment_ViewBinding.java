/*
 * Connects SearchPeopleFragment's list, swipe-to-refresh container and find-friends click to views
 * in the inflated layout, looked up by id. The click view is kept in a field so that unbind can
 * detach its listener after nulling the fragment's view fields.
 */
package com.teldedor.zagapps.fragments.search;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldedor.zagapps.R;
import com.teldedor.zagapps.customViews.HumSwipeRefreshLayout;

public class SearchPeopleFragment_ViewBinding implements Unbinder {
  private SearchPeopleFragment target;

  private View findYourFriendsView;

  public SearchPeopleFragment_ViewBinding(final SearchPeopleFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swipeToRefresh = Utils.findRequiredViewAsType(source, R.id.swipeToRefresh, "field 'swipeToRefresh'", HumSwipeRefreshLayout.class);
    View view;
    // The find-friends view is required even though no fragment field holds it, so a layout
    // without it fails here.
    view = Utils.findRequiredView(source, R.id.findYourFriends, "method 'findYourFriendsOnClick'");
    findYourFriendsView = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on the main
    // thread, so a quick double tap opens the friend sync screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.findYourFriendsOnClick();
      }
    });
  }

  @Override
  public void unbind() {
    SearchPeopleFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.swipeToRefresh = null;

    // Removing the listener drops the reference to target that the anonymous listener captured.
    findYourFriendsView.setOnClickListener(null);
    findYourFriendsView = null;
  }
}
