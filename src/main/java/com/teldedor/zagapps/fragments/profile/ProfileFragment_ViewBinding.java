/*
 * Binds ProfileFragment's @BindView fields to views found by id in the inflated layout, and
 * connects the back and settings views to the fragment's click handlers. unbind reverses this
 * once, clearing every bound field and detaching both listeners.
 */
package com.teldedor.zagapps.fragments.profile;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldedor.zagapps.R;
import com.teldedor.zagapps.customViews.HumTextView;
import com.teldedor.zagapps.customViews.ProfileHeader;

public class ProfileFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  private ProfileFragment target;

  /**
   * The back and settings views are kept only so unbind can clear their listeners.
   */
  private View backBtnView;

  private View settingsImgBtnView;

  public ProfileFragment_ViewBinding(final ProfileFragment target, View source) {
    this.target = target;

    View view;
    target.swipeToRefresh = Utils.findRequiredViewAsType(source, R.id.swipeToRefresh, "field 'swipeToRefresh'", SwipeRefreshLayout.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
    // A missing id fails right here, with a message naming the field and its click method.
    view = Utils.findRequiredView(source, R.id.backBtn, "field 'backBtn' and method 'backImgBtnOnClick'");
    target.backBtn = Utils.castView(view, R.id.backBtn, "field 'backBtn'", AppCompatImageButton.class);
    backBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backImgBtnOnClick();
      }
    });
    target.titleTxt = Utils.findRequiredViewAsType(source, R.id.titleTxt, "field 'titleTxt'", HumTextView.class);
    // Settings is bound as an AppCompatImageView rather than a button, since any view can take a
    // click listener.
    view = Utils.findRequiredView(source, R.id.settingsImgBtn, "field 'settingsImgBtn' and method 'settingsImgBtnOnClick'");
    target.settingsImgBtn = Utils.castView(view, R.id.settingsImgBtn, "field 'settingsImgBtn'", AppCompatImageView.class);
    settingsImgBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.settingsImgBtnOnClick();
      }
    });
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.profileViewPager = Utils.findRequiredViewAsType(source, R.id.profileViewPager, "field 'profileViewPager'", ViewPager.class);
    target.profileHeader = Utils.findRequiredViewAsType(source, R.id.profileHeader, "field 'profileHeader'", ProfileHeader.class);
  }

  @Override
  public void unbind() {
    ProfileFragment target = this.target;
    // Throws on a second call instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All eight view fields of the fragment are released, so it holds no views from the old
    // layout.
    target.swipeToRefresh = null;
    target.appBarLayout = null;
    target.backBtn = null;
    target.titleTxt = null;
    target.settingsImgBtn = null;
    target.tabLayout = null;
    target.profileViewPager = null;
    target.profileHeader = null;

    // The listeners are removed because each anonymous class refers to the fragment.
    backBtnView.setOnClickListener(null);
    backBtnView = null;
    settingsImgBtnView.setOnClickListener(null);
    settingsImgBtnView = null;
  }
}
