/*
 * The presenter decides everything through setup, which reads the extras and then drives the
 * screen through the view methods: title or search visibility, hint, the list or an empty state,
 * and the refresh spinner. Pull to refresh reloads through loadData, and typing filters through
 * filterUsers. The adapter's row callbacks open a profile or pass a follow change to the
 * presenter, which reports the changed user back through showUser.
 */
package com.teldedor.zagapps.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teldedor.zagapps.R;
import com.teldedor.zagapps.adapters.search.SearchPeopleAdapter;
import com.teldedor.zagapps.customViews.HumTextView;
import com.teldedor.zagapps.customViews.KeyboardEditText;
import com.teldedor.zagapps.model.hum.User;
import com.teldedor.zagapps.presenters.FollowListPresenter;
import com.teldedor.zagapps.view.UserProfileView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of users picked by the extras (see FollowListPresenter): a user's followers (type_key 1) or
 * followings (2), with a search field in the header, or an option's voters (3) or a question's
 * sharers (4), with a title there. Rows open the profile and can be followed.
 */
public class FollowActivity extends BasePresenterActivity<UserProfileView, FollowListPresenter>
        implements UserProfileView, SearchPeopleAdapter.OnPersonActionListener {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.titleTxt)
    AppCompatTextView titleTxt;
    @BindView(R.id.searchEdit)
    KeyboardEditText searchEdit;
    @BindView(R.id.swipeToRefresh)
    SwipeRefreshLayout swipeToRefresh;
    @BindView(R.id.noDataTxt)
    HumTextView noDataTxt;
    private SearchPeopleAdapter adapter;

    @Override
    public FollowListPresenter createPresenter() {
        return new FollowListPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow);
        ButterKnife.bind(this);
        adapter = new SearchPeopleAdapter();
        adapter.setListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setAdapter(adapter);
        swipeToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull reloads through the presenter; SwipeRefreshLayout keeps spinning until
                // setRefreshing(false) is called.
                presenter.loadData();
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke filters with the whole current text, so clearing the field passes
                // an empty string.
                presenter.filterUsers(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Called last, so the listeners above exist before the presenter starts calling back.
        presenter.setup(this, getIntent().getExtras());
    }

    @OnClick(R.id.backBtn)
    public void backImgBtnOnClick() {
        onBackPressed();
    }

    @Override
    public void showUser(User user) {
        // Hands a single changed user to the adapter, for instance after a follow or unfollow.
        adapter.updateUser(user);
    }

    /**
     * An empty text keeps the layout's own "no users" text.
     */
    @Override
    public void showEmpty(String text) {
        // The list is emptied too, so stale rows never sit under the message.
        adapter.setPeople(new ArrayList<User>());
        if (!TextUtils.isEmpty(text)) {
            noDataTxt.setText(text);
        }
        noDataTxt.setVisibility(View.VISIBLE);
    }

    @Override
    public void showUsers(List<User> users) {
        // Hides any empty message left by an earlier showEmpty.
        noDataTxt.setVisibility(View.GONE);
        adapter.setPeople(users);
    }

    @Override
    public void setTitleVisible(boolean showTitle) {
        // Title and search are shown per list type, as the presenter decides in setup.
        titleTxt.setVisibility(showTitle ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setSearchHint(String hint) {
        searchEdit.setHint(hint);
    }

    @Override
    public void setSearchVisible(boolean showSearch) {
        searchEdit.setVisibility(showSearch ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showTitle(String title) {
        titleTxt.setText(title);
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        swipeToRefresh.setRefreshing(refreshing);
    }

    @Override
    public void onPersonClick(User user) {
        Intent intent = new Intent(this, ProfileActivity.class);
        // The user goes to ProfileActivity as an extra under user_key.
        intent.putExtra("user_key", user);
        startActivity(intent);
    }

    @Override
    public void onFollow(User user) {
        // The adapter only reports the tap; the presenter does the follow.
        presenter.followUser(user);
    }

    @Override
    public void onUnfollow(User user) {
        presenter.unfollowUser(user);
    }
}
