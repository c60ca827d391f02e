/*
 * Connects FollowTagsActivity's recyclerView and titleTxt fields to the required views in the
 * given layout, and routes debounced clicks on backBtn to backImgBtnOnClick. unbind nulls those
 * fields and removes the listener, and it throws if called again after the target is cleared.
 */
package com.teldedor.zagapps.activities;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldedor.zagapps.R;

public class FollowTagsActivity_ViewBinding implements Unbinder {
    private FollowTagsActivity target;
    /**
     * Held so unbind can detach the listener from a view the activity keeps no field for.
     */
    private View backBtnView;

    public FollowTagsActivity_ViewBinding(final FollowTagsActivity target, View source) {
        this.target = target;
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.titleTxt = Utils.findRequiredViewAsType(source, R.id.titleTxt, "field 'titleTxt'", AppCompatTextView.class);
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
        FollowTagsActivity target = this.target;
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Nulling target first is what makes a repeat call hit the exception above.
            this.target = null;
            target.recyclerView = null;
            target.titleTxt = null;
            this.backBtnView.setOnClickListener(null);
            this.backBtnView = null;
        }
    }
}
