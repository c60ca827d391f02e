/*
 * Connects the search field of the selected-users strip to SelectedUsersAdapter.EditTextHolder by
 * id, and unbind clears that one field. A second unbind throws because target is already null.
 */
package com.teldedor.zagapps.chat.adapters;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teldedor.zagapps.R;
import com.teldedor.zagapps.customViews.HumEditText;

public class SelectedUsersAdapter$EditTextHolder_ViewBinding implements Unbinder {
  private SelectedUsersAdapter.EditTextHolder target;

  public SelectedUsersAdapter$EditTextHolder_ViewBinding(SelectedUsersAdapter.EditTextHolder target,
      View source) {
    this.target = target;

    // Fails at once if the row has no editText view or that view is not a HumEditText.
    target.editText = Utils.findRequiredViewAsType(source, R.id.editText, "field 'editText'", HumEditText.class);
  }

  @Override
  public void unbind() {
    SelectedUsersAdapter.EditTextHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editText = null;
  }
}
