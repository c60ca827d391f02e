/*
 * Wires a FollowActivity to its layout. The constructor looks up five required views by id, casts
 * each one to its field type and assigns it to the activity. It then attaches a debounced click
 * listener to the back button that calls backImgBtnOnClick. unbind reverses this by nulling the
 * activity's fields and detaching the listener, and it can run only once: the second call finds
 * the target already cleared and throws.
 */
package com.teldedor.zagapps.activities;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldedor.zagapps.R;
import com.teldedor.zagapps.customViews.HumTextView;
import com.teldedor.zagapps.customViews.KeyboardEditText;

public class FollowActivity_ViewBinding implements Unbinder {
    private FollowActivity target;
    /**
     * Kept only so unbind can remove the click listener, since the activity has no field for the
     * back button.
     */
    private View backBtnView;

    public FollowActivity_ViewBinding(final FollowActivity target, View source) {
        this.target = target;
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.titleTxt = Utils.findRequiredViewAsType(source, R.id.titleTxt, "field 'titleTxt'", AppCompatTextView.class);
        target.searchEdit = Utils.findRequiredViewAsType(source, R.id.searchEdit, "field 'searchEdit'", KeyboardEditText.class);
        target.swipeToRefresh = Utils.findRequiredViewAsType(source, R.id.swipeToRefresh, "field 'swipeToRefresh'", SwipeRefreshLayout.class);
        target.noDataTxt = Utils.findRequiredViewAsType(source, R.id.noDataTxt, "field 'noDataTxt'", HumTextView.class);
        // findRequiredView fails if the layout lacks backBtn, and the message names the method
        // that needed that view.
        View view = Utils.findRequiredView(source, R.id.backBtn, "method \'backImgBtnOnClick\'");
        this.backBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.backImgBtnOnClick();
            }
        });
    }

    @Override
    public void unbind() {
        FollowActivity target = this.target;
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.recyclerView = null;
            target.titleTxt = null;
            target.searchEdit = null;
            target.swipeToRefresh = null;
            target.noDataTxt = null;
            this.backBtnView.setOnClickListener(null);
            this.backBtnView = null;
        }
    }
}
