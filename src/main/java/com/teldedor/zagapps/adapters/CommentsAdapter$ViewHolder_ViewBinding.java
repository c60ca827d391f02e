/*
 * Fills CommentsAdapter.ViewHolder's picture and three HumTextView fields from an inflated comment
 * row, and clears them on unbind. ButterKnife.bind finds this class through the holder's class
 * name plus _ViewBinding.
 */
package com.teldedor.zagapps.adapters;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.teldedor.zagapps.R;
import com.teldedor.zagapps.customViews.HumTextView;

public class CommentsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CommentsAdapter.ViewHolder target;

  public CommentsAdapter$ViewHolder_ViewBinding(CommentsAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing or the view has another type, so layout errors
    // show up when the holder is created.
    target.personImg = Utils.findRequiredViewAsType(source, R.id.personImg, "field 'personImg'", SimpleDraweeView.class);
    target.userNameTxt = Utils.findRequiredViewAsType(source, R.id.userNameTxt, "field 'userNameTxt'", HumTextView.class);
    target.timeTxt = Utils.findRequiredViewAsType(source, R.id.timeTxt, "field 'timeTxt'", HumTextView.class);
    target.commentTxt = Utils.findRequiredViewAsType(source, R.id.commentTxt, "field 'commentTxt'", HumTextView.class);
  }

  @Override
  public void unbind() {
    CommentsAdapter.ViewHolder target = this.target;
    // Clearing twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.personImg = null;
    target.userNameTxt = null;
    target.timeTxt = null;
    target.commentTxt = null;
  }
}
