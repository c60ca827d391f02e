/*
 * Binds and releases the zoomableDraweeView field of PictureDetailsFragment: the constructor fills
 * it from the view with id picture, and unbind clears it.
 */
package com.teldedor.zagapps.fragments.containers;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teldedor.zagapps.R;
import com.teldedor.zagapps.customViews.zoomable.ZoomableDraweeView;

public class PictureDetailsFragment_ViewBinding implements Unbinder {
  private PictureDetailsFragment target;

  public PictureDetailsFragment_ViewBinding(PictureDetailsFragment target, View source) {
    this.target = target;

    target.zoomableDraweeView = Utils.findRequiredViewAsType(source, R.id.picture, "field 'zoomableDraweeView'", ZoomableDraweeView.class);
  }

  @Override
  public void unbind() {
    PictureDetailsFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.zoomableDraweeView = null;
  }
}
