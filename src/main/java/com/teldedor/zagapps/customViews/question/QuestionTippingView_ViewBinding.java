/*
 * Fills the three @BindView fields of a QuestionTippingView from a source view and nulls them on
 * unbind. Any id that is missing, or that names a view not of the expected type, makes
 * findRequiredViewAsType throw. unbind works once: a second call sees target null and throws
 * IllegalStateException.
 */
package com.teldedor.zagapps.customViews.question;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teldedor.zagapps.R;
import com.teldedor.zagapps.customViews.FeedFooter;
import com.teldedor.zagapps.customViews.FeedHeader;
import com.teldedor.zagapps.customViews.FeedTippingOptions;

public class QuestionTippingView_ViewBinding implements Unbinder {
  private QuestionTippingView target;

  public QuestionTippingView_ViewBinding(QuestionTippingView target, View source) {
    this.target = target;

    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", FeedHeader.class);
    target.options = Utils.findRequiredViewAsType(source, R.id.options, "field 'options'", FeedTippingOptions.class);
    target.footer = Utils.findRequiredViewAsType(source, R.id.footer, "field 'footer'", FeedFooter.class);
  }

  @Override
  public void unbind() {
    QuestionTippingView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the fields, so any repeat unbind fails the check above.
    this.target = null;

    target.header = null;
    target.options = null;
    target.footer = null;
  }
}
