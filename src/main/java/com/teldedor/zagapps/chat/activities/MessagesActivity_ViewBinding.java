/*
 * Connects MessagesActivity to its layout. The constructor looks up each required view in the
 * source hierarchy, stores five of them in the activity's fields, and attaches click listeners
 * that forward to the activity's handlers. unbind() later reverses all of that. The constructor
 * needs the layout already inflated, and unbind() may run only once, because a second call finds
 * target null and throws.
 */
package com.teldedor.zagapps.chat.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldedor.zagapps.R;
import com.teldedor.zagapps.customViews.HumEditText;
import com.teldedor.zagapps.customViews.HumImageButton;
import com.teldedor.zagapps.customViews.HumTextView;

public class MessagesActivity_ViewBinding implements Unbinder {
  private MessagesActivity target;

  /**
   * Every view that carries a listener is also kept here. Three of them (createQuestionBtn,
   * sendMsgBtn, backBtn) have no field on the activity, and unbind() still needs them to detach
   * their listeners.
   */
  private View infoBtnView;

  private View newMessagesLayoutView;

  private View createQuestionBtnView;

  private View sendMsgBtnView;

  private View backBtnView;

  public MessagesActivity_ViewBinding(MessagesActivity target, View source) {
    this.target = target;

    View view;
    target.titleTxt = Utils.findRequiredViewAsType(source, R.id.titleTxt, "field 'titleTxt'", HumTextView.class);
    // The description string is what the Butter Knife lookup reports when the id is missing from
    // the layout. A renamed id therefore fails here at bind time instead of later as a null field.
    view = Utils.findRequiredView(source, R.id.infoBtn, "field 'infoBtn' and method 'chatDetailsOnClick'");
    target.infoBtn = Utils.castView(view, R.id.infoBtn, "field 'infoBtn'", HumImageButton.class);
    infoBtnView = view;
    // DebouncingOnClickListener drops further clicks until the current one has been handled and
    // the main thread has moved on, so a quick double tap reaches chatDetailsOnClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.chatDetailsOnClick(v);
      }
    });
    target.msgEdit = Utils.findRequiredViewAsType(source, R.id.msgEdit, "field 'msgEdit'", HumEditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.newMessagesLayout, "field 'newMessagesLayout' and method 'onNewMessagesLayoutClick'");
    target.newMessagesLayout = Utils.castView(view, R.id.newMessagesLayout, "field 'newMessagesLayout'", LinearLayout.class);
    newMessagesLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNewMessagesLayoutClick();
      }
    });
    // Only the click handler is wired here; the activity keeps no reference to this button, so the
    // view is held solely in createQuestionBtnView.
    view = Utils.findRequiredView(source, R.id.createQuestionBtn, "method 'createQuestionBtnOnClick'");
    createQuestionBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.createQuestionBtnOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.sendMsgBtn, "method 'sendMsgBtnOnClick'");
    sendMsgBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sendMsgBtnOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.backBtn, "method 'backOnClick'");
    backBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backOnClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    MessagesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else makes any later unbind() fail fast through the check
    // above.
    this.target = null;

    target.titleTxt = null;
    target.infoBtn = null;
    target.msgEdit = null;
    target.recyclerView = null;
    target.newMessagesLayout = null;

    // Removing each listener breaks the path from these views back to the activity, which the
    // anonymous listeners would otherwise keep reachable.
    infoBtnView.setOnClickListener(null);
    infoBtnView = null;
    newMessagesLayoutView.setOnClickListener(null);
    newMessagesLayoutView = null;
    createQuestionBtnView.setOnClickListener(null);
    createQuestionBtnView = null;
    sendMsgBtnView.setOnClickListener(null);
    sendMsgBtnView = null;
    backBtnView.setOnClickListener(null);
    backBtnView = null;
  }
}
