/*
 * Binds NotificationAndActivityFragment's tab layout and pager fields to views in the inflated
 * layout, and unbind nulls them again. A second unbind throws.
 */
package com.teldedor.zagapps.fragments;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teldedor.zagapps.R;

public class NotificationAndActivityFragment_ViewBinding implements Unbinder {
  private NotificationAndActivityFragment target;

  public NotificationAndActivityFragment_ViewBinding(NotificationAndActivityFragment target,
      View source) {
    this.target = target;

    // Throws if either id is missing or has an unexpected type, naming the field in the message.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.notificationsPager = Utils.findRequiredViewAsType(source, R.id.notificationsPager, "field 'notificationsPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    NotificationAndActivityFragment target = this.target;
    // The first unbind clears target, so a repeat call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.notificationsPager = null;
  }
}
