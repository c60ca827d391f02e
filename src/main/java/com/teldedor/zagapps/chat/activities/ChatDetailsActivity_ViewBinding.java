/*
 * Connects ChatDetailsActivity to its layout. The title field, save button and member list become
 * activity fields. The save, back, add-member and leave views pass taps, with the tapped view, to
 * the matching handler through debouncing listeners. Every lookup is required, so a missing or
 * mistyped view fails at bind time, and unbind undoes everything and may run only once.
 */
package com.teldedor.zagapps.chat.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldedor.zagapps.R;
import com.teldedor.zagapps.customViews.HumEditText;
import com.teldedor.zagapps.customViews.HumTextView;

public class ChatDetailsActivity_ViewBinding implements Unbinder {
    /**
     * Holds the addMemberLayout container, whose taps go to addMemberOnClick.
     */
    private View addMemberBtnView;
    private View backBtnView;
    private View leaveChatBtnView;
    private ChatDetailsActivity target;
    private View saveTitleBtnView;

    public ChatDetailsActivity_ViewBinding(ChatDetailsActivity target, View source) {
        this.target = target;
        target.titleEdit = Utils.findRequiredViewAsType(source, R.id.titleEdit, "field 'titleEdit'", HumEditText.class);
        // The save button is both a field and a click source, so one lookup serves both the cast
        // and the listener.
        View view = Utils.findRequiredView(source, R.id.saveTitleBtn, "field 'saveTitleBtn' and method 'saveTitleOnClick'");
        target.saveTitleBtn = Utils.castView(view, R.id.saveTitleBtn, "field 'saveTitleBtn'", HumTextView.class);
        this.saveTitleBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) { target.saveTitleOnClick(v); }

        });
        target.membersRecycler = Utils.findRequiredViewAsType(source, R.id.membersRecycler, "field 'membersRecycler'", RecyclerView.class);
        // The local view variable is reused for each click-only view; each one is also stored in
        // its own field so unbind can detach it.
        view = Utils.findRequiredView(source, R.id.backBtn, "method 'backOnClick'");
        this.backBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) { target.backOnClick(v); }

        });
        view = Utils.findRequiredView(source, R.id.addMemberLayout, "method 'addMemberOnClick'");
        this.addMemberBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) { target.addMemberOnClick(v); }

        });
        view = Utils.findRequiredView(source, R.id.leaveChatBtn, "method 'leaveChatOnClick'");
        this.leaveChatBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) { target.leaveChatOnClick(v); }

        });
    }

    /**
     * Target is cleared before anything else, so a second call hits the exception. Then the three
     * fields are nulled and all four listeners detached, leaving the views with no reference to
     * the activity.
     */
    @Override
    public void unbind() {
        ChatDetailsActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.titleEdit = null;
        target.saveTitleBtn = null;
        target.membersRecycler = null;
        this.saveTitleBtnView.setOnClickListener(null);
        this.saveTitleBtnView = null;
        this.backBtnView.setOnClickListener(null);
        this.backBtnView = null;
        this.addMemberBtnView.setOnClickListener(null);
        this.addMemberBtnView = null;
        this.leaveChatBtnView.setOnClickListener(null);
        this.leaveChatBtnView = null;
    }
}
