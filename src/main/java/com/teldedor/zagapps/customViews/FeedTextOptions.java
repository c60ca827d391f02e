/*
 * Lays out up to four text options of a question as OptionText rows and handles voting on them.
 * setup hides all four rows, then shows and binds one row per option and attaches both listeners
 * to it. The touch listener records where a press starts; the click listener then either opens the
 * voter list or votes and rebinds every row with animation, passing that x position along.
 */
package com.teldedor.zagapps.customViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.teldedor.zagapps.R;
import com.teldedor.zagapps.presenters.QuestionActionsPresenter;
import com.teldedor.zagapps.model.hum.Option;
import com.teldedor.zagapps.model.hum.Question;

import java.util.List;

public class FeedTextOptions extends LinearLayout {
    private List<Option> options;
    private Question question;
    private QuestionActionsPresenter optionListener;
    /**
     * X of the latest press in the touched row's coordinates; shared by all rows and overwritten
     * only on ACTION_DOWN.
     */
    private int touchX;

    private OnTouchListener touchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if(event.getAction() == MotionEvent.ACTION_DOWN) {
                touchX = (int) event.getX();
            }
            // Returning false lets the row go on handling the touch, so the click listener still
            // fires after touchX is set.
            return false;
        }
    };

    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            Option op = (Option) v.getTag();

            if (question.isVoted() || question.getAuthor().isAuthenticated()) {
                if (optionListener != null)
                    optionListener.openVoters(op.id, op.value, question.objectId);
            }
            else {
                // The vote is recorded before rebinding so each row reflects the new state; rows
                // are indexed the same way as options.
                question.vote(op.id);
                for (int i = 0; i < options.size(); i++)
                    ((OptionText) getChildAt(i)).bind(question, i, true, touchX);

                if (optionListener != null)
                    optionListener.voteOnQuestion(question.getObjectId(), op.id, question.getSharedFrom());
            }
        }
    };

    public FeedTextOptions(Context context) {
        super(context);
        initView();
    }

    public FeedTextOptions(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FeedTextOptions(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setOrientation(LinearLayout.VERTICAL);

        inflate(getContext(), R.layout.item_feed_text_options, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }

    public void setup(Question question, QuestionActionsPresenter optionListener) {
        options = question.getOptions();
        this.question = question;
        this.optionListener = optionListener;

        // Expects the layout to hold at least four OptionText children and the question to have at
        // most four options, since child i shows option i.
        for (int i = 0; i < 4; i++)
            getChildAt(i).setVisibility(View.GONE);
        for (int i = 0; i < options.size(); i++) {
            OptionText optionText = (OptionText) getChildAt(i);
            optionText.setVisibility(View.VISIBLE);
            optionText.setTag(options.get(i));

            optionText.bind(question, i, false, touchX);
            optionText.setOnClickListener(clickListener);
            optionText.setOnTouchListener(touchListener);
        }
    }
}
