/*
 * A comment list screen's contract: it shows the comments and toggles a loading state.
 */
package com.teldedor.zagapps.view;

import com.teldedor.zagapps.model.hum.Comment;

import java.util.List;

public interface CommentListView extends com.hannesdorfmann.mosby.mvp.MvpView {
    void showComments(List<Comment> questionList);

    void setLoading(boolean isLoading);
}
