/*
 * Shows a question's comments as rows with picture, username, relative time and comment text, with
 * hashtags and mentions turned into links. A long press on a comment the current user wrote, or on
 * any comment under a question the current user wrote, opens a menu. Its delete item asks for
 * confirmation and then calls the deleteComment cloud function. On success, the comment is removed
 * from the list with an animation, and the updated question is posted on the default EventBus as a
 * QuestionCarrier. Tapping a row's picture or username opens ProfileActivity for that comment's
 * author.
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
import com.teldedor.zagapps.model.hum.Comment;
import com.teldedor.zagapps.model.hum.User;
import com.teldedor.zagapps.model.mappers.QuestionMapper;
import com.teldedor.zagapps.model.parse.ExtendedParseUser;
import com.teldedor.zagapps.model.parse.ParseQuestion;
import com.teldedor.zagapps.util.AppUtils;
import com.teldedor.zagapps.util.TimeAgo;
import com.teldedor.zagapps.wrappers.QuestionCarrier;
import com.parse.FunctionCallback;
import com.parse.ParseCloud;
import com.parse.ParseException;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CommentsAdapter extends RecyclerView.Adapter<CommentsAdapter.ViewHolder> {

    private Context context;
    /**
     * Empty until setComments is called; after that it is the caller's list itself, which
     * deleteComment also shrinks.
     */
    private List<Comment> comments = new ArrayList<>();

    public CommentsAdapter(Context context) {
        this.context = context;
    }

    @Override
    public CommentsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment, parent, false);
        final CommentsAdapter.ViewHolder holder = new ViewHolder(view);
        // Attached once per holder; it reads the holder's position at press time, because recycled
        // holders move between rows.
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Comment comment = comments.get(holder.getAdapterPosition());
                ExtendedParseUser currentUser = ExtendedParseUser.getCurrentUser();
                // Either the comment's author or the question's author may delete. E.g. for a
                // comment by user A on a question by user B, both A and B get the menu and
                // everyone else does not.
                if(comment.getUser().getObjectId().equals(currentUser.getObjectId()) ||
                        comment.getQuestion().getAuthor().getObjectId().equals(currentUser.getObjectId())) {
                    showCommentMenu(comment, v);
                    return true;
                } else {
                    // Returning false leaves the long press unconsumed, and no menu opens.
                    return false;
                }
            }
        });
        return holder;
    }

    private void showCommentMenu(final Comment comment, View v) {
        PopupMenu popup = new PopupMenu(context,v);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.comment_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.deleteComment:
                        //ask before deleting the comment
                        confirmDelete(comment);
                        break;
                    default:
                        break;
                }
                // Returns true for every item, so any menu click counts as handled, although only
                // deleteComment acts.
                return true;
            }
        });
        popup.show();
    }

    private void confirmDelete(final Comment comment) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyAlertDialogStyle);
        builder.setMessage("Are you sure you want to delete this comment?")
                .setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface alert, int id) {
                        deleteComment(comment);
                    }
                })
                .setNegativeButton("Cancel", null);
        AlertDialog alert = builder.create();
        alert.show();
    }

    private void deleteComment(final Comment comment) {
        HashMap<String, String> params = new HashMap<>();
        params.put("commentId", comment.getObjectId());
        params.put("questionId", comment.getQuestion().getObjectId());
        // Runs in the background, and the callback comes later, after the list may have changed.
        ParseCloud.callFunctionInBackground("deleteComment", params, new FunctionCallback<ParseQuestion>() {
            @Override
            public void done(ParseQuestion parseQuestion, ParseException e) {
                handleResult(parseQuestion, e);
            }

            public void handleResult(ParseQuestion parseQuestion, ParseException e) {
                if (e == null) {
                    // The position is looked up again from the comment itself, since rows may have
                    // moved, or setComments may have replaced the list, during the call. A result
                    // of -1 means the comment is no longer listed, and nothing is removed.
                    int position = comments.indexOf(comment);
                    if (position != -1) {
                        comments.remove(position);
                        // Animates only this row away and shifts the rows below it, instead of
                        // redrawing the whole list.
                        notifyItemRemoved(position);
                    }
                    // Posted even when the comment was not found locally, so QuestionCarrier
                    // subscribers still get the question as the server returned it.
                    EventBus.getDefault().post(new QuestionCarrier(QuestionMapper.map(parseQuestion)));
                } else {
                    // On failure the error is only logged; the row stays and nothing is shown to
                    // the user.
                    Log.e("deleteQuestion", e.getMessage());
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(CommentsAdapter.ViewHolder holder, int position) {
        holder.bind(comments.get(position));
    }

    public void setComments(List<Comment> comments) {
        this.comments = comments;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.personImg)
        public SimpleDraweeView personImg;
        @BindView(R.id.userNameTxt)
        public HumTextView userNameTxt;
        @BindView(R.id.timeTxt)
        public HumTextView timeTxt;
        @BindView(R.id.commentTxt)
        public HumTextView commentTxt;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }

        public void bind(Comment comment) {
            User user = comment.getUser();
            //set imgUrl
            personImg.setImageURI(Uri.parse("https://media-files.example/" + user.getImgName()));
            //set userName
            userNameTxt.setText(user.getUsername());
            //set timeTxt
            timeTxt.setText(new TimeAgo(comment.getCreatedAt()).toString());
            //set Comment
            commentTxt.setText(comment.getComment());
            // Must run after setText, because Linkify adds link spans to the text already in the
            // view. Each match of hashtagPattern or mentionPattern becomes a link under the app's
            // tag or user URI prefix, with the link text passed through linkTransformFilter.
            Linkify.addLinks(commentTxt, AppUtils.hashtagPattern, "exampleapp://app.example/tag/", null, AppUtils.linkTransformFilter);
            Linkify.addLinks(commentTxt, AppUtils.mentionPattern, "exampleapp://app.example/user/", null, AppUtils.linkTransformFilter);
            //set the tag to the holder, whose adapterPosition is read at click time
            personImg.setTag(this);
            userNameTxt.setTag(this);
            //Attach the profileClickListener to personImg.setOnClick and userNameTxt.setOnClick
            userNameTxt.setOnClickListener(profileClickListener);
            personImg.setOnClickListener(profileClickListener);
        }
    }

    /**
     * Expects the clicked view to carry its row's ViewHolder as its tag. A view without that tag
     * makes the cast throw.
     */
    public View.OnClickListener profileClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //go to the profile view
            int position = ((ViewHolder) v.getTag()).getAdapterPosition();
            // Passes the whole User under user_key, whereas NotificationsAdapter's type 2 case
            // passes only an id under user_id_key.
            Intent i = new Intent(context, ProfileActivity.class);
            i.putExtra("user_key", comments.get(position).getUser());
            context.startActivity(i);
        }
    };
}
