/*
 * Connects the four view fields of OptionsPictureFragment to their views: the constructor looks up
 * each id in the given view, checks it against the field's type and stores it. unbind nulls the
 * same four fields and drops the fragment reference.
 */
package com.teldedor.zagapps.fragments.newQuestion;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teldedor.zagapps.R;
import com.teldedor.zagapps.customViews.HumEditText;
import com.teldedor.zagapps.customViews.ItemOptionPictureNewQuestion;

public class OptionsPictureFragment_ViewBinding implements Unbinder {
  private OptionsPictureFragment target;

  public OptionsPictureFragment_ViewBinding(OptionsPictureFragment target, View source) {
    this.target = target;

    // A missing id or a view of another type makes the lookup throw, so the layout must supply all
    // four views.
    target.optionOne = Utils.findRequiredViewAsType(source, R.id.optionOne, "field 'optionOne'", ItemOptionPictureNewQuestion.class);
    target.optionTwo = Utils.findRequiredViewAsType(source, R.id.optionTwo, "field 'optionTwo'", ItemOptionPictureNewQuestion.class);
    target.optionOneDescEdit = Utils.findRequiredViewAsType(source, R.id.optionOneDescEdit, "field 'optionOneDescEdit'", HumEditText.class);
    target.optionTwoDescEdit = Utils.findRequiredViewAsType(source, R.id.optionTwoDescEdit, "field 'optionTwoDescEdit'", HumEditText.class);
  }

  @Override
  public void unbind() {
    OptionsPictureFragment target = this.target;
    // target is cleared before the fields, so a repeated unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.optionOne = null;
    target.optionTwo = null;
    target.optionOneDescEdit = null;
    target.optionTwoDescEdit = null;
  }
}
