/*
 * Binds EditProfileActivity's name field, name error label, save button and avatar image into the
 * activity's fields. Debouncing listeners route taps on save, avatar and back to onClick,
 * profileImgOnClick and backImgBtnOnClick. unbind clears the four fields, detaches all three
 * listeners and throws if it is called again.
 */
package com.teldedor.zagapps.activities.settings;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.teldedor.zagapps.R;
import com.teldedor.zagapps.customViews.HumEditText;
import com.teldedor.zagapps.customViews.HumTextView;

public class EditProfileActivity_ViewBinding implements Unbinder {
  private EditProfileActivity target;

  /**
   * The views are kept here so unbind can reach all three listeners, including the back button,
   * which has no activity field.
   */
  private View saveBtnView;
  private View profileImgView;
  private View backBtnView;

  public EditProfileActivity_ViewBinding(EditProfileActivity target, View source) {
    this.target = target;

    target.nameEdit = Utils.findRequiredViewAsType(source, R.id.nameEdit, "field 'nameEdit'", HumEditText.class);
    target.nameTil = Utils.findRequiredViewAsType(source, R.id.nameTil, "field 'nameTil'", HumTextView.class);
    View view;
    // The save button and avatar are both fields and click targets, so each needs one required
    // lookup, a castView to the field's type, and a listener on the same view.
    view = Utils.findRequiredView(source, R.id.saveBtn, "field 'saveBtn' and method 'onClick'");
    target.saveBtn = Utils.castView(view, R.id.saveBtn, "field 'saveBtn'", HumTextView.class);
    saveBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.profileImg, "field 'profileImg' and method 'profileImgOnClick'");
    target.profileImg = Utils.castView(view, R.id.profileImg, "field 'profileImg'", SimpleDraweeView.class);
    profileImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.profileImgOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.backBtn, "method 'backImgBtnOnClick'");
    backBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backImgBtnOnClick();
      }
    });
  }

  @Override
  public void unbind() {
    EditProfileActivity target = this.target;
    // The target is cleared before the views so that a second unbind hits this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameEdit = null;
    target.nameTil = null;
    target.saveBtn = null;
    target.profileImg = null;

    // Listeners are removed as well as nulled, because each one captures the activity.
    saveBtnView.setOnClickListener(null);
    saveBtnView = null;
    profileImgView.setOnClickListener(null);
    profileImgView = null;
    backBtnView.setOnClickListener(null);
    backBtnView = null;
  }
}
