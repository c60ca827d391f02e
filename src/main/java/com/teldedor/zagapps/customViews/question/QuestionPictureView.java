/*
 * A feed card for a picture question. The constructor inflates the photo layout into the card and
 * binds the header, options and footer fields. Each bind call passes the question and the shared
 * listener to all three. hideActions is fixed at construction and reaches the footer on every
 * bind.
 */
package com.teldedor.zagapps.customViews.question;

import android.content.Context;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teldedor.zagapps.R;
import com.teldedor.zagapps.presenters.QuestionActionsPresenter;
import com.teldedor.zagapps.customViews.FeedFooter;
import com.teldedor.zagapps.customViews.FeedHeader;
import com.teldedor.zagapps.customViews.FeedPhotoOptions;
import com.teldedor.zagapps.model.hum.Question;

public class QuestionPictureView extends BaseQuestionView {
    @BindView(R.id.header)
    FeedHeader header;
    @BindView(R.id.options)
    FeedPhotoOptions options;
    @BindView(R.id.footer)
    FeedFooter footer;

    private QuestionActionsPresenter listener;

    public QuestionPictureView(QuestionActionsPresenter listener, Context context, boolean hideActions) {
        super(context);
        this.listener = listener;
        this.hideActions = hideActions;
        // inflate attaches the layout to this card and returns the card, so ButterKnife looks up
        // the ids inside it. bind relies on these fields being filled here.
        ButterKnife.bind(this, inflate(getContext(), R.layout.item_feed_photo, this));
    }

    @Override
    public void bind(Question question) {
        header.bindQuestion(question, listener);
        options.setup(question, listener);
        footer.bindQuestion(question, listener, hideActions);
    }


}
