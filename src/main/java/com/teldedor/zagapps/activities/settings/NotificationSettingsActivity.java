/*
 * Shows seven notification switches and keeps them in step with a NotificationTypesPresenter.
 * After Butter Knife binds the views, each switch gets a listener that reports its type id and new
 * state to the presenter, and only then is the presenter asked to load the types. Tapping a whole
 * row flips its switch through the matching ToggleView setter, so row taps and direct toggles both
 * end in the same setTypeEnabled call. The setters only call setChecked, so any state they change
 * also passes through the listeners and reaches the presenter.
 */
package com.teldedor.zagapps.activities.settings;

import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.teldedor.zagapps.R;
import com.teldedor.zagapps.presenters.NotificationTypesPresenter;
import com.teldedor.zagapps.view.ToggleView;

public class NotificationSettingsActivity extends com.hannesdorfmann.mosby.mvp.MvpActivity implements ToggleView {

    /**
     * The generated NotificationSettingsActivity_ViewBinding fills these during ButterKnife.bind,
     * so all seven switch fields are null until onCreate has called bind, and null again if that
     * binding's unbind runs.
     */
    @BindView(R.id.generalSwitch)
    SwitchCompat generalSwitch;
    @BindView(R.id.followSwitch)
    SwitchCompat followSwitch;
    @BindView(R.id.voteOnQuestionSwitch)
    SwitchCompat voteOnQuestionSwitch;
    @BindView(R.id.commentOnQuestionSwitch)
    SwitchCompat commentOnQuestionSwitch;
    @BindView(R.id.mentionOnQuestionSwitch)
    SwitchCompat mentionOnQuestionSwitch;
    @BindView(R.id.mentionOnCommentSwitch)
    SwitchCompat mentionOnCommentSwitch;
    @BindView(R.id.newMessageSwitch)
    SwitchCompat newMessageSwitch;

    /**
     * Mosby calls this to build the presenter, and it returns a NotificationTypesPresenter; that
     * is what makes the casts of the inherited presenter field elsewhere in this class hold.
     */
    @Override
    public MvpPresenter createPresenter() {
        return createNotificationPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_settings);
        // Must come before initSwitchListeners, which dereferences the switch fields that binding
        // fills in; swapping the two calls would throw a NullPointerException.
        ButterKnife.bind(this);

        // Listeners go on before loadTypes, so if loading sets switch states through the setters,
        // those changes are also sent through setTypeEnabled.
        initSwitchListeners();

        ((NotificationTypesPresenter) presenter).loadTypes();
    }

    // Each switch reports its notification type id (1-7) to the presenter.
    private void initSwitchListeners() {
        // Example: turning this switch on calls setTypeEnabled(1, true); the seven listeners
        // differ only in the id they pass.
        generalSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ((NotificationTypesPresenter) presenter).setTypeEnabled(1, isChecked);
            }
        });
        followSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ((NotificationTypesPresenter) presenter).setTypeEnabled(2, isChecked);
            }
        });
        voteOnQuestionSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ((NotificationTypesPresenter) presenter).setTypeEnabled(3, isChecked);
            }
        });
        commentOnQuestionSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ((NotificationTypesPresenter) presenter).setTypeEnabled(4, isChecked);
            }
        });
        mentionOnQuestionSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ((NotificationTypesPresenter) presenter).setTypeEnabled(5, isChecked);
            }
        });
        mentionOnCommentSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ((NotificationTypesPresenter) presenter).setTypeEnabled(6, isChecked);
            }
        });
        newMessageSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ((NotificationTypesPresenter) presenter).setTypeEnabled(7, isChecked);
            }
        });
    }

    /**
     * One handler serves all seven rows: Butter Knife passes the tapped row view, and its id picks
     * the switch.
     */
    @OnClick({R.id.generalNotification, R.id.followNotification, R.id.voteOnQuestionNotification, R.id.commentOnQuestionNotification, R.id.mentionOnQuestionNotification, R.id.mentionOnCommentNotification, R.id.newMessageNotification})
    public void onNotificationClick(View view) {
        switch (view.getId()) {
            case R.id.generalNotification:
                // The presenter is not called here: the setter receives the opposite of the
                // current state, and setChecked then fires the switch listener. Example: general
                // switch off, row tapped, setGeneralEnabled(true), and the listener sends
                // setTypeEnabled(1, true).
                setGeneralEnabled(!generalSwitch.isChecked());
                break;
            case R.id.followNotification:
                setFollowEnabled(!followSwitch.isChecked());
                break;
            case R.id.voteOnQuestionNotification:
                setVoteOnQuestionEnabled(!voteOnQuestionSwitch.isChecked());
                break;
            case R.id.commentOnQuestionNotification:
                setCommentOnQuestionEnabled(!commentOnQuestionSwitch.isChecked());
                break;
            case R.id.mentionOnQuestionNotification:
                setMentionOnQuestionEnabled(!mentionOnQuestionSwitch.isChecked());
                break;
            case R.id.mentionOnCommentNotification:
                setMentionOnCommentEnabled(!mentionOnCommentSwitch.isChecked());
                break;
            case R.id.newMessageNotification:
                setNewMessageEnabled(!newMessageSwitch.isChecked());
                break;
        }
    }

    @OnClick(R.id.backBtn)
    public void backImgBtnOnClick() {
        // Same effect as the system back key.
        onBackPressed();
    }

    public NotificationTypesPresenter createNotificationPresenter() {
        // The application context outlives this activity, so handing it over instead of this does
        // not tie the presenter to the screen.
        return new NotificationTypesPresenter(getApplicationContext());
    }

    /**
     * Each ToggleView setter sets the switch of its notification type.
     */
    @Override
    public void setGeneralEnabled(boolean enabled) {
        // setChecked notifies the listener only when the state actually changes, so calling a
        // setter with the current value sends nothing to the presenter.
        generalSwitch.setChecked(enabled);
    }

    @Override
    public void setFollowEnabled(boolean enabled) {
        followSwitch.setChecked(enabled);
    }

    @Override
    public void setVoteOnQuestionEnabled(boolean enabled) {
        voteOnQuestionSwitch.setChecked(enabled);
    }

    @Override
    public void setCommentOnQuestionEnabled(boolean enabled) {
        commentOnQuestionSwitch.setChecked(enabled);
    }

    @Override
    public void setMentionOnQuestionEnabled(boolean enabled) {
        mentionOnQuestionSwitch.setChecked(enabled);
    }

    @Override
    public void setMentionOnCommentEnabled(boolean enabled) {
        mentionOnCommentSwitch.setChecked(enabled);
    }

    @Override
    public void setNewMessageEnabled(boolean enabled) {
        newMessageSwitch.setChecked(enabled);
    }
}
