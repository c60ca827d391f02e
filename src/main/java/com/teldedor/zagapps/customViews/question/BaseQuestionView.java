package com.teldedor.zagapps.customViews.question;

import android.content.Context;
import android.widget.FrameLayout;

import com.teldedor.zagapps.model.hum.Question;

/**
 * Base for feed question cards. Subclasses inflate their own layout and fill it in bind().
 */
public abstract class BaseQuestionView extends FrameLayout {

    /**
     * Passed to the footer, where true hides the shares and the comment previews; false unless a
     * constructor sets it.
     */
    protected boolean hideActions = false;

    public BaseQuestionView(Context context) {
        super(context);
    }

    public abstract void bind(Question question);
}
