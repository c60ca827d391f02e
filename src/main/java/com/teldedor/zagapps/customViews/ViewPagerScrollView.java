/*
 * ViewPager that measures itself to an exact height: the larger of its tallest page and the space
 * its ScrollView grandparent leaves below the sibling views. The casts expect a ViewGroup parent
 * nested in a ScrollView, and the sibling loop skips the parent's last child.
 */
package com.teldedor.zagapps.customViews;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

public class ViewPagerScrollView extends ViewPager {

    private int maxHeight;

    public ViewPagerScrollView(Context context) {
        super(context);
    }

    public ViewPagerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int tallestChildHeight = 0;
        for(int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // An unspecified height lets each page report its natural height.
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int childHeight = child.getMeasuredHeight();
            if(childHeight > tallestChildHeight)
                tallestChildHeight = childHeight;
        }

        ViewGroup parent = (ViewGroup) getParent();
        int siblingsTotalHeight = 0;
        // Uses the current laid-out heights, so these read 0 before the first layout.
        for(int i = 0; i < parent.getChildCount()-1; i++)
            siblingsTotalHeight += parent.getChildAt(i).getHeight();

        // get the max height our custom scrollview has
        ScrollView scrollView = (ScrollView) parent.getParent();
        int scrollViewHeight = scrollView.getHeight();
        // maxHeight only grows, so the pager keeps the tallest viewport it has seen.
        if (scrollViewHeight > maxHeight) {
            maxHeight = scrollViewHeight;
        }

        int measureSpecHeight;
        // Example: a viewport of 1000 and siblings of 300 give a 500-high page 700 to fill the
        // space, while a 900-high page keeps 900.
        if(tallestChildHeight <= maxHeight - siblingsTotalHeight)
            measureSpecHeight = maxHeight - siblingsTotalHeight;
        else
            measureSpecHeight = tallestChildHeight;

        int newMeasureSpec = MeasureSpec.makeMeasureSpec(measureSpecHeight, MeasureSpec.EXACTLY);

        super.onMeasure(widthMeasureSpec, newMeasureSpec);
    }
}
