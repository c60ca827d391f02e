/*
 * Connects the tipping fragment's eight annotated fields to their views in the inflated layout and
 * clears them again on unbind. Each lookup is required and fails, naming the field, if the id is
 * missing or belongs to another view class. No click listeners are set here, because the fragment
 * attaches its own in onViewCreated.
 */
package com.teldedor.zagapps.fragments.newQuestion;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.teldedor.zagapps.R;
import com.teldedor.zagapps.customViews.HUMStickerPicker;
import com.teldedor.zagapps.customViews.HumEditText;
import com.teldedor.zagapps.customViews.HumTextView;
import com.teldedor.zagapps.customViews.ItemOptionPictureNewQuestion;

public class OptionsTippingFragment_ViewBinding implements Unbinder {
  private OptionsTippingFragment target;

  public OptionsTippingFragment_ViewBinding(OptionsTippingFragment target, View source) {
    this.target = target;

    target.authorNameTxt = Utils.findRequiredViewAsType(source, R.id.authorNameTxt, "field 'authorNameTxt'", HumTextView.class);
    target.opponentNameTxt = Utils.findRequiredViewAsType(source, R.id.opponentNameTxt, "field 'opponentNameTxt'", HumTextView.class);
    target.optionOneDescEdit = Utils.findRequiredViewAsType(source, R.id.optionOneDescEdit, "field 'optionOneDescEdit'", HumEditText.class);
    target.optionTwoDescEdit = Utils.findRequiredViewAsType(source, R.id.optionTwoDescEdit, "field 'optionTwoDescEdit'", HumEditText.class);
    target.optionOne = Utils.findRequiredViewAsType(source, R.id.optionOne, "field 'optionOne'", ItemOptionPictureNewQuestion.class);
    target.optionTwo = Utils.findRequiredViewAsType(source, R.id.optionTwo, "field 'optionTwo'", ItemOptionPictureNewQuestion.class);
    target.stickerImg = Utils.findRequiredViewAsType(source, R.id.stickerImg, "field 'stickerImg'", SimpleDraweeView.class);
    target.stickerPicker = Utils.findRequiredViewAsType(source, R.id.stickerPicker, "field 'stickerPicker'", HUMStickerPicker.class);
  }

  @Override
  public void unbind() {
    OptionsTippingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw instead of touching the fragment again.
    this.target = null;

    // Nulling these fields lets the destroyed view hierarchy be released while the fragment
    // instance lives on.
    target.authorNameTxt = null;
    target.opponentNameTxt = null;
    target.optionOneDescEdit = null;
    target.optionTwoDescEdit = null;
    target.optionOne = null;
    target.optionTwo = null;
    target.stickerImg = null;
    target.stickerPicker = null;
  }
}
