/*
 * Binds AboutActivity's back button to backBtnOnClick through a debouncing click listener, so
 * quick repeated taps do not run the handler twice, and releases it in unbind.
 */
package com.teldedor.zagapps.activities.settings;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldedor.zagapps.R;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  private View backBtnView;

  public AboutActivity_ViewBinding(AboutActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.backBtn, "method 'backBtnOnClick'");
    backBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backBtnOnClick();
      }
    });
  }

  @Override
  public void unbind() {
    AboutActivity target = this.target;
    // Calling unbind twice throws rather than failing on the already-cleared button reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Removing the listener drops the anonymous listener's reference to the activity.
    backBtnView.setOnClickListener(null);
    backBtnView = null;
  }
}
