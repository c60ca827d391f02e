/*
 * Assigns the required viewPager view from the layout to HintActivity and nulls it on unbind. A
 * second unbind throws because the target reference is already cleared.
 */
package com.teldedor.zagapps.activities;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teldedor.zagapps.R;

public class HintActivity_ViewBinding implements Unbinder {
    private HintActivity target;

    public HintActivity_ViewBinding(HintActivity target, View source) {
        this.target = target;
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        HintActivity target = this.target;
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // No listeners were set, so clearing the field is all unbind has to do.
            this.target = null;
            target.viewPager = null;
        }
    }
}
