/*
 * A feed card for a tipping question, built on the rate layout. Like the other question cards, it
 * binds the header, options and footer in the constructor and passes the question and listener to
 * each on bind. Its options view is set up through bindQuestion rather than setup. hideActions is
 * fixed at construction and passed to the footer.
 */
package com.teldedor.zagapps.customViews.question;

import android.content.Context;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teldedor.zagapps.R;
import com.teldedor.zagapps.presenters.QuestionActionsPresenter;
import com.teldedor.zagapps.customViews.FeedFooter;
import com.teldedor.zagapps.customViews.FeedHeader;
import com.teldedor.zagapps.customViews.FeedTippingOptions;
import com.teldedor.zagapps.model.hum.Question;

public class QuestionTippingView extends BaseQuestionView {
    @BindView(R.id.header)
    FeedHeader header;
    @BindView(R.id.options)
    FeedTippingOptions options;
    @BindView(R.id.footer)
    FeedFooter footer;

    private QuestionActionsPresenter listener;

    public QuestionTippingView(QuestionActionsPresenter listener, Context context, boolean hideActions) {
        super(context);
        this.listener = listener;
        this.hideActions = hideActions;
        // inflate returns this card with the layout attached, so ButterKnife finds the ids inside
        // it. bind depends on the fields filled here.
        ButterKnife.bind(this, inflate(getContext(), R.layout.item_feed_rate, this));
    }

    @Override
    public void bind(Question question) {
        header.bindQuestion(question, listener);
        options.bindQuestion(question, listener);
        footer.bindQuestion(question, listener, hideActions);
    }

}
