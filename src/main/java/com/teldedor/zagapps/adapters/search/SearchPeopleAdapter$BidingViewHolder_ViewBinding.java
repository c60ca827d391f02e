/*
 * Connects a SearchPeopleAdapter.BidingViewHolder to its item view: the constructor looks up the
 * person image, user name, full name and follow button by id and stores them in the holder, and
 * unbind sets all four fields back to null.
 */
package com.teldedor.zagapps.adapters.search;

import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.teldedor.zagapps.R;
import com.teldedor.zagapps.customViews.HumTextView;

public class SearchPeopleAdapter$BidingViewHolder_ViewBinding implements Unbinder {
    private SearchPeopleAdapter.BidingViewHolder target;

    public SearchPeopleAdapter$BidingViewHolder_ViewBinding(SearchPeopleAdapter.BidingViewHolder target, View source) {
        this.target = target;
        // Each lookup throws if its id is missing or the view has a different type, so a built
        // binding has all four views set before the holder's constructor adds the follow click
        // listener.
        target.personImg = Utils.findRequiredViewAsType(source, R.id.personImg, "field 'personImg'", SimpleDraweeView.class);
        target.userNameTxt = Utils.findRequiredViewAsType(source, R.id.userNameTxt, "field 'userNameTxt'", AppCompatTextView.class);
        target.nameTxt = Utils.findRequiredViewAsType(source, R.id.nameTxt, "field 'nameTxt'", HumTextView.class);
        target.followingStatusBtn = Utils.findRequiredViewAsType(source, R.id.followingStatusBtn, "field 'followingStatusBtn'", HumTextView.class);
    }

    @Override
    public void unbind() {
        SearchPeopleAdapter.BidingViewHolder target = this.target;
        // target is nulled on the first unbind, so a second call throws here instead of clearing
        // fields again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.personImg = null;
        target.userNameTxt = null;
        target.nameTxt = null;
        target.followingStatusBtn = null;
    }
}
