/*
 * Shows a list of questions, one row per question, with each question's type used as the row's
 * view type. The list is filled through setQuestions or addQuestions, and both merge duplicates
 * and refresh every row. A QuestionActionsPresenter, registered only while the adapter is
 * attached, sends loaded, changed and deleted questions. These update matching rows in place, add
 * new questions at the top, or remove them.
 */
package com.teldedor.zagapps.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.teldedor.zagapps.customViews.question.QuestionPictureView;
import com.teldedor.zagapps.customViews.question.QuestionTextView;
import com.teldedor.zagapps.customViews.question.QuestionTippingView;
import com.teldedor.zagapps.customViews.question.QuestionUrlView;
import com.teldedor.zagapps.model.hum.Question;
import com.teldedor.zagapps.presenters.QuestionActionsPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter is declared with the raw type, so onBindViewHolder must cast the holder.
 */
public class QuestionsAdapter extends RecyclerView.Adapter implements QuestionActionsPresenter.QuestionListener{

    protected Context context;
    private List<Question> questions = new ArrayList<>();
    private QuestionActionsPresenter questionHelper;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createQuestionHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createQuestionHolder only creates QuestionViewHolder instances.
        bindQuestionHolder((QuestionViewHolder) holder, position);
    }

    public QuestionsAdapter(Context context){
        this.context = context;
        this.questionHelper = new QuestionActionsPresenter(context, this);
    }

    // the view type is the question type
    public QuestionViewHolder createQuestionHolder(ViewGroup parent, int viewType) {
        QuestionViewHolder viewHolder = null;

        switch (viewType){
            case Question.TYPE_TEXT:
                viewHolder = new QuestionViewHolder(new QuestionTextView(questionHelper, parent.getContext(), false));
                break;
            case Question.TYPE_PICTURE:
                viewHolder = new QuestionViewHolder(new QuestionPictureView(questionHelper, parent.getContext(), false));
                break;
            case Question.TYPE_RATE:
                viewHolder = new QuestionViewHolder(new QuestionTippingView(questionHelper, parent.getContext(), false));
                break;
            case Question.TYPE_URL:
                viewHolder = new QuestionViewHolder(new QuestionUrlView(questionHelper, parent.getContext(), false));
                break;
        }

        return viewHolder;
    }

    public void bindQuestionHolder(QuestionViewHolder holder, int position) {
        holder.bind(questions.get(position));
    }

    @Override
    public int getItemViewType(int position) {
        // Using the question type as the view type makes RecyclerView reuse a row only for a
        // question of the same type.
        return questions.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return questions.size();
    }

    /**
     * New questions are appended after the current ones, and duplicates are then merged across the
     * whole list.
     */
    public void addQuestions(List<Question> moreQuestions){
        questions.addAll(moreQuestions);
        removeDuplicates();
    }

    /**
     * The caller's list is kept, not copied, and removeDuplicates may remove entries from it.
     */
    public void setQuestions(List<Question> questions){
        this.questions = questions;
        removeDuplicates();
    }

    /**
     * Compares every pair of entries. When a later entry is a duplicate, it is removed and its
     * sharedFrom user is added to the earlier one, so the first position is kept.
     */
    private void removeDuplicates() {
        int size = questions.size();

        for(int i = 0; i < size; i++){
            for(int j = i + 1; j < size; j++){
                // A later entry counts as a duplicate when the earlier question's equals accepts
                // the later one's object id.
                if(questions.get(i).equals(questions.get(j).getObjectId())){
                    if(questions.get(j).getSharedFrom()!=null)
                        questions.get(i).addSharedFromUser(questions.get(j).getSharedFrom());
                    questions.remove(j);
                    // After a removal the next entry moves into slot j. Decrementing size and j
                    // makes the loop check that entry and stop at the new end. For example, [A, B,
                    // A2] becomes [A, B] with size 2.
                    size--;
                    j--;
                }
            }
        }
        // The whole list is refreshed, since entries may have been removed anywhere.
        notifyDataSetChanged();
    }

    @Override
    public void onQuestionChanged(Question changedQuestion) {
        for(int i = 0; i < questions.size(); i++) {
            Question question = questions.get(i);
            // Each matching entry is updated in place and only its row is refreshed.
            if (question.equals(changedQuestion)) {

                question.update(changedQuestion);
                notifyItemChanged(i);
            }
        }
    }

    @Override
    public void onQuestionLoaded(Question loadedQuestion) {

        boolean changed = false;
        for(int i = 0; i < questions.size(); i++){
            Question question = questions.get(i);
            if(question.equals(loadedQuestion)){
                changed = true;
                question.update(loadedQuestion);
                notifyItemChanged(i);
            }
        }

        // A loaded question not yet in the list is added at the top, at row 0.
        if(!changed){//insert
            questions.add(0, loadedQuestion);
            notifyItemInserted(0);
        }
    }

    @Override
    public void onQuestionDeleted(Question deletedQuestion) {
        // remove(Object) uses equals and removes only the first match. The whole list is then
        // refreshed.
        questions.remove(deletedQuestion);
        notifyDataSetChanged();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Callbacks are received only while attached, and onDetachedFromRecyclerView unregisters
        // them.
        questionHelper.register();
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        questionHelper.unregister();
    }
}
