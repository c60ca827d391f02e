/*
 * Shows one topic: its title, question and follower counts, a follow toggle and the list of its
 * questions. onCreate binds the views, hands the launch Intent's extras and data Uri to
 * TopicDetailsPresenter.init, and then builds the list. The presenter pushes content through the
 * QuestionsFilterView callbacks below. The follow button calls toggleFollowing, and the presenter
 * reports the new state through setFollowing.
 */
package com.teldedor.zagapps.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.teldedor.zagapps.R;
import com.teldedor.zagapps.adapters.QuestionsAdapter;
import com.teldedor.zagapps.customViews.HumTextView;
import com.teldedor.zagapps.customViews.SpacingItemDecoration;
import com.teldedor.zagapps.model.hum.Question;
import com.teldedor.zagapps.presenters.TopicDetailsPresenter;
import com.teldedor.zagapps.view.QuestionsFilterView;

import java.util.List;

public class TopicDetailsActivity extends com.hannesdorfmann.mosby.mvp.MvpActivity implements QuestionsFilterView {
  @BindView(R.id.titleTxt)
  AppCompatTextView titleTxt;
  @BindView(R.id.questionsCountTxt)
  AppCompatTextView questionsCountTxt;
  @BindView(R.id.followersCountTxt)
  AppCompatTextView followersCountTxt;
  @BindView(R.id.followingStatusBtn)
  HumTextView followingStatusBtn;
  @BindView(R.id.recyclerView)
  RecyclerView recyclerView;
  /**
   * Created in setupRecyclerView, which runs after the presenter's init.
   */
  QuestionsAdapter adapter;

  // Supplies the presenter instance to the base activity.
  @Override
  public MvpPresenter createPresenter() {
    return new TopicDetailsPresenter();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_topic_details);
    ButterKnife.bind(this);
    ((TopicDetailsPresenter) presenter).init(getIntent().getExtras(), getIntent().getData());
    setupRecyclerView();
  }

  private void setupRecyclerView() {
    adapter = new QuestionsAdapter(this);
    recyclerView.addItemDecoration(new SpacingItemDecoration(this, R.dimen.space, 0));
    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setAdapter(adapter);
    ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
  }

  /**
   * Toggling goes through the presenter; in this class the button changes only when setFollowing
   * is called back.
   */
  @OnClick(R.id.followingStatusBtn)
  public void followingStatusBtnOnClick() {
    ((TopicDetailsPresenter) presenter).toggleFollowing();
  }

  @OnClick(R.id.backBtn)
  public void backImgBtnOnClick() {
    onBackPressed();
  }

  @Override
  public void showQuestions(List<Question> questions) {
    adapter.setQuestions(questions);
  }

  @Override
  public void showTitle(String title) {
    titleTxt.setText(title);
  }

  @Override
  public void showQuestionsCount(int count) {
    // %s with an int prints its decimal value, so a count of 3 gives "3 questions".
    questionsCountTxt.setText(String.format("%s questions", count));
  }

  @Override
  public void showFollowersCount(int count) {
    // Same format as the question count: 12 gives "12 followers".
    followersCountTxt.setText(String.format("%s followers", count));
  }

  @Override
  public void setFollowing(boolean following) {
    // The button is made visible on the first state report, so it appears only once the presenter
    // has sent a follow state. The label reads "following" or "follow", and the selected state
    // mirrors the same flag.
    followingStatusBtn.setVisibility(View.VISIBLE);
    followingStatusBtn.setText(following? "following": "follow");
    followingStatusBtn.setSelected(following);
  }
}
