/*
 * Connects HintFragment's image and close button fields to views in the inflated layout and
 * forwards close button clicks to onClick. unbind nulls the fields, removes the listener, and
 * throws if called twice.
 */
package com.teldedor.zagapps.fragments;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.teldedor.zagapps.R;

public class HintFragment_ViewBinding implements Unbinder {
  private HintFragment target;

  private View closeBtnView;

  public HintFragment_ViewBinding(final HintFragment target, View source) {
    this.target = target;

    View view;
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", SimpleDraweeView.class);
    // One lookup serves both the field and the click handler; castView then checks that the view
    // is an ImageView.
    view = Utils.findRequiredView(source, R.id.closeBtn, "field 'closeBtn' and method 'onClick'");
    target.closeBtn = Utils.castView(view, R.id.closeBtn, "field 'closeBtn'", ImageView.class);
    closeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    HintFragment target = this.target;
    // target is cleared on the first call, so a repeated unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.closeBtn = null;

    // Removing the listener stops later clicks from reaching a fragment whose bindings are gone.
    closeBtnView.setOnClickListener(null);
    closeBtnView = null;
  }
}
