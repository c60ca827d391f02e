/*
 * Loads the followers once at creation and narrows them with each keystroke through the presenter,
 * which answers through showUsers. A tap on a row reaches onOpponentSelected, which ends the
 * screen with the chosen user as its result.
 */
package com.teldedor.zagapps.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teldedor.zagapps.R;
import com.teldedor.zagapps.adapters.ChooseOpponentAdapter;
import com.teldedor.zagapps.customViews.KeyboardEditText;
import com.teldedor.zagapps.model.hum.User;
import com.teldedor.zagapps.presenters.FollowersPresenter;
import com.teldedor.zagapps.view.UserListView;

import java.util.List;

/**
 * Picks the rival of a "vs" question among the signed-in user's followers, searchable by username.
 * The chosen User comes back under "user_key" with RESULT_OK.
 */
public class ChooseOpponentActivity extends BasePresenterActivity<UserListView, FollowersPresenter>
        implements UserListView, ChooseOpponentAdapter.OpponentSelectedListener {
    @BindView(R.id.searchEdit)
    KeyboardEditText searchEdit;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private ChooseOpponentAdapter adapter;

    @Override
    public FollowersPresenter createPresenter() {
        return new FollowersPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_opponent);
        ButterKnife.bind(this);
        adapter = new ChooseOpponentAdapter();
        adapter.setOpponentSelectedListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // Each change, deletions included, sends the whole current text, so an emptied field
        // searches with an empty string.
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                presenter.searchFollowers(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Called after the watcher is set; the list fills when the presenter calls showUsers.
        presenter.loadFollowers();
    }

    @OnClick(R.id.backBtn)
    public void backBtnOnClick() {
        onBackPressed();
    }

    @Override
    public void showUsers(List<User> users) {
        // Hands the whole list to the adapter on every load and every search.
        adapter.setOpponents(users);
    }

    @Override
    public void onOpponentSelected(User opponent) {
        Intent data = new Intent();
        // The caller reads the User back under this same key.
        data.putExtra("user_key", opponent);
        // The result must be set before finish to reach the caller; leaving by the back button
        // sets none, so the caller then gets RESULT_CANCELED.
        setResult(RESULT_OK, data);
        finish();
    }
}
