/*
 * Fills the two view fields of a web image row holder, the image and the selected mark, by id and
 * type, and fails if either view is missing. unbind clears them and drops the holder, so a second
 * call fails.
 */
package com.teldedor.zagapps.adapters;

import android.support.v7.widget.AppCompatImageView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.teldedor.zagapps.R;

public class WebImagesAdapter$ViewHolder_ViewBinding implements Unbinder {
    private WebImagesAdapter.ViewHolder target;

    public WebImagesAdapter$ViewHolder_ViewBinding(WebImagesAdapter.ViewHolder target, View source) {
        this.target = target;

        target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", SimpleDraweeView.class);
        target.doneImg = Utils.findRequiredViewAsType(source, R.id.doneImg, "field 'doneImg'", AppCompatImageView.class);
    }

    @Override
    public void unbind() {
        WebImagesAdapter.ViewHolder target = this.target;
        // A null target means unbind already ran, so the second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageView = null;
        target.doneImg = null;
    }
}
