/*
 * Builds one chat row for a question message. The constructor picks the own or other layout from
 * viewType (1 or 2) and binds the avatar and container. It then creates the question subview
 * matching questionViewType and places it in the container. bind later passes the message's
 * question to that subview and shows the author's avatar only when isLastInChain is set.
 */
package com.teldedor.zagapps.chat.customViews;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.teldedor.zagapps.R;
import com.teldedor.zagapps.presenters.QuestionActionsPresenter;
import com.teldedor.zagapps.chat.models.Message;
import com.teldedor.zagapps.model.hum.Question;
import com.teldedor.zagapps.customViews.question.QuestionPictureView;
import com.teldedor.zagapps.customViews.question.QuestionTextView;
import com.teldedor.zagapps.customViews.question.QuestionTippingView;
import com.teldedor.zagapps.customViews.question.QuestionUrlView;
import com.teldedor.zagapps.customViews.question.BaseQuestionView;

public class MessageQuestionView extends FrameLayout {
    @BindView(R.id.personImg) SimpleDraweeView personImg;
    @BindView(R.id.questionContainer) FrameLayout questionContainer;

    /**
     * Chosen once per instance, so a row only ever shows one question kind; bind reuses it for
     * every message.
     */
    private BaseQuestionView question;

    public MessageQuestionView(QuestionActionsPresenter presenter, Context context, int questionViewType, int viewType) {
        super(context);

        if (viewType == 1) {
            inflate(getContext(), R.layout.item_chat_question_me, this);
        } else if (viewType == 2) {
            inflate(getContext(), R.layout.item_chat_question_other, this);
        }
        // Binding must follow inflation, because the annotated views exist only after a layout has
        // been added to this frame.
        ButterKnife.bind(this);

        // 1: text, 2: picture, 3: tipping, 4: url
        switch (questionViewType) {
            case Question.TYPE_TEXT:
                question = new QuestionTextView(presenter, context, true);
                break;
            case Question.TYPE_PICTURE:
                question = new QuestionPictureView(presenter, context, true);
                break;
            case Question.TYPE_RATE:
                question = new QuestionTippingView(presenter, context, true);
                break;
            case Question.TYPE_URL:
                question = new QuestionUrlView(presenter, context, true);
                break;
        }

        questionContainer.addView(question);
    }

    public void bind(int position, Message element, boolean isLastInChain) {
        question.bind(element.question);
        if (isLastInChain) {
            personImg.setVisibility(View.VISIBLE);
            personImg.setImageURI(Uri.parse("https://media-store.example/" + element.author.imgName));
        } else {
            // INVISIBLE keeps the avatar's space so the row does not shift; no image is loaded in
            // this case.
            personImg.setVisibility(View.INVISIBLE);
        }
    }
}
