/*
 * Swipe-to-refresh layout that applies the app's colors when created: textPrimary for the spinning
 * indicator and toolbarBackground for the circle behind it.
 */
package com.teldedor.zagapps.customViews;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

import com.teldedor.zagapps.R;

public class HumSwipeRefreshLayout extends SwipeRefreshLayout {

    public HumSwipeRefreshLayout(Context context) {
        super(context);
        setupColors();
    }

    public HumSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupColors();
    }

    private void setupColors() {
        setColorSchemeColors(ContextCompat.getColor(getContext(),
                R.color.textPrimary));
        setProgressBackgroundColorSchemeColor(ContextCompat.getColor(
                getContext(),
                R.color.toolbarBackground));
    }
}
