/*
 * Fills the four @BindView fields of a QuestionTextView, including the attachment image view, from
 * a source view, and nulls them on unbind. A missing id or a view of another type makes
 * findRequiredViewAsType throw, so the text layout must hold all four views. unbind may run only
 * once: a second call finds target null and throws IllegalStateException.
 */
package com.teldedor.zagapps.customViews.question;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.teldedor.zagapps.R;
import com.teldedor.zagapps.customViews.FeedFooter;
import com.teldedor.zagapps.customViews.FeedHeader;
import com.teldedor.zagapps.customViews.FeedTextOptions;

public class QuestionTextView_ViewBinding implements Unbinder {
  private QuestionTextView target;

  public QuestionTextView_ViewBinding(QuestionTextView target, View source) {
    this.target = target;

    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", FeedHeader.class);
    // The click listener in QuestionTextView's constructor uses this view right after binding, so
    // it has to be filled here first.
    target.attachmentImg = Utils.findRequiredViewAsType(source, R.id.attachmentImg, "field 'attachmentImg'", SimpleDraweeView.class);
    target.options = Utils.findRequiredViewAsType(source, R.id.options, "field 'options'", FeedTextOptions.class);
    target.footer = Utils.findRequiredViewAsType(source, R.id.footer, "field 'footer'", FeedFooter.class);
  }

  @Override
  public void unbind() {
    QuestionTextView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the fields, so a repeated unbind fails the check above.
    this.target = null;

    target.header = null;
    target.attachmentImg = null;
    target.options = null;
    target.footer = null;
  }
}
