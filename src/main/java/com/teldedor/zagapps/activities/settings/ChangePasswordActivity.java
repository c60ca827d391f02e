/*
 * Password change screen that serves as the StringInputView for ChangePasswordPresenter. Tapping
 * save only calls presenter.verifyPassword(). The activity exposes isInputValid,
 * getCurrentPassword and getNewPassword as the form's input, and onPasswordChanged and showError
 * as result callbacks. The three edit fields each have a paired error label that validation shows
 * or hides.
 */
package com.teldedor.zagapps.activities.settings;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hannesdorfmann.mosby.mvp.MvpActivity;
import com.teldedor.zagapps.R;
import com.teldedor.zagapps.customViews.HumEditText;
import com.teldedor.zagapps.customViews.HumTextView;
import com.teldedor.zagapps.presenters.ChangePasswordPresenter;
import com.teldedor.zagapps.util.AppUtils;
import com.teldedor.zagapps.view.StringInputView;

/**
 * Password change screen; checks all three fields locally before presenter.verifyPassword() runs.
 */
public class ChangePasswordActivity extends MvpActivity<StringInputView, ChangePasswordPresenter>
    implements StringInputView {

  /**
   * Each ...Edit field is paired with the ...TIL label below it, which isInputValid uses as that
   * field's error line.
   */
  @BindView(R.id.currentPasswordEdit)
  HumEditText currentPasswordEdit;
  @BindView(R.id.currentPasswordTIL)
  HumTextView currentPasswordTIL;
  @BindView(R.id.newPasswordEdit)
  HumEditText newPasswordEdit;
  @BindView(R.id.newPasswordTIL)
  HumTextView newPasswordTIL;
  @BindView(R.id.confirmPasswordEdit)
  HumEditText confirmPasswordEdit;
  @BindView(R.id.confirmPasswordTIL)
  HumTextView confirmPasswordTIL;
  @BindView(R.id.saveBtn)
  HumTextView saveBtn;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_change_password);

    ButterKnife.bind(this);
  }

  @Override
  public ChangePasswordPresenter createPresenter() {
    return new ChangePasswordPresenter(this);
  }

  @Override
  public void onPasswordChanged() {
    // On success the screen hides the keyboard, shows a confirmation toast and closes through
    // onBackPressed.
    AppUtils.hideKeyboard(this);
    Toast.makeText(this, getResources()
        .getString(R.string.activity_change_password_password_changed), Toast.LENGTH_SHORT).show();
    onBackPressed();
  }

  @OnClick(R.id.saveBtn)
  public void onClick() {
    presenter.verifyPassword();
  }

  @OnClick(R.id.backBtn)
  public void backImgBtnOnClick() {
    onBackPressed();
  }

  @Override
  public String getCurrentPassword() {
    // The value is trimmed, so leading and trailing spaces are never part of the returned
    // password.
    return currentPasswordEdit.getText().toString().trim();
  }

  @Override
  public boolean isInputValid() {
    // The result stays false unless every check passes. All three labels are hidden first so an
    // error from an earlier attempt doesn't linger.
    boolean isValid = false;
    currentPasswordTIL.setVisibility(View.GONE);
    newPasswordTIL.setVisibility(View.GONE);
    confirmPasswordTIL.setVisibility(View.GONE);

    String password = currentPasswordEdit.getText().toString().trim();

    // Fields are checked in the order current, new, confirm, and the first failure ends the chain,
    // so at most one label is shown. For example, a current password "abc" shows the
    // short-password error, and the other two fields are not examined.
    if (TextUtils.isEmpty(password)) {
      currentPasswordTIL.setVisibility(View.VISIBLE);
      currentPasswordTIL.setText(getResources().getString(R.string.activity_register_empty_password));
    } else if (password.length() < 6) {
      currentPasswordTIL.setVisibility(View.VISIBLE);
      currentPasswordTIL.setText(getResources().getString(R.string.activity_register_short_password));
    } else {
      password = newPasswordEdit.getText().toString().trim();
      if (TextUtils.isEmpty(password)) {
        newPasswordTIL.setVisibility(View.VISIBLE);
        newPasswordTIL.setText(getResources()
            .getString(R.string.activity_profile_new_password_empty));
      } else if (password.length() < 6) {
        newPasswordTIL.setVisibility(View.VISIBLE);
        newPasswordTIL.setText(getResources().getString(R.string.activity_register_short_password));
      } else {
        password = confirmPasswordEdit.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
          confirmPasswordTIL.setVisibility(View.VISIBLE);
          confirmPasswordTIL.setText(getResources()
              .getString(R.string.activity_profile_confirm_password_empty));
        } else if (!newPasswordEdit.getText().toString().trim().equals(password)) {
          confirmPasswordTIL.setVisibility(View.VISIBLE);
          confirmPasswordTIL.setText(getResources()
              .getString(R.string.activity_profile_password_does_not_match));
        } else {
          isValid = true;
        }
      }
    }

    return isValid;
  }

  @Override
  public String getNewPassword() {
    // Reads the confirmation field. Once isInputValid has returned true, this equals the trimmed
    // new password.
    return confirmPasswordEdit.getText().toString().trim();
  }

  @Override
  public void showError(String text) {
    Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
  }
}
