/*
 * Binds ChangePasswordActivity's three password fields, their error labels and the save button
 * into the activity's fields. It routes save taps to onClick and back taps to backImgBtnOnClick
 * through debouncing listeners. unbind nulls those fields, detaches both listeners and may run
 * only once.
 */
package com.teldedor.zagapps.activities.settings;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldedor.zagapps.R;
import com.teldedor.zagapps.customViews.HumEditText;
import com.teldedor.zagapps.customViews.HumTextView;

public class ChangePasswordActivity_ViewBinding implements Unbinder {
  private ChangePasswordActivity target;

  /**
   * These two references exist only so unbind can remove the click listeners; the back button has
   * no activity field.
   */
  private View saveBtnView;
  private View backBtnView;

  public ChangePasswordActivity_ViewBinding(ChangePasswordActivity target, View source) {
    this.target = target;

    target.currentPasswordEdit = Utils.findRequiredViewAsType(source, R.id.currentPasswordEdit, "field 'currentPasswordEdit'", HumEditText.class);
    target.currentPasswordTIL = Utils.findRequiredViewAsType(source, R.id.currentPasswordTIL, "field 'currentPasswordTIL'", HumTextView.class);
    target.newPasswordEdit = Utils.findRequiredViewAsType(source, R.id.newPasswordEdit, "field 'newPasswordEdit'", HumEditText.class);
    target.newPasswordTIL = Utils.findRequiredViewAsType(source, R.id.newPasswordTIL, "field 'newPasswordTIL'", HumTextView.class);
    target.confirmPasswordEdit = Utils.findRequiredViewAsType(source, R.id.confirmPasswordEdit, "field 'confirmPasswordEdit'", HumEditText.class);
    target.confirmPasswordTIL = Utils.findRequiredViewAsType(source, R.id.confirmPasswordTIL, "field 'confirmPasswordTIL'", HumTextView.class);
    View view;
    // saveBtn is both a bound field and a click target, so one required lookup feeds the typed
    // field through castView and also receives the listener.
    view = Utils.findRequiredView(source, R.id.saveBtn, "field 'saveBtn' and method 'onClick'");
    target.saveBtn = Utils.castView(view, R.id.saveBtn, "field 'saveBtn'", HumTextView.class);
    saveBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    // The back button gets a listener only, so a plain required lookup without a type is enough.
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
    ChangePasswordActivity target = this.target;
    // The null check turns a repeated unbind into an IllegalStateException instead of a failure on
    // the nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.currentPasswordEdit = null;
    target.currentPasswordTIL = null;
    target.newPasswordEdit = null;
    target.newPasswordTIL = null;
    target.confirmPasswordEdit = null;
    target.confirmPasswordTIL = null;
    target.saveBtn = null;

    // Detaching the listeners breaks their hold on the activity through the captured target.
    saveBtnView.setOnClickListener(null);
    saveBtnView = null;
    backBtnView.setOnClickListener(null);
    backBtnView = null;
  }
}
