/*
 * Connects MessageQuestionView to its layout by finding the required avatar and question container
 * views by id and setting them on the target; unbind clears both and may run only once.
 */
package com.teldedor.zagapps.chat.customViews;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.teldedor.zagapps.R;

public class MessageQuestionView_ViewBinding implements Unbinder {
  private MessageQuestionView target;

  public MessageQuestionView_ViewBinding(MessageQuestionView target, View source) {
    this.target = target;

    target.personImg = Utils.findRequiredViewAsType(source, R.id.personImg, "field 'personImg'", SimpleDraweeView.class);
    target.questionContainer = Utils.findRequiredViewAsType(source, R.id.questionContainer, "field 'questionContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    MessageQuestionView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first lets the check above catch repeated unbind calls.
    this.target = null;

    target.personImg = null;
    target.questionContainer = null;
  }
}
