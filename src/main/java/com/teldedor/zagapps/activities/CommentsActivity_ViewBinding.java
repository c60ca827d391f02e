/*
 * Finds each bound view in source, failing if one is missing or of another type, and wires the
 * send and back buttons to their activity methods. The two buttons are kept so unbind can remove
 * their listeners.
 */
package com.teldedor.zagapps.activities;

import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldedor.zagapps.R;
import com.teldedor.zagapps.customViews.HumMultiAutoCompleteEditText;

/**
 * Binds CommentsActivity's views and its send and back clicks. unbind() reverses this and may run
 * only once.
 */
public class CommentsActivity_ViewBinding implements Unbinder {
  private CommentsActivity target;

  /**
   * Kept only so unbind can clear its listener.
   */
  private View sendBtn;

  private View backBtn;

  public CommentsActivity_ViewBinding(final CommentsActivity target, View source) {
    this.target = target;

    View view;
    target.titleTxt = Utils.findRequiredViewAsType(source, R.id.titleTxt, "field 'titleTxt'", AppCompatTextView.class);
    target.commentsRecyclerView = Utils.findRequiredViewAsType(source, R.id.commentsRecyclerView, "field 'commentsRecyclerView'", RecyclerView.class);
    target.commentEdit = Utils.findRequiredViewAsType(source, R.id.commentEdit, "field 'commentEdit'", HumMultiAutoCompleteEditText.class);
    view = Utils.findRequiredView(source, R.id.sendBtn, "method 'sendBtnOnClick'");
    sendBtn = view;
    // The debouncing listener drops a second click until the main thread has handled the first, so
    // one double tap sends one comment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendBtnOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.backBtn, "method 'backBtnOnClick'");
    backBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backBtnOnClick();
      }
    });
  }

  @Override
  public void unbind() {
    CommentsActivity target = this.target;
    // target marks whether the bindings are live; a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTxt = null;
    target.commentsRecyclerView = null;
    target.commentEdit = null;

    // Removing the listeners stops clicks after unbind from reaching the activity.
    sendBtn.setOnClickListener(null);
    sendBtn = null;
    backBtn.setOnClickListener(null);
    backBtn = null;
  }
}
