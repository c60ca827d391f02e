/*
 * A feed card for a question that carries a link. bind fills the header, options and footer. It
 * then shows the first attachment's title, description and preview image in a container, or hides
 * the container when there is no attachment. The attachment shown is kept in a field. A tap on the
 * container sends that attachment's url to the system in an ACTION_VIEW intent. hideActions is
 * fixed at construction and passed to the footer.
 */
package com.teldedor.zagapps.customViews.question;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.teldedor.zagapps.R;
import com.teldedor.zagapps.presenters.QuestionActionsPresenter;
import com.teldedor.zagapps.customViews.FeedFooter;
import com.teldedor.zagapps.customViews.FeedHeader;
import com.teldedor.zagapps.customViews.FeedTextOptions;
import com.teldedor.zagapps.customViews.HumTextView;
import com.teldedor.zagapps.model.hum.Attachment;
import com.teldedor.zagapps.model.hum.Question;

public class QuestionUrlView extends BaseQuestionView {
    @BindView(R.id.header)
    FeedHeader header;
    @BindView(R.id.attachmentImg)
    SimpleDraweeView attachmentImg;
    @BindView(R.id.options)
    FeedTextOptions options;
    @BindView(R.id.titleAttachmentTxt)
    HumTextView titleTxt;
    @BindView(R.id.attachmentsContainer)
    LinearLayout attachmentsContainer;
    @BindView(R.id.descriptionAttachmentTxt)
    HumTextView descriptionTxt;
    @BindView(R.id.footer)
    FeedFooter footer;

    private QuestionActionsPresenter listener;
    /**
     * Set by bind only when the question has an attachment. The container's click listener reads
     * its url.
     */
    private Attachment attachment;

    public QuestionUrlView(QuestionActionsPresenter listener, Context context, boolean hideActions) {
        super(context);
        this.listener = listener;
        this.hideActions = hideActions;
        ButterKnife.bind(this, inflate(getContext(), R.layout.item_feed_url, this));
        attachmentsContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_VIEW lets the system choose an app. A url that no app handles opens
                // nothing.
                Intent i = new Intent(Intent.ACTION_VIEW);
                // Uri.parse does not validate its input, so a malformed url still reaches
                // startActivity. If no app takes it, it ends in the catch below.
                i.setData(Uri.parse(attachment.url));
                try {
                    // Started from the clicked view's context, not from the context the card was
                    // built with.
                    view.getContext().startActivity(i);
                } catch (ActivityNotFoundException e) {
                    // No app takes this url, so nothing opens.
                }
            }
        });

    }

    @Override
    public void bind(Question question) {
        header.bindQuestion(question, listener);
        options.setup(question, listener);
        footer.bindQuestion(question, listener, hideActions);
        // Only the first attachment is shown. A null list and an empty list both hide the
        // container.
        if (question.getAttachments() != null && question.getAttachments().size() > 0) {
            attachment = question.getAttachments().get(0);
            attachmentsContainer.setVisibility(VISIBLE);
            titleTxt.setText(attachment.title);
            descriptionTxt.setText(attachment.description);
            // The image string is used as a full Uri as it stands, with no base prepended as in
            // QuestionTextView.
            attachmentImg.setImageURI(Uri.parse(attachment.image));
        } else {
            // A GONE container gets no taps, so the click listener never runs for a question
            // without attachments.
            attachmentsContainer.setVisibility(GONE);
        }
    }

}
