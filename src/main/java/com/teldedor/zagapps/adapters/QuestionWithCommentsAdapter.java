/*
 * Shows one question as an optional header row followed by its comments. The question arrives
 * through the QuestionListener callbacks of a QuestionActionsPresenter, which are only active
 * while the adapter is attached to a RecyclerView. The comments are replaced all at once through
 * setComments. Every mapping from a row position to a comment subtracts one when a question is
 * present. A long press on a comment written by the current user, or on any comment under the
 * current user's question, opens a menu. Its delete item asks for confirmation, calls the
 * deleteComment cloud function, removes the row and posts the returned question on the EventBus.
 */
package com.teldedor.zagapps.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.text.util.Linkify;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.teldedor.zagapps.R;
import com.teldedor.zagapps.activities.ProfileActivity;
import com.teldedor.zagapps.customViews.HumTextView;
import com.teldedor.zagapps.customViews.question.QuestionPictureView;
import com.teldedor.zagapps.customViews.question.QuestionTextView;
import com.teldedor.zagapps.customViews.question.QuestionTippingView;
import com.teldedor.zagapps.customViews.question.QuestionUrlView;
import com.teldedor.zagapps.model.hum.Comment;
import com.teldedor.zagapps.model.hum.Question;
import com.teldedor.zagapps.model.hum.User;
import com.teldedor.zagapps.model.mappers.QuestionMapper;
import com.teldedor.zagapps.model.parse.ExtendedParseUser;
import com.teldedor.zagapps.model.parse.ParseQuestion;
import com.teldedor.zagapps.presenters.QuestionActionsPresenter;
import com.teldedor.zagapps.util.AppUtils;
import com.teldedor.zagapps.util.TimeAgo;
import com.teldedor.zagapps.wrappers.QuestionCarrier;
import com.parse.FunctionCallback;
import com.parse.ParseCloud;
import com.parse.ParseException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QuestionWithCommentsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements QuestionActionsPresenter.QuestionListener{

    /**
     * Created with this adapter as its listener, so the question callbacks below are called on
     * this adapter.
     */
    private final QuestionActionsPresenter questionHelper;
    private List<Comment> comments = new ArrayList<>();

    /**
     * A null question means no header row, and every row is then a comment.
     */
    Question question;
    private Context context;

    public QuestionWithCommentsAdapter(Context context){
        this.context = context;
        this.questionHelper = new QuestionActionsPresenter(context, this);
    }

    // 1: the question at the top, 2: a comment. Without a question every row is a comment.
    @Override
    public int getItemViewType(int position) {
        return position == 0 && question != null ? 1 : 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if(viewType==1){
            // Only reached for view type 1, which getItemViewType returns only while question is
            // set. The header view class follows the question's type.
            switch (question.getType()){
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
        }

        else if(viewType==2){
            // The parent is passed only for layout parameters. With false the view is not
            // attached, because RecyclerView adds the row itself.
            final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment, parent, false);
            final CommentViewHolder commentHolder = new CommentViewHolder(itemView);
            viewHolder = commentHolder;

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The position is read at press time, not bind time, so it accounts for rows
                    // added or removed since binding. Minus 1 skips the question row, if shown.
                    final Comment comment = comments.get(commentHolder.getAdapterPosition() - (question != null ? 1 : 0));
                    ExtendedParseUser currentUser = ExtendedParseUser.getCurrentUser();

                    // The menu opens only if the current user wrote the comment or wrote the
                    // question. Otherwise false is returned, so the long press is not consumed.
                    boolean consumed = false;
                    if (comment.getUser().getObjectId().equals(currentUser.getObjectId()) ||
                            comment.getQuestion().getAuthor().getObjectId().equals(currentUser.getObjectId())) {
                        consumed = true;
                        showCommentMenu(comment, itemView);
                    }
                    return consumed;
                }
            });
        }

        return viewHolder;
    }

    /**
     * Anchors a popup with the comment menu to the pressed row. Its delete item goes through
     * confirmDelete instead of deleting at once.
     */
    private void showCommentMenu(final Comment comment, View itemView) {
        PopupMenu popup = new PopupMenu(context, itemView);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.comment_menu, popup.getMenu());

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.deleteComment:
                        confirmDelete(comment);
                        break;
                }
                // Every item counts as handled, including ids the switch does not match.
                return true;
            }
        });

        popup.show();
    }

    private void confirmDelete(final Comment comment) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("Are you sure you want to delete this comment?")
                .setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        deleteComment(comment);
                    }
                })
                .setNegativeButton("Cancel", null);

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Sends the comment id and its question id to the cloud function. The row is removed locally
     * only after the call succeeds.
     */
    private void deleteComment(final Comment comment) {

        HashMap<String, Object> params = new HashMap<>();
        params.put("commentId", comment.getObjectId());
        params.put("questionId", comment.getQuestion().getObjectId());
        ParseCloud.callFunctionInBackground("deleteComment", params, new FunctionCallback<ParseQuestion>() {
            @Override
            public void done(ParseQuestion result, ParseException e) {
                handleResult(result, e);
            }

            public void handleResult(ParseQuestion result, ParseException e)
            {
                if (e == null) {

                    // Looked up by equality when the call returns, because the list may have
                    // changed since the press. If the comment is no longer in the list, no row
                    // changes.
                    int index = comments.indexOf(comment);
                    if(index != -1){
                        comments.remove(index);
                        // The plus one maps a comment index to its row below the header. For
                        // example, comment index 2 is row 3.
                        notifyItemRemoved(index + 1);
                    }

                    // The updated question from the server is posted on the default EventBus,
                    // whether or not a local row was removed.
                    org.greenrobot.eventbus.EventBus.getDefault().post(new QuestionCarrier(QuestionMapper.map(result)));

                } else {
                    // On failure the error is only logged, and the comment stays in the list.
                    Log.e("deleteQuestion", e.getMessage());
                }
            }
        });
    }

    /**
     * An inner class because bind uses the adapter's userClickListener.
     */
    public class CommentViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.personImg)
        public SimpleDraweeView personImg;

        @BindView(R.id.userNameTxt)
        public HumTextView userNameTxt;

        @BindView(R.id.timeTxt)
        public HumTextView timeTxt;

        @BindView(R.id.commentTxt)
        public HumTextView commentTxt;

        public CommentViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields from the row. bind must not run before this.
            ButterKnife.bind(this, itemView);
        }

        public void bind(Comment c){
            User user = c.getUser();

            // The avatar address is the user's image name appended to a fixed base address.
            personImg.setImageURI(Uri.parse("https://cdn.example/" + user.getImgName()));
            userNameTxt.setText(user.getUsername());
            timeTxt.setText(new TimeAgo(c.getCreatedAt()).toString());
            // Linkify below scans the text already set, so setText must come first.
            commentTxt.setText(c.getComment());

            Linkify.addLinks(commentTxt, AppUtils.hashtagPattern, "exampleapp://app.example/tag/", null, AppUtils.linkTransformFilter);//Turn hashtags to links
            // Mentions become links under the user path, in the same way as the hashtags above.
            Linkify.addLinks(commentTxt, AppUtils.mentionPattern, "exampleapp://app.example/user/", null, AppUtils.linkTransformFilter);

            // The holder is stored as a tag so the shared click listener can find the comment from
            // its position at click time.
            personImg.setTag(this);
            userNameTxt.setTag(this);
            userNameTxt.setOnClickListener(userClickListener);
            personImg.setOnClickListener(userClickListener);

        }
    }

    /**
     * Shared by avatar and user name. The tag holds the row's holder, whose adapter position minus
     * 1 for the question row, if shown, gives the comment index.
     */
    public View.OnClickListener userClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Read at click time, so the row's current position is used even after rows have
            // moved.
            int position = ((CommentViewHolder) v.getTag()).getAdapterPosition();

            Intent intent = new Intent(context, ProfileActivity.class);
            intent.putExtra("user_key", comments.get(position - (question != null ? 1 : 0)).getUser());
            context.startActivity(intent);
        }
    };

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder class decides the binding. For a comment row, the position becomes a comment
        // index by subtracting 1 when the header is shown. For example, position 3 becomes comment
        // 2.
        if (holder instanceof CommentViewHolder) {
            ((CommentViewHolder) holder).bind(comments.get(position - (question != null ? 1 : 0)));
        } else if (holder instanceof QuestionViewHolder) {
            ((QuestionViewHolder) holder).bind(question);
        }
    }

    /**
     * The caller's list itself is kept, not copied, so later removals in deleteComment change that
     * list too.
     */
    public void setComments(List<Comment> comments){
        this.comments = comments;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // For example, 4 comments plus a question give 5 rows, and 4 comments with no question
        // give 4.
        int size = comments.size();
        if(question!=null)
            size = size+1;
        return size;
    }

    @Override
    public void onQuestionLoaded(Question question) {

        // If the same question is already shown, it is updated in place and row 0 refreshed.
        // Otherwise the new question becomes the header, replacing any old one at row 0.
        boolean updated = false;
        if(this.question != null && this.question.equals(question)){
            updated = true;
            // Updating the held object keeps the same instance, so only row 0 needs a refresh.
            this.question.update(question);
            notifyItemChanged(0);
        }

        if(!updated){
            // A header already shown leaves, so the new one gets a view of its own type.
            if(this.question != null)
                notifyItemRemoved(0);
            this.question = question;
            // Together with the removal above, this swaps the header at row 0. With no old header,
            // it adds one row above the comments.
            notifyItemInserted(0);
        }
    }

    @Override
    public void onQuestionDeleted(Question question) {
        // The header is cleared only if it is the deleted question, and its comments with it (the
        // server deletes them too), so no comment row is left at position 0. The whole list is
        // refreshed either way.
        if(this.question != null && this.question.equals(question)){
            this.question = null;
            this.comments = new ArrayList<>();
        }
        // Runs even when the deleted question is not the one shown.
        notifyDataSetChanged();
    }

    @Override
    public void onQuestionChanged(Question question) {
        // Changes to other questions are ignored, because only the header is shown here.
        if(this.question != null && this.question.equals(question)){
            this.question.update(question);
            notifyItemChanged(0);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The presenter sends callbacks only between this call and unregister in
        // onDetachedFromRecyclerView, so each attach must be matched by a detach.
        questionHelper.register();
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        questionHelper.unregister();
    }
}
