/*
 * Shows topic search results, one row per topic with its name, a hums count and a follow button.
 * setTopics replaces the list and updateTopic swaps one topic in place. A row click reports the
 * topic to the OnTagActionListener; a tap on the follow button flips the topic's following flag,
 * calls onFollow or onUnfollow to match the new state and redraws that row. Without a listener,
 * neither click does anything.
 */
package com.teldedor.zagapps.adapters.search;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teldedor.zagapps.R;
import com.teldedor.zagapps.customViews.HumTextView;
import com.teldedor.zagapps.model.hum.Topic;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SearchTagsAdapter extends RecyclerView.Adapter {
    private List<Topic> topics = new ArrayList<>();
    private OnTagActionListener listener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((BidingViewHolder) holder, position);
    }

    public BidingViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_tags, parent, false);
        BidingViewHolder holder = new BidingViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // The topic is read by the holder's current position at click time, not at
                    // bind time.
                    listener.onTagClick(topics.get(holder.getAdapterPosition()));
                }
            }
        });
        return holder;
    }

    public void bindViewHolder(BidingViewHolder holder, int position) {
        holder.bind(topics.get(position));
    }

    public void setTopics(List<Topic> topics) {
        // The caller's list is kept as given, so updateTopic later changes that same list.
        this.topics = topics;
        notifyDataSetChanged();
    }

    public void updateTopic(Topic topic) {
        // Replaces only the first topic equal to the given one, at the same index, and redraws
        // just that row; with no match nothing changes.
        for (int i = 0; i < topics.size(); i++) {
            if (topics.get(i).equals(topic)) {
                topics.remove(i);
                topics.add(i, topic);
                notifyItemChanged(i);
                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return topics.size();
    }

    public void setListener(OnTagActionListener listener) {
        this.listener = listener;
    }

    public interface OnTagActionListener {
        void onTagClick(Topic topic);

        void onFollow(Topic topic);

        void onUnfollow(Topic topic);
    }

    public class BidingViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.nameTxt)
        AppCompatTextView nameTxt;
        @BindView(R.id.questionsTxt)
        AppCompatTextView questionsTxt;
        @BindView(R.id.followingStatusBtn)
        HumTextView followingStatusBtn;

        public BidingViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            followingStatusBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        Topic topic = topics.get(getAdapterPosition());
                        // The flag is flipped before the listener is called, so onFollow means the
                        // topic is now followed and onUnfollow that it is not.
                        topic.setFollowing(!topic.isFollowing());
                        if (topic.isFollowing()) {
                            listener.onFollow(topic);
                        } else {
                            listener.onUnfollow(topic);
                        }
                        // Redrawing the row runs bind again, which updates the button's text and
                        // selected state from the new flag.
                        notifyItemChanged(getAdapterPosition());
                    }
                }
            });
        }

        public void bind(Topic topic) {
            nameTxt.setText(topic.getName());
            // The count is formatted with the device's default locale; a count of 12 shows as "12
            // hums", and a count of 1 as "1 hums".
            questionsTxt.setText(String.format(Locale.getDefault(), "%d hums", topic.getQuestionsCount()));
            followingStatusBtn.setText(topic.isFollowing() ? "following" : "follow");
            followingStatusBtn.setSelected(topic.isFollowing());
        }
    }
}
