/*
 * Lets the user choose one or more users and create a chat with them, returning the new chat's id
 * to the caller as an activity result. The horizontal searchUsersRecycler shows the
 * SelectedUsersAdapter, which holds the chosen users and reports query changes. The vertical
 * selectedUsersRecycler shows the SearchUsersAdapter of results. Selecting or deselecting in
 * either adapter is mirrored in the other through listeners set up in onCreate. NewChatPresenter
 * is started after setup, and the ChatDetailView callbacks below fill the results, toggle
 * progress, report errors and finish the screen.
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
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.teldedor.zagapps.R;
import com.teldedor.zagapps.chat.adapters.SearchUsersAdapter;
import com.teldedor.zagapps.chat.adapters.SelectedUsersAdapter;
import com.teldedor.zagapps.chat.models.parse.ParseChat;
import com.teldedor.zagapps.chat.presenters.NewChatPresenter;
import com.teldedor.zagapps.chat.views.ChatDetailView;
import com.teldedor.zagapps.model.hum.User;
import com.teldedor.zagapps.util.AnalyticsNames;
import com.teldedor.zagapps.util.AppUtils;

import java.util.List;

public class NewChatActivity extends MvpActivity implements ChatDetailView {

	private SearchUsersAdapter searchUsersAdapter;
	private SelectedUsersAdapter selectedUsersAdapter;
	@BindView(R.id.progress)
	ProgressBar progress;
	@BindView(R.id.searchUsersRecycler)
	RecyclerView searchUsersRecycler;
	@BindView(R.id.selectedUsersRecycler)
	RecyclerView selectedUsersRecycler;
	@BindView(R.id.nextBtn)
	AppCompatImageView nextBtn;
	private FirebaseAnalytics firebaseAnalytics;

	@Override
	public MvpBasePresenter createPresenter() {
		return new NewChatPresenter();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_chat);
		// Views must be bound before the recyclers are set up, because both setup methods use the
		// bound RecyclerView fields.
		ButterKnife.bind(this);
		firebaseAnalytics = FirebaseAnalytics.getInstance(this);
		AppUtils.setScreenName(this, firebaseAnalytics, AnalyticsNames.screenNewChat);
		setupSearchRecycler();
		// This creates searchUsersAdapter, which showUsers fills with presenter results, so it has
		// to exist before the presenter is started on the next line.
		setupSelectedRecycler();
		((NewChatPresenter) presenter).start();
	}

	private void setupSearchRecycler() {
		selectedUsersAdapter = new SelectedUsersAdapter(this);
		searchUsersRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
		// Change animations are turned off on the next line so updated rows redraw in place. The
		// cast relies on the recycler's default item animator being a SimpleItemAnimator.
		searchUsersRecycler.setAdapter(selectedUsersAdapter);
		((SimpleItemAnimator) searchUsersRecycler.getItemAnimator()).setSupportsChangeAnimations(false);
		// Query changes go to the presenter's follower search. Removing a user here clears that
		// user's selection in the result list. searchUsersAdapter is only created later in
		// setupSelectedRecycler, which works because this callback fires only after onCreate has
		// finished both setups.
		selectedUsersAdapter.setListener(new SelectedUsersAdapter.SelectedUsersListener() {
			@Override
			public void onQueryChanged(String query) {
				((NewChatPresenter) presenter).searchFollowers(query);
			}

			@Override
			public void onUserRemoved(User user) {
				searchUsersAdapter.deselectUser(user);
			}
		});
	}

	private void setupSelectedRecycler() {
		searchUsersAdapter = new SearchUsersAdapter(this);
		selectedUsersRecycler.setLayoutManager(new LinearLayoutManager(this));
		selectedUsersRecycler.setAdapter(searchUsersAdapter);
		// A selection in the results adds that user to the selected-users adapter, and a
		// deselection removes them, so the two lists stay in step.
		searchUsersAdapter.setListener(new SearchUsersAdapter.SelectionListener() {
			@Override
			public void onUserSelected(User user) {
				if (selectedUsersAdapter != null) {
					selectedUsersAdapter.addUser(user);
				}
			}

			@Override
			public void onUserDeselected(User user) {
				if (selectedUsersAdapter != null) {
					selectedUsersAdapter.removeUser(user);
				}
			}
		});
	}

	@OnClick(R.id.nextBtn)
	public void nextOnClick() {
		// An empty selection only shows a toast and keeps the screen open; otherwise the whole
		// selected list goes to the presenter's createChat.
		List<User> users = selectedUsersAdapter.getSelectedUsers();
		if (users.size() == 0) {
			Toast.makeText(this, "Select at least a user!", Toast.LENGTH_LONG).show();
		} else {
			((NewChatPresenter) presenter).createChat(users);
		}
	}

	@Override
	public void showUsers(List<User> users) {
		searchUsersAdapter.setUsers(users);
	}

	@Override
	public void onChatCreated(ParseChat chat) {
		// The new chat's object id travels back under "chat_id_key", which SendInChatActivity
		// reads in onActivityResult. The analytics event is logged before finish() closes the
		// screen.
		Intent intent = new Intent();
		intent.putExtra("chat_id_key", chat.getObjectId());
		setResult(RESULT_OK, intent);
		AppUtils.logEventWithUser(firebaseAnalytics, AnalyticsNames.actionNewChatCreated);
		finish();
	}

	@Override
	public void showError(String error) {
		Toast.makeText(this, error, Toast.LENGTH_LONG).show();
	}

	@Override
	public void setRefreshing(boolean refreshing) {
		// Progress and the next button swap visibility, so next cannot be pressed while a request
		// is running.
		progress.setVisibility((refreshing) ? View.VISIBLE : View.GONE);
		nextBtn.setVisibility((refreshing) ? View.GONE : View.VISIBLE);
	}

	public static void start(Activity activity, int requestCode) {
		// startActivityForResult is needed so the result set in onChatCreated reaches the caller
		// under requestCode. The zero transitions open the screen without animation.
		activity.startActivityForResult(new Intent(activity, NewChatActivity.class), requestCode);
		activity.overridePendingTransition(0, 0);
	}

}
