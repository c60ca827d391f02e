/*
 * Wires a RegisterActivity to its layout. The constructor looks up each required view in the
 * source view by id and stores the typed views in the activity's fields. It also attaches
 * debounced click listeners that forward to the activity's handler methods. The four clickable
 * views are kept here as well, so unbind can detach their listeners. The constructor must run
 * first; unbind clears the activity fields and listeners, and calling it a second time throws
 * IllegalStateException.
 */
package com.teldedor.zagapps.activities;

import android.support.v7.widget.AppCompatEditText;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.teldedor.zagapps.R;
import com.teldedor.zagapps.customViews.HumTextView;

public class RegisterActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; unbind sets this to null, which is how a repeated unbind is
   * detected.
   */
  private RegisterActivity target;

  /**
   * Kept only so unbind can remove its listener; the profile image is both a bound field and a
   * click target.
   */
  private View viewProfileImg;

  private View viewRootView;

  private View viewBackBtn;

  private View viewRegisterBtn;

  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    // The description string goes into the library's error message if the id is missing from the
    // layout, so construction fails rather than leaving a null field.
    view = Utils.findRequiredView(source, R.id.profileImg, "field 'profileImg' and method 'profileImgOnClick'");
    target.profileImg = Utils.castView(view, R.id.profileImg, "field 'profileImg'", SimpleDraweeView.class);
    viewProfileImg = view;
    // Debounced listener: a click that arrives before the main thread re-enables the shared
    // debounce flag is dropped, so a double tap does not run profileImgOnClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.profileImgOnClick();
      }
    });
    target.fullNameTIL = Utils.findRequiredViewAsType(source, R.id.fullNameTIL, "field 'fullNameTIL'", HumTextView.class);
    target.fullNameEdit = Utils.findRequiredViewAsType(source, R.id.fullNameEdit, "field 'fullNameEdit'", AppCompatEditText.class);
    target.userNameTIL = Utils.findRequiredViewAsType(source, R.id.userNameTIL, "field 'userNameTIL'", HumTextView.class);
    target.userNameEdit = Utils.findRequiredViewAsType(source, R.id.userNameEdit, "field 'userNameEdit'", AppCompatEditText.class);
    target.emailTIL = Utils.findRequiredViewAsType(source, R.id.emailTIL, "field 'emailTIL'", HumTextView.class);
    target.emailEdit = Utils.findRequiredViewAsType(source, R.id.emailEdit, "field 'emailEdit'", AppCompatEditText.class);
    target.passwordTIL = Utils.findRequiredViewAsType(source, R.id.passwordTIL, "field 'passwordTIL'", HumTextView.class);
    target.passwordEdit = Utils.findRequiredViewAsType(source, R.id.passwordEdit, "field 'passwordEdit'", AppCompatEditText.class);
    // The register, back and root views have no field in the activity; only their click handlers
    // are bound, so this binding holds the only reference to them.
    view = Utils.findRequiredView(source, R.id.registerBtn, "method 'registerOnClick'");
    viewRegisterBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.registerOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.backBtn, "method 'backBtnOnClick'");
    viewBackBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backBtnOnClick();
      }
    });
    // The root view is clickable too, so taps outside the other controls reach rootViewOnClick.
    view = Utils.findRequiredView(source, R.id.rootView, "method 'rootViewOnClick'");
    viewRootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rootViewOnClick();
      }
    });
  }

  @Override
  public void unbind() {
    RegisterActivity target = this.target;
    // Guards against a second unbind, because the first call sets target to null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields makes the activity drop its view references; activity code that reads
    // them after unbind gets null.
    target.profileImg = null;
    target.fullNameTIL = null;
    target.fullNameEdit = null;
    target.userNameTIL = null;
    target.userNameEdit = null;
    target.emailTIL = null;
    target.emailEdit = null;
    target.passwordTIL = null;
    target.passwordEdit = null;

    // Detaching the listeners removes the anonymous classes that capture the activity, so the
    // views no longer reference it.
    viewProfileImg.setOnClickListener(null);
    viewProfileImg = null;
    viewRegisterBtn.setOnClickListener(null);
    viewRegisterBtn = null;
    viewBackBtn.setOnClickListener(null);
    viewBackBtn = null;
    viewRootView.setOnClickListener(null);
    viewRootView = null;
  }
}
