/*
 * Looks up SearchFragment's pager, tab bar and search field by id in the inflated layout and
 * assigns them to its fields. unbind clears all three, so the fragment no longer holds those
 * views.
 */
package com.teldedor.zagapps.fragments.search;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teldedor.zagapps.R;
import com.teldedor.zagapps.customViews.KeyboardEditText;

public class SearchFragment_ViewBinding implements Unbinder {
  private SearchFragment target;

  public SearchFragment_ViewBinding(SearchFragment target, View source) {
    this.target = target;

    // Each lookup fails at once with an exception naming the field if the layout lacks the id or
    // the view has another type.
    target.searchViewPager = Utils.findRequiredViewAsType(source, R.id.searchViewPager, "field 'searchViewPager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.searchEdit = Utils.findRequiredViewAsType(source, R.id.searchEdit, "field 'searchEdit'", KeyboardEditText.class);
  }

  @Override
  public void unbind() {
    SearchFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchViewPager = null;
    target.tabLayout = null;
    target.searchEdit = null;
  }
}
