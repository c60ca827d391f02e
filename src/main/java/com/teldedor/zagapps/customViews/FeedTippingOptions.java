/*
 * Renders a two-picture poll item. bindQuestion loads each option's picture and the question's
 * sticker from a fixed asset base URL. When there are exactly two options, it tags the two vote
 * containers with their Option objects and draws the vote state without animation. A tap on a vote
 * container does one of two things: it opens the voters list when the question is already voted or
 * its author is authenticated, or else it records the vote locally, redraws with animation and
 * passes the vote to the presenter. refreshVotes sets texts, percentage visibility and colours,
 * then updateCenterViews either snaps the centre images to fixed scales or animates them and plays
 * a circular reveal over the chosen side. bindQuestion must run before any click, because every
 * listener reads the question and listener fields it sets.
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
import com.teldedor.zagapps.model.hum.Option;
import com.teldedor.zagapps.model.hum.Question;
import com.teldedor.zagapps.model.hum.User;
import com.teldedor.zagapps.model.parse.ExtendedParseUser;
import com.teldedor.zagapps.presenters.QuestionActionsPresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FeedTippingOptions extends RelativeLayout {
    @BindView(R.id.picturesContainer)
    LinearLayout picturesContainer;
    @BindView(R.id.votesContainer)
    LinearLayout votesContainer;
    @BindView(R.id.voteOneContainer)
    RelativeLayout voteOneContainer;
    @BindView(R.id.voteTwoContainer)
    RelativeLayout voteTwoContainer;
    @BindView(R.id.voteOneBlueImage)
    ImageView voteOneBlueImage;
    @BindView(R.id.voteTwoBlueImage)
    ImageView voteTwoBlueImage;
    @BindView(R.id.centerWhiteImage)
    ImageView centerWhiteImage;
    @BindView(R.id.centerBlueImage)
    ImageView centerBlueImage;
    @BindView(R.id.voteOnePercentageTxt)
    HumTextView voteOnePercentageTxt;
    @BindView(R.id.voteTwoPercentageTxt)
    HumTextView voteTwoPercentageTxt;
    @BindView(R.id.voteOneDescTxt)
    HumTextView voteOneDescTxt;
    @BindView(R.id.voteTwoDescTxt)
    HumTextView voteTwoDescTxt;
    @BindView(R.id.stickerImg)
    SimpleDraweeView stickerImg;

    /**
     * Receives navigation and vote callbacks. It may be null: each click listener checks it before
     * calling it.
     */
    private QuestionActionsPresenter listener;
    private Question question;
    /**
     * Rebuilt on every bindQuestion and holds only options that have an image name. Its indices
     * therefore match the picture slots 0 and 1 only when no earlier option lacks an image.
     */
    private ArrayList<Uri> pictureUris;
    /**
     * voteOneIndex and voteTwoIndex are side markers passed to revealPicture and only compared
     * with each other there. Their values index nothing.
     */
    private int voteOneIndex = 2;
    private int voteTwoIndex = 3;

    /**
     * Maps the tapped view's id to a picture index (pictureOne to 0, pictureTwo to 1) and opens
     * the details over the full URI list. Other ids are ignored.
     */
    private View.OnClickListener pictureClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(listener == null)
                return;

            switch (view.getId()) {
                case R.id.pictureOne:
                    listener.openPictureDetails(view, pictureUris, 0);
                    break;
                case R.id.pictureTwo:
                    listener.openPictureDetails(view, pictureUris, 1);
                    break;
            }
        }
    };

    /**
     * The tag is the Option stored by bindQuestion. Option id 1 is labelled "Picture 1" and any
     * other id "Picture 2".
     */
    private View.OnClickListener voteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Option option = (Option) view.getTag();
            if(question.isVoted() || question.getAuthor().isAuthenticated()) {
                if(listener != null)
                    listener.openVoters(option.id,
                            option.id == 1 ? "Picture 1" : "Picture 2",
                            question.getObjectId());

            } else {
                // question.vote runs before refreshVotes so that the animated redraw reads the
                // updated local state. The presenter is notified afterwards.
                question.vote(option.id);
                refreshVotes(true);
                if(listener != null)
                    listener.voteOnQuestion(
                            question.getObjectId(),
                            option.id, question.getSharedFrom());
            }
        }
    };

    /**
     * Opens the profile of the User stored in the clicked view's tag.
     */
    private View.OnClickListener userClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(listener != null)
                listener.openProfile((User) view.getTag());
        }
    };

    /**
     * Every constructor inflates the same layout into this view, so the child views exist however
     * the view is created.
     */
    public FeedTippingOptions(Context context) {
        super(context);
        inflateLayout();
    }

    public FeedTippingOptions(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout();
    }

    public FeedTippingOptions(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout();
    }

    /**
     * Passing this as the root attaches the layout's views as children of this RelativeLayout,
     * where ButterKnife.bind(this) later finds them by id.
     */
    private void inflateLayout() {
        inflate(getContext(), R.layout.item_feed_rate_options, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }

    public void bindQuestion(Question question, QuestionActionsPresenter listener) {
        this.question = question;
        this.listener = listener;

        List<Option> options = question.getOptions();
        pictureUris = new ArrayList<>();
        Uri uri;
        for (int i = 0; i < options.size(); i++) {
            Option option = options.get(i);
            // An option without an image name leaves picture slot i untouched, so that slot keeps
            // whatever image and listener it had before.
            if(!TextUtils.isEmpty(options.get(i).imgName)) {
                uri = Uri.parse("https://assets.example/" + option.imgName);
                pictureUris.add(uri);
                // Child i of picturesContainer is cast to SimpleDraweeView, so the layout must
                // hold at least as many picture children as there are options with images.
                SimpleDraweeView draweeView = (SimpleDraweeView) picturesContainer.getChildAt(i);
                draweeView.setImageURI(uri);
                // The tag holds the URI. The click listener itself picks the index from the view
                // id.
                draweeView.setTag(uri);
                draweeView.setOnClickListener(pictureClickListener);
            }
        }

        // Vote handling is wired only for exactly two options. With any other count, the
        // containers keep their earlier tags and listeners and no votes are drawn.
        if(options.size() == 2) {
            voteOneContainer.setTag(options.get(0));
            voteOneContainer.setOnClickListener(voteClickListener);
            voteTwoContainer.setTag(options.get(1));
            voteTwoContainer.setOnClickListener(voteClickListener);
            refreshVotes(false);
        }

        // The sticker is loaded for every question, so getSticker must not return null.
        stickerImg.setImageURI(Uri.parse("https://assets.example/" + question.getSticker().getImageName()));
    }

    private void refreshVotes(boolean animate) {
        List<Option> options = question.getOptions();
        if(options.size() == 2) {
            Option optionOne = options.get(0);
            Option optionTwo = options.get(1);
            voteOneDescTxt.setText(optionOne.value);
            voteTwoDescTxt.setText(optionTwo.value);
            // Percentages are shown once the question is voted or when the current user is the
            // question's author. Otherwise both are hidden.
            if(question.voted || question.getAuthor().getObjectId().equals(ExtendedParseUser.getCurrentUser().getObjectId())) {
                voteOnePercentageTxt.setVisibility(VISIBLE);
                voteTwoPercentageTxt.setVisibility(VISIBLE);
                // For example, votesInPercentage 42 gives "42%". The doubled percent sign prints a
                // literal percent character.
                voteOnePercentageTxt.setText(String.format(Locale.getDefault(), "%d%%", optionOne.votesInPercentage));
                voteTwoPercentageTxt.setText(String.format(Locale.getDefault(), "%d%%", optionTwo.votesInPercentage));
            }
            else {
                voteOnePercentageTxt.setVisibility(GONE);
                voteTwoPercentageTxt.setVisibility(GONE);
            }

            // A voted side gets white text to stand out on its voted background. An unvoted side
            // uses the primary text colour.
            if(optionOne.voted) {
                voteOnePercentageTxt.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                voteOneDescTxt.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            }
            else {
                voteOnePercentageTxt.setTextColor(ContextCompat.getColor(getContext(), R.color.textPrimary));
                voteOneDescTxt.setTextColor(ContextCompat.getColor(getContext(), R.color.textPrimary));
            }

            if(optionTwo.voted) {
                voteTwoPercentageTxt.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                voteTwoDescTxt.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            }
            else {
                voteTwoPercentageTxt.setTextColor(ContextCompat.getColor(getContext(), R.color.textPrimary));
                voteTwoDescTxt.setTextColor(ContextCompat.getColor(getContext(), R.color.textPrimary));
            }

            updateCenterViews(optionOne, optionTwo, animate);
        }
    }

    /**
     * Without animation: when neither option is voted, the blue image and sticker are scaled to
     * 1.33, the white image to 1.9 and shown. When either is voted, all three sit at scale 1, the
     * white image is invisible, and each container gets its voted or normal shape. The animated
     * path only shrinks the three images to 1 and reveals one side.
     */
    private void updateCenterViews(Option optionOne, Option optionTwo, boolean animate) {
        boolean votedFlag = optionOne.voted || optionTwo.voted;
        if(animate) {
            centerBlueImage.animate()
                    .scaleX(1).scaleY(1)
                    .setInterpolator(new DecelerateInterpolator())
                    .setDuration(300)
                    .start();
            centerWhiteImage.animate()
                    .scaleX(1).scaleY(1)
                    .setInterpolator(new DecelerateInterpolator())
                    .setDuration(300)
                    .start();
            stickerImg.animate()
                    .scaleX(1).scaleY(1)
                    .setInterpolator(new DecelerateInterpolator())
                    .setDuration(300)
                    .start();
            // Side one is revealed when option one is voted. In every other case side two is
            // chosen.
            revealPicture(optionOne.voted ? voteOneBlueImage : voteTwoBlueImage, optionOne.voted ? voteOneIndex : voteTwoIndex);
        }
        else {
            centerBlueImage.setScaleX(votedFlag ? 1 : 1.33f);
            centerBlueImage.setScaleY(votedFlag ? 1 : 1.33f);
            stickerImg.setScaleX(votedFlag ? 1 : 1.33f);
            stickerImg.setScaleY(votedFlag ? 1 : 1.33f);
            centerWhiteImage.setScaleX(votedFlag ? 1 : 1.9f);
            centerWhiteImage.setScaleY(votedFlag ? 1 : 1.9f);
            centerWhiteImage.setVisibility(votedFlag ? INVISIBLE : VISIBLE);
            voteOneContainer.setBackgroundResource(optionOne.voted ? R.drawable.shape_option_picture_left_voted : R.drawable.shape_option_picture_left_normal);
            voteTwoContainer.setBackgroundResource(optionTwo.voted ? R.drawable.shape_option_picture_right_voted : R.drawable.shape_option_picture_right_normal);
        }
    }

    /**
     * Reveals a side's blue overlay with a circular animation on Lollipop and later, then leaves
     * that side's container showing its voted shape. voteIndex must equal voteOneIndex for side
     * one, and any other value means side two.
     */
    public void revealPicture(final View view, final int voteIndex) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // get the center for the circular reveal
            int cx;
            int cy;

            // The reveal grows from the inner edge: side one from its right edge and side two from
            // its left. For example, a 300 by 200 view on side one gets centre (300, 100), and
            // radius 300 reaches its far edge.
            if (voteIndex == voteOneIndex)
                cx = view.getWidth();
            else
                cx = 0;

            cy = view.getHeight() / 2;

            // get the final radius for the circular reveal
            float finalRadius = view.getWidth();

            // create the animator for this view (the start radius is zero)
            Animator anim = ViewAnimationUtils.createCircularReveal(view, cx, cy, 0, finalRadius);

            // The view must be visible while the reveal runs, or nothing is drawn.
            view.setVisibility(VISIBLE);

            anim.setDuration(400);

            // start the animation
            anim.start();

            anim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                // Once the reveal ends, the overlay is hidden and the container background is
                // switched to the voted shape, which then carries the result.
                @Override
                public void onAnimationEnd(Animator animation) {
                    view.setVisibility(INVISIBLE);
                    if(voteIndex == voteOneIndex)
                        voteOneContainer.setBackgroundResource(R.drawable.shape_option_picture_left_voted);
                    else
                        voteTwoContainer.setBackgroundResource(R.drawable.shape_option_picture_right_voted);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        } else {
            // Below Lollipop there is no circular reveal, so the voted background is applied at
            // once.
            if(voteIndex == voteOneIndex)
                voteOneContainer.setBackgroundResource(R.drawable.shape_option_picture_left_voted);
            else
                voteTwoContainer.setBackgroundResource(R.drawable.shape_option_picture_right_voted);
        }
    }
}
