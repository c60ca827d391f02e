/*
 * Lists NotificationModel entries as rows with the sender's picture, username, a trimmed message
 * and a relative time. Tapping a row opens a screen chosen by the notification's numeric type.
 * setNotifications replaces the whole list and redraws it, ViewHolder.bind fills recycled rows,
 * and openNotification maps the type to an Intent. Tapping the picture opens the sender's profile
 * instead.
 */
package com.teldedor.zagapps.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.teldedor.zagapps.R;
import com.teldedor.zagapps.activities.ProfileActivity;
import com.teldedor.zagapps.activities.QuestionDetailsActivity;
import com.teldedor.zagapps.chat.activities.MessagesActivity;
import com.teldedor.zagapps.model.hum.NotificationModel;
import com.teldedor.zagapps.model.hum.User;
import com.teldedor.zagapps.util.TimeAgo;

import java.util.ArrayList;
import java.util.List;

public class NotificationsAdapter extends RecyclerView.Adapter<NotificationsAdapter.ViewHolder> {

    private Context context;
    /**
     * Starts empty; after setNotifications it is the caller's list itself.
     */
    private List<NotificationModel> notifications = new ArrayList<>();

    public NotificationsAdapter(Context context) {
        this.context = context;
    }

    @Override
    public NotificationsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification, parent, false);
        final NotificationsAdapter.ViewHolder holder = new ViewHolder(view);
        // Attached once per holder. The notification is looked up by the holder's position at tap
        // time, so a recycled row opens what it shows now.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NotificationModel notif = notifications.get(holder.getAdapterPosition());
                openNotification(notif);
            }
        });
        return holder;
    }

    /**
     * Builds at most one Intent from notif.getType(). Type 7 opens MessagesActivity with the chat
     * id, and 2 opens ProfileActivity with the sender's id. Types 3 to 6 open
     * QuestionDetailsActivity for the notification's question, with a custom title only for 3 and
     * 5. Any other type leaves i null.
     */
    private void openNotification(NotificationModel notif) {
        Intent i = null;
        switch (notif.getType()) {
            case 7:
                i = new Intent(context, MessagesActivity.class);
                i.putExtra("chat_id_key", notif.getChatId());
                break;
            case 6:
                i = new Intent(context, QuestionDetailsActivity.class);
                i.putExtra(QuestionDetailsActivity.questionIdKey, notif.getQuestion().getObjectId());
                // FLAG_ACTIVITY_NEW_TASK lets startActivity run from a Context that is not an
                // Activity.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
            case 5:
                i = new Intent(context, QuestionDetailsActivity.class);
                i.putExtra(QuestionDetailsActivity.questionIdKey, notif.getQuestion().getObjectId());
                // E.g. a sender with username user1 gives the title "user1 mentioned you"; types 4
                // and 6 set no title.
                i.putExtra(QuestionDetailsActivity.titleKey, notif.getFrom().getUsername() + " mentioned you");
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
            case 4:
                i = new Intent(context, QuestionDetailsActivity.class);
                i.putExtra(QuestionDetailsActivity.questionIdKey, notif.getQuestion().getObjectId());
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
            case 3:
                i = new Intent(context, QuestionDetailsActivity.class);
                i.putExtra(QuestionDetailsActivity.questionIdKey, notif.getQuestion().getObjectId());
                i.putExtra(QuestionDetailsActivity.titleKey, notif.getFrom().getUsername() + " answered on");
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
            case 2:
                i = new Intent(context, ProfileActivity.class);
                i.putExtra("user_id_key", notif.getFrom().getObjectId());
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
            default:
                break;
        }
        // unknown notification types have nothing to open
        if (i != null) {
            context.startActivity(i);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(notifications.get(position));
    }

    public void setNotifications(List<NotificationModel> notifications) {
        // No diffing: every row is rebound.
        this.notifications = notifications;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.personImg)
        public SimpleDraweeView personImg;
        @BindView(R.id.userNameTxt)
        public AppCompatTextView userNameTxt;
        @BindView(R.id.activityTxt)
        public AppCompatTextView activityTxt;
        @BindView(R.id.timeTxt)
        public AppCompatTextView timeTxt;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }

        public void bind(NotificationModel notif) {
            final User user = notif.getFrom();
            //set imgUrl
            personImg.setImageURI(Uri.parse("https://media-files.example/" + user.getImgName()));
            //set userName
            userNameTxt.setText(user.getUsername());
            // Drops everything before the first space and trims the rest, e.g. "user1 answered on
            // Pizza?" shows "answered on Pizza?". The username is shown separately in userNameTxt.
            activityTxt.setText(notif.getMessage().substring(notif.getMessage().indexOf(" ")).trim());
            //profileImage onClick
            personImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(context, ProfileActivity.class);
                    i.putExtra("user_key", user);
                    context.startActivity(i);
                }
            });
            //set timeTxt
            timeTxt.setText(new TimeAgo(notif.getCreatedAt()).toString());
        }
    }
}
