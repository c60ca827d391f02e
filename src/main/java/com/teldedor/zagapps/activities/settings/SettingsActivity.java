/*
 * Settings menu screen whose buttons mostly open other screens, plus a share action and a logout
 * that goes through a SettingsPresenter. Butter Knife wires each button to its handler. Logout is
 * handed to the presenter, and the onLoggedOut callback then opens the login screen as a fresh
 * task.
 */
package com.teldedor.zagapps.activities.settings;

import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.teldedor.zagapps.R;
import com.teldedor.zagapps.activities.LoginActivity;
import com.teldedor.zagapps.activities.SyncFriendsActivity;
import com.teldedor.zagapps.presenters.SettingsPresenter;
import com.teldedor.zagapps.view.RefreshableView;

public class SettingsActivity extends com.hannesdorfmann.mosby.mvp.MvpActivity implements RefreshableView {

    @Override
    public MvpPresenter createPresenter() {
        return createSettingsPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // No fields are bound in this class; the call is needed so the click handlers get
        // attached.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.backBtn)
    public void backImgBtnOnClick() {
        onBackPressed();
    }

    @OnClick(R.id.editProfileBtn)
    public void editProfileBtnOnClick() {
        startActivity(new Intent(this, EditProfileActivity.class));
    }

    @OnClick(R.id.changePasswordBtn)
    public void changePasswordBtnOnClick() {
        startActivity(new Intent(this, ChangePasswordActivity.class));
    }

    @OnClick(R.id.findFriendsBtn)
    public void findFriendsBtnOnClick() {
        startActivity(new Intent(this, SyncFriendsActivity.class));
    }

    @OnClick(R.id.shareBtn)
    public void shareBtnOnClick() {
        // Implicit send intent: any app that accepts plain text can handle it, and createChooser
        // shows the picker each time instead of reusing a default app.
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Build Your Tribe");
        sendIntent.putExtra(Intent.EXTRA_TEXT, "https://www.sample-site.example");
        startActivity(Intent.createChooser(sendIntent, "How do you want to share?"));
    }

    @OnClick(R.id.aboutBtn)
    public void aboutBtnOnClick() {
        startActivity(new Intent(this, AboutActivity.class));
    }

    @OnClick(R.id.feedbackBtn)
    public void feedbackBtnOnClick() {
        Intent intent = new Intent(this, FeedbackActivity.class);
        // Feedback and problem reports open the same screen and differ only in this extra: 1 here,
        // 2 in problemBtnOnClick.
        intent.putExtra("type_key", 1);
        startActivity(intent);
    }

    @OnClick(R.id.problemBtn)
    public void problemBtnOnClick() {
        Intent intent = new Intent(this, FeedbackActivity.class);
        intent.putExtra("type_key", 2);
        startActivity(intent);
    }

    /**
     * This handler does not navigate itself; the screen changes only when onLoggedOut is called
     * back.
     */
    @OnClick(R.id.logOutBtn)
    public void logoutOnClick() {
        ((SettingsPresenter) presenter).logout();
    }

    @OnClick(R.id.notificationsBtn)
    public void notificationsOnClick() {
        startActivity(new Intent(getApplicationContext(), NotificationSettingsActivity.class));
    }

    public SettingsPresenter createSettingsPresenter() {
        return new SettingsPresenter();
    }

    @Override
    public void onLoggedOut() {
        openLoginScreen();
    }

    private void openLoginScreen() {
        Intent intent = new Intent(this, LoginActivity.class);
        // NEW_TASK together with CLEAR_TASK empties the current task first, so pressing back on
        // the login screen cannot return to settings or to anything beneath it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
