/*
 * Fills the four view fields of a comment row holder by looking each one up by id in the row and
 * checking its type. The lookup fails at once if any view is missing. unbind clears the same
 * fields and drops the holder, so that a second call fails instead of running twice.
 */
package com.teldedor.zagapps.adapters;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.teldedor.zagapps.R;
import com.teldedor.zagapps.customViews.HumTextView;

public class QuestionWithCommentsAdapter$CommentViewHolder_ViewBinding implements Unbinder {
    private QuestionWithCommentsAdapter.CommentViewHolder target;

    /**
     * Utils.findRequiredViewAsType throws if the id is missing from source or the view is not of
     * the given class. The quoted field name is used in that error message.
     */
    public QuestionWithCommentsAdapter$CommentViewHolder_ViewBinding(QuestionWithCommentsAdapter.CommentViewHolder target, View source) {
        this.target = target;

        target.personImg = Utils.findRequiredViewAsType(source, R.id.personImg, "field 'personImg'", SimpleDraweeView.class);
        target.userNameTxt = Utils.findRequiredViewAsType(source, R.id.userNameTxt, "field 'userNameTxt'", HumTextView.class);
        target.timeTxt = Utils.findRequiredViewAsType(source, R.id.timeTxt, "field 'timeTxt'", HumTextView.class);
        target.commentTxt = Utils.findRequiredViewAsType(source, R.id.commentTxt, "field 'commentTxt'", HumTextView.class);
    }

    @Override
    public void unbind() {
        QuestionWithCommentsAdapter.CommentViewHolder target = this.target;
        // A null target means unbind has already run, so the second call throws instead of
        // clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.personImg = null;
        target.userNameTxt = null;
        target.timeTxt = null;
        target.commentTxt = null;
    }
}
