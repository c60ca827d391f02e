/*
 * Routes debounced clicks on five required login-screen views to LoginActivity's handlers:
 * Facebook, Twitter, Instagram, sign-up and terms. The activity has no bound fields, so the
 * binding keeps each clicked view only so it can remove that view's listener later. unbind clears
 * the target, detaches all five listeners, and throws if called a second time.
 */
package com.teldedor.zagapps.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldedor.zagapps.R;

public class LoginActivity_ViewBinding implements Unbinder {
    private LoginActivity target;
    /**
     * One field per button, each set in the constructor and needed only by unbind.
     */
    private View facebookBtnView;
    private View twitterBtnView;
    private View instagramBtnView;
    private View signUpBtnView;
    private View termsView;

    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;
        View view = Utils.findRequiredView(source, R.id.loginWithFacebookBtn, "method \'loginWithFacebookOnClick\'");
        this.facebookBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.loginWithFacebookOnClick();
            }
        });
        // The local view variable is reused for each button, so each view must be stored in its
        // own field before the next lookup overwrites it.
        view = Utils.findRequiredView(source, R.id.loginWithTwitterBtn, "method \'loginWithTwitterOnClick\'");
        this.twitterBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.loginWithTwitterOnClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.loginWithInstagramBtn, "method \'loginWithInstagramBtnOnClick\'");
        this.instagramBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.loginWithInstagramBtnOnClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.signUpBtn, "method \'signUpOnClick\'");
        this.signUpBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.signUpOnClick();
            }
        });

        // Unlike the other handlers, termsOnClick takes the clicked view, which is passed through
        // as v.
        View termsSource = Utils.findRequiredView(source, R.id.terms, "method \'termsOnClick\'");
        this.termsView = termsSource;
        termsSource.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.termsOnClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Unlike the other bindings, there are no activity fields to null here, so only the target
        // reference and the listeners are cleared.
        if(this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Clearing target before the listeners makes a repeat call fail at the check above.
            this.target = null;
            this.facebookBtnView.setOnClickListener(null);
            this.facebookBtnView = null;
            this.twitterBtnView.setOnClickListener(null);
            this.twitterBtnView = null;
            this.instagramBtnView.setOnClickListener(null);
            this.instagramBtnView = null;
            this.signUpBtnView.setOnClickListener(null);
            this.signUpBtnView = null;
            this.termsView.setOnClickListener(null);
            this.termsView = null;
        }
    }
}
