/*
 * Connects HintMessageVH to its layout: the constructor finds the required hintText view in the
 * source and stores it on the target, and unbind clears that reference.
 */
package com.teldedor.zagapps.chat.adapters.viewholder.messages;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teldedor.zagapps.R;
import com.teldedor.zagapps.customViews.HumTextView;

public class HintMessageVH_ViewBinding implements Unbinder {
  private HintMessageVH target;

  public HintMessageVH_ViewBinding(HintMessageVH target, View source) {
    this.target = target;

    target.hintText = Utils.findRequiredViewAsType(source, R.id.hintText, "field 'hintText'", HumTextView.class);
  }

  @Override
  public void unbind() {
    HintMessageVH target = this.target;
    // The target reference is nulled on the first unbind, so any later call fails at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hintText = null;
  }
}
