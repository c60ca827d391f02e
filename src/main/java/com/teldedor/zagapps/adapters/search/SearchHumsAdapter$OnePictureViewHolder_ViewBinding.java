/*
 * Connects a SearchHumsAdapter.OnePictureViewHolder to its item view: the constructor looks up
 * pictureOne by id and stores it in the holder, and unbind clears that field again.
 */
package com.teldedor.zagapps.adapters.search;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.teldedor.zagapps.R;

public class SearchHumsAdapter$OnePictureViewHolder_ViewBinding implements Unbinder {
    private SearchHumsAdapter.OnePictureViewHolder target;

    public SearchHumsAdapter$OnePictureViewHolder_ViewBinding(SearchHumsAdapter.OnePictureViewHolder target, View source) {
        this.target = target;
        // Throws if the view has no child with this id or that child is not a SimpleDraweeView, so
        // a built binding always leaves pictureOne set.
        target.pictureOne = Utils.findRequiredViewAsType(source, R.id.pictureOne, "field 'pictureOne'", SimpleDraweeView.class);
    }

    @Override
    public void unbind() {
        SearchHumsAdapter.OnePictureViewHolder target = this.target;
        // target is nulled on the first unbind, so calling unbind a second time ends here with an
        // exception.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.pictureOne = null;
    }
}
