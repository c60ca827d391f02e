/*
 * Connects a PictureDetailsActivity layout to its activity. The pager is looked up and stored in
 * the activity's viewPager field. The pager, the back button and the root view each get a click
 * listener that calls backOnClick. The three views are kept so that unbind can detach their
 * listeners, and unbind clears every reference it holds.
 */
package com.teldedor.zagapps.activities;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldedor.zagapps.R;

public class PictureDetailsActivity_ViewBinding implements Unbinder {
  private PictureDetailsActivity target;

  private View pagerView;

  private View backBtn;

  private View rootView;

  public PictureDetailsActivity_ViewBinding(final PictureDetailsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is missing from the layout, and the description string
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.pagerView, "field 'viewPager' and method 'backOnClick'");
    target.viewPager = Utils.castView(view, R.id.pagerView, "field 'viewPager'", ViewPager.class);
    pagerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.backBtn, "method 'backOnClick'");
    backBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rootView, "method 'backOnClick'");
    rootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backOnClick();
      }
    });
  }

  @Override
  public void unbind() {
    PictureDetailsActivity target = this.target;
    // target is set to null on the first call, so a second unbind throws instead of touching views
    // that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;

    // Removing the listeners stops the views from holding a reference to the activity through the
    // anonymous classes.
    pagerView.setOnClickListener(null);
    pagerView = null;
    backBtn.setOnClickListener(null);
    backBtn = null;
    rootView.setOnClickListener(null);
    rootView = null;
  }
}
