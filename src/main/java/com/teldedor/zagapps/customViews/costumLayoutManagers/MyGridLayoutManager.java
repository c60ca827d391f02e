/*
 * A grid layout manager with two changes: its smooth scrolls get faster the further down the first
 * visible item is, and it lays out extra space off screen. Each smoothScrollToPosition call builds
 * a new LinearSmoothScroller. That scroller asks this manager for the direction and is started
 * toward the target. The extra space is the preferred size when it is positive and 600 px
 * otherwise. Predictive item animations are on.
 */
package com.teldedor.zagapps.customViews.costumLayoutManagers;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

public class MyGridLayoutManager extends GridLayoutManager {
    /**
     * -1 means unset. Any value of zero or less makes getExtraLayoutSpace fall back to 600.
     */
    private int preferredSize = -1;
    /**
     * Kept only because the LinearSmoothScroller constructor needs a Context.
     */
    private Context context;


    public MyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        this.context = context;
    }

    public MyGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr,
                               int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
    }

    public MyGridLayoutManager(Context context, int spanCount, int orientation, boolean reversedLayout) {
        super(context, spanCount, orientation, reversedLayout);
        this.context = context;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, final RecyclerView.State state, int position) {
        // findFirstVisibleItemPosition returns -1 when no child is laid out. In Java, -1 / 15
        // truncates to 0, so the divisor is still 1 and the slowest speed applies.
        LinearSmoothScroller smoothScroller = new LinearSmoothScroller(context) {
            @Override
            public PointF computeScrollVectorForPosition(int position) {
                // Delegates to the manager, so the scroll vector follows the grid's orientation
                // and reverse-layout setting.
                return MyGridLayoutManager.this
                        .computeScrollVectorForPosition(position);
            }


            // Speed grows with the first visible position, in steps of 15
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Milliseconds per pixel. position / 15 is integer division, so positions 0 to 14
                // give a factor of 1. At 480 dpi that is 30 / 1 / 480 = 0.0625 ms per px; at
                // position 30 it is 30 / 3 / 480 ≈ 0.021.
                return 30f / ((MyGridLayoutManager.this.findFirstVisibleItemPosition() / 15) + 1) / displayMetrics.densityDpi;
            }
        };
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }


    /**
     * Read by getExtraLayoutSpace, so the value applies to layout passes after this call. Zero or
     * a negative value restores the 600 default.
     */
    public void setPreferredSize(int preferredSize) {
        this.preferredSize = preferredSize;
    }


    @Override
    protected int getExtraLayoutSpace(RecyclerView.State state) {
        // setPreferredSize(1200) gives 1200 px of extra space, while setPreferredSize(0) gives
        // 600.
        return preferredSize > 0 ? preferredSize : 600;
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        // Lets RecyclerView run predictive animations for inserted and removed items.
        return true;
    }
}
