/*
 * Binds TopicDetailsActivity's five view fields to its layout. Debounced listeners route clicks on
 * the follow button and the back button to followingStatusBtnOnClick and backImgBtnOnClick. The
 * follow button is both a field and a click target, so it is found once and cast; the back button
 * has no field. unbind nulls the fields and detaches both listeners, and it throws if called
 * again.
 */
package com.teldedor.zagapps.activities;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldedor.zagapps.R;
import com.teldedor.zagapps.customViews.HumTextView;

public class TopicDetailsActivity_ViewBinding implements Unbinder {
  private TopicDetailsActivity target;

  private View viewFollowingStatusBtn;

  private View viewBackBtn;

  public TopicDetailsActivity_ViewBinding(final TopicDetailsActivity target, View source) {
    this.target = target;

    View view;
    target.questionsCountTxt = Utils.findRequiredViewAsType(source, R.id.questionsCountTxt, "field 'questionsCountTxt'", AppCompatTextView.class);
    target.followersCountTxt = Utils.findRequiredViewAsType(source, R.id.followersCountTxt, "field 'followersCountTxt'", AppCompatTextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // The untyped lookup serves the listener, and castView checks that it is a HumTextView before
    // it is stored in the field.
    view = Utils.findRequiredView(source, R.id.followingStatusBtn, "field 'followingStatusBtn' and method 'followingStatusBtnOnClick'");
    target.followingStatusBtn = Utils.castView(view, R.id.followingStatusBtn, "field 'followingStatusBtn'", HumTextView.class);
    viewFollowingStatusBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.followingStatusBtnOnClick();
      }
    });
    target.titleTxt = Utils.findRequiredViewAsType(source, R.id.titleTxt, "field 'titleTxt'", AppCompatTextView.class);
    // Back has no field, so this binding keeps the only reference to it, for unbind.
    view = Utils.findRequiredView(source, R.id.backBtn, "method 'backImgBtnOnClick'");
    viewBackBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backImgBtnOnClick();
      }
    });
  }

  @Override
  public void unbind() {
    TopicDetailsActivity target = this.target;
    // The first unbind nulls target, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.questionsCountTxt = null;
    target.followersCountTxt = null;
    target.recyclerView = null;
    target.followingStatusBtn = null;
    target.titleTxt = null;

    // Detaching the listeners breaks the path from the views back to the activity.
    viewFollowingStatusBtn.setOnClickListener(null);
    viewFollowingStatusBtn = null;
    viewBackBtn.setOnClickListener(null);
    viewBackBtn = null;
  }
}
