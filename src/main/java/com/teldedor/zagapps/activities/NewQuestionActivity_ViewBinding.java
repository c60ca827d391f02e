/*
 * Assigns NewQuestionActivity's fields from views in the given source and connects the click
 * handlers. addLocationBtn, both location address views, clearLocationBtn, backBtn and createBtn
 * each get a DebouncingOnClickListener that calls the matching activity method. Each view with a
 * listener is also kept in a field of this class, so unbind can detach the listener later. A
 * missing view, or one of the wrong type, makes construction fail through Utils. unbind nulls
 * every field it set on the activity and detaches each listener, and it may run only once.
 */
package com.teldedor.zagapps.activities;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldedor.zagapps.R;
import com.teldedor.zagapps.customViews.HumMultiAutoCompleteEditText;
import com.teldedor.zagapps.customViews.HumTextView;
import com.teldedor.zagapps.customViews.ProgressIndicator;

public class NewQuestionActivity_ViewBinding implements Unbinder {
  private NewQuestionActivity target;

  /**
   * These six references exist only so unbind can remove listeners. backBtn and createBtn have no
   * field on the activity, so these are the only references to those views.
   */
  private View viewAddLocationBtn;

  private View viewLocationAddressImg;

  private View viewLocationAddressTxt;

  private View viewClearLocationBtn;

  private View viewBackBtn;

  private View viewCreateBtn;

  public NewQuestionActivity_ViewBinding(final NewQuestionActivity target, View source) {
    this.target = target;

    View view;
    // The view is needed both as the typed field and as the click target, so it is found once and
    // then cast.
    view = Utils.findRequiredView(source, R.id.addLocationBtn, "field 'addLocationBtn' and method 'addLocationOnClick'");
    target.addLocationBtn = Utils.castView(view, R.id.addLocationBtn, "field 'addLocationBtn'", LinearLayout.class);
    viewAddLocationBtn = view;
    // Debouncing guards against rapid repeat clicks triggering addLocationOnClick more than once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addLocationOnClick();
      }
    });
    target.locationContainer = Utils.findRequiredViewAsType(source, R.id.locationContainer, "field 'locationContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.locationAddressImg, "field 'locationAddressImg' and method 'locationOnClick'");
    target.locationAddressImg = Utils.castView(view, R.id.locationAddressImg, "field 'locationAddressImg'", AppCompatImageView.class);
    viewLocationAddressImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.locationOnClick();
      }
    });
    // Tapping either the address image or the address text opens the place picker through
    // locationOnClick.
    view = Utils.findRequiredView(source, R.id.locationAddressTxt, "field 'locationAddressTxt' and method 'locationOnClick'");
    target.locationAddressTxt = Utils.castView(view, R.id.locationAddressTxt, "field 'locationAddressTxt'", HumTextView.class);
    viewLocationAddressTxt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.locationOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.clearLocationBtn, "field 'clearLocationBtn' and method 'clearLocationOnClick'");
    target.clearLocationBtn = Utils.castView(view, R.id.clearLocationBtn, "field 'clearLocationBtn'", AppCompatImageView.class);
    viewClearLocationBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clearLocationOnClick();
      }
    });
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.questionEdit = Utils.findRequiredViewAsType(source, R.id.questionEdit, "field 'questionEdit'", HumMultiAutoCompleteEditText.class);
    target.countTxt = Utils.findRequiredViewAsType(source, R.id.countTxt, "field 'countTxt'", HumTextView.class);
    target.viewPagerIndicator = Utils.findRequiredViewAsType(source, R.id.viewPagerIndicator, "field 'viewPagerIndicator'", ProgressIndicator.class);
    // Only the method is bound here; the activity has no backBtn field.
    view = Utils.findRequiredView(source, R.id.backBtn, "method 'backBtnOnClick'");
    viewBackBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backBtnOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.createBtn, "method 'createQuestion'");
    viewCreateBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.createQuestion();
      }
    });
  }

  @Override
  public void unbind() {
    NewQuestionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw IllegalStateException.
    this.target = null;

    target.addLocationBtn = null;
    target.locationContainer = null;
    target.locationAddressImg = null;
    target.locationAddressTxt = null;
    target.clearLocationBtn = null;
    target.viewPager = null;
    target.questionEdit = null;
    target.countTxt = null;
    target.viewPagerIndicator = null;

    // The anonymous listeners capture the activity, so detaching them ends the views' hold on it.
    viewAddLocationBtn.setOnClickListener(null);
    viewAddLocationBtn = null;
    viewLocationAddressImg.setOnClickListener(null);
    viewLocationAddressImg = null;
    viewLocationAddressTxt.setOnClickListener(null);
    viewLocationAddressTxt = null;
    viewClearLocationBtn.setOnClickListener(null);
    viewClearLocationBtn = null;
    viewBackBtn.setOnClickListener(null);
    viewBackBtn = null;
    viewCreateBtn.setOnClickListener(null);
    viewCreateBtn = null;
  }
}
