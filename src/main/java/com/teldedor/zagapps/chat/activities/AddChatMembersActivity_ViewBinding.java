/*
 * Binds AddChatMembersActivity's view fields and its next-button click. The constructor looks up
 * each required view by id in source and stores it on the target, failing with the given
 * description if a view is absent or of the wrong type. Next-button taps go through a debouncing
 * listener to nextOnClick. unbind reverses all of this and may run only once.
 */
package com.teldedor.zagapps.chat.activities;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldedor.zagapps.R;

public class AddChatMembersActivity_ViewBinding implements Unbinder {
    private AddChatMembersActivity target;
    private View nextBtnView;

    public AddChatMembersActivity_ViewBinding(AddChatMembersActivity target, View source) {
        this.target = target;

        View nextBtn = Utils.findRequiredView(source, R.id.nextBtn, "field 'nextBtn' and method 'nextOnClick'");
        target.nextBtn = Utils.castView(nextBtn, R.id.nextBtn, "field 'nextBtn'", AppCompatImageView.class);
        // Kept so unbind can detach the click listener after the target's field has been nulled.
        this.nextBtnView = nextBtn;
        nextBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) { target.nextOnClick(); }
        });
        target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'",
                ProgressBar.class);
        target.searchUsersRecycler = Utils.findRequiredViewAsType(source, R.id.searchUsersRecycler,
                "field 'searchUsersRecycler'", RecyclerView.class);
        target.selectedUsersRecycler = Utils.findRequiredViewAsType(source, R.id.selectedUsersRecycler,
                "field 'selectedUsersRecycler'", RecyclerView.class);
    }

    /**
     * A second call throws because target is cleared on the first. Fields are nulled and the
     * listener removed so the views stop referencing the activity.
     */
    @Override
    public void unbind() {
        AddChatMembersActivity target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        else {
            this.target = null;
            target.nextBtn = null;
            target.progress = null;
            target.searchUsersRecycler = null;
            target.selectedUsersRecycler = null;
            this.nextBtnView.setOnClickListener(null);
            this.nextBtnView = null;
        }
    }
}
