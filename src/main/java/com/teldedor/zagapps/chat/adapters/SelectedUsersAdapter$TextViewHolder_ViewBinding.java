/*
 * Connects a selected-user chip's label and delete button to SelectedUsersAdapter.TextViewHolder
 * by id, and unbind nulls both fields. unbind may run only once: it clears target first, so a
 * repeat call throws.
 */
package com.teldedor.zagapps.chat.adapters;

import android.support.v7.widget.AppCompatImageView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teldedor.zagapps.R;
import com.teldedor.zagapps.customViews.HumTextView;

public class SelectedUsersAdapter$TextViewHolder_ViewBinding implements Unbinder {
  private SelectedUsersAdapter.TextViewHolder target;

  public SelectedUsersAdapter$TextViewHolder_ViewBinding(SelectedUsersAdapter.TextViewHolder target,
      View source) {
    this.target = target;

    target.textView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'textView'", HumTextView.class);
    // deleteBtn must exist in the chip layout as an AppCompatImageView, or binding fails.
    target.deleteBtn = Utils.findRequiredViewAsType(source, R.id.deleteBtn, "field 'deleteBtn'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
    SelectedUsersAdapter.TextViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;
    target.deleteBtn = null;
  }
}
