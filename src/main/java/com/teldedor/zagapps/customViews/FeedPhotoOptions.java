/*
 * Shows a two-option photo question in a feed: each option's picture and label, and after voting
 * the percentage split with the chosen side highlighted. setup must run first; it stores the
 * question and presenter that both click listeners and the refresh methods read, fills in the
 * pictures and tags each vote container with its Option. A vote click either opens the voter list,
 * or records the vote on the question, redraws through refreshVotes and updateVoteViews with
 * animation, and reports the vote to the presenter. revealPicture plays a circular reveal over the
 * chosen side and then leaves its container with the voted background.
 */
package com.teldedor.zagapps.customViews;

import android.animation.Animator;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.teldedor.zagapps.R;
import com.teldedor.zagapps.presenters.QuestionActionsPresenter;
import com.teldedor.zagapps.model.hum.Option;
import com.teldedor.zagapps.model.hum.Question;
import com.teldedor.zagapps.model.parse.ExtendedParseUser;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FeedPhotoOptions extends RelativeLayout {
    @BindView(R.id.picturesContainer)
    LinearLayout picturesContainer;
    @BindView(R.id.votesContainer)
    LinearLayout votesContainer;
    @BindView(R.id.centerBlueImage)
    ImageView centerBlueImage;
    @BindView(R.id.centerWhiteImage)
    ImageView centerWhiteImage;
    @BindView(R.id.voteOneBlueImage)
    ImageView voteOneBlueImage;
    @BindView(R.id.voteTwoBlueImage)
    ImageView voteTwoBlueImage;
    @BindView(R.id.orTxt)
    HumTextView orTxt;
    @BindView(R.id.voteOneContainer)
    RelativeLayout voteOneContainer;
    @BindView(R.id.voteTwoContainer)
    RelativeLayout voteTwoContainer;
    @BindView(R.id.voteOnePercentageTxt)
    HumTextView voteOnePercentageTxt;
    @BindView(R.id.voteTwoPercentageTxt)
    HumTextView voteTwoPercentageTxt;
    @BindView(R.id.voteOneDescTxt)
    HumTextView voteOneDescTxt;
    @BindView(R.id.voteTwoDescTxt)
    HumTextView voteTwoDescTxt;

    /**
     * URIs of the options that have a picture, in option order; rebuilt by every setup call and
     * handed to the presenter as the gallery when a picture is clicked.
     */
    ArrayList<Uri> pictureUris;

    /**
     * Side markers passed to revealPicture, which compares position with voteOneId to choose the
     * reveal's edge and which container gets the voted background; any other value is treated as
     * option two.
     */
    private int voteOneId = 2;
    private int voteTwoId = 3;

    /**
     * Both set by setup and read by the click listeners; voteClickListener dereferences question,
     * so setup must come before any vote click, while a null presenter only suppresses the
     * callbacks.
     */
    private Question question;
    private QuestionActionsPresenter optionListener;

    private View.OnClickListener pictureClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // pictureOne opens index 0 and pictureTwo the last of pictureUris, which is index 1
            // unless only the second option has a picture. Clicks are ignored until a presenter is
            // set.
            if (optionListener != null) {
                switch (v.getId()) {
                    case R.id.pictureOne:
                        optionListener.openPictureDetails(v, pictureUris, 0);
                        break;
                    case R.id.pictureTwo:
                        optionListener.openPictureDetails(v, pictureUris, pictureUris.size() - 1);
                        break;
                }
            }
        }
    };

    /**
     * Each vote container carries its Option as tag. A voted question, or one whose author reports
     * isAuthenticated, opens the voter list labelled "Picture 1" for option id 1 and "Picture 2"
     * for any other id. Otherwise the vote is applied to the question first, so refreshVotes reads
     * the new voted flags, then the animated refresh runs, and only then is the presenter told.
     */
    private View.OnClickListener voteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Option op = (Option) v.getTag();

            if (question.isVoted() || question.getAuthor().isAuthenticated()) {
                if (optionListener != null)
                    optionListener.openVoters(op.id, (op.id == 1 ? "Picture 1" : "Picture 2"), question.getObjectId());
            }
            else {
                question.vote(op.id);
                refreshVotes(true);
                if (optionListener != null)
                    optionListener.voteOnQuestion(question.getObjectId(), op.id, question.getSharedFrom());
            }
        }
    };

    public FeedPhotoOptions(Context context) {
        super(context);
        initView();
    }

    public FeedPhotoOptions(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FeedPhotoOptions(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Inflates the item layout as children of this view; every constructor calls it, so the
     * hierarchy exists however the view is created.
     */
    private void initView() {
        inflate(getContext(), R.layout.item_feed_photo_options, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }

    public void setup(Question question, QuestionActionsPresenter optionListener) {
        this.question = question;
        this.optionListener = optionListener;

        List<Option> options = question.getOptions();

        // The picture view for option i is child i of picturesContainer, so pictures line up with
        // options by position; an option with an empty or null image name is skipped, leaving its
        // child untouched and without a click listener, and its URI absent from pictureUris.
        pictureUris = new ArrayList<>();
        for(int i = 0; i < options.size(); i++) {
            if (!TextUtils.isEmpty(options.get(i).imgName)) {
                Uri pictureUri = Uri.parse("https://uploads.example/" + options.get(i).imgName);
                pictureUris.add(pictureUri);

                SimpleDraweeView pictureImage = (SimpleDraweeView) picturesContainer.getChildAt(i);
                pictureImage.setImageURI(pictureUri);
                pictureImage.setTag(pictureUri);
                pictureImage.setOnClickListener(pictureClickListener);
            }
        }

        // Vote containers are wired only for exactly two options; with any other count they keep
        // whatever tag and listener they had, and refreshVotes is not called here.
        if (options.size() == 2) {
            voteOneContainer.setTag(options.get(0));
            voteOneContainer.setOnClickListener(voteClickListener);
            voteTwoContainer.setTag(options.get(1));
            voteTwoContainer.setOnClickListener(voteClickListener);

            refreshVotes(false);
        }
    }

    /**
     * Redraws the vote bar from the question's current Option state. Percentages appear only once
     * the question is voted or when its author's objectId equals the current user's; for example
     * an unvoted question seen by another user hides both. The voted option's texts turn white and
     * the other's use textPrimary.
     */
    private void refreshVotes(boolean withAnimation) {
        List<Option> options = question.getOptions();
        if (options.size() == 2) {
            votesContainer.setVisibility(VISIBLE);
            Option optionOne = options.get(0);
            Option optionTwo = options.get(1);

            voteOneDescTxt.setText(optionOne.value);
            voteTwoDescTxt.setText(optionTwo.value);

            if (question.voted || question.getAuthor().getObjectId().equals(ExtendedParseUser.getCurrentUser().getObjectId())) {
                voteOnePercentageTxt.setVisibility(VISIBLE);
                voteTwoPercentageTxt.setVisibility(VISIBLE);
                voteOnePercentageTxt.setText(String.format(Locale.getDefault(), "%d%%", optionOne.votesInPercentage));
                voteTwoPercentageTxt.setText(String.format(Locale.getDefault(), "%d%%", optionTwo.votesInPercentage));
            }
            else {
                voteOnePercentageTxt.setVisibility(GONE);
                voteTwoPercentageTxt.setVisibility(GONE);
            }

            if (optionOne.voted) {
                voteOnePercentageTxt.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                voteOneDescTxt.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            }
            else {
                voteOnePercentageTxt.setTextColor(ContextCompat.getColor(getContext(), R.color.textPrimary));
                voteOneDescTxt.setTextColor(ContextCompat.getColor(getContext(), R.color.textPrimary));
            }

            if (optionTwo.voted) {
                voteTwoPercentageTxt.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                voteTwoDescTxt.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            }
            else {
                voteTwoPercentageTxt.setTextColor(ContextCompat.getColor(getContext(), R.color.textPrimary));
                voteTwoDescTxt.setTextColor(ContextCompat.getColor(getContext(), R.color.textPrimary));
            }

            updateVoteViews(optionOne, optionTwo, withAnimation);
        }
        else
            votesContainer.setVisibility(GONE);
    }

    /**
     * The animated path runs right after a vote: it fades the "or" text, shrinks the centre images
     * to scale 1 and reveals the blue overlay on the voted side, where option two is chosen
     * whenever option one is not marked voted.
     */
    private void updateVoteViews(Option optionOne, Option optionTwo, boolean withAnimation) {
        if (withAnimation) {
            orTxt.animate().alpha(0F).setInterpolator(new DecelerateInterpolator()).setDuration(200).start();
            centerBlueImage.animate().scaleX(1F).scaleY(1F).setInterpolator(new DecelerateInterpolator()).setDuration(300).start();
            centerWhiteImage.animate().scaleX(1F).scaleY(1F).setInterpolator(new DecelerateInterpolator()).setDuration(300).start();
            revealPicture(optionOne.voted ? voteOneBlueImage : voteTwoBlueImage, optionOne.voted ? voteOneId : voteTwoId);
        }
        else {
            // The static path sets the whole final state directly, so it also serves a view that
            // is set up again with a different question.
            boolean isVoted = optionOne.voted || optionTwo.voted;

            // Alpha is reset because the animated path leaves it at 0; visibility then decides
            // whether the text shows.
            orTxt.setAlpha(1F);
            orTxt.setVisibility(isVoted ? INVISIBLE : VISIBLE);
            // Unvoted, the centre images are enlarged, blue to 1.33 and white to 1.9; voted, both
            // sit at scale 1 and the white one is hidden, matching where the animation ends.
            centerBlueImage.setScaleX(isVoted ? 1 : 1.33F);
            centerBlueImage.setScaleY(isVoted ? 1 : 1.33F);
            centerWhiteImage.setScaleX(isVoted ? 1 : 1.9F);
            centerWhiteImage.setScaleY(isVoted ? 1 : 1.9F);
            centerWhiteImage.setVisibility(isVoted ? INVISIBLE : VISIBLE);

            voteOneContainer.setBackgroundResource(optionOne.voted ? R.drawable.shape_option_picture_left_voted : R.drawable.shape_option_picture_left_normal);
            voteTwoContainer.setBackgroundResource(optionTwo.voted ? R.drawable.shape_option_picture_right_voted : R.drawable.shape_option_picture_right_normal);
        }
    }

    /**
     * Grows the blue overlay from a point on its vertical centre, at its right edge for voteOneId
     * and its left edge otherwise; for example a 300 by 200 overlay for option one starts at (300,
     * 100) and expands to radius 300 over 400 ms.
     */
    public void revealPicture(final View view, final int position) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int cy = view.getHeight() / 2;
            int cx = (position == voteOneId ? view.getWidth() : 0);
            int radius = view.getWidth();

            Animator anim = ViewAnimationUtils.createCircularReveal(
                    view,
                    cx,
                    cy,
                    0,
                    radius);

            // The overlay has to be visible for the reveal to show.
            view.setVisibility(VISIBLE);
            anim.setDuration(400);
            anim.start();

            anim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // Once the reveal ends the overlay is hidden and the container's voted
                    // background takes its place, giving the same final look as the static path.
                    view.setVisibility(INVISIBLE);
                    if (position == voteOneId)
                        voteOneContainer.setBackgroundResource(R.drawable.shape_option_picture_left_voted);
                    else
                        voteTwoContainer.setBackgroundResource(R.drawable.shape_option_picture_right_voted);
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
        }
        else {
            // Below Lollipop there is no circular reveal, so only the background is swapped.
            if (position == voteOneId)
                voteOneContainer.setBackgroundResource(R.drawable.shape_option_picture_left_voted);
            else
                voteTwoContainer.setBackgroundResource(R.drawable.shape_option_picture_right_voted);
        }
    }
}
