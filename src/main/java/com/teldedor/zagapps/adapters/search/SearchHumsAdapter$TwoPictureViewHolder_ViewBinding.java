/*
 * Connects a SearchHumsAdapter.TwoPictureViewHolder to its item view: the constructor looks up
 * pictureOne and pictureTwo by id and stores them in the holder, and unbind clears both fields
 * again.
 */
package com.teldedor.zagapps.adapters.search;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.teldedor.zagapps.R;

public class SearchHumsAdapter$TwoPictureViewHolder_ViewBinding implements Unbinder {
    private SearchHumsAdapter.TwoPictureViewHolder target;

    public SearchHumsAdapter$TwoPictureViewHolder_ViewBinding(SearchHumsAdapter.TwoPictureViewHolder target, View source) {
        this.target = target;
        // Each lookup throws if its id is missing or the view is not a SimpleDraweeView, so a
        // built binding has both pictures set.
        target.pictureOne = Utils.findRequiredViewAsType(source, R.id.pictureOne, "field 'pictureOne'", SimpleDraweeView.class);
        target.pictureTwo = Utils.findRequiredViewAsType(source, R.id.pictureTwo, "field 'pictureTwo'", SimpleDraweeView.class);
    }

    @Override
    public void unbind() {
        SearchHumsAdapter.TwoPictureViewHolder target = this.target;
        // target is nulled on the first unbind, so a second call throws here.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.pictureOne = null;
        target.pictureTwo = null;
    }
}
