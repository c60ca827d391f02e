/*
 * Connects NewChatActivity to its layout by finding four required views and assigning them to the
 * activity's fields. Taps on nextBtn are routed to nextOnClick through a debouncing listener.
 * unbind() clears those fields and the listener, and may run only once.
 */
package com.teldedor.zagapps.chat.activities;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldedor.zagapps.R;

public class NewChatActivity_ViewBinding implements Unbinder {
  private NewChatActivity target;

  private View nextBtnView;

  public NewChatActivity_ViewBinding(NewChatActivity target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the nextBtn field and the click source. The same View is kept in
    // nextBtnView so unbind() can remove its listener later.
    view = Utils.findRequiredView(source, R.id.nextBtn, "field 'nextBtn' and method 'nextOnClick'");
    target.nextBtn = Utils.castView(view, R.id.nextBtn, "field 'nextBtn'", AppCompatImageView.class);
    nextBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.nextOnClick();
      }
    });
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    target.searchUsersRecycler = Utils.findRequiredViewAsType(source, R.id.searchUsersRecycler, "field 'searchUsersRecycler'", RecyclerView.class);
    target.selectedUsersRecycler = Utils.findRequiredViewAsType(source, R.id.selectedUsersRecycler, "field 'selectedUsersRecycler'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    NewChatActivity target = this.target;
    // A null target means unbind() already ran, so this throws rather than clearing a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nextBtn = null;
    target.progress = null;
    target.searchUsersRecycler = null;
    target.selectedUsersRecycler = null;

    // Detaching the listener drops its reference to the activity.
    nextBtnView.setOnClickListener(null);
    nextBtnView = null;
  }
}
