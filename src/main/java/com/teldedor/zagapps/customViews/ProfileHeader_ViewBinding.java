/*
 * Looks up ProfileHeader's seven child views by id and stores them in its fields. It also wires
 * the picture and share views to the header's tap methods through debouncing listeners. Those two
 * views are kept in fields so unbind can detach their listeners. unbind clears target first and
 * then nulls every field and listener, so a second call throws IllegalStateException.
 */
package com.teldedor.zagapps.customViews;

import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.teldedor.zagapps.R;

public class ProfileHeader_ViewBinding implements Unbinder {
  private ProfileHeader target;

  private View userImgView;

  private View shareProfileView;

  public ProfileHeader_ViewBinding(ProfileHeader target, View source) {
    this.target = target;

    View view;
    // A plain lookup followed by a cast, because this one view both fills a field and gets a
    // listener. The message names both for a missing-view failure.
    view = Utils.findRequiredView(source, R.id.userImg, "field 'userImg' and method 'onProfilePictureClicked'");
    target.userImg = Utils.castView(view, R.id.userImg, "field 'userImg'", SimpleDraweeView.class);
    userImgView = view;
    // DebouncingOnClickListener drops clicks that arrive within the same frame as an accepted one,
    // so a rapid double tap reaches onProfilePictureClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onProfilePictureClicked();
      }
    });
    target.userFullNameTxt = Utils.findRequiredViewAsType(source, R.id.userFullNameTxt, "field 'userFullNameTxt'", AppCompatTextView.class);
    target.followersCountTxt = Utils.findRequiredViewAsType(source, R.id.followersCountTxt, "field 'followersCountTxt'", AppCompatTextView.class);
    target.followingCountTxt = Utils.findRequiredViewAsType(source, R.id.followingCountTxt, "field 'followingCountTxt'", AppCompatTextView.class);
    target.tagsCountTxt = Utils.findRequiredViewAsType(source, R.id.tagsCountTxt, "field 'tagsCountTxt'", AppCompatTextView.class);
    target.followingStatusBtn = Utils.findRequiredViewAsType(source, R.id.followingStatusBtn, "field 'followingStatusBtn'", HumTextView.class);
    view = Utils.findRequiredView(source, R.id.shareProfileBtn, "field 'shareProfileBtn' and method 'onShareProfileClicked'");
    target.shareProfileBtn = Utils.castView(view, R.id.shareProfileBtn, "field 'shareProfileBtn'", HumTextView.class);
    shareProfileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareProfileClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ProfileHeader target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userImg = null;
    target.userFullNameTxt = null;
    target.followersCountTxt = null;
    target.followingCountTxt = null;
    target.tagsCountTxt = null;
    target.followingStatusBtn = null;
    target.shareProfileBtn = null;

    // The listeners are removed so the two views stop holding the header through these callbacks.
    userImgView.setOnClickListener(null);
    userImgView = null;
    shareProfileView.setOnClickListener(null);
    shareProfileView = null;
  }
}
