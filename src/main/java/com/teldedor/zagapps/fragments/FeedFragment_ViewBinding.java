/*
 * Wires FeedFragment's annotated fields to views looked up by id in the inflated layout and sends
 * clicks on the chat button to chatOnClick. The constructor fills every field, and unbind nulls
 * them again and detaches the click listener. A second unbind throws instead of silently doing
 * nothing.
 */
package com.teldedor.zagapps.fragments;

import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldedor.zagapps.R;
import com.teldedor.zagapps.customViews.PaginationRecyclerView;

public class FeedFragment_ViewBinding implements Unbinder {
  private FeedFragment target;

  private View chatBtnView;

  public FeedFragment_ViewBinding(final FeedFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view has another type; the quoted text names
    // the field in that error.
    target.swipeToRefresh = Utils.findRequiredViewAsType(source, R.id.swipeToRefresh, "field 'swipeToRefresh'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", PaginationRecyclerView.class);
    target.countDot = Utils.findRequiredView(source, R.id.notificationDot, "field 'countDot'");
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
    view = Utils.findRequiredView(source, R.id.chatBtn, "method 'chatOnClick'");
    // Kept so unbind can remove the click listener it installs below.
    chatBtnView = view;
    // The debouncing listener collapses rapid repeat taps into one chatOnClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.chatOnClick();
      }
    });
  }

  @Override
  public void unbind() {
    FeedFragment target = this.target;
    // Clearing target on the first call makes any later unbind fail fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeToRefresh = null;
    target.recyclerView = null;
    target.countDot = null;
    target.appBarLayout = null;

    chatBtnView.setOnClickListener(null);
    chatBtnView = null;
  }
}
