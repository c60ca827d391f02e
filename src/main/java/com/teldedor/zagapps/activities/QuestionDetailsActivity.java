/*
 * Shows a question and its comments in a list and lets the signed-in user post comments with
 * mentions. It is the view half of a Mosby MVP pair with QuestionDetailPresenter. The question id
 * comes from the intent extras or, if absent there, from a link path question/<id>. Without a
 * signed-in user, the id is passed on to LoginActivity and the screen closes. Otherwise the
 * presenter is given the id and the comment field, and it calls back showQuestion, showComments,
 * showError and close to update the adapter and views.
 */
package com.teldedor.zagapps.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teldedor.zagapps.R;
import com.teldedor.zagapps.adapters.QuestionWithCommentsAdapter;
import com.teldedor.zagapps.customViews.HumMultiAutoCompleteEditText;
import com.teldedor.zagapps.model.hum.Comment;
import com.teldedor.zagapps.model.hum.Question;
import com.teldedor.zagapps.model.parse.ExtendedParseUser;
import com.teldedor.zagapps.presenters.QuestionDetailPresenter;
import com.teldedor.zagapps.receivers.NotificationHelper;
import com.teldedor.zagapps.util.AppUtils;
import com.teldedor.zagapps.view.QuestionDetailView;

import java.util.List;

public class QuestionDetailsActivity extends com.hannesdorfmann.mosby.mvp.MvpActivity implements QuestionDetailView {

    /**
     * These extra keys are read from the incoming intent, and questionIdKey is reused when the id
     * is forwarded to LoginActivity.
     */
    public static String questionIdKey = "question_id_key";
    public static String titleKey = "title_key";
    @BindView(R.id.titleTxt)
    AppCompatTextView titleTxt;
    @BindView(R.id.commentsRecyclerView)
    RecyclerView commentsRecyclerView;
    @BindView(R.id.commentEdit)
    HumMultiAutoCompleteEditText commentEdit;
    @BindView(R.id.addCommentLayout)
    LinearLayout addCommentLayout;

    private QuestionWithCommentsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_details);
        ButterKnife.bind(this);

        loadQuestionFromIntent();
    }

    private void loadQuestionFromIntent() {
        if (getIntent() == null) {
            onBackPressed();
        }

        String questionId = null;
        // The title stays "" only when there are no extras at all.
        String questionTitle = "";
        if (getIntent().getExtras() != null) {
            questionId = getIntent().getExtras().getString(questionIdKey);
            questionTitle = getIntent().getExtras().getString(titleKey);
        }

        Uri uri = getIntent().getData();

        // An id from the extras takes priority over the link. Example: /question/xyz gives the id
        // xyz.
        if (questionId == null && uri != null) {
            List<String> pathSegments = uri.getPathSegments();

            if (pathSegments != null && pathSegments.size() > 1 && pathSegments.get(0).equals("question")) {
                questionId = pathSegments.get(1);
            }
        }

        if (questionId != null) {
            if (ExtendedParseUser.getCurrentUser() == null) {
                Intent intent = new Intent(this, LoginActivity.class);
                intent.putExtra(questionIdKey, questionId);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            } else {
                adapter = new QuestionWithCommentsAdapter(this);

                commentsRecyclerView.setAdapter(adapter);
                ((SimpleItemAnimator) commentsRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
                commentsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
                ((QuestionDetailPresenter) presenter).setQuestionId(questionId);
                ((QuestionDetailPresenter) presenter).setupMentionInput(this, commentEdit);
                titleTxt.setText(questionTitle);

                // Any notification keyed by this question id is dismissed once the question is
                // opened.
                NotificationHelper.cancelNotification(questionId);
            }
        } else {
            // Reached when neither the extras nor the link supplies an id.
            showError("Inactive question OR deleted by author.");
            onBackPressed();
        }
    }

    @OnClick(R.id.sendBtn)
    public void sendBtnOnClick() {
        // Empty text is ignored. Otherwise the text and its mentions go to the presenter, and the
        // field is cleared and the keyboard hidden at once, without waiting for the save.
        if (!TextUtils.isEmpty(commentEdit.getText().toString())) {
            ((QuestionDetailPresenter) presenter).createComment(commentEdit.getText().toString(), commentEdit.getMentions());
            commentEdit.setText("");
            AppUtils.hideKeyboard(this);
        }
    }

    @Override
    public QuestionDetailPresenter createPresenter() {
        return new QuestionDetailPresenter();
    }

    @Override
    public void showComments(List<Comment> comments) {
        adapter.setComments(comments);
    }

    @Override
    public void showQuestion(Question question) {
        adapter.onQuestionLoaded(question);
        // The comment input becomes visible only once the question has loaded.
        addCommentLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showError(String text) {
        Toast.makeText(this, text, Toast.LENGTH_LONG).show();
    }

    @Override
    public void close() {
        // Lets the presenter end the screen through the same back handling the back button uses.
        onBackPressed();
    }

    @OnClick(R.id.backBtn)
    public void onViewClicked() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
