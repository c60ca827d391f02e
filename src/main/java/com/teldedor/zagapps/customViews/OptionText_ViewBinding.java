/*
 * Finds OptionText's three child views by id in the source view and assigns them to its fields,
 * failing if a view is absent or of the wrong type. unbind nulls them again. Because target is
 * cleared first, a second unbind throws IllegalStateException.
 */
package com.teldedor.zagapps.customViews;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teldedor.zagapps.R;

public class OptionText_ViewBinding implements Unbinder {
  private OptionText target;

  public OptionText_ViewBinding(OptionText target, View source) {
    this.target = target;

    target.optionTxt = Utils.findRequiredViewAsType(source, R.id.optionTxt, "field 'optionTxt'", HumTextView.class);
    target.votesTxt = Utils.findRequiredViewAsType(source, R.id.votesTxt, "field 'votesTxt'", HumTextView.class);
    target.shapeBlueVoted = Utils.findRequiredViewAsType(source, R.id.shapeBlueVoted, "field 'shapeBlueVoted'", ImageView.class);
  }

  @Override
  public void unbind() {
    OptionText target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.optionTxt = null;
    target.votesTxt = null;
    target.shapeBlueVoted = null;
  }
}
