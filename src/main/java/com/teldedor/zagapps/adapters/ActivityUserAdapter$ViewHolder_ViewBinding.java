/*
 * Copies the four row views of ActivityUserAdapter.ViewHolder from an inflated item layout into
 * the holder's fields, and clears them again on unbind. ButterKnife.bind finds this class by the
 * holder's class name plus _ViewBinding and calls its constructor, so the name has to match the
 * holder.
 */
package com.teldedor.zagapps.adapters;

import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.teldedor.zagapps.R;

public class ActivityUserAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ActivityUserAdapter.ViewHolder target;

  public ActivityUserAdapter$ViewHolder_ViewBinding(ActivityUserAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has another type, so a
    // layout mismatch fails as soon as the row is created.
    target.personImg = Utils.findRequiredViewAsType(source, R.id.personImg, "field 'personImg'", SimpleDraweeView.class);
    target.userNameTxt = Utils.findRequiredViewAsType(source, R.id.userNameTxt, "field 'userNameTxt'", AppCompatTextView.class);
    target.activityTxt = Utils.findRequiredViewAsType(source, R.id.activityTxt, "field 'activityTxt'", AppCompatTextView.class);
    target.timeTxt = Utils.findRequiredViewAsType(source, R.id.timeTxt, "field 'timeTxt'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    ActivityUserAdapter.ViewHolder target = this.target;
    // unbind may run only once; a second call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.personImg = null;
    target.userNameTxt = null;
    target.activityTxt = null;
    target.timeTxt = null;
  }
}
