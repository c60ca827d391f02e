/*
 * Profile editing screen that serves as the PhotoView for EditProfilePresenter. onCreate fills the
 * name field and avatar from ExtendedParseUser.getCurrentUser(). Tapping the avatar opens
 * AddPictureDialogFragment, and a chosen image is kept in pictureUri and previewed. Save clears
 * the name error and calls presenter.saveProfile(). The view offers getNameInput and getImageUri
 * as input, and showNameError, showMessage and dismiss as outcomes.
 */
package com.teldedor.zagapps.activities.settings;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hannesdorfmann.mosby.mvp.MvpActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.teldedor.zagapps.R;
import com.teldedor.zagapps.customViews.HumEditText;
import com.teldedor.zagapps.customViews.HumTextView;
import com.teldedor.zagapps.fragments.AddPictureDialogFragment;
import com.teldedor.zagapps.model.parse.ExtendedParseUser;
import com.teldedor.zagapps.presenters.EditProfilePresenter;
import com.teldedor.zagapps.util.AppUtils;
import com.teldedor.zagapps.view.PhotoView;

public class EditProfileActivity extends MvpActivity<PhotoView, EditProfilePresenter>
    implements PhotoView {

  /**
   * This stays null until an image is picked in this session, so getImageUri returns null when the
   * avatar was not replaced.
   */
  private Uri pictureUri;

  @BindView(R.id.nameEdit)
  HumEditText nameEdit;
  @BindView(R.id.nameTil)
  HumTextView nameTil;
  @BindView(R.id.saveBtn)
  HumTextView saveBtn;
  @BindView(R.id.profileImg)
  SimpleDraweeView profileImg;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_edit_profile);

    ButterKnife.bind(this);

    // The current user is used without a null check, so this screen expects a signed-in user.
    ExtendedParseUser me = ExtendedParseUser.getCurrentUser();

    nameEdit.setText(me.getFullName());
    nameEdit.requestFocus();
    // The avatar URL is built by appending the user's picture name to a fixed base URL.
    profileImg.setImageURI(Uri.parse("https://profile-files.example/" + me.getPictureName()));
  }

  @OnClick(R.id.backBtn)
  public void backImgBtnOnClick() {
    onBackPressed();
  }

  @OnClick(R.id.profileImg)
  public void profileImgOnClick() {
    AddPictureDialogFragment.newInstance(1, 1)
        .showWithListener(getSupportFragmentManager(), "AddPictureDialogFragment",
            new AddPictureDialogFragment.ImageSelectionListener() {
              @Override
              public void onImageSelected(Uri uri) {
                pictureUri = uri;
                profileImg.setImageURI(uri);
              }
            });
  }

  @OnClick(R.id.saveBtn)
  public void onClick() {
    // The error is hidden before each save so it disappears when the new input passes.
    nameTil.setVisibility(View.GONE);
    presenter.saveProfile();
  }

  @Override
  public EditProfilePresenter createPresenter() {
    return new EditProfilePresenter();
  }

  @Override
  public String getNameInput() {
    return nameEdit.getText().toString().trim();
  }

  @Override
  public void showNameError(int code) {
    nameTil.setVisibility(View.VISIBLE);
    // Code 0 selects the empty-name message; any other code shows the short-name message.
    if (code == 0) {
      nameTil.setText(getString(R.string.activity_change_name_empty_name));
    } else {
      nameTil.setText(getString(R.string.activity_change_name_short_name));
    }
  }

  @Override
  public void dismiss() {
    // This is the success path: hide the keyboard, confirm with a toast, then close the screen.
    AppUtils.hideKeyboard(this);
    Toast.makeText(this, getString(R.string.activity_change_name_profile_updated),
        Toast.LENGTH_SHORT).show();
    onBackPressed();
  }

  @Override
  public void showMessage(String message) {
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
  }

  @Override
  public Uri getImageUri() {
    return pictureUri;
  }
}
