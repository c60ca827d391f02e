/*
 * Binds UserHummedFragment's single list field by id and clears it again on unbind, which may run
 * only once.
 */
package com.teldedor.zagapps.fragments.profile;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teldedor.zagapps.R;
import com.teldedor.zagapps.customViews.PaginationRecyclerView;

public class UserHummedFragment_ViewBinding implements Unbinder {
  private UserHummedFragment target;

  public UserHummedFragment_ViewBinding(UserHummedFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", PaginationRecyclerView.class);
  }

  @Override
  public void unbind() {
    UserHummedFragment target = this.target;
    // A repeated unbind throws, because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
