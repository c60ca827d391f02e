/*
 * Shows search results as a list of questions, each row drawn with one or two pictures depending
 * on the question's type. getItemViewType returns the question type, and createItemViewHolder
 * picks the one-picture or two-picture holder from it; bind then fills the images from attachments
 * or options. While attached to a RecyclerView the adapter listens on the default EventBus: a
 * QuestionWrapper event fetches that question from Parse and inserts it at the top, a QuestionBox
 * event removes the question. Row clicks go to the optional OnQuestionClickListener.
 */
package com.teldedor.zagapps.adapters.search;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.teldedor.zagapps.R;
import com.teldedor.zagapps.model.hum.Attachment;
import com.teldedor.zagapps.model.hum.Option;
import com.teldedor.zagapps.model.hum.Question;
import com.teldedor.zagapps.model.mappers.QuestionMapper;
import com.teldedor.zagapps.model.parse.ParseQuestion;
import com.teldedor.zagapps.wrappers.QuestionBox;
import com.teldedor.zagapps.wrappers.QuestionWrapper;
import com.parse.FunctionCallback;
import com.parse.ParseCloud;
import com.parse.ParseException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SearchHumsAdapter extends RecyclerView.Adapter {
    /**
     * Holds the caller's list itself after setQuestions, so addQuestion and removeQuestion also
     * change that list.
     */
    private List<Question> questions = new ArrayList<>();
    private OnQuestionClickListener listener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((QuestionViewHolder) holder, position);
    }

    /**
     * The viewType here is the question type from getItemViewType, so a row's layout follows the
     * question's type.
     */
    public QuestionViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        QuestionViewHolder holder;
        // View types 1 and 4 show a single picture, all others show two options
        if (viewType == Question.TYPE_TEXT || viewType == Question.TYPE_URL) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_hums_one_pictures, parent, false);
            holder = new OnePictureViewHolder(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The question is looked up by the holder's current position at click time, so
                    // rows shifted down by addQuestion still report the question they show.
                    if (listener != null) {
                        listener.onQuestionClick(questions.get(holder.getAdapterPosition()));
                    }
                }
            });
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_hums_two_pictures, parent, false);
            holder = new TwoPictureViewHolder(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onQuestionClick(questions.get(holder.getAdapterPosition()));
                    }
                }
            });
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // The value returned here is what createItemViewHolder receives as viewType.
        return questions.get(position).getType();
    }

    public void bindViewHolder(QuestionViewHolder holder, int position) {
        holder.bind(questions.get(position));
    }

    public void setQuestions(List<Question> questions) {
        // The list is kept as given, not copied, and every row is redrawn.
        this.questions = questions;
        notifyDataSetChanged();
    }

    public void addQuestion(Question question) {
        // New questions go to the top; notifyItemInserted(0) shifts the existing rows down by one
        // instead of redrawing all of them.
        questions.add(0, question);
        notifyItemInserted(0);
    }

    public void removeQuestion(Question question) {
        // Removal matches by equals and drops only the first match; if nothing matches the list is
        // unchanged, yet every row is still redrawn.
        questions.remove(question);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return questions.size();
    }

    public void setListener(OnQuestionClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Registering here and unregistering on detach means the onEvent methods only receive
        // events while the adapter is attached.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(QuestionWrapper wrapper) {
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("questionId", wrapper.getQuestion().getObjectId());
        ParseCloud.callFunctionInBackground("getQuestionById", parameters, new FunctionCallback<List<ParseQuestion>>() {
            @Override
            public void done(List<ParseQuestion> parseQuestions, ParseException e) {
                onQuestionsFetched(parseQuestions, e);
            }

            public void onQuestionsFetched(List<ParseQuestion> parseQuestions, ParseException e) {
                // On an error or an empty result nothing is added; when several questions come
                // back, only the first is mapped and inserted at the top.
                if (parseQuestions != null && parseQuestions.size() > 0) {
                    addQuestion(QuestionMapper.map(parseQuestions.get(0)));
                }
            }
        });
    }

    @Subscribe
    public void onEvent(QuestionBox questionBox) {
        removeQuestion(questionBox.getQuestion());
    }

    public interface OnQuestionClickListener {
        void onQuestionClick(Question question);
    }

    /**
     * Lets onBindViewHolder cast every holder to one type and call bind, whichever layout it was
     * built with.
     */
    abstract class QuestionViewHolder extends RecyclerView.ViewHolder {

        QuestionViewHolder(View view) {
            super(view);
        }

        abstract void bind(Question question);
    }

    /**
     * Row for the one-picture layout, used for text and URL questions.
     */
    class OnePictureViewHolder extends QuestionViewHolder {
        @BindView(R.id.pictureOne)
        SimpleDraweeView pictureOne;

        OnePictureViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
        @Override
        void bind(Question question) {
            List<Attachment> attachments = question.getAttachments();
            // Only the first attachment is shown. With no attachments, or a type other than 1 or
            // 3, the image stays cleared, because holders are reused.
            pictureOne.setImageURI("");
            if (attachments != null && attachments.size() > 0) {
                Attachment attachment = question.getAttachments().get(0);
                // Type 1 points to a stored file, type 3 carries its own image address
                if (attachment.type == Question.TYPE_ATTACHMENT_PICTURE) {
                    pictureOne.setImageURI(Uri.parse("https://media-storage.example/" + attachment.url));
                } else if (attachment.type == Question.TYPE_ATTACHMENT_URL){
                    pictureOne.setImageURI(Uri.parse(attachment.image));
                }
            }
        }
    }

    /**
     * Row for the two-picture layout, used for every question type other than text and URL.
     */
    class TwoPictureViewHolder extends QuestionViewHolder {
        @BindView(R.id.pictureOne)
        SimpleDraweeView pictureOne;
        @BindView(R.id.pictureTwo)
        SimpleDraweeView pictureTwo;

        TwoPictureViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @Override
        void bind(Question question) {
            // Both pictures are cleared first, because holders are reused, and each is set only if
            // its option exists. The image address is the storage base followed by the option's
            // imgName.
            List<Option> options = question.getOptions();
            pictureOne.setImageURI("");
            pictureTwo.setImageURI("");
            if (options != null && options.size() > 0) {
                pictureOne.setImageURI(Uri.parse("https://media-storage.example/" + options.get(0).imgName));
            }
            if (options != null && options.size() > 1){
                pictureTwo.setImageURI(Uri.parse("https://media-storage.example/" + options.get(1).imgName));
            }
        }
    }
}
