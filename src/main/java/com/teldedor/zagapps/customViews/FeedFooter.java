/*
 * Renders the action footer under a feed question: comment and share counters, a send button and
 * comment previews, one per preview slot in the layout. The view inflates its layout at
 * construction and binds its child views in onFinishInflate. bindQuestion then fills it and stores
 * the question and listener. The three click handlers later pass that question, or its id, to that
 * listener. Shares are hidden for featured questions. Previews are hidden for featured questions,
 * inside the question details screen, or when there are no comments.
 */
package com.teldedor.zagapps.customViews;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teldedor.zagapps.R;
import com.teldedor.zagapps.activities.QuestionDetailsActivity;
import com.teldedor.zagapps.model.hum.Question;
import com.teldedor.zagapps.model.hum.QuestionComment;
import com.teldedor.zagapps.util.AppUtils;
import com.teldedor.zagapps.util.FontManager;
import com.teldedor.zagapps.views.QuestionView;

import java.util.List;

public class FeedFooter extends FrameLayout {

    @BindView(R.id.commentsTxt) AppCompatTextView commentsTxt;
    @BindView(R.id.sharesContainer) LinearLayout sharesContainer;
    @BindView(R.id.sharesCountTxt) AppCompatTextView sharesCountTxt;
    @BindView(R.id.sharesIcon) AppCompatImageView sharesIcon;
    @BindView(R.id.sendIcon) AppCompatImageView sendIcon;
    @BindView(R.id.commentsView) LinearLayout commentsView;
    @BindView(R.id.viewAllCommentsTxt) HumTextView viewAllCommentsTxt;

    /**
     * Receives the comments, send and share taps; it stays null until bindQuestion sets it.
     */
    private QuestionView footerListener;
    private Question question;
    /**
     * True only when the context given at construction is itself a QuestionDetailsActivity;
     * comment previews are then never shown.
     */
    boolean inDetailsActivity = false;

    public FeedFooter(Context context) {
        super(context);
        init(context);
    }

    public FeedFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FeedFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        // Inflates item_footer as children of this view; the @BindView fields are still null at
        // this point.
        inflate(context, R.layout.item_footer, this);
        if(context instanceof QuestionDetailsActivity){
            inDetailsActivity = true;
        }
    }

    /**
     * Binding happens here, so bindQuestion must run only after this view has finished inflating
     * from a layout, or the view fields are null.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }

    /**
     * Refreshes each part of the footer for one question, so a reused footer shows the new
     * question's state. A zero count shows blank text rather than "0": 0 comments gives "" and 7
     * gives "7".
     */
    public void bindQuestion(Question question, QuestionView footerListener, boolean isFeaturedQuestion){
        this.question = question;
        this.footerListener = footerListener;
        if(question.getCommentsCount() == 0){
            commentsTxt.setText("");
        }else{
            commentsTxt.setText(String.valueOf(question.getCommentsCount()));
        }
        commentsTxt.setOnClickListener(commentsClickListener);

        sendIcon.setOnClickListener(sendClickListener);

        // Show shares
        if(isFeaturedQuestion){
            sharesContainer.setVisibility(GONE);
        }else{
            sharesContainer.setVisibility(VISIBLE);
            sharesContainer.setOnClickListener(sharesClickListener);

            // The shared flag picks one tint for both the icon and the count: the primary color
            // when shared, the secondary text color otherwise.
            if(question.isShared()){
                sharesIcon.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
                sharesCountTxt.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
            }else{
                sharesIcon.setColorFilter(ContextCompat.getColor(getContext(), R.color.textSecondary), PorterDuff.Mode.SRC_ATOP);
                sharesCountTxt.setTextColor(ContextCompat.getColor(getContext(), R.color.textSecondary));
            }


            int sharesCount = question.getSharesCount();
            if(sharesCount == 0){
                sharesCountTxt.setText("");
            }else{
                sharesCountTxt.setText(String.valueOf(sharesCount));
            }

        }

        // May be null; the visibility check below treats null and empty alike.
        final List<QuestionComment> comments = question.getComments();


        // Show comments

        if(isFeaturedQuestion || inDetailsActivity || (comments==null || comments.size()==0)){
            // The view-all listener is removed as well, so a reused footer does not keep a click
            // bound to an earlier question.
            commentsView.setVisibility(GONE);
            viewAllCommentsTxt.setVisibility(GONE);
            viewAllCommentsTxt.setOnClickListener(null);
        }else{
            commentsView.setVisibility(VISIBLE);

            // Each child of commentsView is one preview slot and must be a HumTextView; slots past
            // the end of the list are hidden. With three slots and two comments, slots 0 and 1
            // show and slot 2 is hidden.
            for (int i = 0; i<commentsView.getChildCount(); i++){
                HumTextView child = (HumTextView) commentsView.getChildAt(i);

                if(i<comments.size()){
                    child.setVisibility(VISIBLE);
                    child.setText(comments.get(i).comment);

                    final QuestionComment comment = comments.get(i);

                    // The text is the username, a space, then the comment. The clickable span
                    // covers only the username: for "ana nice" it spans characters 0 to 3.
                    SpannableString spanStr = new SpannableString(comment.username+" "+comment.comment);
                    spanStr.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            // Opens the commenter's profile through the app's custom-scheme user
                            // link.
                            getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("pollfeed://pollsite.example/user/" + comment.username)));
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            // Drops the default link underline and gives the username a
                            // FontManager typeface.
                            ds.setUnderlineText(false);
                            ds.setTypeface(FontManager.getTypeface(3));
                        }
                    }, 0, comment.username.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    child.setText(spanStr);


                    // LinkMovementMethod makes the spans respond to taps; the transparent
                    // highlight hides the flash on press.
                    child.setMovementMethod(LinkMovementMethod.getInstance());
                    child.setHighlightColor(Color.TRANSPARENT);

                    // Runs after setText, so hashtags and mentions in the combined text get links
                    // next to the username span.
                    Linkify.addLinks(child, AppUtils.hashtagPattern, "pollfeed://pollsite.example/tag/", null, AppUtils.linkTransformFilter);
                    Linkify.addLinks(child, AppUtils.mentionPattern, "pollfeed://pollsite.example/user/", null, AppUtils.linkTransformFilter);
                }else{
                    child.setVisibility(GONE);
                }
            }

            // If the comment count is 0 while previews exist, neither text branch below runs, and
            // the text from the previous binding stays.
            viewAllCommentsTxt.setVisibility(VISIBLE);
            viewAllCommentsTxt.setOnClickListener(commentsClickListener);

            // Both texts use the question's total. With 2 previews and 10 comments it reads
            // "View all 10 comments".
            if(question.getCommentsCount()==1){
                viewAllCommentsTxt.setText("View 1 comment");
            } else if(question.getCommentsCount()>1){
                viewAllCommentsTxt.setText("View all "+question.getCommentsCount()+" comments");
            }
        }
    }

    private OnClickListener commentsClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The null check makes taps before any binding do nothing.
            if(footerListener !=null){
                footerListener.openComments(question.getObjectId());
            }
        }
    };

    private OnClickListener sendClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Relies on bindQuestion having stored a listener, and passes it only the question id.
            footerListener.sendInChat(question.getObjectId());
        }
    };

    private OnClickListener sharesClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Passes the whole Question rather than its id.
            footerListener.toggleShare(question);
        }
    };


}
