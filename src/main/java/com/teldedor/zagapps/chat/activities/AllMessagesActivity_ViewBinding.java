/*
 * Binds AllMessagesActivity's list field and its two button clicks. Each view is looked up as
 * required, so a missing id fails at bind time. Clicks go through debouncing listeners to
 * newChatOnCLick and backOnClick. The buttons are kept only as views here because the activity has
 * no fields for them.
 */
package com.teldedor.zagapps.chat.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldedor.zagapps.R;

public class AllMessagesActivity_ViewBinding implements Unbinder {
    private AllMessagesActivity target;
    private View newChatBtnView;
    private View backBtnView;

    public AllMessagesActivity_ViewBinding(AllMessagesActivity target, View source) {
        this.target = target;
        target.messagesRecycler = Utils.findRequiredViewAsType(source, R.id.messagesRecycler, "field 'messagesRecycler'", RecyclerView.class);
        View newChatBtn = Utils.findRequiredView(source, R.id.newChatBtn, "method 'newChatOnCLick'");
        this.newChatBtnView = newChatBtn;
        newChatBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) { target.newChatOnCLick(); }
        });
        View backBtn = Utils.findRequiredView(source, R.id.backBtn, "method 'backOnClick'");
        this.backBtnView = backBtn;
        backBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) { target.backOnClick(); }
        });
    }

    /**
     * Throws on a repeat call. Otherwise it drops the target first, then clears the list field and
     * detaches both click listeners so the views hold no reference to the activity.
     */
    @Override
    public void unbind() {
        AllMessagesActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.messagesRecycler = null;
        this.newChatBtnView.setOnClickListener(null);
        this.newChatBtnView = null;
        this.backBtnView.setOnClickListener(null);
        this.backBtnView = null;
    }
}
