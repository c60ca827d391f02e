/*
 * Binds FeedbackActivity's title and message views into the activity's fields and routes back and
 * send taps to backBtnOnClick and sendBtnOnClick through debouncing listeners. These guard against
 * rapid repeated taps, for example submitting the same feedback twice. unbind nulls the fields and
 * detaches both listeners.
 */
package com.teldedor.zagapps.activities.settings;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldedor.zagapps.R;
import com.teldedor.zagapps.customViews.HumEditText;
import com.teldedor.zagapps.customViews.HumTextView;

public class FeedbackActivity_ViewBinding implements Unbinder {
  private FeedbackActivity target;

  /**
   * These are held only so unbind can remove the listeners; neither button has a field in the
   * activity.
   */
  private View backBtnView;
  private View sendBtnView;

  public FeedbackActivity_ViewBinding(FeedbackActivity target, View source) {
    this.target = target;

    target.titleTxt = Utils.findRequiredViewAsType(source, R.id.titleTxt, "field 'titleTxt'", HumTextView.class);
    target.feedbackEdit = Utils.findRequiredViewAsType(source, R.id.feedbackEdit, "field 'feedbackEdit'", HumEditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.backBtn, "method 'backBtnOnClick'");
    backBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backBtnOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.sendBtn, "method 'sendBtnOnClick'");
    sendBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sendBtnOnClick();
      }
    });
  }

  @Override
  public void unbind() {
    FeedbackActivity target = this.target;
    // A second unbind throws here instead of dereferencing the already-nulled buttons.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTxt = null;
    target.feedbackEdit = null;

    backBtnView.setOnClickListener(null);
    backBtnView = null;
    sendBtnView.setOnClickListener(null);
    sendBtnView = null;
  }
}
