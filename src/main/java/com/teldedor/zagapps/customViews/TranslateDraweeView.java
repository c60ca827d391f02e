/*
 * Ignores the matrix passed to animateTransform and only calls invalidate, so a redraw is
 * requested without applying that transform here. The constructors pass their arguments straight
 * to SimpleDraweeView.
 */
package com.teldedor.zagapps.customViews;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * SimpleDraweeView that only invalidates itself on animated transforms.
 */
public class TranslateDraweeView extends SimpleDraweeView {

    public TranslateDraweeView(Context context) {
        super(context);
    }

    public TranslateDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TranslateDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TranslateDraweeView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    @Override
    public void animateTransform(Matrix matrix) {
        invalidate();
    }
}
