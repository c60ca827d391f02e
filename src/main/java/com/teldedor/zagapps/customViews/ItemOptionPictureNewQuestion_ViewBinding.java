/*
 * Binds the three views of ItemOptionPictureNewQuestion by id and routes clicks on addOptionLayout
 * and deleteOptionBtn to its handlers; unbind undoes both.
 */
package com.teldedor.zagapps.customViews;

import android.support.v7.widget.AppCompatImageButton;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.teldedor.zagapps.R;

public class ItemOptionPictureNewQuestion_ViewBinding implements Unbinder {
    private ItemOptionPictureNewQuestion target;

    /**
     * The listener views are kept so unbind can detach the click listeners after the target's
     * fields are nulled.
     */
    private View addOptionLayoutView;

    private View deleteOptionBtnView;

    public ItemOptionPictureNewQuestion_ViewBinding(final ItemOptionPictureNewQuestion target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with this description when the id is not found in source.
        view = Utils.findRequiredView(source, R.id.addOptionLayout, "field 'addOptionLayout' and method 'addOptionOneOnClick'");
        target.addOptionLayout = Utils.castView(view, R.id.addOptionLayout, "field 'addOptionLayout'", RelativeLayout.class);
        addOptionLayoutView = view;
        // DebouncingOnClickListener ignores a click that comes right after another, so a double
        // tap runs the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.addOptionOneOnClick();
            }
        });
        target.optionImg = Utils.findRequiredViewAsType(source, R.id.optionImg, "field 'optionImg'", SimpleDraweeView.class);
        view = Utils.findRequiredView(source, R.id.deleteOptionBtn, "field 'deleteOptionBtn' and method 'deleteAttachmentOnClick'");
        target.deleteOptionBtn = Utils.castView(view, R.id.deleteOptionBtn, "field 'deleteOptionBtn'", AppCompatImageButton.class);
        deleteOptionBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.deleteAttachmentOnClick();
            }
        });
    }

    @Override
    public void unbind() {
        ItemOptionPictureNewQuestion target = this.target;
        // A second unbind throws instead of touching fields that are already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.addOptionLayout = null;
        target.optionImg = null;
        target.deleteOptionBtn = null;

        addOptionLayoutView.setOnClickListener(null);
        addOptionLayoutView = null;
        deleteOptionBtnView.setOnClickListener(null);
        deleteOptionBtnView = null;
    }
}
