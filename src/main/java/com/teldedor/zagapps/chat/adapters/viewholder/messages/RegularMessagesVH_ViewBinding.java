/*
 * Connects RegularMessagesVH to its layout: the constructor finds each required view by id, cast
 * to its declared type, and assigns it to the holder's field; unbind nulls those fields.
 */
package com.teldedor.zagapps.chat.adapters.viewholder.messages;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.teldedor.zagapps.R;
import com.teldedor.zagapps.customViews.HumTextView;

public class RegularMessagesVH_ViewBinding implements Unbinder {
  private RegularMessagesVH target;

  public RegularMessagesVH_ViewBinding(RegularMessagesVH target, View source) {
    this.target = target;

    target.userAndTimeTxt = Utils.findRequiredViewAsType(source, R.id.userAndTimeTxt, "field 'userAndTimeTxt'", HumTextView.class);
    target.commentTxt = Utils.findRequiredViewAsType(source, R.id.commentTxt, "field 'commentTxt'", HumTextView.class);
    target.personImg = Utils.findRequiredViewAsType(source, R.id.personImg, "field 'personImg'", SimpleDraweeView.class);
  }

  @Override
  public void unbind() {
    RegularMessagesVH target = this.target;
    // The target is nulled before the fields, so any later unbind call reaches this check and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userAndTimeTxt = null;
    target.commentTxt = null;
    target.personImg = null;
  }
}
