/*
 * Shows the topics a user follows in a list and lets the user open, follow or unfollow each one.
 * onCreate binds views, builds the adapter with this activity as its action listener, and asks
 * FollowTopicsPresenter to load topics for the user id in the launch extras. The presenter answers
 * through the TopicView callbacks: showTopics replaces the adapter's list and showTopic updates a
 * single entry. Adapter callbacks go out either to TopicDetailsActivity or to the presenter's
 * follow and unfollow calls.
 */
package com.teldedor.zagapps.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teldedor.zagapps.R;
import com.teldedor.zagapps.adapters.search.SearchTagsAdapter;
import com.teldedor.zagapps.presenters.FollowTopicsPresenter;
import com.teldedor.zagapps.view.TopicView;
import com.teldedor.zagapps.model.hum.Topic;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.teldedor.zagapps.activities.BasePresenterActivity;

import java.util.List;

public class FollowTagsActivity extends BasePresenterActivity implements SearchTagsAdapter.OnTagActionListener, TopicView {
    SearchTagsAdapter adapter;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.titleTxt)
    AppCompatTextView titleTxt;

    @Override
    public MvpBasePresenter createPresenter() {
        return new FollowTopicsPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_follow_tag);
        // Binding must come before setupRecyclerView and setTitle, because both use bound fields.
        ButterKnife.bind(this);
        this.setupRecyclerView();
        this.setTitle("Topics");
        Bundle extras = this.getIntent().getExtras();
        // With no extras at all, nothing is loaded and the list stays empty. With extras but a
        // null or empty user id, the activity closes.
        if(extras != null) {
            String userId = extras.getString("user_id_key");
            if(!TextUtils.isEmpty(userId)) {
                ((FollowTopicsPresenter)this.presenter).loadFollowingTopics(userId);
            } else {
                this.finish();
            }
        }
    }

    private void setupRecyclerView() {
        this.adapter = new SearchTagsAdapter();
        this.adapter.setListener(this);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        ((SimpleItemAnimator)this.recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        this.recyclerView.setAdapter(this.adapter);
    }

    @OnClick(R.id.backBtn)
    public void backImgBtnOnClick() {
        this.onBackPressed();
    }

    /**
     * A String argument selects this overload over Activity.setTitle(CharSequence), so the text
     * goes to the bound titleTxt and not to the window title.
     */
    public void setTitle(String title) {
        this.titleTxt.setText(title);
    }

    @Override
    public void showTopic(Topic topic) {
        this.adapter.updateTopic(topic);
    }

    @Override
    public void showTopics(List<Topic> topics) {
        this.adapter.setTopics(topics);
    }

    @Override
    public void onTagClick(Topic topic) {
        Intent intent = new Intent(this, TopicDetailsActivity.class);
        // The whole Topic is passed under the id key, so Topic must be a type that putExtra
        // accepts, such as Serializable or Parcelable.
        intent.putExtra("topic_id_key", topic);
        this.startActivity(intent);
    }

    @Override
    public void onFollow(Topic topic) {
        ((FollowTopicsPresenter)this.presenter).followTopic(topic);
    }

    @Override
    public void onUnfollow(Topic topic) {
        ((FollowTopicsPresenter)this.presenter).unfollowTopic(topic);
    }
}
