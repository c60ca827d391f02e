/*
 * onCreate binds the views, gives the presenter the screen and the comment field, then starts it
 * with the intent's extras; the presenter answers through showComments. Sending goes from
 * sendBtnOnClick to the presenter's postComment.
 */
package com.teldedor.zagapps.activities;

import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teldedor.zagapps.R;
import com.teldedor.zagapps.adapters.CommentsAdapter;
import com.teldedor.zagapps.customViews.HumMultiAutoCompleteEditText;
import com.teldedor.zagapps.model.hum.Comment;
import com.teldedor.zagapps.presenters.CommentsPresenter;
import com.teldedor.zagapps.util.AppUtils;
import com.teldedor.zagapps.view.CommentListView;

import java.util.List;

/**
 * The comments of the question under "question_id_key", with a box to add one (#topic and @user
 * suggestions included).
 */
public class CommentsActivity extends BasePresenterActivity<CommentListView, CommentsPresenter> implements CommentListView {
    @BindView(R.id.titleTxt)
    AppCompatTextView titleTxt;
    @BindView(R.id.commentsRecyclerView)
    RecyclerView commentsRecyclerView;
    @BindView(R.id.commentEdit)
    HumMultiAutoCompleteEditText commentEdit;
    private CommentsAdapter adapter;

    @Override
    public CommentsPresenter createPresenter() {
        return new CommentsPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comments);
        ButterKnife.bind(this);
        // The title is a fixed English string, not a resource.
        titleTxt.setText("Comments");
        adapter = new CommentsAdapter(this);
        commentsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        commentsRecyclerView.setAdapter(adapter);
        // bind must come before start, so the presenter has the view and the comment field by the
        // time it loads and answers.
        presenter.bind(this, commentEdit);
        presenter.start(getIntent().getExtras());
    }

    /**
     * Blank text is not sent. The field is cleared at once; the list reloads when the comment is
     * saved.
     */
    @OnClick(R.id.sendBtn)
    public void sendBtnOnClick() {
        String comment = commentEdit.getText().toString();
        // Whitespace-only text, such as three spaces, counts as blank, but non-blank text is sent
        // with its spaces kept.
        if (!TextUtils.isEmpty(comment.trim())) {
            // The mentions are taken from the field while its text is still there, before it is
            // cleared below.
            presenter.postComment(comment, commentEdit.getMentions());
            commentEdit.setText("");
            // Closes the keyboard once the comment has been sent.
            AppUtils.hideKeyboard(this);
        }
    }

    @OnClick(R.id.backBtn)
    public void backBtnOnClick() {
        onBackPressed();
    }

    @Override
    public void showComments(List<Comment> comments) {
        // Each call hands the whole list to the adapter.
        adapter.setComments(comments);
    }

    /**
     * The layout has no spinner; the list fills when the comments arrive.
     */
    @Override
    public void setLoading(boolean isLoading) {
    }
}
