/*
 * Connects a FeedFooter to the views of its inflated layout. The constructor looks up each bound
 * child by id in the source view and stores it in the matching field. unbind sets those fields
 * back to null. Unbinding works once; a second call throws.
 */
package com.teldedor.zagapps.customViews;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teldedor.zagapps.R;

public class FeedFooter_ViewBinding implements Unbinder {
    private FeedFooter target;

    public FeedFooter_ViewBinding(FeedFooter target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the field when the id is missing or the view has
        // another type, so the layout must hold all seven views.
        target.commentsTxt = Utils.findRequiredViewAsType(source, R.id.commentsTxt, "field 'commentsTxt'", AppCompatTextView.class);
        target.sharesContainer = Utils.findRequiredViewAsType(source, R.id.sharesContainer, "field 'sharesContainer'", LinearLayout.class);
        target.sharesCountTxt = Utils.findRequiredViewAsType(source, R.id.sharesCountTxt, "field 'sharesCountTxt'", AppCompatTextView.class);
        target.sharesIcon = Utils.findRequiredViewAsType(source, R.id.sharesIcon, "field 'sharesIcon'", AppCompatImageView.class);
        target.sendIcon = Utils.findRequiredViewAsType(source, R.id.sendIcon, "field 'sendIcon'", AppCompatImageView.class);
        target.commentsView = Utils.findRequiredViewAsType(source, R.id.commentsView, "field 'commentsView'", LinearLayout.class);
        target.viewAllCommentsTxt = Utils.findRequiredViewAsType(source, R.id.viewAllCommentsTxt, "field 'viewAllCommentsTxt'", HumTextView.class);
    }

    @Override
    public void unbind() {
        FeedFooter target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields makes any later unbind hit the guard above.
        this.target = null;

        target.commentsTxt = null;
        target.sharesContainer = null;
        target.sharesCountTxt = null;
        target.sharesIcon = null;
        target.sendIcon = null;
        target.commentsView = null;
        target.viewAllCommentsTxt = null;
    }
}
