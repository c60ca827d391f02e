/*
 * Connects a SearchTagsAdapter.BidingViewHolder to its item view: the constructor looks up the
 * name, hums count and follow button by id and stores them in the holder, and unbind clears those
 * three fields again.
 */
package com.teldedor.zagapps.adapters.search;

import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teldedor.zagapps.R;
import com.teldedor.zagapps.customViews.HumTextView;

public class SearchTagsAdapter$BidingViewHolder_ViewBinding implements Unbinder {
    private SearchTagsAdapter.BidingViewHolder target;

    public SearchTagsAdapter$BidingViewHolder_ViewBinding(SearchTagsAdapter.BidingViewHolder target, View source) {
        this.target = target;
        // Each lookup throws if its id is missing or the view has the wrong type, so a built
        // binding leaves all three fields set.
        target.nameTxt = Utils.findRequiredViewAsType(source, R.id.nameTxt, "field 'nameTxt'", AppCompatTextView.class);
        target.questionsTxt = Utils.findRequiredViewAsType(source, R.id.questionsTxt, "field 'questionsTxt'", AppCompatTextView.class);
        target.followingStatusBtn = Utils.findRequiredViewAsType(source, R.id.followingStatusBtn, "field 'followingStatusBtn'", HumTextView.class);
    }

    @Override
    public void unbind() {
        SearchTagsAdapter.BidingViewHolder target = this.target;
        // target is nulled on the first unbind, so a second call throws here.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.nameTxt = null;
        target.questionsTxt = null;
        target.followingStatusBtn = null;
    }
}
