/*
 * Login screen that hands Facebook and Twitter sign-in, the launch intent and activity results to
 * LoginPresenter, and shows presenter messages as long toasts. The Instagram button opens
 * InstragramWebViewActivity for a result with request code 1. That outcome comes back through
 * onActivityResult and is forwarded to the presenter along with the other results. The sign-up and
 * terms buttons only start other screens.
 */
package com.teldedor.zagapps.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teldedor.zagapps.R;
import com.teldedor.zagapps.presenters.LoginPresenter;
import com.teldedor.zagapps.view.MessageView;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.teldedor.zagapps.activities.BasePresenterActivity;

public class LoginActivity extends BasePresenterActivity implements MessageView {

    @Override
    public MvpBasePresenter createPresenter() {
        return new LoginPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        ((LoginPresenter) this.presenter).handleIntent(this.getIntent());
    }

    @OnClick({R.id.loginWithFacebookBtn})
    public void loginWithFacebookOnClick() {
        ((LoginPresenter) this.presenter).loginWithFacebook();
    }

    @OnClick({R.id.loginWithTwitterBtn})
    public void loginWithTwitterOnClick() {
        ((LoginPresenter) this.presenter).loginWithTwitter();
    }

    @OnClick({R.id.loginWithInstagramBtn})
    public void loginWithInstagramBtnOnClick() {
        // Request code 1 is what comes back to onActivityResult for this flow. The redirect_uri
        // host matches the one InstragramWebViewActivity watches for.
        InstragramWebViewActivity.start(this, "https://api.instagram.com/oauth/authorize/?client_id=YOUR_INSTAGRAM_CLIENT_ID&redirect_uri=https://www.sample-host.example&response_type=token&scope=basic+public_content+follower_list+comments+relationships+likes&response_type=token", 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for every request code reach the presenter, which receives requestCode to tell
        // the flows apart.
        super.onActivityResult(requestCode, resultCode, data);
        ((LoginPresenter) this.presenter).handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @OnClick({R.id.signUpBtn})
    public void signUpOnClick() {
        startActivity(new Intent(this, RegisterActivity.class));
    }

    @OnClick({R.id.terms})
    public void termsOnClick(View v) {
        // Opens the policy page in an outside app through ACTION_VIEW rather than in the in-app
        // WebView.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://sample-host.example/privacy_policy.html")));
    }
}
