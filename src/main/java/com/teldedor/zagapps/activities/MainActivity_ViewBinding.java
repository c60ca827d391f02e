/*
 * Assigns MainActivity's view pager and tab layout from the given source view; Utils fails the
 * assignment if either view is missing or has the wrong type. unbind nulls both fields.
 */
package com.teldedor.zagapps.activities;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teldedor.zagapps.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.mainActivityViewPager = Utils.findRequiredViewAsType(source, R.id.mainActivityViewPager, "field 'mainActivityViewPager'", ViewPager.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab, "field 'mTabLayout'", TabLayout.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call throw IllegalStateException.
    this.target = null;

    target.mainActivityViewPager = null;
    target.mTabLayout = null;
  }
}
