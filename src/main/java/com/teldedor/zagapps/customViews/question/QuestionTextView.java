/*
 * A feed card for a text question that may carry one image attachment. bind fills the header,
 * options and footer like the other question cards. It then either shows the first attachment's
 * image and stores its Uri in the image view's tag, or hides the image and clears the tag. The
 * click listener reads only that tag, so a tap opens exactly the image that is bound.
 */
package com.teldedor.zagapps.customViews.question;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.teldedor.zagapps.R;
import com.teldedor.zagapps.presenters.QuestionActionsPresenter;
import com.teldedor.zagapps.customViews.FeedFooter;
import com.teldedor.zagapps.customViews.FeedHeader;
import com.teldedor.zagapps.customViews.FeedTextOptions;
import com.teldedor.zagapps.model.hum.Question;

import java.util.ArrayList;

public class QuestionTextView extends BaseQuestionView {
    @BindView(R.id.header)
    FeedHeader header;
    @BindView(R.id.attachmentImg)
    SimpleDraweeView attachmentImg;
    @BindView(R.id.options)
    FeedTextOptions options;
    @BindView(R.id.footer)
    FeedFooter footer;

    /**
     * May be null. The click listener checks it, but bind passes it on unchecked.
     */
    private QuestionActionsPresenter listener;

    public QuestionTextView(final QuestionActionsPresenter listener, Context context, boolean hideActions) {
        super(context);
        this.hideActions = hideActions;
        this.listener = listener;
        ButterKnife.bind(this, inflate(getContext(), R.layout.item_feed_text, this));
        attachmentImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag is null when the last bind found no attachments, so a card reused for
                // such a question opens nothing.
                if (listener != null && attachmentImg.getTag() != null) {
                    // Builds a one-element list opened at index 0, because the card holds a single
                    // image.
                    ArrayList<Uri> list = new ArrayList<>();
                    list.add((Uri) attachmentImg.getTag());
                    listener.openPictureDetails(view, list, 0);

                }
            }
        });
    }

    @Override
    public void bind(Question question) {
        header.bindQuestion(question, listener);
        options.setup(question, listener);
        footer.bindQuestion(question, listener, hideActions);
        // Only the first attachment is used. A null list and an empty list both take the else
        // branch.
        if (question.getAttachments() != null && question.getAttachments().size() > 0) {
            // The attachment's url is appended to a fixed base to build the full image Uri.
            Uri attachmentUri = Uri.parse("https://attachments.example/" + question.getAttachments().get(0).url);
            attachmentImg.setVisibility(VISIBLE);
            attachmentImg.setImageURI(attachmentUri);
            // Kept in step with the displayed image, so a tap opens the same Uri that was loaded.
            attachmentImg.setTag(attachmentUri);
        } else {
            attachmentImg.setVisibility(GONE);
            // Cleared so the click listener ignores taps after a bind without attachments.
            attachmentImg.setTag(null);

        }
    }

}
