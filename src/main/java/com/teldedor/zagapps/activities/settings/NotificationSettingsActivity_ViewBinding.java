/*
 * Connects the notification settings activity's switch fields and clickable rows to the inflated
 * layout, and undoes that connection on request. The constructor looks each view up by id: it
 * assigns the seven switches straight into the activity's fields and wires the seven rows plus the
 * back button to the activity's click methods. It keeps its own references to the clicked views
 * because unbind needs them to detach the listeners. Construction must finish before the activity
 * touches its switches, and unbind may run only once.
 */
package com.teldedor.zagapps.activities.settings;

import android.support.v7.widget.SwitchCompat;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldedor.zagapps.R;

public class NotificationSettingsActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind call is detected.
     */
    private NotificationSettingsActivity target;

    /**
     * Kept only so unbind can remove the click listeners; the activity never receives these views.
     */
    private View generalNotificationView;
    private View followNotificationView;
    private View voteOnQuestionNotificationView;
    private View commentOnQuestionNotificationView;
    private View mentionOnQuestionNotificationView;
    private View mentionOnCommentNotificationView;
    private View newMessageNotificationView;
    private View backBtnView;

    /**
     * target is final because the anonymous listeners capture this parameter, not the field, so
     * nulling the field in unbind does not cut them off; only detaching the listeners does.
     */
    public NotificationSettingsActivity_ViewBinding(final NotificationSettingsActivity target, View source) {
        this.target = target;

        // Throws when the id is absent from source or the view is not a SwitchCompat, and the
        // quoted text names the field in the error message.
        target.generalSwitch = Utils.findRequiredViewAsType(source, R.id.generalSwitch, "field 'generalSwitch'", SwitchCompat.class);
        target.followSwitch = Utils.findRequiredViewAsType(source, R.id.followSwitch, "field 'followSwitch'", SwitchCompat.class);
        target.voteOnQuestionSwitch = Utils.findRequiredViewAsType(source, R.id.voteOnQuestionSwitch, "field 'voteOnQuestionSwitch'", SwitchCompat.class);
        target.commentOnQuestionSwitch = Utils.findRequiredViewAsType(source, R.id.commentOnQuestionSwitch, "field 'commentOnQuestionSwitch'", SwitchCompat.class);
        target.mentionOnQuestionSwitch = Utils.findRequiredViewAsType(source, R.id.mentionOnQuestionSwitch, "field 'mentionOnQuestionSwitch'", SwitchCompat.class);
        target.mentionOnCommentSwitch = Utils.findRequiredViewAsType(source, R.id.mentionOnCommentSwitch, "field 'mentionOnCommentSwitch'", SwitchCompat.class);
        target.newMessageSwitch = Utils.findRequiredViewAsType(source, R.id.newMessageSwitch, "field 'newMessageSwitch'", SwitchCompat.class);
        // All seven rows call the same onNotificationClick and pass the tapped view, so the
        // activity tells them apart by id.
        generalNotificationView = Utils.findRequiredView(source, R.id.generalNotification, "method 'onNotificationClick'");
        // The debouncing listener drops any debounced click that arrives before the current one's
        // re-enable has run on the main thread, so a fast double tap on a row flips its switch
        // once, not twice.
        generalNotificationView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNotificationClick(v);
            }
        });
        followNotificationView = Utils.findRequiredView(source, R.id.followNotification, "method 'onNotificationClick'");
        followNotificationView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNotificationClick(v);
            }
        });
        voteOnQuestionNotificationView = Utils.findRequiredView(source, R.id.voteOnQuestionNotification, "method 'onNotificationClick'");
        voteOnQuestionNotificationView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNotificationClick(v);
            }
        });
        commentOnQuestionNotificationView = Utils.findRequiredView(source, R.id.commentOnQuestionNotification, "method 'onNotificationClick'");
        commentOnQuestionNotificationView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNotificationClick(v);
            }
        });
        mentionOnQuestionNotificationView = Utils.findRequiredView(source, R.id.mentionOnQuestionNotification, "method 'onNotificationClick'");
        mentionOnQuestionNotificationView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNotificationClick(v);
            }
        });
        mentionOnCommentNotificationView = Utils.findRequiredView(source, R.id.mentionOnCommentNotification, "method 'onNotificationClick'");
        mentionOnCommentNotificationView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNotificationClick(v);
            }
        });
        newMessageNotificationView = Utils.findRequiredView(source, R.id.newMessageNotification, "method 'onNotificationClick'");
        newMessageNotificationView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNotificationClick(v);
            }
        });
        // The back button has its own handler, which takes no view argument.
        backBtnView = Utils.findRequiredView(source, R.id.backBtn, "method 'backImgBtnOnClick'");
        backBtnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.backImgBtnOnClick();
            }
        });
    }

    @Override
    public void unbind() {
        NotificationSettingsActivity target = this.target;
        // A second unbind fails here instead of calling setOnClickListener on the views that the
        // first call already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The field is cleared before anything else, so it marks the binding as finished while the
        // local copy is used for the rest of the teardown.
        this.target = null;

        // After this, the activity's switch fields are null, so its code must not touch the
        // switches once unbound.
        target.generalSwitch = null;
        target.followSwitch = null;
        target.voteOnQuestionSwitch = null;
        target.commentOnQuestionSwitch = null;
        target.mentionOnQuestionSwitch = null;
        target.mentionOnCommentSwitch = null;
        target.newMessageSwitch = null;

        // Removing the listener drops the anonymous object that holds the activity, so the view no
        // longer keeps the activity reachable through it.
        generalNotificationView.setOnClickListener(null);
        generalNotificationView = null;
        followNotificationView.setOnClickListener(null);
        followNotificationView = null;
        voteOnQuestionNotificationView.setOnClickListener(null);
        voteOnQuestionNotificationView = null;
        commentOnQuestionNotificationView.setOnClickListener(null);
        commentOnQuestionNotificationView = null;
        mentionOnQuestionNotificationView.setOnClickListener(null);
        mentionOnQuestionNotificationView = null;
        mentionOnCommentNotificationView.setOnClickListener(null);
        mentionOnCommentNotificationView = null;
        newMessageNotificationView.setOnClickListener(null);
        newMessageNotificationView = null;
        backBtnView.setOnClickListener(null);
        backBtnView = null;
    }
}
