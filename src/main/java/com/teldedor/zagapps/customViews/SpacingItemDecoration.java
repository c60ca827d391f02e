/*
 * Gives each RecyclerView item vertical gaps through its item offsets, never horizontal ones. Each
 * item gets half the spacing above and half below, so two neighbours add up to the full spacing.
 * The item at the header position gets nothing above, and the last adapter item gets nothing
 * below.
 */
package com.teldedor.zagapps.customViews;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;
    private int headerPosition;

    public SpacingItemDecoration(int spacing, int headerPosition) {
        this.spacing = spacing;
        this.headerPosition = headerPosition;
    }

    public SpacingItemDecoration(Context context, int spacingId, int headerPosition) {
        // Resolves the dimension resource to whole pixels once, here, so later resource changes
        // don't reach an existing decoration.
        this(context.getResources().getDimensionPixelSize(spacingId), headerPosition);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

//        Get child view position
        int position = parent.getChildLayoutPosition(view);
        // Read from the adapter on every call, so inserts and removals move the bottom-less item.
        // When the header is also the last item, the header branch wins and the item gets only
        // bottom space. With spacing 15, each half is 15 / 2 = 7, so a gap between two items is 14
        // px.
        int lastPosition = parent.getAdapter().getItemCount() - 1;

        // Half the spacing on each side; no top space for the header item, no bottom space for the last item
        if (position == headerPosition)
            outRect.set(0, 0, 0, spacing / 2);
        else if(position == lastPosition)
            outRect.set(0, spacing / 2, 0, 0);
        else
            outRect.set(0, spacing / 2, 0, spacing / 2);
    }
}
