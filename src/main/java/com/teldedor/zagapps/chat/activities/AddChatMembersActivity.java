/*
 * Screen for picking users to add to an existing chat. start opens it for a result, with the chat
 * id in the intent. onCreate sets up two adapters that keep each other's selection in step, then
 * hands the launch intent to the presenter, which drives searching and saving. The presenter
 * reports back through the view callbacks below. Confirming with at least one picked user asks the
 * presenter to add them, and on success the screen returns RESULT_OK so the caller can refresh.
 */
package com.teldedor.zagapps.chat.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hannesdorfmann.mosby.mvp.MvpActivity;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.teldedor.zagapps.R;
import com.teldedor.zagapps.chat.adapters.SearchUsersAdapter;
import com.teldedor.zagapps.chat.adapters.SelectedUsersAdapter;
import com.teldedor.zagapps.chat.presenters.AddMembersPresenter;
import com.teldedor.zagapps.chat.views.ChatRoomView;
import com.teldedor.zagapps.model.hum.User;

import java.util.List;

public class AddChatMembersActivity extends MvpActivity
        implements ChatRoomView {

    /**
     * Search results: picking or unpicking a row here is passed to selectedUsersAdapter, and
     * removing a user from the selected adapter deselects the user here.
     */
    private SearchUsersAdapter searchUsersAdapter;
    private SelectedUsersAdapter selectedUsersAdapter;
    @BindView(R.id.nextBtn)
    AppCompatImageView nextBtn;
    @BindView(R.id.progress)
    ProgressBar progress;
    @BindView(R.id.searchUsersRecycler)
    RecyclerView searchUsersRecycler;
    @BindView(R.id.selectedUsersRecycler)
    RecyclerView selectedUsersRecycler;


    @Override
    public MvpPresenter createPresenter() { return new AddMembersPresenter(); }

    /**
     * Launches with request code 1 and no transition animation; the caller gets RESULT_OK back
     * once members are added.
     */
    public static void start(Activity srcActivity, String chatId) {
        Intent intent = new Intent(srcActivity, AddChatMembersActivity.class);
        intent.putExtra("chat_id_key", chatId);
        srcActivity.startActivityForResult(intent, 1);
        srcActivity.overridePendingTransition(0, 0);
    }

    /**
     * The search adapter is built second, but the selected adapter's removal callback only reaches
     * it later, at run time. Both adapters exist before the presenter is started with the launch
     * intent, so anything it sends to showMembers has an adapter to receive it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_chat_member);
        ButterKnife.bind(this);
        setupSelectedUsersList();
        setupSearchUsersList();
        ((AddMembersPresenter) presenter).start(getIntent());
    }

    private void setupSelectedUsersList() {
        selectedUsersAdapter = new SelectedUsersAdapter(this);
        searchUsersRecycler.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.HORIZONTAL, false));
        ((SimpleItemAnimator) searchUsersRecycler.getItemAnimator()).setSupportsChangeAnimations(false);
        searchUsersRecycler.setAdapter(selectedUsersAdapter);
        selectedUsersAdapter.setListener(new SelectedUsersAdapter.SelectedUsersListener() {
            // Query changes reported by the selected-users adapter start a new member search in
            // the presenter.
            @Override
            public void onQueryChanged(String query) { ((AddMembersPresenter) presenter).searchMembers(query); }

            // Keeps the two adapters consistent when a user is dropped from the selected ones.
            @Override
            public void onUserRemoved(User user) { searchUsersAdapter.deselectUser(user); }
        });
    }

    private void setupSearchUsersList() {
        searchUsersAdapter = new SearchUsersAdapter(this);
        selectedUsersRecycler.setLayoutManager(new LinearLayoutManager(this));
        selectedUsersRecycler.setAdapter(searchUsersAdapter);
        searchUsersAdapter.setListener(new SearchUsersAdapter.SelectionListener() {
            @Override
            public void onUserSelected(User user) {
                if (selectedUsersAdapter != null)
                    selectedUsersAdapter.addUser(user);
            }

            @Override
            public void onUserDeselected(User user) {
                if (selectedUsersAdapter != null)
                    selectedUsersAdapter.removeUser(user);
            }
        });
    }

    /**
     * An empty selection is refused with a toast and never reaches the presenter; otherwise the
     * current picks are handed over in one call.
     */
    @OnClick(R.id.nextBtn)
    public void nextOnClick() {
        List<User> list = selectedUsersAdapter.getSelectedUsers();
        if (list.size() == 0)
            Toast.makeText(this, "Select at least a user!", Toast.LENGTH_LONG).show();
        else ((AddMembersPresenter) presenter).addMembers(list);
    }

    @Override
    public void showMembers(List<User> list) { searchUsersAdapter.setUsers(list); }

    @Override
    public void showError(String errorMsg) { Toast.makeText(this, errorMsg, Toast.LENGTH_LONG).show(); }

    /**
     * RESULT_OK is what ChatDetailsActivity waits for before reloading its member list.
     */
    @Override
    public void onMembersAdded() {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * While loading, only the progress bar shows and the next button is gone, so the selection
     * cannot be submitted again mid-request; when loading ends, the reverse.
     */
    @Override
    public void setLoading(boolean loading) {
        progress.setVisibility(loading ? View.VISIBLE : View.GONE);
        nextBtn.setVisibility(loading ? View.GONE : View.VISIBLE);
    }
}
