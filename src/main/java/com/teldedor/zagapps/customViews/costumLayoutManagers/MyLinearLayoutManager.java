/*
 * A linear layout manager, vertical by default through the one-argument super constructor. It has
 * the same extra-space rule and the same position-dependent smooth scroll as MyGridLayoutManager.
 * The one difference is a base of 20 instead of 30 ms per inch, so each pixel of scroll takes two
 * thirds as long.
 */
package com.teldedor.zagapps.customViews.costumLayoutManagers;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

public class MyLinearLayoutManager extends LinearLayoutManager {
    private Context context;
    /**
     * -1 means unset. Any value of zero or less makes getExtraLayoutSpace return 600.
     */
    private int preferredSize = -1;


    public MyLinearLayoutManager(Context context) {
        super(context);
        this.context = context;
    }


    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller smoothScroller = new LinearSmoothScroller(context) {
            @Override
            public PointF computeScrollVectorForPosition(int position) {
                return MyLinearLayoutManager.this
                        .computeScrollVectorForPosition(position);
            }


            // Speed grows with the first visible position, in steps of 15
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // At 480 dpi, a first visible position of 0 gives 20 / 1 / 480 ≈ 0.042 ms per px.
                // Position 45 gives 20 / (45 / 15 + 1) / 480 = 20 / 4 / 480 ≈ 0.010.
                return 20f / ((MyLinearLayoutManager.this.findFirstVisibleItemPosition() / 15) + 1) / displayMetrics.densityDpi;
            }
        };
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    public void setPreferredSize(int preferredSize) {
        this.preferredSize = preferredSize;
    }


    @Override
    protected int getExtraLayoutSpace(RecyclerView.State state) {
        // Returns the preferred size only when it is positive, otherwise 600 px.
        return preferredSize > 0 ? preferredSize : 600;
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        return true;
    }
}
