/*
 * Connects UserMentionsFragment's recyclerView field to the view with id recyclerView in the
 * inflated layout, and unbind later clears that field.
 */
package com.teldedor.zagapps.fragments.profile;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teldedor.zagapps.R;
import com.teldedor.zagapps.customViews.PaginationRecyclerView;

public class UserMentionsFragment_ViewBinding implements Unbinder {
  private UserMentionsFragment target;

  public UserMentionsFragment_ViewBinding(UserMentionsFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", PaginationRecyclerView.class);
  }

  @Override
  public void unbind() {
    UserMentionsFragment target = this.target;
    // A second unbind call throws here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
