/*
 * Shows one answer option of a Question as a row holding the option text and its vote percentage.
 * The child fields are filled in onFinishInflate, so bind works only after that has run. bind
 * copies the option's value, percentage and voted flag into fields, then refreshState decides
 * whether the votes show and applies the normal or the voted look. The voted look can grow in with
 * a circular reveal centred at revealX, and it ends on the same voted background as the
 * non-animated path.
 */
package com.teldedor.zagapps.customViews;

import android.animation.Animator;
import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teldedor.zagapps.R;
import com.teldedor.zagapps.model.hum.Option;
import com.teldedor.zagapps.model.hum.Question;
import com.teldedor.zagapps.model.parse.ExtendedParseUser;

import java.util.Locale;

public class OptionText extends FrameLayout {

    @BindView(R.id.optionTxt)
    HumTextView optionTxt;

    @BindView(R.id.votesTxt)
    HumTextView votesTxt;

    @BindView(R.id.shapeBlueVoted)
    ImageView shapeBlueVoted;

    private boolean voted;
    private String optionValue;
    private int votesPercent;
    private int revealX;
    private Question question;

    public OptionText(Context context) {
        super(context);
        init();
    }

    public OptionText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OptionText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.option_text, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }

    public void bind(Question question, int index, boolean animateVoted, int revealX) {
        this.revealX = revealX;
        this.question = question;
        // List.get needs index inside the question's option list, or it throws.
        Option option = question.getOptions().get(index);
        this.optionValue = option.value;
        this.votesPercent = option.votesInPercentage;
        this.voted = option.voted;
        refreshState(animateVoted);
    }

    private void refreshState(boolean animateVoted) {
        // set option value
        if (!TextUtils.isEmpty(optionValue)) {
            optionTxt.setText(optionValue);
        }
        // votes are shown once the question is voted or to the question's author
        if (question.voted || question.getAuthor().getObjectId().equals(ExtendedParseUser.getCurrentUser().getObjectId())) {
            votesTxt.setVisibility(View.VISIBLE);
        } else {
            votesTxt.setVisibility(View.GONE);
        }

        if (voted) {
            setVotedState(animateVoted);
        } else {
            applyNormalState();
        }
    }

    private void applyNormalState() {
        shapeBlueVoted.setVisibility(View.INVISIBLE);
        setBackgroundResource(R.drawable.shape_option_text_normal);
        votesTxt.setTextColor(ContextCompat.getColor(getContext(), R.color.textPrimary));
        optionTxt.setTextColor(ContextCompat.getColor(getContext(), R.color.textPrimary));
        // The percentage is written as a whole number followed by a literal percent sign, so 42
        // becomes "42%". The default locale decides the digits.
        votesTxt.setText(String.format(Locale.getDefault(), "%d%%", votesPercent));
    }

    private void setVotedState(boolean animateVoted) {

        votesTxt.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        optionTxt.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        votesTxt.setText(String.format(Locale.getDefault(), "%d%%", votesPercent));

        if (animateVoted) {
            revealVotedShape();
        } else {
            // Without animation the overlay stays hidden and the voted background is applied at
            // once, which is the same end state the reveal reaches.
            shapeBlueVoted.setVisibility(View.INVISIBLE);
            setBackgroundResource(R.drawable.shape_option_text_voted_new);
        }
    }

    /**
     * Reads the view's current width and height, so it gives a useful circle only once the view
     * has been laid out.
     */
    public void revealVotedShape() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            int cx = revealX;
            int cy = getHeight() / 2;
            int width  = getWidth();
            int height = getHeight();
            // The final radius reaches the farther side edge. With a width of 400, a cx of 100
            // gives 300 and a cx of 300 also gives 300.
            int finalRadius = cx < width / 2 ? width - cx : cx;

            // The circle starts at a fifth of the height, so the overlay shows at once. The
            // overlay is made visible before start so the reveal is drawn.
            Animator anim = ViewAnimationUtils.createCircularReveal(shapeBlueVoted, cx, cy, height / 5, finalRadius);
            shapeBlueVoted.setVisibility(View.VISIBLE);
            anim.setDuration(350);
            anim.start();
            // When the reveal ends, the overlay is hidden and the voted background takes over, so
            // the row stays in the voted look after the animation.
            anim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {}

                @Override
                public void onAnimationEnd(Animator animator) {
                    shapeBlueVoted.setVisibility(View.INVISIBLE);
                    setBackgroundResource(R.drawable.shape_option_text_voted_new);
                }

                @Override
                public void onAnimationCancel(Animator animator) {}

                @Override
                public void onAnimationRepeat(Animator animator) {}
            });
        } else {
            // no circular reveal available, apply the voted background directly
            shapeBlueVoted.setVisibility(View.INVISIBLE);
            setBackgroundResource(R.drawable.shape_option_text_voted_new);
        }
    }


}
