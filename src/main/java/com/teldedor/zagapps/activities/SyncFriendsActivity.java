/*
 * Screen for finding friends through linked accounts and following them. Two sync buttons hand off
 * to SyncFriendsPresenter, and the third opens a web login screen for a result. onActivityResult
 * passes every result to the presenter. Users the presenter finds come back through showUsers and
 * go to the list adapter. Tapping a row opens ProfileActivity, and follow and unfollow actions go
 * to the presenter.
 */
package com.teldedor.zagapps.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.teldedor.zagapps.R;
import com.teldedor.zagapps.adapters.search.SearchPeopleAdapter;
import com.teldedor.zagapps.model.hum.User;
import com.teldedor.zagapps.presenters.SyncFriendsPresenter;
import com.teldedor.zagapps.view.UsersView;

import java.util.List;

public class SyncFriendsActivity extends com.hannesdorfmann.mosby.mvp.MvpActivity implements SearchPeopleAdapter.OnPersonActionListener, UsersView {

  @BindView(R.id.recyclerView)
  RecyclerView recyclerView;
  @BindView(R.id.progressBar)
  ProgressBar progressBar;
  /**
   * Built in onCreate and given this activity as its OnPersonActionListener, so row taps and
   * follow actions land in the methods below.
   */
  SearchPeopleAdapter adapter;

  // Supplies the presenter instance to the base activity.
  @Override
  public MvpPresenter createPresenter() {
    return new SyncFriendsPresenter(this);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_sync_friends);
    ButterKnife.bind(this);
    adapter = new SearchPeopleAdapter();
    adapter.setListener(this);
    recyclerView.setAdapter(adapter);
    // Vertical list; change animations are off so a row rebound after follow or unfollow updates
    // without a cross-fade.
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

    // Runs once after binding.
    hideProgress();
  }

  @OnClick(R.id.backBtn)
  public void backOnClick(View view) {
    // The back button behaves exactly like the system back key.
    onBackPressed();
  }

  @OnClick(R.id.syncFacebook)
  public void syncFacebookOnClick() {
    ((SyncFriendsPresenter) presenter).syncFacebook();
  }

  @OnClick(R.id.syncTwitter)
  public void syncTwitterOnClick() {
    ((SyncFriendsPresenter) presenter).syncTwitter();
  }

  @OnClick(R.id.syncInstagram)
  public void syncInstagramBtnOnClick() {
    // Starts the web login screen with a fixed authorization URL and request code 1; whatever it
    // returns arrives in onActivityResult and is forwarded to the presenter.
    InstragramWebViewActivity.start(this,
        "https://api.instagram.com/oauth/authorize/?client_id=YOUR_INSTAGRAM_CLIENT_ID&redirect_uri=https://www.sample-host.example&response_type=token&scope=basic+public_content+follower_list+comments+relationships+likes&response_type=token",
        1);
  }

  @Override
  public void onPersonClick(User user) {
    Intent intent = new Intent(this, ProfileActivity.class);
    // The User goes in as an extra under user_key, which must match the key ProfileActivity reads.
    intent.putExtra("user_key", user);
    startActivity(intent);
  }

  @Override
  public void onFollow(User user) {
    ((SyncFriendsPresenter) presenter).follow(user);
  }

  @Override
  public void onUnfollow(User user) {
    ((SyncFriendsPresenter) presenter).unfollow(user);
  }

  @Override
  public void showUsers(List<User> users) {
    adapter.addPeople(users);
  }

  @Override
  public void showMessage(String message) {
    Toast.makeText(this, message, Toast.LENGTH_LONG).show();
  }

  @Override
  public void showEmpty() {
    // An empty result only hides the progress bar; no empty-state view is shown.
    progressBar.setVisibility(View.GONE);
  }

  @Override
  public void hideProgress() {
    progressBar.setVisibility(View.GONE);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Every result goes to the presenter after the base class sees it, whatever its request code.
    super.onActivityResult(requestCode, resultCode, data);
    ((SyncFriendsPresenter) presenter).onActivityResult(requestCode, resultCode, data);
  }
}
