/*
 * Wraps a question view as a RecyclerView row and forwards each bind to that view, so the adapters
 * can treat every question view type the same way.
 */
package com.teldedor.zagapps.adapters;

import android.support.v7.widget.RecyclerView;

import com.teldedor.zagapps.customViews.question.BaseQuestionView;
import com.teldedor.zagapps.model.hum.Question;

public class QuestionViewHolder extends RecyclerView.ViewHolder {

    private BaseQuestionView questionView;

    public QuestionViewHolder(BaseQuestionView itemView) {
        super(itemView);
        this.questionView = itemView;
    }

    public void bind(Question question){
        questionView.bind(question);
    }
}
