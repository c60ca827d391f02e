/*
 * Connects a FeedHeader to its inflated views. The constructor finds each of the nine bound
 * children by id in the source view and assigns it to the matching field, and unbind sets them all
 * back to null. A lookup throws an exception naming the field if the id is absent or the view is
 * not of the expected type, so the layout must contain every one of them.
 */
package com.teldedor.zagapps.customViews;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.teldedor.zagapps.R;

public class FeedHeader_ViewBinding implements Unbinder {
    private FeedHeader target;

    public FeedHeader_ViewBinding(FeedHeader target, View source) {
        this.target = target;

        target.authorImg = Utils.findRequiredViewAsType(source, R.id.authorImg, "field 'authorImg'", SimpleDraweeView.class);
        target.timeTxt = Utils.findRequiredViewAsType(source, R.id.timeTxt, "field 'timeTxt'", AppCompatTextView.class);
        target.authorNameTxt = Utils.findRequiredViewAsType(source, R.id.authorNameTxt, "field 'authorNameTxt'", HumTextView.class);
        target.locationNameTxt = Utils.findRequiredViewAsType(source, R.id.locationNameTxt, "field 'locationNameTxt'", AppCompatTextView.class);
        target.questionTxt = Utils.findRequiredViewAsType(source, R.id.questionTxt, "field 'questionTxt'", AppCompatTextView.class);
        target.sharedFromText = Utils.findRequiredViewAsType(source, R.id.sharedFromText, "field 'sharedFromText'", HumTextView.class);
        target.vsTxt = Utils.findRequiredViewAsType(source, R.id.vsTxt, "field 'vsTxt'", HumTextView.class);
        target.opponentNameTxt = Utils.findRequiredViewAsType(source, R.id.opponentNameTxt, "field 'opponentNameTxt'", HumTextView.class);
        target.moreIcon = Utils.findRequiredViewAsType(source, R.id.moreIcon, "field 'moreIcon'", AppCompatImageView.class);
    }

    @Override
    public void unbind() {
        FeedHeader target = this.target;
        // Second and later calls throw, because target is cleared before the fields are nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.authorImg = null;
        target.timeTxt = null;
        target.authorNameTxt = null;
        target.locationNameTxt = null;
        target.questionTxt = null;
        target.sharedFromText = null;
        target.vsTxt = null;
        target.opponentNameTxt = null;
        target.moreIcon = null;
    }
}
