/*
 * Shows a list of UserActivity entries, each as a row with the sender's picture, username, the
 * question text and a relative time. The host hands over a list through setActivities, which
 * redraws everything, and onBindViewHolder then fills each recycled row through ViewHolder.bind.
 * Tapping a row opens QuestionDetailsActivity for that entry's question. Tapping the picture opens
 * the sender's ProfileActivity. Both are started from the Context given to the constructor.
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
import com.teldedor.zagapps.model.hum.User;
import com.teldedor.zagapps.model.hum.UserActivity;
import com.teldedor.zagapps.util.TimeAgo;

import java.util.ArrayList;
import java.util.List;

public class ActivityUserAdapter extends RecyclerView.Adapter<ActivityUserAdapter.ViewHolder> {

    private Context context;
    /**
     * Starts empty, so getItemCount is 0 before setActivities is called; afterwards it is the
     * caller's list itself, not a copy.
     */
    private List<UserActivity> activities = new ArrayList<>();

    public ActivityUserAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ActivityUserAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_activity, parent, false);
        final ActivityUserAdapter.ViewHolder holder = new ViewHolder(view);
        // The row listener is attached once per holder, not per bind, and finds its data from the
        // holder's adapter position at tap time, since a recycled holder shows different rows over
        // time.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                // A row tapped before the next layout after a list change has no position yet.
                if (position == RecyclerView.NO_POSITION) return;
                Intent i = new Intent(context, QuestionDetailsActivity.class);
                i.putExtra(QuestionDetailsActivity.questionIdKey, activities.get(position).getQuestion().getObjectId());
                // The title is the sender's username plus " answered on"; e.g. a sender named
                // user1 gives "user1 answered on".
                i.putExtra(QuestionDetailsActivity.titleKey, activities.get(position).getFrom().getUsername() + " answered on");
                context.startActivity(i);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(activities.get(position));
    }

    public void setActivities(List<UserActivity> activities) {
        // Replaces the list outright and rebinds every row, with no diffing or item animations.
        this.activities = activities;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return activities.size();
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

        public void bind(UserActivity activity) {
            final User user = activity.getFrom();
            //set imgUrl
            personImg.setImageURI(Uri.parse("https://media-files.example/" + user.getImgName()));
            //set userName
            userNameTxt.setText(user.getUsername());
            // Built from the question's text; e.g. a question text of "Best pizza?" shows
            // "answered on Best pizza?".
            activityTxt.setText("answered on "+activity.getQuestion().getQuestion());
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
            timeTxt.setText(new TimeAgo(activity.getCreatedAt()).toString());


        }
    }
}
