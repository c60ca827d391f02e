/*
 * Looks up each bound view in source when constructed, failing if one is missing or of the wrong
 * type. It stores the back button so unbind can detach its listener.
 */
package com.teldedor.zagapps.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldedor.zagapps.R;
import com.teldedor.zagapps.customViews.KeyboardEditText;

/**
 * Binds ChooseOpponentActivity's views and its back click. unbind() reverses this and may run only
 * once.
 */
public class ChooseOpponentActivity_ViewBinding implements Unbinder {
  private ChooseOpponentActivity target;

  private View backBtn;

  public ChooseOpponentActivity_ViewBinding(final ChooseOpponentActivity target, View source) {
    this.target = target;

    View view;
    target.searchEdit = Utils.findRequiredViewAsType(source, R.id.searchEdit, "field 'searchEdit'", KeyboardEditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.backBtn, "method 'backBtnOnClick'");
    backBtn = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the
    // first, so a double tap does not run onBackPressed twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backBtnOnClick();
      }
    });
  }

  @Override
  public void unbind() {
    ChooseOpponentActivity target = this.target;
    // target doubles as the bound flag: once it is null, a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchEdit = null;
    target.recyclerView = null;

    backBtn.setOnClickListener(null);
    backBtn = null;
  }
}
