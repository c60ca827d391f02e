/*
 * Binds the QuestionDetailsActivity layout. Four required views are looked up, cast and stored in
 * the activity's fields. The send button is wired to sendBtnOnClick and the back button to
 * onViewClicked. Those two buttons are kept so that unbind can remove their listeners. unbind also
 * nulls the activity's fields and fails if it is called a second time.
 */
package com.teldedor.zagapps.activities;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldedor.zagapps.R;
import com.teldedor.zagapps.customViews.HumMultiAutoCompleteEditText;

public class QuestionDetailsActivity_ViewBinding implements Unbinder {
  private QuestionDetailsActivity target;

  private View sendBtn;

  private View backBtn;

  public QuestionDetailsActivity_ViewBinding(final QuestionDetailsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an error naming the field if the id is missing or the view
    // has another type.
    target.titleTxt = Utils.findRequiredViewAsType(source, R.id.titleTxt, "field 'titleTxt'", AppCompatTextView.class);
    target.commentsRecyclerView = Utils.findRequiredViewAsType(source, R.id.commentsRecyclerView, "field 'commentsRecyclerView'", RecyclerView.class);
    target.commentEdit = Utils.findRequiredViewAsType(source, R.id.commentEdit, "field 'commentEdit'", HumMultiAutoCompleteEditText.class);
    target.addCommentLayout = Utils.findRequiredViewAsType(source, R.id.addCommentLayout, "field 'addCommentLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.sendBtn, "method 'sendBtnOnClick'");
    sendBtn = view;
    // ButterKnife's debouncing listener ignores a second click that comes right after the first,
    // so a quick double tap does not call sendBtnOnClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sendBtnOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.backBtn, "method 'onViewClicked'");
    backBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    QuestionDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so any later unbind call throws IllegalStateException.
    this.target = null;

    target.titleTxt = null;
    target.commentsRecyclerView = null;
    target.commentEdit = null;
    target.addCommentLayout = null;

    // Removing the listeners means the buttons no longer reach the activity through the anonymous
    // classes.
    sendBtn.setOnClickListener(null);
    sendBtn = null;
    backBtn.setOnClickListener(null);
    backBtn = null;
  }
}
