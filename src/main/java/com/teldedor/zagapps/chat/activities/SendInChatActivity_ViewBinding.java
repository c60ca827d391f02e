/*
 * Connects SendInChatActivity to its layout. chatsRecycler and sendBtn become activity fields.
 * sendBtn, backBtn and newChatBtn get debouncing click listeners that forward to sendBtnOnClick,
 * backOnClick and newChatOnClick. unbind() clears the two fields and all three listeners, and
 * throws if called a second time.
 */
package com.teldedor.zagapps.chat.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldedor.zagapps.R;
import com.teldedor.zagapps.customViews.HumImageButton;

public class SendInChatActivity_ViewBinding implements Unbinder {
  private SendInChatActivity target;

  private View sendBtnView;

  /**
   * backBtn and newChatBtn have no field on the activity, so these references are the only way
   * unbind() can reach them to remove their listeners.
   */
  private View backBtnView;

  private View newChatBtnView;

  public SendInChatActivity_ViewBinding(SendInChatActivity target, View source) {
    this.target = target;

    View view;
    target.chatsRecycler = Utils.findRequiredViewAsType(source, R.id.chatsRecycler, "field 'chatsRecycler'", RecyclerView.class);
    // sendBtn is both a field and a click source, so one lookup serves both, and the view is kept
    // in sendBtnView for unbind().
    view = Utils.findRequiredView(source, R.id.sendBtn, "field 'sendBtn' and method 'sendBtnOnClick'");
    target.sendBtn = Utils.castView(view, R.id.sendBtn, "field 'sendBtn'", HumImageButton.class);
    sendBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sendBtnOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.backBtn, "method 'backOnClick'");
    backBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.newChatBtn, "method 'newChatOnClick'");
    newChatBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.newChatOnClick();
      }
    });
  }

  @Override
  public void unbind() {
    SendInChatActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chatsRecycler = null;
    target.sendBtn = null;

    // The views can outlive this binding along with the layout, so removing their listeners stops
    // those listeners from holding the activity.
    sendBtnView.setOnClickListener(null);
    sendBtnView = null;
    backBtnView.setOnClickListener(null);
    backBtnView = null;
    newChatBtnView.setOnClickListener(null);
    newChatBtnView = null;
  }
}
